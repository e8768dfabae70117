package com.quavovik.aiqiu.coin.mvp;

import com.quavovik.aiqiu.coin.bean.CoinRecordResponse;

import java.util.List;

public class CoinRecordContract {

    public interface ICoinRecordView {
        void getCoinRecordList(List<CoinRecordResponse.CoinRecordData.CoinRecord> list, String errorMsg);
    }

    public static abstract class ICoinRecordPresenter {
        public abstract void getCoinRecordList(int page);
    }
}
