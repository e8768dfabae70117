package com.quavovik.shoumi.wxapi;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.pay.utils.PayEvent;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调（包名须为应用ID com.quavovik.shoumi），结果交给充值页
 */
public class WXPayEntryActivity extends BaseWXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_success));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_cancel));
            } else {
                ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_fail));
            }
            EventBus.getDefault().postSticky(new PayEvent(resp.errCode));
        }
        finish();
    }
}
