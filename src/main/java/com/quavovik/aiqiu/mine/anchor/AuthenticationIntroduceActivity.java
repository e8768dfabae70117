/*
 * Third step of an anchor verification flow: the user writes a self-introduction, sees how many of
 * 200 characters remain, and submits it. initView marks the first two step icons as done and the
 * third as in progress, and dealLogicAfterInitView attaches the counter. A tap on submit posts the
 * trimmed text with the account's uid. A response with Constants.CODE_OK opens
 * AuthenticationProcessingActivity and closes this screen, while any other code or a failed
 * request shows a failure toast and leaves the user here to retry.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorStatusResponse;

public class AuthenticationIntroduceActivity extends BaseActivity {
    @BindView(R.id.authentication_phone)
    ImageView authenticationPhone;
    @BindView(R.id.authentication_line)
    View authenticationLine;
    @BindView(R.id.authentication_data)
    ImageView authenticationData;
    @BindView(R.id.authentication_line2)
    View authenticationLine2;
    @BindView(R.id.authentication_introduce)
    ImageView authenticationIntroduce;
    @BindView(R.id.introduce_et)
    EditText introduceEt;
    @BindView(R.id.introduce_number)
    TextView introduceNumber;
    @BindView(R.id.submit)
    Button submit;

    private static final String TAG = AuthenticationIntroduceActivity.class.getSimpleName();

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_authentication_introduce);
        // Binding must follow setContainerView, since the annotated fields are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void initView() {
        // Registers this activity as the click listener; the submit id is then handled in
        // onClickEvent.
        submit.setOnClickListener(this);
        authenticationPhone.setImageResource(R.mipmap.authentication_done);
        authenticationData.setImageResource(R.mipmap.authentication_done);
        authenticationIntroduce.setImageResource(R.mipmap.authentication_introduce_processing);
        // Both connector lines get the blue of the completed steps, so the indicator reads phone
        // and data done, introduction current.
        authenticationLine.setBackgroundColor(Color.parseColor("#ff2f85fd"));
        authenticationLine2.setBackgroundColor(Color.parseColor("#ff2f85fd"));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        introduceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count uses the trimmed text, so surrounding spaces do not use up the
                // allowance: "hi there " gives 200 - 8 = 192, shown as "192/200". The subtraction
                // happens before the string concatenation because - and + evaluate left to right.
                introduceNumber.setText(200 - introduceEt.getText().toString().trim().length() + "/200");
            }
        });
    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submitIntroduce();
                break;
            default:
                break;
        }
    }

    private void submitIntroduce() {
        // The description is trimmed the same way as in the counter, so the server receives
        // exactly the characters that were counted.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/apply/checkThird"))
                .addParam("desc", introduceEt.getText().toString().trim())
                .addParam("uid", AccountManager.getInstance().getUid())
                .build().postAsync(new ICallback<AnchorStatusResponse>() {
            @Override
            public void onSuccess(AnchorStatusResponse data) {
                printLog("submitIntroduce() onSuccess()");
                // Only CODE_OK advances, and finish() removes this screen from the back stack so
                // Back does not return to the submitted form.
                if (data.code == Constants.CODE_OK) {
                    openActivity(AuthenticationProcessingActivity.class);
                    finish();
                } else {
                    toastFailure();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                printLog("submitIntroduce() errorCode = " + errCode + ", errorMsg = " + errMsg);
                toastFailure();
            }
        });
    }

    private void toastFailure() {
        showToast("提交失败");
    }

    private void printLog(String msg) {
    }
}
