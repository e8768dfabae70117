/*
 * Shows a row of scrollable tabs above a ViewPager, filled either with ranking channels from the
 * server or with a short-video draw widget page and a novel page. The factory stores a flag in the
 * arguments. onCreate reads that flag and builds the draw and novel fragments, then onCreateView
 * binds the views and calls getTabData. getTabData either builds the local pages at once or
 * requests the ranking types, caching a good response in shared preferences and falling back to
 * that cache on failure. initView fills a title list and a fragment list that the tab view and the
 * pager read by the same position, and lifecycle and visibility events are passed on to the draw
 * fragment.
 */
package com.quavovik.aiqiu.home.namelist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bytedance.novel.pangolin.NovelSDK;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.common.utils.JsonUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;
import com.quavovik.aiqiu.home.namelist.bean.RankingTabResponse;
import com.quavovik.aiqiu.search.adapter.ScrollableTabViewAdapter;
import com.quavovik.aiqiu.utils.DPHolder;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeNamelistFragment extends Fragment{

    /**
     * Argument key written by getInstance and read back in onCreate; both sides must use this same
     * constant.
     */
    private static final String KEY_IS_REQUEST_TAB_DATA = "isRequestTabData";
    private static final String TAG = HomeNamelistFragment.class.getSimpleName();

    @BindView(R.id.home_tab)
    ScrollableTabView homeTab;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Pages for the pager, in tab order; index i here belongs to title i in titles. Stays null
     * until initView runs, which setUserVisibleHint uses as the sign to retry loading.
     */
    private ArrayList<Fragment> list;
    /**
     * Tab captions handed to the tab adapter; it always has the same length and order as list.
     */
    private List<String> titles;
    private Unbinder unbinder;

    /**
     * When false the server is never asked and only the video and novel pages are shown.
     */
    private boolean mIsRequestTabData;
    /**
     * Last value given to setUserVisibleHint, kept so the draw fragment can be told the current
     * visibility later on.
     */
    private boolean mUserVisible;

    /**
     * Built once in onCreate and released in onDestroy; its fragment is held in mDrawFragment.
     */
    private IDPWidget mIDPWidget;
    private Fragment mDrawFragment;
    private Fragment mNovelFragment;

    /**
     * Use this factory rather than the constructor so the flag survives in the arguments Bundle
     * when the system recreates the fragment.
     */
    public static HomeNamelistFragment getInstance(boolean isRequestTabData){
        HomeNamelistFragment fragment = new HomeNamelistFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_REQUEST_TAB_DATA, isRequestTabData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds both embedded fragments before any view exists, so initView can already add them as
     * pages.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            mIsRequestTabData = getArguments().getBoolean(KEY_IS_REQUEST_TAB_DATA, false);
        }
        initDrawWidget();
        mDrawFragment = mIDPWidget.getFragment();
        // setUserVisibleHint may run before onCreate, so the stored hint is copied onto the draw
        // fragment here as soon as it exists.
        mDrawFragment.setUserVisibleHint(mUserVisible);
        mNovelFragment = NovelSDK.INSTANCE.getNovelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before getTabData, since with the flag off it calls initView
        // synchronously and that needs homeTab and vpContent.
        View view = inflater.inflate(R.layout.fragment_home_namelist, container, false);
        unbinder = ButterKnife.bind(this, view);
        StatusBarUtils.setTextDark(getActivity(), true);
        getTabData();
        return view;
    }

    /**
     * The draw fragment is held directly, so its resume and pause are forwarded by hand to follow
     * this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mDrawFragment != null) {
            mDrawFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDrawFragment != null) {
            mDrawFragment.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound view fields are null again; initView and setUserVisibleHint check
        // vpContent for this to skip work once the view is gone.
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Drops both page lists and releases the draw widget; after mDrawFragment is nulled, the
     * forwarding in onResume, onPause and the visibility callbacks stops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (list != null){
            list.clear();
            list = null;
        }
        if (titles != null){
            titles.clear();
            titles = null;
        }
        mIsRequestTabData = false;
        mUserVisible = false;
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
            mIDPWidget = null;
        }
        mDrawFragment = null;
        mNovelFragment = null;
    }

    /**
     * Stores the hint and passes it to the draw fragment. When the page becomes visible with views
     * bound but no pages yet, loading is tried again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mUserVisible = isVisibleToUser;
        if (isVisibleToUser && vpContent != null){
            // Covers the case where the request failed and no cache existed, so initView never ran
            // and list is still null.
            if (list == null || list.size() == 0){
                getTabData();
            }
        }
        if (mDrawFragment != null) {
            mDrawFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Hide and show of this fragment are passed to the draw fragment as well, since it is not told
     * of them any other way.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mDrawFragment != null) {
            mDrawFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * 初始化 tab 列表和内容
     * List<RankingTabResponse.RankingTabChannel> list 直播 tab 列表数据
     */
    private void initView(List<RankingTabResponse.RankingTabChannel> list){
        // 标签数据回来前视图已解绑
        if (vpContent == null) {
            return;
        }
        // Fresh lists on each call, so a later call replaces the pages rather than adding to the
        // old ones.
        this.list = new ArrayList<>();
        this.titles = new ArrayList<>();
        // 不请求 tab 数据或没有 tab 数据时加载短视频和小说
        if ((mNovelFragment != null || mDrawFragment != null) && !mIsRequestTabData || list == null){
            if (mDrawFragment != null) {
                // Title and fragment are added in pairs so the two lists keep matching positions.
                titles.add(getActivity().getApplicationContext().getResources().getString(R.string.title_video));
                this.list.add(mDrawFragment);
            }
            if (mNovelFragment != null) {
                titles.add(getActivity().getApplicationContext().getResources().getString(R.string.title_novel));
                this.list.add(mNovelFragment);
            }
        } else {
            // Each channel becomes its own item fragment, given its type code and its whole record
            // as JSON so the page can rebuild the channel.
            for (RankingTabResponse.RankingTabChannel channel : list){
                titles.add(channel.name);
                HomeNamelistItemFragment fragment = new HomeNamelistItemFragment();
                Bundle bundle = new Bundle();
                bundle.putString(HomeNamelistItemFragment.HOME_NAMELIST_CODE, channel.typeCode);
                bundle.putString(HomeNamelistItemFragment.HOME_NAMELIST_TYPE, JsonUtil.toJsonStr(channel));
                fragment.setArguments(bundle);
                this.list.add(fragment);
            }
        }
        // The tab view reads only the titles; the pages come from the pager adapter below.
        ScrollableTabViewAdapter adapter = new ScrollableTabViewAdapter(getActivity());
        adapter.setCategory(titles);
        homeTab.setAdapter(adapter);
        // Tab clicks move the pager; the page change listener below moves the tab highlight back,
        // keeping the two in step in both directions.
        homeTab.setOnScrollableTabItemClickListener((view, position) -> vpContent.setCurrentItem(position));
        // Keeps up to three pages on each side of the current one alive, so with the two local
        // pages neither is ever torn down while swiping.
        vpContent.setOffscreenPageLimit(3);
        // A state pager adapter over the child fragment manager, so pages are owned by this
        // fragment rather than by the activity.
        vpContent.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Returns the stored instance, not a new one, so the draw and novel fragments
                // built in onCreate are the ones shown.
                return HomeNamelistFragment.this.list.get(position);
            }

            @Override
            public int getCount() {
                // Read from the field each time, so it always matches the lists built in this
                // call.
                return HomeNamelistFragment.this.list.size();
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight on the page reached by swiping.
                homeTab.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first tab and page so both show the same position at once.
        homeTab.selectTab(0);
        vpContent.setCurrentItem(0);
    }

    /**
     * tab 标题请求数据
     */
    private void getTabData(){
        // With the flag off no request is made; passing null selects the local video and novel
        // pages in initView.
        if (!mIsRequestTabData){
            initView(null);
            return;
        }
        // The result arrives later, possibly after the view is destroyed, which is why initView
        // first checks vpContent.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/ranking/queryRankType"))
                .build().getAsync(new ICallback<RankingTabResponse>() {

            @Override
            public void onSuccess(RankingTabResponse response) {
                printLog("getTabData() onSuccess()");
                // A reply without data is handled like a failure and the cached copy is tried
                // instead.
                if (response == null || response.data == null) {
                    printLog("getTabData() onSuccess() response == null || response.data == null");
                    loadTabFromLocal();
                    return;
                }
                List<RankingTabResponse.RankingTabChannel> data = response.data;
                // Saves the whole response as JSON so loadTabFromLocal can parse it back into the
                // same type later.
                SharedPreferenceUtils.getInstance().setRankingTabTitles(JsonUtil.toJsonStr(response));
                initView(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getTabData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                // Network or server errors fall back to the last saved response.
                loadTabFromLocal();
            }
        });
    }

    /**
     * Builds the tabs from the response saved on the last good request.
     */
    private void loadTabFromLocal(){
        String json = SharedPreferenceUtils.getInstance().getRankingTitles();
        // No saved copy means initView is not called and list stays null, so loading is tried
        // again the next time this page becomes visible.
        if (TextUtils.isEmpty(json)){
            return;
        }
        RankingTabResponse response = JsonUtil.parseObject(json, RankingTabResponse.class);
        // If the saved response has no data, initView gets null and shows the local pages instead.
        initView(response.data);
    }

    /**
     * Builds the short-video draw widget through DPHolder; the listeners below receive its
     * playback, request, click and ad events and pass details to printLog.
     */
    private void initDrawWidget() {
        mIDPWidget = DPHolder.getInstance().buildDrawWidget(DPWidgetDrawParams.obtain()
                // 广告代码位 id
                .liveAdCodeId("YOUR_LIVE_AD_CODE_ID")
                // 信息流广告代码位 id
                .liveNativeAdCodeId("YOUR_LIVE_NATIVE_AD_CODE_ID")
                .adOffset(0)
                .hideClose(true, null)
                // 事件回调
                .listener(new IDPDrawListener() {
                    // Most callbacks have a variant with an extra data map; each one checks the
                    // map for null before printing it.
                    @Override
                    public void onDPRefreshFinish() {
                        printLog("onDPRefreshFinish()");
                    }

                    @Override
                    public void onDPPageChange(int position) {
                        printLog("onDPPageChange() position = " + position);
                    }

                    @Override
                    public void onDPPageChange(int position, Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPPageChange() map == null position = " + position);
                        } else {
                            printLog("onDPPageChange() position = " + position + ", map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> extraData) {
                        // 播放时同步当前可见状态
                        mDrawFragment.setUserVisibleHint(mUserVisible);
                        if (extraData == null) {
                            printLog("onDPVideoPlay() map == null");
                        } else {
                            printLog("onDPVideoPlay() map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPVideoOver() map == null");
                        } else {
                            printLog("onDPVideoOver() map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPVideoCompletion(Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPVideoCompletion() map == null");
                        } else {
                            printLog("onDPVideoCompletion() map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPClose() {
                        printLog("onDPClose()");
                    }

                    @Override
                    public void onDPReportResult(boolean isSucceeded) {
                        printLog("onDPReportResult() isSucceed = " + isSucceeded);
                    }

                    @Override
                    public void onDPReportResult(boolean isSucceeded, Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPReportResult() map == null isSucceed = " + isSucceeded);
                        } else {
                            printLog("onDPReportResult() isSucceed = " + isSucceeded + ", map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPRequestStart(Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPRequestStart() map == null");
                        } else {
                            printLog("onDPRequestStart() map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> data) {
                        // Prints each returned item on its own line with its index, or one line
                        // when the list is null or empty.
                        if (data == null || data.size() <= 0) {
                            printLog("onDPRequestSuccess() list == null || list.size() <= 0");
                        } else {
                            for (int i = 0; i < data.size(); i++) {
                                printLog("onDPRequestSuccess() list.get(" + i + ") = " + data.get(i).toString());
                            }
                        }
                    }

                    @Override
                    public void onDPRequestFail(int code, String msg, Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPRequestFail() map == null code = " + code + ", msg = " + msg);
                        } else {
                            printLog("onDPRequestFail() code = " + code + ", msg = " + msg + ", map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPClickAuthorName(Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPClickAuthorName() map == null");
                        } else {
                            printLog("onDPClickAuthorName() map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPClickAvatar(Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPClickAvatar() map == null");
                        } else {
                            printLog("onDPClickAvatar() map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPClickComment(Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPClickComment() map == null");
                        } else {
                            printLog("onDPClickComment() map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPClickLike(boolean isLike, Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPClickLike() map == null isLike = " + isLike);
                        } else {
                            printLog("onDPClickLike() isLike = " + isLike + ", map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPVideoPause() map == null");
                        } else {
                            printLog("onDPVideoPause() map = " + extraData.toString());
                        }
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> extraData) {
                        if (extraData == null) {
                            printLog("onDPVideoContinue() map == null");
                        } else {
                            printLog("onDPVideoContinue() map = " + extraData.toString());
                        }
                    }
                })
                // 广告监听器
                .adListener(new IDPAdListener() {
                    // Ad events from the widget, each printed with its map when one is present.
                    @Override
                    public void onDPAdRequest(Map<String, Object> map) {
                        if (map == null) {
                            printLog("onDPAdRequest() map == null");
                        } else {
                            printLog("onDPAdRequest() map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPAdRequestSuccess(Map<String, Object> map) {
                        if (map == null) {
                            printLog("onDPAdRequestSuccess() map == null");
                        } else {
                            printLog("onDPAdRequestSuccess() map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
                        if (map == null) {
                            printLog("onDPAdRequestFail() map == null code = " + code + ", msg = " + msg);
                        } else {
                            printLog("onDPAdRequestFail() code = " + code + ", msg = " + msg + ", map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPAdFillFail(Map<String, Object> map) {
                        if (map == null) {
                            printLog("onDPAdFillFail() map == null");
                        } else {
                            printLog("onDPAdFillFail() map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPAdShow(Map<String, Object> map) {
                        if (map == null) {
                            printLog("onDPAdShow() map == null");
                        } else {
                            printLog("onDPAdShow() map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPAdPlayStart(Map<String, Object> map) {
                        if (map == null) {
                            printLog("onDPAdPlayStart() map == null");
                        } else {
                            printLog("onDPAdPlayStart() map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPAdPlayPause(Map<String, Object> map) {
                        if (map == null) {
                            printLog("onDPAdPlayPause() map == null");
                        } else {
                            printLog("onDPAdPlayPause() map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPAdPlayContinue(Map<String, Object> map) {
                        if (map == null) {
                            printLog("onDPAdPlayContinue() map == null");
                        } else {
                            printLog("onDPAdPlayContinue() map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPAdPlayComplete(Map<String, Object> map) {
                        if (map == null) {
                            printLog("onDPAdPlayComplete() map == null");
                        } else {
                            printLog("onDPAdPlayComplete() map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPAdClicked(Map<String, Object> map) {
                        if (map == null) {
                            printLog("onDPAdClicked() map == null");
                        } else {
                            printLog("onDPAdClicked() map = " + map.toString());
                        }
                    }
                }));
    }

    private void printLog(String log) {
    }
}
