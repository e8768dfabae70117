/*
 * Builds the contribution ranking panel for one channel: a pull-to-refresh list of gift givers
 * with a day/week toggle header and a hint footer, filled from the ranking query endpoint. The
 * constructor inflates the layout under whatever activity ActivityUtils reports on top, wires the
 * views and selects the day tab. Within this class, data loads through getNameListData, triggered
 * by pull-to-refresh or by tapping a toggle. The toggles write the static rankingType, which
 * getNameListData sends as timeType, so the selected tab decides which ranking is fetched. Each
 * request shows or hides the no-network, loading and no-content overlays around the list.
 */
package com.quavovik.aiqiu.player.proxy.land;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.custom.view.BottomSpacesItemDecoration;
import com.quavovik.aiqiu.home.namelist.bean.HomeNamelistDto;
import com.quavovik.aiqiu.home.namelist.bean.HomeNamelistResponse;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.player.bean.PlayChannel;

import java.util.ArrayList;
import java.util.List;

public class ContributionViewProxy {
    /**
     * Static, so every instance reads and writes the same value. setDay writes "DAY", setWeek
     * writes "WEEK", and getNameListData sends the current value as timeType.
     */
    public static String rankingType = "DAY";

    private FrameLayout fl_bg;

    private LinearLayout ll_ranking_week, ll_ranking_day, ll_top_bg;
    private TextView tv_ranking_week, tv_ranking_day, tv_ranking_bottom;
    private ImageView img_ranking_week, img_ranking_day;

    /**
     * Tab labels, written back into both tab texts each time either tab is selected.
     */
    private String contributionWeek = "周榜";
    private String contributionDay = "日榜";

    private RecyclerView tabView;
    private SmartRefreshLayout smartRefresh;
    private RelativeLayout network, loading, noContent;
    private ImageView emptyGif;
    private TextView empty_tv;
    /**
     * Holds the rows last bound. A successful load replaces this reference with the response's
     * list instead of copying into it.
     */
    private List<HomeNamelistDto> itemDtoList;
    private ContributionAdapter adapter;
    private Activity mOwner;
    private View mContentView;
    private PlayChannel currentChannel;

    /**
     * The owner comes from ActivityUtils.getTopActivity() rather than a parameter, and the layout
     * is inflated against viewGroup without attaching.
     */
    public ContributionViewProxy(PlayChannel channel, ViewGroup viewGroup){
        this.mOwner = ActivityUtils.getTopActivity();
        currentChannel =channel;
        itemDtoList = new ArrayList<>();
        mContentView = LayoutInflater.from(mOwner).inflate(R.layout.view_player_rank_list_district,viewGroup,false);
        initContentView(mContentView);
    }

    /**
     * Applies the same background resource to the list frame and to the header strip, skipping
     * either one that has not been found.
     */
    public void setBackground(int resId){
        if (fl_bg != null){
            fl_bg.setBackgroundResource(resId);
        }
        if (ll_top_bg != null){
            ll_top_bg.setBackgroundResource(resId);
        }
    }

