package com.quavovik.aiqiu.home.rank;

import android.view.View;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.home.namelist.HomeNamelistFragment;

/**
 * 主播排行榜：按服务端下发的榜单分类展示
 */
public class AnchorRankActivity extends BaseActivity {

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_rank);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getString(R.string.anchor_rank_title));
    }

    @Override
    public void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_anchor_rank) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_anchor_rank, HomeNamelistFragment.getInstance(true))
                    .commit();
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }
}
