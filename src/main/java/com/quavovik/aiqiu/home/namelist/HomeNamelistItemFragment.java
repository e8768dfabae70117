/*
 * Shows one ranking list in a scrollable list. The ranking category code and a JSON description of
 * its time periods come from the fragment arguments. Every load goes through getData: it first
 * fetches the signed-in user's followed channel ids (skipped when logged out), then requests the
 * ranking for typeCode and rankingType, so follow buttons are drawn against a fresh id set. The
 * adapter reads followAnchorIds, typeCode and itemDtoList from the fragment while binding rows.
 * With two or more time periods, a header with two toggles switches rankingType between the first
 * two entries and reloads; tapping a follow button posts a follow request and marks the row as
 * followed.
 */
package com.quavovik.aiqiu.home.namelist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.utils.JsonUtil;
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
import com.quavovik.aiqiu.base.BaseFragment;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.custom.view.BottomSpacesItemDecoration;
import com.quavovik.aiqiu.home.namelist.bean.HomeNamelistDto;
import com.quavovik.aiqiu.home.namelist.bean.HomeNamelistResponse;
import com.quavovik.aiqiu.home.namelist.bean.RankingTabResponse;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.bean.FollowListChannel;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Needs arguments holding HOME_NAMELIST_CODE and HOME_NAMELIST_TYPE. The ButterKnife-bound views
 * exist only between onCreateView and onDestroyView, which is why the network callbacks check them
 * for null before use.
 */
public class HomeNamelistItemFragment extends BaseFragment {
    /**
     * Argument key for the JSON form of a RankingTabChannel, which onCreateView parses into
     * rankingTab.
     */
    public static final String HOME_NAMELIST_TYPE = "timeTypeList";
    /**
     * Argument key for the category code, which is sent as the typeCode query parameter.
     */
    public static final String HOME_NAMELIST_CODE = "typeCode";

    /**
     * Category codes compared with typeCode in the adapter to pick the score label; the gift-user
     * code also hides the follow controls and disables row taps.
     */
    public static final String HOME_NAMELIST_CODE_STAR = "staranchor";
    public static final String HOME_NAMELIST_CODE_EARNINGS = "hotanchor";
    public static final String HOME_NAMELIST_CODE_TYRANTS = "giftuser";

