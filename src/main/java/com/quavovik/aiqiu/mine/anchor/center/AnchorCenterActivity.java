/*
 * Shows the anchor center screen: a header filled from the cached account in AccountManager, and
 * rows that open the settings, room management, forbid management, live record, task, Alipay and
 * broadcast screens. The header is refilled on every onResume, so values changed while another
 * screen was on top appear when the user returns. Tapping the broadcast row sends an account
 * already flagged as anchor straight to broadcast preparation. Anyone else goes through
 * checkStatus, which first demands a login, then asks the server for the application status and
 * routes to the matching authentication screen. The Zfb bind status from the same account cache
 * decides both the Alipay label and what its row does on click.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.BindAlipayActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationDataActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationFailureActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationIntroduceActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationPhoneActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationProcessingActivity;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorStatusResponse;
import com.quavovik.aiqiu.player.broadcast.PrepareBroadcastingFromCenterActivity;
import com.quavovik.aiqiu.utils.ToastUtil;

public class AnchorCenterActivity extends BaseActivity {

    private static final String TAG = AnchorCenterActivity.class.getSimpleName();

    @BindView(R.id.anchor_portrait)
    CircleImageView anchorPortrait;
    @BindView(R.id.anchor_name)
    TextView anchorName;
    @BindView(R.id.tv_anchor_room_num)
    TextView tvAnchorRoomNum;
    @BindView(R.id.anchor_fans_number)
    TextView anchorFansNumber;
    @BindView(R.id.tv_alipay)
    TextView tv_alipay;
    @BindView(R.id.anchor_set_up)
    View anchorSetUp;
    @BindView(R.id.anchor_roome_manager)
    View anchor_roome_manager;
    @BindView(R.id.anchor_room_forbidden)
    View anchor_room_forbidden;
    @BindView(R.id.anchor_anchor_record)
    View anchor_anchor_record;
    @BindView(R.id.anchor_task)
    View anchor_task;
    @BindView(R.id.premiere)
    View premiere;
    @BindView(R.id.rl_anchor_alipay)
    RelativeLayout rl_anchor_alipay;

    /**
     * Intent extra key under which the server's authentication step is passed to the phone screen.
     */
    private static final String STEP = "step";
    /**
     * Value of AccountManager's Zfb bind status that counts as bound; it is compared with
     * TextUtils.equals, so a null status reads as not bound.
     */
    private static final String BIND = "BIND";  //是否绑定 支付宝

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_center);
        // Binding must follow setContainerView, because ButterKnife looks the annotated views up
        // in the layout that was just set.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("主播中心");
    }

    @Override
    public void initView() {
        // Every clickable row takes the activity as its listener; onClickEvent switches on these
        // same ids, so a row added here also needs a case there.
        anchor_roome_manager.setOnClickListener(this);
        anchor_room_forbidden.setOnClickListener(this);
        anchor_anchor_record.setOnClickListener(this);
        anchor_task.setOnClickListener(this);
        anchorSetUp.setOnClickListener(this);
        rl_anchor_alipay.setOnClickListener(this);
        premiere.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.anchor_set_up:  //设置
                openActivity(AnchorSetUpActivity.class);
                break;
            case R.id.anchor_roome_manager:  //房间管理
                openActivity(AnchorRoomAdministratorsActivity.class);
                break;
            case R.id.anchor_room_forbidden: //禁言管理
                openActivity(AnchorRoomAdminSetActivity.class);
                break;
            case R.id.anchor_anchor_record: //直播记录
                openActivity(AnchorLiveRecordActivity.class);
                break;
            case R.id.anchor_task: //任务
                openActivity(AnchorTaskActivity.class);
                break;
            case R.id.rl_anchor_alipay:  //支付宝
                // When already bound, only an informational dialog with the bound title and
                // service text is shown, with an empty button text and no listener, so nothing
                // follows it; unbound accounts go to the binding screen.
                if (TextUtils.equals(BIND, AccountManager.getInstance().getZfbBindStatus())){
                    AlertDialogUtils.getInstance().showAffirmDialog(this, getApplicationContext().getResources().getString(R.string.account_alipay_bind_title), getApplicationContext().getResources().getString(R.string.account_alipay_serve), "", null);
                }else {
                    openActivity(BindAlipayActivity.class);
                }
                break;
            case R.id.premiere: //准备直播
                // An account already flagged as anchor skips the server check; everyone else has
                // their application status looked up first.
                if (AccountManager.getInstance().isAnchor()) {
                    openActivity(PrepareBroadcastingFromCenterActivity.class);
                } else {
                    checkStatus();
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refilling here rather than once in initView keeps the header in step with the account
        // cache after returning from other screens, such as the Alipay binding screen.
        setData();
    }

    private void setData() {
        anchorName.setText(AccountManager.getInstance().getUname()); //主播昵称
        // A null or empty follow count shows 0 instead of a blank field; any other string is shown
        // as received, e.g. "12" stays "12".
        if (AccountManager.getInstance().getFollowCount() != null && !AccountManager.getInstance().getFollowCount().isEmpty()) {
            anchorFansNumber.setText(AccountManager.getInstance().getFollowCount());
        }else {
            anchorFansNumber.setText("0");
        }
        // The room number shown is the account uid itself.
        tvAnchorRoomNum.setText(String.format("房间号: %s", AccountManager.getInstance().getUid()));
        ImageLoader.loadNetImage(this, AccountManager.getInstance().getAvatarUrl(), R.drawable.ic_default_head,
                R.drawable.ic_default_head, anchorPortrait);

        //绑定状态
        if (TextUtils.equals(BIND, AccountManager.getInstance().getZfbBindStatus())){
            // When bound, the label switches to the grey text colour and shows the bound Zfb name;
            // when unbound it keeps its colour and shows the binding prompt.
            tv_alipay.setTextColor(getApplicationContext().getResources().getColor(R.color.textColor_black_9b));
            tv_alipay.setText(AccountManager.getInstance().getZfbName());
        }else {
            tv_alipay.setText(getApplicationContext().getResources().getString(R.string.account_binding));
        }
    }

    /**
     * Routes a non-anchor to the right step of anchor authentication; the login check comes first
     * and returns early, so the status request is only sent for a logged-in account.
     */
    private void checkStatus() {
        // 检查是否登录
        if (!AccountManager.getInstance().isLogin()) {
            // The positive button opens the login screen; the negative button only dismisses the
            // dialog.
            AlertDialogUtils.showNormalDialog(this, "请先登录", new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    openActivity(LoginActivity.class);
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });
            return;
        }

        /**
         * 是否申请认证
         */
        ProRequest.InnerApi api = ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/apply/status"))
                .addParam("uid", AccountManager.getInstance().getUid())
                .build();
        // Posts the uid to the apply-status endpoint; the next screen is started from inside the
        // callback once the reply arrives.
        api.postAsync(new ICallback<AnchorStatusResponse>() {
            @Override
            public void onSuccess(AnchorStatusResponse response) {
                printLog("checkStatus() onSuccess()");
                // A null response is ignored without any message; a response without data shows
                // the server's msg as a toast.
                if (response != null) {
                    if (response.data != null) {
                        // RUNNING means the application is under review: a long toast is shown and
                        // the processing screen opens.
                        if (response.data.channelApplyStatus.equals("RUNNING")) {  //状态：审核中
                            ToastUtil.showLong(AnchorCenterActivity.this, "审核中");
                            Intent intent = new Intent(AnchorCenterActivity.this, AuthenticationProcessingActivity.class);
                            startActivity(intent);
                        } else if (response.data.channelApplyStatus.equals("REFUSED")) { //状态：审核失败的
                            // REFUSED passes the server's failReason to the failure screen under
                            // the extra key reason.
                            Intent intent = new Intent(AnchorCenterActivity.this, AuthenticationFailureActivity.class);
                            intent.putExtra("reason", response.data.failReason);
                            startActivity(intent);
                        } else if (response.data.channelApplyStatus.equals("UNCOMMITTED")) {  //状态：未提交 step=1: 手机号码,step=2: 填写资料,step=3: 个人简介
                            // Step 1 and any unrecognised step, including null, open the phone
                            // screen with the raw step as an extra; 2 opens the data form and 3
                            // the introduction, both without extras. E.g. step "4" lands on the
                            // phone screen with step=4.
                            if (TextUtils.equals(response.data.step, "1")) {
                                Intent intent = new Intent(AnchorCenterActivity.this, AuthenticationPhoneActivity.class);
                                intent.putExtra(STEP, response.data.step);
                                startActivity(intent);
                            } else if (TextUtils.equals(response.data.step, "2")) {
                                openActivity(AuthenticationDataActivity.class);
                            } else if (TextUtils.equals(response.data.step, "3")) {
                                openActivity(AuthenticationIntroduceActivity.class);
                            } else {
                                Intent intent = new Intent(AnchorCenterActivity.this, AuthenticationPhoneActivity.class);
                                intent.putExtra(STEP, response.data.step);
                                startActivity(intent);
                            }
                        } else {   //其他状态
                            // Any other status opens a fresh instance of this same screen.
                            Intent intent = new Intent(AnchorCenterActivity.this, AnchorCenterActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        showToast(response.msg);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("checkStatus() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                // A network or server failure only shows a toast; no screen is opened.
                showToast("获取主播身份状态失败");
            }
        });

    }

    private void printLog(String msg) {
    }
}
