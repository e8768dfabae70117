/*
 * Hosts the main screen: a ViewPager of five fragments driven by a bottom bar of five tabs, plus
 * routing of intents from push messages and deep links. Tab state lives in the static currentItem,
 * numbered 1 to 5, while the pager counts 0 to 4, so every path shifts by one: clicks set both,
 * swipes map back through onPageSelected, and a sticky MineFocusEvent forces the home tab. The
 * launch intent and any later onNewIntent both go through openExternalIntent. On first entry a
 * storage permission request leads into the phone-state request, the GIF cache load and the
 * clearing of the first-entry flag.
 */
package com.quavovik.aiqiu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.utils.StringUtil;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.coin.CoinFragment;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.home.HomeContensFragment;
import com.quavovik.aiqiu.home.HomePersonalFragment;
import com.quavovik.aiqiu.home.game.HomeGameFragment;
import com.quavovik.aiqiu.home.namelist.HomeNamelistFragment;
import com.quavovik.aiqiu.home.utils.MineFocusEvent;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.utils.GifCacheUtils;
import com.quavovik.aiqiu.push.bean.PushResponse;
import com.quavovik.aiqiu.throwing.ThrowingManage;
import com.quavovik.aiqiu.update.UpdateUtil;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.ExitAppUtil;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 * */
public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    ViewPager mainVp;
    LinearLayout tabView;
    LinearLayout tabViewHome;
    LinearLayout tabViewGame;
    LinearLayout tabViewSchedule;
    LinearLayout tabViewCoin;
    LinearLayout tabViewPersonal;
    ImageView tabHomeIv;
    ImageView tabCoinIv;
    ImageView tabGameIv;
    ImageView tabScheduleIv;
    TextView chRed;
    TextView tabGameTv;
    ImageView tabPersonalIv;
    ImageView titleBack;
    TextView titleContent;
    TextView titleRight;
    RelativeLayout rlTotalContainer;
    TextView tabHomeTv;
    TextView tabCoinTv;
    TextView tabScheduleTv;
    TextView tabPersonalTv;

    private ArrayList<Fragment> list;
    /**
     * Selected tab, 1-based (1 home, 2 game, 3 schedule, 4 coin, 5 personal), starting at home. It
     * is static so getCurrentItem can report it without an instance; onResume reads it to restore
     * the status bar text color.
     */
    private static  int currentItem = 1;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_aiqiu_main);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Registration must come before any sticky MineFocusEvent can be delivered; onDestroy
        // unregisters to pair it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Order of the list fixes the page index of each tab: 0 home, 1 game, 2 schedule (the list
        // fragment), 3 coin, 4 personal. onClickEvent and changeTabview depend on this order, so
        // reordering here needs matching changes there.
        list = new ArrayList<>();
        list.add(new HomeContensFragment());
        list.add(new HomeGameFragment());
        list.add(HomeNamelistFragment.getInstance(false));
        list.add(new CoinFragment());
        list.add(new HomePersonalFragment());
        tabViewHome.setOnClickListener(this);
        tabViewGame.setOnClickListener(this);
        tabViewSchedule.setOnClickListener(this);
        tabViewCoin.setOnClickListener(this);
        tabViewPersonal.setOnClickListener(this);

        // With five pages, a limit of five keeps every fragment attached, so switching tabs does
        // not rebuild pages.
        mainVp.setOffscreenPageLimit(5);
        mainVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances from list rather than creating new ones, so each
                // tab keeps the same fragment object.
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        mainVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are 0-based and tabs 1-based; swiping to page 3 restyles tab 4.
                changeTabview(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs at the end of view setup so the permission dialogs appear over the built screen.
        requestPermission();
    }

    @Override
    public void setTitleBarLayout() {
    }

    @Override
    public void dealLogicAfterInitView() {
        // Checks for an app update first, then routes the intent that started the activity.
        UpdateUtil.getUpdateUtil(this).doUpdate(false);
        openExternalIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers intents delivered to an existing instance, which skip dealLogicAfterInitView.
        this.openExternalIntent(intent);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tab_view_home:
                // changeTabview is called directly as well as through onPageSelected because
                // ViewPager fires onPageSelected only when the page actually changes; tapping the
                // current tab still restyles it.
                changeTabview(1);
                mainVp.setCurrentItem(0);
                break;
            case R.id.tab_view_game:
                changeTabview(2);
                mainVp.setCurrentItem(1);
                break;
            case R.id.tab_view_list:
                changeTabview(3);
                mainVp.setCurrentItem(2);
                break;
            case R.id.tab_view_coin:
                changeTabview(4);
                mainVp.setCurrentItem(3);
                break;
            case R.id.tab_view_personal:
                changeTabview(5);
                mainVp.setCurrentItem(4);
                break;

        }
    }

    private void openExternalIntent(Intent intent) {
        // Auto-login and the reset of the novice gift state run on every call, before the null
        // check, so they happen even when there is no intent.
        AccountManager.getInstance().getUserAutoLogin();
        NoviceGiftmanager.getInstance().resetEnvVariable();
        if (intent == null) {
            return;
        }
        // A serialized "bean" extra (a push payload) takes priority; URI data is examined only
        // when no bean is present.
        if (intent != null && intent.getSerializableExtra("bean") != null) {
            PushResponse pushResponse = (PushResponse) intent.getSerializableExtra("bean");
            printLog("main: " + pushResponse.toString());

            if (pushResponse == null || pushResponse.extra == null) {
                return;
            }

            // A push that needs login, while logged out, opens the login screen and the push
            // target is dropped, not resumed after login.
            if (pushResponse.extra.needLogin && !AccountManager.getInstance().isLogin()) {
                ActivityLauncher.startLoginActivity(this);
                return;
            }
            // Push types: 0 and 2 open the in-app web view (type 2 passes an extra argument 2), 1
            // opens the player for extra.cid, 3 opens the external browser. A matching type with
            // an empty URL or cid, or any other type, does nothing.
            if ((pushResponse.extra.type == 0) && !TextUtils.isEmpty(pushResponse.extra.redirectUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("link", pushResponse.extra.redirectUrl);
                bundle.putString("title", pushResponse.extra.title);
                // Launches from the top activity, which may be a screen above this one, rather
                // than from this activity.
                WebViewActivity.launch(ActivityUtils.getTopActivity(), bundle);
            } else if (pushResponse.extra.type == 1 && StringUtil.isNotNull(pushResponse.extra.cid)) {
                ActivityLauncher.startPlayerLoadingActivity(this, pushResponse.extra.cid);
            } else if (pushResponse.extra.type == 2 && !TextUtils.isEmpty(pushResponse.extra.redirectUrl)) {
                //app内跳转
                Bundle bundle = new Bundle();
                bundle.putString("link", pushResponse.extra.redirectUrl);
                bundle.putString("title", pushResponse.extra.title);
                WebViewActivity.launch(ActivityUtils.getTopActivity(), bundle, 2);
            } else if (pushResponse.extra.type == 3 && !TextUtils.isEmpty(pushResponse.extra.redirectUrl)) {
                //外部链接
                WebViewActivity.launchBrowser(ActivityUtils.getTopActivity(), pushResponse.extra.redirectUrl);
            }
        } else if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            // Deep link example: a URI with query "type=live&id=123" opens the player loading
            // screen with cid "123"; any other type, or a missing id, is ignored.
            String cid = data.getQueryParameter("id");
            String type = data.getQueryParameter("type");
            if (TextUtils.equals(type, "live")) {
                if (StringUtil.isNotNull(cid)) {
                    ActivityLauncher.startPlayerLoadingActivity(this, cid);
                }
            }
        }
    }

    /**
     * 此方法用于显示和现在当前页面状态
     */
    private void changeTabview(int position) {
        // Stores the value before the switch, so a value outside 1 to 5 still changes currentItem
        // but leaves all tab styles untouched.
        currentItem = position;
        switch (position) {
            case 1:
                tabHomeTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_selected));
                tabGameTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabPersonalTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabCoinTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabScheduleTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));

                tabHomeIv.setImageResource(R.mipmap.tab_home_selection);
                tabGameIv.setImageResource(R.mipmap.tab_game);
                tabCoinIv.setImageResource(R.mipmap.tab_coin_mall);
                tabScheduleIv.setImageResource(R.mipmap.tab_schedule);
                tabPersonalIv.setImageResource(R.mipmap.tab_personal);

                // Tabs 1 to 3 use dark status bar text; tabs 4 and 5 use light text. onResume
                // relies on the same split via currentItem < 4.
                StatusBarUtils.setTextDark(this, true);
                break;
            case 2:
                tabHomeTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabGameTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_selected));
                tabPersonalTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabCoinTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabScheduleTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));

                tabHomeIv.setImageResource(R.mipmap.tab_home);
                tabGameIv.setImageResource(R.mipmap.tab_game_selection);
                tabCoinIv.setImageResource(R.mipmap.tab_coin_mall);
                tabScheduleIv.setImageResource(R.mipmap.tab_schedule);
                tabPersonalIv.setImageResource(R.mipmap.tab_personal);

                StatusBarUtils.setTextDark(this, true);
                break;
            case 3:
                tabHomeTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabGameTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabPersonalTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabCoinTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabScheduleTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_selected));

                tabHomeIv.setImageResource(R.mipmap.tab_home);
                tabGameIv.setImageResource(R.mipmap.tab_game);
                tabCoinIv.setImageResource(R.mipmap.tab_coin_mall);
                tabScheduleIv.setImageResource(R.mipmap.tab_schedule_selection);
                tabPersonalIv.setImageResource(R.mipmap.tab_personal);

                StatusBarUtils.setTextDark(this, true);
                break;
            case 4:
                tabHomeTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabGameTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabPersonalTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabCoinTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_selected));
                tabScheduleTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));

                tabHomeIv.setImageResource(R.mipmap.tab_home);
                tabGameIv.setImageResource(R.mipmap.tab_game);
                tabCoinIv.setImageResource(R.mipmap.tab_coin_mall_selection);
                tabScheduleIv.setImageResource(R.mipmap.tab_schedule);
                tabPersonalIv.setImageResource(R.mipmap.tab_personal);
                StatusBarUtils.setTextDark(this,false);
                break;
            case 5:
                tabHomeTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabGameTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabPersonalTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_selected));
                tabCoinTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabScheduleTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));

                tabHomeIv.setImageResource(R.mipmap.tab_home);
                tabGameIv.setImageResource(R.mipmap.tab_game);
                tabCoinIv.setImageResource(R.mipmap.tab_coin_mall);
                tabScheduleIv.setImageResource(R.mipmap.tab_schedule);
                tabPersonalIv.setImageResource(R.mipmap.tab_personal_selection);
                StatusBarUtils.setTextDark(this,false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes user info each time the screen returns to the foreground.
        AccountManager.getInstance().getUserInfo();
        //延时设置状态栏字体颜色
        SoftApplication.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reapplies the status bar text color after 200 ms for the stored tab, e.g.
                // currentItem 4 (coin) gives false, light text, matching changeTabview.
                StatusBarUtils.setTextDark(MainActivity.this, currentItem < 4);
            }
        },200);
    }

    /**
     * 此方法用于控制返回键退出
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back key presses are handed to ExitAppUtil and not passed to super, so the
                // default back handling on the key-down event is skipped; other keys and all
                // key-up events go through super.
                ExitAppUtil.exitApp();
                return false;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (list != null) {
            list.clear();
            // Clears the fragment list so the activity stops holding the fragment instances.
            list = null;
        }
    }

    private void requestPermission() {
        // Initializes the MAC address in CommonConfig before any permission dialog.
        CommonConfig.instance().initMacAddress();
        requestStorePermissions();
    }

    private void initThrowing() {
        // Asks for phone state only on API 23+, when not yet granted and only on the first entry
        // to this page. ThrowingManage is initialized only from the grant callback, so when the
        // permission is already held or the API is below 23 this method does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (SharedPreferenceUtils.getInstance().getFirstEnterMainPage()) {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Permission.READ_PHONE_STATE)
                            .onGranted(permissions -> {
                                printLog("initThrowing() onGranted()");
                                //初始化扔一扔sdk
                                ThrowingManage.getInstance().initThrowing();
                            })
                            .onDenied(permissions -> {
                                printLog("initThrowing() onDenied()");
                            })
                            .start();
                }
            }
        }
    }

    private void requestStorePermissions() {
        // The dialog is shown only on API 23+, when storage is not granted and the first-entry
        // flag is still set.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                if (SharedPreferenceUtils.getInstance().getFirstEnterMainPage()) {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Permission.Group.STORAGE)
                            .onGranted(permissions -> {
                                printLog("requestStorePermissions() onGranted()");
                                // Granted or denied, the same three steps follow. initThrowing
                                // runs before the flag is cleared so it still sees the first entry
                                // and can show its own request.
                                initThrowing();
                                getGifData();
                                SharedPreferenceUtils.getInstance().setFirstEnterMainPage(false);
                            })
                            .onDenied(permissions -> {
                                printLog("requestStorePermissions() onDenied()");
                                initThrowing();
                                getGifData();
                                SharedPreferenceUtils.getInstance().setFirstEnterMainPage(false);
                            })
                            .start();
                    // Returns early because the follow-up steps run later from the callbacks;
                    // without this they would also run now, before the user answers.
                    return;
                }
            }
        }
        // Path when no dialog is needed: the same steps run immediately, in the same order, so
        // initThrowing reads the flag before it is cleared.
        initThrowing();
        getGifData();
        SharedPreferenceUtils.getInstance().setFirstEnterMainPage(false);
    }

    private void getGifData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Marshmallow and above the GIF cache loads only with storage permission; below it,
            // where install-time permissions apply, it always loads.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                GifCacheUtils.instance().getData();
            }
        } else {
            GifCacheUtils.instance().getData();
        }
    }

    /**
     * Returns the 1-based tab number, not the pager index.
     */
    public static int getCurrentItem() {
        return currentItem;
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineFocusEvent event) {
        // Removing the sticky event stops it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        SoftApplication.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Switches to the home tab after 200 ms, setting tab style and pager page
                // together.
                changeTabview(1);
                mainVp.setCurrentItem(0);
            }
        },200);
    }

    /**
     * Discards the message; the log calls in this class produce no output.
     */
    private void printLog(String msg) {
    }
}
