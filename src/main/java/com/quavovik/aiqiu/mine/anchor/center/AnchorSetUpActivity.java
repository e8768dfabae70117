/*
 * Live settings hub for the anchor. On start it fetches the current user's channel info and fills
 * the title, notice and category rows; the phone number and WeChat name come from the account.
 * Tapping a row opens the matching editor with the current value in "content" under one of three
 * request codes. onActivityResult then puts the returned "type" value, plus "typeName" for the
 * category, into that row. Tapping the cover asks for storage permission and then opens the picker
 * with code 101; the chosen image is copied, shown as a local thumbnail, uploaded, and finally
 * shown from its uploaded address.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.PhotoCaptureUtil;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class AnchorSetUpActivity extends BaseActivity {

    private static final String TAG = AnchorSetUpActivity.class.getSimpleName();
    /**
     * Request codes for the three editor screens. onActivityResult uses them to decide which row
     * the returned "type" value updates.
     */
    private static final int SKIP_TO_CF = 1;
    private static final int SKIP_TO_NOTICE = 2;
    private static final int SKIP_TO_TITLE = 3;
    /**
     * Address of the last uploaded cover. It is set only when the upload reports code "0".
     */
    private String coverUri = "";
    /**
     * Permission request code; onRequestPermissionsResult acts only on this value.
     */
    private static final int RESULT_CODE_START_LOCAL = 2;

    @BindView(R.id.iv_cover)
    CircleImageView ivCover;//主播封面

    @BindView(R.id.anchor_classification)
    LinearLayout anchorClassification;//直播分类

    @BindView(R.id.room_class)
    TextView roomClass;

    @BindView(R.id.anchor_notice)
    LinearLayout anchorNotice;  //直播公告

    @BindView(R.id.room_notice)
    TextView roomNotice;

    @BindView(R.id.anchor_room_title)
    LinearLayout anchorRoomTitle;//房间标题

    @BindView(R.id.room_title)
    TextView roomTitle;

    @BindView(R.id.tv_anchor_phone)
    TextView tvAnchorPhone;//绑定手机号

    @BindView(R.id.tv_anchor_wx)
    TextView tvAnchorWx;
    /**
     * One-element list holding the path of the image being uploaded, reused between uploads.
     */
    private List<String> mData;

    @Override
    public void setTitleBarLayout() {
        setTitleText(getApplicationContext().getResources().getString(R.string.live_set_up));
    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_set_up);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // cid is the user's own uid, so the settings shown are those of the user's own channel.
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/info"))
                .addParam("vf", "FLV")
                .addParam("cid", AccountManager.getInstance().getUid())
                .build()
                .getAsync(new ICallback<ChannelInfoResponse>() {
                    @Override
                    public void onSuccess(ChannelInfoResponse data) {
                        printLog("dealLogicBeforeInitView() onSuccess()");
                        if(data != null && data.data != null) {
                            PlayChannel channelInfo = data.data;
                            // Each field is applied only when present, so a missing value leaves
                            // the row's layout text untouched.
                            if(channelInfo.name != null){
                                roomTitle.setText(channelInfo.name);
                            }
                            if(channelInfo.notice != null){
                                roomNotice.setText(channelInfo.notice);
                            }

                            // The category id is kept in the row's tag because the text shows only
                            // the name. This tag is what the category editor receives as
                            // "content".
                            if(channelInfo.type != null){
                                roomClass.setText(channelInfo.typeName);
                                roomClass.setTag(channelInfo.type);
                            }
                        } else {
                            // A response without data is routed to onFail with code -2, so the
                            // user sees the same toast as for a network failure.
                            onFail(-2, null);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("dealLogicBeforeInitView() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        showToast("房间信息获取失败");
                    }
                });

    }

    @Override
    public void initView() {
        anchorRoomTitle.setOnClickListener(this);
        anchorClassification.setOnClickListener(this);
        anchorNotice.setOnClickListener(this);
        ivCover.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        tvAnchorPhone.setText(AccountManager.getInstance().getMobile());
        tvAnchorWx.setText(AccountManager.getInstance().getWxName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        coverUri = null;
        if(mData != null) {
            mData.clear();
            mData = null;
        }
    }

    @Override
    public void onClickEvent(View v) {
        // A fresh bundle is built per click; each editor reads its starting value from "content".
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.anchor_classification://直播分类
                bundle.putString("content", (String) roomClass.getTag());
                openActivityForResult(AnchorRoomClassificationActivity.class, bundle, SKIP_TO_CF);
                break;

            case R.id.anchor_notice://直播公告
                bundle.putString("content",roomNotice.getText().toString().trim());
                openActivityForResult(AnchorRoomNoticeActivity.class, bundle, SKIP_TO_NOTICE);
                break;
            case R.id.anchor_room_title://房间标题
                bundle.putString("content",roomTitle.getText().toString().trim());
                openActivityForResult(AnchorRoomTitleActivity.class, bundle, SKIP_TO_TITLE);
                break;
            case R.id.iv_cover:
                // the picker is opened from onRequestPermissionsResult in both cases
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RESULT_CODE_START_LOCAL);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RESULT_CODE_START_LOCAL);
                }
                break;
        }
    }

    private void uploadPicture(final String path) {
        //绘制图片
        ivCover.setImageBitmap(PhotoCaptureUtil.getImageThumbnail(path, ivCover.getWidth(), ivCover.getHeight()));
        showProgressDialog();
        // Clearing rather than appending keeps exactly one file per upload.
        if(mData == null)
            mData = new ArrayList<>();
        else
            mData.clear();
        mData.add(path);
        //图片上传
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/app/upload/file"))
                .addParam("uploadType", "COVER")
                .addUploadFiles(mData)
                .build()
                .uploadFiles(new ICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        printLog("uploadPicture() onSuccess()");
                        dismissProgressDialog();
                        // The untyped callback hands back the raw body, which is parsed here as
                        // JSON. A missing "code" is treated as failure.
                        JSONObject result = JSONObject.parseObject(data.toString());
                        if(result == null || result.getString("code") == null) {
                            showToast("图片选择失败");
                            setImgReport("");
                            return;
                        }

                        // "code" is compared as the string "0". On success, the first entry of the
                        // "data" array is the uploaded address and replaces the local thumbnail.
                        if(result.getString("code").equals("0")) {  //success
                            JSONArray array = result.getJSONArray("data");
                            coverUri = array.getString(0);
                            setImgReport(coverUri);
                        } else {
                            showToast("图片选择失败");
                            setImgReport("");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("uploadPicture() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        dismissProgressDialog();
                        showToast("图片选择失败");
                        setImgReport("");
                    }
                });
    }

    private void setImgReport(String imgPath) {
        ImageLoader.loadNetImage(this, imgPath, ivCover);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without an Intent are ignored entirely.
        if(data != null) {
            String value = data.getStringExtra("type");
            // Editor results are applied whenever "type" is non-empty, without checking
            // resultCode. A blank value leaves the row unchanged.
            if (!TextUtils.isEmpty(value)) {
                if (requestCode == SKIP_TO_CF) {  //直播分类
                    roomClass.setText(data.getStringExtra("typeName"));
                    roomClass.setTag(value);
                } else if (requestCode == SKIP_TO_NOTICE){  //直播公告内容
                    roomNotice.setText(value);
                } else if (requestCode == SKIP_TO_TITLE){    //房间标题
                    roomTitle.setText(value);
                }
            }
            // This is the picker path. Only request code 101, the code passed to photoLocation,
            // yields a path; every other result returns here.
            if (resultCode == RESULT_OK) {
                String startPath = null;
                if (requestCode == 101 && data != null) {
                    startPath= PhotoCaptureUtil.getImagePash(data, ActivityUtils.getTopActivity());
                }
                if (startPath == null)
                    return;

                String imgPath = null;
                // The picked file is decoded and saved again through PhotoCaptureUtil, and that
                // saved copy is what gets uploaded. Any exception leaves imgPath null and ends in
                // the toast below.
                try (FileInputStream in = new FileInputStream(startPath)) {
                    imgPath = PhotoCaptureUtil.saveImage(BitmapFactory.decodeStream(in), false).getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(imgPath)) {
                    showToast("选择图片失败");
                    return;
                }
                uploadPicture(imgPath);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RESULT_CODE_START_LOCAL) {
            // Permission counts as granted only when the first result is PERMISSION_GRANTED; an
            // empty result array counts as denied.
            boolean result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if(result){
                PhotoCaptureUtil.photoLocation(ActivityUtils.getTopActivity(), 101);
            }else{
                showToast("请开启本地文件读取权限");
            }
        }
    }

    private void printLog(String msg) {
    }
}
