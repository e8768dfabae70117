/*
 * Shows the anchor's paged list of muted users and lets the anchor mute or unmute a user, either
 * from that list or from a fan keyword search. Muted users load through initData into the adapter,
 * and searchFans replaces that content with search hits. Each row button either calls setForbid
 * directly with type "0" or opens a duration picker whose confirm button calls setForbid with the
 * chosen code. The clicked row position is kept in forbidIndex and the picked code in forbidCode,
 * so the popup's later confirm click can use them. Each successful setForbid reloads page 1 of the
 * muted list.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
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
import com.quavovik.aiqiu.custom.view.pickerscrollview.CommonPopWindow;
import com.quavovik.aiqiu.custom.view.pickerscrollview.PickerBean;
import com.quavovik.aiqiu.custom.view.pickerscrollview.PickerScrollView;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.bean.RoomForbidResponse;
import com.quavovik.aiqiu.mine.anchor.bean.RoomFordidChannel;
import com.quavovik.aiqiu.mine.anchor.bean.SearchFansBean;
import com.quavovik.aiqiu.mine.anchor.bean.SearchFansResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播中心-禁言名单界面
 */
public class AnchorRoomAdminSetActivity extends BaseActivity implements CommonPopWindow.ViewClickListener{

    private static final String TAG = AnchorRoomAdminSetActivity.class.getSimpleName();

