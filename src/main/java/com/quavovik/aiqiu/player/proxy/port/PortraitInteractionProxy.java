package com.quavovik.aiqiu.player.proxy.port;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.utils.NoDoubleClickListener;
import com.common.utils.StringUtil;
import com.google.gson.Gson;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.ZoomPageTransformer;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.BindingPhoneActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.pay.BuyPayActivity;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.player.PortraitPlayerActivity;
import com.quavovik.aiqiu.player.adapter.RecyclerChatListAdapter;
import com.quavovik.aiqiu.player.bean.AutographBean;
import com.quavovik.aiqiu.player.bean.ChatAttrs;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatSystemMsg;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.bean.EnterRoomResponse;
import com.quavovik.aiqiu.player.bean.GiftChannel;
import com.quavovik.aiqiu.player.bean.GiftResultResponse;
import com.quavovik.aiqiu.player.bean.LiveAdvertResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.redenvelope.RedPacketDialogUtils;
import com.quavovik.aiqiu.player.redenvelope.RedPacketManager;
import com.quavovik.aiqiu.player.utils.GiftAnimUtil;
import com.quavovik.aiqiu.player.utils.GiftManager;
import com.quavovik.aiqiu.player.utils.KeepAliveSignatureFactory;
import com.quavovik.aiqiu.player.utils.LeanCloudDecryptUtil;
import com.quavovik.aiqiu.player.utils.RunWayUtil;
import com.quavovik.aiqiu.player.utils.ShieldingBarrageManager;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.SignUtils;
import com.quavovik.aiqiu.weight.BubblingLayout;
import com.quavovik.aiqiu.weight.PageIndicatorLayout;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竖屏直播间互动页：主播信息、聊天、礼物、红包、广告、屏蔽弹幕
 */
public class PortraitInteractionProxy implements View.OnClickListener {
    /** 聊天列表最多保留条数 */
    private static final int MAX_CHAT_SIZE = 100;
    PortraitPlayerActivity mOwner;
    ImageView p_player_shielding;
    private PlayChannel mChannel;
    private String mCid;
    private String mRoomId;
    private View mContentView;
    private ImageView p_anchor_avatar;
    private TextView p_anchor_name;
    private TextView p_online_num;
    private TextView p_follow;
    private ImageView p_portrait_start_play;
    private TextView tv_smooth_vm;
    private TextView tv_medium_vm;
    private TextView tv_high_vm;
    private RecyclerView p_chat_list;
    private EditText p_player_edit_text;
    private ImageView p_player_send;
    private BubblingLayout p_bubbling;
    private RelativeLayout rl_show_gift_window;
    private LinearLayout ll_LiveAdvert;
    private XBanner liveAdvertBanner;
    private PageIndicatorLayout ll_dian_hint;
    private RelativeLayout rl_red_packet;
    private TextView tv_red_packet_number;

    private RecyclerChatListAdapter chatAdapter;
    private final List<ChatContent> chatsList = new ArrayList<>();
    private RunWayUtil mRunwayUtils;
    private GiftAnimUtil mAnimUtil;
    private LiveAdvertResponse liveAdvertResponse;
    /** 我在本房间的角色 0 观众 1 房管 2 主播 9 超管 */
    private int mRole;
    private boolean isCantSpeak;
    private boolean isFollow;
    private boolean isbindMobile;
    private long sendMsgTime;

    private String lcUid;
    private AVIMClient chatUser;
    private AVIMConversation conv;
    private final MsgHandler msgHandler = new MsgHandler();
    private boolean destroyed;

    public PortraitInteractionProxy(PortraitPlayerActivity owner, PlayChannel channel) {
        mOwner = owner;
        mChannel = channel;
        mContentView = LayoutInflater.from(owner).inflate(R.layout.layout_portrait_interaction, null);
        initView();
        if (channel != null) {
            mCid = channel.id;
            if (channel.chatRooms != null && channel.chatRooms.size() > 0) {
                mRoomId = channel.chatRooms.get(0);
            }
            refreshOnline(channel);
            chatAdapter.setMyRole(mRole, mCid, 0);
            getLeanCloudStr();
        }
        mRunwayUtils = new RunWayUtil(owner, mCid);
        mAnimUtil = new GiftAnimUtil(owner);
        mAnimUtil.addGiftView(rl_show_gift_window);
    }

