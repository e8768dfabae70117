package com.quavovik.aiqiu.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.share.event.ShareEvent;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * 分享管理类：获取直播间分享信息，通过微信/QQ分享，结果以 ShareEvent 发出
 */
public class ShareManager {

    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_FAIL = 0;

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    private static ShareManager mInstance;

    public interface OnShareResultListener {
        void onShareResult(int code, String shareType);
    }

    public static ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
        }
        return mInstance;
    }

    /**
     * 获取分享信息并分享
     *
     * @param cid 直播间id（主播uid）
     * @param opt 分享渠道 ShareDefinition.getOpt()
     */
    public void getShareInfo(String cid, String opt) {
        getShareInfo(cid, opt, 0, null);
    }

    public void getShareInfo(String cid, final String opt, final int iconRes, final OnShareResultListener listener) {
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.SHARE_CHANNEL))
                .addParam("cid", cid)
                .addParam("opt", opt)
                .build()
                .getAsync(new ICallback<ShareInfoResponse>() {
                    @Override
                    public void onSuccess(ShareInfoResponse response) {
                        if (response == null || response.code != Constants.CODE_OK || response.data == null
                                || TextUtils.isEmpty(response.data.url)) {
                            showToast(response == null || TextUtils.isEmpty(response.msg) ? "获取分享信息失败" : response.msg);
                            postResult(SHARE_FAIL, opt, listener);
                            return;
                        }
                        boolean sent = share(SoftApplication.mContext, opt, response.data, iconRes);
                        postResult(sent ? SHARE_SUCCESS : SHARE_FAIL, opt, listener);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast("获取分享信息失败");
                        postResult(SHARE_FAIL, opt, listener);
                    }
                });
    }

    private boolean share(Context context, String opt, ShareInfo info, int iconRes) {
        ShareDefinition definition = ShareDefinition.fromOpt(opt);
        if (definition == null) {
            showToast("不支持的分享方式");
            return false;
        }
        if (definition == ShareDefinition.OPT_QQ) {
            return shareToQQ(context, info);
        }
        return shareToWechat(context, info, iconRes, definition == ShareDefinition.OPT_WECHATMOMENTS);
    }

    private boolean shareToWechat(Context context, ShareInfo info, int iconRes, boolean timeline) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = info.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = info.title;
        msg.description = info.content;
        if (iconRes != 0) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
            if (icon != null) {
                Bitmap thumb = Bitmap.createScaledBitmap(icon, 120, 120, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
                msg.thumbData = out.toByteArray();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    private boolean shareToQQ(Context context, ShareInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE_NAME);
        intent.putExtra(Intent.EXTRA_SUBJECT, info.title);
        intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(info.content) ? "" : info.content + " ") + info.url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            showToast("您还未安装QQ客户端");
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    private void postResult(int code, String opt, OnShareResultListener listener) {
        if (listener != null) {
            listener.onShareResult(code, opt);
        }
        EventBus.getDefault().post(new ShareEvent(code, opt));
    }

    private void showToast(String msg) {
        ToastUtil.showShort(SoftApplication.mContext, msg);
    }

    /**
     * 分享信息返回
     */
    public static class ShareInfoResponse extends BaseResponse {
        public ShareInfo data;
    }

    public static class ShareInfo implements Serializable {
        //分享标题
        public String title;
        //分享描述
        public String content;
        //分享链接
        public String url;
    }
}
