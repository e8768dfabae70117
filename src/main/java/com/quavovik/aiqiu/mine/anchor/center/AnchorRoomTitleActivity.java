/*
 * Edits the live room title, which arrives in the "content" extra. A counter shows the raw length
 * against 20, and a clear button empties the field. The save button posts the trimmed title as
 * "name" to the updateChannel endpoint. On a success code the new title goes back to the caller
 * under "type" and the screen closes. A non-success code shows the server's message, while a null
 * body or a failed request shows a generic toast, with the error text appended on failure.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.quavovik.aiqiu.utils.ToastUtil;

public class AnchorRoomTitleActivity extends BaseActivity{

    private static final String TAG = AnchorRoomTitleActivity.class.getSimpleName();
    @BindView(R.id.head_right_text)
    TextView roomTitleNumber;

    @BindView(R.id.room_title)
    EditText roomTitle;

    /**
     * Clear button. It only responds because initView registers the activity as its click
     * listener.
     */
    @BindView(R.id.chancel)
    ImageView chancel;


    @Override
    public void setTitleBarLayout() {
    }


    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_room_title);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        roomTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the notice editor, this counts the untrimmed text, so spaces count: "ab c
                // " shows 5/20.
                roomTitleNumber.setText(String.format("%d/20", s.toString().length()));
            }
        });
    }

    @Override
    public void initView() {
        setTitleText(getApplicationContext().getResources().getString(R.string.room_title));
        right.setVisibility(View.VISIBLE);
        right.setText("保存");
        right.setTextColor(Color.parseColor("#3E8AF5"));
        roomTitle.setText(getIntent().getStringExtra("content"));
        // Moves the cursor to the end of the prefilled title. It must follow setText, since the
        // selection index is bounded by the current text length.
        roomTitle.setSelection(roomTitle.getText().toString().length());

        chancel.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.chancel:
                // Clearing the text also fires the watcher, so the counter drops to 0/20.
                roomTitle.setText("");
                break;
            case R.id.titleRight:
                //保存
                if(roomTitle.getText().toString().length() < 5){
                    ToastUtil.showShort(this, "标题最少5个字");
                    return;
                }
                updateChannel(roomTitle.getText().toString().trim());
                break;
        }
    }

    private void updateChannel(String title) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/updateChannel"))
                .addParam("name", title)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        printLog("updateChannel() onSuccess()");
                        if(data != null) {
                            if(data.code == Constants.CODE_OK) {
                                ToastUtil.showShort(AnchorRoomTitleActivity.this, "房间标题上传成功");
                                Bundle b = new Bundle();
                                b.putString("type",title);
                                setResult(RESULT_OK,new Intent().putExtras(b));
                                finish();
                            } else {
                                // Shows the server's own message for a non-success code, so the
                                // user sees why the title was rejected.
                                ToastUtil.showShort(AnchorRoomTitleActivity.this, data.msg);
                            }
                        } else {
                            ToastUtil.showShort(AnchorRoomTitleActivity.this, "房间标题上传失败");
                        }
                    }
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("updateChannel() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        ToastUtil.showShort(AnchorRoomTitleActivity.this, "房间标题上传失败" + errorMsg);
                    }
                });

    }

    private void printLog(String msg) {
    }
}
