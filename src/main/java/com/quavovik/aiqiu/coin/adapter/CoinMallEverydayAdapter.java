/*
 * Binds each daily coin-task item from the coin mall response into the item_coin_mall_layout row.
 * A row shows a title with optional progress, a description, the coin reward, a claim button
 * styled by login state and the task's record, and an icon. The base recycler adapter gets the row
 * layout from bindView and calls onBindHolder once per position. Every value read comes from the
 * item, the AccountManager singleton or the application context, so the adapter keeps no state
 * between binds.
 */
package com.quavovik.aiqiu.coin.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.coin.bean.CoinMallResponse;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.manager.AccountManager;

public class CoinMallEverydayAdapter extends BaseRecyclerAdapter<CoinMallResponse.CoinMall.Everyday> {

    public CoinMallEverydayAdapter() {
        super();
    }

    @Override
    public int bindView(int viewType) {
        // Only one row layout exists for these items, so viewType is ignored. CoinMallGuideAdapter
        // returns the same layout, which is why both adapters bind the same view ids.
        return R.layout.item_coin_mall_layout;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CoinMallResponse.CoinMall.Everyday data, int position) {
        CircleImageView imgCoinMall = holder.obtainView(R.id.img_coin_mall);
        TextView tvCoinMallTitle = holder.obtainView(R.id.tv_coin_mall_title);
        TextView tvCoinNumber = holder.obtainView(R.id.tv_coin_number);
        TextView tvCoinMallDescribe = holder.obtainView(R.id.tv_coin_mall_describe);
        TextView tvCoinMallState = holder.obtainView(R.id.tv_coin_mall_state);
        // Hands the state button to the holder's bindChildClick so it takes part in the
        // child-click handling. For a claimed task the button is disabled below, and a disabled
        // Android view does not fire click events.
        holder.bindChildClick(tvCoinMallState);

        // The progress suffix appears only for multi-step tasks that already have a record. With
        // task.goal 3 and a record of progress 1 and goal 3, the title reads "Name(1/3)". The
        // check uses task.goal but the printed total comes from record.goal, and a goal of 1 or a
        // null record shows the bare name.
        if (data.task.goal > 1 && data.record != null) {
            tvCoinMallTitle.setText(data.task.name + "(" + data.record.progress + "/" + data.record.goal + ")");
        } else {
            tvCoinMallTitle.setText(data.task.name);
        }
        tvCoinMallDescribe.setText(data.task.desc);
        // The reward gets a leading plus, so num 20 displays as "+20".
        tvCoinNumber.setText("+" + data.task.num);

        // Login is checked before the record, so a logged-out user sees every task as claimable in
        // the blue style, whatever its record says.
        if (!AccountManager.getInstance().isLogin()) {
            tvCoinMallState.setEnabled(true);
            tvCoinMallState.setText("领取");
            tvCoinMallState.setBackgroundResource(R.drawable.bg_blue_stroke);
            tvCoinMallState.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.textColor_blue_login));
        } else if (data.record != null && data.record.draw) {
            tvCoinMallState.setEnabled(false);
            tvCoinMallState.setText("已领取");
            tvCoinMallState.setBackgroundResource(R.drawable.bg_trans_b9b9b9_12_selector);
            tvCoinMallState.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.text_B9B9B9));
        } else {
            tvCoinMallState.setEnabled(true);
            tvCoinMallState.setText("领取");
            tvCoinMallState.setBackgroundResource(R.drawable.bg_blue_stroke);
            tvCoinMallState.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.textColor_blue_login));
        }

        // TextUtils.isEmpty is true for both null and "", so without a server icon the row picks a
        // bundled mipmap by task code. A code not listed here loads nothing into the image view.
        if (TextUtils.isEmpty(data.task.icon)) {
            if (TextUtils.equals(data.task.task, "SetNick")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_nickname,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "SetAvatar")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_portrait,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "SetMobile")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_phone,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "FollowAnchor")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_host,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "FirstPay")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_pay,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "FirstSendGift")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_gift,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "Register")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_red,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "AssignInvitor")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_invitation,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "Login")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_login,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "Message")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_barrage,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "Watch")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_see,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "Share")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_share,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "FirstPayToday")) {
                // FirstPayToday reuses the FirstPay icon, and Consumer below reuses the
                // FirstSendGift icon.
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_pay,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            } else if (TextUtils.equals(data.task.task, "Consumer")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_gift,
                        R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
            }
        } else {
            // A non-empty icon takes precedence over the task-code mapping and is loaded as a
            // network image, with ic_default_head in both fallback slots as in the local branches.
            ImageLoader.loadNetImage(SoftApplication.mContext, data.task.icon,
                    R.drawable.ic_default_head, R.drawable.ic_default_head, imgCoinMall);
        }
    }
}
