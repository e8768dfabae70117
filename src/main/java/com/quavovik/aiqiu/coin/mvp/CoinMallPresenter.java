package com.quavovik.aiqiu.coin.mvp;

import android.text.TextUtils;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.bean.CoinMallResponse;

public class CoinMallPresenter extends CoinMallContract.ICoinMallPresenter {
    private CoinMallContract.ICoinMallView coinMallView;

    public CoinMallPresenter(CoinMallContract.ICoinMallView view) {
        this.coinMallView = view;
    }

    /**
     * 获取任务列表
     */
    @Override
    public void getCoinMallList() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl(RequestApi.BUY_COIN_MALL_TASK))
                .build()
                .getAsync(new ICallback<CoinMallResponse>() {
                    @Override
                    public void onSuccess(CoinMallResponse response) {
                        if (response != null && response.code == Constants.CODE_OK && response.data != null) {
                            coinMallView.getCoinMallList(response.data.everyday, response.data.guide,
                                    response.data.notice, response.data.banner, response.data.bullet);
                        } else {
                            coinMallView.getCoinMallList(null, null, null, null, null);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        coinMallView.getCoinMallList(null, null, null, null, null);
                    }
                });
    }

    /**
     * 领取任务奖励
     */
    @Override
    public void setReceive(String task) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl(RequestApi.BUY_COIN_MALL_TASK_RECEIVE))
                .addParam(Constants.KEY_TASK_KEY, task)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null) {
                            coinMallView.setReceive(response.code, response.msg);
                        } else {
                            coinMallView.setReceive(-1, SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        coinMallView.setReceive(errCode == 0 ? -1 : errCode,
                                TextUtils.isEmpty(errMsg) ? SoftApplication.mContext.getString(R.string.network_error_available) : errMsg);
                    }
                });
    }
}
