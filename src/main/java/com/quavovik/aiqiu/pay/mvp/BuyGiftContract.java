package com.quavovik.aiqiu.pay.mvp;

import com.quavovik.aiqiu.pay.bean.AliPayResponse;
import com.quavovik.aiqiu.pay.bean.BuyGiftResponse;
import com.quavovik.aiqiu.pay.bean.WeChatPayResponse;

import java.util.List;

public class BuyGiftContract {

    public interface IBuyGiftView {
        void getBuyGiftList(List<BuyGiftResponse.BuyGift> list, String errorMessage);

        void getWeChatInfo(WeChatPayResponse response, String error);

        void getAliPayInfo(AliPayResponse response, String error);
    }

    public static abstract class IBuyGiftPresenter {
        public abstract void getBuyGiftList();

        public abstract void getAliPayInfo(String fee, String coinType, String mallId);

        public abstract void getWeChatInfo(String fee, String coinType, String mallId);
    }
}
