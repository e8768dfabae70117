package com.quavovik.aiqiu.pay.mvp;

import android.text.TextUtils;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.pay.bean.AliPayResponse;
import com.quavovik.aiqiu.pay.bean.BuyGiftResponse;
import com.quavovik.aiqiu.pay.bean.WeChatPayResponse;

public class BuyGiftPresenter extends BuyGiftContract.IBuyGiftPresenter {
    /*** 支付渠道 */
    private static final String PAY_CHANNEL_ALI = "ALIPAY";
    private static final String PAY_CHANNEL_WECHAT = "WECHAT";

    private BuyGiftContract.IBuyGiftView buyGiftView;

    public BuyGiftPresenter(BuyGiftContract.IBuyGiftView view) {
        this.buyGiftView = view;
    }

    /**
     * 充值套餐列表
     */
    @Override
    public void getBuyGiftList() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl(RequestApi.BUY_GIFT_LIST))
                .build()
                .getAsync(new ICallback<BuyGiftResponse>() {
                    @Override
                    public void onSuccess(BuyGiftResponse response) {
                        if (response != null) {
                            if (response.code == Constants.CODE_OK) {
                                buyGiftView.getBuyGiftList(response.data, response.msg);
                            } else {
                                buyGiftView.getBuyGiftList(null, response.msg);
                            }
                        } else {
                            buyGiftView.getBuyGiftList(null, errorMessage(null));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        buyGiftView.getBuyGiftList(null, errorMessage(errMsg));
                    }
                });
    }

    /**
     * 支付宝下单
     */
    @Override
    public void getAliPayInfo(String fee, String coinType, String mallId) {
        order(fee, coinType, mallId, PAY_CHANNEL_ALI)
                .postAsync(new ICallback<AliPayResponse>() {
                    @Override
                    public void onSuccess(AliPayResponse response) {
                        buyGiftView.getAliPayInfo(response, response == null ? errorMessage(null) : response.msg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        buyGiftView.getAliPayInfo(null, errorMessage(errMsg));
                    }
                });
    }

    /**
     * 微信下单
     */
    @Override
    public void getWeChatInfo(String fee, String coinType, String mallId) {
        order(fee, coinType, mallId, PAY_CHANNEL_WECHAT)
                .postAsync(new ICallback<WeChatPayResponse>() {
                    @Override
                    public void onSuccess(WeChatPayResponse response) {
                        buyGiftView.getWeChatInfo(response, response == null ? errorMessage(null) : response.msg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        buyGiftView.getWeChatInfo(null, errorMessage(errMsg));
                    }
                });
    }

    private ProRequest.InnerApi order(String fee, String coinType, String mallId, String payChannel) {
        return ProRequest.get()
                .setUrl(RequestApi.getUrl(RequestApi.BUY_GIFT_PAY))
                .addParam(Constants.KEY_FEE, fee)
                .addParam(Constants.KEY_MONEY_ID, mallId)
                .addParam(Constants.KEY_ASSET_TYPE, coinType)
                .addParam(Constants.KEY_PAY_CHANNEL, payChannel)
                .build();
    }

    private String errorMessage(String errMsg) {
        return TextUtils.isEmpty(errMsg) ? SoftApplication.mContext.getString(R.string.network_error_available) : errMsg;
    }
}
