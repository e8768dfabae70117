/*
 * Shows one category of live channels in a two-column grid, fetched page by page from the channel
 * list endpoint for the type passed in the fragment arguments. Pull-to-refresh and a repeating
 * timer both go through reset, which returns to page 1 and fetches again, while load-more bumps
 * the page and appends. The request callback decides between filling the grid, keeping the current
 * list, or showing the empty view, and each visibility helper posts its change to the UI thread.
 * The timer is started when the view is created and cancelled with the view, and onDestroy nulls
 * the adapter so late callbacks return early.
 */
package com.quavovik.aiqiu.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.AllSidesSpacesItemDecoration;
import com.quavovik.aiqiu.home.adapter.HomeAdapter;
import com.quavovik.aiqiu.home.bean.HomeListResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeTabFragment extends Fragment {
    private static final String TAG = HomeTabFragment.class.getSimpleName();

    /**
     * Both constants are 120000 ms; refreshHomeData passes the first as the initial delay and the
     * second as the repeat interval, so the first automatic refresh comes two minutes after the
     * view is created and then every two minutes.
     */
    private static final long TIMER_PERIOD_TIME = 2 * 60 * 1000;
    private static final long TIMER_SCHEDULE_TIME = 2 * 60 * 1000;

    @BindView(R.id.empty_iv)
    ImageView emptyIv;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.empty_gif)
    ImageView emptyGif;
    @BindView(R.id.no_content)
    RelativeLayout noContent;
    @BindView(R.id.network)
    RelativeLayout network;
    @BindView(R.id.tab_view)
    RecyclerView tabView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.loading)
    RelativeLayout loading;
    private HomeAdapter adapter;

    private Unbinder unbinder;

    /**
     * Page number sent as the p parameter; starts at 1, is set back to 1 on every refresh and is
     * incremented by load-more.
     */
    private int page = 1;
    /**
     * Channels currently shown; after a page-1 success it is the response's own list, and both the
     * adapter and the click handler index into it.
     */
    private List<PlayChannel> mChannelList = new ArrayList<>();
    private String type = null;
    private String name = null;
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        // 获取数据
        Bundle data = getArguments();
        // Assumes arguments were set; type becomes the last path segment of the request URL.
        type = data.getString("type");
        name = data.getString("name");

        initView();

        // 刷新首页列表数据
        refreshHomeData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // ButterKnife sets the bound view fields to null here, which is why the UI helpers below
        // check each view for null before touching it.
        if (unbinder != null) {
            unbinder.unbind();
        }

        // 停止定时刷新数据
        cancelTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing also empties the list the adapter holds, since its setData stores the same
        // reference.
        if (mChannelList != null) {
            mChannelList.clear();
            mChannelList = null;
        }

        // A null adapter is the signal the request callbacks check to ignore responses that arrive
        // after destruction.
        adapter = null;
        type = null;
        name = null;
    }

    private void initView() {

        // 1、初始化SmartRefreshLayout
        WaterDropHeader header = new WaterDropHeader(getActivity());
        smartRefresh.setRefreshHeader(header);
        smartRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));

        // 2、初始化RecyclerView
        adapter = new HomeAdapter(getActivity());
        adapter.setShowLiving(false);

        tabView.setAdapter(adapter);
        tabView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        tabView.addItemDecoration(new AllSidesSpacesItemDecoration(ScreenUtil.dip2px(getActivity(), 0)));

        Glide.with(getActivity()).load(R.mipmap.ic_rice).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(emptyGif);

        // The loading view stays up until a request callback hides it.
        showLoadingView();

        // 设置SmartRefreshLayout控件的下拉刷新或上拉加载事件
        smartRefresh.setOnRefreshListener(refreshLayout -> reset());

        smartRefresh.setOnLoadMoreListener(refreshlayout -> {
            page++;
            getData();
        });

        // 设置RecyclerView控件的单机监听事件
        adapter.setOnItemClickListener(position -> ActivityLauncher.startPlayerLoadingActivity(getActivity(), mChannelList.get(position).id));

        // Without network the offline view is shown and no first request is made; the timer
        // started afterwards in onCreateView still calls reset later.
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
            return;
        }

        reset();
    }

    /**
     * Fetches one page of up to 100 channels for the current type and page; results arrive
     * asynchronously through the callback, so callers cannot assume the list has changed when this
     * returns.
     */
    private void getData() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/type/" + type))
                .addParam("p", String.valueOf(page))
                .addParam("size", "100")
                .build()
                .getAsync(new ICallback<HomeListResponse>() {

                    @Override
                    public void onSuccess(HomeListResponse response) {

                        printLog("getData() onSuccess()");
                        // 页面已销毁
                        if (adapter == null) {
                            return;
                        }

                        // A null response, null data or an empty page all end the same way:
                        // spinners stop, load-more is turned off, and the empty view shows only if
                        // nothing has been loaded yet; e.g. an empty page 3 keeps pages 1 and 2 on
                        // screen.
                        if (response == null) {
                            printLog("getData() response == null");
                            executeWhenNoData();
                            return;
                        }
                        if (response.data == null) {
                            printLog("getData() response.data == null");
                            executeWhenNoData();
                            return;
                        }
                        if (response.data.size() <= 0) {
                            printLog("getData() response.data.size() <= 0");
                            executeWhenNoData();
                            return;
                        }

                        finishSmartRefresh();
                        hideLoadingView();
                        hideEmptyContent();

                        // Page 1 replaces the list with the response's list, so a refresh drops
                        // earlier pages; later pages append to it and the grid grows.
                        if (page == 1) {
                            mChannelList = response.data;
                        } else {
                            mChannelList.addAll(response.data);
                        }

                        adapter.setData(mChannelList);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // Failure only stops the spinners and the loading view; the current list
                        // and the empty view are left as they were.
                        printLog("getData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        if (adapter == null) {
                            return;
                        }
                        finishSmartRefresh();
                        hideLoadingView();
                    }
                });
    }

    private void refreshHomeData() {
        // 2分钟刷新一次首页数据
        cancelTimer();

        // Cancelling first keeps at most one timer running. TimerTask.run executes on the Timer's
        // own background thread, which is why the visibility helpers post through runOnUiThread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                reset();
            }
        }, TIMER_PERIOD_TIME, TIMER_SCHEDULE_TIME);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Shared by pull-to-refresh, the timer and initView: goes back to page 1, re-allows load-more
     * that an empty page may have turned off, then requests; hideEmptyContent runs before the
     * response arrives.
     */
    private void reset() {
        page = 1;
        enableSmartRefreshLoadMore();
        getData();
        hideEmptyContent();
    }

    private void executeWhenNoData() {
        finishSmartRefresh();
        hideLoadingView();
        disenableSmartRefreshLoadMore();
        // Existing rows stay visible; the empty view appears only when the list is null or empty.
        if (mChannelList != null&& mChannelList.size() > 0) {
            hideEmptyContent();
        } else {
            showEmptyContent();
        }
    }

    /**
     * Called after each response, so whichever of refresh or load-more started the request is
     * ended without tracking which one it was.
     */
    private void finishSmartRefresh() {
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        }
    }

    private void enableSmartRefreshLoadMore() {
        setEnableLoadMore(true);
    }

    private void disenableSmartRefreshLoadMore() {
        setEnableLoadMore(false);
    }

    private void setEnableLoadMore(boolean enabled) {
        if (smartRefresh != null) {
            smartRefresh.setEnableLoadMore(enabled);
        }
    }

    /**
     * Posted to the UI thread because callers include the timer thread and network callbacks; the
     * null check covers a view that has already been unbound.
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
            if (noContent != null) {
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
     * Empty body, so each message passed here is discarded.
     */
    private void printLog(String msg) {
    }

}
