/*
 * Runs a landscape live broadcast: it previews and pushes the camera stream, shows the room
 * status, and joins a chat conversation whose messages appear as on-screen barrage. onCreate wires
 * the views, starts a two-minute status-refresh loop through MyChatHandler and, 1.5 seconds later,
 * calls share(). share() gets the microphone permission and then calls startBroadcasting. That
 * starts the push and fetches signed chat credentials, which lead to joinChatRoom, the join
 * retries and a welcome notice, all passed through MyChatHandler message codes. Incoming chat
 * messages go through MsgHandler's signature check before reaching barrageView or the runway
 * helper, and onDestroy tears the chat client and pending handler messages down.
 */
package com.quavovik.aiqiu.player.broadcast;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.SurfaceStatus;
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
import com.common.utils.StringUtil;
import com.google.gson.Gson;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.barrage.BarrageView;
import com.quavovik.aiqiu.player.bean.AutographBean;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.ChatAttrs;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatSystemMsg;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.broadcast.base.BaseBroadcastingActivity;
import com.quavovik.aiqiu.player.utils.KeepAliveSignatureFactory;
import com.quavovik.aiqiu.player.utils.LeanCloudDecryptUtil;
import com.quavovik.aiqiu.player.utils.RunWayUtil;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横屏直播
 */
public class LandBroadcastingActivity extends BaseBroadcastingActivity implements View.OnClickListener {