    @BindView(R.id.room_forbid)
    RecyclerView roomForbid;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search_fork)
    ImageView searchFork;
    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * Set to null in onDestroy, and the network callbacks return early when it is null, so
     * responses that arrive after the screen is gone touch no views.
     */
    private RoomFordidAdapter adapter;
    /**
     * One-based page number sent as "p". It is reset to 1 on pull-to-refresh, on clearing or
     * emptying the search, and after a successful setForbid, and incremented before each load-more
     * request.
     */
    private int page = 1;
    /**
     * Muted users loaded so far across pages. The adapter also scans it to decide whether a row
     * shows 解除 or 禁言, even while search results are displayed.
     */
    private List<RoomFordidChannel> roomFordidChannels = new ArrayList<>();
    /**
     * Search hits converted to rows. It is cleared and refilled on every search that returns at
     * least one result.
     */
    private List<RoomFordidChannel> searchFans = new ArrayList<>();
    /**
     * Adapter position of the last tapped row button, read later when the duration popup's confirm
     * button is pressed.
     */
    private int forbidIndex;
    /**
     * Code of the currently selected duration. It is reset to the first picker entry's code each
     * time the popup content is built.
     */
    private String forbidCode;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_room_admin_set);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("禁言名单");
    }

    @Override
    public void initView() {
        searchEdit.setHint("添加禁言或解除禁言");
        adapter = new RoomFordidAdapter();
        roomForbid.setLayoutManager(new LinearLayoutManager(this));
        roomForbid.setAdapter(adapter);
        // The tag was set in onBindHolder: "0" means the row is already muted, so unmute at once;
        // "1" means choose a duration first. Example: tapping 禁言 on row 3 stores 3 here, and
        // picking 1小时 then confirming calls setForbid(3, "7").
        adapter.setOnItemChildClickListener((adapter, holder, view, position) -> {
            forbidIndex = position;
            String type = (String) view.getTag();
            if ("0".equals(type)) {
                setForbid(position, "0");
            } else if ("1".equals(type)) {
                showForbidDurationPopup(view);
            }
        });
        smartRefresh.setRefreshHeader(new WaterDropHeader(this));
        smartRefresh.setRefreshFooter(new BallPulseFooter(this));
        // Pull-to-refresh starts over from page 1, and initData then replaces the list instead of
        // appending.
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initData();
        });
        // Load-more bumps the page before requesting, so the second page is requested as p=2 with
        // size 20 and its results are appended.
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            initData();
        });
        initData();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        searchFork.setOnClickListener(this);
        // Only the keyboard's search action is consumed. Returning false for other actions leaves
        // their default handling in place.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                dismissSoftKeyboard(this);//隐藏键盘
                String fansName = searchEdit.getText().toString().trim();
                // Searching with blank text returns to the muted list from page 1 instead of
                // sending an empty keyword.
                if (fansName.isEmpty()) {
                    page = 1;
                    initData();
                } else {
                    searchFans(fansName);
                }
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lists and adapter are dropped here; pending callbacks then see a null adapter and stop
        // before binding.
        page = 1;
        forbidIndex = 0;
        forbidCode = null;
        if (roomFordidChannels != null) {
            roomFordidChannels.clear();
            roomFordidChannels = null;
        }
        if (searchFans != null) {
            searchFans.clear();
            searchFans = null;
        }
        adapter = null;
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // The clear icon empties the search box and goes back to page 1 of the muted list.
            case R.id.search_fork:
                searchEdit.setText("");
                page = 1;
                initData();
                break;
        }
    }

    /**
     * 显示禁言时长选择弹窗
     *
     * @param view 弹窗的锚点视图
     */
    private void showForbidDurationPopup(View view) {
        //设置window的布局和效果等
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The popup spans the full width and 30% of the screen height, e.g. 1920 px gives
        // Math.round(576.0) = 576 px.
        int deviceHeight = displayMetrics.heightPixels;
        CommonPopWindow.newBuilder()
                .setView(R.layout.pop_picker_selector_bottom)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(deviceHeight * 0.3f))
                .setViewOnClickListener(this)//设置监听
                .setBackgroundDarkEnable(true)//设置背景是否变暗
                .setBackgroundAlpha(0.7f)//设置背景透明度
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(this)
                .showAsBottom(view);
    }

    @Override
    public void getChildView(PopupWindow mPopWindow, View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pop_picker_selector_bottom:
                // The confirm and cancel buttons and the picker are looked up in the popup layout;
                // confirm is the view with id img_guanbi.
                TextView mTvConfirm = view.findViewById(R.id.img_guanbi);
                TextView mTvCancel = view.findViewById(R.id.img_cancel);
                PickerScrollView pickerView = view.findViewById(R.id.address);
                // Each entry pairs a label with the code string that setForbid sends as
                // forbidType.
                List<PickerBean> data = new ArrayList<>();
                data.add(new PickerBean("10分钟", "5"));
                data.add(new PickerBean("30分钟", "6"));
                data.add(new PickerBean("1小时", "7"));
                data.add(new PickerBean("24小时", "1"));
                data.add(new PickerBean("3天", "8"));
                data.add(new PickerBean("7天", "2"));
                data.add(new PickerBean("30天", "3"));
                data.add(new PickerBean("6个月", "9"));
                data.add(new PickerBean("永久(20年)", "4"));
                pickerView.setData(data);
                pickerView.setSelected(0);
                // Preselects the first entry, so confirming without scrolling sends "5" (10分钟).
                forbidCode = data.get(0).code;
                pickerView.setOnSelectListener(pickers -> forbidCode = pickers.code);
                mTvCancel.setOnClickListener(v -> mPopWindow.dismiss());
                // Confirm closes the popup and then mutes the row saved in forbidIndex with the
                // code last picked.
                mTvConfirm.setOnClickListener(v -> {
                    mPopWindow.dismiss();
                    setForbid(forbidIndex, forbidCode);
                });
                break;
        }
    }

    /**
     * 分页加载禁言列表
     */
    private void initData() {
        // Requests one page of muted users, 20 per page, for the current page value.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/user/forbid/list"))
                .addParam("p", String.valueOf(page))
                .addParam("size", "20")
                .build()
                .getAsync(new ICallback<RoomForbidResponse>() {

                    @Override
                    public void onSuccess(RoomForbidResponse response) {
                        printLog("initData() onSuccess()");
                        if (adapter == null) {
                            return;
                        }
                        if (response.code == Constants.CODE_OK) {
                            // Page 1 replaces the list with the response's data list. An empty or
                            // null result shows the empty view.
                            if (page == 1) {
                                if (response.data != null) {
                                    roomFordidChannels = response.data;
                                    adapter.bindData(true, roomFordidChannels);
                                    if (roomFordidChannels.size() < 1) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Later pages append to the list and rebind all of it; the empty
                                // view is left as it was.
                                if (response.data != null) {
                                    roomFordidChannels.addAll(response.data);
                                    adapter.bindData(true, roomFordidChannels);
                                }
                            }
                        }
                        // Both finish calls are made because this one callback serves refresh and
                        // load-more alike.
                        if (smartRefresh != null) {
                            smartRefresh.finishRefresh();
                            smartRefresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("initData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        if (smartRefresh != null) {
                            smartRefresh.finishRefresh();
                            smartRefresh.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * 按关键字搜索粉丝
     */
    private void searchFans(String fansName) {
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/follow/searchfans"))
                .addParam("keyword", fansName)
                .build()
                .getAsync(new ICallback<SearchFansResponse>() {
                    @Override
                    public void onSuccess(SearchFansResponse response) {
                        printLog("searchFans() onSuccess()");
                        if (adapter == null) {
                            return;
                        }
                        // Each hit becomes a row whose cid is the logged-in account's uid, which
                        // setForbid then sends as channelId.
                        if (response != null && response.data != null && response.data.size() >= 1) {
                            if (searchFans != null) {
                                searchFans.clear();
                            }
                            for (SearchFansBean bean : response.data) {
                                RoomFordidChannel roomFordidChannel = new RoomFordidChannel();
                                roomFordidChannel.uid = bean.id;
                                roomFordidChannel.avatarUrl = bean.avatarUrl;
                                roomFordidChannel.uname = bean.uname;
                                roomFordidChannel.cid = AccountManager.getInstance().getUid();
                                searchFans.add(roomFordidChannel);
                            }
                            adapter.bindData(true, searchFans);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            // No hits, or a null response, clears the shown rows by binding null
                            // and shows the empty view. A failed request leaves the current rows
                            // as they are.
                            adapter.bindData(true, null);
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
     * 设置或解除禁言
     */
    private void setForbid(int position, String forbidType) {
        // The position indexes the adapter's current data, which is either the muted list or the
        // search results, whichever was bound last.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/user/forbid/user"))
                .addParam("beForbidUid", adapter.getData().get(position).uid)
                .addParam("channelId", adapter.getData().get(position).cid)
                .addParam("forbidType", forbidType)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        printLog("setForbid() onSuccess()");
                        // On success the muted list reloads from page 1. Because initData binds
                        // the muted list, this also leaves search mode.
                        if (response != null && response.code == Constants.CODE_OK) {
                            page = 1;
                            initData();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("setForbid() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    }
                });
    }

    class RoomFordidAdapter extends BaseRecyclerAdapter<RoomFordidChannel> {

        @Override
        public void onBindHolder(BaseViewHolder holder, RoomFordidChannel roomFordidChannel, int position) {
            CircleImageView headImage = holder.obtainView(R.id.head_image);
            TextView adminName = holder.obtainView(R.id.admin_name);
            TextView adminUid = holder.obtainView(R.id.admin_uid);
            TextView adminSet = holder.obtainView(R.id.admin_set);

            // Routes clicks on the row button to the item-child listener set in initView.
            holder.bindChildClick(adminSet);

            // A row counts as muted when its uid matches any loaded muted entry, so a search hit
            // already on the list shows 解除 and unmutes on tap.
            boolean isForbid = false;
            for (RoomFordidChannel forbidChannel : roomFordidChannels) {
                if (TextUtils.equals(roomFordidChannel.uid, forbidChannel.uid)) {
                    isForbid = true;
                }
            }
            if (isForbid) {
                adminSet.setText("解除");
                adminSet.setTag("0");
            } else {
                adminSet.setText("禁言");
                adminSet.setTag("1");
            }

            adminName.setText(roomFordidChannel.uname);
            // The end time line appears only when the entry has one. Search hits are built without
            // forbidEndTime, so their line stays blank.
            if (!TextUtils.isEmpty(roomFordidChannel.forbidEndTime)) {
                adminUid.setText(String.format("禁言至：%s", roomFordidChannel.forbidEndTime));
            } else {
                adminUid.setText("");
            }
            ImageLoader.loadNetImage(AnchorRoomAdminSetActivity.this, roomFordidChannel.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, headImage);
        }

        @Override
        public int bindView(int viewType) {
            return R.layout.item_room_administrators;
        }
    }

    private void printLog(String msg) {
    }
}
