/*
 * Shows the home screen: a full-width image banner above a vertical list of recommended items,
 * which is fetched from the server, regrouped into chunks of six and handed to the adapter.
 * Loading starts in onCreateView. There, initView wires pull-to-refresh and load-more and, when
 * the device has a network, calls reset, which restarts paging at page 1 and requests both the
 * banner and the list. A Timer also calls reset every two minutes until onDestroyView cancels it.
 * Both network callbacks check homeRc for null first, because unbinding clears the bound views
 * while requests may still be in flight.
 */
package com.quavovik.aiqiu.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.GlideRoundTransform;
import com.quavovik.aiqiu.custom.view.ZoomPageTransformer;
import com.quavovik.aiqiu.home.adapter.HomeMainAdapter;
import com.quavovik.aiqiu.home.bean.HomeBannerResponse;
import com.quavovik.aiqiu.home.bean.HomeListResponse;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {

    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * 首页自动刷新时间
     */
    private static final long TIMER_SCHEDULE_TIME = 2 * 60 * 1000;
    /**
     * Both values are in milliseconds: 2 * 60 * 1000 = 120000, so the first automatic reset fires
     * two minutes after scheduling and then repeats every two minutes.
     */
    private static final long TIMER_PERIOD_TIME = 2 * 60 * 1000;

    /**
     * 首页推荐数据(第一页展示条数)
     */
    private static final int FIRST_PAGE_SHOW_LIST_SIZE = 6;

    /**
     * 首页推荐默认页面大小
     */
    private static final int HOME_RECOMMEND_DEFAULT_PAGE_SIZE = 100;

    @BindView(R.id.xbanner)
    XBanner mXBanner;
    @BindView(R.id.home_rc)
    RecyclerView homeRc;
    @BindView(R.id.home_fresh)
    SmartRefreshLayout homeFresh;
    @BindView(R.id.network)
    RelativeLayout network;

    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.no_content)
    RelativeLayout noContent;
    @BindView(R.id.empty_gif)
    ImageView emptyGif;
    private Unbinder unbinder;
    private HomeMainAdapter adapter;
    /**
     * Banner models built from the last non-empty banner response; the list is cleared before each
     * rebuild and again when the view is destroyed.
     */
    private ArrayList<SimpleBannerInfo> imageData = new ArrayList<>();
    private Timer timer;
    /**
     * Last non-empty banner response; the click listener indexes its data by the clicked position,
     * so it must stay in step with imageData.
     */
    private HomeBannerResponse beanList = null;

    /**
     * 首页推荐当前页面号
     */
    private int homeRecommendPage = 1;

    /**
     * 首页推荐页面大小
     */
    private int homeRecommendPageSize = HOME_RECOMMEND_DEFAULT_PAGE_SIZE;

    /**
     * 是否需要判断首页推荐数据集合的大小
     */
    private final boolean isNeedJudgeHomeListResponseDataSize;

    /**
     * 是否需要自动刷新首页数据
     */
    private final boolean isNeedRefreshHomeData;

    public HomeFragment() {
        isNeedRefreshHomeData = true;

        isNeedJudgeHomeListResponseDataSize = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind because emptyGif is null until the views are bound.
        Glide.with(getActivity()).load(R.mipmap.ic_rice).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(emptyGif);
        // initView may already start the first fetch; refreshHomeData then only schedules the
        // periodic reset, whose first run is two minutes away.
        initView();

        StatusBarUtils.setTextDark(getActivity(), true);
        refreshHomeData();

        // Sizes the banner to the full real screen width with a height of 0.44 of it, e.g. 1080 px
        // wide gives (int) 475.2 = 475 px high.
        ViewGroup.LayoutParams linearParams = mXBanner.getLayoutParams();
        linearParams.width = ScreenUtil.getScreenRealWidth(getActivity());
        linearParams.height = (int) (linearParams.width * 0.44);
        mXBanner.setLayoutParams(linearParams);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the register-task coin list only when MainActivity reports item 1 as current.
        if (MainActivity.getCurrentItem() ==1){
            NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.REGISTER_TASK);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind nulls every bound view, which is what makes the homeRc null checks in in-flight
        // callbacks stop them.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (imageData != null) {
            imageData.clear();
        }

        // Stops the periodic reset so the timer thread no longer fetches for a destroyed view.
        cancelTimer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends the same register-task request as onResume, but only when the fragment becomes
        // visible while MainActivity is the top activity.
        if (isVisibleToUser && (ActivityUtils.getTopActivity() instanceof MainActivity)) {
            NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.REGISTER_TASK);
        }
    }

    /**
     * Wires pull-to-refresh to a full reset and load-more to fetching the next page. With no
     * network it shows the network view and returns before any fetch, leaving loading to a later
     * pull or timer run.
     */
    private void initView() {
        WaterDropHeader waterDropHeader = new WaterDropHeader(getActivity());
        homeFresh.setRefreshHeader(waterDropHeader);
        homeFresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        adapter = new HomeMainAdapter(getActivity());
        homeRc.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        homeRc.setLayoutManager(layoutManager);
        homeFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reset();
                // On pull-to-refresh, the register-task list is requested only when the manager
                // reports no mall task.
                if(!NoviceGiftmanager.getInstance().isMallTask()){
                    NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.REGISTER_TASK);
                }
            }
        });
        homeFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request so that getHomeListData sends it,
                // and onSuccess appends rather than replaces for any page above 1.
                homeRecommendPage++;
                getHomeListData();
            }
        });
        //没网络或者网络不可用
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
            return;
        }
        showLoadingView();
        reset();
    }

    /**
     * Fetches banners; a null, empty or failed response returns early and leaves the current
     * banner and its click data untouched.
     */
    private void getBannerData() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/app/banners/list"))
                .build()
                .getAsync(new ICallback<HomeBannerResponse>() {
                    @Override
                    public void onSuccess(HomeBannerResponse response) {
                        printLog("getBannerData() onSuccess()");
                        // 视图已销毁
                        if (homeRc == null) {
                            return;
                        }
                        if (response == null) {
                            printLog("getBannerData() response == null");
                            return;
                        }
                        if (response.data == null) {
                            printLog("getBannerData() response.data == null");
                            return;
                        }
                        if (response.data.size() <= 0) {
                            printLog("getBannerData() response.data.size() <= 0");
                            return;
                        }

                        printLog("getBannerData() response.data.size() = " + response.data.size());

                        // beanList and imageData are replaced together so that a click position
                        // maps to the same entry whose image is shown.
                        beanList = response;
                        imageData.clear();

                        for (int i = 0; i < response.data.size(); i++) {
                            // finalI captures the loop index so that each banner model returns the
                            // image URL of its own entry.
                            final int finalI = i;
                            SimpleBannerInfo simpleBannerInfo = new SimpleBannerInfo() {
                                @Override
                                public Object getXBannerUrl() {
                                    return response.data.get(finalI).imageUrl;
                                }
                            };
                            imageData.add(simpleBannerInfo);
                        }

                        //只有1-2张广告时，列表顶部留出间距
                        if (imageData.size() <= 2) {
                            homeRc.setPadding(0, 12, 0,0);
                        }else {
                            homeRc.setPadding(0,0,0,0);
                        }

                        getActivity().runOnUiThread(() -> {
                            mXBanner.setBannerData(imageData);
                            mXBanner.setCustomPageTransformer(new ZoomPageTransformer());
                            mXBanner.loadImage((banner, model, view, position) -> {
                                view.setTag(null);
                                // Each image is center-cropped and then rounded through
                                // GlideRoundTransform with 10 as its argument, and
                                // icon_banner_default shows until the bitmap arrives.
                                GlideRoundTransform glideRoundTransform = new GlideRoundTransform(getActivity(),10);
                                Glide.with(getActivity()).load(((SimpleBannerInfo) model).getXBannerUrl()).asBitmap()
                                        .dontAnimate()  //去掉动画效果
                                        .placeholder(R.mipmap.icon_banner_default)
                                        .transform(new MultiTransformation<>(new CenterCrop(getActivity()),glideRoundTransform))
                                        .into((ImageView) view);
                            });
                            mXBanner.setOnItemClickListener((banner, model, view, position) -> {
                                if (beanList.data != null) {
                                    // A banner that needs login sends a logged-out user to the
                                    // login screen and goes no further.
                                    if (beanList.data.get(position).needLogin && !AccountManager.getInstance().isLogin()) {
                                        ActivityLauncher.startLoginActivity(getActivity());
                                        return;
                                    }
                                    // Type picks the action: 0 opens redirectUrl in
                                    // WebViewActivity, 1 opens the player for roomId, 2 opens
                                    // WebViewActivity with the extra argument 2, and 3 opens the
                                    // link in a browser. Any other type, or an empty link or room
                                    // id, does nothing.
                                    if (beanList.data.get(position).type == 0
                                            && !TextUtils.isEmpty(beanList.data.get(position).redirectUrl)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("link", beanList.data.get(position).redirectUrl);
                                        bundle.putString("title", beanList.data.get(position).bannerName);
                                        WebViewActivity.launch(ActivityUtils.getTopActivity(), bundle);
                                    } else if (beanList.data.get(position).type == 1
                                            && StringUtil.isNotNull(beanList.data.get(position).roomId)) {
                                        ActivityLauncher.startPlayerLoadingActivity(getActivity(), beanList.data.get(position).roomId);
                                    } else if (beanList.data.get(position).type == 2
                                            && !TextUtils.isEmpty(beanList.data.get(position).redirectUrl)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("link", beanList.data.get(position).redirectUrl);
                                        bundle.putString("title", beanList.data.get(position).bannerName);
                                        WebViewActivity.launch(ActivityUtils.getTopActivity(), bundle, 2);
                                    } else if (beanList.data.get(position).type == 3
                                            && !TextUtils.isEmpty(beanList.data.get(position).redirectUrl)) {
                                        WebViewActivity.launchBrowser(ActivityUtils.getTopActivity(), beanList.data.get(position).redirectUrl);
                                    }
                                }
                            });
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getBannerData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    }
                });
    }

    /**
     * 获取首页推荐数据(分页)
     */
    private void getHomeListData() {
        // Raises the page size to at least 100 before each request; it is sent with the page
        // number as the query parameters size and p.
        if (homeRecommendPageSize < HOME_RECOMMEND_DEFAULT_PAGE_SIZE) {
            homeRecommendPageSize = HOME_RECOMMEND_DEFAULT_PAGE_SIZE;
        }

        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/recommend/hot"))
                .addParam("p", "" + homeRecommendPage)
                .addParam("size", "" + homeRecommendPageSize)
                .build()
                .getAsync(new ICallback<HomeListResponse>() {
                    @Override
                    public void onSuccess(HomeListResponse response) {
                        printLog("getHomeListData() onSuccess()");
                        // 视图已销毁
                        if (homeRc == null) {
                            return;
                        }
                        // A null response, null data and empty data all go through
                        // executeWhenNoData, which ends loading, turns load-more off and, on page
                        // 1 only, shows the empty view.
                        if (response == null) {
                            printLog("getHomeListData() response == null");
                            executeWhenNoData();
                            return;
                        }
                        if (response.data == null) {
                            printLog("getHomeListData() response.data == null");
                            executeWhenNoData();
                            return;
                        }
                        if (response.data.size() <= 0) {
                            printLog("getHomeListData() response.data.size() <= 0");
                            executeWhenNoData();
                            return;
                        }

                        int dataSize = response.data.size();
                        printLog("getHomeListData() response.data.size() = " + dataSize);

                        List<HomeListResponse> homeListResponseList = new ArrayList<>();
                        // Regroups the flat result into groups of at most six items, one
                        // HomeListResponse each; six or fewer items make a single group.
                        if (dataSize <= FIRST_PAGE_SHOW_LIST_SIZE) {
                            HomeListResponse group = new HomeListResponse();
                            group.data = new ArrayList<>();
                            group.data.addAll(response.data);
                            printLog("getHomeListData() model.data.size() = " + group.data.size());
                            homeListResponseList.add(group);
                        } else {

                            //得到商数
                            int quotient = dataSize / FIRST_PAGE_SHOW_LIST_SIZE;
                            //得到余数
                            int remainder = dataSize % FIRST_PAGE_SHOW_LIST_SIZE;

                            printLog("getHomeListData() 2. quotient = " + quotient);
                            printLog("getHomeListData() 2. remainder = " + remainder);

                            int forEnd = 0;

                            for (int j = 0; j < quotient; j++) {
                                forEnd = j;
                                HomeListResponse group = new HomeListResponse();
                                group.data = new ArrayList<>();
                                group.data.addAll(response.data.subList(j * FIRST_PAGE_SHOW_LIST_SIZE, (j + 1) * FIRST_PAGE_SHOW_LIST_SIZE));
                                printLog("getHomeListData() " + (j + 1) + ". model.data.size() = " + group.data.size());
                                homeListResponseList.add(group);
                            }

                            if (remainder > 0) {
                                HomeListResponse group = new HomeListResponse();
                                group.data = new ArrayList<>();
                                // forEnd ends as quotient - 1, so (forEnd + 1) * 6 is the first
                                // index after the last full group.
                                group.data.addAll(response.data.subList((forEnd + 1) * FIRST_PAGE_SHOW_LIST_SIZE, dataSize));
                                printLog("getHomeListData() " + (forEnd + 2) + ". model.data.size() = " + group.data.size());
                                homeListResponseList.add(group);
                            }
                        }

                        // Page 1, as set by reset, replaces the adapter data; later pages append
                        // to it.
                        if (homeRecommendPage <= 1) {
                            adapter.setData(homeListResponseList);
                        } else {
                            adapter.appendData(homeListResponseList);
                        }

                        // Ends both the refresh and load-more animations and hides the loading and
                        // empty views.
                        finishHomeFresh();
                        hideLoadingView();
                        hideEmptyContent();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getHomeListData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        // On failure only the refresh and loading indicators stop; the page
                        // counter keeps its raised value.
                        if (homeRc == null) {
                            return;
                        }

                        finishHomeFresh();
                        hideLoadingView();
                    }
                });
    }

    private void refreshHomeData() {
        //防止出现多个Timer
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread rather than the UI thread.
                reset();
            }
        }, TIMER_SCHEDULE_TIME, TIMER_PERIOD_TIME);
    }

    /**
     * Starts over at page 1 and requests the banner and the list without waiting for either; the
     * page-1 list result then replaces the adapter data.
     */
    private void reset() {
        homeRecommendPage = 1;
        enableHomeFreshLoadMore();
        getBannerData();
        getHomeListData();
        hideEmptyContent();
    }

    /**
     * Shared end state for an empty list response.
     */
    private void executeWhenNoData() {
        finishHomeFresh();
        hideLoadingView();
        disenableHomeFreshLoadMore();
        showEmptyContent();
    }

    /**
     * Timer.cancel stops further runs, and the field is nulled so that a later cancel or
     * refreshHomeData sees no timer.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Each view toggle is posted to the UI thread and null-checks its view, since it may run after
     * unbinding.
     */
    private void showLoadingView() {
        getActivity().runOnUiThread(() -> {
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideLoadingView() {
        getActivity().runOnUiThread(() -> {
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void showEmptyContent() {
        getActivity().runOnUiThread(() -> {
            // The empty view appears only on page 1, so an empty later page keeps the items
            // already loaded visible.
            if ((homeRecommendPage <= 1) && noContent != null) {
                noContent.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideEmptyContent() {
        getActivity().runOnUiThread(() -> {
            if (noContent != null) {
                noContent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Calls both finish methods so that whichever of refresh or load-more started the request is
     * ended.
     */
    private void finishHomeFresh() {
        if (homeFresh != null) {
            homeFresh.finishRefresh();
            homeFresh.finishLoadMore();
        }
    }

    private void enableHomeFreshLoadMore() {
        boolean enable = false;

        setEnableLoadMore(enable);
    }

    private void disenableHomeFreshLoadMore() {
        boolean enable = false;

        setEnableLoadMore(enable);
    }

    private void setEnableLoadMore(boolean enable) {
        // The null check covers calls that arrive after unbinding.
        if (homeFresh != null) {
            homeFresh.setEnableLoadMore(enable);
        }
    }

    private void printLog(String msg) {
    }
}
