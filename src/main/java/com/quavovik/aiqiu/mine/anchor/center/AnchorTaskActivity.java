/*
 * Shows the anchor's tasks grouped by period in a pull-to-refresh list, loaded in two steps
 * through the presenter. getAnchorTask first checks the network, then asks for the task list. The
 * list callback stores the groups in mData and requests progress info. The info callback copies
 * each progress entry onto the matching task and binds the merged list to the adapter. If either
 * step returns null, the no-data image and text are shown instead, and callbacks arriving after
 * onDestroy find a null presenter and do nothing.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.utils.ScreenUtil;
import com.network.imageload.ImageLoader;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.custom.view.BottomSpacesItemDecoration;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskInfo;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskList;
import com.quavovik.aiqiu.mine.anchor.center.adapter.AnchorTaskGroupAdapter;
import com.quavovik.aiqiu.mine.anchor.center.mvp.AnchorTaskContract;
import com.quavovik.aiqiu.mine.anchor.center.mvp.AnchorTaskPresenter;

import java.util.List;

/**
 * @desc 直播任务
 */
public class AnchorTaskActivity extends BaseActivity implements AnchorTaskContract.IAnchorTaskView {

    @BindView(R.id.loading_gif)
    ImageView empty_gif;

    @BindView(R.id.tip_loading_error)
    TextView tv_loading_error;

    @BindView(R.id.rl_loading)
    RelativeLayout loading;

    @BindView(R.id.view_no_network)
    RelativeLayout network;

    @BindView(R.id.tab_fresh_layout)
    SmartRefreshLayout fresh;

    @BindView(R.id.task_recycler)
    RecyclerView recyclerView;

    private AnchorTaskPresenter presenter;
    private AnchorTaskGroupAdapter adapter;
    /**
     * Task groups from the first request. The second callback writes progress into these same
     * objects before binding them.
     */
    private List<AnchorTaskList.PeriodTypeList> mData;

    @Override
    public void setTitleBarLayout() {
        setTitleText("主播任务");
    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_task);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The presenter receives this activity as its view and reports back through the two
        // callbacks below.
        presenter = new AnchorTaskPresenter(this);
        adapter = new AnchorTaskGroupAdapter();
    }

    @Override
    public void initView() {
        //fresh starting
        WaterDropHeader freshHeader = new WaterDropHeader(this);
        fresh.setRefreshHeader(freshHeader);
        ClassicsFooter freshFooter = new ClassicsFooter(this);
        fresh.setRefreshFooter(freshFooter);
        // Pull-to-refresh reloads without showing the full-screen loading view.
        fresh.setOnRefreshListener((v) -> {
            getAnchorTask(false);
        });
        // Only refresh is used; load-more is turned off.
        fresh.setEnableLoadMore(false);
        //recycle starting
        empty_gif.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BottomSpacesItemDecoration(ScreenUtil.dip2px(this, 0)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public void dealLogicAfterInitView() {
        // The first load shows the full-screen loading view.
        getAnchorTask(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null)
            presenter = null;
        if(adapter != null)
            adapter = null;

        if(mData != null) {
            mData.clear();
            mData = null;
        }
    }

    @Override
    public void onClickEvent(View v) {
    }

    /**
     * 获取主播任务
     */
    private void getAnchorTask(boolean isShowLoading) {
        // Without a network, the no-network view is shown on a white background and no request is
        // made.
        if(!checkNetWork()){
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            return;
        }
        network.setVisibility(View.GONE);
        if(isShowLoading)
            loading.setVisibility(View.VISIBLE);
        presenter.getAnchorTaskList();
    }

    @Override
    public void getAnchorTaskList(AnchorTaskList anchorTaskList, String error) {
        // presenter is nulled in onDestroy, so this drops responses that arrive after the screen
        // is gone.
        if(presenter == null)
            return;
        if(anchorTaskList != null) {
            // The groups are stored rather than bound right away; the list is only shown once
            // progress has been merged in.
            mData = anchorTaskList.data;
            //获取任务进度
            presenter.getAnchorTaskInfo();
        } else {
            fresh.finishRefresh();
            fresh.finishLoadMore();
            empty_gif.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(this, R.mipmap.icon_not_data, R.mipmap.icon_not_data, R.mipmap.icon_not_data, empty_gif);
            tv_loading_error.setText(getApplicationContext().getResources().getString(R.string.temporarily_no_data));
        }
    }

    @Override
    public void getAnchorTaskInfo(AnchorTaskInfo anchorTaskInfo, String error) {
        if(presenter == null)
            return;
        // Both refresh states are ended whether or not info arrived, so the refresh header stops
        // on either outcome.
        fresh.finishRefresh();
        fresh.finishLoadMore();
        if(anchorTaskInfo != null) {
            loading.setVisibility(View.GONE);
            // A task matches an info entry when both periodType and type are equal. For example,
            // an entry with period P and type T updates every task of type T inside group P.
            // Entries that match nothing are ignored, and when several entries match the same
            // task, the last one wins.
            for(AnchorTaskInfo.TaskInfo taskInfo : anchorTaskInfo.data) {
                for (AnchorTaskList.PeriodTypeList periodType : mData) {
                    if(TextUtils.equals(periodType.periodType, taskInfo.periodType)) {
                        for(AnchorTaskList.PeriodTypeList.ChannelTaskList taskList : periodType.taskList) {
                            if(TextUtils.equals(taskList.type, taskInfo.type)) {
                                taskList.processDesc = taskInfo.processDesc;
                                taskList.progress = taskInfo.progress;
                            }
                        }
                    }
                }
            }

            adapter.bindData(true, mData);
        } else {
            empty_gif.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(this, R.mipmap.icon_not_data, R.mipmap.icon_not_data, R.mipmap.icon_not_data, empty_gif);
            tv_loading_error.setText(getApplicationContext().getResources().getString(R.string.temporarily_no_data));
        }
    }
}
