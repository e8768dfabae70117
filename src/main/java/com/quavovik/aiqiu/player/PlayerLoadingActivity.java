package com.quavovik.aiqiu.player;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;

/**
 * 进入直播间前的加载页：取频道信息，按主播的开播方式打开竖屏或横屏播放页
 */
public class PlayerLoadingActivity extends BaseActivity {

    private String mCid;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_player_loading);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mCid = getIntent().getStringExtra("cid");
    }

    @Override
    public void initView() {
    }

    @Override
    public void dealLogicAfterInitView() {
        if (TextUtils.isEmpty(mCid)) {
            showToast("直播间不存在");
            finish();
            return;
        }
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.GET_CHANNEL_INFO))
                .addParam("cid", mCid)
                .addParam("vf", "FLV")
                .build()
                .getAsync(new ICallback<ChannelInfoResponse>() {
                    @Override
                    public void onSuccess(ChannelInfoResponse response) {
                        if (response == null || response.data == null) {
                            showToast(response == null || TextUtils.isEmpty(response.msg) ? "直播间不存在" : response.msg);
                            finish();
                            return;
                        }
                        Class<?> player = TextUtils.equals("port", response.data.screenMode)
                                ? PortraitPlayerActivity.class : LandPlayerActivity.class;
                        Intent intent = new Intent(PlayerLoadingActivity.this, player);
                        intent.putExtra("channel", response.data);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        showToast(errMsg);
                        finish();
                    }
                });
    }

    @Override
    public void onClickEvent(View v) {
    }
}
