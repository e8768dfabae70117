/*
 * Prepares the current user's live broadcast. At start it fetches the user's channel, fills the
 * category, orientation, title and notice views from it, and caches the push URL, chat room id and
 * title in shared preferences. Tapping a field opens an editor activity, and its result is written
 * into both the view and the cached channel object. The orientation is picked in a bottom dialog
 * and sent to the server, and the label changes only after the server accepts it. Starting needs
 * camera permission, an open channel and a loaded push URL; then the network is checked and the
 * landscape or portrait broadcasting activity opens.
 */
package com.quavovik.aiqiu.player.broadcast;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.common.utils.StatusbarUtils;
import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomClassificationActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomNoticeActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomTitleActivity;
import com.quavovik.aiqiu.player.base.BasePlayerActivity;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.share.ShareDefinition;
import com.quavovik.aiqiu.share.ShareManager;
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.utils.DialogUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.quavovik.aiqiu.utils.blurutil.BlurBehind;

/**
 * 推流准备页面
 */

public class PrepareBroadcastingFromCenterActivity extends BasePlayerActivity {
    private final static String TAG = PrepareBroadcastingFromCenterActivity.class.getSimpleName();

    /**
     * These are the orientation values exchanged with the server as screenMode, each paired with
     * the label shown in tvPrepareBroadcastOritation. Any value other than the landscape one is
     * labelled and treated as portrait.
     */
    private static final String ORIENTATION_LAND = "land";
    private static final String ORIENTATION_LAND_STR = "横屏";
    private static final String ORIENTATION_PORT = "port";
    private static final String ORIENTATION_PORT_STR = "竖屏";

    /**
     * These view fields are assigned by the binding class when ButterKnife.bind runs in
     * setContentLayout, so they must not be touched before that call.
     */
    LinearLayout llContainer;
    ImageView ivTitleBack;
    TextView tvPrepareBroadcastType;
    TextView tvPrepareBroadcastOritation;
    TextView tvPrepareBroadcastTitle;
    TextView tvPrepareBroadcastNotice;

    /**
     * Holds the last channel details from a successful getChannelInfo and is null until then,
     * which is why onActivityResult checks it before copying edits into it.
     */
    private PlayChannel playChannelInfo;
    private Dialog dialog;//选择屏幕方向对话框

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * retry startBroadcast.
     */
    private static final int RESULT_CODE_START_CAMERA = 4;
    /**
     * Decides which broadcasting activity opens. It comes from the server response (portrait when
     * that is empty) and from a successful updateChannel; while it is null, checkedNetState falls
     * through to portrait.
     */
    private String mOrientation;
    /**
     * Push URL from the channel response; startBroadcast stops and refetches while it is null or
     * empty.
     */
    private String rtmp_url;
    private String mRoomId;
    private int mCameraId;
    /**
     * Copied from the channel's close flag; while it is true, startBroadcast refetches the channel
     * and goes no further.
     */
    private boolean isClose;
    private boolean isBeautyOn = true;

