/*
 * Binds one schedule row of a game list: the constructor inflates the row layout and caches every
 * child view once, and setData fills those views from the game channel inside a
 * MatchTabDetailBean. setData writes, in order, the header (start time, competition name, score,
 * team names and logos), the favourite icon, the video marker, the live-room avatar strip, and
 * last the status label. The row is filled again for other items, so each branch sets visibility
 * and colour explicitly. Taps on the favourite area go back to the adapter's listener together
 * with the row's adapter position.
 */
package com.quavovik.aiqiu.home.game.itemView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.home.game.adapter.MatchAdapter;
import com.quavovik.aiqiu.home.game.bean.GameBaseIndexItem;
import com.quavovik.aiqiu.home.game.bean.GameTabResponse;
import com.quavovik.aiqiu.home.game.bean.MatchTabDetailBean;
import com.quavovik.aiqiu.utils.TimeUtils;

import java.util.List;

/**
 * Holds direct references to the row's child views so that setData only writes values and never
 * searches the view tree.
 */
public class MatchItemDetailCall extends BaseIndexCell {
    private Context mContext;
    private TextView tv_game_time, tv_game_state;
    private LinearLayout ll_game_favorite, ll_videos, ll_associated;
    private ImageView img_game_favorite;
    private TextView tv_game_core;
    private CircleImageView iv_game_visiting_team, iv_game_home_team;
    private TextView tv_game_home_team, tv_game_visiting_team;
    private CircleImageView img_avatar_one, img_avatar_two, img_avatar_three, img_avatar_four, img_avatar_five;
    private TextView tv_avatar_number;
    /**
     * These seven constants are the only status values setData maps to a label, compared with
     * TextUtils.equals against gameChannel.status; a null or unlisted status matches none of them.
     */
    public static final String MATCHING = "MATCHING"; //进行中
    public static final String MATCH_END = "MATCH_END"; //已结束
    public static final String MATCH_NOT_START = "MATCH_NOT_START"; //未开始
    public static final String MATCH_POSTPONE = "MATCH_POSTPONE"; //推迟
    public static final String MATCH_CANCELED = "MATCH_CANCELED"; //取消
    public static final String MATCH_INTERRUPT = "MATCH_INTERRUPT"; //中断
    public static final String MATCH_DETERMINED = "MATCH_DETERMINED"; //待定

    /**
     * The layout is inflated with the container but attachToRoot false, so the root gets layout
     * params from the container without being added to it. The findViewById calls below run after
     * super, since they read mViewItem, which this class inherits and does not declare.
     */
    public MatchItemDetailCall(Context mContext, ViewGroup container) {
        super(LayoutInflater.from(mContext).inflate(R.layout.layout_item_game_list, container, false));
        this.mContext = mContext;

        tv_game_time = mViewItem.findViewById(R.id.tv_game_time);
        tv_game_state = mViewItem.findViewById(R.id.tv_game_state);
        ll_game_favorite = mViewItem.findViewById(R.id.ll_game_favorite);
        img_game_favorite = mViewItem.findViewById(R.id.img_game_favorite);
        tv_game_core = mViewItem.findViewById(R.id.tv_game_core);
        iv_game_visiting_team = mViewItem.findViewById(R.id.iv_game_visiting_team);
        iv_game_home_team = mViewItem.findViewById(R.id.iv_game_home_team);
        tv_game_home_team = mViewItem.findViewById(R.id.tv_game_home_team);
        tv_game_visiting_team = mViewItem.findViewById(R.id.tv_game_visiting_team);
        ll_videos = mViewItem.findViewById(R.id.ll_videos);
        ll_associated = mViewItem.findViewById(R.id.ll_associated);
        img_avatar_one = mViewItem.findViewById(R.id.img_avatar_one);
        img_avatar_two = mViewItem.findViewById(R.id.img_avatar_two);
        img_avatar_three = mViewItem.findViewById(R.id.img_avatar_three);
        img_avatar_four = mViewItem.findViewById(R.id.img_avatar_four);
        img_avatar_five = mViewItem.findViewById(R.id.img_avatar_five);
        tv_avatar_number = mViewItem.findViewById(R.id.tv_avatar_number);
    }