    @BindView(R.id.tab_view)
    RecyclerView tabView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.network)
    RelativeLayout network;
    @BindView(R.id.empty_gif)
    ImageView emptyGif;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.no_content)
    RelativeLayout noContent;
    @BindView(R.id.empty_tv)
    TextView empty_tv;

    /**
     * Header and footer views, assigned only when the tab has two or more time periods; otherwise
     * they stay null, so the response callbacks check tv_ranking_bottom before touching it.
     */
    TextView tv_ranking_week, tv_ranking_bottom, tv_ranking_day;
    ImageView img_ranking_week, img_ranking_day;
    LinearLayout ll_ranking_week, ll_ranking_day;

    private AnchorAdapter adapter;
    private Unbinder unbinder;
    /**
     * Period code sent as timeType; it stays "ALL" only when the tab supplies no time types,
     * otherwise the first type's code replaces it in initView.
     */
    private String rankingType = "ALL";

    /**
     * Its timeTypeList decides whether the day/week header is built and supplies the names, icons
     * and reminders the toggles show.
     */
    private RankingTabResponse.RankingTabChannel rankingTab;
    /**
     * Created only by refreshHomeData and shut down in onDestroyView.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Rows currently shown. It is null until initView runs, which setUserVisibleHint relies on,
     * and is replaced by the server's list on each non-empty response.
     */
    private List<HomeNamelistDto> itemDtoList;
    private String typeCode = "";
    /**
     * Followed channel ids. Cleared at the start of each getData, filled by getFollowAnchors, and
     * appended to after a successful follow so rows switch to the followed state without a reload.
     */
    private List<String> followAnchorIds = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The category code and parsed time types must be in place before initView, which reads
        // rankingTab.timeTypeList.
        Bundle bundle = getArguments();
        typeCode = bundle.getString(HOME_NAMELIST_CODE);
        rankingTab = JsonUtil.parseObject(bundle.getString(HOME_NAMELIST_TYPE), RankingTabResponse.RankingTabChannel.class);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the login or player screen refreshes both
        // the follow state and the ranking.
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound views to null, so later network callbacks skip their view updates;
        // shutdown stops the periodic reload started by refreshHomeData.
        unbinder.unbind();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on becoming visible only if the views exist, a category code is set and the list
        // has been created but is still empty; a null itemDtoList means initView has not run yet.
        if (isVisibleToUser) {
            if (smartRefresh != null) {
                if (!TextUtils.isEmpty(typeCode)) {
                    if (itemDtoList != null && itemDtoList.size() <= 0) {
                        getData();
                    }
                }
            }
        }
    }

    private void initView() {
        itemDtoList = new ArrayList<>();
        SmartRefreshLayout.LayoutParams lp = (SmartRefreshLayout.LayoutParams) tabView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        tabView.setLayoutParams(lp);
        WaterDropHeader waterDropHeader = new WaterDropHeader(getActivity());
        smartRefresh.setRefreshHeader(waterDropHeader);
        smartRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Only pull-to-refresh is active; the whole ranking arrives in one request.
        smartRefresh.setEnableLoadMore(false);
        adapter = new AnchorAdapter();
        tabView.setAdapter(adapter);
        tabView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tabView.addItemDecoration(new BottomSpacesItemDecoration(ScreenUtil.dip2px(getActivity(), 0F)));
        Glide.with(getActivity()).load(R.mipmap.ic_rice).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(emptyGif);

        // When offline, the network view is shown and setup stops here, so no refresh listener or
        // header is installed; onResume still calls getData.
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
            return;
        }

        smartRefresh.setOnRefreshListener(refreshLayout -> getData());

        // With fewer than two time types no header is built: exactly one type supplies its code,
        // and none keeps "ALL".
        if (rankingTab.timeTypeList == null || rankingTab.timeTypeList.size() < 2) {
            // 没有时间类型时用默认的 ALL
            if (rankingTab.timeTypeList != null && !rankingTab.timeTypeList.isEmpty())
                rankingType = rankingTab.timeTypeList.get(0).code;
        } else {
            // With two or more types the first is the default, and only the first two entries are
            // ever used by the toggles.
            rankingType = rankingTab.timeTypeList.get(0).code;
            // Inflated without a parent, so full-width layout params are set explicitly before the
            // view is added as an adapter header.
            View topView = getLayoutInflater().inflate(R.layout.ranking_top_layout, null);
            topView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_ranking_week = topView.findViewById(R.id.ll_ranking_week);
            tv_ranking_week = topView.findViewById(R.id.tv_ranking_week);
            img_ranking_week = topView.findViewById(R.id.img_ranking_week);

            ll_ranking_day = topView.findViewById(R.id.ll_ranking_day);
            tv_ranking_day = topView.findViewById(R.id.tv_ranking_day);
            img_ranking_day = topView.findViewById(R.id.img_ranking_day);
            adapter.addHeader(topView);

            View bottomView = getLayoutInflater().inflate(R.layout.ranking_bottom_layout, null);
            bottomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_ranking_bottom = bottomView.findViewById(R.id.tv_ranking_bottom);
            adapter.addFooter(bottomView);

            // Paints the first period as selected, matching the rankingType chosen just above.
            setDay();

            // Each toggle updates rankingType before getData, because the ranking request reads
            // it.
            ll_ranking_week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setWeek();
                    getData();
                }
            });
            ll_ranking_day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDay();
                    getData();
                }
            });
        }

        // Shows the loading overlay, which getNameListData's callbacks hide when the first
        // response or failure arrives.
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the first time type as selected: stores its code, gives its toggle the highlight
     * background, white text and checked icon, and paints the second toggle as unselected. The
     * footer receives the first type's reminder but stays hidden until a non-empty result arrives.
     * timeTypeList needs at least two entries.
     */
    private void setDay() {
        rankingType = rankingTab.timeTypeList.get(0).code;
        ll_ranking_day.setBackgroundResource(R.drawable.bg_e7593d_20_selector);
        tv_ranking_day.setText(rankingTab.timeTypeList.get(0).name);
        tv_ranking_day.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.white));
        ImageLoader.loadNetImage(SoftApplication.mContext, rankingTab.timeTypeList.get(0).iconChecked,
                R.mipmap.icon_ranking_day_check, R.mipmap.icon_ranking_day_check, img_ranking_day);

        ll_ranking_week.setBackgroundResource(R.drawable.bg_f5f5f5_20_selector);
        tv_ranking_week.setText(rankingTab.timeTypeList.get(1).name);
        tv_ranking_week.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.black));
        ImageLoader.loadNetImage(SoftApplication.mContext, rankingTab.timeTypeList.get(1).iconNoChecked,
                R.mipmap.icon_ranking_week_uncheck, R.mipmap.icon_ranking_week_uncheck, img_ranking_week);

        tv_ranking_bottom.setText(rankingTab.timeTypeList.get(0).reminder);
        tv_ranking_bottom.setVisibility(View.GONE);
    }

    /**
     * Mirror of setDay for the second time type; its code becomes rankingType and the first toggle
     * is painted as unselected.
     */
    private void setWeek() {
        rankingType = rankingTab.timeTypeList.get(1).code;
        ll_ranking_week.setBackgroundResource(R.drawable.bg_e7593d_20_selector);
        tv_ranking_week.setText(rankingTab.timeTypeList.get(1).name);
        tv_ranking_week.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.white));
        ImageLoader.loadNetImage(SoftApplication.mContext, rankingTab.timeTypeList.get(1).iconChecked,
                R.mipmap.icon_ranking_week_check, R.mipmap.icon_ranking_week_check, img_ranking_week);

        ll_ranking_day.setBackgroundResource(R.drawable.bg_f5f5f5_20_selector);
        tv_ranking_day.setText(rankingTab.timeTypeList.get(0).name);
        tv_ranking_day.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.black));
        ImageLoader.loadNetImage(SoftApplication.mContext, rankingTab.timeTypeList.get(0).iconNoChecked,
                R.mipmap.icon_ranking_day_uncheck, R.mipmap.icon_ranking_day_uncheck, img_ranking_day);

        tv_ranking_bottom.setText(rankingTab.timeTypeList.get(1).reminder);
        tv_ranking_bottom.setVisibility(View.GONE);
    }

    /**
     * Single entry point for reloads. The follow set is cleared, then getFollowAnchors chains into
     * getNameListData, so the ranking request always follows the follow lookup.
     */
    private void getData() {
        followAnchorIds.clear();
        getFollowAnchors();
    }

    private void getFollowAnchors() {
        // Logged-out users have no follows, so the ranking is fetched straight away with an empty
        // set.
        if (!AccountManager.getInstance().isLogin()) {
            getNameListData(rankingType);
            return;
        }
        // Collects ids from both the online and offline follow lists, either of which may be null
        // or empty. Success and failure both continue to the ranking request, so a failed lookup
        // only leaves every row showing the follow button.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/follow/channels"))
                .addParam("uid", SharedPreferenceUtils.getInstance().getUserUid()).build().getAsync(new ICallback<FollowListChannel>() {
            @Override
            public void onSuccess(FollowListChannel data) {
                if (data.data != null) {
                    if (data.data.onlineChannels != null && !data.data.onlineChannels.isEmpty()) {
                        for (FollowListChannel.DataBean.OnLineFollowListBean channel : data.data.onlineChannels) {
                            followAnchorIds.add(channel.cid);
                        }
                    }
                    if(data.data.offlineChannels != null && !data.data.offlineChannels.isEmpty()){
                        for (FollowListChannel.DataBean.OnLineFollowListBean channel : data.data.offlineChannels) {
                            followAnchorIds.add(channel.cid);
                        }
                    }
                }
                getNameListData(rankingType);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                getNameListData(rankingType);
            }
        });
    }

    /**
     * Fetches the ranking for typeCode and the given period. Both callbacks first end the refresh
     * animation and hide the loading overlay.
     */
    private void getNameListData(final String type) {
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/ranking/query")).addParam("typeCode", typeCode)
                .addParam("timeType", type).build().getAsync(new ICallback<HomeNamelistResponse>() {
            @Override
            public void onSuccess(HomeNamelistResponse data) {
                if(smartRefresh != null){
                    smartRefresh.finishRefresh();
                    smartRefresh.finishLoadMore();
                }

                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }

                // A null response shows the empty view but leaves the rows bound before in the
                // adapter.
                if (data == null) {
                    setEmptyData();
                    return;
                }
                // No rows: the empty view is shown and the adapter is rebound with a cleared list.
                if (data.data == null || data.data.itemDtoList.isEmpty()) {
                    setEmptyData();
                    itemDtoList.clear();
                    adapter.bindData(true, itemDtoList);
                } else {
                    if(tv_ranking_bottom != null) {
                        tv_ranking_bottom.setVisibility(View.VISIBLE);
                    }
                    if(noContent != null) {
                        noContent.setVisibility(View.GONE);
                    }
                    // The fragment's list is replaced by the response's list, and the footer
                    // reminder and list become visible again.
                    itemDtoList = data.data.itemDtoList;
                    adapter.bindData(true, itemDtoList);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(smartRefresh != null){
                    smartRefresh.finishRefresh();
                    smartRefresh.finishLoadMore();
                }

                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                // Failure shows the empty view but keeps any rows bound earlier.
                setEmptyData();
            }
        });
    }

    /**
     * Hides the footer reminder and shows the no-content view with a fixed message; it does not
     * clear the adapter.
     */
    private void setEmptyData() {
        if(tv_ranking_bottom != null) {
            tv_ranking_bottom.setVisibility(View.GONE);
        }
        if (noContent != null) {
            noContent.setVisibility(View.VISIBLE);
            empty_tv.setText(SoftApplication.mContext.getString(R.string.temporarily_no_data));
        }
    }

    private void refreshHomeData() {
        // A one-thread scheduler posts getData to the UI thread at once and then every 120
        // seconds; over six minutes it fires at 0, 120, 240 and 360 seconds. getActivity is called
        // again on each tick.
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleAtFixedRate(() -> getActivity().runOnUiThread(() -> getData()), 0, 120, TimeUnit.SECONDS);
    }

    /**
     * Binds each HomeNamelistDto to a row. It reads the fragment's typeCode and followAnchorIds,
     * so changes to either show only after notifyDataSetChanged.
     */
    class AnchorAdapter extends BaseRecyclerAdapter<HomeNamelistDto> {

        @Override
        public int bindView(int viewtype) {
            return R.layout.item_home_anchor_name_list_layout;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, HomeNamelistDto model, int position) {
            holder.bindChildClick(R.id.anchor_follow);
            ImageView img_ranking = holder.obtainView(R.id.img_ranking);
            TextView tv_ranking = holder.obtainView(R.id.tv_ranking);
            CircleImageView img_anchor = holder.obtainView(R.id.anchor_iv);
            com.zc.giftlibrary.widget.CircleImageView anchor_living_two = holder.obtainView(R.id.anchor_living_two);
            TextView anchor_name = holder.obtainView(R.id.anchor_name);
            TextView tv_anchor_follow_num = holder.obtainView(R.id.tv_anchor_follow_num);
            TextView tv_contribution = holder.obtainView(R.id.tv_contribution);
            View anchor_follow = holder.obtainView(R.id.anchor_follow);
            View search_followed = holder.obtainView(R.id.search_followed);

            // Positions 0, 1 and 2 show medal images, loaded with an empty URL and the local
            // resource as both fallbacks. Later positions show position + 1 as text, so position 3
            // shows "4".
            if (position == 0) {
                img_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ImageLoader.loadNetImage(getActivity(), "", R.mipmap.icon_ranking_guanjun, R.mipmap.icon_ranking_guanjun, img_ranking);

            } else if (position == 1) {
                img_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ImageLoader.loadNetImage(getActivity(), "", R.mipmap.icon_ranking_yajun, R.mipmap.icon_ranking_yajun, img_ranking);

            } else if (position == 2) {
                img_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ImageLoader.loadNetImage(getActivity(), "", R.mipmap.icon_ranking_jijun, R.mipmap.icon_ranking_jijun, img_ranking);

            } else {
                img_ranking.setVisibility(View.GONE);
                tv_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setText(String.valueOf(position + 1));
            }
            ImageLoader.loadNetImage(getActivity(), model.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, img_anchor);
            anchor_name.setText(model.uname);
            // The follow button shows for uids not in followAnchorIds; the followed marker shows
            // for those in it.
            if (!followAnchorIds.contains(model.uid)) {
                anchor_follow.setVisibility(View.VISIBLE);
                search_followed.setVisibility(View.GONE);
            }else{
                anchor_follow.setVisibility(View.GONE);
                search_followed.setVisibility(View.VISIBLE);
            }

            // A non-empty showTitle always wins; otherwise score is put into a category-specific
            // template. The gift-user branch writes to tv_contribution and hides both follow
            // views, overriding the state set above. Unknown codes fall through to the same layout
            // as the star category.
            if (TextUtils.equals(typeCode, HOME_NAMELIST_CODE_STAR)) {
                tv_contribution.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(model.showTitle)) {
                    tv_anchor_follow_num.setText(model.showTitle);
                } else {
                    tv_anchor_follow_num.setText(String.format("粉丝：%s", model.score));
                }
            } else if (TextUtils.equals(typeCode, HOME_NAMELIST_CODE_EARNINGS)) {
                tv_contribution.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(model.showTitle)) {
                    tv_anchor_follow_num.setText(model.showTitle);
                } else {
                    tv_anchor_follow_num.setText(String.format("%s 收益", model.score));
                }
            } else if (TextUtils.equals(typeCode, HOME_NAMELIST_CODE_TYRANTS)) {
                tv_contribution.setVisibility(View.VISIBLE);
                tv_anchor_follow_num.setVisibility(View.GONE);
                anchor_follow.setVisibility(View.GONE);
                search_followed.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(model.showTitle)) {
                    tv_contribution.setText(model.showTitle);
                } else {
                    tv_contribution.setText(String.format("%s 贡献", model.score));
                }
            } else {
                tv_contribution.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(model.showTitle)) {
                    tv_anchor_follow_num.setText(model.showTitle);
                } else {
                    tv_anchor_follow_num.setText(String.format("粉丝：%s", model.score));
                }
            }

            // Live rows show an animated play badge; others hide it.
            if (!model.living) {
                anchor_living_two.setVisibility(View.GONE);
            } else {
                ImageLoader.loadResourceCircleGifImage(SoftApplication.mContext, R.drawable.icon_play, anchor_living_two);
                anchor_living_two.setVisibility(View.VISIBLE);
            }

            // An empty listener makes the followed marker consume its own taps, so they do not
            // reach the row's click listener.
            search_followed.setOnClickListener(v -> { });

            // Logged in: the follow request is sent. Otherwise the login screen opens, and the
            // onResume reload refreshes the follow state after returning.
            anchor_follow.setOnClickListener(v -> {
                if (AccountManager.getInstance().isLogin()) {
                    addAnchor(model.uid);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            });

            // A row tap opens the player with the row's uid as the "cid" extra; in the gift-user
            // category rows do nothing.
            holder.itemView.setOnClickListener(v -> {
                if (TextUtils.equals(typeCode, HOME_NAMELIST_CODE_TYRANTS)) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PlayerLoadingActivity.class);
                intent.putExtra("cid", model.uid);
                getActivity().startActivity(intent);
            });
        }
    }

    /**
     * Shows the progress dialog while the follow request runs; both callbacks dismiss it.
     */
    public void addAnchor(final String anchorId) {
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_is_not_available));
        }
        showProgressDialog();
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/follow/add")).addParam("cid", anchorId)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissProgressDialog();
                if (data != null) {
                    // A code of CODE_OK or 400 adds the id to the follow set and redraws all rows,
                    // so that anchor now shows as followed; any other code changes nothing.
                    if (data.code == Constants.CODE_OK || data.code == 400) {
                        followAnchorIds.add(anchorId);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                dismissProgressDialog();
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                // Failure shows the server's message as a short toast.
                ToastUtil.showShort(getContext(), errMsg);
            }
        });
    }
}
