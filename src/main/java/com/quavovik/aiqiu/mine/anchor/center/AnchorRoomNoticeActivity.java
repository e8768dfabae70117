/*
 * Edits the live room notice. It shows the current text passed in the "content" extra and keeps a
 * trimmed character counter. The save button posts the trimmed notice with the user's uid to the
 * updateChannel endpoint. Only a success code returns the new text to the caller under the "type"
 * extra and closes the screen. Any other response, or a failed request, leaves the user on the
 * page with a toast.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.ToastUtil;

public class AnchorRoomNoticeActivity extends BaseActivity{

    private static final String TAG = AnchorRoomNoticeActivity.class.getSimpleName();
    /**
     * Shows the live character count as n/64.
     */
    @BindView(R.id.head_right_text)
    TextView noticeNumber;

    @BindView(R.id.room_notice_content)
    EditText noticeContent;

    @Override
    public void setTitleBarLayout() {
    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_room_notice);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The counter counts the trimmed text, so leading and trailing spaces don't raise it: "
        // abc " shows 3/64. The 64 appears only in this label; nothing here stops longer input.
        noticeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                noticeNumber.setText(String.format("%d/64", s.toString().trim().length()));
            }
        });
    }

    @Override
    public void initView() {
        setTitleText(getApplicationContext().getResources().getString(R.string.room_notice));
        right.setVisibility(View.VISIBLE);
        right.setText("保存");
        right.setTextColor(Color.parseColor("#3E8AF5"));
        // Prefills the editor with the notice the caller passed. If the watcher is already
        // attached, this also sets the counter.
        noticeContent.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // The check below counts the untrimmed text and needs at least 5 characters. "hello"
            // passes, while "hi" gets a toast and nothing is sent.
            case R.id.titleRight:
                //保存
                if(noticeContent.getText().toString().length() < 5){
                    ToastUtil.showShort(this, "公告最少5个字");
                    return;
                }
                updateChannel(noticeContent.getText().toString().trim());
                break;
        }
    }


    private void updateChannel(String notice) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/updateChannel"))
                .addParam("notice", notice)
                .addParam("uid", AccountManager.getInstance().getUid())
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        printLog("updateChannel() onSuccess()");
                        // A null body and any code other than CODE_OK both count as failure. The
                        // screen stays open so the user can save again.
                        if(data != null && data.code == Constants.CODE_OK) {
                            ToastUtil.showShort(AnchorRoomNoticeActivity.this, "直播公告上传成功");
                            // AnchorSetUpActivity reads the new notice from the "type" extra, the
                            // same key the title editor uses, and routes it by its own request
                            // code.
                            Bundle b = new Bundle();
                            b.putString("type",notice);
                            setResult(RESULT_OK,new Intent().putExtras(b));
                            finish();
                        } else {
                            ToastUtil.showShort(AnchorRoomNoticeActivity.this, "直播公告上传失败");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("updateChannel() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        ToastUtil.showShort(AnchorRoomNoticeActivity.this, "直播公告上传失败");
                    }
                });
    }


    private void printLog(String msg) {
    }
}
