/*
 * Shows one tab of a match schedule as a list of day headers, each followed by that day's matches,
 * and lets a logged-in user follow or unfollow a match or open its live rooms or videos. Loading
 * runs as a chain of asynchronous requests: getData may first fetch a preset channel list from the
 * tab's url argument, getFollowedData then fetches the user's followed match ids, and getMatchData
 * fetches the tab's matches and merges them into mChannelList. setData groups the merged channels
 * by day on a background thread and hands the rows to the adapter on the main thread.
 * getTodayLocation then finds today's header and the first live or upcoming match to scroll to.
 * The tab kind in type picks the endpoint, decides whether login is required ("focus") and whether
 * the back-to-today button shows ("hot").
 */
package com.quavovik.aiqiu.home.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.utils.DateUtils;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.AllSidesSpacesItemDecoration;
import com.quavovik.aiqiu.home.game.adapter.MatchAdapter;
import com.quavovik.aiqiu.home.game.bean.FollowGameResponse;
import com.quavovik.aiqiu.home.game.bean.GameBaseIndexItem;
import com.quavovik.aiqiu.home.game.bean.GameTabResponse;
import com.quavovik.aiqiu.home.game.bean.MatchData;
import com.quavovik.aiqiu.home.game.bean.MatchTabDetailBean;
import com.quavovik.aiqiu.home.game.bean.MatchTabTitleBean;
import com.quavovik.aiqiu.home.game.itemView.MatchItemDetailCall;
import com.quavovik.aiqiu.home.game.view.MatchLiveRoomManage;
import com.quavovik.aiqiu.home.game.view.MatchVideoManage;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.LogOutEvent;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.utils.RecyclerViewSmoothMoveUtils;
import com.quavovik.aiqiu.utils.StringConvertUtil;
import com.quavovik.aiqiu.utils.TimeUtils;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the click listener only for the back-to-today button; list clicks go through the
 * adapter callbacks set in initView.
 */
