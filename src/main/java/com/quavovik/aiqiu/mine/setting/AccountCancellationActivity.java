/*
 * Runs the account-cancellation screen: it shows the terms as HTML, requires the user to tick a
 * confirmation box, then sends the logout request. On success it shows a toast dialog and, after a
 * 2500 ms delay, logs the local account out and closes the screen; any failure only shows a toast
 * and leaves the user here. The progress dialog opened before the request is dismissed first thing
 * in both callbacks.
 */
package com.quavovik.aiqiu.mine.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.HtmlLabelUtil;

public class AccountCancellationActivity extends BaseActivity {
    private static final String TAG = AccountCancellationActivity.class.getSimpleName();


    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.btn)
    TextView btn;
    @BindView(R.id.ll_tip_check)
    LinearLayout ll_tip_check;
    @BindView(R.id.ck_tip_check)
    CheckBox ck_tip_check;



    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_account_cancellation);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getApplicationContext().getResources().getString(R.string.account_cancellation_title));
    }

    @Override
    public void initView() {
        tv_content.setText(HtmlLabelUtil.fromHtml(getApplicationContext().getResources().getString(R.string.account_cancellation_title_details)));
        ll_tip_check.setOnClickListener(this);
        btn.setOnClickListener(this);
    }


    @Override
    public void dealLogicAfterInitView() {

    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.ll_tip_check:
                // The whole row acts as the box's label: each tap flips its current state.
                ck_tip_check.setChecked(!ck_tip_check.isChecked());
                break;
            case R.id.btn:
                // With the box unticked the request is never sent; the user only sees the
                // agreement hint.
                if(!ck_tip_check.isChecked()){
                    showToast(getApplicationContext().getResources().getString(R.string.pay_agreement_hint));
                }else {
                    submitLogOut();
                }
                break;
        }
    }




    private void submitLogOut(){
        // Opened before the request; each callback dismisses it before doing anything else, so it
        // does not stay open on any outcome.
        showProgressDialog();
        ProRequest.get()
                .setUrl(RequestApi.getUrl(RequestApi.LOGOUT))
                .build()
                .getAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        printLog("submitLogOut() onSuccess()");
                        dismissProgressDialog();
                        // Success needs both a body and CODE_OK; every other response falls to the
                        // error branch.
                        if(response != null && response.code == Constants.CODE_OK){
                            AlertDialogUtils.showToastDilaog(AccountCancellationActivity.this,"注销成功");
                            // The local logout and finish are posted through
                            // SoftApplication.instance with a 2500 ms delay, so the activity stays
                            // open while the toast dialog is visible.
                            SoftApplication.instance.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AccountManager.getInstance().logout();
                                    finish();
                                }
                            },2500);
                        }else {
                            // Message choice: the server's msg if present, otherwise the generic
                            // network-error string; a null body also takes the generic string.
                            String errMsg = (response == null || TextUtils.isEmpty(response.msg))?getApplicationContext().getResources().getString(R.string.network_error_available):response.msg;
                            showToast(errMsg);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("submitLogOut() errorCode = " + errCode + ", errorMsg = " + errMsg);
                        dismissProgressDialog();
                        // A blank failure message is replaced by the generic network-error text
                        // before the toast.
                        errMsg = TextUtils.isEmpty(errMsg)?getApplicationContext().getResources().getString(R.string.network_error_available):errMsg;
                        showToast(errMsg);
                    }
                });
    }



    private void printLog(String log){

    }
}
