/*
 * Lists the anchor's past live sessions in a RecyclerView with pull-to-refresh and load-more
 * paging. getData requests the current page, 20 items at a time, from the records endpoint.
 * Refresh resets page to 1 and load-more increments it, each before calling getData. Results
 * accumulate in recordChannelList, which is cleared only when page 1 arrives, and the adapter is
 * rebound to the whole list on each merge. onDestroy nulls the adapter, and the success callback
 * checks for that first, so replies landing after the screen is gone are dropped.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.mine.anchor.bean.LiveRecordChannel;
import com.quavovik.aiqiu.mine.anchor.bean.LiveRecordResponse;
import com.quavovik.aiqiu.utils.StringConvertUtil;
import com.quavovik.aiqiu.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorLiveRecordActivity extends BaseActivity {

    private static final String TAG = AnchorLiveRecordActivity.class.getSimpleName();

    @BindView(R.id.live_record)
    RecyclerView liveRecord;
    TextView emptyView;

    SmartRefreshLayout smartRefresh;

    private LiveRecordAdapter adapter;

    /**
     * Page number sent as p; starts at 1 and is reset to 1 on refresh and in onDestroy.
     */
    private int page = 1;

    /**
     * All pages loaded so far, in arrival order; the adapter draws from it and the divider check
     * reads its size.
     */
    private List<LiveRecordChannel> recordChannelList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_live_record);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitleText(getApplicationContext().getResources().getString(R.string.anchor_record_words));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // Adapter and layout manager are attached before the first getData, so the first reply has
        // somewhere to bind into.
        adapter = new LiveRecordAdapter();
        liveRecord.setLayoutManager(new LinearLayoutManager(this));
        liveRecord.setAdapter(adapter);

        smartRefresh.setRefreshHeader(new WaterDropHeader(this));
        smartRefresh.setRefreshFooter(new BallPulseFooter(this));
        // Pull-down starts over from page 1, so the next successful reply replaces the list
        // instead of appending to it.
        smartRefresh.setOnRefreshListener(layout -> {
            page = 1;
            getData();
        });
        // Load-more asks for the following page, and its rows are appended after those already
        // shown.
        smartRefresh.setOnLoadMoreListener(layout -> {
            page++;
            getData();
        });

        getData();
    }
    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page = 1;
        adapter = null;
        if (recordChannelList != null) {
            recordChannelList.clear();
            recordChannelList = null;
        }
    }

    private void getData() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/records"))
                .addParam("p", String.valueOf(page))
                .addParam("size", "20")
                .build()
                .getAsync(new ICallback<LiveRecordResponse>() {
                    @Override
                    public void onSuccess(LiveRecordResponse response) {
                        printLog("getData() onSuccess()");
                        // Stops a late reply from touching a destroyed screen, since onDestroy
                        // nulls both the adapter and the list.
                        if (adapter == null) {
                            return;
                        }
                        // Only a reply with CODE_OK and a non-null list is merged; e.g. page 3
                        // carrying 20 rows grows a 40-row list to 60.
                        if (response.code == Constants.CODE_OK && response.data != null && response.data.records != null
                                && response.data.records.list != null) {
                            if (page == 1) {
                                recordChannelList.clear();
                            }
                            recordChannelList.addAll(response.data.records.list);
                            adapter.bindData(true, recordChannelList);
                            // The empty view follows the merged list, so an empty later page still
                            // leaves it hidden when earlier pages had rows.
                            if (adapter.getData().size() < 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }else if (page == 1 && (response.data == null || response.data.records == null
                                || response.data.records.list == null)) {
                            // Reached when the reply was not merged: on page 1 with data, records
                            // or list missing the empty view is shown, while a non-OK reply that
                            // still carries a list changes nothing.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // Both indicators are finished on every success path that gets this far,
                        // whichever gesture started the request.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        // On failure the list and the empty view are left untouched; only the
                        // refresh and load-more indicators stop.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * Declared as an inner class, so it can read the activity's recordChannelList for the divider
     * check.
     */
    class LiveRecordAdapter extends BaseRecyclerAdapter<LiveRecordChannel> {

        @Override
        public int bindView(int viewType) {
            return R.layout.item_live_record;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, LiveRecordChannel data, int position) {
            TextView uvView = holder.obtainView(R.id.uv);
            TextView timeView = holder.obtainView(R.id.time);
            TextView addView = holder.obtainView(R.id.add);
            TextView durationView = holder.obtainView(R.id.duration);
            //分割线显示与否
            View divider = holder.obtainView(R.id.divider);
            // The divider is hidden only under the row at the last index of the whole accumulated
            // list.
            if (position == recordChannelList.size() - 1) {
                divider.setVisibility(View.GONE);
            }else {
                divider.setVisibility(View.VISIBLE);
            }
            // duration is read as seconds: above 60 it shows whole minutes by integer division,
            // e.g. 125 gives 2分钟; 60 or less stays in seconds, e.g. 60 gives 60秒.
            if (StringConvertUtil.parseStringToLong(data.duration) > 60L){
                durationView.setText(String.format("直播时长: %d分钟", StringConvertUtil.parseStringToLong(data.duration) / 60L));
            }else {
                durationView.setText(String.format("直播时长: %d秒", StringConvertUtil.parseStringToLong(data.duration)));
            }
            // startTime goes through TimeUtils.formatMonthDayTime, while uv and followCount are
            // shown as received.
            timeView.setText(String.format("开始时间: %s", TimeUtils.formatMonthDayTime(data.startTime)));
            uvView.setText(String.format("在线观看: %s人", data.uv));
            addView.setText(String.format("新增粉丝: %s人", data.followCount));
        }

    }


    private void printLog(String msg) {
    }
}
