package com.quavovik.aiqiu.coin;

import android.view.View;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;

/**
 * 米币商城（个人中心进入，带返回按钮）
 */
public class CoinMallActivity extends BaseActivity {

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_coin_mall);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        CoinFragment coinFragment = new CoinFragment();
        coinFragment.showBackButton(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_coin_mall, coinFragment)
                .commit();
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }
}
