/*
 * Runs a portrait live broadcast: it previews the camera into a SurfaceView through the pusher
 * from the base activity, starts pushing to rtmp_url once microphone permission is granted, and
 * runs a LeanCloud chat room alongside. onCreate posts share() after 1500 ms; startBroadcasting
 * then starts the push and fetches a session signature from the server. That signature is
 * decrypted and installed as the IM signature factory, then the client is opened, the conversation
 * for mRoomId is fetched and joined (handler message 2), and a notice is posted (message 1).
 * Incoming messages pass a signature check in MsgHandler before being appended to chatsList, and
 * outgoing text goes from the popup editor through sendDanmaku to handler message 0. Message 3
 * reloads the channel status bar every 20 seconds until onDestroy clears mHandler.
 */
package com.quavovik.aiqiu.player.broadcast;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.view.ViewTreeObserver;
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
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.adapter.RecyclerChatListAdapter;
import com.quavovik.aiqiu.player.bean.AutographBean;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.ChatAttrs;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatSystemMsg;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.broadcast.base.BaseBroadcastingActivity;
import com.quavovik.aiqiu.player.utils.ISoftKeyboardStateChangedListener;
import com.quavovik.aiqiu.player.utils.KeepAliveSignatureFactory;
import com.quavovik.aiqiu.player.utils.LeanCloudDecryptUtil;
import com.quavovik.aiqiu.player.utils.RunWayUtil;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.CommonParams;
import com.quavovik.aiqiu.utils.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the four control buttons and as its own soft-keyboard
 * listener, so a hidden keyboard also dismisses the chat editor.
 */
public class PortraitBroadcastingActivity extends BaseBroadcastingActivity implements View.OnClickListener, ISoftKeyboardStateChangedListener {

    private RelativeLayout rl_broadcast;
    private ImageView iv_broadcast_end;
    private RelativeLayout rl_preview;
    private CircleImageView img_broadcast_avatar;
    private TextView tv_broadcast_name;
    public TextView tv_broadcast_online_num;
    private RecyclerView chat_content_list;
    private RelativeLayout rl_runway;
    public TextView tv_broadcast_members;
    public TextView tv_broadcast_room_title;
    private SurfaceView txv_preview;
    /**
     * Running total of gift fees, increased only by chat messages of type 2 in MsgHandler.
     */
    public int getFee = 0;    //获得的收入
    private ImageView iv_broadcast_camera;
    /**
     * The single list shown by rva; updateChatsData appends to it and hands it back to the
     * adapter.
     */
    private List<ChatContent> chatsList;
    private RecyclerChatListAdapter rva;
    /**
     * Filled by refreshBroadcastingStatusBar; handler message 1 needs it for the host name and
     * does nothing while it is null.
     */
    private PlayChannel mCurrentChannel;

    private RunWayUtil mRunwayUtils;
    private RelativeLayout rl_port_container;
    private ImageView iv_port_close;
    private EditText p_player_edit_text;
    private ImageView p_player_send;
    private InputMethodManager imm;

    /**
     * Full screen height, used as the baseline for measuring how much of the window the keyboard
     * covers.
     */
    public int screenHeight;
    /**
     * Last keyboard state reported to listeners; a new layout pass notifies them only when its
     * measurement differs from this value.
     */
    private boolean mIsSoftKeyboardShowing;
    private Paint mPaint;
    private LinearGradient linearGradient;
    /**
     * Layer saved in onDraw of the chat decoration and restored in onDrawOver, so the fade mask is
     * applied only to the chat rows drawn between them.
     */
    private int layerId;
    private ArrayList<ISoftKeyboardStateChangedListener> mKeyboardStateListeners;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    private String cid;
    /**
     * IM client id, built in joinChatRoom and also sent as "lcuid" in each outgoing message.
     */
    private String lcUid;
    private AVIMClient chatUser;
    private AVIMConversation conv;
    private ProgressDialog connectingDialog;
    private View img_port_send;

