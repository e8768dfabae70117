package com.quavovik.aiqiu.coin.mvp;

import com.quavovik.aiqiu.coin.bean.CoinMallResponse;

import java.util.List;

public class CoinMallContract {

    public interface ICoinMallView {
        void getCoinMallList(List<CoinMallResponse.CoinMall.Everyday> everydayTasks, List<CoinMallResponse.CoinMall.Guide> guideTasks,
                             List<String> data, String banner, String bullet);

        void setReceive(int code, String message);
    }

    public static abstract class ICoinMallPresenter {
        public abstract void getCoinMallList();

        public abstract void setReceive(String task);
    }
}
