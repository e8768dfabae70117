package com.quavovik.aiqiu.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;

/**
 * 绑定支付宝(主播提现账号)
 */
public class BindAlipayActivity extends BaseActivity {

    private static final String BIND = "BIND";

    EditText etAlipayName;
    EditText etAlipayAccount;
    TextView tvBind;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_bind_alipay);
        etAlipayName = findViewById(R.id.alipay_name);
        etAlipayAccount = findViewById(R.id.alipay);
        tvBind = findViewById(R.id.bind_alipay);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getString(R.string.account_alipay_bind));
    }

    @Override
    public void initView() {
        tvBind.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() != R.id.bind_alipay) {
            return;
        }
        final String realName = etAlipayName.getText().toString().trim();
        final String account = etAlipayAccount.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            showToast("请输入支付宝实名姓名");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            showToast("请输入支付宝账号");
            return;
        }
        bindAlipay(account, realName);
    }

    private void bindAlipay(String account, String realName) {
        showProgressDialog();
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.OPT_ACCOUNT_ALIPAY_BIND))
                .addParam("alipayAccount", account)
                .addParam("alipayRealName", realName)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissProgressDialog();
                if (data != null && data.code == Constants.CODE_OK) {
                    AccountManager.getInstance().setZfbName(realName);
                    AccountManager.getInstance().setZfbBindStatus(BIND);
                    showToast("支付宝绑定成功");
                    finish();
                } else {
                    showToast(data == null || TextUtils.isEmpty(data.msg) ? "支付宝绑定失败" : data.msg);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                dismissProgressDialog();
                showToast(TextUtils.isEmpty(errMsg) ? "支付宝绑定失败" : errMsg);
            }
        });
    }
}
