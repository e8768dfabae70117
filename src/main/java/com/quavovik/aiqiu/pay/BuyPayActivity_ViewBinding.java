package com.quavovik.aiqiu.pay;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class BuyPayActivity_ViewBinding<T extends BuyPayActivity> implements Unbinder {
    protected T target;

    public BuyPayActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.payFresh = finder.findRequiredViewAsType(source, R.id.pay_fresh, "field 'payFresh'", SmartRefreshLayout.class);
        target.empty_gif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'empty_gif'", ImageView.class);
        target.userName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userId = finder.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
        target.userBalance = finder.findRequiredViewAsType(source, R.id.user_balance, "field 'userBalance'", TextView.class);
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.pay_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.rl_wechat_pay = finder.findRequiredViewAsType(source, R.id.rl_wechat_pay, "field 'rl_wechat_pay'", RelativeLayout.class);
        target.rl_ali_pay = finder.findRequiredViewAsType(source, R.id.rl_ali_pay, "field 'rl_ali_pay'", RelativeLayout.class);
        target.img_wechat_pay_select = finder.findRequiredViewAsType(source, R.id.img_wechat_pay_select, "field 'img_wechat_pay_select'", ImageView.class);
        target.img_ali_pay_select = finder.findRequiredViewAsType(source, R.id.img_ali_pay_select, "field 'img_ali_pay_select'", ImageView.class);
        target.tv_buy_pay = finder.findRequiredViewAsType(source, R.id.tv_buy_pay, "field 'tv_buy_pay'", TextView.class);
        target.tv_pay_agreement = finder.findRequiredViewAsType(source, R.id.tv_pay_agreement, "field 'tv_pay_agreement'", TextView.class);
        target.ck_pay = finder.findRequiredViewAsType(source, R.id.ck_pay, "field 'ck_pay'", CheckBox.class);
        target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
        target.tv_loading_error = finder.findRequiredViewAsType(source, R.id.tv_loading_error, "field 'tv_loading_error'", TextView.class);
        target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.payFresh = null;
        target.empty_gif = null;
        target.userName = null;
        target.userId = null;
        target.userBalance = null;
        target.recyclerView = null;
        target.rl_wechat_pay = null;
        target.rl_ali_pay = null;
        target.img_wechat_pay_select = null;
        target.img_ali_pay_select = null;
        target.tv_buy_pay = null;
        target.tv_pay_agreement = null;
        target.ck_pay = null;
        target.loading = null;
        target.tv_loading_error = null;
        target.network = null;

        this.target = null;
    }
}