    /**
     * Running total of gift totalFee values taken from verified type-2 chat messages in
     * MsgHandler.
     */
    public int getFee = 0;
    public int favoriteCount = -1;
    public int retFavoriteCount = -1;
    /**
     * Tracks the preview surface's lifecycle in mSurfaceStatus and starts the camera preview only
     * on the first creation, while the status is still UNINITED.
     */
    SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Only the first creation starts the preview; a surface coming back after DESTROYED is
            // merely marked RECREATED, so preview start and the camera switch never run twice.
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
                if (mAlivcLivePusher != null) {
                    try {
                        mAlivcLivePusher.startPreview(txv_preview);
                        // With cameraIndex 0 the stored camera id is set to the back camera and
                        // the pusher is told to switch, so mCameraId and the live camera are
                        // changed together.
                        if (cameraIndex == 0) {
                            mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
                            mAlivcLivePusher.switchCamera();
                        }
                        // Extra YUV input is started only when the push config uses an external
                        // main stream.
                        if (mAlivcLivePushConfig.isExternMainStream()) {
                            startYUV(getApplicationContext());
                        }
                    } catch (IllegalArgumentException e) {
                        // Preview failures are caught here so a bad surface or pusher state
                        // doesn't crash the surface callback.
                        e.toString();
                    } catch (IllegalStateException e) {
                        e.toString();
                    }
                }
            } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                mSurfaceStatus = SurfaceStatus.RECREATED;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mSurfaceStatus = SurfaceStatus.CHANGED;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceStatus = SurfaceStatus.DESTROYED;
        }
    };
    private BarrageView barrageView;
    private PlayChannel mCurrentChannel;
    private SurfaceView txv_preview;
    private RelativeLayout rl_port_container;
    private ImageView iv_broadcast_end;
    private ImageView iv_broadcast_camera;
    private TextView tvTitle;
    private RelativeLayout rl_runway;
    private TextView tv_broadcast_members;
    private CircleImageView img_broadcast_avatar;
    private TextView tv_broadcast_online_num;
    private ProgressDialog connectingDialog;
    private String title;
    private ImageView iv_port_close;
    private String cid;
    private int shareIndex;
    private View img_land_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag already reads false while the base class's
        // onCreate runs.
        isPort = false;
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_land_broadcasting);
        getRtmpUrl();
        getDefinition();
        formIntent();
        initPreviewView();
        initBroadcastView();
        // share() is posted 1.5 seconds after creation rather than called here, so the layout and
        // surface callbacks get a chance to run first.
        getWindow().getDecorView().postDelayed(() -> share(), 1500);
        // Starts the status loop at once: what=3 refreshes the status bar and reschedules itself
        // every 120000 ms until onDestroy clears the handler.
        mHandler.sendEmptyMessage(3);
    }

    /**
     * The intent's cid is used only to build the RunWayUtil in startBroadcasting.
     */
    private void formIntent() {
        cid = getIntent().getStringExtra("cid");
    }

    /**
     * The surface callback is attached here; the preview starts only when the surface is created,
     * not when this method returns.
     */
    private void initPreviewView() {
        rl_port_container = (RelativeLayout) findViewById(R.id.rl_port_container);
        barrageView = (BarrageView) findViewById(R.id.barrageView);
        txv_preview = (SurfaceView) findViewById(R.id.txv_preview);
        // 生命周期管理
        txv_preview.getHolder().addCallback(mSurfaceCallback);
    }

    private void initBroadcastView() {
        img_broadcast_avatar = (CircleImageView) findViewById(R.id.img_broadcast_avatar);
        tv_broadcast_online_num = (TextView) findViewById(R.id.tv_broadcast_online_num);
        tv_broadcast_members = (TextView) findViewById(R.id.tv_broadcast_members);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The stored room title is shown first and is replaced by the channel name once
        // refreshBroadcastingStatusBar succeeds.
        title = SharedPreferenceUtils.getInstance().getRoomTitle();
        tvTitle.setText(title);
        rl_runway = (RelativeLayout) findViewById(R.id.rl_runway);
        tv_broadcast_members = (TextView) findViewById(R.id.tv_broadcast_members);
        iv_broadcast_end = (ImageView) findViewById(R.id.iv_broadcast_end);
        iv_port_close = (ImageView) findViewById(R.id.iv_port_close);
        iv_broadcast_camera = (ImageView) findViewById(R.id.iv_broadcast_camera);
        img_land_send = findViewById(R.id.img_land_send);

        iv_broadcast_camera.setOnClickListener(this);
        iv_broadcast_end.setOnClickListener(this);
        iv_port_close.setOnClickListener(this);
        img_land_send.setOnClickListener(this);

        // The user's avatar is loaded from the account, with the default head image used both as
        // the placeholder and as the error image.
        ImageLoader.loadNetImage(this, AccountManager.getInstance().getAvatarUrl(), R.drawable.ic_default_head,
                R.drawable.ic_default_head, img_broadcast_avatar);
    }

    /**
     * Fetches the account's own channel info, passing the logged-in uid as cid rather than the
     * intent's cid. On success it stores the channel, which MyChatHandler case 1 needs for its
     * notice, and updates the title, fan count and online count. A failed or empty response leaves
     * the previous values as they were.
     */
    private void refreshBroadcastingStatusBar() {
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/info"))
                .addParam("stream", "1")
                .addParam("cid", AccountManager.getInstance().getUid())
                .addParam("vf", "FLV")
                .build().getAsync(new ICallback<ChannelInfoResponse>() {
            @Override
            public void onSuccess(ChannelInfoResponse response) {
                if (response != null && response.data != null) {
                    mCurrentChannel = response.data;
                    tvTitle.setText(response.data.name);
                    tv_broadcast_members.setText(String.format("粉丝：%s", response.data.followCount));
                    tv_broadcast_online_num.setText(String.format("在线观看%s人", response.data.online));
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    private RunWayUtil mRunwayUtils;

    private EditText p_player_edit_text;
    private ImageView p_player_send;
    /**
     * Limit used by the text watcher; it matches the 50-character figure in the toast text.
     */
    private int danmaku_maxLenght = 50;
    private PopupWindow editWindow = null;
    private InputMethodManager imm;

    // 输入弹幕
    public void showDanmakuEdit() {
        View view = getLayoutInflater().inflate(R.layout.port_player_bottom_bar, null, false);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        p_player_edit_text = (EditText) view.findViewById(R.id.p_player_edit_text);
        p_player_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send icon switches to its active image as soon as the field is non-empty.
                if (s.toString().length() > 0)
                    p_player_send.setBackgroundResource(R.drawable.icon_send_yes);
                else
                    p_player_send.setBackgroundResource(R.drawable.icon_send_msg);
                // Input over the limit is cut back: pasting 60 characters shows the toast, keeps
                // the first 50 and puts the cursor at 50. The setText call runs this watcher again
                // with exactly 50 characters, which no longer passes the check, so it does not
                // loop.
                if (s.toString().length() > danmaku_maxLenght) {
                    showToast("请输入50个字符以内");
                    p_player_edit_text.setText(s.toString().subSequence(0, danmaku_maxLenght));
                    p_player_edit_text.setSelection(danmaku_maxLenght);
                }
            }
        });
        p_player_edit_text.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                sendDanmaku();
            }
            // Returning false lets the IME's default handling of the action run as well.
            return false;
        });
        p_player_send = (ImageView) view.findViewById(R.id.p_player_send);
        p_player_send.setOnClickListener(v -> sendDanmaku());
        // The final true makes the popup focusable so its EditText can take keyboard input.
        editWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        editWindow.setOutsideTouchable(true);// 设置PopupWindow可外部点击关闭
        editWindow.setBackgroundDrawable(new BitmapDrawable());
        editWindow.setAnimationStyle(R.style.underPopUpWindowAnim);
        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The popup is anchored to the bottom of rl_port_container.
        editWindow.showAtLocation(rl_port_container, Gravity.BOTTOM, 0, 0);
        editWindow.setOnDismissListener(() -> hideSoftKeyboard());
        p_player_edit_text.requestFocus();
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    // 发送弹幕
    public void sendDanmaku() {
        String content = p_player_edit_text.getEditableText().toString();
        if (StringUtil.isNotNull(content)) {
            if (AccountManager.getInstance().isLogin()) {
                // The text is captured before the field is cleared, because the handler sends it
                // later.
                String con = p_player_edit_text.getText().toString();
                p_player_edit_text.setText("");
                hideSoftKeyboard();
                Message message = new Message();
                message.what = 0;
                message.obj = con;
                mHandler.sendMessage(message);
            } else {
                hideSoftKeyboard();
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else {
            showToast("请输入内容");
        }
    }

    /**
     * 关闭输入窗口
     */
    public void hideEditor() {
        if (null != editWindow) {
            editWindow.dismiss();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // imm is set only after showDanmakuEdit has run, so the keyboard-hidden mode is applied
        // only once the editor has been opened. The popup is dismissed in every case.
        if (imm != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        hideEditor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is the API level as a string, so it is parsed. A first back press
        // (repeat count 0) on API level above 5 is routed to onBackPressed and consumed, so
        // holding the key doesn't trigger it repeatedly.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // While isStarted is true, leaving needs confirmation in a dialog; otherwise the activity
        // finishes right away.
        if (isStarted) {
            AlertDialogUtils.showNormalDialog(this, "确定要关闭直播么？", new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    LandBroadcastingActivity.this.finish();
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The connecting dialog is dismissed and the reference dropped when the activity pauses.
        if (connectingDialog != null) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Teardown order: the conversation quits, then the message handler is unregistered and the
        // client closed, then all pending handler messages are removed. That last step also stops
        // the 2-minute status loop and any 5-second join retries.
        super.onDestroy();
        if (isStarted) {
            showToast("直播已结束");
        }
        // 关闭lc
        if (conv != null) {
            conv.quit(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e != null) {
                        Log.e("api2", "退出出错了");
                        e.printStackTrace();
                    }
                }
            });
        }
        if (chatUser != null) {
            AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class, msgHandler);
            chatUser.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient client, AVIMException e) {

                }
            });
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_land_send:
                showDanmakuEdit();
                break;
            case R.id.iv_broadcast_camera:
                switchCamera();
                break;
            case R.id.iv_broadcast_end:
            // The end button and the close button both go through onBackPressed, so both get the
            // confirmation while live.
            case R.id.iv_port_close:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 is the request code used by share(). Only a granted microphone permission resumes
        // the pusher and starts broadcasting; a denial leaves the broadcast unstarted.
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mAlivcLivePusher.resume();
            startBroadcasting();
        }
    }

    /**
     * At its default of 0, shareIndex lets the call proceed: on API 23 and above it asks for
     * RECORD_AUDIO if the permission is missing, leaving the start to onRequestPermissionsResult,
     * and otherwise starts at once. At 1 or more, the call only resets shareIndex to 0.
     */
    public void share() {
        if (shareIndex < 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 102);
                } else {
                    // 开始直播
                    startBroadcasting();
                }
            } else {
                startBroadcasting();
            }
        } else {
            shareIndex = 0;
        }
    }

    /**
     * Push errors are caught and logged, and the chat setup still runs afterwards. The chat step
     * and the runway helper therefore start even if startPush threw, and rtmp_url is pushed only
     * when a pusher exists.
     */
    public void startBroadcasting() {
        try {
            if (mAlivcLivePusher != null) {
                mAlivcLivePusher.startPush(rtmp_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getLeanCloudStr();
        // mRunwayUtils is created here and is needed by MsgHandler for type-4 runway messages.
        mRunwayUtils = new RunWayUtil(LandBroadcastingActivity.this, cid);
    }

    //聊天室
    private AVIMConversation conv;
    private AVIMClient chatUser;
    private String lcUid;
    private MsgHandler msgHandler = new MsgHandler();

    /**
     * Picks the chat client id, CHAT_USER_ plus the uid when logged in and CHAT_VISITOR_ plus the
     * device MAC otherwise, then opens the client. On a successful open with a non-empty mRoomId
     * it gets the conversation and posts what=2 to join it. The message handler is registered
     * right away, whether or not the open succeeds.
     */
    public void joinChatRoom() {
        lcUid = "CHAT_VISITOR_" + CommonConfig.instance().getMacAddress();
        if (AccountManager.getInstance().isLogin()) {//用户
            lcUid = "CHAT_USER_" + AccountManager.getInstance().getUid();
        }
        chatUser = AVIMClient.getInstance(lcUid);
        chatUser.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    Log.e("api2", "登录成功");
                    if (StringUtil.isNotNull(mRoomId)) {
                        conv = avimClient.getConversation(mRoomId);
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
//注册接收聊天消息
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, msgHandler);
    }

    /**
     * Requests signed session data for this MAC and room. On code "0" it decrypts the data field
     * into a JSON array of AutographBean entries and builds a KeepAliveSignatureFactory from them.
     * It installs that factory globally before joinChatRoom, so the client open that follows uses
     * these signatures. Any other code, or a failure, leaves the chat unjoined.
     */
    public void getLeanCloudStr() {
        String macAddress = CommonConfig.instance().getMacAddress();
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/chat/leancloud/sessionsign"))
                .addParam("mac", macAddress)
                .addParam("roomId", mRoomId)
                .build().getAsync(new ICallback<Object>() {
            @Override
            public void onSuccess(Object body) {
                JSONObject jb = JSONObject.parseObject(body.toString());
                if (jb.getString("code").equals("0")) {
                    String result = jb.getString("data");
                    result = LeanCloudDecryptUtil.decryptPlayInfo(result);
                    JSONArray jsonArray = JSONArray.parseArray(result);
                    List<AutographBean> jsonObjectsList = new ArrayList<>();
                    for (Object o : jsonArray) {
                        AutographBean a = new Gson().fromJson(o.toString(), AutographBean.class);
                        jsonObjectsList.add(a);
                    }
                    AutographBean autographBeanLOGIN = new AutographBean();
                    AutographBean autographBeanOTHER = new AutographBean();
                    // Each entry with type "LOGIN" overwrites the login bean and every other type
                    // overwrites the second bean, so the last of each wins. With no entry of a
                    // kind, the empty bean created above is passed to the factory.
                    for (int i = 0; i < jsonObjectsList.size(); i++) {
                        if (jsonObjectsList.get(i).type.equals("LOGIN")) {
                            autographBeanLOGIN = jsonObjectsList.get(i);
                        } else {
                            autographBeanOTHER = jsonObjectsList.get(i);
                        }
                    }
                    KeepAliveSignatureFactory signatureFactory = new KeepAliveSignatureFactory(
                            autographBeanLOGIN.sign, autographBeanLOGIN.utcTimeStamp, autographBeanLOGIN.randomNum,
                            autographBeanOTHER.sign, autographBeanOTHER.utcTimeStamp, autographBeanOTHER.randomNum
                    );
                    AVIMOptions.getGlobalOptions().setSignatureFactory(signatureFactory);
                    joinChatRoom();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }


    private MyChatHandler mHandler = new MyChatHandler();

    /**
     * Runs on the main thread's looper, because the no-argument Handler constructor binds to the
     * thread creating it, here the activity's construction. It serialises the chat and status work
     * by message code: 3 refreshes the status, 0 sends a barrage, 2 joins the conversation, and 1
     * posts the join notice.
     */
    private class MyChatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    //定时更新直播间状态
                    refreshBroadcastingStatusBar();
                    // Rescheduling from inside the handler keeps the refresh running every 2
                    // minutes until removeCallbacksAndMessages in onDestroy.
                    sendEmptyMessageDelayed(3, 120000);
                    break;
                case 0:
                    //发送弹幕
                    final AVIMTextMessage m = new AVIMTextMessage();
                    final String sendStr = msg.obj.toString();
                    m.setText(sendStr);
                    Map<String, Object> attrs = new HashMap<>();
                    ChatUser chatUser = new ChatUser();
                    chatUser.name = AccountManager.getInstance().getUname();
                    chatUser.id = AccountManager.getInstance().getUid();
                    chatUser.avatar = AccountManager.getInstance().getAvatarUrl();
                    // The sender is marked with role 2, and the same value is used for the local
                    // echo below.
                    chatUser.role = 2;
                    attrs.put("user", chatUser);
                    attrs.put("pType", 0);
                    attrs.put("lcuid", lcUid);
                    attrs.put("pid", AccountManager.getInstance().getUid());
                    // The signature is computed over the exact text sent; receivers recompute it
                    // in MsgHandler and drop messages whose sign doesn't match.
                    attrs.put("sign", SignUtils.signLcText(sendStr));
                    attrs.put("from", "301");
                    m.setAttrs(attrs);
                    // Without a joined conversation the text is dropped silently, after the attrs
                    // have been built.
                    if (null == conv) {
                        return;
                    }
                    conv.sendMessage(m, new AVIMConversationCallback() {

                        @Override
                        public void done(AVIMException e) {
                            // The sender's own text is added to the barrage only after the send
                            // succeeds, with the same user fields as the sent attrs.
                            if (e == null) {
                                Log.e("api2", "发送成功");
                                ChatContent chatContent = new ChatContent();
                                ChatUser sender = new ChatUser();
                                sender.name = AccountManager.getInstance().getUname();
                                sender.id = AccountManager.getInstance().getUid();
                                sender.avatar = AccountManager.getInstance().getAvatarUrl();
                                sender.role = 2;

                                ChatAttrs chatAttrs = new ChatAttrs();
                                chatAttrs.user = sender;
                                chatContent.attrs = chatAttrs;
                                chatContent.chatContent = sendStr;
                                barrageView.addBarrage(chatContent);
                            }
                        }
                    });
                    break;
                case 2:
                    if (null != conv) {
                        conv.join(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (e == null) {
                                    Log.e("api2", "加入成功");
                                    mHandler.sendEmptyMessage(1);
                                } else {
                                    // A failed join is retried every 5000 ms with no limit, until
                                    // it succeeds or onDestroy removes pending messages.
                                    mHandler.sendEmptyMessageDelayed(2, 5000);
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    // The notice needs the channel's uname. If the status refresh hasn't filled
                    // mCurrentChannel yet, the notice is skipped and is not retried.
                    if (mCurrentChannel == null) {
                        return;
                    }
                    ChatContent chatContent = new ChatContent();
                    // chatMsgType 1 with a system-message type of 1 marks this as a system notice
                    // when shown in the barrage.
                    chatContent.chatMsgType = 1;
                    chatContent.chatContent = SoftApplication.mContext.getString(R.string.chat_content_notice, mCurrentChannel.uname);
                    ChatAttrs chatAttrs = new ChatAttrs();
                    ChatSystemMsg chatSystemMsg = new ChatSystemMsg();
                    chatSystemMsg.type = 1;
                    chatAttrs.sm = chatSystemMsg;
                    chatContent.attrs = chatAttrs;
                    barrageView.addBarrage(chatContent);
                    break;
            }
        }
    }

    /**
     * 自定义消息接收处理类
     */
    class MsgHandler extends AVIMMessageHandler {

        /**
         * 接收消息后的处理逻辑
         */
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            Log.e("api2", "onMessage:   " + message.getContent());
            // Gson yields null for null content, and the null checks below then drop the message.
            ChatContent chatContent = new Gson().fromJson(message.getContent(), ChatContent.class);
            if (null == chatContent || null == chatContent.attrs || null == chatContent.attrs.sign) {
                return;
            }
            if (TextUtils.equals(SignUtils.signLcText(chatContent.chatContent), "false")) {
                return;
            }
            if (!chatContent.attrs.sign.contains("*")) {
                if (!TextUtils.equals(SignUtils.signLcText(chatContent.chatContent), chatContent.attrs.sign)) {
                    return;
                }
            } else {
                String signs = SignUtils.signLcText(chatContent.chatContent);
                // For example, a sign "ab*x" gives the prefix "ab", and a recomputed "abcd"
                // passes. A sign starting with '*' gives an empty prefix and is dropped.
                String prefix = chatContent.attrs.sign.substring(0, chatContent.attrs.sign.indexOf('*'));
                // 签名含 * 时只校验 * 前的前缀, 前缀为空的丢弃
                if (prefix.isEmpty() || !signs.startsWith(prefix)) {
                    return;
                }
            }
            // Types -1, 8 and 1 are shown as they are. Type 2 also adds the gift fee to getFee,
            // type 5 is shown only with an fb payload, and type 4 goes to the runway helper only
            // with an rw payload. All other types are ignored.
            switch (chatContent.chatMsgType) {
                case -1:
                    barrageView.addBarrage(chatContent);
                    break;
                case 8:
                    barrageView.addBarrage(chatContent);
                    break;
                case 1:
                    barrageView.addBarrage(chatContent);
                    break;
                case 2:
                    if (chatContent != null && chatContent.attrs != null && chatContent.attrs.gift != null) {
                        int fee = chatContent.attrs.gift.totalFee;
                        getFee += fee;
                    }
                    barrageView.addBarrage(chatContent);
                    break;
                case 5:
                    if (chatContent.attrs != null && chatContent.attrs.fb != null) {
                        barrageView.addBarrage(chatContent);
                    }
                    break;
                case 4:
                    if (chatContent.attrs != null && chatContent.attrs.rw != null) {
                        // mRunwayUtils is created in startBroadcasting, which runs before this
                        // handler is registered in joinChatRoom.
                        mRunwayUtils.checkRunwayData(chatContent, 1, rl_runway);
                    }
                    break;
            }
        }

        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {

        }
    }
}