    //===============================布局实现===============================//
//==================================start==================================//
    //===============================布局实现===============================//
    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void setContentLayout() {
        // The status bar is made translucent before the layout is set, and views are bound right
        // after so the field references are usable from here on.
        StatusbarUtils.translucentStatusBar(this, true);
        setContainerView(R.layout.activity_prepare_broadcasting_from_center);
        ButterKnife.bind(this);

        // Applies BlurBehind to this activity's background with alpha 75 and a fixed filter
        // colour.
        BlurBehind.getInstance()
                .withAlpha(75)
                .withFilterColor(Color.parseColor("#0b111d"))
                .setBackground(PrepareBroadcastingFromCenterActivity.this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void dealLogicBeforeInitView() {
        StatusBarUtils.setTextDark(this, true);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Camera index handed on by broadcastExtras; nothing in this class changes it after this
        // default.
        mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();//默认是前置摄像头

        // First channel fetch. The views stay empty until this request succeeds.
        getChannelInfo();
    }

    @Override
    protected void onDestroy() {
        // Puts every state field back to its initial value, including the camera id to 0 and
        // isBeautyOn to true.
        super.onDestroy();

        dialog = null;
        playChannelInfo = null;
        mOrientation = null;
        rtmp_url = null;
        mRoomId = null;
        mCameraId = 0;
        isClose = false;
        isBeautyOn = true;
    }

//===============================点击事件处理===============================//
//==================================start==================================//
    //===============================点击事件处理===============================//
    @Override
    public void onClickEvent(View v) {

    }

    public void titleBackClick(View v) {
        finish();
    }

    /**
     * Gate for going live, checked in order: camera permission on Android 6.0 and later, then the
     * closed flag, then the push URL. Only when all pass does it hand over to checkedNetState. The
     * view argument is not read, so onRequestPermissionsResult can pass null.
     */
    public void startBroadcast(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous: the toast shows at once, and a grant arrives later in
            // onRequestPermissionsResult, which calls this method again.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, RESULT_CODE_START_CAMERA);
            ToastUtil.showShort(this, "请先开启相机权限");
        } else {
            // Both early exits refetch the channel, so a later tap can see a reopened room or a
            // push URL that has since loaded.
            if (isClose) {
                getChannelInfo();
                ToastUtil.showShort(this, "直播间被封禁...");
                return;
            }

            if (StringUtil.isNullOrEmpty(rtmp_url)) {
                getChannelInfo();
                ToastUtil.showShort(this, "直播信息获取中, 请稍后..");
                return;
            }
            checkedNetState();
        }
    }

    /**
     * 选择屏幕显示模式
     */
    public void oritationCick(View v) {
        // A new Dialog is built on every tap and kept in the field so the button lambdas can
        // dismiss it.
        dialog = new Dialog(this, R.style.BottomDialogStyle);
        // 填充对话框的布局
        View inflate = View.inflate(this, R.layout.layout_broascast_oritation_bottom_dialog, null);
        // 初始化控件
        Button cancel_bt = (Button) inflate.findViewById(R.id.cancel_bt);
        Button btn_land = inflate.findViewById(R.id.btn_land);
        Button btn_port = inflate.findViewById(R.id.btn_port);

        // 将布局设置给Dialog
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        // 获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 获得窗体的属性
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Minimum height is 23% of the screen height; for example, a 2000 px tall screen gives
        // (int)(2000 * 0.23f) = 460 px.
        inflate.setMinimumHeight((int) (dm.heightPixels * 0.23f));
        // Full screen width, height wrapped to content and pinned to the bottom, so the dialog
        // sits as a bottom sheet.
        lp.width = dm.widthPixels;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
        lp.gravity = Gravity.BOTTOM; // 底部
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

        // 设置监听事件
        cancel_bt.setOnClickListener(view -> dialog.dismiss());
        btn_land.setOnClickListener(view -> {

            // The label is not changed here; updateChannel changes it only after the server
            // accepts. The dialog closes at once either way.
            updateChannel(ORIENTATION_LAND);
            dialog.dismiss();
        });
        btn_port.setOnClickListener(view -> {

            updateChannel(ORIENTATION_PORT);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the current category id from the view tag as content and expects the chosen category
     * back under request code 1.
     */
    public void typeCick(View v) {
        Bundle bundle = new Bundle();
        // The tag holds the channel type set in getChannelInfo, or the type extra from
        // onActivityResult; it is null before either has run.
        String typeid = (String) tvPrepareBroadcastType.getTag();
        bundle.putString("content", typeid);
        openActivityForResult(AnchorRoomClassificationActivity.class, bundle, 1);
    }

    /**
     * Request code 2; the edited title comes back in onActivityResult.
     */
    public void titleClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("content", tvPrepareBroadcastTitle.getText().toString().trim());
        openActivityForResult(AnchorRoomTitleActivity.class, bundle, 2);
    }

    /**
     * Request code 3; the edited notice comes back in onActivityResult.
     */
    public void noticeClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("content", tvPrepareBroadcastNotice.getText().toString().trim());
        openActivityForResult(AnchorRoomNoticeActivity.class, bundle, 3);
    }

    /**
     * Maps each of the three share buttons to its share option; any other view id does nothing.
     */
    public void shareClick(View v) {
        switch (v.getId()) {
            case R.id.share_friend:
                sendShare(ShareDefinition.OPT_WECHATMOMENTS.getOpt());
                break;

            case R.id.share_qq:

                sendShare(ShareDefinition.OPT_QQ.getOpt());
                break;
            case R.id.share_weixin:
                sendShare(ShareDefinition.OPT_WECHAT.getOpt());
                break;

        }
    }

//===============================网络请求处理===============================//
//==================================start==================================//
    //===============================网络请求处理===============================//

    /**
     * 获取当前频道详情
     */
    private void getChannelInfo() {
        // Asks for the current user's channel, passing the uid as cid along with the stream and vf
        // parameters. The result arrives asynchronously in the callback below.
        ProRequest.<ChannelInfoResponse>get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/info"))
                .addParam("stream", "1")
                .addParam("vf", "FLV")
                .addParam("cid", AccountManager.getInstance().getUid())
                .build()
                .getAsync(new ICallback<ChannelInfoResponse>() {
                    @Override
                    public void onSuccess(ChannelInfoResponse response) {
                        printLog("getChannelInfo() onSuccess()");
                        // A null response or null data leaves every field and view as it was.
                        if (response != null && response.data != null) {
                            playChannelInfo = response.data;
                            isClose = playChannelInfo.close;
                            tvPrepareBroadcastType.setText(playChannelInfo.typeName);
                            tvPrepareBroadcastType.setTag(playChannelInfo.type);
                            // An empty screenMode falls back to portrait. A non-empty value other
                            // than land is kept as it is but labelled portrait.
                            if (!TextUtils.isEmpty(playChannelInfo.screenMode)) {
                                mOrientation = playChannelInfo.screenMode;
                                tvPrepareBroadcastOritation.setText(ORIENTATION_LAND.equals(mOrientation) ? ORIENTATION_LAND_STR : ORIENTATION_PORT_STR);
                            } else {
                                mOrientation = ORIENTATION_PORT;
                                tvPrepareBroadcastOritation.setText(ORIENTATION_PORT_STR);
                            }
                            tvPrepareBroadcastTitle.setText(playChannelInfo.name);
                            tvPrepareBroadcastNotice.setText(playChannelInfo.notice);
                            rtmp_url = response.data.pushStreamUrl;

                            // Only the first chat room is used. With none, mRoomId keeps its
                            // previous value, which may be null.
                            if (response.data.chatRooms != null && response.data.chatRooms.size() > 0) {
                                mRoomId = response.data.chatRooms.get(0);
                            }
                            // These preference values are overwritten on every successful fetch,
                            // so they always follow the latest channel response.
                            SharedPreferenceUtils.getInstance().setRtmUrl(rtmp_url);
                            SharedPreferenceUtils.getInstance().setRoomId(mRoomId);
                            SharedPreferenceUtils.getInstance().setRoomTitle(playChannelInfo.name);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // On failure no field or view changes, so startBroadcast keeps refetching
                        // while rtmp_url is still empty.
                        printLog("getChannelInfo() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    }
                });
    }

    /**
     * 提交屏幕显示模式
     */
    private void updateChannel(String screenMode) {
        // Posts the chosen screenMode. Only a response whose code equals Constants.CODE_OK commits
        // it to mOrientation and the label; any other response, or a failed request, shows a toast
        // and keeps the old mode.
        ProRequest.<BaseResponse>get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/updateChannel"))
                .addParam("screenMode", screenMode)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        printLog("updateChannel() onSuccess()");
                        if (response != null && response.code == Constants.CODE_OK) {
                            mOrientation = screenMode;
                            tvPrepareBroadcastOritation.setText(ORIENTATION_LAND.equals(mOrientation) ? ORIENTATION_LAND_STR : ORIENTATION_PORT_STR);
                        } else {
                            ToastUtil.showShort(PrepareBroadcastingFromCenterActivity.this, "屏幕模式选择失败");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("updateChannel() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        ToastUtil.showShort(PrepareBroadcastingFromCenterActivity.this, "画面模式切换失败");
                    }
                });
    }

//===============================Override实现===============================//
//==================================start==================================//
    //===============================Override实现===============================//
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request code is handled. An empty result array (a cancelled request) or
        // a denial does nothing, while a grant runs startBroadcast again from the top.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RESULT_CODE_START_CAMERA) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBroadcast(null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Category result: typeName is shown, and the new type id goes into the view tag for the
        // next typeCick. Nothing is sent to the server here.
        if (requestCode == 1
                && resultCode == RESULT_OK) {
            if (data != null && StringUtil.isNotNull(data.getStringExtra("typeName"))) {
                String content = data.getStringExtra("typeName");
                tvPrepareBroadcastType.setText(content);
                tvPrepareBroadcastType.setTag(data.getStringExtra("type"));
                // Edits are also copied into playChannelInfo when it exists, so the in-memory
                // channel matches the views.
                if (playChannelInfo != null) {
                    playChannelInfo.typeName = content;
                }
            }
        }
        // The title editor returns its text under the type extra.
        if (requestCode == 2
                && resultCode == RESULT_OK) {
            if (data != null && StringUtil.isNotNull(data.getStringExtra("type"))) {
                String title = data.getStringExtra("type");
                tvPrepareBroadcastTitle.setText(title);
                if (playChannelInfo != null) {
                    playChannelInfo.name = title;
                }
            }
        }
        // The notice editor also returns its text under the type extra.
        if (requestCode == 3
                && resultCode == RESULT_OK) {
            if (data != null && StringUtil.isNotNull(data.getStringExtra("type"))) {
                String notice = data.getStringExtra("type");
                tvPrepareBroadcastNotice.setText(notice);
                if (playChannelInfo != null) {
                    playChannelInfo.notice = notice;
                }
            }
        }
    }

//===============================Utils方法===============================//
//==================================start==================================//
    //===============================Utils方法===============================//
    /*==============================检测网路状态===============================*/
    private void checkedNetState() {
        // With no connection it stops with a toast. On Wi-Fi it opens the broadcast at once. On
        // any other connection it first asks for confirmation, and answering no does nothing.
        if (!BasicToolUtil.isConnectingToInternet(PrepareBroadcastingFromCenterActivity.this)) {
            ToastUtil.showShort(PrepareBroadcastingFromCenterActivity.this, "网络未连接, 请检查网络后再试");
        } else {
            if (!BasicToolUtil.isWifiState(PrepareBroadcastingFromCenterActivity.this)) {
                DialogUtils.showDialog(PrepareBroadcastingFromCenterActivity.this, "提示",
                        "您的网络处于非WiFi状态下, 是否要开启直播?", "否", "是", false, new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                // Landscape only when mOrientation equals land; null or any other
                                // value opens portrait. The Wi-Fi branch below makes the same
                                // choice.
                                if (ORIENTATION_LAND.equals(mOrientation)) {
                                    openActivity(LandBroadcastingActivity.class, broadcastExtras());
                                } else {
                                    openActivity(PortraitBroadcastingActivity.class, broadcastExtras());
                                }
                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        });
            } else {
                if (ORIENTATION_LAND.equals(mOrientation)) {
                    openActivity(LandBroadcastingActivity.class, broadcastExtras());
                } else {
                    openActivity(PortraitBroadcastingActivity.class, broadcastExtras());
                }
            }
        }
    }

    /** 开播页需要的频道id与摄像头 */
    private Bundle broadcastExtras() {
        // Both broadcasting activities get the user id as cid and the camera index; the push URL
        // and room id are not put in this bundle.
        Bundle bundle = new Bundle();
        bundle.putString("cid", AccountManager.getInstance().getUid());
        bundle.putInt("cameraIndex", mCameraId);
        return bundle;
    }

    /*=================================分享=================================*/
    private void sendShare(String opt) {
        // Requests share info for the current uid and the chosen option; what follows is handled
        // inside ShareManager.
        ShareManager.getInstance().getShareInfo(AccountManager.getInstance().getUid(),
                opt);
    }

    private void printLog(String content) {
    }
}
