package com.quavovik.aiqiu.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMOptions;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.utils.NoDoubleClickListener;
import com.common.utils.StatusbarUtils;
import com.common.utils.StringUtil;
import com.google.gson.Gson;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.base.WeakHandler;
import com.quavovik.aiqiu.coin.view.CoinDialogManager;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.ZoomPageTransformer;
import com.quavovik.aiqiu.events.UmengEvent;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.BindingPhoneActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.barrage.BarrageView;
import com.quavovik.aiqiu.player.base.BasePlayerActivity;
import com.quavovik.aiqiu.player.bean.AutographBean;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.ChannelPlayUrlBean;
import com.quavovik.aiqiu.player.bean.ChatAttrs;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatSystemMsg;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.bean.EnterRoomResponse;
import com.quavovik.aiqiu.player.bean.GiftChannel;
import com.quavovik.aiqiu.player.bean.GiftResultResponse;
import com.quavovik.aiqiu.player.bean.LiveAdvertResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.proxy.land.AnchorDistrictViewProxy;
import com.quavovik.aiqiu.player.proxy.land.ChatListView;
import com.quavovik.aiqiu.player.proxy.land.ContributionViewProxy;
import com.quavovik.aiqiu.player.proxy.land.RankListViewProxy;
import com.quavovik.aiqiu.player.redenvelope.RedPacketDialogUtils;
import com.quavovik.aiqiu.player.redenvelope.RedPacketManager;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketList;
import com.quavovik.aiqiu.player.redenvelope.utils.RedPacketEvent;
import com.quavovik.aiqiu.player.utils.GiftAnimUtil;
import com.quavovik.aiqiu.player.utils.GiftManager;
import com.quavovik.aiqiu.player.utils.KeepAliveSignatureFactory;
import com.quavovik.aiqiu.player.utils.LeanCloudDecryptUtil;
import com.quavovik.aiqiu.player.utils.RunWayUtil;
import com.quavovik.aiqiu.player.utils.ShieldingBarrageManager;
import com.quavovik.aiqiu.player.utils.WatchTimeManager;
import com.quavovik.aiqiu.report.ReportManager;
import com.quavovik.aiqiu.service.BasicInformationService;
import com.quavovik.aiqiu.share.ShareDialog;
import com.quavovik.aiqiu.throwing.ThrowingManage;
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.PlayerDecryptUtil;
import com.quavovik.aiqiu.utils.SecretUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.SignUtils;
import com.quavovik.aiqiu.weight.BubblingLayout;
import com.quavovik.aiqiu.weight.PageIndicatorLayout;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

