/*
 * Shows the user's coin balance and two task lists, daily and newcomer, and lets a logged-in user
 * claim the coin reward of a finished task. onCreateView binds the views, registers for EventBus
 * and calls initView, which builds the presenter, the adapters and the empty task lists. onResume,
 * becoming visible and pull-to-refresh all go through getData, which either shows the offline
 * panel or asks the presenter for the list; getCoinMallList then renders the result. A claim click
 * stores the row position and list type in postSerialNumber and tasksType, and setReceive reads
 * them back to mark that row as drawn. The balance text is rewritten from AccountManager on each
 * list load and on each UserInfoEvent; onDestroyView unbinds the views and unregisters from
 * EventBus.
 */
package com.quavovik.aiqiu.coin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.network.imageload.ImageLoader;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseFragment;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.coin.adapter.CoinMallEverydayAdapter;
import com.quavovik.aiqiu.coin.adapter.CoinMallGuideAdapter;
import com.quavovik.aiqiu.coin.bean.CoinMallResponse;
import com.quavovik.aiqiu.coin.mvp.CoinMallContract;
import com.quavovik.aiqiu.coin.mvp.CoinMallPresenter;
import com.quavovik.aiqiu.coin.view.TopNoticeView;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.BottomSpacesItemDecoration;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.utils.MediaPlayerUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分商城
 */

