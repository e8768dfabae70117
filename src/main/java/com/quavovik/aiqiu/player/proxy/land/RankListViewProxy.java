/*
 * Shows a two-column grid of hot recommended channels in the landscape player and loads it from
 * the server one page at a time. The constructor inflates the layout and wires the views, but it
 * does not fetch anything. The first request comes from pull-to-refresh or `updatePage`. `getData`
 * asks for page `page` with 50 items: page 1 replaces `mChannelList`, a later page appends to it.
 * Entries whose id matches the channel now playing are then removed before the list goes to the
 * adapter. The same list serves the adapter's rows and the click handler's id lookup.
 */
package com.quavovik.aiqiu.player.proxy.land;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quavovik.aiqiu.player.LandPlayerActivity;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class RankListViewProxy {
    RecyclerView tabView;
    SmartRefreshLayout smartRefresh;
    RelativeLayout network;
    ImageView emptyGif;
    RelativeLayout loading;
    ImageView emptyIv;
    TextView emptyTv;
    RelativeLayout noContent;
    private LandPlayerActivity mOwner;
    private View mContentView;
    /**
     * One-based page number sent as the `p` parameter; refresh and `updatePage` set it back to 1,
     * load-more adds 1.
     */
    private int page = 1;
    private HomeAdapter adapter;

    /**
     * Holds the rows shown by the adapter; on page 1 it is replaced by the response's list object
     * rather than filled in.
     */
    private List<PlayChannel> mChannelList = new ArrayList<>();
    private PlayChannel currentChannel;


    /**
     * Inflates with attachToRoot false, so the caller must add `getContentView()` to a parent
     * itself.
     */
    public RankListViewProxy(LandPlayerActivity owner, PlayChannel currentChannel, ViewGroup viewGroup) {
        mOwner = owner;
        this.currentChannel = currentChannel;
        mContentView = LayoutInflater.from(mOwner).inflate(R.layout.view_player_rank_list_district, viewGroup, false);
        initContentView(mContentView);
    }

    private void initContentView(View view) {
        tabView = (RecyclerView) view.findViewById(R.id.tab_view);
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        network = (RelativeLayout) view.findViewById(R.id.network);
        emptyGif = (ImageView) view.findViewById(R.id.empty_gif);
        loading = (RelativeLayout) view.findViewById(R.id.loading);
        emptyIv = (ImageView) view.findViewById(R.id.empty_iv);
        emptyTv = (TextView) view.findViewById(R.id.empty_tv);
        noContent = (RelativeLayout) view.findViewById(R.id.no_content);

        WaterDropHeader header = new WaterDropHeader(mOwner);
        smartRefresh.setRefreshHeader(header);
        smartRefresh.setRefreshFooter(new ClassicsFooter(mOwner));

        adapter = new HomeAdapter(mOwner);

        tabView.setAdapter(adapter);
        // Two columns, with 3dp of spacing on all sides converted to pixels for the item
        // decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mOwner, 2);
        tabView.setLayoutManager(gridLayoutManager);
        tabView.addItemDecoration(new AllSidesSpacesItemDecoration(ScreenUtil.dip2px(mOwner, 3)));
        Glide.with(mOwner).load(R.mipmap.ic_rice).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(emptyGif);
        // The loading overlay stays up until the first request either succeeds with data or fails.
        loading.setVisibility(View.VISIBLE);
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getData();
        });
        // With load-more disabled the footer does not trigger the listener below, so in this state
        // pages after 1 are never requested.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getData();
        });

        // The position indexes `mChannelList`, the same list passed to `setData`, so a row maps to
        // the channel at that index.
        adapter.setOnItemClickListener(position -> {
            ActivityLauncher.startPlayerLoadingActivity(mOwner, mChannelList.get(position).id);
        });
    }

    /**
     * When no network device is available, only the network view is shown and no request is made;
     * otherwise that view is hidden first.
     */
    private void getData() {
        //无网络
        if (!NetWorkUtil.isNetDeviceAvailable(mOwner)) {
            network.setVisibility(View.VISIBLE);
            return;
        }
        network.setVisibility(View.GONE);
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/recommend/hot"))
                .addParam("p", String.valueOf(page))
                .addParam("size", "50")
                .build().getAsync(new ICallback<HomeListResponse>() {
            @Override
            public void onSuccess(HomeListResponse response) {
                //获取首页频道详情异常
                if (response == null) {
                    return;
                }
                //获取数据成功
                if (response.data != null && response.data.size() >= 0) {
                    // Page 1 replaces the list; for example, pages 1 and 2 of 50 items each leave
                    // 100 entries.
                    if (page == 1) {
                        mChannelList = response.data;
                    } else {
                        mChannelList.addAll(response.data);
                    }
                }
                if (null == mChannelList) {
                    return;
                }
                if (smartRefresh != null) {
                    smartRefresh.finishRefresh();
                    smartRefresh.finishLoadMore();
                }
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }

                // Drops the channel already playing so it is not offered again in the grid.
                for (int i = 0; i < mChannelList.size(); i++) {
                    if (TextUtils.equals(mChannelList.get(i).id, currentChannel.id)) {
                        mChannelList.remove(i);
                    }
                }
                adapter.setData(mChannelList);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On failure the refresh and load-more animations end and the overlay is hidden;
                // the list already shown stays as it was.
                if (smartRefresh != null) {
                    smartRefresh.finishRefresh();
                    smartRefresh.finishLoadMore();
                }
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Restarts from the first page, so the list is replaced rather than appended.
     */
    public void updatePage() {
        page = 1;
        getData();
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Releases the activity reference; after this, `getData` would pass null to `NetWorkUtil`.
     */
    public void destory() {
        mOwner = null;
    }
}
