package com.quavovik.shoumi.wxapi;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.login.manager.WeChatLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信登录回调（包名须为应用ID com.quavovik.shoumi）
 */
public class WXEntryActivity extends BaseWXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WeChatLoginManager.getAccessToken(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                WeChatLoginManager.showToast("取消登录");
            } else {
                WeChatLoginManager.showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
            }
        }
        finish();
    }
}
