/*
 * Shows the personal-center tab and switches it between a signed-in and a signed-out look. Taps on
 * its rows either go to the login screen or open the feature behind the row. onCreateView binds
 * the views, registers with EventBus and wires the clickable views to onClick. loginState then
 * redraws the header, counters and shop/invite rows from AccountManager and SharedPreferenceUtils.
 * That redraw runs on onResume, when the tab becomes visible and when a sticky UserInfoEvent
 * arrives, so account changes made elsewhere appear without recreating the fragment; onDestroyView
 * unbinds the views and unregisters.
 */
package com.quavovik.aiqiu.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SizeUtils;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.coin.CoinMallActivity;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.home.utils.MineFocusEvent;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.mine.EditorialMaterialsActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorCenterActivity;
import com.quavovik.aiqiu.mine.setting.AboutUsActivity;
import com.quavovik.aiqiu.mine.setting.SettingActivity;
import com.quavovik.aiqiu.pay.BuyPayActivity;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class HomePersonalFragment extends Fragment implements View.OnClickListener {

    // 头像
    CircleImageView personalPortrait;
    // 昵称
    TextView personalName;
    // UID
    TextView personalUid;

    // 注册登录按钮
    TextView personalRegisterLogin;

    LinearLayout personalContact;
    LinearLayout personalAbout;
    LinearLayout personalSetUp;
    TextView updateRed;
    /**
     * Only one of llPersonalInfoUnLogined and llPersonalInfoLogined is visible at a time;
     * loginState swaps them.
     */
    LinearLayout llPersonalInfoUnLogined;
    LinearLayout llPersonalInfoLogined;

    /**
     * Shown together with v_coin only while logged in; tapping it opens the coin shop web page.
     */
    View ll_coin_shop;

    TextView tv_coin_shop_desc;

    View v_coin;

    /**
     * Shown together with v_invite_friends only while logged in; tapping it opens the invite web
     * page.
     */
    View ll_invite_friends;

    TextView tv_invite_friends_desc;

    View v_invite_friends;

    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    private Unbinder unbinder;

    View llPersonalAnchorCenter;

    ImageView imgPersonalGiftbag;

    LinearLayout llPersonalInfo;

    LinearLayout ll_mine_focus;

    TextView tv_mine_focus_number;

    LinearLayout ll_mine_coin;

    TextView tv_mine_coin_number;

    LinearLayout ll_mine_diamond;

    TextView tv_mine_diamond_number;

    /**
     * loginState moves this view's top margin up by 35dp when logged in and by 85dp when logged
     * out. Its null check is what lets loginState run safely when no view is bound.
     */
    LinearLayout ll_content;
    /**
     * Its background switches between two header images depending on login state.
     */
    View img_top_bg;

    /**
     * Shows the room number for anchors, an apply prompt for signed-in non-anchors and a go-live
     * prompt when signed out.
     */
    TextView tvPersonalAnchorNumber;

    /**
     * Last known login flag; it is re-read from AccountManager before every redraw and every tap,
     * never reused across events.
     */
    private boolean isLogin = false;

    public HomePersonalFragment() {
        // Required empty public constructor
    }

    /**
     * Binding must come before initView, because initView sets listeners on the bound fields.
     * Registering here pairs with the unregister in onDestroyView, so each created view registers
     * once. The status bar is made transparent with non-dark text over the header image.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_personal, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        StatusBarUtils.setTransparent(getActivity());
        StatusBarUtils.setTextDark(getActivity(), false);
        initView();
        return view;
    }

    private void initView() {
        personalSetUp.setOnClickListener(this);
        personalAbout.setOnClickListener(this);
        personalContact.setOnClickListener(this);
        personalRegisterLogin.setOnClickListener(this);
        llPersonalInfoLogined.setOnClickListener(this);
        ll_mine_focus.setOnClickListener(this);
        ll_mine_coin.setOnClickListener(this);
        ll_mine_diamond.setOnClickListener(this);
        ll_coin_shop.setOnClickListener(this);
        ll_invite_friends.setOnClickListener(this);
        llPersonalAnchorCenter.setOnClickListener(this);
        imgPersonalGiftbag.setOnClickListener(this);
        // The avatar is also loaded here, with ic_default_head passed as both fallback images;
        // loginState reloads it on each logged-in redraw.
        ImageLoader.loadNetImage(getActivity(),
                AccountManager.getInstance().getAvatarUrl(), R.drawable.ic_default_head,
                R.drawable.ic_default_head, personalPortrait);

        // The update badge is only switched on here, never hidden, when AccountManager reports an
        // update.
        if (AccountManager.getInstance().getUpdate()) {
            updateRed.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Re-reading login state here refreshes the page after returning from an activity started by
     * onClick, such as LoginActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLogin = AccountManager.getInstance().isLogin();
        loginState(isLogin);
    }

    /**
     * This can run before the view exists; loginState then returns early at its ll_content null
     * check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isLogin = AccountManager.getInstance().isLogin();
            loginState(isLogin);
        }
    }

    /**
     * Unbinding nulls the view fields, so any later loginState call finds ll_content null and does
     * nothing.
     */
    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Login state is refreshed at tap time instead of trusting the last redraw. The first four
     * cases work without login; every later case sends a signed-out user to LoginActivity and
     * returns without opening the feature.
     */
    @Override
    public void onClick(View v) {
        isLogin = AccountManager.getInstance().isLogin();

        switch (v.getId()) {
            // 注册登录
            case R.id.personal_register_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            // 联系客服
            case R.id.personal_contact:
                AlertDialogUtils.showContactUsDialog(getActivity());
                break;
            // 关于我们
            case R.id.personal_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            // 设置
            case R.id.personal_set_up:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            // 编辑资料
            case R.id.llPersonalInfoLogined:
                if (!isLogin) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), EditorialMaterialsActivity.class));
                break;
            case R.id.ll_mine_focus:
                if (!isLogin) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // A sticky post is kept by EventBus, so a subscriber that registers after this tap
                // still receives MINE_FOCUS.
                EventBus.getDefault().postSticky(new MineFocusEvent("MINE_FOCUS"));
                break;
            case R.id.ll_mine_coin:
                if (!isLogin) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), CoinMallActivity.class));
                break;
            case R.id.ll_mine_diamond:
                if (!isLogin) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), BuyPayActivity.class));
                break;
            case R.id.ll_coin_shop:
                if (!isLogin) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // A stored shop URL is used when present; a null or empty value falls back to the
                // built-in address. The same rule applies to the invite URL below.
                String url = SharedPreferenceUtils.getInstance().getCoinShopUrl();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("link", TextUtils.isEmpty(url) ? "https://m.app.example/mi" : url);
                intent.putExtra("title", "米币商城");
                startActivity(intent);
                break;
            case R.id.ll_invite_friends:
                if (!isLogin) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                String inviteUrl = SharedPreferenceUtils.getInstance().getInviteUrl();
                Intent inviteIntent = new Intent(getActivity(), WebViewActivity.class);
                inviteIntent.putExtra("link", TextUtils.isEmpty(inviteUrl) ? "https://m.app.example/invite" : inviteUrl);
                inviteIntent.putExtra("title", "邀请好友");
                startActivity(inviteIntent);
                break;
            case R.id.llPersonalAnchorCenter:
                if (!isLogin) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), AnchorCenterActivity.class));
                break;
            case R.id.imgPersonalGiftbag:
                if (!isLogin) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                NoviceGiftmanager.getInstance().showNoviceGiftDialog(60 * 60 * 1000);
                break;
            default:
                break;
        }
    }


    /**
     * The method takes ll_content's current RelativeLayout params and changes only the top margin.
     * It writes them back at the end, so the cast relies on ll_content having a RelativeLayout
     * parent.
     */
    private void loginState(boolean isLogin) {
        if (ll_content == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) ll_content.getLayoutParams();

        if (isLogin) {

            layoutParams.setMargins(0, SizeUtils.dp2px(-35), 0, 0);
            img_top_bg.setBackgroundResource(R.mipmap.personal_group);
            llPersonalInfoLogined.setVisibility(View.VISIBLE);
            llPersonalInfo.setVisibility(View.VISIBLE);
            llPersonalInfoUnLogined.setVisibility(View.GONE);
            personalName.setText(AccountManager.getInstance().getUname());
            // For a uid of 1024 this shows "UID:1024".
            personalUid.setText(String.format("UID:%s", AccountManager.getInstance().getUid()));

            tv_mine_focus_number.setText(AccountManager.getInstance().getFollowOtherCount());
            tv_mine_coin_number.setText(AccountManager.getInstance().getCoin());
            tv_mine_diamond_number.setText(AccountManager.getInstance().getDiamond());
            ImageLoader.loadNetImage(getActivity(),
                    AccountManager.getInstance().getAvatarUrl(), R.drawable.ic_default_head,
                    R.drawable.ic_default_head, personalPortrait);

            ll_invite_friends.setVisibility(View.VISIBLE);
            v_invite_friends.setVisibility(View.VISIBLE);
            ll_coin_shop.setVisibility(View.VISIBLE);
            v_coin.setVisibility(View.VISIBLE);
            // The descriptions are replaced only when a non-empty text is stored; otherwise the
            // text already in the view stays.
            if (!TextUtils.isEmpty(SharedPreferenceUtils.getInstance().getCoinShopContent())) {
                tv_coin_shop_desc.setText(SharedPreferenceUtils.getInstance().getCoinShopContent());
            }
            if (!TextUtils.isEmpty(SharedPreferenceUtils.getInstance().getInviteContent())) {
                tv_invite_friends_desc.setText(SharedPreferenceUtils.getInstance().getInviteContent());
            }

            if (AccountManager.getInstance().isAnchor()) {
                // An anchor with uid 1024 sees "房间号：1024".
                tvPersonalAnchorNumber.setText(String.format("房间号：%s",AccountManager.getInstance().getUid()));
            } else {
                tvPersonalAnchorNumber.setText("申请主播");
            }

        } else {

            // The logged-out branch uses a deeper 85dp overlap and shows the login prompt. It
            // hides the profile, counters, invite and shop rows, leaving the old name and UID text
            // in the hidden views.
            layoutParams.setMargins(0, SizeUtils.dp2px(-85), 0, 0);
            tvPersonalAnchorNumber.setText("我要开播");
            img_top_bg.setBackgroundResource(R.mipmap.personal_un_group);
            llPersonalInfoLogined.setVisibility(View.GONE);
            llPersonalInfo.setVisibility(View.GONE);
            llPersonalInfoUnLogined.setVisibility(View.VISIBLE);
            ll_invite_friends.setVisibility(View.GONE);
            v_invite_friends.setVisibility(View.GONE);
            ll_coin_shop.setVisibility(View.GONE);
            v_coin.setVisibility(View.GONE);
        }
        // Writing the params back with setLayoutParams makes the view lay out again with the new
        // margin.
        ll_content.setLayoutParams(layoutParams);
    }


    /**
     * Because the subscription is sticky, the latest UserInfoEvent posted before register() is
     * delivered during onCreateView, after binding. The event's contents are ignored, and the
     * state is re-read from AccountManager.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        isLogin = AccountManager.getInstance().isLogin();
        loginState(isLogin);

    }

}