    /**
     * Tracks the preview surface through mSurfaceStatus and starts the camera preview the first
     * time the surface exists.
     */
    SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Only a surface in the UNINITED state starts the preview here; a surface created
            // again after being destroyed is only recorded as RECREATED.
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
                if (mAlivcLivePusher != null) {
                    try {
                        mAlivcLivePusher.startPreview(txv_preview);
                        // The preview starts on the pusher's current camera; a cameraIndex of 0
                        // switches to the back camera and records its id in mCameraId so the
                        // stored id matches the active camera.
                        if (cameraIndex == 0) {
                            mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
                            mAlivcLivePusher.switchCamera();
                        }
                        // With an external main stream the pusher does not read the camera itself,
                        // so startYUV begins supplying frames once the preview is up.
                        if (mAlivcLivePushConfig.isExternMainStream()) {
                            // 外部推流，SDK提供数据给接口。
                            Context appContext = getApplicationContext();
                            startYUV(appContext);
                        }
                    } catch (IllegalArgumentException e) {
                        e.toString();
                    } catch (IllegalStateException e) {
                        e.toString();
                    }
                }
            }else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                mSurfaceStatus = SurfaceStatus.RECREATED;

            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Any size or format change moves the status to CHANGED, whether or not the surface
            // was just created.
            mSurfaceStatus = SurfaceStatus.CHANGED;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Recorded so that the next surfaceCreated takes the RECREATED branch instead of
            // starting a second preview.
            mSurfaceStatus = SurfaceStatus.DESTROYED;
        }
    };
    /**
     * Upper bound used by the editor's TextWatcher; longer input is cut back to this many
     * characters.
     */
    private int danmaku_maxLenght = 50; //弹幕输入的最大长度
    private PopupWindow editWindow = null;
    private int shareIndex;
    /**
     * Receives LeanCloud messages; registered in joinChatRoom and unregistered in onDestroy.
     */
    private MsgHandler msgHandler = new MsgHandler();
    /**
     * Main-thread handler for chat work: 0 sends text, 1 posts the host notice, 2 joins the
     * conversation, and 3 refreshes the status bar.
     */
    private MyChatHandler mHandler = new MyChatHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so any check of isPort in the base class's onCreate already
        // sees portrait mode.
        isPort = true;
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole broadcast.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_portrait_broadcasting);
        isLiving = true;
        getRtmpUrl();
        getDefinition();
        formIntent();
        initPreviewView();
        initBroadcastView();
        initKeyBoardListen();
        // Permission request and push start wait 1500 ms after the views are set up.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                share();
            }
        }, 1500);
        // Message 3 runs the first status-bar refresh at once and then schedules the following
        // ones itself.
        mHandler.sendEmptyMessage(3);
    }

    private void formIntent() {
        Intent intent = getIntent();
        // The channel id from the launching intent, later passed to RunWayUtil.
        cid = intent.getStringExtra("cid");
    }

    private void initPreviewView() {
        txv_preview = (SurfaceView) findViewById(R.id.txv_preview);
        rl_port_container = (RelativeLayout) findViewById(R.id.rl_port_container);

        // Preview only starts once this callback sees the surface created.
        txv_preview.getHolder().addCallback(mSurfaceCallback);
    }

    private void initBroadcastView() {
        chatsList = new ArrayList<>();
        rl_broadcast = (RelativeLayout) findViewById(R.id.rl_broadcast);
        chat_content_list = findViewById(R.id.chat_content_list);
        rl_runway = findViewById(R.id.rl_runway);
        img_broadcast_avatar = findViewById(R.id.img_broadcast_avatar);
        tv_broadcast_online_num = findViewById(R.id.tv_broadcast_online_num);
        tv_broadcast_members = findViewById(R.id.tv_broadcast_members);
        tv_broadcast_room_title = findViewById(R.id.tv_broadcast_room_title);
        iv_broadcast_end = findViewById(R.id.iv_broadcast_end);
        iv_port_close = findViewById(R.id.iv_port_close);
        iv_broadcast_camera = findViewById(R.id.iv_broadcast_camera);
        img_port_send = findViewById(R.id.img_port_send);
        iv_broadcast_camera.setOnClickListener(this);
        iv_broadcast_end.setOnClickListener(this);
        iv_port_close.setOnClickListener(this);
        img_port_send.setOnClickListener(this);
        rva = new RecyclerChatListAdapter(PortraitBroadcastingActivity.this);
        rva.setPortraitScreen(true);
        // Marks the local user with role 2, the same role written into every message this screen
        // sends.
        rva.setMyRole(2, AccountManager.getInstance().getUid(), 0);
        chat_content_list.setLayoutManager(new LinearLayoutManager(PortraitBroadcastingActivity.this));
        // Installs the fade decoration; it must run after chat_content_list is found, or it
        // returns without doing anything.
        doTopGradualEffect();
        chat_content_list.setAdapter(rva);
        rva.setChatList(chatsList);
        chat_content_list.scrollToPosition(chatsList.size() - 1);
        ImageLoader.loadNetImage(this, AccountManager.getInstance().getAvatarUrl(),
                R.drawable.ic_default_head, R.drawable.ic_default_head, img_broadcast_avatar);
    }

    private void refreshBroadcastingStatusBar() {
        // Requests the channel whose id is the logged-in user's own uid, i.e. the channel being
        // broadcast.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/info"))
                .addParam("cid", AccountManager.getInstance().getUid())
                .addParam("vf", "FLV").build().getAsync(new ICallback<ChannelInfoResponse>() {
            @Override
            public void onSuccess(ChannelInfoResponse response) {
                // A null response or null data leaves the status bar and mCurrentChannel as they
                // were; failures are ignored, and the next refresh comes 20 seconds later.
                if (response != null && response.data != null) {
                    mCurrentChannel = response.data;
                    tv_broadcast_room_title.setText(response.data.name);
                    tv_broadcast_members.setText(String.format("粉丝：%s", response.data.followCount));
                    tv_broadcast_online_num.setText(String.format("在线观看%s人", response.data.online));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Inflates a fresh editor view and popup on every call, so the EditText and send icon fields
     * always point to the most recently shown editor.
     */
    public void showDanmakuEdit() {
        View editView = getLayoutInflater().inflate(R.layout.port_player_bottom_bar, null, false);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        p_player_edit_text = (EditText) editView.findViewById(R.id.p_player_edit_text);
        p_player_edit_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send icon switches to its active image whenever the field holds at least one
                // character.
                if (s.toString().length() > 0) {
                    p_player_send.setBackgroundResource(R.drawable.icon_send_yes);
                } else {
                    p_player_send.setBackgroundResource(R.drawable.icon_send_msg);
                }
                // Input past the limit is cut back: pasting 60 characters keeps the first 50 and
                // puts the cursor at 50; the resulting setText fires this watcher again, and at
                // length 50 it no longer trims.
                if (s.toString().length() > danmaku_maxLenght) {
                    //提示输入字符超过限制了
                    showToast("主人，圣人有云:少说点话能交好运(限制50个字符)");
                    p_player_edit_text.setText(s.toString().subSequence(0, danmaku_maxLenght));
                    p_player_edit_text.setSelection(danmaku_maxLenght);
                }
            }
        });

        p_player_edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    sendDanmaku();
                }
                // Returning false lets the keyboard carry out its default action after sending.
                return false;
            }
        });
        p_player_send = (ImageView) editView.findViewById(R.id.p_player_send);
        p_player_send.setOnClickListener(v -> {
            sendDanmaku();
        });
        // The popup is created focusable so it can take keyboard input for its EditText.
        editWindow = new PopupWindow(editView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        editWindow.setOutsideTouchable(true);
        // A background drawable is set so touches outside the popup can dismiss it together with
        // setOutsideTouchable.
        editWindow.setBackgroundDrawable(new BitmapDrawable());
        editWindow.setAnimationStyle(R.style.underPopUpWindowAnim);
        // The popup resizes for the keyboard and sits at the bottom of the portrait container, so
        // it rides just above the keyboard.
        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        editWindow.showAtLocation(rl_port_container, Gravity.BOTTOM, 0, 0);

        // Dismissing the popup in any way also asks for the keyboard to be hidden.
        editWindow.setOnDismissListener(() -> {
                hideSoftKeyboard();
        });
        p_player_edit_text.requestFocus();
        // Focus is requested first so the forced keyboard opens for this field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void sendDanmaku() {
        // Empty text only shows a toast and keeps the editor open.
        if (StringUtil.isNotNull(p_player_edit_text.getEditableText().toString())) {
            if (AccountManager.getInstance().isLogin()) {
                String sendStr = p_player_edit_text.getText().toString();
                // The field is cleared and the keyboard closed before the text is handed to the
                // handler as message 0 with the text as obj.
                p_player_edit_text.setText("");
                hideSoftKeyboard();
                Message message = new Message();
                message.what = 0;
                message.obj = sendStr;
                mHandler.sendMessage(message);
            } else {
                // Without a login, the text is left in place and the editor is simply closed.
                hideSoftKeyboard();
                editWindow.dismiss();
            }
        } else {
            showToast("请输入内容");
        }
    }

    @Override
    public void OnSoftKeyboardStateChangedListener(boolean show, int keyboardHeight) {
        // Records the state reported by the layout listener; only the hide case needs action here.
        this.mIsSoftKeyboardShowing = show;
        if (!show) {
            //键盘隐藏
            KeyBoardHide();
        }
    }
    public void hideEditor() {
        if (editWindow != null) {
            editWindow.dismiss();
        }
    }

    public void KeyBoardHide() {
        /***
         * 键盘隐藏的时候，隐藏输入框
         */
        hideEditor();
    }

    /**
     * 添加软键盘改变的监听
     */
    public void addSoftKeyboardChangedListener(ISoftKeyboardStateChangedListener listener) {
        if (listener != null) {
            mKeyboardStateListeners.add(listener);
        }
    }

    /**
     * 监听键盘弹出关闭的监听
     */
    private void initKeyBoardListen() {
        // Measured once; later keyboard heights are the difference between this and the visible
        // window height.
        screenHeight = (int) CommonParams.getScreenHeight(PortraitBroadcastingActivity.this);
        mIsSoftKeyboardShowing = false;
        mKeyboardStateListeners = new ArrayList();
        mLayoutChangeListener = () -> {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Example: screenHeight 1920 and visible frame 0..1100 give keyboardHeight 820, which
            // is over 1920/3 = 640, so the keyboard counts as showing.
            int keyboardHeight = screenHeight - (rect.bottom - rect.top);
            boolean isShowing = keyboardHeight > screenHeight / 3;
            // Returns when nothing changed: old false with new false, or old true with new true;
            // only a flip in either direction updates the state and notifies listeners.
            if ((!mIsSoftKeyboardShowing || isShowing) && (mIsSoftKeyboardShowing || !isShowing)) {
                return;
            }
            mIsSoftKeyboardShowing = isShowing;
            // Listeners are called in registration order with the new state and the measured
            // height.
            for (int i = 0; i < mKeyboardStateListeners.size(); i++) {
                mKeyboardStateListeners.get(i).OnSoftKeyboardStateChangedListener(mIsSoftKeyboardShowing, keyboardHeight);
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        // The activity registers itself so a closing keyboard also closes the chat editor.
        addSoftKeyboardChangedListener(this);
    }
    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // imm is set only once showDanmakuEdit has run, so before the editor was ever opened this
        // only dismisses the editor.
        if (imm != null ) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        hideEditor();
    }

    public void updateChatsData(ChatContent msg) {
        // Appends the message and scrolls so the newest line is visible at the bottom.
        chatsList.add(msg);
        rva.setChatList(chatsList);
        chat_content_list.scrollToPosition(chatsList.size() - 1);
    }

    public void doTopGradualEffect() {
        if (chat_content_list == null) {
            return;
        }

        mPaint = new Paint();
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // The gradient runs from fully transparent at y 0 to opaque black at y 100; with CLAMP,
        // rows 100..200 stay fully opaque.
        linearGradient = new LinearGradient(0, 0, 0, 100, new int[]{0x00000000, 0xff000000}, null, Shader.TileMode.CLAMP);

        chat_content_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // DST_IN keeps the already drawn chat pixels scaled by the gradient's alpha, so
                // the top rows fade out and everything from 100 px down is left unchanged.
                mPaint.setXfermode(xfermode);
                mPaint.setShader(linearGradient);
                c.drawRect(0, 0, parent.getRight(), 200, mPaint);
                mPaint.setXfermode(null);
                // Restoring the layer from onDraw composites the masked chat rows back onto the
                // list's canvas.
                c.restoreToCount(layerId);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // The off-screen layer is opened before the children are drawn, so onDrawOver can
                // mask them before they reach the screen.
                layerId = c.saveLayer(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight(), mPaint, Canvas
                        .ALL_SAVE_FLAG);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets 10 px on the left, right and bottom; only the first adapter
                // position also gets 10 px on top.
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.top = 10;
            }
        });
    }

    @Override
    public void connectionStateChanged(boolean reconnect) {
        super.connectionStateChanged(reconnect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first press of Back, ignoring key repeats, goes through onBackPressed and its
        // confirmation dialog.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // While the push is running, closing needs confirmation; otherwise the screen closes at
        // once.
        if (isStarted) {
            AlertDialogUtils.showNormalDialog(this, "确定要关闭直播么？", new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    finish();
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
        // Dropping the dialog on pause keeps it from outliving the visible screen.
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
        super.onDestroy();
        if (isStarted) {
            // The end-of-broadcast toast appears only if pushing had started.
            showToast("直播已结束");
        }
        //退出房间
        if (conv != null) {
            // Leaves the conversation; a failure is only printed.
            conv.quit(new AVIMConversationCallback() {
                          @Override
                          public void done(AVIMException e) {
                              if (e != null) {
                                  e.printStackTrace();
                              }
                          }
                      }
            );
        }
        // 关闭聊天客户端
        if (chatUser != null) {
            // The message handler is removed before the client is closed so no more messages reach
            // this activity.
            AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class, msgHandler);
            chatUser.close(new AVIMClientCallback() {
                               @Override
                               public void done(AVIMClient avimClient, AVIMException e) {

                               }
                           }
            );
        }
        if (mHandler != null) {
            // Clearing the queue stops the 20-second refresh loop; nulling mHandler makes the IM
            // callbacks that check it skip their follow-up messages.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void share() {
        // With shareIndex at 0 (its default) the broadcast starts; any higher value is only reset
        // to 0.
        if (shareIndex < 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android M and later a missing RECORD_AUDIO grant triggers a request with code
                // 102, and the push then starts from onRequestPermissionsResult instead.
                int checkPermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                            102);
                } else {
                    startBroadcasting();
                }
            } else {
                startBroadcasting();
            }
        } else {
            shareIndex = 0;
        }
    }

    public void startBroadcasting() {
        try {
            if (mAlivcLivePusher != null) {
                Log.e("api2","shart-push-rtmp_url: " +rtmp_url +"");
                // A push failure is only printed; the chat setup below still runs.
                mAlivcLivePusher.startPush(rtmp_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Chat setup begins only after the push is started, and the runway helper is created for
        // the channel id from the intent.
        getLeanCloudStr();
        mRunwayUtils = new RunWayUtil(this, cid);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_broadcast_end:
                onBackPressed();
                break;
            case R.id.iv_broadcast_camera:
                switchCamera();
                break;
            case R.id.iv_port_close:
                onBackPressed();
                break;
            case R.id.img_port_send:
                showDanmakuEdit();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the single requested permission is checked; when granted the pusher is resumed and
        // the whole broadcast start runs.
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mAlivcLivePusher.resume();
            startBroadcasting();
        }
    }
    public void joinChatRoom() {
        // Visitors get an id from the device MAC address; a logged-in user's id replaces it.
        lcUid = "CHAT_VISITOR_" + CommonConfig.instance().getMacAddress();
        if (AccountManager.getInstance().isLogin()) {
            lcUid = "CHAT_USER_"+AccountManager.getInstance().getUid();
        }
        chatUser = AVIMClient.getInstance(lcUid);
        // Opening is asynchronous; on success, and only if mRoomId is set, the conversation is
        // fetched and message 2 joins it on the main thread.
        chatUser.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null && mHandler != null) {
                    Log.e("api2","登录成功");
                    if (StringUtil.isNotNull(mRoomId)) {
                        conv = avimClient.getConversation(mRoomId);
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
        // The message handler is registered right away, without waiting for the client to finish
        // opening.
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, msgHandler);
    }

    public void getLeanCloudStr() {
        // The MAC address and room id are sent to get the signatures needed to log in to
        // LeanCloud.
        String macAddress = CommonConfig.instance().getMacAddress();
        //此处是 获取leancloud 返回值的 接口
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/chat/leancloud/sessionsign"))
                .addParam("mac", macAddress)
                .addParam("roomId", mRoomId)
                .build().getAsync(new ICallback<Object>() {
            @Override
            public void onSuccess(Object obRes) {
                JSONObject jsonObject = JSONObject.parseObject(obRes.toString());
                // Only a response whose code is "0" goes on to decrypt the data and log in; any
                // other response ends the chat setup silently.
                if (jsonObject.getString("code").equals("0")) {
                    String s = jsonObject.getString("data");

                    //进行解码
                    String thisSrt = LeanCloudDecryptUtil.decryptPlayInfo(s);
                    JSONArray jsonArray = JSONArray.parseArray(thisSrt);
                    List<AutographBean> getAutographBean = new ArrayList<>();
                    // Each element of the decrypted array is turned into an AutographBean.
                    for (Object o : jsonArray) {
                        AutographBean autographBean = new Gson().fromJson(o.toString(), AutographBean.class);
                        getAutographBean.add(autographBean);
                    }

                    AutographBean beanCurrent = new AutographBean();
                    AutographBean beanKeep = new AutographBean();
                    // The entry of type LOGIN becomes the login signature and any other entry the
                    // keep-alive one; with repeats the last match wins, and a missing type leaves
                    // an empty bean.
                    for (int i = 0; i < getAutographBean.size(); i++) {
                        if (getAutographBean.get(i).type.equals("LOGIN")) {
                            beanCurrent = getAutographBean.get(i);
                        } else {
                            beanKeep = getAutographBean.get(i);
                        }
                    }
                    //用登录签名和保活签名设置签名工厂
                    KeepAliveSignatureFactory signatureFactory = new KeepAliveSignatureFactory(
                            beanCurrent.sign, beanCurrent.utcTimeStamp,
                            beanCurrent.randomNum, beanKeep.sign,
                            beanKeep.utcTimeStamp, beanKeep.randomNum);
                    // Set globally before joinChatRoom opens the client, so the open is signed
                    // with these values.
                    AVIMOptions.getGlobalOptions().setSignatureFactory(signatureFactory);
                    //登陆leancloud
                    joinChatRoom();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Turns each incoming message into a ChatContent, drops it unless its signature checks out,
     * and sends it by chatMsgType to the chat list, the gift total or the runway helper.
     */
    class MsgHandler extends AVIMMessageHandler {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            // 新消息时通知
            Log.e("api2","onMessage:   "+message.getContent());
            // Messages without attrs or a sign field are ignored entirely.
            ChatContent amsg = new Gson().fromJson(message.getContent(), ChatContent.class);
            if (amsg != null && amsg.attrs != null && amsg.attrs.sign != null) {
                //校验签名，拦截假的用户
                if (TextUtils.equals(SignUtils.signLcText(amsg.chatContent), "false")) {
                    return;
                }

                // A sign without '*' must equal the local signature exactly; with '*', the part
                // before the first '*' must be non-empty and start the local signature, e.g.
                // "ab12*" accepts local "ab12ef", and "*x" is rejected.
                if (!amsg.attrs.sign.contains("*")) {
                    String localSign = SignUtils.signLcText(amsg.chatContent);
                    if (!TextUtils.equals(localSign, amsg.attrs.sign)) {
                        return;
                    }
                } else {
                    String mLocalSign = SignUtils.signLcText(amsg.chatContent);
                    String prefix = amsg.attrs.sign.substring(0, amsg.attrs.sign.indexOf('*'));
                    if (prefix.isEmpty() || !mLocalSign.startsWith(prefix)) {
                        return;
                    }
                }

                // Types -1, 1 and 8 are shown directly; 2 also adds to the gift total; 4 goes only
                // to the runway helper; 5 needs an fb attribute; any other type is dropped.
                switch (amsg.chatMsgType) {
                    case -1:
                        updateChatsData(amsg);
                        break;
                    case 1:
                        updateChatsData(amsg);
                        break;
                    case 2:
                        if (amsg != null && amsg.attrs != null && amsg.attrs.gift != null) {
                            int num = amsg.attrs.gift.totalFee;
                            // Example: getFee 30 plus a gift with totalFee 20 gives 50; the gift
                            // line is still added to the chat.
                            getFee = getFee + num;
                        }
                        updateChatsData(amsg);
                        break;
                    case 4:
                        if (amsg != null && amsg.attrs != null && amsg.attrs.rw != null) {
                            // Runway messages are not added to chatsList; the helper draws them in
                            // rl_runway.
                            mRunwayUtils.checkRunwayData(amsg, 1, rl_runway);
                        }
                        break;
                    case 5:
                        if (amsg != null && amsg.attrs != null && amsg.attrs.fb != null) {
                            updateChatsData(amsg);
                        }
                        break;
                    case 8:
                        updateChatsData(amsg);
                        break;
                }
            }
        }

        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        }
    }

    /**
     * Runs chat steps on the main thread so IM callbacks and the send path can post to it by
     * message code.
     */
    private class MyChatHandler extends Handler {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Builds the outgoing text message with sender details and a signature in its
                    // attrs, the fields MsgHandler checks on the receiving side.
                    AVIMTextMessage m = new AVIMTextMessage();
                    final String sendStr = msg.obj.toString();
                    m.setText(sendStr);
                    ChatUser user = new ChatUser();
                    user.name = AccountManager.getInstance().getUname();
                    user.id = AccountManager.getInstance().getUid();
                    user.avatar = AccountManager.getInstance().getAvatarUrl();
                    user.role = 2;
                    Map<String, Object> map = new HashMap<>();
                    map.put("user", user);
                    map.put("pType", 0); //表示聊天文字
                    map.put("lcuid", lcUid);
                    map.put("pid", AccountManager.getInstance().getUid());
                    // The signature comes from the same SignUtils.signLcText call that receivers
                    // use to check the text.
                    map.put("sign", SignUtils.signLcText(sendStr));
                    map.put("from", "301"); //此处是安卓发送的
                    m.setAttrs(map);
                    // Until the conversation has been fetched, the text is dropped here and never
                    // shown.
                    if (conv == null) {
                        return;
                    }
                    conv.sendMessage(m, new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (e == null) {
                                Log.e("api2", "发送成功");
                                //发送消息成功执行
                                ChatContent chatContent = new ChatContent();
                                ChatUser user = new ChatUser();
                                user.name = AccountManager.getInstance().getUname();
                                user.id = AccountManager.getInstance().getUid();
                                user.avatar = AccountManager.getInstance().getAvatarUrl();
                                user.role = 2;
                                ChatAttrs attrs = new ChatAttrs();
                                attrs.user = user;
                                chatContent.attrs = attrs;
                                chatContent.chatContent = sendStr;
                                updateChatsData(chatContent);
                            }
                        }
                    });
                    break;
                case 1:
                    // The notice needs the host name from the channel info, so nothing is posted
                    // until the first refresh succeeds.
                    if (mCurrentChannel == null) {
                        return;
                    }
                    ChatContent chatContent = new ChatContent();
                    chatContent.chatMsgType = 1;
                    // Posts a system notice (type 1) naming the host, shown once after the room is
                    // joined.
                    chatContent.chatContent = SoftApplication.mContext.getString(R.string.chat_content_notice, mCurrentChannel.uname);
                    ChatAttrs attrs = new ChatAttrs();
                    ChatSystemMsg sysMsg = new ChatSystemMsg();
                    sysMsg.type = 1;
                    attrs.sm = sysMsg;
                    chatContent.attrs = attrs;
                    updateChatsData(chatContent);
                    break;
                case 2:
                    if (conv != null) {
                        // After a successful join, and only while the activity is not destroyed,
                        // message 1 posts the host notice.
                        conv.join(new AVIMConversationCallback() {
                                      @Override
                                      public void done(AVIMException e) {
                                          if (e == null && mHandler != null) {
                                              Log.e("api2", "加入成功");
                                              mHandler.sendEmptyMessage(1);
                                          }
                                      }
                                  }
                        );
                    }
                    break;
                case 3:
                    //每20秒刷新一次
                    refreshBroadcastingStatusBar();
                    // Re-posts itself 20000 ms later, so the status bar refreshes every 20 seconds
                    // until onDestroy removes the pending message.
                    sendEmptyMessageDelayed(3, 20000);
                    break;
            }
        }
    }

}