public class GameTabNewFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.tab_view)
    RecyclerView tabView;
    @BindView(R.id.empty_iv)
    ImageView emptyIv;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.no_content)
    RelativeLayout noContent;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.network)
    RelativeLayout network;
    @BindView(R.id.empty_gif)
    ImageView emptyGif;
    @BindView(R.id.back_today)
    TextView back_today;

    /**
     * Released in onDestroyView together with the timer and the EventBus registration.
     */
    Unbinder unbinder;

    /**
     * Page number sent as the p parameter; every reload path shown here sets it to 1, which makes
     * getData clear mChannelList and makes getMatchData replace or merge instead of append.
     */
    private int page = 1;
    private LinearLayoutManager linearManager;

    /**
     * Raw channels gathered for the current load; filled by the preset url request and the match
     * request, copied by setData, and emptied once the list has laid out.
     */
    private List<GameTabResponse.GameChannel> mChannelList = new ArrayList<>();
    private List<MatchData> matchDataList = new ArrayList<>();
    /**
     * Flattened rows the adapter shows (a header, then that day's matches); replaced as a whole on
     * the main thread by setData and read by position in the click handlers and getTodayLocation.
     */
    private List<GameBaseIndexItem> mDataList = new ArrayList<>();
    private MatchAdapter adapter; //列表适配器
    private Timer timer;

    /**
     * Ids of matches the user follows; replaced by the followed-list response and changed on each
     * successful follow or unfollow.
     */
    private List<String> followedMatches = new ArrayList<>();
    /**
     * Read from the arguments in onCreateView; stays empty until then, so setUserVisibleHint loads
     * nothing earlier.
     */
    private String type = "";
    private String name = "";
    /**
     * When empty, getData skips the preset channel request.
     */
    private String dataUrl = "";

    //关注页是否需要重新加载数据
    private boolean reloadFocusMatches = false;
    /**
     * Index of today's header row and target of the back-to-today button; keeps its previous value
     * when no header falls on today.
     */
    private int todayLocation;
    /**
     * Index of the first live or not-started match at or after today's header; scroll target on
     * first display.
     */
    private int beginLocation;
    /**
     * True until the first layout pass of a hot tab has scrolled to beginLocation; set again when
     * an empty tab becomes visible.
     */
    private boolean isfirstlyData = true;
    /**
     * Makes the visibility-driven jump to beginLocation happen only once.
     */
    private boolean isfirstlyVisibleToUser = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_game_tab, container, false);
        unbinder = ButterKnife.bind(GameTabNewFragment.this, contentView);
        // Registered here and unregistered in onDestroyView, so the handlers run only while the
        // view exists; because the subscribers are sticky, a LogOutEvent posted earlier is
        // delivered on registration and starts another load.
        EventBus.getDefault().register(GameTabNewFragment.this);
        Bundle bundle = getArguments();
        // Bundle keys type, name and url; type picks the endpoint and behaviour, url the optional
        // preset list.
        type = bundle.getString("type");
        name = bundle.getString("name");
        dataUrl = bundle.getString("url");
        // initView must run before getData because the request callbacks use the views and adapter
        // it sets up.
        initView();
        getData();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(type)) {
                // An empty list means the earlier load showed nothing, so it reloads and allows
                // the first-time auto-scroll again.
                if (tabView != null && mDataList != null && mDataList.size() == 0) {
                    isfirstlyData = true;
                    page = 1;
                    getData();
                } else if (tabView != null && TextUtils.equals("focus", type)) {
                    reloadFocusMatches = true;
                    page = 1;
                    getData();
                } else if (tabView != null && mDataList != null && mDataList.size() > 0) {
                    // For a tab that already has rows, jumps once to the first live or upcoming
                    // match without animation; offset 0 puts that row at the top.
                    if (isfirstlyVisibleToUser) {
                        if (isfirstlyVisibleToUser) {
                            isfirstlyVisibleToUser = false;
                        }
                        tabView.scrollToPosition(beginLocation);
                        linearManager.scrollToPositionWithOffset(beginLocation, 0);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Stops the refresh timer so its background task no longer calls getData after the views
        // are unbound.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(GameTabNewFragment.this);
    }

    /**
     * Sets up the list, its click handlers and the refresh header; with no network device it shows
     * the network view and returns early, so the refresh listener, back-to-today button and scroll
     * listener are then not set up.
     */
    private void initView() {
        linearManager = new LinearLayoutManager(getActivity());
        linearManager.setSmoothScrollbarEnabled(true);
        linearManager.setAutoMeasureEnabled(true);
        WaterDropHeader wdh = new WaterDropHeader(getActivity());
        smartRefresh.setRefreshHeader(wdh);
        smartRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        //列表显示
        adapter = new MatchAdapter(ActivityUtils.getTopActivity(), new MatchAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Both handlers send a logged-out user to the login screen instead of acting.
                if (!AccountManager.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Only detail rows carry a channel, so header taps do nothing; live rooms take
                // priority over videos, and a match with neither does nothing.
                if (mDataList.get(position) instanceof MatchTabDetailBean) {
                    GameTabResponse.GameChannel gameChannel = ((MatchTabDetailBean) mDataList.get(position)).gameChannel;
                    if (gameChannel.matchLiveRoomList != null && gameChannel.matchLiveRoomList.size() > 0) {
                        MatchLiveRoomManage.getInstance().MatchLiveRoomShow(ActivityUtils.getTopActivity(), gameChannel.matchLiveRoomList);
                    } else if (gameChannel.videos != null && gameChannel.videos.size() > 0) {
                        MatchVideoManage.getInstance().MatchVideoShow(ActivityUtils.getTopActivity(), gameChannel.videos);
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new MatchAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, final int position) {
                if (!AccountManager.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (mDataList.get(position) instanceof MatchTabDetailBean) {
                    final GameTabResponse.GameChannel gameChannelData = ((MatchTabDetailBean) mDataList.get(position)).gameChannel;
                    if (view.getId() == R.id.ll_game_favorite) {
                        String url = "";
                        // A match counts as followed if its id is in followedMatches or its follow
                        // flag is set, which covers both the server flag and local toggles.
                        if (followedMatches.contains(gameChannelData.id) || gameChannelData.follow) {
                            url = "/match/v1/matches/unfollow";
                        } else {
                            url = "/match/v1/matches/follow";
                        }
                        // The match id goes as mid; local state changes only after the server
                        // reports CODE_OK.
                        ProRequest.get().setUrl(RequestApi.getUrl(url))
                                .addParam("mid", gameChannelData.id)
                                .build()
                                .postAsync(new ICallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse data) {
                                        if (data != null && data.code == Constants.CODE_OK) {
                                            // Re-checks the same condition and flips both the id
                                            // list and the flag, so the next tap picks the
                                            // opposite endpoint. Example: a match with
                                            // follow=false and not in the list calls follow, is
                                            // then added and flagged, and the next tap calls
                                            // unfollow.
                                            if (followedMatches.contains(gameChannelData.id) || gameChannelData.follow) {
                                                followedMatches.remove(gameChannelData.id);
                                                gameChannelData.follow = false;
                                            } else {
                                                followedMatches.add(gameChannelData.id);
                                                gameChannelData.follow = true;
                                            }
                                            // position was captured at tap time; the row redraws
                                            // from the changed channel object.
                                            adapter.notifyItemChanged(position);
                                        } else {
                                            // Uses a fixed failure text when the response body is
                                            // null, otherwise the server message.
                                            String msg = "关注失败";
                                            if (data != null) {
                                                msg = data.msg;
                                            }
                                            ToastUtil.showLong(SoftApplication.mContext, msg);
                                        }
                                    }

                                    @Override
                                    public void onFail(int errCode, String errMsg) {
                                    }
                                });
                    }
                }
            }
        });
        // Keeps up to 15 off-screen rows bound so quick scrolls back do not rebind them.
        tabView.setItemViewCacheSize(15);
        tabView.setHasFixedSize(true);
        tabView.setNestedScrollingEnabled(false);
        tabView.setAdapter(adapter);
        tabView.setLayoutManager(linearManager);
        // Zero dp, so the decoration adds no gap with the current value.
        int space = ScreenUtil.dip2px(getActivity(), 0);
        tabView.addItemDecoration(new AllSidesSpacesItemDecoration(space));
        emptyTv.setText("");
        Glide.with(getActivity()).load(R.mipmap.ic_rice).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(emptyGif);
        // The loading view stays up until the list has laid out in getTodayLocation or a failure
        // path hides it.
        loading.setVisibility(View.VISIBLE);
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
            return;
        }
        // Pull-to-refresh restarts from page 1; on the focus tab it also sets the reload flag so
        // the fresh page is merged.
        smartRefresh.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            if (TextUtils.equals("focus", type)) {
                reloadFocusMatches = true;
            }
            page = 1;
            getData();
        });
        // Load-more is off, so the refresh gesture is the only list gesture that loads.
        smartRefresh.setEnableLoadMore(false);

        if (TextUtils.equals("hot", type)) {
            back_today.setVisibility(View.VISIBLE);
        } else {
            back_today.setVisibility(View.GONE);
        }
        back_today.setOnClickListener(this);

        tabView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the helper has flagged a pending move, the end of the current scroll (idle
                // state) clears the flag and calls the move again with the stored target position.
                if (RecyclerViewSmoothMoveUtils.ismShouldScroll()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerViewSmoothMoveUtils.setmShouldScroll(false);
                        RecyclerViewSmoothMoveUtils.smoothMoveToPosition(tabView, RecyclerViewSmoothMoveUtils.getmToPosition());
                    }
                }
            }
        });
    }

    private void getData() {
        // A logged-out user on the focus tab gets the empty state at once, since that tab needs an
        // account.
        if (!AccountManager.getInstance().isLogin() && TextUtils.equals("focus", type)) {
            onFails();
            return;
        }
        // Only a first-page load discards the gathered channels.
        if (page == 1) {
            mChannelList.clear();
        }
        // Both branches continue to getFollowedData, even when the preset request fails or returns
        // nothing.
        if (TextUtils.isEmpty(dataUrl)) {
            getFollowedData();
        } else {
            ProRequest.get().setUrl(dataUrl)
                    .build()
                    .getAsync(new ICallback<List<GameTabResponse.GameChannel>>() {
                        @Override
                        public void onSuccess(List<GameTabResponse.GameChannel> data) {
                            if (data != null && data.size() > 0) {
                                // A non-empty preset list replaces mChannelList; the match request
                                // later appends to it.
                                mChannelList = data;
                            }
                            getFollowedData();
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            getFollowedData();
                        }
                    });
        }
    }

    private void getFollowedData() {
        // Logged-out users skip the request with an empty followed list; below, a null body counts
        // as failure while a body with null data just means nothing is followed.
        if (!AccountManager.getInstance().isLogin()) {
            getMatchData(new ArrayList<String>());
            return;
        }
        ProRequest.get().setUrl(RequestApi.getUrl("/match/v1/matches/followed/matches"))
                .build()
                .getAsync(new ICallback<FollowGameResponse>() {
                    @Override
                    public void onSuccess(FollowGameResponse data) {
                        if (data != null) {
                            if (data.data != null) {
                                followedMatches = data.data;
                                getMatchData(followedMatches);
                            } else {
                                getMatchData(new ArrayList<String>());
                            }
                        } else {
                            onFails();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        onFails();
                    }
                });
    }

    /**
     * Fetches up to 100 matches for the tab's type, from the followed endpoint on the focus tab
     * and the instant endpoint otherwise, then decides how they join mChannelList before
     * rendering.
     */
    private void getMatchData(final List<String> followed) {
        if (TextUtils.isEmpty(type)) {
            onFails();
            return;
        }

        String api = "/match/v1/matches/instant";
        if (TextUtils.equals("focus", type)) {
            api = "/match/v1/matches/followed";
        }
        ProRequest.get().setUrl(RequestApi.getUrl(api))
                .addParam("type", type)
                .addParam("p", String.valueOf(page))
                .addParam("size", "100")
                .build()
                .getAsync(new ICallback<GameTabResponse>() {
                    @Override
                    public void onSuccess(GameTabResponse data) {
                        // Both refresh indicators are stopped before any branch below.
                        if (smartRefresh != null) {
                            smartRefresh.finishRefresh();
                            smartRefresh.finishLoadMore();
                        }
                        // A null body with nothing gathered shows the empty state; with preset
                        // channels present it falls through and renders those.
                        if (data == null && mChannelList != null && mChannelList.size() == 0) {
                            if (loading != null) {
                                loading.setVisibility(View.GONE);
                            }
                            if (noContent != null) {
                                emptyTv.setText("暂无赛程~");
                                noContent.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        if (data != null && data.data != null && data.data.size() > -1) {
                            // Example on page 1: with no preset list, 20 returned matches become
                            // mChannelList; with 5 preset channels the 20 are appended for 25, and
                            // setData merges any id repeated within one day.
                            if (page == 1) {
                                if (mChannelList != null && mChannelList.size() == 0) {
                                    mChannelList = data.data;
                                    if (TextUtils.equals("focus", type))
                                        reloadFocusMatches = false;
                                } else {
                                    //关注页只在需要重新加载时追加数据
                                    if (TextUtils.equals("focus", type)) {
                                        // On the focus tab appending needs the reload flag;
                                        // without it the callback returns without rendering.
                                        if (reloadFocusMatches) {
                                            reloadFocusMatches = false;
                                        } else {
                                            return;
                                        }
                                    }
                                    mChannelList.addAll(data.data);
                                }
                                // An empty merged list shows the no-schedule state and stops
                                // before rendering.
                                if (mChannelList.isEmpty()) {
                                    if (noContent != null) {
                                        emptyTv.setText("暂无赛程~");
                                        noContent.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                } else {
                                    if (noContent != null) {
                                        noContent.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                mChannelList.addAll(data.data);
                            }
                        }
                        if (mChannelList == null) {
                            if (loading != null) {
                                loading.setVisibility(View.GONE);
                            }
                            if (noContent != null) {
                                emptyTv.setText("暂无赛程~");
                                noContent.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        // The back-to-today button needs both a hot tab and at least one channel.
                        if (back_today != null) {
                            if (mChannelList != null && mChannelList.size() > 0 && TextUtils.equals("hot", type)) {
                                back_today.setVisibility(View.VISIBLE);
                            } else {
                                back_today.setVisibility(View.GONE);
                            }
                        }
                        // followed is passed through so the adapter can mark followed matches.
                        setData(followed);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Network failure of the match request ends in the shared empty state.
                        onFails();
                    }
                });
    }


    //布局展示数据
    private void setData(final List<String> followed) {
        // 后台线程只用自己的列表: 主线程随时会清空或替换这些字段
        final List<GameTabResponse.GameChannel> mChannelList = new ArrayList<>(this.mChannelList);
        //遍历时间
        Observable.create(new Observable.OnSubscribe<List<GameBaseIndexItem>>() {
            // Runs on a new thread via subscribeOn and works only on the snapshot taken above,
            // returning the rows through onNext.
            @Override
            public void call(Subscriber<? super List<GameBaseIndexItem>> subscriber) {
                //日期日期分组赛程
                List<MatchData> matchDataList = new ArrayList<>();
                // Builds one MatchData per distinct day label, in order of first appearance,
                // holding that day's matches.
                for (int i = 0; i < mChannelList.size(); i++) {
                    GameTabResponse.GameChannel ite = mChannelList.get(i);
                    // startTime is a numeric string parsed to a long for the Date calls; the label
                    // joins the day string, the month-day text and the weekday, so two matches
                    // share a group only when all three parts agree.
                    long startTime = StringConvertUtil.parseStringToLong(mChannelList.get(i).startTime);
                    StringBuffer sb = new StringBuffer();
                    sb.append(DateUtils.getDayString(new Date(startTime))).
                            append(" ").
                            append(TimeUtils.formatMonthDay(mChannelList.get(i).startTime)).
                            append(" ").
                            append(DateUtils.getWeekOfDate(new Date(startTime)));
                    String newStartTime = sb.toString();
                    boolean hasTime = false;
                    for (int j = 0; j < matchDataList.size(); j++) {
                        if (TextUtils.equals(matchDataList.get(j).time, newStartTime)) {
                            boolean isEqual = false;
                            // The copy is used only to find an existing entry with the same id.
                            List<GameTabResponse.GameChannel> dateList = new ArrayList<>();
                            dateList.addAll(matchDataList.get(j).data);
                            for (int k = 0; k < dateList.size(); k++) {
                                if (TextUtils.equals(dateList.get(k).id, ite.id)) {
                                    // A repeated id updates the first entry's live rooms, videos,
                                    // status and start time instead of adding a second row.
                                    // Example: channels A (live), B, then A again (finished) on
                                    // one day give one group [A finished, B].
                                    matchDataList.get(j).data.get(k).matchLiveRoomList = ite.matchLiveRoomList;
                                    matchDataList.get(j).data.get(k).videos = ite.videos;
                                    matchDataList.get(j).data.get(k).status = ite.status;
                                    matchDataList.get(j).data.get(k).startTime = ite.startTime;
                                    isEqual = true;
                                    break;
                                }
                            }
                            if (!isEqual) {
                                matchDataList.get(j).data.add(ite);
                            }
                            dateList.clear();
                            hasTime = true;
                            break;
                        }
                    }
                    // A new day starts a group that keeps its first match's raw start time in
                    // timeActual, used later for the today check.
                    if (!hasTime) {
                        MatchData data = new MatchData();
                        data.time = newStartTime;
                        data.timeActual = ite.startTime;
                        data.data.add(ite);
                        matchDataList.add(data);
                    }
                }
                //添加数据
                List<GameBaseIndexItem> mDataList = new ArrayList<>();
                // Flattens groups into adapter rows: two days with 2 and 3 matches give 1+2+1+3 =
                // 7 rows, with headers at indexes 0 and 3.
                for (MatchData matchData : matchDataList) {
                    MatchTabTitleBean matchTabTitleBean = new MatchTabTitleBean();
                    matchTabTitleBean.time = matchData.time;
                    matchTabTitleBean.timeActual = matchData.timeActual;
                    mDataList.add(matchTabTitleBean);
                    for (GameTabResponse.GameChannel ite : matchData.data) {
                        MatchTabDetailBean matchTabDetailBean = new MatchTabDetailBean();
                        matchTabDetailBean.gameChannel = ite;
                        mDataList.add(matchTabDetailBean);
                    }
                }
                subscriber.onNext(mDataList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GameBaseIndexItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors while grouping are only logged; the previous rows stay on screen.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<GameBaseIndexItem> mDataList) {
                        // Replaces the field on the main thread, so click handlers and
                        // getTodayLocation see the same list the adapter received.
                        GameTabNewFragment.this.mDataList = mDataList;
                        adapter.update(mDataList, followed);
                        // Scroll positions are computed only after the adapter has the new rows.
                        getTodayLocation();
                    }
                });
    }

    /**
     * Shared failure and empty-state path: stops refresh indicators, hides loading and shows the
     * no-schedule text; the button rule matches the one in getMatchData.
     */
    private void onFails() {
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        }
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (noContent != null) {
            emptyTv.setText("暂无赛程~");
            noContent.setVisibility(View.VISIBLE);
        }
        if (back_today != null) {
            if (mChannelList != null && mChannelList.size() > 0 && TextUtils.equals("hot", type)) {
                back_today.setVisibility(View.VISIBLE);
            } else {
                back_today.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Waits 300 ms on the application's handler, then hooks the next global layout of the list so
     * positions are computed after the new rows are laid out.
     */
    private void getTodayLocation() {
        //获取今日位置
        SoftApplication.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 视图已销毁
                if (tabView == null) {
                    return;
                }
                ViewTreeObserver vto = tabView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // First loop: the first header whose timeActual falls on today gives
                        // todayLocation.
                        if (tabView != null && mDataList != null && mDataList.size() > 0) {
                            int itemCount = mDataList.size();
                            for (int i = 0; i < itemCount; i++) {
                                if (mDataList.get(i) instanceof MatchTabTitleBean
                                        && com.blankj.utilcode.util.TimeUtils.isToday(StringConvertUtil.parseStringToLong(((MatchTabTitleBean) mDataList.get(i)).timeActual))) {
                                    todayLocation = i;
                                    break;
                                }
                            }
                            // Second loop: from there, the first match that is live (MATCHING) or
                            // not started gives beginLocation. Example: rows [header yesterday,
                            // finished, header today, finished, not started] give todayLocation 2
                            // and beginLocation 4; if none qualifies, beginLocation keeps its old
                            // value.
                            for (int i = todayLocation; i < itemCount; i++) {
                                if (mDataList.get(i) instanceof MatchTabDetailBean) {
                                    GameTabResponse.GameChannel gameChannel = ((MatchTabDetailBean) mDataList.get(i)).gameChannel;
                                    String status = gameChannel.status;
                                    if (TextUtils.equals(status, MatchItemDetailCall.MATCHING) || TextUtils.equals(status, MatchItemDetailCall.MATCH_NOT_START)) {
                                        beginLocation = i;
                                        break;
                                    }
                                }
                            }
                        }
                        // Keeps the button target non-negative.
                        if (todayLocation <= 0) {
                            todayLocation = 0;
                        }
                        // Auto-scroll happens only on the first load of a hot tab; the flag is
                        // cleared inside so refreshes do not move the list.
                        if (isfirstlyData) {
                            if (TextUtils.equals(type, "hot")) {
                                isfirstlyData = false;
                                RecyclerViewSmoothMoveUtils.smoothMoveToPosition(tabView, beginLocation);
                            }
                        }
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                        }
                        // The gathered channels are emptied once rows exist, so the next page-1
                        // load starts from empty; the rows in mDataList still hold the channel
                        // objects themselves.
                        matchDataList.clear();
                        mChannelList.clear();
                        // Removes itself so the computation and scroll run once per setData, not
                        // on every later layout.
                        tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }, 300);
    }


    /**
    * 定时刷新数据*/
    private void refreshHomeData() {
        // The task runs at once and then every TIMER_PERIOD_TIME milliseconds on the Timer's own
        // thread; onDestroyView cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                page = 1;
                getData();
            }
        }, 0, Constants.TIMER_PERIOD_TIME);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_today:
                // Stops any fling first so it does not override the move, then goes to today's
                // header rather than to beginLocation.
                tabView.stopScroll();
                RecyclerViewSmoothMoveUtils.smoothMoveToPosition(tabView, todayLocation);
                break;
        }
    }

    /**
     * Delivered on the main thread, also stickily on registration; a logout reloads from page 1,
     * which on the focus tab ends in the empty state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogOutEvent event) {
        page = 1;
        getData();
    }

    /**
     * Subscribes to user info changes but takes no action on them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
    }
}
