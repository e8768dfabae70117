package com.quavovik.aiqiu.coin.mvp;

import android.text.TextUtils;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.bean.CoinRecordResponse;

public class CoinRecordPresenter extends CoinRecordContract.ICoinRecordPresenter {
    private static final int PAGE_SIZE = 20;
    private CoinRecordContract.ICoinRecordView coinRecordView;

    public CoinRecordPresenter(CoinRecordContract.ICoinRecordView view) {
        this.coinRecordView = view;
    }

    /**
     * 分页获取米币记录
     */
    @Override
    public void getCoinRecordList(int page) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl(RequestApi.BUY_COIN_RECORD))
                .addParam(Constants.KEY_PAGE, String.valueOf(page))
                .addParam(Constants.KEY_SIZE, String.valueOf(PAGE_SIZE))
                .build()
                .getAsync(new ICallback<CoinRecordResponse>() {
                    @Override
                    public void onSuccess(CoinRecordResponse response) {
                        if (response != null) {
                            if (response.code == Constants.CODE_OK && response.data != null) {
                                coinRecordView.getCoinRecordList(response.data.items, response.msg);
                            } else {
                                coinRecordView.getCoinRecordList(null, response.msg);
                            }
                        } else {
                            coinRecordView.getCoinRecordList(null, SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        coinRecordView.getCoinRecordList(null, TextUtils.isEmpty(errMsg) ? SoftApplication.mContext.getString(R.string.network_error_available) : errMsg);
                    }
                });
    }
}
