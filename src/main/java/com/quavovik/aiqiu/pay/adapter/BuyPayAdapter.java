package com.quavovik.aiqiu.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.pay.bean.BuyGiftResponse;

import java.util.List;

/**
 * 充值套餐
 */
public class BuyPayAdapter extends RecyclerView.Adapter<BuyPayAdapter.BuyPayHolder> {

    private OnitemClick onitemClick;
    private Context context;
    private List<BuyGiftResponse.BuyGift> data;
    private int selectIndex = 0;

    public BuyPayAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BuyGiftResponse.BuyGift> data) {
        this.data = data;
    }

    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public BuyPayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_buy_pay_layout, parent, false);
        return new BuyPayHolder(view);
    }

    @Override
    public void onBindViewHolder(final BuyPayHolder holder, int position) {
        final BuyGiftResponse.BuyGift item = data.get(position);
        holder.item = null;
        holder.itemView.setSelected(selectIndex == position);
        holder.tv_pay_title.setText(item.title);
        if (TextUtils.equals(item.title, Constants.BUY_PAY_GIFT_TITLE_OTHER)) {
            // 其它金额：手动输入
            holder.tv_pay_fee.setVisibility(View.GONE);
            holder.ed_pay_other.setVisibility(View.VISIBLE);
            holder.ed_pay_other.setHint(Constants.BUY_PAY_GIFT_TITLE_OTHER_AMOUNT);
            holder.ed_pay_other.setText(item.fee);
            if (selectIndex == position) {
                holder.ed_pay_other.requestFocus();
            }
            holder.item = item;
        } else {
            holder.ed_pay_other.setVisibility(View.GONE);
            holder.tv_pay_fee.setVisibility(View.VISIBLE);
            holder.tv_pay_fee.setText(String.format("¥%s", item.fee));
        }
        holder.itemView.setOnClickListener(v -> {
            if (onitemClick != null) {
                onitemClick.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.ed_pay_other.setOnFocusChangeListener((v, hasFocus) -> {
            // notifyDataSetChanged 之后 getAdapterPosition 为 -1, 这里用布局中的位置
            if (hasFocus && selectIndex != holder.getLayoutPosition() && onitemClick != null) {
                onitemClick.onItemClick(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface OnitemClick {
        void onItemClick(int position);
    }

    class BuyPayHolder extends RecyclerView.ViewHolder {

        TextView tv_pay_title;
        TextView tv_pay_fee;
        EditText ed_pay_other;
        /*** 其它金额对应的套餐，输入的金额写入 fee */
        BuyGiftResponse.BuyGift item;

        public BuyPayHolder(View itemView) {
            super(itemView);
            tv_pay_title = itemView.findViewById(R.id.tv_pay_title);
            tv_pay_fee = itemView.findViewById(R.id.tv_pay_fee);
            ed_pay_other = itemView.findViewById(R.id.ed_pay_other);
            ed_pay_other.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (item != null) {
                        item.fee = s.toString().trim();
                    }
                }
            });
        }
    }
}
