/*
 * Binds one coin transaction record per row into item_coin_record_layout, showing its action text,
 * its creation time string, a signed amount in 米币 and an optional network icon. Each call reads
 * only the record passed in.
 */
package com.quavovik.aiqiu.coin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.coin.bean.CoinRecordResponse;
import com.quavovik.aiqiu.custom.view.CircleImageView;

public class CoinRecordAdapter extends BaseRecyclerAdapter<CoinRecordResponse.CoinRecordData.CoinRecord> {

    public CoinRecordAdapter() {
        super();
    }

    @Override
    public int bindView(int viewType) {
        return R.layout.item_coin_record_layout;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CoinRecordResponse.CoinRecordData.CoinRecord data, int position) {
        CircleImageView imgCoinRecord = holder.obtainView(R.id.img_coin_record);
        TextView tvCoinRecordTitle = holder.obtainView(R.id.tv_coin_record_title);
        TextView tvCoinRecordTime = holder.obtainView(R.id.tv_coin_record_time);
        TextView tvCoinRecordNumber = holder.obtainView(R.id.tv_coin_record_number);

        tvCoinRecordTitle.setText(data.actionStr);
        tvCoinRecordTime.setText(data.createTimeStr);
        // The sign comes from changeType: only the exact string "INC" gives "+", and anything
        // else, including null, gives "-". An INC record of value 50 therefore shows "+50米币".
        tvCoinRecordNumber.setText((TextUtils.equals("INC", data.changeType) ? "+" : "-") + data.value + "米币");

        // The image is hidden first and shown only when an icon exists. Rows are reused, so a row
        // without an icon would otherwise keep the previous row's visible image.
        imgCoinRecord.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.icon)) {
            imgCoinRecord.setVisibility(View.VISIBLE);
            ImageLoader.loadNetImage(SoftApplication.mContext, data.icon,
                    R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinRecord);
        }
    }
}
