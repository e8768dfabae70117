package com.quavovik.aiqiu.player.redenvelope;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketConfig;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketList;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketOpen;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketResult;
import com.quavovik.aiqiu.player.redenvelope.utils.RedPacketEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 直播间红包：列表、抢红包、领取记录、发红包
 */
public class RedPacketManager {
    private static RedPacketManager mInstance;

    public static RedPacketManager getInstance() {
        if (mInstance == null) {
            mInstance = new RedPacketManager();
        }
        return mInstance;
    }

    /**
     * 房间红包列表
     */
    public void getDataList(String cid, String status, final OnRedPacketListListener listener) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_LIST_RED_PACKET))
                .addParam("channelId", cid)
                .addParam("status", status)
                .build().getAsync(new ICallback<RedPacketList>() {
            @Override
            public void onSuccess(RedPacketList response) {
                if (listener != null) {
                    listener.onRedPacketList(response != null && response.code == Constants.CODE_OK ? response.data : null);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (listener != null) {
                    listener.onRedPacketList(null);
                }
            }
        });
    }

    /**
     * 抢红包，成功后显示领取结果
     */
    public void getRedpacketGrab(final String packetId, final String uname, final String avatarUrl) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_RED_PACKET_GRAB))
                .addParam("packetId", packetId)
                .build().postAsync(new ICallback<RedPacketOpen>() {
            @Override
            public void onSuccess(RedPacketOpen response) {
                if (response == null || response.code != Constants.CODE_OK || response.data == null) {
                    ToastUtils.showLong(response == null || TextUtils.isEmpty(response.msg) ? "抢红包失败" : response.msg);
                    return;
                }
                RedPacketOpen.RedPacket redPacket = response.data;
                if (TextUtils.isEmpty(redPacket.uname)) redPacket.uname = uname;
                if (TextUtils.isEmpty(redPacket.avatarUrl)) redPacket.avatarUrl = avatarUrl;
                if (TextUtils.isEmpty(redPacket.packetId)) redPacket.packetId = packetId;
                Activity top = ActivityUtils.getTopActivity();
                if (top != null) {
                    RedPacketDialogUtils.showRedPacketOpen(top, redPacket);
                }
                EventBus.getDefault().postSticky(new RedPacketEvent());
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showLong("抢红包失败");
            }
        });
    }

    /**
     * 红包领取记录
     */
    public void getRedpacketGrabResult(String packetId) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_RED_PACKET_RESULT))
                .addParam("packetId", packetId)
                .build().getAsync(new ICallback<RedPacketResult>() {
            @Override
            public void onSuccess(RedPacketResult response) {
                if (response == null || response.code != Constants.CODE_OK) {
                    ToastUtils.showLong(response == null || TextUtils.isEmpty(response.msg) ? "获取红包记录失败" : response.msg);
                    return;
                }
                Activity top = ActivityUtils.getTopActivity();
                if (top != null) {
                    RedPacketDialogUtils.showRedPacketHistory(top, response);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showLong("获取红包记录失败");
            }
        });
    }

    /**
     * 发红包配置
     */
    public void getDataConfig(final OnRedPacketConfigListener listener) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_CONFIG_RED_PACKET))
                .build().getAsync(new ICallback<RedPacketConfig>() {
            @Override
            public void onSuccess(RedPacketConfig response) {
                if (response != null && response.code == Constants.CODE_OK && response.data != null) {
                    listener.onRedPacketConfig(response.data);
                } else {
                    ToastUtils.showLong(response == null || TextUtils.isEmpty(response.msg) ? "获取红包配置失败" : response.msg);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showLong("获取红包配置失败");
            }
        });
    }

    /**
     * 发红包：fee 总米币，number 个数，delay 秒后开抢
     */
    public void sendRedPacket(String cid, long fee, int number, int delay, final OnRedPacketSendListener listener) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_SEND_RED_PACKET))
                .addParam("channelId", cid)
                .addParam("fee", String.valueOf(fee))
                .addParam("number", String.valueOf(number))
                .addParam("delay", String.valueOf(delay))
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && response.code == Constants.CODE_OK) {
                    EventBus.getDefault().postSticky(new RedPacketEvent());
                }
                listener.onRedPacketSend(response == null ? -1 : response.code, response == null ? null : response.msg);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onRedPacketSend(code, msg);
            }
        });
    }

    public interface OnRedPacketListListener {
        void onRedPacketList(List<RedPacketList.RedPacket> redPackets);
    }

    public interface OnRedPacketConfigListener {
        void onRedPacketConfig(RedPacketConfig.Config config);
    }

    public interface OnRedPacketSendListener {
        void onRedPacketSend(int code, String msg);
    }
}