    @Override
    public void setData(GameBaseIndexItem item, List<String> list, MatchAdapter.OnItemChildClickListener onItemChildClickListener) {
        // A null item or an item of any other type returns without touching the views, so the row
        // keeps whatever an earlier bind showed.
        if (item == null) return;
        if (item instanceof MatchTabDetailBean) {
            GameTabResponse.GameChannel gameChannel = ((MatchTabDetailBean) item).gameChannel;
            if (gameChannel != null) {
                //赛程通用头部
                tv_game_time.setText(TimeUtils.formatHourMinute(gameChannel.startTime) + " " + gameChannel.competitionName);
                // Score is home first, then away, joined by a colon, so a home score of 2 and an
                // away score of 1 reads "2:1".
                tv_game_core.setText(gameChannel.homeScore + ":" + gameChannel.awayScore);
                tv_game_home_team.setText(gameChannel.homeName);
                tv_game_visiting_team.setText(gameChannel.awayName);
                // Both team logos load through the application context, with the default head
                // drawable passed for both fallback arguments.
                ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.homeLogo,
                        R.drawable.ic_default_head,
                        R.drawable.ic_default_head, iv_game_home_team);
                ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.awayLogo,
                        R.drawable.ic_default_head,
                        R.drawable.ic_default_head, iv_game_visiting_team);
                // The star shows as followed if either the id appears in the list passed in by the
                // adapter or the server's follow flag is true. For example, an id absent from the
                // list but with follow true still gets the "yes" icon.
                if (list.contains(gameChannel.id) || gameChannel.follow) {
                    ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_core_favorite_yes,
                            R.mipmap.icon_core_favorite_yes, R.mipmap.icon_core_favorite_yes,
                            img_game_favorite);
                } else {
                    ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_core_favorite_no,
                            R.mipmap.icon_core_favorite_no, R.mipmap.icon_core_favorite_no,
                            img_game_favorite);
                }
                // The video marker appears only for a non-null, non-empty videos list, and it is
                // hidden otherwise so a reused row does not keep it.
                if (gameChannel.videos != null && gameChannel.videos.size() > 0) {
                    ll_videos.setVisibility(View.VISIBLE);
                } else {
                    ll_videos.setVisibility(View.GONE);
                }
                // A non-empty live-room list sets the label to "直播中" in the highlight colour and
                // shows the avatar strip with a total count. For example, 7 rooms gives "共7位". The
                // status block below can still change this text, but not the colour.
                if (gameChannel.matchLiveRoomList != null && gameChannel.matchLiveRoomList.size() > 0) {
                    tv_game_state.setText("直播中");
                    tv_game_state.setTextColor(ContextCompat.getColor(SoftApplication.mContext,
                            R.color.stroke_color));
                    tv_avatar_number.setText(String.format("共%d位", gameChannel.matchLiveRoomList.size()));
                    ll_associated.setVisibility(View.VISIBLE);
                    // There are five avatar slots, filled from list indices 0 to 4. With 7 rooms,
                    // all five slots show rooms 0–4, and the other two appear only in the count
                    // text.
                    if (gameChannel.matchLiveRoomList.size() >= 5) {
                        img_avatar_one.setVisibility(View.VISIBLE);
                        img_avatar_two.setVisibility(View.VISIBLE);
                        img_avatar_three.setVisibility(View.VISIBLE);
                        img_avatar_four.setVisibility(View.VISIBLE);
                        img_avatar_five.setVisibility(View.VISIBLE);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(0).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_one);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(1).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_two);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(2).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_three);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(3).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_four);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(4).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_five);
                    } else if (gameChannel.matchLiveRoomList.size() == 4) {
                        // For 1 to 4 rooms, each slot past the room count is set to GONE, because
                        // a previous bind may have left it visible. For example, 3 rooms loads
                        // indices 0–2 and hides slots four and five.
                        img_avatar_one.setVisibility(View.VISIBLE);
                        img_avatar_two.setVisibility(View.VISIBLE);
                        img_avatar_three.setVisibility(View.VISIBLE);
                        img_avatar_four.setVisibility(View.VISIBLE);
                        img_avatar_five.setVisibility(View.GONE);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(0).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_one);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(1).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_two);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(2).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_three);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(3).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_four);
                    } else if (gameChannel.matchLiveRoomList.size() == 3) {
                        img_avatar_one.setVisibility(View.VISIBLE);
                        img_avatar_two.setVisibility(View.VISIBLE);
                        img_avatar_three.setVisibility(View.VISIBLE);
                        img_avatar_four.setVisibility(View.GONE);
                        img_avatar_five.setVisibility(View.GONE);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(0).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_one);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(1).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_two);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(2).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_three);
                    } else if (gameChannel.matchLiveRoomList.size() == 2) {
                        img_avatar_one.setVisibility(View.VISIBLE);
                        img_avatar_two.setVisibility(View.VISIBLE);
                        img_avatar_three.setVisibility(View.GONE);
                        img_avatar_four.setVisibility(View.GONE);
                        img_avatar_five.setVisibility(View.GONE);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(0).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_one);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(1).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_two);
                    } else if (gameChannel.matchLiveRoomList.size() == 1) {
                        img_avatar_one.setVisibility(View.VISIBLE);
                        img_avatar_two.setVisibility(View.GONE);
                        img_avatar_three.setVisibility(View.GONE);
                        img_avatar_four.setVisibility(View.GONE);
                        img_avatar_five.setVisibility(View.GONE);
                        ImageLoader.loadNetImage(SoftApplication.mContext, gameChannel.matchLiveRoomList.get(0).avatarUrl,
                                R.drawable.ic_default_head,
                                R.drawable.ic_default_head, img_avatar_one);
                    } else {
                        tv_game_state.setTextColor(ContextCompat.getColor(SoftApplication.mContext,
                                R.color.bc_666));
                        ll_associated.setVisibility(View.GONE);
                    }
                } else {
                    // With no live rooms, the label turns grey and the whole avatar strip is
                    // hidden. The individual avatar slots keep their old visibility, but they
                    // cannot be seen inside the hidden container.
                    tv_game_state.setTextColor(ContextCompat.getColor(SoftApplication.mContext,
                            R.color.bc_666));
                    ll_associated.setVisibility(View.GONE);
                }
                // This mapping runs after the live-room block, so it decides the final label text.
                // MATCHING shows "直播中" when live rooms exist and "进行中" when they do not. Every
                // other listed status replaces even a "直播中" set above, while the highlight colour
                // stays. If the status matches no constant, the label keeps the text set above or
                // the text from an earlier bind.
                if (TextUtils.equals(gameChannel.status, MATCHING)) {
                    if (gameChannel.matchLiveRoomList != null && gameChannel.matchLiveRoomList.size() > 0) {
                        tv_game_state.setText("直播中");
                    } else {
                        tv_game_state.setText("进行中");
                    }
                } else if (TextUtils.equals(gameChannel.status, MATCH_NOT_START)) {
                    tv_game_state.setText("未开始");
                } else if (TextUtils.equals(gameChannel.status, MATCH_END)) {
                    tv_game_state.setText("已结束");
                } else if (TextUtils.equals(gameChannel.status, MATCH_POSTPONE)) {
                    tv_game_state.setText("推迟");
                } else if (TextUtils.equals(gameChannel.status, MATCH_CANCELED)) {
                    tv_game_state.setText("取消");
                } else if (TextUtils.equals(gameChannel.status, MATCH_INTERRUPT)) {
                    tv_game_state.setText("中断");
                } else if (TextUtils.equals(gameChannel.status, MATCH_DETERMINED)) {
                    tv_game_state.setText("待定");
                }

                //收藏赛程
                ll_game_favorite.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                    // A new listener is set on every bind and replaces the one from the previous
                    // item. The blankj debouncing base class drops taps that follow too closely
                    // after one it has handled.
                    @Override
                    public void onDebouncingClick(View v) {
                        // The adapter position is read when the tap happens, not when the row is
                        // bound, so it reflects where the row is at that moment. A null listener
                        // makes the tap do nothing.
                        if (onItemChildClickListener != null) {
                            onItemChildClickListener.onItemChildClick(v, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
