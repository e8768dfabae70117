/*
 * Follow page of the home pager, with two grids: channels the user follows, online ones first, and
 * recommended hot channels. Login state decides whether the login prompt or the followed grid is
 * shown. loadData fetches the recommended list and, when the user is logged in, the followed list.
 * It runs once on view creation and again each time the page becomes visible, and onResume
 * refetches the followed list. Network callbacks store results in data and liveData, which the
 * grid click handlers read by position, and they treat a null adapter or an unbound view as a
 * destroyed page.
 */
package com.quavovik.aiqiu.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.common.utils.ScreenUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.custom.view.GlideRoundTransform;
import com.quavovik.aiqiu.custom.view.OvalImageView;
import com.quavovik.aiqiu.home.adapter.HomeAdapter;
import com.quavovik.aiqiu.home.bean.HomeListResponse;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.bean.FollowListChannel;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFollowFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = HomeFollowFragment.class.getSimpleName();

    /**
     * Adapter for the recommended grid. It is set to null in onDestroy, and getRecommendData reads
     * that as the page being gone.
     */
    private HomeAdapter adapter;
    private OnLiveAdapter liveAdapter;
    /**
     * Last recommended list handed to adapter; its indices match the grid's positions.
     */
    private List<PlayChannel> data;
    /**
     * Followed channels, online then offline, as last bound to liveAdapter.
     */
    private List<FollowListChannel.DataBean.OnLineFollowListBean> liveData;

    @BindView(R.id.follow_mine)
    RecyclerView followMine;
    @BindView(R.id.follow_recommend)
    RecyclerView followRecommend;
    @BindView(R.id.follow_tips)
    TextView followTips;
    @BindView(R.id.follow_login_tips)
    TextView followLoginTips;
    @BindView(R.id.follow_login)
    TextView followLogin;
    @BindView(R.id.scroll_View)
    NestedScrollView scrollView;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_follow, container, false);
        StatusBarUtils.setTextDark(getActivity(), true);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {

        adapter = new HomeAdapter(getActivity());
        adapter.setShowAvatar(true);

        liveAdapter = new OnLiveAdapter();//关注的直播
        // Both grids use two columns.
        followRecommend.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        followRecommend.setAdapter(adapter);

        followMine.setLayoutManager(new GridLayoutManager(getActivity(),2));
        followMine.setAdapter(liveAdapter);

        // Logged out: show the login prompt and button and hide the followed grid. Logged in: the
        // reverse.
        if (!AccountManager.getInstance().isLogin()) {
            followLoginTips.setVisibility(View.VISIBLE);
            followLogin.setVisibility(View.VISIBLE);
            followTips.setVisibility(View.GONE);
            followMine.setVisibility(View.GONE);
        } else {
            followLoginTips.setVisibility(View.GONE);
            followLogin.setVisibility(View.GONE);
            followTips.setVisibility(View.VISIBLE);
            followMine.setVisibility(View.VISIBLE);
        }

        followLogin.setOnClickListener(this);
        // Positions index into data, the same list passed to adapter.setData, so the clicked cell
        // opens that channel's player.
        adapter.setOnItemClickListener((position) -> {
            PlayChannel channel = data.get(position);
            ActivityLauncher.startPlayerLoadingActivity(getActivity(), channel.id);
        });

        //点击直播业务
        liveAdapter.setOnItemClickListener((recyclerAdapter, holder, v, position) -> {
            // liveData is the same list bound to liveAdapter, so the position maps straight to a
            // channel's cid.
            FollowListChannel.DataBean.OnLineFollowListBean onLineFollowListBean = liveData.get(position);
            ActivityLauncher.startPlayerLoadingActivity(getActivity(), onLineFollowListBean.cid);
        });

        // Fetching starts only after both adapters are attached, so the callbacks can bind into
        // them.
        loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.follow_login:
                // Only the login button routes through this listener.
                ActivityLauncher.startLoginActivity(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so coming back from the login screen refreshes the followed grid;
        // when logged out, the login prompt is restored.
        if (AccountManager.getInstance().isLogin()) {
            getFollowAnchors();
        } else {
            followLoginTips.setVisibility(View.VISIBLE);
            followLogin.setVisibility(View.VISIBLE);
            followTips.setVisibility(View.GONE);
            followMine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // unbind sets the bound views to null, which the getFollowAnchors callback checks
            // before touching them.
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the adapters makes any recommend response still in flight return early.
        adapter = null;
        liveAdapter = null;
        if (data != null) {
            data.clear();
            data = null;
        }
        if (liveData != null) {
            liveData.clear();
            liveData = null;
        }

        // Resets paging so a recreated view starts from the first page.
        page = 1;
    }

    /**
     * Page number sent as the p parameter; a value of 1 makes a response replace data instead of
     * appending to it.
     */
    private int page = 1;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // scrollView is null until the view is bound, so hints that arrive earlier do nothing.
            // Once visible, the page scrolls back to the top and reloads both lists.
            if (scrollView != null) {
                scrollView.smoothScrollTo(0,0);
                loadData();
            }
        }
    }

    private void loadData() {
        // The followed list needs a uid, so it is requested only when logged in; the recommended
        // list is requested every time.
        if (AccountManager.getInstance().isLogin()) {
            getFollowAnchors();
        }
        getRecommendData();
    }

    private void getRecommendData() {
        // Asks for up to 500 recommended channels in a single page.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/recommend/hot"))
                .addParam("p", String.valueOf(page)).addParam("size", "500").build()
            .getAsync(new ICallback<HomeListResponse>() {
                @Override
                public void onSuccess(HomeListResponse response) {
                    printLog("getRecommendData() onSuccess()");

                    // 页面已销毁
                    if (response == null || adapter == null) {
                        return;
                    }

                    // When the body has no list, data keeps its previous value and the adapter is
                    // refreshed with it; if there is no earlier list, the method stops.
                    if (response.data != null && response.data.size() >= 0) {
                        if (page == 1) {
                            data = response.data;
                        } else {
                            data.addAll(response.data);
                        }
                    }

                    if (data == null) {
                        return;
                    }

                    adapter.setData(data);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    printLog("getRecommendData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                }
            });
    }

    private void getFollowAnchors() {

        // The uid from shared preferences identifies whose follows to list.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/follow/channels"))
                .addParam("uid", SharedPreferenceUtils.getInstance().getUserUid()).build()
            .getAsync(new ICallback<FollowListChannel>() {
                @Override
                public void onSuccess(FollowListChannel channel) {
                    printLog("getFollowAnchors() onSuccess()");
                    // 视图已解绑
                    if (followMine == null) {
                        return;
                    }

                    // No body: show the follow tips and hide the login prompts, leaving the grid's
                    // visibility as it was.
                    if (channel.data != null) {

                        // Nothing followed at all: hide the grid and show the follow tips instead.
                        if (channel.data.onlineChannels.size() <= 0 && channel.data.offlineChannels.size() <= 0) {
                            followLoginTips.setVisibility(View.GONE);
                            followLogin.setVisibility(View.GONE);
                            followTips.setVisibility(View.VISIBLE);
                            followMine.setVisibility(View.GONE);
                        } else {
                            followLoginTips.setVisibility(View.GONE);
                            followLogin.setVisibility(View.GONE);
                            followTips.setVisibility(View.GONE);
                            followMine.setVisibility(View.VISIBLE);
                            // A fresh list each time. For example, 2 online and 3 offline channels
                            // give 5 items, with the online ones at positions 0 and 1, and the
                            // click handler reads positions from it.
                            liveData = new ArrayList<>();
                            if (!channel.data.onlineChannels.isEmpty()){
                                liveData.addAll(channel.data.onlineChannels);
                            }
                            if (!channel.data.offlineChannels.isEmpty()){
                                liveData.addAll(channel.data.offlineChannels);
                            }
                            liveAdapter.bindData(true, liveData);
                        }
                    } else {
                        followLoginTips.setVisibility(View.GONE);
                        followLogin.setVisibility(View.GONE);
                        followTips.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    printLog("getFollowAnchors() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                }
            });
    }

    /**
     * Binds one followed channel per cell. It is a non-static inner class, so it can load images
     * with the fragment's activity.
     */
    class OnLiveAdapter extends BaseRecyclerAdapter<FollowListChannel.DataBean.OnLineFollowListBean> {
        @Override
        public int bindView(int viewType) {
            return R.layout.layout_live_room_item;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, FollowListChannel.DataBean.OnLineFollowListBean data, int position) {

            Context context = holder.itemView.getContext();

            TextView tag = holder.obtainView(R.id.tvRoomLive);
            TextView title = holder.obtainView(R.id.live_room_name);
            TextView heat = holder.obtainView(R.id.live_heat);
            TextView subTitle = holder.obtainView(R.id.live_room_title);
            TextView type = holder.obtainView(R.id.live_room_type);
            OvalImageView photo = holder.obtainView(R.id.live_iv);
            CircleImageView avatar = holder.obtainView(R.id.anchor_iv);

            // Each field, visibility included, is set on every bind, so a recycled cell never
            // keeps the live tag or badge of its previous channel.
            tag.setVisibility(data.living ? View.VISIBLE : View.GONE);
            // The cover is center-cropped, then given corners of 1.5dp converted to pixels.
            GlideRoundTransform transform = new GlideRoundTransform(getActivity(), ScreenUtil.dip2px(getActivity(), 1.5f));
            Glide.with(getActivity()).load(data.coverUrl).asBitmap().skipMemoryCache(false)
                    .placeholder(R.mipmap.icon_channel_default)
                    .transform(new MultiTransformation(new CenterCrop(getActivity()),
                            transform)).into(photo);

            avatar.setVisibility(View.VISIBLE);
            ImageLoader.loadNetImage(getActivity(), data.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head,avatar);

            title.setText(data.name);
            subTitle.setText(data.uname);

            // score must be an integer string, since parseInt throws otherwise. Below 10000 it is
            // shown as is; from 10000 up it is shown in units of 10000 with one decimal and the 万
            // suffix, so "125000" becomes 12.5万.
            if (Integer.parseInt(data.score) < 10000) {
                heat.setText(data.score);
            } else {
                heat.setText(String.format("%.1f",Double.parseDouble(data.score)/10000) + "万");
            }

            // Only the types other, basketball and football get a labeled badge with a matching
            // background and text color; any other type, null included, hides the badge.
            if ("other".equals(data.type)) {
                type.setText("综合");
                type.setBackgroundResource(R.drawable.bg_live_room_type_other);
                type.setTextColor(context.getResources().getColor(R.color.live_room_type_other));
                type.setVisibility(View.VISIBLE);
            } else if ("basketball".equals(data.type)) {
                type.setText("篮球");
                type.setBackgroundResource(R.drawable.bg_live_room_type_basketball);
                type.setTextColor(context.getResources().getColor(R.color.live_room_type_basketball));
                type.setVisibility(View.VISIBLE);
            } else if ("football".equals(data.type)) {
                type.setText("足球");
                type.setBackgroundResource(R.drawable.bg_live_room_type_football);
                type.setTextColor(context.getResources().getColor(R.color.live_room_type_football));
                type.setVisibility(View.VISIBLE);
            } else {
                type.setVisibility(View.GONE);
            }
        }
    }
    private void printLog(String str) {
    }

}