public class LandPlayerActivity extends BasePlayerActivity implements
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {

    private static final String TAG = LandPlayerActivity.class.getSimpleName();

    /**
     * Message codes for mCustomHandler: FADE_OUT hides the landscape controls, P_FADE_OUT the
     * portrait ones, SURFACE_SIZE refits the video, FADE_OUT_INFO fades the volume/brightness
     * label, REFRESH_ONLINE polls channel info, EXIT_MSG_DELAY is the playback watchdog and
     * FADE_OUT_NAVBAR dims the system bars late. CustomHandler acts on exactly these seven codes.
     */
    private static final int FADE_OUT = 1;
    private static final int P_FADE_OUT = 2;
    private static final int SURFACE_SIZE = 3;
    private static final int FADE_OUT_INFO = 4;
    private static final int REFRESH_ONLINE = 5;
    private static final int SCREEN_FROM_LAND = 6;
    /**
     * Loading-text selectors for showLoading. PLAYER_DATA_DOWNLOADING has the same value as
     * FADE_OUT, but these two constants are only ever passed to updateLoadingMessage, never sent
     * to a handler.
     */
    private static final int PLAYER_INFO_GETTING = 0;
    private static final int PLAYER_DATA_DOWNLOADING = 1;
    private static final int EXIT_MSG_DELAY = 666;
    private static final int FADE_OUT_LOCKER = 111;
    private static final int FADE_OUT_NAVBAR = 112;
    private static final int CANNT_SHOW_DAMAKU = 107;
    private static final int CHECK_PLAYER_DATA = 104;

    /**
     * Shared orientation state, always SCREEN_PORTRAIT or SCREEN_LANDSCAPE as set by this class.
     * It is static, so it outlives any one instance; setContentLayout resets it to portrait on
     * each creation, and onConfigurationChanged updates it after a rotation is applied.
     */
    public static int currentScreenOrientation;

    /**
     * Milliseconds a shown overlay stays before its fade message fires; p_showOverlay and
     * ToPlayerOverlay re-arm it on every call, so repeated taps keep the controls up.
     */
    private static final int OVERLAY_TIMEOUT = 4000;
    /**
     * ToNoneOverlay will not dim the system bars sooner than this many milliseconds after
     * dimStatusBar(false) last revealed them; an earlier request is deferred with FADE_OUT_NAVBAR.
     */
    private static final int NAVBAR_TOLERATE = 1000;// navbar模式判断
    // 画面显示比例
    private static final int SURFACE_FILL = 1;
    /**
     * changeSurfaceSize maps mCurrentSize to an IjkVideoView aspect-ratio index; mCurrentSize
     * starts at SURFACE_16_9 and no code in this class changes it.
     */
    private static final int SURFACE_16_9 = 2;
    private static final int SURFACE_4_3 = 3;
    private static final int SURFACE_ORIGINAL = 4;


    /**
     * Values handed to setRequestedOrientation and compared with getRequestedOrientation; they
     * equal the platform's SCREEN_ORIENTATION_SENSOR_LANDSCAPE (6) and SCREEN_ORIENTATION_PORTRAIT
     * (1).
     */
    public static int SCREEN_LANDSCAPE = 6;
    public static int SCREEN_PORTRAIT = 1;

    /**
     * Bounds for the portrait height-to-width ratio: changeSurfaceSize clamps the video ratio into
     * [9/16, 3/4] = [0.5625, 0.75]. Casting to double first avoids integer division, where 3 / 4
     * would be 0.
     */
    private static final double d3_4 = 3 / (double) 4;
    private static final double d9_16 = 9 / (double) 16;


    private View ll_forbidden;
    private TextView tv_forbidden_reason;
    private TextView tv_forbidden_time;
    private View ll_player_error;
    private View ll_player_not_live;
    private View content_player_msg_land;

    private FrameLayout player_bottom_field;
    /**
     * Chat join attempts left. A failed join decrements it and retries while it stays above 0; a
     * successful client reopen in MyChatHandler resets it to 5.
     */
    private int reconnectNumber = 3;
    private PageIndicatorLayout ll_dian_hint;
    private ChatListView chatDistrictViewProxy;
    private AnchorDistrictViewProxy anchorDistrictViewProxy;
    private RankListViewProxy rankListDistrictViewProxy;
    private ContributionViewProxy contributionViewProxy;
    public ChannelPlayUrlBean channelPlayUrlBean;
    private EditText ed_full_danmu;

    private View ll_follow, p_vp_under_area_content_one, p_vp_under_area_content_two, p_vp_under_area_content_three, p_vp_under_area_content_four, p_vp_under_area_title_one_selector,
            p_vp_under_area_title_two_selector, p_vp_under_area_title_three_selector, p_vp_under_area_title_four_selector;

    private TextView tv_follow, add_follow, p_vp_under_area_title_one, p_vp_under_area_title_two, p_vp_under_area_title_three, p_vp_under_area_title_four;
    /**
     * Chat role from enterRoom, raised to 1 by a type-6 message naming this user; it is passed to
     * the chat list and barrage and sent inside every outgoing message's user object.
     */
    private int mRole = 0;
    /**
     * Landscape barrage visibility, flipped by img_danmu_control and pushed into
     * barrageView.setShowMode.
     */
    private boolean isFullDanmuOpen = true;
    private ImageView img_danmu_control, p_player_send;
    private InputMethodManager imm;


    /**
     * Set from enterRoom; while false every send path opens BindingPhoneActivity instead of
     * sending. It starts false, so sends made before enterRoom answers also go there.
     */
    private boolean isbindMobile = false;
    /**
     * Stream URL now being played. It is compared by exact string equality with
     * channelPlayUrlBean's low, medium and origin URLs to decide which quality label and highlight
     * to show.
     */
    public String playUrl;
    private ViewPager p_vp_under_area;
    private BubblingLayout p_bubbling, l_bubbling;
    private LinearLayout ll_vm_quality, ll_portrait_under_area;
    private TextView tv_vm_quality, tv_full_vm_quality, tv_half_title, tv_full_title, tv_smooth_vm, tv_medium_vm, tv_high_vm, tv_popularity_num;


    /**
     * Discards its argument; the permission callbacks in onClickEvent call it, and those calls
     * have no effect.
     */
    private void printLog(String str) {

    }

    /**
     * Toggles the quality picker. With no URL bean the picker is just hidden. When opening, each
     * row is shown only if its URL is non-empty, and the row whose URL equals playUrl gets blue
     * text and a stroke while the other two are reset; if playUrl matches none of the three, the
     * row styling is left as it was.
     */
    public void changeVmQualityView() {

        //切换清晰度按钮颜色


        if (channelPlayUrlBean == null) {
            ll_vm_quality.setVisibility(View.GONE);
            return;
        }
        if (ll_vm_quality.getVisibility() == View.VISIBLE) {
            ll_vm_quality.setVisibility(View.GONE);
        } else {
            ll_vm_quality.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(channelPlayUrlBean.low)) {
                tv_smooth_vm.setVisibility(View.GONE);
            } else {
                tv_smooth_vm.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(channelPlayUrlBean.medium)) {
                tv_medium_vm.setVisibility(View.GONE);
            } else {
                tv_medium_vm.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(channelPlayUrlBean.origin)) {
                tv_high_vm.setVisibility(View.GONE);
            } else {
                tv_high_vm.setVisibility(View.VISIBLE);
            }
            if (playUrl.equals(channelPlayUrlBean.low)) {
                tv_smooth_vm.setTextColor(getResources().getColor(R.color.main_blue_color));
                tv_smooth_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_medium_vm.setTextColor(getResources().getColor(R.color.white));
                tv_medium_vm.setBackgroundResource(0);
                tv_high_vm.setTextColor(getResources().getColor(R.color.white));
                tv_high_vm.setBackgroundResource(0);

            } else if (playUrl.equals(channelPlayUrlBean.medium)) {
                tv_medium_vm.setTextColor(getResources().getColor(R.color.main_blue_color));
                tv_medium_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_high_vm.setTextColor(getResources().getColor(R.color.white));
                tv_high_vm.setBackgroundResource(0);
                tv_smooth_vm.setTextColor(getResources().getColor(R.color.white));
                tv_smooth_vm.setBackgroundResource(0);

            } else if (playUrl.equals(channelPlayUrlBean.origin)) {
                tv_high_vm.setTextColor(getResources().getColor(R.color.main_blue_color));
                tv_high_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_medium_vm.setTextColor(getResources().getColor(R.color.white));
                tv_medium_vm.setBackgroundResource(0);
                tv_smooth_vm.setTextColor(getResources().getColor(R.color.white));
                tv_smooth_vm.setBackgroundResource(0);

            }
        }

    }

    private LinearLayout p_player_overlay_info, l_player_overlay_header, l_player_overlay_footer;
    private RelativeLayout p_player_overlay_header, p_pd, l_pd, rl_portrait_overlay, rl_landscape_overlay, rl_root, rl_runway_full, rl_red_packet;
    private GiftAnimUtil mAnimUtil;
    private RelativeLayout rl_show_gift_window;
    private TextView p_player_message, l_player_message, tv_red_packet_number;

    private ImageView l_loading_bg;
    private BarrageView barrageView;
    private TextView btn_full_follow;
    private ImageView l_share_btn;

    /**
     * Mute flag: set from enterRoom's forbid field or by a type-5 message naming this user. While
     * true, the send paths do nothing but close the keyboard and the input can't be focused.
     */
    private boolean isCantSpeak;
    /**
     * Follow state; getFollowState reads it to choose between add and cancel, and only a
     * successful reply flips it.
     */
    private boolean isFollow;
    private boolean isForbidden;

    private ImageView ivPPlayerRefresh, ivPPlayerStart, iv_landscape_start_play, iv_landscape_refresh;

    private LiveAdvertResponse liveAdvertResponse;
    private LinearLayout ll_LiveAdvert;
    private XBanner liveAdvertBanner;

    /**
     * While true, startPlay doesn't start the player and the first rendered frame stops playback
     * instead of marking it as playing.
     */
    private boolean isScreening;
    /**
     * Time of the last portrait keyboard send or local join notice. Keyboard sends within 2000 ms
     * of it are dropped, and the join notice is skipped within 1000 ms of it.
     */
    private long sendMsgTime = 0L;

    /**
     * Chat client id built in joinChatRoom; sendChatText attaches it to each outgoing message as
     * lcuid.
     */
    private String lcUid;
    private AVIMClient chatUser;
    private GiftManager giftManager;
    private AVIMConversation conv;
    /**
     * Channel id and first chat-room id, copied from mCurrentChannel by refreshPlayerId. mRoomId
     * is only overwritten when the channel has rooms, so otherwise it keeps the previous channel's
     * value.
     */
    private String mCid, mRoomId;
    private ImageView iv_land_share, iv_land_report, iv_land_hrowing, iv_portrait_hrowing;

    /**
     * 屏幕宽高
     */
    private int screenWidth, screenHeight;


    private IjkVideoView mVideoView;
    /**
     * Video frame size from onVideoSizeChanged. While either is 0, changeSurfaceSize gives
     * portrait the fixed dimen height and leaves landscape alone.
     */
    private int mVideoWidth, mVideoHeight, mCurrentSize = SURFACE_16_9;
    private FrameLayout fl_play_area, video_field;
    private TextView l_info;
    private PlayChannel mCurrentChannel;
    private ProgressBar test_pb;


    private ImageView img_full_gift, l_player_cardiac_gift, p_player_cardiac_gift, img_full_back;


    private ImageView p_portrait_back2full_screen, p_player_gift, p_player_coin, p_player_shielding;

    private ImageView p_player_back;
    private boolean p_isShowingOverlay, l_isShowingOverlay;

    private static final int OVERLAY_STATE_INVISIBLE = 200;
    private static final int OVERLAY_STATE_PLAYER = 201;
    private AudioManager mAudioManager;
    /**
     * 最大音量
     */
    private int mAudioMax;

    /**
     * Vertical distance that scales swipe gestures: the shorter screen side, computed once on the
     * first landscape touch (1080 on a 1080×2340 screen).
     */
    private int mSurfaceYDisplayRange;


    /**
     * Music volume sampled at ACTION_DOWN. doVolumeTouch offsets from this start value, so each
     * move event sets the volume from the whole swipe rather than adding to the last step.
     */
    private float mVol;
    private RunWayUtil mRunwayUtils;
    /**
     * Touch-related stuff
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_VOLUME = 1;
    private static final int TOUCH_BRIGHTNESS = 2;


    /**
     * Which gesture owns the current touch. Once volume or brightness claims it, the other is
     * ignored until the next ACTION_DOWN resets it to TOUCH_NONE.
     */
    private int mTouchAction;
    /**
     * Raw screen position at ACTION_DOWN; move deltas and the left/right-half choice are measured
     * from it.
     */
    private float mTouchX, mTouchY;


    /**
     * Landscape control visibility as the tap handler sees it; ACTION_UP shows the controls when
     * this is OVERLAY_STATE_INVISIBLE and hides them otherwise.
     */
    private int mOverlayState = OVERLAY_STATE_PLAYER;


    /**
     * True until the first brightness swipe seeds the window brightness from the system setting.
     */
    private boolean mIsFirstBrightnessGesture = true;


    /** 状态栏的高度 */
    private int sbHeight;


    /** 最近一次显示导航栏的时间 */
    private long lastOpenNavBar;

    /**
     * mCustomHandler holds the activity weakly for timed UI work; mHandler is a plain Handler
     * created while the activity is built on the main thread, so it runs chat steps on the main
     * looper; msgHandler receives AVIM messages once joinChatRoom registers it.
     */
    private final Handler mCustomHandler = new CustomHandler(this);
    private VideoOnTouchListener mVideoOnTouchListener = new VideoOnTouchListener();
    private MsgHandler msgHandler = new MsgHandler();
    private MyChatHandler mHandler = new MyChatHandler();
    /**
     * Bottom page last selected; updateViewMode shows the input bar on return to portrait only
     * when it is 0.
     */
    private int currentPageIndex;

    /**
     * Lets setPlayerPlaying's one-time work (surface fit, hiding loaders) run once per playback;
     * playVideo and onPause clear it.
     */
    private boolean isPlayerPlayingSetted;

    /**
     * Time of the last onResume that ran its reload; a resume within 2000 ms of it skips the
     * reload.
     */
    private long lastClickTime = 0;

    @Override
    public void setTitleBarLayout() {

    }


    @Override
    public void setContentLayout() {
        // Black status bar, portrait locked and recorded in the shared field, status bar height
        // measured while the window is still in its initial non-fullscreen state, then the layout
        // is inflated.
        StatusbarUtils.setStatusBarColor(this,R.color.black,false);

        setRequestedOrientation(SCREEN_PORTRAIT);
        currentScreenOrientation = SCREEN_PORTRAIT;

        // 拿到状态栏的高度
        initSbHeight();

        setContainerView(R.layout.activity_land_videoplayer);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    public void dealLogicBeforeInitView() {
        // Registered before any early finish; onDestroy always unregisters, so the two stay
        // paired.
        EventBus.getDefault().register(this);

        // 获取此台播放的数据
        mCurrentChannel = (PlayChannel) getIntent().getSerializableExtra("channel");
        // Without a channel extra the activity finishes before any view or service setup.
        if (mCurrentChannel == null) {
            finish();
            return;
        }
        refreshPlayerId();
        // Bound once per creation; onDestroy unbinds through unbindBasicInformationService.
        bindBasicInformationService();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        // Reuses this instance for another channel; a missing extra finishes it, as in
        // dealLogicBeforeInitView.
        mCurrentChannel = (PlayChannel) intent.getSerializableExtra("channel");
        if (mCurrentChannel == null) {
            finish();
            return;
        }
        // Every queued timed message of the old channel is dropped (overlay fades, watchdogs, the
        // online poll), and the old conversation is quit without waiting for a result.
        if (mCustomHandler != null)
            mCustomHandler.removeCallbacksAndMessages(null);
        if (conv != null) conv.quit(null); // 离开原直播间的聊天室
        // IDs must be refreshed before initHalfView and dealLogicAfterInitView, which read
        // mCurrentChannel, mCid and mRoomId for the new proxies, the chat signature request and
        // the polls.
        refreshPlayerId();
        // False so the page listener added on first setup isn't added a second time to the same
        // pager.
        initHalfView(false);
        dealLogicAfterInitView();

        // After 500 ms, posted through the application's handler, page 0's tab is highlighted and
        // the input bar shown to match the rebuilt pager.
        SoftApplication.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPageIndex = 0;
                player_bottom_field.setVisibility(View.VISIBLE);
                p_vp_under_area_title_one_selector.setVisibility(View.VISIBLE);
                p_vp_under_area_title_one.setTextColor(Color.parseColor("#E85A3E"));
                p_vp_under_area_title_two_selector.setVisibility(View.INVISIBLE);
                p_vp_under_area_title_two.setTextColor(Color.parseColor("#636363"));
                p_vp_under_area_title_three_selector.setVisibility(View.INVISIBLE);
                p_vp_under_area_title_three.setTextColor(Color.parseColor("#636363"));
                p_vp_under_area_title_four_selector.setVisibility(View.INVISIBLE);
                p_vp_under_area_title_four.setTextColor(Color.parseColor("#636363"));
            }
        }, 500);
        // Fetches fresh channel info and plays it; onResume's own playChannel uses the cached
        // channel object.
        refreshChannelInternal();
    }

    public void refreshPlayerId() {

        mCid = mCurrentChannel.id;
        // Only the first room is used; with no rooms mRoomId is left unchanged.
        if (mCurrentChannel.chatRooms != null && mCurrentChannel.chatRooms.size() > 0) {
            mRoomId = mCurrentChannel.chatRooms.get(0);
        }
    }

    @Override
    public void initView() {
        // Binds every view and listener in one pass. Near the end initHalfView must run before the
        // pager can show pages, and RunWayUtil is given mCid here, so the id must already be set.
        mVideoView = (IjkVideoView) findViewById(R.id.video_view);

        barrageView = (BarrageView) findViewById(R.id.barrageView);
        fl_play_area = (FrameLayout) findViewById(R.id.fl_play_area);
        video_field = (FrameLayout) findViewById(R.id.video_field);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        ll_vm_quality = (LinearLayout) findViewById(R.id.ll_vm_quality);
        // Tapping the open picker's background toggles it closed.
        ll_vm_quality.setOnClickListener(v -> {
            changeVmQualityView();
        });

        rl_show_gift_window = (RelativeLayout) findViewById(R.id.rl_show_gift_window);
        rl_runway_full = (RelativeLayout) findViewById(R.id.rl_runway_full);

        p_vp_under_area = (ViewPager) findViewById(R.id.p_vp_under_area);
        // Up to two pages on each side of the current one stay instantiated; with four pages,
        // every page is alive while page 1 or 2 is shown.
        p_vp_under_area.setOffscreenPageLimit(2);

        img_full_gift = (ImageView) findViewById(R.id.img_full_gift);
        img_full_gift.setOnClickListener(view -> {
            // Landscape gift button: the pending controls fade is cancelled while the panel (mode
            // 2) is open; setting giftManager lets sendGift push new balances back into the panel,
            // and dismissing it calls ToPlayerOverlay, which re-arms the fade.
            mCustomHandler.removeMessages(FADE_OUT);
            giftManager = GiftManager.getInstance(); // 横屏礼物面板赠送后同样刷新余额
            GiftManager.getInstance().setOnButtonClickListener((channel, count) -> {
                sendGift(channel, count);
            });
            GiftManager.getInstance().showGiftPop(this, 2, mCurrentChannel);
        });

        l_player_cardiac_gift = (ImageView) findViewById(R.id.l_player_cardiac_gift);
        l_player_cardiac_gift.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Before gift data is loaded the heart tap only triggers a load and sends nothing;
                // a later tap sends. On success five bubbles rise in the landscape layer.
                if (GiftManager.getInstance().getHeartGiftChannel() == null) {
                    GiftManager.getInstance().getData(null);
                    return;

                }
                GiftManager.getInstance().sendHeartGift(GiftManager.getInstance().getHeartGiftChannel(), mCurrentChannel.id, new GiftManager.OnGiftSendHeartListener() {
                    @Override
                    public void onSendHeartCallBack(boolean isSuccess) {
                        if (isSuccess) {
                            showLBubbling(5);
                        }
                    }
                });

            }
        });

        p_bubbling = (BubblingLayout) findViewById(R.id.p_bubbling);
        p_bubbling.setDefaultDrawableList();

        l_bubbling = (BubblingLayout) findViewById(R.id.l_bubbling);
        l_bubbling.setDefaultDrawableList();

        // Whenever a gift panel closes, the landscape controls reappear with a fresh fade timer.
        GiftManager.getInstance().setOnDialogDismissListener(() -> {
            ToPlayerOverlay();
        });

        p_player_back = (ImageView) findViewById(R.id.p_player_back_btn);
        p_player_message = (TextView) findViewById(R.id.p_player_message);
        p_pd = (RelativeLayout) findViewById(R.id.p_progressView);
        p_player_overlay_info = (LinearLayout) findViewById(R.id.p_player_overlay_footer);
        p_player_overlay_header = (RelativeLayout) findViewById(R.id.p_player_overlay_header);
        ll_portrait_under_area = (LinearLayout) findViewById(R.id.ll_portrait_under_area);
        rl_portrait_overlay = (RelativeLayout) findViewById(R.id.rl_portrait_overlay);

        test_pb = (ProgressBar) findViewById(R.id.test_progress);


        l_info = (TextView) findViewById(R.id.l_player_overlay_info);
        rl_landscape_overlay = (RelativeLayout) findViewById(R.id.rl_landscape_overlay);
        l_player_message = (TextView) findViewById(R.id.l_player_message);
        l_pd = (RelativeLayout) findViewById(R.id.l_progressView);
        l_loading_bg = (ImageView) findViewById(R.id.l_player_loading_bg);

        btn_full_follow = (TextView) findViewById(R.id.btn_full_follow);
        btn_full_follow.setOnClickListener(LandPlayerActivity.this);
        iv_land_share = (ImageView) findViewById(R.id.iv_land_share);
        iv_land_report = (ImageView) findViewById(R.id.iv_land_report);


        iv_land_hrowing = (ImageView) findViewById(R.id.iv_land_hrowing);
        iv_portrait_hrowing = (ImageView) findViewById(R.id.iv_portrait_hrowing);

        l_share_btn = (ImageView) findViewById(R.id.l_share_btn);


        iv_land_share.setOnClickListener(LandPlayerActivity.this);
        iv_land_report.setOnClickListener(LandPlayerActivity.this);
        iv_land_hrowing.setOnClickListener(LandPlayerActivity.this);
        iv_portrait_hrowing.setOnClickListener(LandPlayerActivity.this);
        l_share_btn.setOnClickListener(LandPlayerActivity.this);

        mVideoView.setMediaController(null);
        mVideoView.setOnBufferingUpdateListener(null);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);
        mVideoView.requestFocus();

        p_player_back.setOnClickListener(this);

        fl_play_area.setOnTouchListener(mVideoOnTouchListener);

        p_portrait_back2full_screen = (ImageView) findViewById(R.id.p_portrait_back2full_screen);
        p_portrait_back2full_screen.setOnClickListener(this);

        player_bottom_field = (FrameLayout) findViewById(R.id.player_bottom_field);

        p_player_gift = (ImageView) findViewById(R.id.p_player_gift);
        p_player_cardiac_gift = (ImageView) findViewById(R.id.p_player_cardiac_gift);
        p_player_coin = (ImageView) findViewById(R.id.p_player_coin);
        p_player_shielding = (ImageView) findViewById(R.id.p_player_shielding);
        p_player_send = (ImageView) findViewById(R.id.p_player_send);
        p_player_edit_text = (EditText) findViewById(R.id.p_player_edit_text);
        // Portrait keyboard send. Within 2 s of the last send the keyboard just closes. Logged-in
        // users who may speak but have no bound phone go to binding; otherwise the text is cleared
        // and handed to mHandler (what 0 → sendChatText), sendMsgTime is stamped and focus is
        // dropped. Returning false leaves the action unconsumed.
        p_player_edit_text.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE)) {
                if (System.currentTimeMillis() - sendMsgTime < 2000L) {
                    dismissSoftKeyboard(LandPlayerActivity.this);
                    return false;
                }
                // Guests get a login prompt; a muted user only has the keyboard closed.
                if (AccountManager.getInstance().isLogin() && !isCantSpeak) {
                    if (!isbindMobile) {
                        openActivity(BindingPhoneActivity.class);
                        return false;
                    }
                    String text = p_player_edit_text.getText().toString();
                    p_player_edit_text.setText("");
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = text;
                    mHandler.sendMessage(msg);
                    sendMsgTime = System.currentTimeMillis();
                    // Focus is disabled after sending, so the click listener below must re-enable
                    // it before the next edit.
                    p_player_edit_text.setFocusable(false);
                    dismissSoftKeyboard(LandPlayerActivity.this);

                } else {
                    if (!AccountManager.getInstance().isLogin()) {
                        AlertDialogUtils.showNormalDialog(LandPlayerActivity.this, "请先登录", new AlertDialogUtils.OnButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                openActivity(LoginActivity.class);
                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        });
                    } else {
                        dismissSoftKeyboard(LandPlayerActivity.this);


                    }
                }
            }
            return false;
        });
        // Re-enables focus and forces the keyboard open, but only for logged-in users who may
        // speak; others can't type here.
        p_player_edit_text.setOnClickListener(v -> {
            if (AccountManager.getInstance().isLogin() && !isCantSpeak) {
                p_player_edit_text.setFocusableInTouchMode(true);
                p_player_edit_text.setFocusable(true);
                p_player_edit_text.requestFocus();
                imm.showSoftInput(p_player_edit_text, InputMethodManager.SHOW_FORCED);
            }
        });
        p_player_edit_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Non-empty text swaps the gift, heart and shielding buttons for the send button;
                // the coin button stays hidden in both states. Muted users never see the send
                // button, even though forBidEditStatus writes text into this field.
                if (s.toString().length() > 0 && !isCantSpeak) {
                    p_player_send.setVisibility(View.VISIBLE);
                    p_player_gift.setVisibility(View.GONE);
                    p_player_cardiac_gift.setVisibility(View.GONE);

                    p_player_coin.setVisibility(View.GONE);
                    p_player_shielding.setVisibility(View.GONE);
                } else {
                    p_player_send.setVisibility(View.GONE);

                    p_player_gift.setVisibility(View.VISIBLE);
                    p_player_cardiac_gift.setVisibility(View.VISIBLE);
                    p_player_coin.setVisibility(View.GONE);
                    p_player_shielding.setVisibility(View.VISIBLE);

                }
                // Over 50 characters the text is cut to 50 and the cursor placed at the end.
                // setText re-enters this watcher with exactly 50 characters, which passes the
                // check without another cut.
                if (s.toString().length() > 50) {
                    showToast("主人，圣人有云:少说点话能交好运(限制50个字符)");
                    p_player_edit_text.setText(s.toString().subSequence(0, 50));
                    p_player_edit_text.setSelection(50);
                }
            }
        });


        p_player_gift.setOnClickListener(this);
        p_player_cardiac_gift.setOnClickListener(this);
        p_player_coin.setOnClickListener(this);
        p_player_shielding.setOnClickListener(this);
        p_player_send.setOnClickListener(this);

        // 初始化屏蔽弹幕图标状态
        p_player_shielding.setBackgroundResource(ShieldingBarrageManager.getInstance().isShieldingBarrage() ? R.drawable.icon_shielding : R.drawable.icon_shielding_no);

        expandTouchArea(p_player_shielding, 20);
        ivPPlayerStart = (ImageView) findViewById(R.id.p_portrait_start_play);
        ivPPlayerRefresh = (ImageView) findViewById(R.id.p_portrait_refresh);

        ivPPlayerStart.setOnClickListener(this);
        ivPPlayerRefresh.setOnClickListener(this);

        iv_landscape_start_play = (ImageView) findViewById(R.id.iv_landscape_start_play);
        iv_landscape_refresh = (ImageView) findViewById(R.id.iv_landscape_refresh);

        iv_landscape_start_play.setOnClickListener(this);
        iv_landscape_refresh.setOnClickListener(this);
        ll_LiveAdvert = (LinearLayout) findViewById(R.id.ll_LiveAdvert);
        liveAdvertBanner = (XBanner) findViewById(R.id.img_coin_game);
        ll_dian_hint = (PageIndicatorLayout) findViewById(R.id.ll_dian_hint);
        rl_red_packet = (RelativeLayout) findViewById(R.id.rl_red_packet);
        tv_red_packet_number = (TextView) findViewById(R.id.tv_red_packet_number);
        // Tapping the badge asks for the status "2" list, which in getRedPacketList opens the
        // first packet's dialog; guests get a login prompt on the top activity instead.
        rl_red_packet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!AccountManager.getInstance().isLogin()) {
                    AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), "请先登录", new AlertDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            ActivityUtils.startActivity(LoginActivity.class);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
                    return;
                }
                getRedPacketList("2");
            }
        });
        // True adds the page listener only on this first setup; onNewIntent passes false.
        initHalfView(true);
        initFullView();
        initVmQuality();
        initPlayVolume();
        initPlayerStatusViews();

        //  初始化 「跑道动画」 和 「礼物动画」
        mRunwayUtils = new RunWayUtil(this, mCid);
        mAnimUtil = new GiftAnimUtil(this);
        mAnimUtil.addGiftView(rl_show_gift_window);

    }

    public void initHalfView(Boolean addListener) {
        // Creates fresh proxies for the four bottom pages with the current channel, starts the
        // contribution and rank loads, and installs a new adapter. The title and selector views
        // are looked up after the listener is attached; the listener only fires on a later page
        // change, by which time they are bound.
        tv_popularity_num = (TextView) findViewById(R.id.tv_popularity_num);
        player_bottom_field = (FrameLayout) findViewById(R.id.player_bottom_field);
        tv_vm_quality = (TextView) findViewById(R.id.tv_vm_quality);
        tv_half_title = (TextView) findViewById(R.id.tv_half_title);
        anchorDistrictViewProxy = new AnchorDistrictViewProxy(this, mCurrentChannel, null);
        chatDistrictViewProxy = new ChatListView(this, mCurrentChannel, null);
        contributionViewProxy = new ContributionViewProxy(mCurrentChannel, null);
        contributionViewProxy.getNameListData();
        rankListDistrictViewProxy = new RankListViewProxy(this, mCurrentChannel, null);
        rankListDistrictViewProxy.updatePage();
        livePlayerPagerAdapter = new PlayerPagerAdapter();
        if (addListener) {
            p_vp_under_area.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Page 0 alone shows the input bar. Each page highlights its own title in
                    // #E85A3E with its selector bar and greys the other three; pages 2 and 3
                    // reload their data on every selection.
                    if (position == 0) {
                        currentPageIndex = 0;
                        player_bottom_field.setVisibility(View.VISIBLE);
                        //切换标题颜色和红色选择框
                        p_vp_under_area_title_one_selector.setVisibility(View.VISIBLE);
                        p_vp_under_area_title_one.setTextColor(Color.parseColor("#E85A3E"));
                        p_vp_under_area_title_two_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_two.setTextColor(Color.parseColor("#636363"));
                        p_vp_under_area_title_three_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_three.setTextColor(Color.parseColor("#636363"));
                        p_vp_under_area_title_four_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_four.setTextColor(Color.parseColor("#636363"));

                    } else if (position == 1) {
                        currentPageIndex = 1;
                        player_bottom_field.setVisibility(View.GONE);
                        //切换标题颜色和红色选择框
                        p_vp_under_area_title_two_selector.setVisibility(View.VISIBLE);
                        p_vp_under_area_title_two.setTextColor(Color.parseColor("#E85A3E"));
                        p_vp_under_area_title_one_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_one.setTextColor(Color.parseColor("#636363"));
                        p_vp_under_area_title_three_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_three.setTextColor(Color.parseColor("#636363"));
                        p_vp_under_area_title_four_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_four.setTextColor(Color.parseColor("#636363"));

                    } else if (position == 2) {
                        currentPageIndex = 2;
                        player_bottom_field.setVisibility(View.GONE);
                        //切换标题颜色和红色选择框
                        p_vp_under_area_title_three_selector.setVisibility(View.VISIBLE);
                        p_vp_under_area_title_three.setTextColor(Color.parseColor("#E85A3E"));
                        p_vp_under_area_title_one_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_one.setTextColor(Color.parseColor("#636363"));
                        p_vp_under_area_title_two_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_two.setTextColor(Color.parseColor("#636363"));
                        p_vp_under_area_title_four_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_four.setTextColor(Color.parseColor("#636363"));
                        if (contributionViewProxy != null) {

                            contributionViewProxy.getNameListData();
                        }
                    } else if (position == 3) {
                        currentPageIndex = 3;
                        player_bottom_field.setVisibility(View.GONE);
                        //切换标题颜色和红色选择框
                        p_vp_under_area_title_four_selector.setVisibility(View.VISIBLE);
                        p_vp_under_area_title_four.setTextColor(Color.parseColor("#E85A3E"));
                        p_vp_under_area_title_one_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_one.setTextColor(Color.parseColor("#636363"));
                        p_vp_under_area_title_two_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_two.setTextColor(Color.parseColor("#636363"));
                        p_vp_under_area_title_three_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_three.setTextColor(Color.parseColor("#636363"));

                        if (rankListDistrictViewProxy != null) {

                            rankListDistrictViewProxy.updatePage();
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

        }
        // A new adapter makes the pager rebuild its pages from the new proxies' content views.
        p_vp_under_area.setAdapter(livePlayerPagerAdapter);
        livePlayerPagerAdapter.notifyDataSetChanged();

        p_vp_under_area_content_one = findViewById(R.id.p_vp_under_area_content_one);
        p_vp_under_area_content_two = findViewById(R.id.p_vp_under_area_content_two);
        p_vp_under_area_content_three = findViewById(R.id.p_vp_under_area_content_three);
        p_vp_under_area_content_four = findViewById(R.id.p_vp_under_area_content_four);

        p_vp_under_area_title_one_selector = findViewById(R.id.p_vp_under_area_title_one_selector);
        p_vp_under_area_title_two_selector = findViewById(R.id.p_vp_under_area_title_two_selector);
        p_vp_under_area_title_three_selector = findViewById(R.id.p_vp_under_area_title_three_selector);
        p_vp_under_area_title_four_selector = findViewById(R.id.p_vp_under_area_title_four_selector);

        p_vp_under_area_title_one = (TextView) findViewById(R.id.p_vp_under_area_title_one);
        p_vp_under_area_title_two = (TextView) findViewById(R.id.p_vp_under_area_title_two);
        p_vp_under_area_title_three = (TextView) findViewById(R.id.p_vp_under_area_title_three);
        p_vp_under_area_title_four = (TextView) findViewById(R.id.p_vp_under_area_title_four);

        p_vp_under_area_content_one.setOnClickListener(this);
        p_vp_under_area_content_two.setOnClickListener(this);
        p_vp_under_area_content_three.setOnClickListener(this);
        p_vp_under_area_content_four.setOnClickListener(this);

        ll_follow = findViewById(R.id.ll_follow);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        add_follow = (TextView) findViewById(R.id.add_follow);
        ll_follow.setOnClickListener(LandPlayerActivity.this);
        tv_vm_quality.setOnClickListener(LandPlayerActivity.this);

    }

    public void initFullView() {
        // Binds the landscape controls. The landscape input shares the send throttle and
        // mute/binding rules of the portrait one, and focusing it cancels the controls fade.
        img_danmu_control = (ImageView) findViewById(R.id.img_danmu_control);
        tv_full_title = (TextView) findViewById(R.id.tv_full_title);
        img_full_back = (ImageView) findViewById(R.id.img_full_back);
        ed_full_danmu = (EditText) findViewById(R.id.ed_full_danmu);
        tv_full_vm_quality = (TextView) findViewById(R.id.tv_full_vm_quality);
        // 输入弹幕时不自动隐藏全屏控制栏
        ed_full_danmu.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Handler livePlayCustomHandler = mCustomHandler;

                if (livePlayCustomHandler != null) {

                    livePlayCustomHandler.removeMessages(FADE_OUT);
                }
            }
        });
        l_player_overlay_header = (LinearLayout) findViewById(R.id.l_player_overlay_header);
        l_player_overlay_footer = (LinearLayout) findViewById(R.id.l_player_overlay_footer);
        tv_full_vm_quality.setOnClickListener(LandPlayerActivity.this);
        img_full_back.setOnClickListener(LandPlayerActivity.this);
        img_danmu_control.setOnClickListener(LandPlayerActivity.this);
        // Landscape send. It uses the same 2 s throttle and binding check as the portrait
        // keyboard, but needs non-blank text, re-shows the controls (re-arming their fade) before
        // queueing, and leaves sendMsgTime unchanged. A muted, logged-in user gets no feedback
        // here.
        ed_full_danmu.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE)) {
                if (System.currentTimeMillis() - sendMsgTime < 2000L) {
                    dismissSoftKeyboard(LandPlayerActivity.this);
                    return false;
                }
                if (AccountManager.getInstance().isLogin() && ed_full_danmu.getText().toString().trim().length() > 0 && !isCantSpeak) {
                    if (!isbindMobile) {
                        openActivity(BindingPhoneActivity.class);
                        return false;
                    }
                    String text = ed_full_danmu.getText().toString();
                    ed_full_danmu.setText("");
                    ToPlayerOverlay();
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = text;
                    mHandler.sendMessage(msg);
                } else {
                    if (!AccountManager.getInstance().isLogin()) {
                        AlertDialogUtils.showNormalDialog(this, "请先登录", new AlertDialogUtils.OnButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                openActivity(LoginActivity.class);
                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        });
                    }
                }
            }
            return false;
        });
    }

    public void initVmQuality() {

        // The three quality rows all route to onClickEvent, which calls changeVmQuality with 0, 1
        // or 2.
        tv_smooth_vm = (TextView) findViewById(R.id.tv_smooth_vm);
        tv_medium_vm = (TextView) findViewById(R.id.tv_medium_vm);
        tv_high_vm = (TextView) findViewById(R.id.tv_high_vm);
        tv_high_vm.setOnClickListener(LandPlayerActivity.this);
        tv_smooth_vm.setOnClickListener(LandPlayerActivity.this);
        tv_medium_vm.setOnClickListener(LandPlayerActivity.this);

    }

    public void changeVmQuality(int type) {

        // Switches quality: 0 uses the low URL, 1 medium, 2 origin. The chosen row is highlighted,
        // both quality buttons are relabelled, the open picker is closed through
        // changeVmQualityView, then playback restarts on the new URL and any status panel is
        // hidden. With a null URL bean playUrl keeps its value and the current stream restarts.
        switch (type) {
            //清晰度切换
            case 0:
                tv_smooth_vm.setTextColor(getResources().getColor(R.color.main_blue_color));
                tv_smooth_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_medium_vm.setTextColor(getResources().getColor(R.color.white));
                tv_medium_vm.setBackgroundResource(0);
                tv_high_vm.setTextColor(getResources().getColor(R.color.white));
                tv_high_vm.setBackgroundResource(0);
                tv_vm_quality.setText("流畅");
                tv_full_vm_quality.setText("流畅");
                changeVmQualityView();
                // 切换播放 channelPlayUrlBean.low
                if (channelPlayUrlBean != null) {

                    playUrl = channelPlayUrlBean.low;
                }
                playVideo(playUrl);
                hidePlayerMsg();
                break;
            case 1:
                tv_medium_vm.setTextColor(getResources().getColor(R.color.main_blue_color));
                tv_medium_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_high_vm.setTextColor(getResources().getColor(R.color.white));
                tv_high_vm.setBackgroundResource(0);
                tv_smooth_vm.setTextColor(getResources().getColor(R.color.white));
                tv_smooth_vm.setBackgroundResource(0);
                tv_vm_quality.setText("标清");
                tv_full_vm_quality.setText("标清");
                changeVmQualityView();

                if (channelPlayUrlBean != null) {

                    playUrl = channelPlayUrlBean.medium;
                }
                playVideo(playUrl);
                hidePlayerMsg();
                break;
            case 2:

                tv_high_vm.setTextColor(getResources().getColor(R.color.main_blue_color));
                tv_high_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_medium_vm.setTextColor(getResources().getColor(R.color.white));
                tv_medium_vm.setBackgroundResource(0);
                tv_smooth_vm.setTextColor(getResources().getColor(R.color.white));
                tv_smooth_vm.setBackgroundResource(0);
                tv_vm_quality.setText("原画");
                tv_full_vm_quality.setText("原画");
                changeVmQualityView();
                if (channelPlayUrlBean != null) {

                    playUrl = channelPlayUrlBean.origin;
                }
                playVideo(playUrl);
                hidePlayerMsg();

                break;
        }
    }

    private void initPlayerStatusViews() {
        // Status panels inside content_player_msg_land; the show methods keep at most one of
        // not-live, error or forbidden visible.
        content_player_msg_land = findViewById(R.id.content_player_msg_land);
        ll_player_not_live = findViewById(R.id.ll_player_not_live);
        ll_player_error = findViewById(R.id.ll_player_error);
        ll_forbidden = findViewById(R.id.ll_forbidden);
        tv_forbidden_reason = (TextView) findViewById(R.id.tv_forbidden_reason);
        tv_forbidden_time = (TextView) findViewById(R.id.tv_forbidden_time);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Per-channel setup shared with onNewIntent. Portrait fade and online-poll messages are
        // cleared first so only one poll loop runs; REFRESH_ONLINE is then sent immediately and
        // CustomHandler reposts it every 60 s.
        if (mCustomHandler != null) {
            mCustomHandler.removeMessages(P_FADE_OUT);
            mCustomHandler.removeMessages(REFRESH_ONLINE);
        }

        // Marked hidden without touching the views, so the next p_showOverlay shows them and arms
        // a fresh fade.
        p_isShowingOverlay = false;

        tv_full_title.setText(mCurrentChannel.name);
        tv_half_title.setText(mCurrentChannel.name);
        tv_popularity_num.setText(mCurrentChannel.onlinescore);
        // Starts the chat chain: signature request, then joinChatRoom, then the join through
        // mHandler.
        getLeanCloudStr();

        mCustomHandler.sendEmptyMessage(REFRESH_ONLINE);
    }

    /**
     * Portrait: dimming does nothing, undimming clears the fullscreen and no-limits flags.
     * Landscape: on devices with a nav bar, dimming picks low-profile for comb bars and hidden
     * navigation otherwise, and undimming makes the UI visible; dimming adds fullscreen and
     * no-limits, undimming clears only fullscreen. The header gets status-bar-height top padding
     * once, while its padding is 0, and each undim stamps lastOpenNavBar for ToNoneOverlay.
     */
    private void dimStatusBar(boolean dim) {
        // 竖屏逻辑
        if (currentScreenOrientation == SCREEN_PORTRAIT) {
            if (dim) {

                return;

                // need to show StatusBar
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            // 横屏逻辑（全屏要兼容Comb NavBar 与 Normal NavBar 两种类型的NavBar）
        } else if (currentScreenOrientation == SCREEN_LANDSCAPE) {
            if (BasicToolUtil.isHoneycombOrLater() && BasicToolUtil.hasNavBar()) {
                mVideoView.setSystemUiVisibility(dim ? (BasicToolUtil.hasCombBar(getApplicationContext()) ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) : View.SYSTEM_UI_FLAG_VISIBLE);
            }
            // need to clear fullScreen bit, aim to show StatusBar
            if (dim) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // 拿到状态栏高度
            initSbHeight();
            // 动态设置Padding
            if (l_player_overlay_header.getPaddingTop() == 0) {
                l_player_overlay_header.setPadding(0, sbHeight, 0, 0);
            }

            // 刷新最近打开导航栏的时间

            if (!dim) lastOpenNavBar = System.currentTimeMillis();
        }
    }

    /**
     * 获取状态栏的高度
     */
    private void initSbHeight() {
        // Computed once: take the top inset of the visible display frame, or if that is 0 fall
        // back to the framework dimen. A result of 0 leaves sbHeight at 0, so the next call
        // measures again.
        if (sbHeight == 0) {
            Rect rect = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            if (rect.top > 0) {
                sbHeight = rect.top;
            } else {
                sbHeight = getStatusBarHeight();
            }
        }
    }

    /**
     * Reads the framework's internal status_bar_height dimen id by reflection and converts it to
     * pixels; any failure, such as a missing class or field, returns 0.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            return 0;
        }
    }

    private void initPlayVolume() {
        // Volume keys and swipe gestures both act on the music stream; mAudioMax bounds
        // doVolumeTouch and turns volume into a percentage.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume unless the last reload was within 2000 ms. A negative gap fails
        // the > -1 test, so after a clock change the reload still runs.
        super.onResume();

        long current = Calendar.getInstance().getTimeInMillis();
        if (current - lastClickTime > -1 && current - lastClickTime <= 2000) {
            return;
        }
        lastClickTime = current;
        // Order: loading text, a 10 s watchdog that only playback can cancel, playback from the
        // cached channel object, then independent requests for gifts, badge, room state and ads.
        showLoading(PLAYER_INFO_GETTING);
        sendExitMsg();
        playChannel();
        GiftManager.getInstance().getData(null);
        getRedPacketList("1");


        enterRoom();
        getLiveAdvert();
        if (AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().getUserInfo();
        }
    }

    /**
     * view click event
     */
    @Override
    public void onClickEvent(View v) {

        // Central click dispatcher for the views registered with this activity as listener.
        switch (v.getId()) {

            case R.id.btn_full_follow:
                if (BasicToolUtil.isFastClick()) {
                    return;
                }
                //关注和取消关注
                getFollowState();
                break;
            case R.id.tv_smooth_vm: //流畅
                changeVmQuality(0);
                break;
            case R.id.tv_medium_vm: //标清
                changeVmQuality(1);
                break;
            case R.id.tv_high_vm: //原画
                changeVmQuality(2);
                break;
            case R.id.iv_landscape_start_play:
            case R.id.p_portrait_start_play:
                // 全屏/半屏的播放按钮
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    ivPPlayerStart.setImageResource(R.mipmap.icon_player_start);
                    iv_landscape_start_play.setImageResource(R.mipmap.icon_player_start);
                } else {
                    mVideoView.start();
                    ivPPlayerStart.setImageResource(R.mipmap.icon_player_pause);
                    iv_landscape_start_play.setImageResource(R.mipmap.icon_player_pause);
                }
                break;
            case R.id.iv_landscape_refresh:
            case R.id.p_portrait_refresh:
                // 全屏/半屏的刷新按钮
                showLoading(PLAYER_INFO_GETTING);
                refreshChannelInternal();
                break;
            case R.id.iv_land_hrowing:
            case R.id.iv_portrait_hrowing: {
                //投屏
                String throwUrl = SecretUtils.decrypt(mCurrentChannel.flvPlayUrl, "").replace("https", "http");
                if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    AndPermission.with(this).runtime().permission("android.permission.READ_PHONE_STATE")
                            .onGranted(permissions -> {
                                printLog("click iv_portrait_hrowing onGranted()");
                                ThrowingManage.getInstance().ThrowingShow(this, throwUrl);
                            })
                            .onDenied(permissions -> printLog("click iv_portrait_hrowing onDenied()"))
                            .start();
                    return;
                }
                ThrowingManage.getInstance().ThrowingShow(this, throwUrl);
                break;
            }
            case R.id.iv_land_report:
                //举报
                ReportManager.getInstance().reportShow(this, "主播", mCurrentChannel.uname, mCurrentChannel.id);
                break;
            case R.id.iv_land_share:
                //竖屏分享
                try {
                    // Without storage permission on API 23+ this only requests it (code 123) and
                    // stops; onRequestPermissionsResult forwards results to ReportManager, so
                    // sharing needs another tap after granting.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 123);
                            break;
                        }
                    }
                    sendShare("vertical");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.l_share_btn:
                //横屏分享
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 123);
                            break;
                        }
                    }
                    sendShare("hor");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_follow:
                if (BasicToolUtil.isFastClick()) {
                    return;
                }
                //关注和取消关注
                getFollowState();
                break;
            case R.id.p_vp_under_area_content_one:
                p_vp_under_area.setCurrentItem(0, true);

                break;
            case R.id.p_vp_under_area_content_two:
                p_vp_under_area.setCurrentItem(1, true);

                break;

            case R.id.p_vp_under_area_content_three:
                p_vp_under_area.setCurrentItem(2, true);
                break;
            case R.id.p_vp_under_area_content_four:
                p_vp_under_area.setCurrentItem(3, true);
                break;

            case R.id.img_full_back:
                onBackPressed();
                break;
            case R.id.img_danmu_control:
                // The icon is set for the state being entered: the closed icon when turning the
                // barrage off. setShowMode receives the new value.
                if (isFullDanmuOpen) {
                    img_danmu_control.setBackgroundResource(R.drawable.icon_land_player_danmu_close);
                } else {
                    img_danmu_control.setBackgroundResource(R.drawable.icon_land_player_danmu_open);
                }
                isFullDanmuOpen = !isFullDanmuOpen;
                barrageView.setShowMode(isFullDanmuOpen);
                break;
            case R.id.tv_full_vm_quality:
                //清晰度调整
                changeVmQualityView();
                break;

            case R.id.tv_vm_quality:
                changeVmQualityView();
                break;
            case R.id.p_player_back_btn:

                //退出播放界面
                onBackPressed();
                break;

            case R.id.p_player_gift:
                //礼物界面
                giftManager = GiftManager.getInstance();
                // Portrait gift panel (mode 1); sendGift runs when the user confirms.
                giftManager.setOnButtonClickListener((g, count) -> sendGift(g, count));
                giftManager.showGiftPop(LandPlayerActivity.this, 1, mCurrentChannel);

                break;
            case R.id.p_player_cardiac_gift:
                //点赞
                if (GiftManager.getInstance().getHeartGiftChannel() == null) {

                    GiftManager.getInstance().getData(null);
                    return;

                }
                GiftManager.getInstance().sendHeartGift(GiftManager.getInstance().getHeartGiftChannel(), mCurrentChannel.id, new GiftManager.OnGiftSendHeartListener() {
                    @Override
                    public void onSendHeartCallBack(boolean isSuccess) {
                        if (isSuccess) {
                            showPBubbling(5);
                        }
                    }
                });
                break;
            case R.id.p_player_coin:
                //充值
                CoinDialogManager.getInstance().coinDialogShow(this);
                break;
            case R.id.p_player_shielding:
                //弹幕屏蔽
                ShieldingBarrageManager.getInstance().showPopupWindow(this, p_player_shielding, new ShieldingBarrageManager.OnClickListenerCallBack() {
                    @Override
                    public void onClickListener() {
                        p_player_shielding.setBackgroundResource(ShieldingBarrageManager.getInstance().isShieldingBarrage() ? R.drawable.icon_shielding : R.drawable.icon_shielding_no);
                    }
                });
                break;
            case R.id.p_portrait_back2full_screen:

                // Only requests landscape; the layout change happens in onConfigurationChanged
                // when the rotation is applied.
                if (currentScreenOrientation == SCREEN_PORTRAIT) {
                    setRequestedOrientation(SCREEN_LANDSCAPE);
                }
                break;
            case R.id.p_player_send:
                // Send-button path: same login, mute and binding rules as the keyboard send, but
                // it neither checks nor stamps sendMsgTime and keeps focus.
                if (!AccountManager.getInstance().isLogin() || isCantSpeak) {

                    if (!AccountManager.getInstance().isLogin()) {

                        AlertDialogUtils.showNormalDialog(LandPlayerActivity.this, "请先登录", new AlertDialogUtils.OnButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                openActivity(LoginActivity.class);
                            }

                            @Override
                            public void onNegativeButtonClick() {
                            }
                        });

                    } else {
                        dismissSoftKeyboard(LandPlayerActivity.this);
                    }
                } else {
                    if (!isbindMobile) {
                        openActivity(BindingPhoneActivity.class);
                        return;
                    }
                    String text = p_player_edit_text.getText().toString();
                    p_player_edit_text.setText("");
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = text;
                    mHandler.sendMessage(msg);
                }
                break;
        }


    }

    /**
     * 分享
     */
    private void sendShare(String s) {

        // Guests get a login prompt. Logged-in users get the share dialog for this channel id,
        // with s choosing the layout ("vertical" or "hor"); both dialog callbacks are empty.
        if (!AccountManager.getInstance().isLogin()) {

            AlertDialogUtils.showNormalDialog(LandPlayerActivity.this, "请先登录", new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    Intent intent = new Intent(LandPlayerActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });

        } else {

            ShareDialog.showShareWindow(LandPlayerActivity.this, mCurrentChannel.id, R.mipmap.ic_laun, s, new ShareDialog.OnShareButtonClickListener() {
                @Override
                public void onShareSuccess(int type) {
                }

                @Override
                public void onShareButtonClick(int type) {
                }
            });


        }
    }

    private void sendGift(GiftChannel g, int count) {
        // Price type picks sendFromType: DIAMOND 0, PACKAGE 1, COIN 2; any other type keeps the
        // default 0.
        String sendFromType = "0";
        if (TextUtils.equals(g.giftPriceType, "DIAMOND")) {
            sendFromType = "0";
        } else if (TextUtils.equals(g.giftPriceType, "PACKAGE")) {
            sendFromType = "1";
        } else if (TextUtils.equals(g.giftPriceType, "COIN")) {
            sendFromType = "2";
        }
        //赠送礼物
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/gift/sendGift"))
                .addParam("platform", "1")
                .addParam("sendFromType", sendFromType) //0钻石赠送，1背包中赠送，2金币赠送
                .addParam("giftId", g.id) //礼物id
                .addParam("number", String.valueOf(count)) //数量
                .addParam("receiveUid", mCurrentChannel.id) //主播id
                .build().postAsync(new ICallback<GiftResultResponse>() {

            @Override
            public void onSuccess(GiftResultResponse giftResultResponse) {
                if (giftResultResponse != null) {
                    // On success the returned coin and diamond balances go into giftManager, which
                    // is only set once a gift panel has been opened.
                    if (giftResultResponse.code == Constants.CODE_OK && giftResultResponse.data != null) {
                        if (giftManager != null) {
                            giftManager.setRice(giftResultResponse.data.coin);
                            giftManager.setDiamond(giftResultResponse.data.diamond);
                        }
                    } else if (giftResultResponse.code == 1001) {
                        AlertDialogUtils alertDialogUtils = AlertDialogUtils.getInstance();
                        AlertDialogUtils.showConfirmDialog(LandPlayerActivity.this, "提示", "当前米币不足赠送礼物", "recharge");
                        alertDialogUtils.setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                if (giftManager != null&&giftManager.giftDialog!=null) {
                                    giftManager.giftDialog.dismiss();
                                }


                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        });
                    } else {
                        // Any other server code toasts the server's message; a null body or
                        // transport failure toasts a fixed failure text.
                        showToast(giftResultResponse.msg);

                    }
                } else {
                    showToast("礼物赠送失败");
                }

            }


            @Override
            public void onFail(int code, String errMsg) {

                showToast("礼物赠送失败");

            }
        });
    }

    private void getFollowState() {

        // Toggles follow. Without a token the user goes to login. Otherwise isFollow chooses
        // addAnchor or cancelAnchor, and only a CODE_OK reply flips isFollow and restyles both
        // follow buttons. Adding toasts the server message whatever the result; cancelling is
        // silent.
        String token = SharedPreferenceUtils.getInstance().getToken();
        if (token.isEmpty()) {

            openActivity(LoginActivity.class);
            return;
        }

        if (!isFollow) {

            AccountManager.getInstance().addAnchor(mCurrentChannel.id, (code, msg) -> {

                showToast(msg);
                if (code == Constants.CODE_OK) {

                    isFollow = true;

                    tv_follow.setText("已关注");
                    tv_follow.setTextColor(getResources().getColor(R.color.bc_999));

                    ll_follow.setBackgroundColor(getResources().getColor(R.color.gray_color_f7));

                    add_follow.setVisibility(View.GONE);
                    btn_full_follow.setText("已关注");

                    btn_full_follow.setTextColor(getResources().getColor(R.color.textColor_blue_login));
                    btn_full_follow.setBackgroundResource(R.drawable.btn_followed_selector);
                }
            });

        } else {
            AccountManager.getInstance().cancelAnchor(mCurrentChannel.id, (code, msg) -> {

                if (code == Constants.CODE_OK) {

                    isFollow = false;

                    tv_follow.setText("关注");
                    tv_follow.setTextColor(getResources().getColor(R.color.white));
                    ll_follow.setBackgroundColor(getResources().getColor(R.color.main_blue_color));

                    add_follow.setVisibility(View.VISIBLE);
                    btn_full_follow.setText("关注");
                    btn_full_follow.setTextColor(getResources().getColor(R.color.white));
                    btn_full_follow.setBackgroundResource(R.drawable.btn_follow_selector);
                }
            });

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Landscape-only gestures on the activity. Deltas are measured from the ACTION_DOWN point;
        // the return value tells whether a volume or brightness gesture has claimed the touch.
        if (currentScreenOrientation != SCREEN_LANDSCAPE) return false;
        DisplayMetrics screen = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screen);
        // Uses the shorter screen side as the full swipe range, fixed after the first landscape
        // touch.
        if (mSurfaceYDisplayRange == 0)
            mSurfaceYDisplayRange = Math.min(screen.widthPixels, screen.heightPixels);

        float x_changed = event.getRawX() - mTouchX;
        float y_changed = event.getRawY() - mTouchY;
        // Ratio of vertical to horizontal travel; x_changed of 0 gives an infinite ratio, so a
        // purely vertical move counts as vertical.
        float coef = Math.abs(y_changed / x_changed);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getRawX();
                mTouchY = event.getRawY();
                // Each touch starts from the current volume and with no gesture claimed.
                mVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mTouchAction = TOUCH_NONE;
                break;

            // Only steep moves adjust: dx 30 and dy 90 give ratio 3 and adjust; dx 60 and dy 90
            // give 1.5 and don't. The right half of the screen controls volume and the left half
            // brightness, judged by where the touch started.
            case MotionEvent.ACTION_MOVE:
                // coef < 2 时不调整音量/亮度
                if (coef > 2) {
                    //adjust the volume(with touch events)
                    if (mTouchX > (screen.widthPixels / 2))
                        doVolumeTouch(y_changed);

                    //adjust the screen brightness(with touch events)
                    if (mTouchX < (screen.widthPixels / 2))
                        doBrightnessTouch(y_changed);
                }
                break;

            // A touch that claimed no gesture is a tap and toggles the landscape controls.
            case MotionEvent.ACTION_UP:
                // 未调整音量/亮度时切换控制栏显示
                if (mTouchAction == TOUCH_NONE) {
                    if (mOverlayState == OVERLAY_STATE_INVISIBLE)
                        ToPlayerOverlay();
                    else
                        ToNoneOverlay();
                }
                break;
        }
        return mTouchAction != TOUCH_NONE;
    }

    @Override
    public void onBackPressed() {
        // Back in landscape only rotates to portrait; back in portrait finishes. A press too soon
        // after the last one is dropped.
        if (BasicToolUtil.isFastClick()) {
            return;
        }
        if (currentScreenOrientation == SCREEN_LANDSCAPE) {
            setRequestedOrientation(SCREEN_PORTRAIT);
        } else {
            finish();
        }
    }

    /**
     * play status changed
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {

        // Returns true for every error. For the -10000 error, extra 2048 or 2049 turns hardware
        // decoding off; playVideo turns it back on only for a different channel id, so this
        // channel stays on software decoding. Playback then stops and the error panel shows,
        // unless the channel is in the shut-down state (903).
        switch (what) {
            case -10000: // ijkplayer 播放错误
                if (extra == 2048 || extra == 2049) {
                    // 本次直播切换到软件解码
                    mVideoView.mCanhwDecode = false;
                }
                stopPlay();
                if (mCurrentChannel.playStatusCode != 903) {
                    showPlayerError();
                }
                return true;
        }

        return true;

    }

    /**
     * play status changed
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Loader and watchdog driver; none of it runs for a shut-down channel (903). Buffering
        // start shows the spinner and adds another 10 s watchdog (earlier ones stay queued);
        // buffering end and the first frame call setPlayerPlaying, which removes every queued
        // watchdog.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mCurrentChannel.playStatusCode != 903) {

                    test_pb.setVisibility(View.VISIBLE);
                    sendExitMsg();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (mCurrentChannel.playStatusCode != 903) {
                    setPlayerPlaying();
                    test_pb.setVisibility(View.GONE);
                }
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (mCurrentChannel.playStatusCode != 903) {

                    // While isScreening the first rendered frame stops playback instead of marking
                    // it as playing.
                    if (isScreening) {
                        stopPlay();
                    } else {
                        setPlayerPlaying();
                    }
                }
                break;
        }
        return false;
    }


    /**
     * 视频尺寸变化时重新计算显示区域
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

        // Stores the new frame size and refits the container; a portrait height follows the new
        // ratio.
        mVideoHeight = height;
        mVideoWidth = width;

        changeSurfaceSize();
    }

    // 隐藏overlay和取消发送删除命令的hander消息
    public void p_hideOverlay() {
        // The portrait fade is removed first so a queued P_FADE_OUT can't fire after a manual
        // hide; the views change only when the flag says they are showing.
        if (mCustomHandler != null)
            mCustomHandler.removeMessages(P_FADE_OUT);
        if (p_isShowingOverlay) {
            p_player_overlay_header.setVisibility(View.GONE);
            p_player_overlay_info.setVisibility(View.GONE);
            p_isShowingOverlay = false;
        }
    }

    // 弹出overlay，OVERLAY_TIMEOUT 后发送隐藏的hander消息
    public void p_showOverlay() {

        // Shows the portrait header and footer and arms one P_FADE_OUT for 4000 ms. When they are
        // already showing, only the timer restarts, so repeated taps keep them visible.
        if (!p_isShowingOverlay) {
            p_isShowingOverlay = true;
            p_player_overlay_header.setVisibility(View.VISIBLE);
            p_player_overlay_info.setVisibility(View.VISIBLE);
            // 发删除命令的hander消息
            Message msg = mCustomHandler.obtainMessage(P_FADE_OUT);
            mCustomHandler.sendMessageDelayed(msg, OVERLAY_TIMEOUT);
        } else {
            if (mCustomHandler != null) {
                mCustomHandler.removeMessages(P_FADE_OUT);
                Message msg = mCustomHandler.obtainMessage(P_FADE_OUT);
                mCustomHandler.sendMessageDelayed(msg, OVERLAY_TIMEOUT);
            }
        }
    }

    /**
     * 播放
     */
    private String hwDecodeCid;

    /**
     * hwDecodeCid is the channel for which hardware decoding was last switched on. A new mCid
     * switches it back on; the same channel keeps whatever onError set, so quality switches and
     * refreshes after a decoder error stay on software. Clearing isPlayerPlayingSetted lets the
     * new stream's first frame rerun setPlayerPlaying.
     */
    private void playVideo(String playUrl) {
        isPlayerPlayingSetted = false;
        if (!TextUtils.equals(hwDecodeCid, mCid)) { //每个直播播放都是默认硬解码，出错后本次直播保持软解码
            hwDecodeCid = mCid;
            mVideoView.mCanhwDecode = true;
        }
        mVideoView.setVideoPath(playUrl);
        startPlay();


    }

    private void stopPlay() {

        // Releases the player and lets the screen sleep; a stopped stream restarts only through
        // playVideo.
        mVideoView.stopPlayback();
        mVideoView.setKeepScreenOn(false);
    }

    private void startPlay() {

        // Does nothing while isScreening. Otherwise it hides the loader before starting, though
        // playChannel calls showLoading right after playVideo, so the loader stays until the first
        // frame or buffering end.
        if (!isScreening) {
            hideLoading();
            mVideoView.start();
            mVideoView.setKeepScreenOn(true);
            ivPPlayerStart.setImageResource(R.mipmap.icon_player_pause);
            iv_landscape_start_play.setImageResource(R.mipmap.icon_player_pause);
        }


    }

    /**
     * Adds a 10 s watchdog: unless a frame or buffering end cancels it first, CustomHandler stops
     * playback and shows the error panel. Earlier watchdogs are not removed; cancelExitMsg removes
     * them all at once.
     */
    private void sendExitMsg() {
        Message msg = mCustomHandler.obtainMessage(EXIT_MSG_DELAY);
        mCustomHandler.sendMessageDelayed(msg, 10000);
    }

    private void cancelExitMsg() {
        if (mCustomHandler != null)
            mCustomHandler.removeMessages(EXIT_MSG_DELAY);
    }

    private void hidePlayerMsg() {
        // Hides the status container and all three panels; used before loading and after a quality
        // switch.
        content_player_msg_land.setVisibility(View.GONE);
        ll_forbidden.setVisibility(View.GONE);
        ll_player_error.setVisibility(View.GONE);
        ll_player_not_live.setVisibility(View.GONE);
    }

    private void showPlayerError() {
        // Each status method hides the loader and shows the container with exactly one of its
        // three panels visible.
        hideLoading();
        content_player_msg_land.setVisibility(View.VISIBLE);
        ll_player_not_live.setVisibility(View.GONE);
        ll_player_error.setVisibility(View.VISIBLE);
        ll_forbidden.setVisibility(View.GONE);
    }

    private void showChannelNotAlive() {
        hideLoading();
        content_player_msg_land.setVisibility(View.VISIBLE);
        ll_player_not_live.setVisibility(View.VISIBLE);
        ll_player_error.setVisibility(View.GONE);
        ll_forbidden.setVisibility(View.GONE);
    }

    private void channelForbidden(String forbiddenReason, String forbiddenTime) {
        hideLoading();
        content_player_msg_land.setVisibility(View.VISIBLE);
        ll_player_not_live.setVisibility(View.GONE);
        ll_player_error.setVisibility(View.GONE);
        ll_forbidden.setVisibility(View.VISIBLE);

        tv_forbidden_reason.setText(forbiddenReason);
        tv_forbidden_time.setText(forbiddenTime);
    }

    public void playChannel() {
        if (null == this.mCurrentChannel) {
            return;
        }
        String playStatusCode = String.valueOf(mCurrentChannel.playStatusCode);

        if (playStatusCode == null) {
            return;
        }
        if (mCurrentChannel.playStatusCode == 0) {
            // Every "https" in the decrypted URL becomes "http", not just the scheme. The quality
            // URLs come from a separate decrypt of allPlayUrls.
            playUrl = SecretUtils.decrypt(mCurrentChannel.playUrl, "");

            playUrl = playUrl.replace("https", "http");

            channelPlayUrlBean = PlayerDecryptUtil.decryptPlayUrls(mCurrentChannel.allPlayUrls);

            // If no quality URL equals playUrl, both labels keep their previous text.
            if (playUrl.equals(channelPlayUrlBean.low)) {
                tv_vm_quality.setText("流畅");
                tv_full_vm_quality.setText("流畅");

            } else if (playUrl.equals(channelPlayUrlBean.medium)) {
                tv_vm_quality.setText("标清");
                tv_full_vm_quality.setText("标清");

            } else if (playUrl.equals(channelPlayUrlBean.origin)) {
                tv_vm_quality.setText("原画");

                tv_full_vm_quality.setText("原画");

            }

            Log.e("api2", "直播地址playUrl:" + playUrl);


            // An empty decrypt result means stop and show the error; otherwise play, switch the
            // loader text to the downloading message and start the watch-time clock for this
            // channel.
            if (StringUtil.isNotNull(playUrl)) {
                playVideo(playUrl);
                showLoading(PLAYER_DATA_DOWNLOADING);

                WatchTimeManager.getInstance().setWatchTime(mCurrentChannel.name, mCid);
            } else {
                stopPlay();
                showPlayerError();
            }
            // The portrait fade is removed first so p_showOverlay, if the overlay is hidden, arms
            // exactly one full 4 s timer.
            if (mCustomHandler != null)
                mCustomHandler.removeMessages(P_FADE_OUT);

            p_showOverlay();

        } else if (mCurrentChannel.playStatusCode == 903) {
            //播放间被关停
            stopPlay();
            String closeReason = mCurrentChannel.closeReason;
            if (StringUtil.isNullOrEmpty(closeReason)) {
                closeReason = "频道被关停";
            }

            // closeUntil of 0 means no unban time is shown; any other value is formatted as
            // yyyy-MM-dd HH:mm.
            if (mCurrentChannel.closeUntil == 0) {
                channelForbidden(closeReason, "");
            } else {
                channelForbidden(closeReason, "解封时间为:" + BasicToolUtil.formatTimeMillisToDate("yyyy-MM-dd HH:mm", mCurrentChannel.closeUntil));
            }
            cancelExitMsg();
            return;

        } else if (mCurrentChannel.playStatusCode == 905) {

            if (mCurrentChannel.copyrightStatus != 906) {
                stopPlay();


                showChannelNotAlive();
                cancelExitMsg();
            }
            return;

        } else if (mCurrentChannel.playStatusCode == 203) {


            stopPlay();
            cancelExitMsg();


        } else if (mCurrentChannel.playStatusCode == 907) {
            stopPlay();

            cancelExitMsg();

        } else if (mCurrentChannel.playStatusCode == 303) {
            //用户不存在
            showToast("用户不存在");
            // Finishes, then still runs the title and proxy refresh below with the current
            // channel.
            finish();

        } else {
            stopPlay();
            showPlayerError();
            cancelExitMsg();
            return;
        }

        tv_full_title.setText(mCurrentChannel.name);
        tv_popularity_num.setText(mCurrentChannel.onlinescore);

        anchorDistrictViewProxy.updatePage(mCurrentChannel);
        rankListDistrictViewProxy.updatePage();

    }

    /**
     * 获取频道信息
     *
     * @param type 0 获取后播放，1 只刷新在线人数、标题等信息
     */
    public void getChannelInfo(int type) {

        // On success the response replaces mCurrentChannel and re-derives mCid and mRoomId; null
        // data shows the error panel for either type. Type 0 then plays; type 1 refreshes texts
        // and the anchor page and reacts only to a shutdown (903), leaving a playing stream alone
        // otherwise. Failures change the UI only for type 0.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/info"))
                .addParam("cid", mCid)
                .addParam("vf", "FLV")
                .build().getAsync(new ICallback<ChannelInfoResponse>() {

            @Override
            public void onSuccess(ChannelInfoResponse channelInfoResponse) {
                mCurrentChannel = channelInfoResponse.data;
                if (mCurrentChannel == null) {
                    showPlayerError();
                    return;
                }
                refreshPlayerId();
                if (type == 0) {
                    // isForbidden is recorded from the response's close flag; playback itself
                    // follows playStatusCode.
                    isForbidden = channelInfoResponse.data.close;
                    playChannel();
                } else if (type == 1) {
                    //更新频道的在线人数和标题
                    if (tv_popularity_num != null) {

                        tv_popularity_num.setText(mCurrentChannel.onlinescore);
                    }
                    if (tv_full_title != null) {

                        tv_full_title.setText(mCurrentChannel.name);
                    }
                    if (tv_half_title != null) {
                        tv_half_title.setText(mCurrentChannel.name);

                    }

                    if (anchorDistrictViewProxy != null) {
                        anchorDistrictViewProxy.updatePage(mCurrentChannel);


                    }

                    // Same shut-down handling as in playChannel, so a channel closed mid-stream is
                    // stopped by the next one-minute poll.
                    if (mCurrentChannel.playStatusCode == 903) { //播放间被关停
                        stopPlay();
                        String closeReason = mCurrentChannel.closeReason;
                        if (StringUtil.isNullOrEmpty(closeReason)) {
                            closeReason = "频道被关停";
                        }

                        if (mCurrentChannel.closeUntil == 0) {
                            channelForbidden(closeReason, "");
                        } else {
                            channelForbidden(closeReason, "解封时间为:" + BasicToolUtil.formatTimeMillisToDate("yyyy-MM-dd HH:mm", mCurrentChannel.closeUntil));
                        }
                        cancelExitMsg();
                    }
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                if (type == 0) {
                    stopPlay();
                    showPlayerError();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Playback is stopped, not paused, so onResume rebuilds it through playChannel; the flag
        // reset lets the next first frame refit the surface.
        super.onPause();
        isPlayerPlayingSetted = false;
        mVideoView.stopPlayback();
        mVideoView.setKeepScreenOn(false);
    }

    @Override
    protected void onDestroy() {

        // Teardown order: service binding, AVIM handler registration, conversation, chat client,
        // gift-animation resources, all queued handler messages (which ends the online poll and
        // the watchdogs), a final watch-time report, casting, then EventBus.
        unbindBasicInformationService();

        //1、离开会话
        AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class, msgHandler);
        // The quit result is only logged when it fails; this runs on every destroy that has a
        // conversation, including after onNewIntent's own quit of the previous room.
        if (conv != null) {

            conv.quit(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            });
        }
        //2、临时客户端关闭
        if (chatUser != null) {

            chatUser.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                }
            });
        }
        if (mAnimUtil != null)
            // 图片动画killer，释放bitmap等资源
            mAnimUtil.killer();
        // Drops pending chat steps, such as delayed join retries, so they can't run after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // 当直播间退出时，移除当前handler的所有消息
        if (mCustomHandler != null) {
            mCustomHandler.removeCallbacksAndMessages(null);
        }

        // 退出播放页面时，上报一次观看时长
        if (mCurrentChannel != null) {
            WatchTimeManager.getInstance().postWatchTime(mCurrentChannel.name, mCid, true);
        }
        // 释放投屏资源
        ThrowingManage.getInstance().LelinkSourceSDKStopPlay();

        //EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Sizes are taken the first time the window gains focus, when layout is complete, and
        // given to the runway animator; later focus changes, including after rotation, don't
        // update them.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {

            Dimension contentView = getShowingAreaParams(this);
            if (screenWidth == 0 || screenHeight == 0) {

                screenWidth = contentView.mWidth;
                screenHeight = contentView.mHeight;

                mRunwayUtils.setScreenHeight(contentView.mHeight);
                mRunwayUtils.setScreenWidth(contentView.mWidth);

            }

        }

    }

    /**
     * Width and height pair returned by getShowingAreaParams.
     */
    private class Dimension {
        public int mWidth;
        public int mHeight;
    }

    /**
     * Size of the window's content view, read from its drawing rect.
     */
    @SuppressWarnings("deprecation")
    private Dimension getShowingAreaParams(Activity referece) {

        Dimension mDimension = new Dimension();
        Rect contentR = new Rect();

        Window window = referece.getWindow();
        window.findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(contentR);

        mDimension.mWidth = contentR.width();
        mDimension.mHeight = contentR.height();

        return mDimension;
    }

    private void setPlayerPlaying() {
        // The first call per playback refits the surface and hides both loaders and the spinner.
        // Every call removes all queued watchdogs, so each buffering end also clears the one its
        // buffering start added.
        if (!isPlayerPlayingSetted) {
            isPlayerPlayingSetted = true;
            changeSurfaceSize();
            hideLoading();
            test_pb.setVisibility(View.GONE);
        }
        cancelExitMsg();
    }

    private void showLoading(final int action) {
        // Hides any status panel, sets the text for action, then shows both loaders on black; the
        // landscape loading image is shown only when l_pd exists.
        hidePlayerMsg();
        // L-OVERLAY
        this.updateLoadingMessage(action);
        if (null != l_pd) {
            l_pd.setVisibility(View.VISIBLE);
            l_pd.setBackgroundColor(getResources().getColor(android.R.color.black));
            if (null != l_loading_bg) {
                l_loading_bg.setVisibility(View.VISIBLE);
            }
        }
        // P-OVERLAY
        if (null != p_pd) {
            p_pd.setVisibility(View.VISIBLE);
            p_pd.setBackgroundColor(getResources().getColor(android.R.color.black));
        }
    }

    private void updateLoadingMessage(int action) {
        // Both orientations' loaders get the same text; any other action value leaves the text
        // unchanged.
        if (action == PLAYER_INFO_GETTING) {
            if (null != p_player_message)
                p_player_message.setText("频道信息获取中...");
            if (l_player_message != null)
                l_player_message.setText("频道信息获取中...");
        } else if (action == PLAYER_DATA_DOWNLOADING) {
            if (null != p_player_message)
                p_player_message.setText("视频数据下载中...");
            if (l_player_message != null)
                l_player_message.setText("视频数据下载中...");
        }
    }

    private void hideLoading() {
        // Hides both loaders whichever orientation is active.
        if (null != l_pd) {
            l_pd.setVisibility(View.GONE);
        }
        if (null != p_pd) {
            p_pd.setVisibility(View.GONE);
        }
    }

    /**
     * refresh the livePlay while portrait or landscape mode
     */
    private void refreshChannelInternal() {

        // Pauses instead of stopping, so the old frame stays while getChannelInfo(0) fetches data;
        // playChannel then replaces the source. The start icons mean "paused" until startPlay sets
        // pause icons again.
        mVideoView.pause();

            showLoading(PLAYER_INFO_GETTING);
            // getChannelInfo, pull flvUrl from server and then play video.
            getChannelInfo(0);

        ivPPlayerStart.setImageResource(R.mipmap.icon_player_start);
        iv_landscape_start_play.setImageResource(R.mipmap.icon_player_start);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a requested orientation that differs from the recorded one triggers a mode switch;
        // the comparison uses getRequestedOrientation rather than newConfig.
        super.onConfigurationChanged(newConfig);
        // 存在某些case，横竖屏config不变，但当前的screenOrientation已经改变了
        if (getRequestedOrientation() == currentScreenOrientation)
            return;
        // Only the two requested values this class sets switch modes; any other value leaves
        // currentScreenOrientation as it is.
        if (getRequestedOrientation() == SCREEN_LANDSCAPE) {
            currentScreenOrientation = SCREEN_LANDSCAPE;
            this.updateViewMode();
        } else if (getRequestedOrientation() == SCREEN_PORTRAIT) {
            currentScreenOrientation = SCREEN_PORTRAIT;
            this.updateViewMode();
        }
    }

    public void updateViewMode() {
        // Landscape hides ads, badge, gift window, portrait overlay, bottom pages and input bar,
        // gives the play area full height, shows the runway layer and starts the landscape
        // controls with their fade.
        if (currentScreenOrientation == SCREEN_LANDSCAPE) {
            //全屏 ：不要banner，只需要跑道
            ll_LiveAdvert.setVisibility(View.GONE);
            rl_red_packet.setVisibility(View.GONE);
            rl_landscape_overlay.setVisibility(View.VISIBLE);
            rl_runway_full.setVisibility(View.VISIBLE);
            rl_show_gift_window.setVisibility(View.GONE);
            rl_portrait_overlay.setVisibility(View.GONE);
            ll_portrait_under_area.setVisibility(View.GONE);
            player_bottom_field.setVisibility(View.GONE);


            fl_play_area.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Lets the window draw under the system bars for full-screen video; dimStatusBar adds
            // it again when dimming.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ToPlayerOverlay();
        } else if (currentScreenOrientation == SCREEN_PORTRAIT) {
            //半屏 ：只需要banner，不要跑道


            ll_LiveAdvert.setVisibility(View.VISIBLE);
            // The badge is hidden here, and the getRedPacketList call below shows it again if any
            // packets are returned.
            rl_red_packet.setVisibility(View.GONE);
            rl_portrait_overlay.setVisibility(View.VISIBLE);
            rl_runway_full.setVisibility(View.GONE);
            rl_show_gift_window.setVisibility(View.VISIBLE);
            rl_landscape_overlay.setVisibility(View.GONE);
            ll_portrait_under_area.setVisibility(View.VISIBLE);
            // The input bar comes back only when the chat page (0) is selected; other pages use
            // INVISIBLE rather than GONE here.
            player_bottom_field.setVisibility(currentPageIndex == 0 ? View.VISIBLE : View.INVISIBLE);

            //显示底部按钮
            p_showOverlay();
            getRedPacketList("1");
        }

        // Both modes end with visible system bars, a re-layout of the play area and a fresh fit of
        // the video.
        dimStatusBar(false);
        fl_play_area.forceLayout();
        changeSurfaceSize();
    }

    /***
     * Overlay取消逻辑: mCustomHandler发送出FADE_OUT消息进入回调方法执行消失操作
     */
    private void ToPlayerOverlay() {
        // Shows the landscape header and footer and arms one FADE_OUT for 4000 ms, or just
        // restarts the timer when they are already showing. Then the system bars are revealed and
        // the state set to visible, so the next tap hides the controls.
        if (!l_isShowingOverlay) {
            l_isShowingOverlay = true;
            l_player_overlay_header.setVisibility(View.VISIBLE);
            l_player_overlay_footer.setVisibility(View.VISIBLE);
            Message msg = mCustomHandler.obtainMessage(FADE_OUT);
            mCustomHandler.sendMessageDelayed(msg, OVERLAY_TIMEOUT);
        } else {
            // 取消上次的hander
            if (mCustomHandler != null) {
                mCustomHandler.removeMessages(FADE_OUT);
                Message msg = mCustomHandler.obtainMessage(FADE_OUT);
                mCustomHandler.sendMessageDelayed(msg, OVERLAY_TIMEOUT);
            }
        }

        dimStatusBar(false);

        mOverlayState = OVERLAY_STATE_PLAYER;

    }

    /***
     * Overlay取消逻辑2: 取消mCustomHandler消息 -> 直接隐藏overlay
     */
    private void ToNoneOverlay() {
        // Hides the landscape controls at once and dims the system bars, but not within
        // NAVBAR_TOLERATE of their last reveal: revealed at t = 10,000 and hidden at t = 10,400,
        // FADE_OUT_NAVBAR is posted for 10,000 + 1,000 − 10,400 = 600 ms later.
        if (mCustomHandler != null)
            mCustomHandler.removeMessages(FADE_OUT);
        if (l_isShowingOverlay) {
            l_player_overlay_header.setVisibility(View.GONE);
            l_player_overlay_footer.setVisibility(View.GONE);

            l_isShowingOverlay = false;
        }
        long duration = System.currentTimeMillis() - lastOpenNavBar;
        if (duration >= NAVBAR_TOLERATE) {
            dimStatusBar(true);
        } else {
            mCustomHandler.sendEmptyMessageDelayed(FADE_OUT_NAVBAR, lastOpenNavBar + NAVBAR_TOLERATE - System.currentTimeMillis());
        }
        mOverlayState = OVERLAY_STATE_INVISIBLE;
    }

    /**
     * Fits the video container. Landscape: width becomes the longer window side and both sides
     * fill the window. Portrait: width is the shorter side and height = width × video ratio
     * clamped to [9/16, 3/4]; a 1080-wide screen and a 1920×1080 video give 1080 × 0.5625 = 607.
     * The play area and video_field both get that height.
     */
    private void changeSurfaceSize() {
        // get screen size
        int dw = getWindow().getDecorView().getWidth();
        int dh = getWindow().getDecorView().getHeight();

        // sanity check
        if (dw * dh == 0 || mVideoWidth * mVideoHeight == 0) {
            // Before the window or video has a size, portrait falls back to the fixed dimen
            // height; landscape is left as it is.
            if (currentScreenOrientation == SCREEN_PORTRAIT) {
                int video_player_height = getResources().getDimensionPixelSize(R.dimen.play_portrait_video_height);
                ViewGroup.LayoutParams lp;
                lp = fl_play_area.getLayoutParams();
                lp.height = video_player_height;
                fl_play_area.setLayoutParams(lp);
                rl_root.forceLayout();
            }

            return;
        }
        // Height over width of the video: 1080/1920 = 0.5625 for a wide stream, 1920/1080 ≈ 1.78
        // for a tall one, which the portrait clamp caps at 0.75.
        double dVideo = (float) mVideoHeight / (float) mVideoWidth;
        double dContent = -1;
        if (currentScreenOrientation != SCREEN_PORTRAIT) {
            // 横屏时保证宽大于高
            if (dw < dh) {
                // Swap without a temporary: dw 1080 and dh 2340 become dw 3420, dh 1080, then dw
                // 2340.
                dw = dw + dh;
                dh = dw - dh;
                dw = dw - dh;
            }
        } else {
            // The clamp keeps the portrait video between 16:9 and 4:3: a 640×480 stream gives
            // 0.75, so a 1080-wide screen gets 810 px.
            dContent = Math.max(Math.min(d3_4, dVideo), d9_16);
            if (dw > dh) { // 竖屏时宽取较小的一边
                dw = dw + dh; // dw, dh是swap而来
                dh = dw - dh; //dw - (dw - dh)
                dw = dw - dh;
            }

            if (mVideoHeight == 0 || mVideoWidth == 0) {
                dh = getResources().getDimensionPixelSize(R.dimen.play_portrait_video_height);
            } else {
                dh = (int) ((double) dw * dContent);
            }

            ViewGroup.LayoutParams lp;
            lp = fl_play_area.getLayoutParams();
            lp.height = dh;
            fl_play_area.setLayoutParams(lp);

            rl_root.forceLayout();

        }
        // 重点：video player 的显示比例
        switch (mCurrentSize) {
            // Maps mCurrentSize to IjkVideoView's aspect-ratio index; with mCurrentSize fixed at
            // SURFACE_16_9, index 3 is always used.
            case SURFACE_FILL:
                mVideoView.setCurrentAspectRatio(1);
                break;
            case SURFACE_16_9:
                mVideoView.setCurrentAspectRatio(3);
                break;
            case SURFACE_4_3:
                mVideoView.setCurrentAspectRatio(4);
                break;
            case SURFACE_ORIGINAL:
                mVideoView.setCurrentAspectRatio(0);
                break;
        }

        // video_field takes the computed size in both modes; in landscape that is the full window.
        ViewGroup.LayoutParams lp = video_field.getLayoutParams();
        lp.width = dw;
        lp.height = dh;
        video_field.setLayoutParams(lp);

    }


    /**
     * Portrait tap handling on the play area. Down shows the controls and restarts their timer; if
     * they were already showing at down, the matching up hides them, so a tap toggles. In
     * landscape it returns false and claims nothing, leaving those touches to the activity's
     * gesture handler; otherwise it returns true so the up event arrives.
     */
    class VideoOnTouchListener implements View.OnTouchListener {
        boolean showingOverlayWhenDown = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (currentScreenOrientation == SCREEN_LANDSCAPE) return false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showingOverlayWhenDown = p_isShowingOverlay ? true : false;
                    p_showOverlay();
                    break;

                case MotionEvent.ACTION_UP:
                    if (showingOverlayWhenDown) {
                        p_hideOverlay();
                    }
                    break;
            }

            return true;
        }
    }


    /**
     * do volume touch action
     * dealing with mobile phone touch
     *
     * @param y_changed the distance that touch move
     */
    private void doVolumeTouch(float y_changed) {
        // Sets volume from the whole swipe relative to the start volume: delta = −(dy / range ×
        // max), truncated. With range 1080, max 15 and a 216 px upward swipe (dy −216), delta is
        // 3, so volume 7 becomes 10, shown as 10 × 100 / 15 = 66%. Nothing happens until the swipe
        // reaches one step, and the result is clamped to [0, max].
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_VOLUME)
            return;
        int delta = -(int) ((y_changed / mSurfaceYDisplayRange) * mAudioMax);
        int vol = (int) Math.min(Math.max(mVol + delta, 0), mAudioMax);
        if (delta != 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            mTouchAction = TOUCH_VOLUME;
            showInfo("音量\u00a0" + Integer.toString(vol * 100 / mAudioMax) + "%", 1000);
        }
    }

    /**
     * The window's screenBrightness defaults to −1 (no override), so on the first brightness swipe
     * it is seeded from the system setting (0–255 scaled to 0–1, or 0.01 if unreadable) before any
     * delta is added. Later calls just return the window value.
     */
    private float initBrightnessTouch() {
        float brightnesstemp = 0.01f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 如果是第一次修改亮度，则读取当前系统亮度
        if (mIsFirstBrightnessGesture) {

            try {
                brightnesstemp = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            } catch (Exception e) {
                brightnesstemp = 0.01f;
            }
            lp.screenBrightness = brightnesstemp;
            getWindow().setAttributes(lp);
            mIsFirstBrightnessGesture = false;
        } else {
            brightnesstemp = lp.screenBrightness;
        }

        return brightnesstemp;
    }

    /**
     * do brightness touch action
     * dealing with mobile phone touch
     *
     * @param y_changed the distance that touch move
     */
    private void doBrightnessTouch(float y_changed) {
        // Each move event adds −dy / range × 0.07 to the current window brightness, clamped to
        // [0.01, 1]. Because dy is measured from the down point while the base moves with each
        // event, holding dy at −540 on a 1080 range adds 0.035 per move event.
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_BRIGHTNESS)
            return;
        if (mIsFirstBrightnessGesture) initBrightnessTouch();
        mTouchAction = TOUCH_BRIGHTNESS;
        float delta = -y_changed / mSurfaceYDisplayRange * 0.07f;
        if (delta != 0) {
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            float brightness = Math.min(Math.max(lp.screenBrightness + delta, 0.01f), 1);
            lp.screenBrightness = brightness;
            getWindow().setAttributes(lp);
            showInfo("亮度\u00a0" + (Math.round((lp.screenBrightness * 100))) + "%", 1000);
        }
    }

    /**
     * 淡出隐藏提示信息
     */
    private void fadeOutInfo() {
        // Fades only if the label is visible; it ends INVISIBLE, so it keeps its layout space.
        if (l_info.getVisibility() == View.VISIBLE)
            l_info.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        l_info.setVisibility(View.INVISIBLE);
    }

    /**
     * show custom info
     *
     * @param text    custom msg text
     * @param timeout 显示时长(毫秒)
     */
    private void showInfo(String text, int timeout) {
        // Replaces the text and restarts a single FADE_OUT_INFO timer, so a continuous swipe keeps
        // the label until timeout ms after its last change.
        l_info.setVisibility(View.VISIBLE);
        l_info.setText(text);
        if (mCustomHandler != null) {
            mCustomHandler.removeMessages(FADE_OUT_INFO);
            mCustomHandler.sendEmptyMessageDelayed(FADE_OUT_INFO, timeout);
        }
    }

    /*进入房间*/
    public void enterRoom() {
        // Registers this user in the room and loads their state: role (passed to the chat list and
        // barrage), mute flag, follow flag and phone binding. Both follow buttons are restyled,
        // and if muted the inputs are locked with the unmute time. A null body or failure is
        // ignored, leaving the defaults: not muted, not following, phone not bound.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/room/enter"))
                .addParam("cid", mCid)
                .addParam("uid", AccountManager.getInstance().getUid())
                .build().getAsync(new ICallback<EnterRoomResponse>() {
            @Override
            public void onSuccess(EnterRoomResponse response) {
                if (response == null) {
                    return;
                }
                if (response.data != null) {
                    mRole = response.data.channelRoleType;
                    chatDistrictViewProxy.setMyRole(mRole);
                    barrageView.setMyRole(mRole, mCid);
                    isCantSpeak = response.data.forbid;
                    isFollow = response.data.follow;
                    isbindMobile = response.data.bindMobile;
                    if (isFollow) {
                        tv_follow.setText("已关注");
                        tv_follow.setTextColor(getResources().getColor(R.color.bc_999));
                        ll_follow.setBackgroundColor(getResources().getColor(R.color.gray_color_f7));
                        add_follow.setVisibility(View.GONE);
                        btn_full_follow.setText("已关注");
                        btn_full_follow.setTextColor(getResources().getColor(R.color.textColor_blue_login));
                        btn_full_follow.setBackgroundResource(R.drawable.btn_followed_selector);
                    } else {
                        tv_follow.setText("关注");
                        tv_follow.setTextColor(getResources().getColor(R.color.white));
                        ll_follow.setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                        add_follow.setVisibility(View.VISIBLE);
                        btn_full_follow.setText("关注");
                        btn_full_follow.setTextColor(getResources().getColor(R.color.white));
                        btn_full_follow.setBackgroundResource(R.drawable.login_button_click);
                    }

                    //禁言结束时间
                    forBidEditStatus(response.data.forbidEndTime);

                }
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }

    private void getLiveAdvert() {
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/app/banners/adlist"))
                .addParam("cid", mCid)
                .build().getAsync(new ICallback<LiveAdvertResponse>() {
            @Override
            public void onSuccess(LiveAdvertResponse response) {
                //隐藏布局，再判断数据是否为空

                ll_LiveAdvert.setVisibility(View.GONE);
                liveAdvertResponse = null;
                if (response == null) {
                    return;
                }
                if (response.code == Constants.CODE_OK && response.data != null) {
                    liveAdvertResponse = response;
                    if (response.data.size() > 0) {
                        refreshLiveAdvertData();
                        ll_LiveAdvert.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {
                ll_LiveAdvert.setVisibility(View.GONE);
                liveAdvertResponse = null;

            }
        });
    }

    /**
     * Wraps each ad as a banner item whose URL is its image, sets up the indicator (hidden for one
     * ad), Glide loading with center-crop, click routing and indicator sync.
     */
    private void refreshLiveAdvertData() {
        if (liveAdvertResponse != null && liveAdvertResponse.data != null && liveAdvertResponse.data.size() > 0) {
            List<SimpleBannerInfo> mList = new ArrayList<>();

            for (LiveAdvertResponse.LiveAdvert liveAdvert : liveAdvertResponse.data) {
                mList.add(new SimpleBannerInfo() {
                    @Override
                    public Object getXBannerUrl() {
                        return liveAdvert.imageUrl;
                    }
                });
            }
            //只有一张banner时，不显示指示器
            if (mList.size() == 1) {
                ll_dian_hint.setVisibility(View.INVISIBLE);

            } else {
                ll_dian_hint.setVisibility(View.VISIBLE);

            }
            ll_dian_hint.addIndicatorView(mList.size());
            liveAdvertBanner.setBannerData(mList);
            liveAdvertBanner.setCustomPageTransformer(new ZoomPageTransformer());
            liveAdvertBanner.loadImage((banner, model, view, position) -> {
                // Glide's ImageView target keeps its request in the view tag and fails if another
                // object is there, so any tag left by the banner is cleared first.
                view.setTag(null);
                Glide.with(SoftApplication.mContext).load(((SimpleBannerInfo) model).getXBannerUrl()).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) view);
            });
            // 点击图片事件
            liveAdvertBanner.setOnItemClickListener((banner, model, view, position) -> {
                // Sends an analytics event with the ad name, URL, room id and channel type, then
                // applies the login gate. Routing by type: 0 opens an in-app web page, 1 opens
                // another channel through PlayerLoadingActivity, 2 a web page in mode 2, 3 the
                // external browser; an empty link or room id does nothing after the event.
                if (liveAdvertResponse.data != null && liveAdvertResponse.data.get(position) != null) {
                    //统计游戏图标点击量
                    HashMap<String, Object> map = new HashMap<>();

                    map.put("content_value", liveAdvertResponse.data.get(position).bannerName);
                    map.put("url", liveAdvertResponse.data.get(position).redirectUrl);
                    map.put("living_room_id", mCurrentChannel.id);
                    map.put("chnl_type", mCurrentChannel.typeName);

                    UmengEvent.onEventExpose("click_game_btn", map);
                    if (liveAdvertResponse.data.get(position).needLogin && !AccountManager.getInstance().isLogin()) {
                        openActivity(LoginActivity.class);
                        return;
                    }
                    if (liveAdvertResponse.data.get(position).type == 0 && !TextUtils.isEmpty(liveAdvertResponse.data.get(position).redirectUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("link", liveAdvertResponse.data.get(position).redirectUrl);
                        bundle.putString("title", liveAdvertResponse.data.get(position).bannerName);
                        WebViewActivity.launch(ActivityUtils.getTopActivity(), bundle);
                    } else if (liveAdvertResponse.data.get(position).type == 1 && StringUtil.isNotNull(liveAdvertResponse.data.get(position).roomId)) {

                        Intent intent = new Intent(this, PlayerLoadingActivity.class);
                        intent.putExtra("cid", liveAdvertResponse.data.get(position).roomId);

                        startActivity(intent);
                    } else if (liveAdvertResponse.data.get(position).type == 2 && !TextUtils.isEmpty(liveAdvertResponse.data.get(position).redirectUrl)) {

                        Bundle bundle = new Bundle();
                        bundle.putString("link", liveAdvertResponse.data.get(position).redirectUrl);
                        bundle.putString("title", liveAdvertResponse.data.get(position).bannerName);
                        WebViewActivity.launch(ActivityUtils.getTopActivity(), bundle, 2);
                    } else if (liveAdvertResponse.data.get(position).type == 3 && !TextUtils.isEmpty(liveAdvertResponse.data.get(position).redirectUrl)) {
                        WebViewActivity.launchBrowser(ActivityUtils.getTopActivity(), liveAdvertResponse.data.get(position).redirectUrl);
                    }

                }
            });
            liveAdvertBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPX) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the custom indicator in step with the banner page.
                    ll_dian_hint.setIndicatorSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }

    }

    /**
     * 获取红包列表
     */
    public void getRedPacketList(String status) {
        // Loads this channel's red packets for status. Any non-empty list shows the badge with the
        // count. Status "2" (badge tap) opens the first packet's dialog; status "3" (chat type 3)
        // opens it only once its startTime has passed; "1" only refreshes the badge. An empty or
        // null list hides the badge.
        if (mCurrentChannel == null) {
            return;
        }
        RedPacketManager.getInstance().getDataList(mCurrentChannel.id, status, new RedPacketManager.OnRedPacketListListener() {
            @Override
            public void onRedPacketList(List<RedPacketList.RedPacket> redPackets) {
                if (redPackets != null && redPackets.size() > 0) {
                    rl_red_packet.setVisibility(View.VISIBLE);
                    tv_red_packet_number.setText(String.valueOf(redPackets.size()));
                    long currentTime = System.currentTimeMillis();

                    // Only the first packet in the list is checked and shown, e.g. startTime 1,000
                    // ms before now opens its dialog while a future one only updates the badge.
                    if (TextUtils.equals("3", status) && currentTime > redPackets.get(0).startTime) {
                        RedPacketDialogUtils.showRedPacketUnOpen(LandPlayerActivity.this, redPackets.get(0));
                    } else if (TextUtils.equals("2", status)) {
                        RedPacketDialogUtils.showRedPacketUnOpen(LandPlayerActivity.this, redPackets.get(0));
                    }

                } else {
                    rl_red_packet.setVisibility(View.GONE);
                }
            }
        });
    }

    // ----------------------------------------------------------
    // C-L-I-E-N-T  A-C-T-I-O-N LeanCloud
    // ----------------------------------------------------------
    public void joinChatRoom() {

        // Guests use a client id built from the device MAC, logged-in users one built from their
        // uid.
        lcUid = "CHAT_VISITOR_" + CommonConfig.instance().getMacAddress();
        if (AccountManager.getInstance().isLogin()) {
            lcUid = "CHAT_USER_" + AccountManager.getInstance().getUid();
        }
        Log.e("api2", "roomClientId: " + lcUid);
        // Opening uses the signature factory installed by getLeanCloudStr. On success, with a room
        // id, the conversation is fetched and mHandler is asked (what 2) to join it; a failed open
        // is only logged and nothing retries it.
        chatUser = AVIMClient.getInstance(lcUid);

        chatUser.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {

                Log.e("api2", "登录回调-1:" + e);
                if (e == null) {
                    Log.e("api2", "登录成功" + mRoomId);

                    if (StringUtil.isNotNull(mRoomId)) {

                        conv = avimClient.getConversation(mRoomId);

                        mHandler.sendEmptyMessage(2);
                    }
                } else {
                    Log.e("api2", "登录回调" + e.getMessage());
                }
            }
        });
        // Registered right away, before the open completes.
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, msgHandler);
    }

    /**
     * Receives every AVIMMessage while registered. Content must parse as ChatContent with
     * attrs.sign present and must pass the sign check below; anything else is dropped without
     * notice.
     */
    class MsgHandler extends AVIMMessageHandler {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation,
                              AVIMClient client) {
            Log.e("api2", "onMessage:   " + message.getContent());
            // Empty content is dropped before parsing.
            if (!StringUtil.isNotNull(message.getContent())) {
                return;
            }

            ChatContent chatContent = new Gson().fromJson(message.getContent(), ChatContent.class);
            if (chatContent == null) {
                return;
            }
            if (chatContent.attrs == null || chatContent.attrs.sign == null) {
                return;
            }
            //防劫持验证
            if (TextUtils.equals(SignUtils.signLcText(chatContent.chatContent), "false")) {
                return;
            }
            Log.e("api2", SignUtils.signLcText(chatContent.chatContent) + "    " + chatContent.attrs.sign);
            // A sign containing "*" is matched by prefix: the part before the first "*" must be
            // non-empty and start the locally computed signature. Without "*" the whole sign must
            // equal it.
            if (chatContent.attrs.sign.contains("*")) {
                String signLcText = SignUtils.signLcText(chatContent.chatContent);
                String prefix = chatContent.attrs.sign.substring(0, chatContent.attrs.sign.indexOf('*'));
                if (prefix.isEmpty() || !signLcText.startsWith(prefix)) {
                    return;
                }
            } else {
                if (!TextUtils.equals(SignUtils.signLcText(chatContent.chatContent), chatContent.attrs.sign)) {
                    return;
                }
            }
            // Dispatch by chatMsgType. Types -1, 1, 3, 5, 7 and 8 add a chat entry and, in
            // landscape only, a barrage item; type 2 does too unless gifts are shielded. Type 1
            // approach notices (sm.type 2) and types 2 and 8 honour the shielding preferences.
            // Type 4 only runs the runway, type 6 only changes the role; unknown types are
            // ignored.
            switch (chatContent.chatMsgType) {
                case -1:
                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {

                        barrageView.addBarrage(chatContent);
                    }
                    chatDistrictViewProxy.updateChatsData(chatContent);
                    break;
                case 1:
                    if (chatContent.attrs != null && chatContent.attrs.sm != null && TextUtils.equals("2", String.valueOf(chatContent.attrs.sm.type))) {
                        if (SharedPreferenceUtils.getInstance().getShieldingApproachMsg()) {
                            return;
                        }
                    }
                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {

                        barrageView.addBarrage(chatContent);
                    }
                    chatDistrictViewProxy.updateChatsData(chatContent);
                    break;
                case 2://礼物
                    if (SharedPreferenceUtils.getInstance().getShieldingGiftMsg()) {
                        return;
                    }
                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {

                        barrageView.addBarrage(chatContent);
                    }
                    // Animated gifts prepare their view, play the large animation and add a gift
                    // row; every gift also gets the normal chat entry.
                    if (chatContent.attrs.gift.showGif) {
                        // 预创建礼物动画所需的ImageView
                        mAnimUtil.createGiftItem(chatContent.attrs.gift.id);
                        // displayGiftBig
                        chatDistrictViewProxy.showGiftBig(chatContent);
                        // addChatMessage
                        chatDistrictViewProxy.addChatGiftView(chatContent);
                    }
                    chatDistrictViewProxy.updateChatsData(chatContent);

                    break;
                case 3:
                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {

                        barrageView.addBarrage(chatContent);
                    }
                    // Type 3 refreshes red packets with status "3", which may open the first
                    // packet's dialog once its start time has passed.
                    getRedPacketList("3");
                    chatDistrictViewProxy.updateChatsData(chatContent);

                    break;
                case 4://跑道动画
                    if (chatContent.attrs != null && chatContent.attrs.rw != null) {
                        // Runway animations go to the gift window in portrait (mode 0) and the
                        // full-screen layer otherwise (mode 2).
                        if (currentScreenOrientation == SCREEN_PORTRAIT) {
                            mRunwayUtils.checkRunwayData(chatContent, 0, rl_show_gift_window);
                        } else {
                            mRunwayUtils.checkRunwayData(chatContent, 2, rl_runway_full);
                        }
                    }
                    break;
                case 5://禁言信息
                    if (chatContent.attrs != null && chatContent.attrs.fb != null) {
                        //被禁言的是自己时，禁用输入框
                        if (TextUtils.equals(chatContent.attrs.fb.uid, AccountManager.getInstance().getUid())) {
                            // Muting this user also locks both inputs with the message's end time;
                            // mutes of others only appear in chat.
                            isCantSpeak = true;
                            forBidEditStatus(chatContent.attrs.fb.end);
                        }
                        if (currentScreenOrientation == SCREEN_LANDSCAPE) {

                            barrageView.addBarrage(chatContent);
                        }
                        chatDistrictViewProxy.updateChatsData(chatContent);

                    }
                    break;
                case 6://主播赋权
                    // Only a promotion naming this user sets role 1; no chat entry is added for
                    // this type.
                    if (chatContent.attrs != null && chatContent.attrs.manager != null && TextUtils.equals(chatContent.attrs.manager.id, AccountManager.getInstance().getUid())) {
                        mRole = 1;
                        chatDistrictViewProxy.setMyRole(mRole);
                        barrageView.setMyRole(mRole, mCid);
                    }

                    break;
                case 7:
                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {

                        barrageView.addBarrage(chatContent);
                    }
                    chatDistrictViewProxy.updateChatsData(chatContent);

                    break;
                case 8:

                    if (SharedPreferenceUtils.getInstance().getShieldingGiftMsg()) {
                        return;
                    }
                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {
                        barrageView.addBarrage(chatContent);
                    }
                    chatDistrictViewProxy.updateChatsData(chatContent);

                    break;
            }
        }

        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation,
                                     AVIMClient client) {
        }
    }

    /**
     * 聊天室消息：0 发送消息，1 进入房间提示，2 加入会话
     */
    private class MyChatHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // case 0 sends, case 1 adds a local join notice, case 2 joins the conversation with
            // retries.
            switch (msg.what) {
                case 0:
                    sendChatText(msg.obj.toString());
                    break;
                case 1:
                    if (mCurrentChannel == null) {
                        return;
                    }
                    // The join notice is local only, names the anchor, and is skipped within 1 s
                    // of sendMsgTime. Stamping sendMsgTime afterwards also blocks portrait
                    // keyboard sends for the next 2 s.
                    if (System.currentTimeMillis() - sendMsgTime < 1000L) {
                        return;
                    }
                    ChatContent notice = new ChatContent();
                    notice.chatMsgType = 1;
                    notice.chatContent = SoftApplication.mContext.getString(R.string.chat_content_notice, mCurrentChannel.uname);
                    ChatAttrs noticeAttrs = new ChatAttrs();
                    ChatSystemMsg systemMsg = new ChatSystemMsg();
                    systemMsg.type = 1;
                    noticeAttrs.sm = systemMsg;
                    notice.attrs = noticeAttrs;
                    chatDistrictViewProxy.updateChatsData(notice);
                    sendMsgTime = System.currentTimeMillis();
                    break;
                case 2:
                    if (conv != null) {
                        // A failed join decrements reconnectNumber and retries after 3 s while it
                        // is above 0: starting from 3, a join that keeps failing is tried three
                        // times before the failure notice.
                        conv.join(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (e == null) {
                                    Log.e("api2", "加入成功");
                                    mHandler.sendEmptyMessage(1);
                                } else {
                                    Log.e("api2", "加入失败" + e.toString());
                                    reconnectNumber--;
                                    if (reconnectNumber > 0) {
                                        mHandler.sendEmptyMessageDelayed(2, 3000L);
                                    } else {
                                        showLoadFailedNotice();
                                    }
                                }
                            }
                        });
                    } else {
                        // With no conversation, the client is reopened, each reopen using one
                        // attempt; a successful reopen resets the count to 5 and retries the join
                        // after 500 ms, while a failed reopen stops silently.
                        Log.e("api2", "弹幕加载失败，重新进入房间试试~");
                        if (reconnectNumber > 0) {
                            reconnectNumber--;
                            chatUser.open(new AVIMClientCallback() {
                                @Override
                                public void done(AVIMClient avimClient, AVIMException e) {
                                    if (e == null) {
                                        Log.e("api2", "登录成功");
                                        reconnectNumber = 5;
                                        if (StringUtil.isNotNull(mRoomId)) {
                                            conv = avimClient.getConversation(mRoomId);
                                            mHandler.sendEmptyMessageDelayed(2, 500L);
                                        }
                                    }
                                }
                            });
                        } else {
                            showLoadFailedNotice();
                        }
                    }
                    break;
            }
        }

        /**
         * Sends the text with attributes receivers check: user profile and role, pType 0, channel
         * id as pid, client id and a sign from SignUtils.signLcText over the text, the same check
         * MsgHandler applies. Your own entry is added locally only after the send succeeds;
         * failures are silent, and a missing conversation shows the failure notice.
         */
        private void sendChatText(String sendStr) {
            AVIMTextMessage textMessage = new AVIMTextMessage();
            textMessage.setText(sendStr);
            ChatUser user = new ChatUser();
            user.name = AccountManager.getInstance().getUname();
            user.id = AccountManager.getInstance().getUid();
            user.avatar = AccountManager.getInstance().getAvatarUrl();
            user.role = mRole;
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("user", user);
            attrs.put("pType", 0);
            attrs.put("pid", mCid);
            attrs.put("lcuid", lcUid);
            attrs.put("sign", SignUtils.signLcText(sendStr));
            attrs.put("from", "301");
            textMessage.setAttrs(attrs);
            if (conv != null) {
                conv.sendMessage(textMessage, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        if (e == null) {
                            Log.e("api2", "发送成功");
                            // 发送成功后在本地显示自己的消息
                            ChatContent chatContent = new ChatContent();
                            ChatUser self = new ChatUser();
                            self.name = AccountManager.getInstance().getUname();
                            self.id = AccountManager.getInstance().getUid();
                            self.avatar = AccountManager.getInstance().getAvatarUrl();
                            self.role = mRole;
                            ChatAttrs chatAttrs = new ChatAttrs();
                            chatAttrs.user = self;
                            chatContent.attrs = chatAttrs;
                            chatContent.chatContent = sendStr;
                            // The local copy follows the same orientation rule as incoming
                            // messages: barrage only in landscape, chat list always.
                            if (currentScreenOrientation == SCREEN_LANDSCAPE) {
                                barrageView.addBarrage(chatContent);
                            }
                            chatDistrictViewProxy.updateChatsData(chatContent);
                        }
                    }
                });
            } else {
                showLoadFailedNotice();
            }
        }

        private void showLoadFailedNotice() {
            // Local system notice (sm.type 3) in the chat list; nothing is sent.
            ChatContent chatContent = new ChatContent();
            chatContent.chatMsgType = 1;
            chatContent.chatContent = "弹幕加载失败，重新进入房间试试~";
            ChatAttrs chatAttrs = new ChatAttrs();
            ChatSystemMsg systemMsg = new ChatSystemMsg();
            systemMsg.type = 3;
            chatAttrs.sm = systemMsg;
            chatContent.attrs = chatAttrs;
            chatDistrictViewProxy.updateChatsData(chatContent);
        }
    }

    /**
     * 获取 LeanCloud 会话签名后登录聊天室
     */
    public void getLeanCloudStr() {

        // Requests login and join signatures for this device and room, decrypts the data field
        // into a JSON array of AutographBean, installs them as the global AVIM signature factory,
        // and only then opens the chat client. A code other than "0" or a failed request means
        // chat never starts for this visit.
        String macAddress = CommonConfig.instance().getMacAddress();


        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/chat/leancloud/sessionsign"))
                .addParam("mac", macAddress)
                .addParam("roomId", mRoomId)
                .build().getAsync(new ICallback<Object>() {

            @Override
            public void onSuccess(Object body) {

                JSONObject data = JSONObject.parseObject(body.toString());
                if (data.getString("code").equals("0")) {

                    String info = LeanCloudDecryptUtil.decryptPlayInfo(data.getString("data"));
                    JSONArray array = JSONArray.parseArray(info);
                    List<AutographBean> autographBeans = new ArrayList<>();
                    for (Object item : array) {

                        AutographBean bean = new Gson().fromJson(item.toString(), AutographBean.class);
                        autographBeans.add(bean);
                    }

                    AutographBean login = new AutographBean();
                    AutographBean join = new AutographBean();
                    // The LOGIN entry becomes the login signature and the last non-LOGIN entry the
                    // join signature; a kind that is missing stays an empty bean.
                    for (int i = 0; i < autographBeans.size(); i++) {

                        if (autographBeans.get(i).type.equals("LOGIN")) {

                            login = autographBeans.get(i);
                        } else {

                            join = autographBeans.get(i);
                        }
                    }

                    KeepAliveSignatureFactory keepAliveSignatureFactory = new KeepAliveSignatureFactory(
                            login.sign,
                            login.utcTimeStamp,
                            login.randomNum,
                            join.sign,
                            join.utcTimeStamp,
                            join.randomNum

                    );
                    // Must be set before joinChatRoom opens the client, since the open and join
                    // use it.
                    AVIMOptions.getGlobalOptions().setSignatureFactory(keepAliveSignatureFactory);

                    joinChatRoom();

                }
            }

            @Override
            public void onFail(int i, String s) {
            }
        });
    }


    /**
     * 被禁言时禁用输入框并提示解除时间
     */
    public void forBidEditStatus(long time) {

        // Acts only while isCantSpeak is true: both inputs lose focus and show the unmute time as
        // text. The portrait watcher keeps the send button hidden because isCantSpeak is set.
        // Nothing here re-enables input.
        if (isCantSpeak) {

            p_player_edit_text.setFocusable(false);
            ed_full_danmu.setFocusable(false);
            p_player_edit_text.setText("于" + StringUtil.stampToDate(time) + "解除禁言");
            ed_full_danmu.setText("于" + StringUtil.stampToDate(time) + "解除禁言");

        }
    }

    /**
     * All permission results, including the share request (code 123), are forwarded only to
     * ReportManager.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        ReportManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to ReportManager after the base handling.
        super.onActivityResult(requestCode, resultCode, data);
        ReportManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Whether bindService succeeded; it guards unbindService, which throws
     * IllegalArgumentException for a connection that isn't bound.
     */
    private boolean bindInformationService = false;

    /**
     * 绑定上报基础信息的后台服务
     */
    private void bindBasicInformationService() {
        // BIND_AUTO_CREATE creates the service if needed; the binding belongs to this activity
        // until unbindBasicInformationService.
        bindInformationService = bindService(new Intent(SoftApplication.instance, BasicInformationService.class), connBasicInformation, BIND_AUTO_CREATE);
    }

    /**
     * 解除绑定上报基础信息的后台服务
     */
    private void unbindBasicInformationService() {
        if (bindInformationService) {
            unbindService(connBasicInformation);
            bindInformationService = false;
        }
    }

    /**
     * 上报基础信息的后台service
     */
    private ServiceConnection connBasicInformation = new ServiceConnection() {

        // Once connected, the service is asked to report basic information with this activity; a
        // wrong binder type or a failing call is only printed.
        BasicInformationService mService;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                mService = ((BasicInformationService.Mybinder) service).getService();
                mService.upBasicInformation(LandPlayerActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    /**
     * Adds count bubbles only while the layer is visible and count is positive; the heart buttons
     * call these with 5 after a successful send.
     */
    public void showPBubbling(final int count) {
        if (p_bubbling != null && p_bubbling.getVisibility() == View.VISIBLE && count > 0) {

            p_bubbling.addRandomBubblingCount(count);
        }
    }


    public void showLBubbling(final int count) {

        if (l_bubbling != null && l_bubbling.getVisibility() == View.VISIBLE && count > 0) {

            l_bubbling.addRandomBubblingCount(count);
        }

    }

    /**
     * Stops both bubble layers; called from onStop.
     */
    public void onStopBubbling() {
        if (p_bubbling != null) p_bubbling.onStop();
        if (l_bubbling != null) l_bubbling.onStop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStopBubbling();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // A back press first closes the shielding popup when it is showing; that down event
        // returns false without reaching the activity's normal key handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            PopupWindow mPopWindow = ShieldingBarrageManager.getInstance().getmPopWindow();
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
                return false;
            } else {
                return super.dispatchKeyEvent(event);


            }
        } else {
            return super.dispatchKeyEvent(event);

        }

    }

    /**
     * Sticky subscription on the main thread: an event posted with postSticky is delivered right
     * after register as well. The badge refresh runs 800 ms later through the application's
     * handler, and the sticky event is not removed here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedPacketEvent event) {
        SoftApplication.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRedPacketList("1");

            }
        }, 800);
    }


    private class CustomHandler extends WeakHandler<LandPlayerActivity> {

        public CustomHandler(LandPlayerActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped when getOwner returns null.
            LandPlayerActivity owner = getOwner();
            if (owner == null) return;
            switch (msg.what) {
                case FADE_OUT:
                    owner.ToNoneOverlay();
                    break;
                case P_FADE_OUT:
                    owner.p_hideOverlay();
                    break;
                case SURFACE_SIZE:
                    owner.changeSurfaceSize();
                    break;
                case FADE_OUT_INFO:
                    owner.fadeOutInfo();
                    break;
                // Reposts itself every 60 s while a channel is set; removing REFRESH_ONLINE in
                // dealLogicAfterInitView, onNewIntent or onDestroy is what otherwise ends the
                // loop.
                case REFRESH_ONLINE:
                    // 每分钟刷新在线人数信息
                    if (owner.mCurrentChannel != null) {
                        owner.getChannelInfo(1);
                        owner.mCustomHandler.sendEmptyMessageDelayed(REFRESH_ONLINE, 60 * 1000);

                    }

                    break;

                // Watchdog fired: 10 s passed without a first frame or buffering end.
                case EXIT_MSG_DELAY:
                    owner.stopPlay();
                    owner.showPlayerError();
                    break;

                // Deferred dim from ToNoneOverlay, run once the reveal tolerance has passed.
                case FADE_OUT_NAVBAR:
                    owner.dimStatusBar(true);
                    break;
            }
        }
    }

    /**
     * Four fixed pages backed by the proxies' content views: ChatListView at 0,
     * AnchorDistrictViewProxy at 1, ContributionViewProxy at 2, RankListViewProxy at 3.
     * destroyItem only detaches the page's view, and both methods use the older View-container
     * overloads.
     */
    private class PlayerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key returned by instantiateItem is the page view itself.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(android.view.View container, int position) {
            View view = null;
            switch (position) {
                case 0:

                    view = chatDistrictViewProxy.getContentView();
                    break;
                case 1:

                    view = anchorDistrictViewProxy.getContentView();
                    break;
                case 2:

                    view = contributionViewProxy.getContentView();
                    break;
                case 3:

                    view = rankListDistrictViewProxy.getContentView();
                    break;
                default:

                    view = anchorDistrictViewProxy.getContentView();
                    break;
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = null;
            switch (position) {
                case 0:
                    view = chatDistrictViewProxy.getContentView();
                    break;
                case 1:
                    view = anchorDistrictViewProxy.getContentView();
                    break;
                case 2:
                    view = contributionViewProxy.getContentView();
                    break;
                case 3:
                    view = rankListDistrictViewProxy.getContentView();
                    break;
                default:
                    view = anchorDistrictViewProxy.getContentView();
                    break;
            }

            // Detaches the page's view from the pager only when it exists.
            if (view != null)
                ((ViewPager) (container)).removeView(view);
        }
    }

    /**
     * Replaced on every initHalfView call together with the proxies it reads.
     */
    private PlayerPagerAdapter livePlayerPagerAdapter;


    /**
     * Portrait chat input; forBidEditStatus also writes its text and blocks its focus.
     */
    private EditText p_player_edit_text;

    @Override
    public void onPrepared(IMediaPlayer mp) {

    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {

    }
}