    private void initView() {
        p_anchor_avatar = (ImageView) mContentView.findViewById(R.id.p_anchor_avatar);
        p_anchor_name = (TextView) mContentView.findViewById(R.id.p_anchor_name);
        p_online_num = (TextView) mContentView.findViewById(R.id.p_online_num);
        p_follow = (TextView) mContentView.findViewById(R.id.p_follow);
        p_follow.setOnClickListener(this);
        mContentView.findViewById(R.id.p_player_back_btn).setOnClickListener(this);

        // 播放/刷新/清晰度交给播放页处理
        p_portrait_start_play = (ImageView) mContentView.findViewById(R.id.p_portrait_start_play);
        p_portrait_start_play.setOnClickListener(mOwner);
        mContentView.findViewById(R.id.p_portrait_refresh).setOnClickListener(mOwner);
        tv_smooth_vm = (TextView) mContentView.findViewById(R.id.tv_smooth_vm);
        tv_medium_vm = (TextView) mContentView.findViewById(R.id.tv_medium_vm);
        tv_high_vm = (TextView) mContentView.findViewById(R.id.tv_high_vm);
        tv_smooth_vm.setOnClickListener(v -> {
            setQualityInit(1);
            mOwner.onClick(v);
        });
        tv_medium_vm.setOnClickListener(v -> {
            setQualityInit(2);
            mOwner.onClick(v);
        });
        tv_high_vm.setOnClickListener(v -> {
            setQualityInit(3);
            mOwner.onClick(v);
        });

        p_chat_list = (RecyclerView) mContentView.findViewById(R.id.p_chat_list);
        p_chat_list.setLayoutManager(new LinearLayoutManager(mOwner));
        chatAdapter = new RecyclerChatListAdapter(mOwner);
        chatAdapter.setPortraitScreen(true);
        chatAdapter.setChatList(chatsList);
        p_chat_list.setAdapter(chatAdapter);

        p_player_edit_text = (EditText) mContentView.findViewById(R.id.p_player_edit_text);
        p_player_send = (ImageView) mContentView.findViewById(R.id.p_player_send);
        p_player_send.setOnClickListener(this);
        p_player_edit_text.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                sendDanmaku();
            }
            return false;
        });

        mContentView.findViewById(R.id.p_player_gift).setOnClickListener(this);
        mContentView.findViewById(R.id.p_player_cardiac_gift).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                sendHeartGift();
            }
        });
        p_player_shielding = (ImageView) mContentView.findViewById(R.id.p_player_shielding);
        p_player_shielding.setOnClickListener(this);
        p_player_shielding.setBackgroundResource(ShieldingBarrageManager.getInstance().isShieldingBarrage() ? R.drawable.icon_shielding : R.drawable.icon_shielding_no);

        p_bubbling = (BubblingLayout) mContentView.findViewById(R.id.p_bubbling);
        p_bubbling.setDefaultDrawableList();
        rl_show_gift_window = (RelativeLayout) mContentView.findViewById(R.id.rl_show_gift_window);

        ll_LiveAdvert = (LinearLayout) mContentView.findViewById(R.id.ll_LiveAdvert);
        liveAdvertBanner = (XBanner) mContentView.findViewById(R.id.img_coin_game);
        ll_dian_hint = (PageIndicatorLayout) mContentView.findViewById(R.id.ll_dian_hint);
        rl_red_packet = (RelativeLayout) mContentView.findViewById(R.id.rl_red_packet);
        tv_red_packet_number = (TextView) mContentView.findViewById(R.id.tv_red_packet_number);
        rl_red_packet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!AccountManager.getInstance().isLogin()) {
                    AlertDialogUtils.showNormalDialog(mOwner, "请先登录", new OpenLoginListener(PortraitInteractionProxy.this));
                    return;
                }
                getRedPacketList("2");
            }
        });
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.p_player_back_btn:
                mOwner.onBackPressed();
                break;
            case R.id.p_follow:
                changeFollow();
                break;
            case R.id.p_player_send:
                sendDanmaku();
                break;
            case R.id.p_player_gift:
                GiftManager giftManager = GiftManager.getInstance();
                giftManager.setOnButtonClickListener((gift, count) -> sendGift(giftManager, gift, count));
                giftManager.showGiftPop(mOwner, 1, mChannel);
                break;
            case R.id.p_player_shielding:
                ShieldingBarrageManager.getInstance().showPopupWindow(mOwner, p_player_shielding, new ShieldingIconRefresher(this));
                break;
        }
    }

    public void setPauseState() {
        p_portrait_start_play.setImageResource(R.mipmap.icon_player_start);
    }

    public void setPlayState() {
        p_portrait_start_play.setImageResource(R.mipmap.icon_player_pause);
    }

    /**
     * 当前清晰度：1 流畅 2 标清 3 原画
     */
    public void setQualityInit(int quality) {
        tv_smooth_vm.setTextColor(quality == 1 ? Color.parseColor("#FFD16D") : Color.WHITE);
        tv_medium_vm.setTextColor(quality == 2 ? Color.parseColor("#FFD16D") : Color.WHITE);
        tv_high_vm.setTextColor(quality == 3 ? Color.parseColor("#FFD16D") : Color.WHITE);
    }

    /**
     * 刷新主播信息和在线人气
     */
    public void refreshOnline(PlayChannel channel) {
        if (channel == null) {
            return;
        }
        mChannel = channel;
        p_anchor_name.setText(channel.uname);
        p_online_num.setText(mOwner.getString(R.string.player_online_num, channel.onlinescore == null ? "0" : channel.onlinescore));
        ImageLoader.loadNetImage(mOwner, channel.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, p_anchor_avatar);
    }

    private void setFollowView(boolean follow) {
        isFollow = follow;
        p_follow.setText(follow ? "已关注" : "关注");
    }

    private void changeFollow() {
        if (mChannel == null) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            AlertDialogUtils.showNormalDialog(mOwner, "请先登录", new OpenLoginListener(this));
            return;
        }
        if (isFollow) {
            AccountManager.getInstance().cancelAnchor(mChannel.id, (code, msg) -> {
                if (code == Constants.CODE_OK) setFollowView(false);
            });
        } else {
            AccountManager.getInstance().addAnchor(mChannel.id, (code, msg) -> {
                mOwner.showToast(msg);
                if (code == Constants.CODE_OK) setFollowView(true);
            });
        }
    }

    /**
     * 进入房间：我的角色、禁言、关注、是否绑定手机
     */
    public void enterRoom() {
        if (mCid == null) {
            return;
        }
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.ENTER_ROOM))
                .addParam("cid", mCid)
                .addParam("uid", AccountManager.getInstance().getUid())
                .build().getAsync(new ICallback<EnterRoomResponse>() {
            @Override
            public void onSuccess(EnterRoomResponse response) {
                if (response == null || response.data == null || destroyed) {
                    return;
                }
                mRole = response.data.channelRoleType;
                chatAdapter.setMyRole(mRole, mCid, 0);
                isCantSpeak = response.data.forbid;
                isbindMobile = response.data.bindMobile;
                setFollowView(response.data.follow);
                forBidEditStatus(response.data.forbidEndTime);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * 被禁言时禁用输入框并提示解除时间
     */
    private void forBidEditStatus(long time) {
        if (isCantSpeak) {
            p_player_edit_text.setEnabled(false);
            p_player_edit_text.setText("");
            p_player_edit_text.setHint("于" + StringUtil.stampToDate(time) + "解除禁言");
        }
    }

    /**
     * 直播间广告
     */
    public void getLiveAdvert() {
        if (mCid == null) {
            return;
        }
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.LIVE_ADVERT))
                .addParam("cid", mCid)
                .build().getAsync(new ICallback<LiveAdvertResponse>() {
            @Override
            public void onSuccess(LiveAdvertResponse response) {
                ll_LiveAdvert.setVisibility(View.GONE);
                liveAdvertResponse = null;
                if (response != null && response.code == Constants.CODE_OK && response.data != null && response.data.size() > 0) {
                    liveAdvertResponse = response;
                    refreshLiveAdvertData();
                    ll_LiveAdvert.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ll_LiveAdvert.setVisibility(View.GONE);
                liveAdvertResponse = null;
            }
        });
    }

    private void refreshLiveAdvertData() {
        final List<LiveAdvertResponse.LiveAdvert> adverts = liveAdvertResponse.data;
        List<SimpleBannerInfo> mList = new ArrayList<>();
        for (final LiveAdvertResponse.LiveAdvert liveAdvert : adverts) {
            mList.add(new SimpleBannerInfo() {
                @Override
                public Object getXBannerUrl() {
                    return liveAdvert.imageUrl;
                }
            });
        }
        ll_dian_hint.setVisibility(mList.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        ll_dian_hint.addIndicatorView(mList.size());
        liveAdvertBanner.setBannerData(mList);
        liveAdvertBanner.setCustomPageTransformer(new ZoomPageTransformer());
        liveAdvertBanner.loadImage((banner, model, view, position) ->
                Glide.with(mOwner).load(((SimpleBannerInfo) model).getXBannerUrl()).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) view));
        liveAdvertBanner.setOnItemClickListener((banner, model, view, position) -> {
            LiveAdvertResponse.LiveAdvert advert = adverts.get(position);
            if (advert.needLogin && !AccountManager.getInstance().isLogin()) {
                mOwner.startActivity(new Intent(mOwner, LoginActivity.class));
                return;
            }
            if ((advert.type == 0 || advert.type == 2) && !TextUtils.isEmpty(advert.redirectUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("link", advert.redirectUrl);
                bundle.putString("title", advert.bannerName);
                if (advert.type == 0) {
                    WebViewActivity.launch(mOwner, bundle);
                } else {
                    WebViewActivity.launch(mOwner, bundle, 2);
                }
            } else if (advert.type == 1 && StringUtil.isNotNull(advert.roomId)) {
                Intent intent = new Intent(mOwner, PlayerLoadingActivity.class);
                intent.putExtra("cid", advert.roomId);
                mOwner.startActivity(intent);
            } else if (advert.type == 3 && !TextUtils.isEmpty(advert.redirectUrl)) {
                WebViewActivity.launchBrowser(mOwner, advert.redirectUrl);
            }
        });
        liveAdvertBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ll_dian_hint.setIndicatorSelection(position);
            }
        });
    }

    /**
     * 红包列表：1 显示个数 2 打开第一个 3 新红包已开抢时打开
     */
    public void getRedPacketList(final String status) {
        if (mCid == null) {
            return;
        }
        RedPacketManager.getInstance().getDataList(mCid, status, redPackets -> {
            if (destroyed) {
                return;
            }
            if (redPackets != null && redPackets.size() > 0) {
                rl_red_packet.setVisibility(View.VISIBLE);
                tv_red_packet_number.setText(String.valueOf(redPackets.size()));
                if (TextUtils.equals("3", status) && System.currentTimeMillis() > redPackets.get(0).startTime
                        || TextUtils.equals("2", status)) {
                    RedPacketDialogUtils.showRedPacketUnOpen(mOwner, redPackets.get(0));
                }
            } else {
                rl_red_packet.setVisibility(View.GONE);
            }
        });
    }

    private void sendHeartGift() {
        if (mChannel == null) {
            return;
        }
        GiftChannel heart = GiftManager.getInstance().getHeartGiftChannel();
        if (heart == null) {
            GiftManager.getInstance().getData(null);
            return;
        }
        GiftManager.getInstance().sendHeartGift(heart, mChannel.id, success -> {
            if (success && p_bubbling.getVisibility() == View.VISIBLE) {
                p_bubbling.addRandomBubblingCount(5);
            }
        });
    }

    private void sendGift(final GiftManager giftManager, GiftChannel g, int count) {
        String sendFromType = "0";
        if (TextUtils.equals(g.giftPriceType, GiftManager.GIFT_TYPE_PACKAGE)) {
            sendFromType = "1";
        } else if (TextUtils.equals(g.giftPriceType, GiftManager.GIFT_TYPE_COIN)) {
            sendFromType = "2";
        }
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.SEND_GIFT))
                .addParam("platform", "1")
                .addParam("sendFromType", sendFromType) //0钻石赠送，1背包中赠送，2金币赠送
                .addParam("giftId", g.id)
                .addParam("number", String.valueOf(count))
                .addParam("receiveUid", mChannel.id)
                .build().postAsync(new ICallback<GiftResultResponse>() {
            @Override
            public void onSuccess(GiftResultResponse response) {
                if (response == null) {
                    mOwner.showToast("礼物赠送失败");
                } else if (response.code == Constants.CODE_OK && response.data != null) {
                    giftManager.setRice(response.data.coin);
                    giftManager.setDiamond(response.data.diamond);
                    AccountManager.getInstance().setCoin(response.data.coin);
                    AccountManager.getInstance().setDiamond(response.data.diamond);
                } else if (response.code == 1001) {
                    AlertDialogUtils.showConfirmDialog(mOwner, "提示", "当前米币不足赠送礼物", "recharge");
                    AlertDialogUtils.getInstance().setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            mOwner.startActivity(new Intent(mOwner, BuyPayActivity.class));
                        }

                        @Override
                        public void onNegativeButtonClick() {
                        }
                    });
                } else {
                    mOwner.showToast(response.msg);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                mOwner.showToast("礼物赠送失败");
            }
        });
    }

    public void onStopBubbling() {
        p_bubbling.onStop();
    }

    /**
     * 收起输入法
     */
    public void hideEditor() {
        p_player_edit_text.clearFocus();
        InputMethodManager imm = (InputMethodManager) mOwner.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(p_player_edit_text.getWindowToken(), 0);
    }

    private void sendDanmaku() {
        String text = p_player_edit_text.getText().toString().trim();
        if (!AccountManager.getInstance().isLogin()) {
            hideEditor();
            AlertDialogUtils.showNormalDialog(mOwner, "请先登录", new OpenLoginListener(this));
            return;
        }
        if (isCantSpeak || text.length() == 0) {
            hideEditor();
            return;
        }
        if (!isbindMobile) {
            mOwner.startActivity(new Intent(mOwner, BindingPhoneActivity.class));
            return;
        }
        if (System.currentTimeMillis() - sendMsgTime < 2000L) {
            mOwner.showToast("发言太快了，休息一下吧");
            return;
        }
        if (text.length() > 50) {
            text = text.substring(0, 50);
        }
        p_player_edit_text.setText("");
        hideEditor();
        sendMsgTime = System.currentTimeMillis();
        sendChatText(text);
    }

    private void updateChatsData(ChatContent chatContent) {
        chatsList.add(chatContent);
        if (chatsList.size() > MAX_CHAT_SIZE) {
            chatsList.remove(0);
        }
        chatAdapter.notifyDataSetChanged();
        p_chat_list.scrollToPosition(chatsList.size() - 1);
    }

    private void showSystemMsg(String text, int type) {
        ChatContent chatContent = new ChatContent();
        chatContent.chatMsgType = 1;
        chatContent.chatContent = text;
        ChatAttrs chatAttrs = new ChatAttrs();
        ChatSystemMsg systemMsg = new ChatSystemMsg();
        systemMsg.type = type;
        chatAttrs.sm = systemMsg;
        chatContent.attrs = chatAttrs;
        updateChatsData(chatContent);
    }

    // ----------------------------------------------------------
    // LeanCloud 聊天室
    // ----------------------------------------------------------

    /**
     * 获取 LeanCloud 会话签名后登录聊天室
     */
    private void getLeanCloudStr() {
        if (StringUtil.isNullOrEmpty(mRoomId)) {
            return;
        }
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.SESSIONSIGN))
                .addParam("mac", CommonConfig.instance().getMacAddress())
                .addParam("roomId", mRoomId)
                .build().getAsync(new ICallback<Object>() {
            @Override
            public void onSuccess(Object body) {
                if (destroyed) {
                    return;
                }
                JSONObject data = JSONObject.parseObject(body.toString());
                if (!"0".equals(data.getString("code"))) {
                    showSystemMsg("弹幕加载失败，重新进入房间试试~", 3);
                    return;
                }
                JSONArray array = JSONArray.parseArray(LeanCloudDecryptUtil.decryptPlayInfo(data.getString("data")));
                AutographBean login = new AutographBean();
                AutographBean join = new AutographBean();
                for (Object o : array) {
                    AutographBean bean = new Gson().fromJson(o.toString(), AutographBean.class);
                    if ("LOGIN".equals(bean.type)) {
                        login = bean;
                    } else {
                        join = bean;
                    }
                }
                AVIMOptions.getGlobalOptions().setSignatureFactory(new KeepAliveSignatureFactory(
                        login.sign, login.utcTimeStamp, login.randomNum, join.sign, join.utcTimeStamp, join.randomNum));
                joinChatRoom();
            }

            @Override
            public void onFail(int code, String msg) {
                showSystemMsg("弹幕加载失败，重新进入房间试试~", 3);
            }
        });
    }

    private void joinChatRoom() {
        lcUid = "CHAT_VISITOR_" + CommonConfig.instance().getMacAddress();
        if (AccountManager.getInstance().isLogin()) {
            lcUid = "CHAT_USER_" + AccountManager.getInstance().getUid();
        }
        chatUser = AVIMClient.getInstance(lcUid);
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, msgHandler);
        chatUser.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                if (e != null || destroyed) {
                    Log.e("api2", "登录聊天室失败 " + e);
                    return;
                }
                conv = client.getConversation(mRoomId);
                conv.join(new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        if (e != null) {
                            showSystemMsg("弹幕加载失败，重新进入房间试试~", 3);
                        } else if (mChannel != null) {
                            showSystemMsg(mOwner.getString(R.string.chat_content_notice, mChannel.uname), 1);
                        }
                    }
                });
            }
        });
    }

    private void sendChatText(final String sendStr) {
        if (conv == null) {
            showSystemMsg("弹幕加载失败，重新进入房间试试~", 3);
            return;
        }
        final ChatUser user = new ChatUser();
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
        AVIMTextMessage textMessage = new AVIMTextMessage();
        textMessage.setText(sendStr);
        textMessage.setAttrs(attrs);
        conv.sendMessage(textMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null && !destroyed) {
                    // 发送成功后在本地显示自己的消息
                    ChatContent chatContent = new ChatContent();
                    chatContent.chatMsgType = -1;
                    chatContent.chatContent = sendStr;
                    chatContent.attrs = new ChatAttrs();
                    chatContent.attrs.user = user;
                    updateChatsData(chatContent);
                }
            }
        });
    }

    /** 防劫持验证：签名缺失或不符的消息丢弃 */
    private boolean checkSign(ChatContent chatContent) {
        String localSign = SignUtils.signLcText(chatContent.chatContent);
        String sign = chatContent.attrs.sign;
        if (TextUtils.equals(localSign, "false") || sign == null) {
            return false;
        }
        if (sign.contains("*")) {
            String prefix = sign.substring(0, sign.indexOf('*'));
            return !prefix.isEmpty() && localSign.startsWith(prefix);
        }
        return TextUtils.equals(localSign, sign);
    }

    class MsgHandler extends AVIMMessageHandler {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            if (destroyed || conversation == null || !TextUtils.equals(conversation.getConversationId(), mRoomId)
                    || !StringUtil.isNotNull(message.getContent())) {
                return;
            }
            ChatContent chatContent = new Gson().fromJson(message.getContent(), ChatContent.class);
            if (chatContent == null || chatContent.attrs == null || !checkSign(chatContent)) {
                return;
            }
            boolean userMsg = chatContent.chatMsgType == -1 || chatContent.chatMsgType == 2 || chatContent.chatMsgType == 8;
            if (userMsg && chatContent.attrs.user == null) {
                return;
            }
            switch (chatContent.chatMsgType) {
                case -1:
                case 7:
                    updateChatsData(chatContent);
                    break;
                case 1:
                    if (chatContent.attrs.sm != null && chatContent.attrs.sm.type == 2
                            && SharedPreferenceUtils.getInstance().getShieldingApproachMsg()) {
                        return;
                    }
                    updateChatsData(chatContent);
                    break;
                case 2://礼物
                    if (SharedPreferenceUtils.getInstance().getShieldingGiftMsg() || chatContent.attrs.gift == null) {
                        return;
                    }
                    if (chatContent.attrs.gift.showGif) {
                        mAnimUtil.createGiftItem(chatContent.attrs.gift.id);
                    }
                    updateChatsData(chatContent);
                    break;
                case 3://红包
                    getRedPacketList("3");
                    updateChatsData(chatContent);
                    break;
                case 4://跑道
                    mRunwayUtils.checkRunwayData(chatContent, 0, rl_show_gift_window);
                    break;
                case 5://禁言
                    if (chatContent.attrs.fb != null) {
                        if (TextUtils.equals(chatContent.attrs.fb.uid, AccountManager.getInstance().getUid())) {
                            isCantSpeak = true;
                            forBidEditStatus(chatContent.attrs.fb.end);
                        }
                        updateChatsData(chatContent);
                    }
                    break;
                case 6://主播赋权
                    if (chatContent.attrs.manager != null && TextUtils.equals(chatContent.attrs.manager.id, AccountManager.getInstance().getUid())) {
                        mRole = 1;
                        chatAdapter.setMyRole(mRole, mCid, 0);
                    }
                    break;
                case 8://爱心
                    if (SharedPreferenceUtils.getInstance().getShieldingGiftMsg() || chatContent.attrs.gift == null) {
                        return;
                    }
                    updateChatsData(chatContent);
                    if (p_bubbling.getVisibility() == View.VISIBLE) {
                        p_bubbling.addRandomBubblingCount(1);
                    }
                    break;
            }
        }
    }

    /**
     * 离开聊天室，释放资源
     */
    public void destroy() {
        destroyed = true;
        AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class, msgHandler);
        if (conv != null) {
            conv.quit(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                }
            });
        }
        if (chatUser != null) {
            chatUser.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient client, AVIMException e) {
                }
            });
        }
        mAnimUtil.killer();
        p_bubbling.onStop();
    }

    /**
     * 提示登录的弹窗：确定后打开登录页
     */
    static class OpenLoginListener implements AlertDialogUtils.OnButtonClickListener {
        final PortraitInteractionProxy proxy;

        OpenLoginListener(PortraitInteractionProxy proxy) {
            this.proxy = proxy;
        }

        @Override
        public void onPositiveButtonClick() {
            Intent intent = new Intent(this.proxy.mOwner, LoginActivity.class);
            this.proxy.mOwner.startActivity(intent);
        }

        @Override
        public void onNegativeButtonClick() {

        }
    }

    /**
     * 屏蔽弹幕设置改变后刷新屏蔽按钮图标
     */
    static class ShieldingIconRefresher implements ShieldingBarrageManager.OnClickListenerCallBack {
        final PortraitInteractionProxy proxy;

        ShieldingIconRefresher(PortraitInteractionProxy proxy) {
            this.proxy = proxy;
        }

        @Override
        public void onClickListener() {
            proxy.p_player_shielding.setBackgroundResource(ShieldingBarrageManager.getInstance().isShieldingBarrage() ? R.drawable.icon_shielding : R.drawable.icon_shielding_no);
        }
    }
}
