/*
 * Lets an anchor view, appoint and relieve room administrators by swapping one RecyclerView
 * between two adapters: RoomManageAdapter for the paged admin list and RoomManageSearchAdapter for
 * fan search results. initData loads admin pages of 20 into roomManageChannels, and the shared
 * page counter is reset by refresh and raised by load-more. searchFans fills searchFans and shows
 * the search adapter instead. Appointing reloads the admin list from page 1, while relieving
 * removes the entry locally. Search rows read roomManageChannels to mark existing admins, and
 * onDestroy nulls adapters and lists so late callbacks stop early.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.mine.anchor.bean.RoomManageChannel;
import com.quavovik.aiqiu.mine.anchor.bean.RoomManageResponse;
import com.quavovik.aiqiu.mine.anchor.bean.SearchFansBean;
import com.quavovik.aiqiu.mine.anchor.bean.SearchFansResponse;
import com.quavovik.aiqiu.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorRoomAdministratorsActivity extends BaseActivity {

    private static final String TAG = AnchorRoomAdministratorsActivity.class.getSimpleName();

    /**
     * View fields are package-private so ButterKnife.bind in setContentLayout can fill them; they
     * are null before that runs.
     */
    EditText searchEdit;
    ImageView searchFork;
    RecyclerView roomAdministrators;
    SmartRefreshLayout smartRefresh;
    TextView emptyView;
    /**
     * Next admin-list page to request, counted from 1; any value above 1 makes initData append
     * rather than replace.
     */
    private int page = 1;
    private RoomManageAdapter adapter;
    private RoomManageSearchAdapter searchAdapter;
    /**
     * Admin entries loaded so far across pages; indexes match the admin adapter rows, which
     * relieveAdmin relies on when it removes by position.
     */
    private List<RoomManageChannel> roomManageChannels;
    /**
     * Latest non-empty fan search result; row positions from the search adapter index into it.
     */
    private List<SearchFansBean> searchFans;

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_room_administrators);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("房间管理员");
    }

    @Override
    public void initView() {
        // Only the admin adapter is attached at first; the request callbacks later swap adapters
        // with setAdapter.
        adapter = new RoomManageAdapter();
        searchAdapter = new RoomManageSearchAdapter();
        roomAdministrators.setLayoutManager(new LinearLayoutManager(this));
        roomAdministrators.setAdapter(adapter);
        // Child clicks come from the admin_set view bound in RoomManageAdapter, so the row
        // position is also the index into roomManageChannels that relieveAdmin needs.
        adapter.setOnItemChildClickListener((baseRecyclerAdapter, baseViewHolder, view, position) -> {
            if (roomManageChannels != null && roomManageChannels.get(position) != null) {
                relieveAdmin(roomManageChannels.get(position).uid, position);
            }
        });
        // Tag "0": fan is not an admin yet, "1": fan is already an admin
        searchAdapter.setOnItemChildClickListener((baseRecyclerAdapter, baseViewHolder, view, position) -> {
            String state = (String) view.getTag();
            if ("0".equals(state)) {
                appointAdmin(searchFans.get(position).id, position);
            } else if ("1".equals(state)) {
                // A search row position does not index the admin list, so the admin is found by
                // comparing the fan id with each channel uid; with no match nothing is sent.
                if (roomManageChannels != null && searchFans != null) {
                    String uid = searchFans.get(position).id;
                    for (int index = 0; index < roomManageChannels.size(); index++) {
                        RoomManageChannel channel = roomManageChannels.get(index);
                        if (channel != null && uid != null && uid.equals(channel.uid)) {
                            relieveAdmin(uid, index);
                            break;
                        }
                    }
                }
            }
        });
        smartRefresh.setRefreshHeader(new WaterDropHeader(this));
        smartRefresh.setRefreshFooter(new BallPulseFooter(this));
        // Refresh restarts at page 1 so initData replaces the list; load-more bumps page first,
        // e.g. from 2 to 3, so the request asks for p=3 and the results are appended.
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initData();
        });
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            initData();
        });
        initData();
    }

    @Override
    public void dealLogicAfterInitView() {
        searchFork.setOnClickListener(this);
        // A keyboard search with a keyword that is blank after trimming goes back to the admin
        // list from page 1 instead of searching; only the search action is consumed.
        searchEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                dismissSoftKeyboard(AnchorRoomAdministratorsActivity.this);
                String keyword = searchEdit.getText().toString().trim();
                if (keyword.isEmpty()) {
                    page = 1;
                    initData();
                } else {
                    searchFans(keyword);
                }
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page = 1;
        // The success callbacks of initData and searchFans check these adapters for null, so
        // responses arriving after destroy return before touching views.
        adapter = null;
        searchAdapter=null;
        if (roomManageChannels != null) {
            roomManageChannels.clear();
            roomManageChannels = null;
        }
        if (searchFans != null) {
            searchFans.clear();
            searchFans = null;
        }

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.search_fork:
                // Clearing the search box also restores the admin list from page 1.
                searchEdit.setText("");
                page = 1;
                initData();
                break;
        }
    }

    private void initData() {
        // Requests page p with a fixed size of 20; the same URL is posted to with an operator
        // parameter for appointing and relieving.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/room/managers"))
                .addParam("p", String.valueOf(page))
                .addParam("size", "20")
                .build().getAsync(new ICallback<RoomManageResponse>() {
            @Override
            public void onSuccess(RoomManageResponse data) {
                printLog("initData() onSuccess()");
                if (adapter == null) {
                    return;
                }
                // When the code isn't OK or data is missing the list is left as is, but the
                // refresh indicators below are still stopped.
                if (data.code == Constants.CODE_OK && data.data != null) {
                    // Page 1 replaces the list with the response; an empty response shows
                    // emptyView, otherwise it is hidden.
                    if (page == 1) {
                        roomManageChannels = data.data;
                        adapter.bindData(true, roomManageChannels);
                        if (roomManageChannels != null && roomManageChannels.size() < 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages append, creating the list if no first page was stored.
                        if (roomManageChannels == null) {
                            roomManageChannels = new ArrayList<RoomManageChannel>();
                        }
                        roomManageChannels.addAll(data.data);
                        adapter.bindData(true, roomManageChannels);
                    }
                    // Re-attaching the admin adapter switches the view back if search results were
                    // on screen.
                    roomAdministrators.setAdapter(adapter);
                }
                // Both finish calls run because the callback doesn't know whether a refresh, a
                // load-more or a direct call started this request.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("initData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }
        });

    }

    private void appointAdmin(String id, int position) {
        // Operator "0" appoints the given user id as admin.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/room/managers"))
                .addParam("operator", "0")
                .addParam("uid", id)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                printLog("appointAdmin() onSuccess()");
                // On success the admin list is reloaded from page 1, which also replaces any
                // search results on screen with the admin list.
                if (data != null && data.code == Constants.CODE_OK) {
                    page = 1;
                    initData();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("appointAdmin() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });

    }

    private void relieveAdmin(String id, int position) {
        // Operator "1" relieves the admin; position must be that user's index in
        // roomManageChannels.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/room/managers"))
                .addParam("operator", "1")
                .addParam("uid", id)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                printLog("relieveAdmin() onSuccess()");
                if (data != null && data.code == Constants.CODE_OK) {
                    // The entry is removed locally instead of refetching, e.g. removing index 2
                    // from a 3-item list leaves 2 rows, and removing the last one shows emptyView;
                    // the admin adapter is re-attached, replacing any search view.
                    if (roomManageChannels != null) {
                        roomManageChannels.remove(position);
                        adapter.bindData(true, roomManageChannels);
                        roomAdministrators.setAdapter(adapter);
                        if (roomManageChannels.size() < 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("relieveAdmin() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    private void searchFans(String keyWord) {
        // One unpaged GET with the keyword.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/follow/searchfans"))
                .addParam("keyword", keyWord)
                .build().getAsync(new ICallback<SearchFansResponse>() {
            @Override
            public void onSuccess(SearchFansResponse data) {
                printLog("searchFans() onSuccess()");
                if (searchAdapter == null) {
                    return;
                }
                // A non-empty result replaces searchFans and shows the search adapter; an empty or
                // missing result binds no rows and shows emptyView, leaving the earlier searchFans
                // list in place.
                if (data != null && data.data != null && data.data.size() >= 1) {
                    searchFans = data.data;
                    searchAdapter.bindData(true, searchFans);
                    roomAdministrators.setAdapter(searchAdapter);
                    emptyView.setVisibility(View.GONE);
                } else {
                    searchAdapter.bindData(true, null);
                    roomAdministrators.setAdapter(searchAdapter);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("searchFans() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * Admin rows: the admin_uid view shows the appointment time from createTime, and admin_set is
     * the child-click target that leads to relieveAdmin.
     */
    class RoomManageAdapter extends BaseRecyclerAdapter<RoomManageChannel> {

        @Override
        public void onBindHolder(final BaseViewHolder holder, RoomManageChannel data, final int position) {
            CircleImageView adminHead = holder.obtainView(R.id.head_image);
            TextView adminName = holder.obtainView(R.id.admin_name);
            TextView adminTime = holder.obtainView(R.id.admin_uid);
            TextView adminSet = holder.obtainView(R.id.admin_set);
            holder.bindChildClick(adminSet);
            adminName.setText(data.name);
            adminTime.setText("任命时间：" + TimeUtils.formatMonthDayTime(data.createTime));
            loadNetImage(data.avatar, adminHead);
        }

        @Override
        public int bindView(int viewType) {
            return R.layout.item_room_administrators;
        }
    }

    class RoomManageSearchAdapter extends BaseRecyclerAdapter<SearchFansBean> {

        @Override
        public void onBindHolder(final BaseViewHolder holder, SearchFansBean data, final int position) {
            CircleImageView adminHead = holder.obtainView(R.id.head_image);
            TextView adminName = holder.obtainView(R.id.admin_name);
            TextView adminUid = holder.obtainView(R.id.admin_uid);
            TextView adminSet = holder.obtainView(R.id.admin_set);
            holder.bindChildClick(adminSet);
            // Admin status comes from matching the fan id against the admin pages loaded so far;
            // the loop has no break, so with duplicate uids the last match supplies the
            // appointment time.
            boolean isManage = false;
            RoomManageChannel manageChannel = null;
            if (roomManageChannels != null) {
                for (RoomManageChannel channel : roomManageChannels) {
                    if (data.id.equals(channel.uid)) {
                        isManage = true;
                        manageChannel = channel;
                    }
                }
            }
            // The tag written here ("1" admin, "0" not) is what the search click handler reads to
            // choose relieve or appoint.
            if (isManage) {
                adminUid.setVisibility(View.VISIBLE);
                if (manageChannel != null) {
                    adminUid.setText("任命时间：" + TimeUtils.formatMonthDayTime(manageChannel.createTime));
                }
                adminSet.setText("解除");
                adminSet.setTag("1");
            } else {
                adminUid.setVisibility(View.GONE);
                adminSet.setText("任命");
                adminSet.setTag("0");
            }
            adminName.setText(data.uname);
            loadNetImage(data.avatarUrl, adminHead);
        }

        @Override
        public int bindView(int viewType) {
            return R.layout.item_room_administrators;
        }
    }

    /**
     * Passes ic_default_head for both drawable arguments of ImageLoader.loadNetImage.
     */
    private void loadNetImage(String url, ImageView imageView) {
        ImageLoader.loadNetImage(this, url, R.drawable.ic_default_head, R.drawable.ic_default_head, imageView);
    }

    private void printLog(String msg) {
    }
}
