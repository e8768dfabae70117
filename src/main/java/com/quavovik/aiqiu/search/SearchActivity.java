/*
 * Search entry screen: it shows a list of hot live channels under a search box. The views are
 * bound in setContentLayout, initView wires the click listeners and the adapter, and
 * dealLogicAfterInitView checks the network, starts the hot-channel request and installs the
 * keyboard search handler. A non-empty query opens SearchResultActivity for a result, and this
 * screen closes itself when that one returns RESULT_OK. The field data holds the last loaded
 * channel list, which both the request callback and the row click handler use.
 */
package com.quavovik.aiqiu.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.home.bean.HomeListResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.util.List;

public class SearchActivity extends BaseActivity {

    ImageView searchBack;
    ImageView searchFork;
    EditText searchEdit;
    TextView searchCancel;
    TextView tvHotAnchorChange;
    LinearLayout searchBc;
    RecyclerView hotAnchor;
    RelativeLayout loading;
    RelativeLayout network;

    /**
     * The list from the last non-empty hot-channel response; row clicks index into it, so it must
     * be the same list the adapter was bound with.
     */
    private List<PlayChannel> data;
    private SearchAnchorAdapter anchorAdapter;
    private static final String TAG = SearchActivity.class.getSimpleName();

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_search);
        // Must follow setContainerView, because the bindings look up views in the layout that was
        // just set.
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void initView() {
        // The overlay is hidden in dealLogicAfterInitView right after the request starts, and it
        // stays visible when there is no network.
        loading.setVisibility(View.VISIBLE);
        searchBc.setBackgroundResource(R.drawable.search_bar_bc2);
        // The activity itself is the listener for all four views, and onClickEvent tells them
        // apart by view id.
        searchCancel.setOnClickListener(this);
        searchFork.setOnClickListener(this);
        searchBack.setOnClickListener(this);
        tvHotAnchorChange.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        anchorAdapter = new SearchAnchorAdapter();
        anchorAdapter.setOnItemClickListener((adapter, holder, view, position) -> {
            // The position maps straight into data because getData binds the adapter with that
            // same list.
            ActivityLauncher.startPlayerLoadingActivity(this, data.get(position).id);
        });
        hotAnchor.setLayoutManager(linearLayoutManager);
        hotAnchor.setAdapter(anchorAdapter);
    }

    /**
     * Binds each hot channel's avatar, name, notice, follow count and a sport-type badge into one
     * row.
     */
    class SearchAnchorAdapter extends BaseRecyclerAdapter<PlayChannel> {

        @Override
        public int bindView(int viewType) {
            return R.layout.item_search_anchor_layout;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, PlayChannel playChannel, final int position) {
            Context context = holder.itemView.getContext();
            holder.bindChildClick(R.id.anchor_follow);
            CircleImageView anchorIv = holder.obtainView(R.id.anchor_iv);
            TextView anchorName = holder.obtainView(R.id.anchor_name);
            TextView anchorDesc = holder.obtainView(R.id.anchor_desc);
            TextView tvType = holder.obtainView(R.id.tv_type);
            TextView followCount = holder.obtainView(R.id.tvSearchFollowCount);
            Glide.with(SearchActivity.this).load(playChannel.avatarUrl).into(anchorIv);
            anchorName.setText(playChannel.uname);
            anchorDesc.setText(playChannel.notice);
            followCount.setText(playChannel.followCount);
            // The literal is on the left, so a null type reaches the else branch without an
            // exception; any type other than the three known ones hides the badge.
            if ("other".equals(playChannel.type)) {
                tvType.setText("综合");
                tvType.setBackgroundResource(R.drawable.bg_live_room_type_other);
                tvType.setTextColor(context.getApplicationContext().getResources().getColor(R.color.live_room_type_other));
                tvType.setVisibility(View.VISIBLE);
            } else if ("basketball".equals(playChannel.type)) {
                tvType.setText("篮球");
                tvType.setBackgroundResource(R.drawable.bg_live_room_type_basketball);
                tvType.setTextColor(context.getApplicationContext().getResources().getColor(R.color.live_room_type_basketball));
                tvType.setVisibility(View.VISIBLE);
            } else if ("football".equals(playChannel.type)) {
                tvType.setText("足球");
                tvType.setBackgroundResource(R.drawable.bg_live_room_type_football);
                tvType.setTextColor(context.getApplicationContext().getResources().getColor(R.color.live_room_type_football));
                tvType.setVisibility(View.VISIBLE);
            } else {
                tvType.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        // Without a network the screen returns early: there is no request and no search handler,
        // and the network panel covers the page on a white background.
        if (!checkNetWork()) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            return;
        }
        // The request is asynchronous, so the loading overlay is hidden at once rather than when
        // the list arrives.
        getData();
        loading.setVisibility(View.GONE);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //每次跳转关闭释放键盘
                dismissSoftKeyboard(this);
                // Trimming makes input of only spaces count as empty; for example "  " becomes ""
                // and shows the toast.
                String key = searchEdit.getText().toString().trim();
                if (key.isEmpty()) {
                    showToast("搜索内容不能为空!");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    //清空搜索栏key值
                    searchEdit.setText("");
                    openActivityForResult(SearchResultActivity.class, bundle, SKIP_TO_RESULT);
                }
                // Returning true consumes the search action; other editor actions return false and
                // get default handling.
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request callback checks for a null adapter, so a response that arrives after destroy
        // is dropped.
        anchorAdapter = null;
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.search_fork:
                //清空搜索栏key值
                searchEdit.setText("");
                break;
            case R.id.search_cancel:
            case R.id.search_back:
                finish();
                break;
            case R.id.tvHotAnchorChange:
                // The refresh sends the same request as the first load, page 1 with size 50.
                getData();
                break;
            default:
                break;
        }
    }

    private void getData(){
        // Requests page 1 of the hot channels, at most 50 entries, and handles the result on the
        // callback.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/recommend/hot")).addParam("p", "1")
                .addParam("size", "50").build().getAsync(new ICallback<HomeListResponse>() {
            @Override
            public void onSuccess(HomeListResponse response) {
                printLog("getData() onSuccess()");
                // 页面已销毁
                if (anchorAdapter == null) {
                    return;
                }
                if (response == null){
                    printLog("getData() onSuccess() response == null");
                    return;
                }
                // An empty or missing list is ignored, so the rows already shown stay in place.
                if (response.data == null || response.data.size() <= 0){
                    printLog("getData() onSuccess() response.data == null || response.data.size() <= 0");
                    return;
                }
                data = response.data;
                anchorAdapter.bindData(true, data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * Request code passed to openActivityForResult and matched in onActivityResult.
     */
    private final static int SKIP_TO_RESULT = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SKIP_TO_RESULT:
                // SearchResultActivity sets RESULT_OK only from its cancel text, so cancel closes
                // both screens; back or the fork there leave this screen open.
                if(resultCode == RESULT_OK){
                    SearchActivity.this.finish();
                }
                break;
        }
    }

    private void printLog(String content){
    }
}
