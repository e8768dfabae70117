/*
 * Shows live rooms that match a keyword in a two-column grid. The keyword comes from the "key"
 * extra that SearchActivity sets; initView fills the search box with it and sends the first query,
 * and later keyboard searches query again on the same screen. Each good response replaces data,
 * binds it to the adapter, shows or hides the empty panel and hides the loading overlay. Cancel
 * returns RESULT_OK so the calling screen closes too, while back and the fork close only this
 * screen.
 */
package com.quavovik.aiqiu.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.common.utils.ScreenUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.GlideRoundTransform;
import com.quavovik.aiqiu.search.bean.SearchRoomResponse;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.util.List;

public class SearchResultActivity extends BaseActivity {

    private static final String TAG = SearchResultActivity.class.getSimpleName();
    ImageView searchBack;
    ImageView searchFork;
    // 搜索编辑框
    EditText searchEdit;
    // 搜索取消文字，返回上一页
    TextView searchCancel;
    LinearLayout searchBc;
    // 搜索页显示搜索结果的recyclerview
    RecyclerView searchAnchor;
    // 搜索结果为空时显示
    RelativeLayout searchEmpty;
    // 无网络时显示
    RelativeLayout network;
    // 有网络时加载中
    RelativeLayout loading;
    // 搜索结果数据
    private List<SearchRoomResponse.DataBean.ItemsBean> data;
    /**
     * Set to null in onDestroy; the request callback checks it to drop responses that arrive after
     * the screen is gone.
     */
    private SearchAdapter adapter;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_search_result);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Only the request callbacks hide this again, so it stays up when there is no network.
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void initView() {
        // Without a network no adapter is created, so a later keyboard search still sends a
        // request but its response is dropped by the null-adapter check.
        if (!checkNetWork()) {
            network.setVisibility(View.VISIBLE);
        } else {
            adapter = new SearchAdapter();
            Bundle bundle = getIntent().getExtras();
            // Needs the launching intent to carry a non-null "key" string; both the extras and the
            // key are used without checks.
            String key = bundle.getString("key");
            searchEdit.setText(key);
            //设置索引位置，编辑框光标置于末尾
            searchEdit.setSelection(key.length());
            searchEdit.clearFocus();
            searchBc.setBackgroundResource(R.drawable.search_bar_bc2);
            // 搜索页显示搜索结果的recyclerview
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            searchAnchor.setLayoutManager(gridLayoutManager);
            searchAnchor.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, holder, view, position) -> {
                // Uses the activity's data list, which getData binds to the adapter, so the
                // position matches the tapped item.
                ActivityLauncher.startPlayerLoadingActivity(this, data.get(position).id);
            });
            getData(key);
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        searchFork.setOnClickListener(this);
        searchCancel.setOnClickListener(this);
        searchBack.setOnClickListener(this);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //每次跳转关闭释放键盘
                dismissSoftKeyboard(this);
                // Trimmed, so a query of only spaces is rejected with the toast.
                String key = searchEdit.getText().toString().trim();
                if (key.isEmpty()) {
                    showToast("搜索内容不能为空!");
                } else {
                    // The loading overlay is not shown again here, so repeat searches update the
                    // grid without it.
                    getData(key);
                }
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (data != null) {
            data.clear();
            data = null;
        }
        adapter = null;
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.search_back:
            // Both close this screen without setting a result, so SearchActivity stays open behind
            // it.
            case R.id.search_fork:
                //返回上一页
                finish();
                break;
            case R.id.search_cancel:
                // SearchActivity closes itself on RESULT_OK, so cancel leaves both screens.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    private void getData(String key){
        // Searches live channels by keyword, tagging the request with from=search.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/search")).addParam("keyword", key)
                .addParam("from", "search").build().getAsync(new ICallback<SearchRoomResponse>() {
            @Override
            public void onSuccess(SearchRoomResponse response) {
                printLog("getData() onSuccess()");
                // 页面已销毁
                if (adapter == null) {
                    return;
                }
                // Only a CODE_OK response with a data body updates the grid; anything else shows
                // the failure toast and keeps the old results.
                if (response.code == Constants.CODE_OK && response.data != null) {
                    if (response.data.items.size() == 0) {
                        searchEmpty.setVisibility(View.VISIBLE);
                    } else {
                        searchEmpty.setVisibility(View.GONE);
                    }
                    if (data != null)
                        data.clear();
                    // The adapter is bound with this same list, and the click handlers read from
                    // data by position.
                    data = response.data.items;
                    if (data != null) {
                        adapter.bindData(true, data);
                    }
                } else {
                    showToast("搜索失败");
                }
                // Hidden on both the good and the failed-code paths, and also in onFail.
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds one room tile: avatar, live badge, titles, a heat count, a cover image with rounded
     * corners and a sport-type badge.
     */
    class SearchAdapter extends BaseRecyclerAdapter<SearchRoomResponse.DataBean.ItemsBean> {

        @Override
        public int bindView(int viewType) {
            return R.layout.layout_live_room_item;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, SearchRoomResponse.DataBean.ItemsBean bean, int position) {
            Context context = holder.itemView.getContext();
            ImageView picIv = holder.obtainView(R.id.anchor_iv);
            ImageView roomPic = holder.obtainView(R.id.live_iv);
            TextView tvLiving = holder.obtainView(R.id.tvRoomLive);
            TextView tvNetName = holder.obtainView(R.id.live_room_title);
            TextView nameTv = holder.obtainView(R.id.live_room_name);
            TextView liveHeat = holder.obtainView(R.id.live_heat);
            TextView liveRoomType = holder.obtainView(R.id.live_room_type);
            if (bean.living) {
                tvLiving.setVisibility(View.VISIBLE);
            } else {
                tvLiving.setVisibility(View.GONE);
            }
            // Shows the default head image while loading and if the load fails.
            ImageLoader.loadNetImage(context, bean.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, picIv);
            // Reads from the activity's data rather than bean; these are the same item because the
            // adapter holds that list.
            tvNetName.setText(data.get(position).uname);
            nameTv.setText(data.get(position).name);

            // Heat under 10000 is shown as is; otherwise it is divided by 10000 and shown with one
            // decimal and the 万 suffix, for example "12345" becomes "1.2万" and "9999" stays
            // "9999". Integer.parseInt needs a whole-number string.
            if (data.get(position).onlinescore != null) {
                int num = Integer.parseInt(data.get(position).onlinescore);
                if (num < 10000) {
                    liveHeat.setText(data.get(position).onlinescore);
                } else {
                    double liveScore = Double.parseDouble(data.get(position).onlinescore);
                    String heat = String.format("%.1f", liveScore / 10000);
                    liveHeat.setText(heat + "万");
                }
            } else {
                liveHeat.setText("");
            }

            // 设置图片圆角
            GlideRoundTransform roundedCorners = new GlideRoundTransform(SearchResultActivity.this,
                    ScreenUtil.dip2px(SearchResultActivity.this, 1.5f));
            // Tapping the cover opens the same player as tapping the tile.
            roomPic.setOnClickListener(v -> ActivityLauncher.startPlayerLoadingActivity(SearchResultActivity.this, data.get(position).id));
            // Both caches are skipped, so each bind loads the cover again; the image is
            // center-cropped first, so the rounded corners apply to the cropped shape.
            Glide.with(SearchResultActivity.this)
                    .load(data.get(position).imageUrl)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)              //禁用磁盘缓存
                    .placeholder(R.mipmap.icon_channel_default)
                    .transform(new MultiTransformation(new CenterCrop(SearchResultActivity.this), roundedCorners))
                    .into(roomPic);
            // Same type-to-badge mapping as on the search screen; null or unknown types hide the
            // badge.
            if ("other".equals(bean.type)) {
                liveRoomType.setText("综合");
                liveRoomType.setBackgroundResource(R.drawable.bg_live_room_type_other);
                liveRoomType.setTextColor(getApplicationContext().getResources().getColor(R.color.live_room_type_other));
                liveRoomType.setVisibility(View.VISIBLE);
            } else if ("basketball".equals(bean.type)) {
                liveRoomType.setText("篮球");
                liveRoomType.setBackgroundResource(R.drawable.bg_live_room_type_basketball);
                liveRoomType.setTextColor(getApplicationContext().getResources().getColor(R.color.live_room_type_basketball));
                liveRoomType.setVisibility(View.VISIBLE);
            } else if ("football".equals(bean.type)) {
                liveRoomType.setText("足球");
                liveRoomType.setBackgroundResource(R.drawable.bg_live_room_type_football);
                liveRoomType.setTextColor(getApplicationContext().getResources().getColor(R.color.live_room_type_football));
                liveRoomType.setVisibility(View.VISIBLE);
            } else {
                liveRoomType.setVisibility(View.GONE);
            }
        }
    }

    private void printLog(String content){
    }
}