    private void initContentView(View view) {
        fl_bg = (FrameLayout) view.findViewById(R.id.fl_bg);
        tabView = (RecyclerView) view.findViewById(R.id.tab_view);
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        network = (RelativeLayout) view.findViewById(R.id.network);
        emptyGif = (ImageView) view.findViewById(R.id.empty_gif);
        loading = (RelativeLayout) view.findViewById(R.id.loading);
        noContent = (RelativeLayout) view.findViewById(R.id.no_content);
        empty_tv = (TextView) view.findViewById(R.id.empty_tv);

        // The list's margins are cleared through SmartRefreshLayout params; the cast needs
        // tabView's layout parent to be a SmartRefreshLayout.
        SmartRefreshLayout.LayoutParams lp = (SmartRefreshLayout.LayoutParams) tabView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        tabView.setLayoutParams(lp);
        WaterDropHeader header = new WaterDropHeader(mOwner);
        smartRefresh.setRefreshHeader(header);
        smartRefresh.setRefreshFooter(new ClassicsFooter(mOwner));
        // Only pull-to-refresh is enabled here; load-more stays off.
        smartRefresh.setEnableLoadMore(false);
        tabView.setLayoutManager(new LinearLayoutManager(mOwner));
        tabView.addItemDecoration(new BottomSpacesItemDecoration(ScreenUtil.dip2px(mOwner, 0)));
        //设置 Adapter
        adapter = new ContributionAdapter();
        tabView.setAdapter(adapter);

        // The animated empty-state picture is loaded once here, with source-level disk caching.
        Glide.with(mOwner)
                .load(R.mipmap.ic_rice)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(emptyGif);
        // The loading overlay stays visible until a request callback hides it.
        loading.setVisibility(View.VISIBLE);

        // Pull-to-refresh reloads using whatever rankingType currently holds.
        smartRefresh.setOnRefreshListener(refreshLayout -> getNameListData());

        // Inflated with no parent, so the layout params are set by hand to span the width. The
        // view is then added to the adapter as a header above the rows.
        View viewM = mOwner.getLayoutInflater().inflate(R.layout.contribution_top_layout, null);
        viewM.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_top_bg = (LinearLayout) viewM.findViewById(R.id.ll_top_bg);
        ll_ranking_week = (LinearLayout) viewM.findViewById(R.id.ll_ranking_week);
        tv_ranking_week = (TextView) viewM.findViewById(R.id.tv_ranking_week);
        img_ranking_week = (ImageView) viewM.findViewById(R.id.img_ranking_week);
        ll_ranking_day = (LinearLayout) viewM.findViewById(R.id.ll_ranking_day);
        tv_ranking_day = (TextView) viewM.findViewById(R.id.tv_ranking_day);
        img_ranking_day = (ImageView) viewM.findViewById(R.id.img_ranking_day);
        adapter.addHeader(viewM);

        // The footer must be inflated before setDay runs below, because setDay hides
        // tv_ranking_bottom and would otherwise reach a null view.
        View viewB = mOwner.getLayoutInflater().inflate(R.layout.ranking_bottom_layout, null);
        viewB.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_ranking_bottom = (TextView) viewB.findViewById(R.id.tv_ranking_bottom);
        adapter.addFooter(viewB);

        //默认日榜
        setDay();
        // Each tab first restyles both tabs and sets rankingType, then reloads, so the request
        // carries the newly chosen type.
        ll_ranking_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWeek();
                getNameListData();
            }
        });

        ll_ranking_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDay();
                getNameListData();
            }
        });

    }

    /**
     * Marks the day tab selected with the accent background, white text and checked icon. It
     * resets the week tab to the grey background, black text and unchecked icon, and hides the
     * footer hint.
     */
    private void setDay(){
        rankingType = "DAY";
        ll_ranking_day.setBackgroundResource(R.drawable.bg_e7593d_20_selector);
        tv_ranking_day.setText(contributionDay);
        tv_ranking_day.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.white));
        ImageLoader.loadResourceImage(SoftApplication.mContext,R.mipmap.icon_ranking_day_check,R.mipmap.icon_ranking_day_check,R.mipmap.icon_ranking_day_check, img_ranking_day);
        ll_ranking_week.setBackgroundResource(R.drawable.bg_f5f5f5_20_selector);
        tv_ranking_week.setText(contributionWeek);
        tv_ranking_week.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.black));
        ImageLoader.loadResourceImage(SoftApplication.mContext,R.mipmap.icon_ranking_week_uncheck,R.mipmap.icon_ranking_week_uncheck,R.mipmap.icon_ranking_week_uncheck,img_ranking_week);
        tv_ranking_bottom.setVisibility(View.GONE);
    }

    /**
     * Mirror of setDay with the two tabs' roles swapped, writing "WEEK".
     */
    private void setWeek(){
        rankingType = "WEEK";
        ll_ranking_week.setBackgroundResource(R.drawable.bg_e7593d_20_selector);
        tv_ranking_week.setText(contributionWeek);
        tv_ranking_week.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.white));
        ImageLoader.loadResourceImage(SoftApplication.mContext,R.mipmap.icon_ranking_week_check,R.mipmap.icon_ranking_week_check,R.mipmap.icon_ranking_week_check,img_ranking_week);
        ll_ranking_day.setBackgroundResource(R.drawable.bg_f5f5f5_20_selector);
        tv_ranking_day.setText(contributionDay);
        tv_ranking_day.setTextColor(ContextCompat.getColor(SoftApplication.mContext,R.color.black));
        ImageLoader.loadResourceImage(SoftApplication.mContext,R.mipmap.icon_ranking_day_uncheck,R.mipmap.icon_ranking_day_uncheck,R.mipmap.icon_ranking_day_uncheck,img_ranking_day);
        tv_ranking_bottom.setVisibility(View.GONE);
    }

    //数据加载
    public void getNameListData() {
        // Without a usable network, the no-network overlay is shown and no request is sent.
        if (!NetWorkUtil.isNetDeviceAvailable(mOwner)) {
            network.setVisibility(View.VISIBLE);
            return;
        } else {
            network.setVisibility(View.GONE);
        }
        // Sends the fixed typeCode giftuser, the current rankingType as timeType and the channel
        // id as cid.
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/ranking/query"))
                .addParam("typeCode", "giftuser")
                .addParam("timeType",rankingType)
                .addParam("cid",currentChannel.id)
                .build()
                .getAsync(new ICallback<HomeNamelistResponse>() {
                    @Override
                    public void onSuccess(HomeNamelistResponse response) {
                        // Both callbacks end the refresh and hide the loading overlay before
                        // anything else, null-checking each view.
                        if (smartRefresh != null) {
                            smartRefresh.finishRefresh();
                            smartRefresh.finishLoadMore();
                        }
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                        }
                        // A null response shows the empty state but leaves the adapter's current
                        // rows bound.
                        if (response == null) {
                            setEmptyData();
                            return;
                        }

                        // An empty result clears the held list and binds it again, so rows from
                        // the previous load disappear. A null data object takes this same branch.
                        if (response.data == null || response.data.itemDtoList.isEmpty()) {
                            setEmptyData();
                            itemDtoList.clear();
                            adapter.bindData(true, itemDtoList);
                        } else {
                            noContent.setVisibility(View.GONE);
                            // The held reference is swapped for the response's list before
                            // binding, so itemDtoList and the adapter see the same list.
                            itemDtoList = response.data.itemDtoList;
                            adapter.bindData(true, itemDtoList);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMessage) {
                        if (smartRefresh != null) {
                            smartRefresh.finishRefresh();
                            smartRefresh.finishLoadMore();
                        }
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                        }
                        setEmptyData();
                    }
                });
    }

    /**
     * Hides the footer hint (null-checked), shows the no-content overlay and sets its text from
     * the temporarily_no_data string resource.
     */
    private void setEmptyData() {
        if(tv_ranking_bottom != null){
            tv_ranking_bottom.setVisibility(View.GONE);
        }
        noContent.setVisibility(View.VISIBLE);
        empty_tv.setText(SoftApplication.mContext.getString(R.string.temporarily_no_data));
    }

    public View getContentView(){
        return mContentView;
    }

    /**
     * An inner class, so it reaches mOwner to load images and start activities. Every item uses
     * one layout, whatever the view type.
     */
    class ContributionAdapter extends BaseRecyclerAdapter<HomeNamelistDto> {
        @Override
        public int bindView(int viewtype) {
            return R.layout.item_contribution_list_layout;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, HomeNamelistDto bean, int position) {
            ImageView img_ranking = holder.obtainView(R.id.img_ranking);
            TextView tv_ranking = holder.obtainView(R.id.tv_ranking);
            CircleImageView anchor_iv = holder.obtainView(R.id.anchor_iv);
            TextView anchor_name = holder.obtainView(R.id.anchor_name);
            TextView tv_contribution = holder.obtainView(R.id.tv_contribution);

            // Positions 0 to 2 show a badge image and hide the number. Later positions show
            // position+1, so position 3 reads "4". The position is used exactly as
            // BaseRecyclerAdapter passes it in.
            if(position==0){
                img_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ImageLoader.loadNetImage(mOwner, "", R.mipmap.icon_ranking_guanjun, R.mipmap.icon_ranking_guanjun, img_ranking);
            }else if(position==1){
                img_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ImageLoader.loadNetImage(mOwner, "", R.mipmap.icon_ranking_yajun, R.mipmap.icon_ranking_yajun, img_ranking);
            }else if(position==2){
                img_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ImageLoader.loadNetImage(mOwner, "", R.mipmap.icon_ranking_jijun, R.mipmap.icon_ranking_jijun, img_ranking);
            }else {
                img_ranking.setVisibility(View.GONE);
                tv_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setText(String.valueOf(position+1));
            }
            // The avatar uses the default head drawable as both placeholder and error image.
            ImageLoader.loadNetImage(mOwner, bean.avatarUrl,
                    R.drawable.ic_default_head,
                    R.drawable.ic_default_head, anchor_iv);

            anchor_name.setText(bean.uname);
            // A non-empty showTitle replaces the score line. Otherwise the score is shown with the
            // contribution suffix, so a score of 120 reads "120 贡献".
            if (!TextUtils.isEmpty(bean.showTitle)) {
                tv_contribution.setText(bean.showTitle);
            } else {
                tv_contribution.setText(String.format("%s 贡献", bean.score));
            }

            // A new listener is set on each bind, so a recycled holder acts on its current bean.
            // Taps on non-anchor entries do nothing; anchors open PlayerLoadingActivity with the
            // entry's uid as the cid extra.
            holder.itemView.setOnClickListener(v -> {
                if(!bean.isAnchor){
                    return;
                }

                Intent playIntent = new Intent(mOwner, PlayerLoadingActivity.class);
                playIntent.putExtra("cid",bean.uid);
                mOwner.startActivity(playIntent);
            });
        }
    }
}