public class CoinFragment extends BaseFragment implements CoinMallContract.ICoinMallView, View.OnClickListener {
    /**
     * Set by ButterKnife.bind in onCreateView; its unbind in onDestroyView sets every bound view
     * field to null, which is why getData and getCoinMallList return early when network is null.
     */
    private Unbinder unbinder;
    @BindView(R.id.coin_fresh)
    SmartRefreshLayout smartRefresh; //下拉刷新
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tv_coin_record)
    TextView tv_coin_record;
    @BindView(R.id.tv_coin_money)
    TextView tv_coin_money;
    @BindView(R.id.tv_coin_number)
    TextView tv_coin_number;
    @BindView(R.id.tv_coin_withdrawal)
    TextView tv_coin_withdrawal;
    @BindView(R.id.top_notice_view)
    TopNoticeView topNoticeView;
    @BindView(R.id.img_coin_banner)
    ImageView img_coin_banner;
    @BindView(R.id.daily_task)
    RecyclerView daily_task;
    @BindView(R.id.new_task)
    RecyclerView new_task;
    @BindView(R.id.network)
    RelativeLayout network;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.empty_gif)
    ImageView emptyGif;
    @BindView(R.id.tv_loading_error)
    TextView tv_loading_error;

    /**
     * Read only once, in initView, so showBackButton only takes effect if it is called before the
     * view is created.
     */
    private boolean isShowBack = false;
    private CoinMallPresenter presenter;
    private Intent intent;
    private CoinMallEverydayAdapter dailyAdapter;
    private CoinMallGuideAdapter guideAdapter;

    private List<CoinMallResponse.CoinMall.Everyday> everydayTasks;//每日任务
    private List<CoinMallResponse.CoinMall.Guide> guideTasks;//新手任务

    /**
     * Adapter position of the last clicked task row, written on any child click in either list;
     * setReceive uses it as an index into the list chosen by tasksType.
     */
    private int postSerialNumber = -1;
    private int tasksType = 0;//领取的任务类型  0 每日   1 新手

    /**
     * Only refreshHomeData creates this; until then it is null, hence the null check before
     * shutdown in onDestroyView.
     */
    private ScheduledExecutorService scheduledExecutorService;

    public void showBackButton(boolean isShow) {
        this.isShowBack = isShow;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin_tab, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration comes after ButterKnife.bind because the subscriber is sticky: EventBus can
        // deliver the last UserInfoEvent during register, and onEventMainThread writes to
        // tv_coin_number.
        EventBus.getDefault().register(this);
        StatusBarUtils.setTransparent(getActivity());
        StatusBarUtils.setTextDark(getActivity(), false);
        // initView must run after binding because it configures the bound views and creates the
        // lists that onResume reads.
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user sees 0 here until getCoinMallList rewrites the text from
        // AccountManager.getCoin().
        if (!AccountManager.getInstance().isLogin()) {
            tv_coin_number.setText("0");
        }
        // hasData is true when either list has rows, so a reload with content already on screen
        // keeps the full-screen loading view hidden; for example 3 daily rows and 0 newcomer rows
        // give true.
        getData(everydayTasks.size() > 0 || guideTasks.size() > 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The visibility hint can arrive before onCreateView, when initView has not yet
            // created the lists, so nulls here mean there is nothing to reload.
            if (everydayTasks != null && guideTasks != null) {
                getData(everydayTasks.size() > 0 || guideTasks.size() > 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != unbinder) {
            unbinder.unbind();
        }
        // Stops the periodic reload so it no longer posts work that touches this fragment's views.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        presenter = new CoinMallPresenter(this);
        dailyAdapter = new CoinMallEverydayAdapter();
        guideAdapter = new CoinMallGuideAdapter();

        // The lists start empty rather than null, so every hasData expression evaluates to false
        // until the first successful load.
        everydayTasks = new ArrayList<>();
        guideTasks = new ArrayList<>();

        imgBack.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        daily_task.setLayoutManager(new LinearLayoutManager(getActivity()));
        daily_task.addItemDecoration(new BottomSpacesItemDecoration(ScreenUtil.dip2px(getActivity(), 0.f)));
        daily_task.setAdapter(dailyAdapter);
        // For a claim on a daily row, the click on tv_coin_mall_state must pass three checks in
        // order: a network is available, the user is logged in, and the row has a record whose
        // finished flag is set. The first two failures show a toast or open LoginActivity; an
        // unfinished task shows a toast. Otherwise a progress dialog opens and the task's task id
        // goes to presenter.setReceive.
        dailyAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, final BaseViewHolder holder, View view, final int position) {
                postSerialNumber = position;
                tasksType = 0;
                if (view.getId() == R.id.tv_coin_mall_state) {
                    if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                        ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_is_not_available));
                        return;
                    }
                    if (!AccountManager.getInstance().isLogin()) {
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // A row with no record counts as unfinished, so it shows the toast and does
                    // not send a claim.
                    if (everydayTasks.get(position).record != null &&
                            everydayTasks.get(position).record.finished) {//完成了任务
                        showProgressDialog();
                        presenter.setReceive(everydayTasks.get(position).task.task);
                    } else {//未完成任务
                        ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.unfinished_task));
                    }
                }
            }
        });
        new_task.setLayoutManager(new LinearLayoutManager(getActivity()));
        new_task.addItemDecoration(new BottomSpacesItemDecoration(ScreenUtil.dip2px(getActivity(), 0.f)));
        new_task.setAdapter(guideAdapter);
        // Same flow as the daily list, but tasksType 1 makes setReceive read guideTasks.
        guideAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int position) {
                postSerialNumber = position;
                tasksType = 1;
                if (view.getId() == R.id.tv_coin_mall_state) {
                    if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                        ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_is_not_available));
                        return;
                    }
                    if (!AccountManager.getInstance().isLogin()) {
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (guideTasks.get(position).record != null &&
                            guideTasks.get(position).record.finished) {//完成了任务
                        showProgressDialog();
                        presenter.setReceive(guideTasks.get(position).task.task);
                    } else {//未完成任务
                        ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.unfinished_task));
                    }
                }
            }
        });
        daily_task.setHasFixedSize(true);
        daily_task.setNestedScrollingEnabled(false);
        new_task.setHasFixedSize(true);
        new_task.setNestedScrollingEnabled(false);

        imgBack.setOnClickListener(this);
        tv_coin_record.setOnClickListener(this);
        tv_coin_withdrawal.setOnClickListener(this);
        img_coin_banner.setOnClickListener(this);

        WaterDropHeader header = new WaterDropHeader(getActivity());
        smartRefresh.setRefreshHeader(header);
        smartRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Both lists arrive whole in one response, so only pull-down refresh is enabled, with no
        // paging.
        smartRefresh.setEnableLoadMore(false);
        // A pull reloads the lists and also asks AccountManager for fresh user info; the header
        // animation is ended by finishRefresh in getCoinMallList.
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            getData(everydayTasks.size() > 0 || guideTasks.size() > 0);
            AccountManager.getInstance().getUserInfo();
        });

        Glide.with(getActivity()).load(R.mipmap.ic_rice).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(emptyGif);
    }

    /**
     * Offline, the white network panel is shown and no request is made. Online, the panel is
     * hidden and the loading view is shown only when hasData is false, so existing rows stay
     * visible during a reload.
     */
    private void getData(boolean hasData) {
        if (network == null) return;
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            network.setVisibility(View.GONE);
            if (!hasData) {
                loading.setVisibility(View.VISIBLE);
            }
            presenter.getCoinMallList();
        }
    }

    private void refreshHomeData() {
        // Single worker thread; the first run is immediate (delay 0), then every 120 seconds. Each
        // run hops to the UI thread because getData changes views.
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleAtFixedRate(() -> getActivity().runOnUiThread(() ->
                getData(everydayTasks.size() > 0 || guideTasks.size() > 0)), 0, 120, TimeUnit.SECONDS);
    }

    /**
     * Record, exchange and banner each send a logged-out user to LoginActivity instead. Exchange
     * and banner open WebViewActivity with a link stored in SharedPreferenceUtils, or with a fixed
     * default address when the stored link is null or empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_coin_record://米币记录
                if (!AccountManager.getInstance().isLogin()) {
                    startActivity(intent = new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(intent = new Intent(getActivity(), CoinRecordActivity.class));
                break;
            case R.id.tv_coin_withdrawal://米币兑换
                if (!AccountManager.getInstance().isLogin()) {
                    startActivity(intent = new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                String url = SharedPreferenceUtils.getInstance().getCoinShopUrl();
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("link", TextUtils.isEmpty(url) ? "https://m.sample-host.example/mi" : url);
                intent.putExtra("title", "米币商城");
                startActivity(intent);
                break;
            case R.id.img_coin_banner:
                if (!AccountManager.getInstance().isLogin()) {
                    startActivity(intent = new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                String inviteUrl = SharedPreferenceUtils.getInstance().getInviteUrl();
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("link", TextUtils.isEmpty(inviteUrl) ? "https://m.sample-host.example/invite" : inviteUrl);
                intent.putExtra("title", "邀请好友");
                startActivity(intent);
                break;
        }
    }

    /**
     * The balance and its money value are rewritten, and the refresh animation is finished,
     * whatever came back. Only when both lists are non-null are the banner, the lists and the
     * adapters updated; otherwise the error text is set and the previous lists stay in place.
     */
    @Override
    public void getCoinMallList(List<CoinMallResponse.CoinMall.Everyday> everydayTasks, List<CoinMallResponse.CoinMall.Guide> guideTasks,
                                List<String> data, String banner, String bullet) {
        if (network == null) return;
        tv_coin_number.setText(AccountManager.getInstance().getCoin());
        // Fills the money value into the format string; for example a getCoin2rmb() of "1.5"
        // becomes "约1.5元".
        tv_coin_money.setText(String.format("约%s元", AccountManager.getInstance().getCoin2rmb()));
        smartRefresh.finishRefresh();
        if (everydayTasks != null && guideTasks != null) {//有数据 刷新列表
            // An empty banner link loads the local coin banner image; a non-empty link loads that
            // image with the default banner as placeholder. Both use 6 dp rounded corners.
            if (TextUtils.isEmpty(banner)) {
                ImageLoader.loadRadiusResourceImage(SoftApplication.mContext, "", R.mipmap.icon_coin_banner,
                        img_coin_banner, ScreenUtil.dip2px(SoftApplication.mContext, 6f));
            } else {
                ImageLoader.loadRadiusResourceImage(SoftApplication.mContext, banner, R.mipmap.icon_banner_default,
                        img_coin_banner, ScreenUtil.dip2px(SoftApplication.mContext, 6f));
            }
            loading.setVisibility(View.GONE);
            // The fields now point to the lists just received, so positions stored by later clicks
            // index into these lists.
            this.everydayTasks = everydayTasks;
            this.guideTasks = guideTasks;
            dailyAdapter.bindData(true, everydayTasks);
            guideAdapter.bindData(true, guideTasks);
        } else {
            tv_loading_error.setText(SoftApplication.mContext.getString(R.string.temporarily_no_data));
        }
    }

    /**
     * Closes the dialog opened by the claim click, then handles the outcome. On CODE_OK the reward
     * amount comes from the clicked row. A row without a record triggers a full list reload and no
     * success dialog; otherwise the row is marked drawn and only that item is redrawn. An empty
     * amount ends there. A non-empty amount refreshes user info, plays a sound and shows the
     * success dialog on the top activity. Any other code shows the server message.
     */
    @Override
    public void setReceive(int code, String message) {
        dismissProgressDialog();
        if (code == Constants.CODE_OK) {//成功
            String money;
            if (tasksType == 0) {//每日
                // The amount is read before the record check, so a row whose record is null still
                // has its task read first.
                money = everydayTasks.get(postSerialNumber).task.num;
                if (everydayTasks.get(postSerialNumber).record == null) {
                    presenter.getCoinMallList();
                    return;
                }
                everydayTasks.get(postSerialNumber).record.draw = true;
                dailyAdapter.notifyItemChanged(postSerialNumber);
            } else {//新手
                money = guideTasks.get(postSerialNumber).task.num;
                if (guideTasks.get(postSerialNumber).record == null) {
                    presenter.getCoinMallList();
                    return;
                }
                guideTasks.get(postSerialNumber).record.draw = true;
                guideAdapter.notifyItemChanged(postSerialNumber);
            }
            if (TextUtils.isEmpty(money)) {
                return;
            }
            AccountManager.getInstance().getUserInfo();
            MediaPlayerUtils.getInstance().startPlayer();
            AlertDialogUtils.showToastDilaog(ActivityUtils.getTopActivity(), SoftApplication.mContext.
                    getString(R.string.coin_receive_success, money));
            // The sound plays for 2500 ms before closeMedia is posted to run.
            SoftApplication.instance.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaPlayerUtils.getInstance().closeMedia();
                }
            }, 2500);
        } else {
            ToastUtil.showLong(SoftApplication.mContext, message);
        }
    }

    /**
     * Runs on the main thread and, being sticky, also receives the most recent UserInfoEvent when
     * the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(UserInfoEvent event) {
        tv_coin_number.setText(AccountManager.getInstance().getCoin());
    }
}
