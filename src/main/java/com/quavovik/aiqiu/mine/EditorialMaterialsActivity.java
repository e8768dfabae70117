package com.quavovik.aiqiu.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.PhotoCaptureUtil;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑资料：头像、昵称、设置密码
 */
public class EditorialMaterialsActivity extends BaseActivity {
    private static final int RESULT_CODE_START_LOCAL = 2;
    private static final int REQUEST_CODE_PICK = 101;

    RelativeLayout rlEditorialAvatar;
    CircleImageView imgEditorialAvatar;
    RelativeLayout rlEditorialNickname;
    TextView tvEditorialNickname;
    TextView tvEditorialUid;
    TextView tvEditorialPhone;
    RelativeLayout rlEditorialSetPwd;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_editorial_materials);
        rlEditorialAvatar = findViewById(R.id.rl_editorial_avatar);
        imgEditorialAvatar = findViewById(R.id.img_editorial_avatar);
        rlEditorialNickname = findViewById(R.id.rl_editorial_nickname);
        tvEditorialNickname = findViewById(R.id.tv_editorial_nickname);
        tvEditorialUid = findViewById(R.id.tv_editorial_uid);
        tvEditorialPhone = findViewById(R.id.tv_editorial_phone);
        rlEditorialSetPwd = findViewById(R.id.rl_editorial_set_pwd);
    }

    @Override
    public void dealLogicBeforeInitView() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("编辑资料");
    }

    @Override
    public void initView() {
        rlEditorialAvatar.setOnClickListener(this);
        rlEditorialNickname.setOnClickListener(this);
        rlEditorialSetPwd.setOnClickListener(this);
        showUser();
    }

    @Override
    public void dealLogicAfterInitView() {
        AccountManager.getInstance().getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_editorial_avatar:
                // 权限结果中打开相册
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RESULT_CODE_START_LOCAL);
                break;
            case R.id.rl_editorial_nickname:
                ActivityLauncher.startEditorialDetailsActivity(this);
                break;
            case R.id.rl_editorial_set_pwd:
                ActivityLauncher.startSetPwdActivity(this);
                break;
            default:
                break;
        }
    }

    private void showUser() {
        AccountManager account = AccountManager.getInstance();
        tvEditorialNickname.setText(account.getUname());
        tvEditorialUid.setText(account.getUid());
        tvEditorialPhone.setText(TextUtils.isEmpty(account.getMobile()) ? "未绑定" : account.getMobile());
        // 未设置密码的账号可在这里设置密码
        rlEditorialSetPwd.setVisibility(account.isLogin() && !account.isSetPwd() ? View.VISIBLE : View.GONE);
        ImageLoader.loadNetImage(this, account.getAvatarUrl(), R.drawable.ic_default_head,
                R.drawable.ic_default_head, imgEditorialAvatar);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RESULT_CODE_START_LOCAL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhotoCaptureUtil.photoLocation(this, REQUEST_CODE_PICK);
            } else {
                showToast("请开启本地文件读取权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        String startPath = PhotoCaptureUtil.getImagePash(data, this);
        String imgPath = null;
        try (FileInputStream in = new FileInputStream(startPath)) {
            imgPath = PhotoCaptureUtil.saveImage(BitmapFactory.decodeStream(in), false).getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(imgPath)) {
            showToast("选择图片失败");
            return;
        }
        uploadAvatar(imgPath);
    }

    /**
     * 上传头像，再保存到用户信息
     */
    private void uploadAvatar(String path) {
        showProgressDialog();
        List<String> files = new ArrayList<>();
        files.add(path);
        ProRequest.get()
                .setUrl(RequestApi.getUrl(RequestApi.UPDATE_FILE))
                .addParam(Constants.KEY_UPLOAD_TYPE, "AVATAR")
                .addUploadFiles(files)
                .build()
                .uploadFiles(new ICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        JSONObject result = JSONObject.parseObject(data.toString());
                        if (result == null || !"0".equals(result.getString("code"))) {
                            dismissProgressDialog();
                            showToast("图片选择失败");
                            return;
                        }
                        JSONArray array = result.getJSONArray("data");
                        String avatarUrl = array == null || array.isEmpty() ? null : array.getString(0);
                        if (TextUtils.isEmpty(avatarUrl)) {
                            dismissProgressDialog();
                            showToast("图片选择失败");
                            return;
                        }
                        updateUser(AccountManager.getInstance().getUname(), avatarUrl, (code, message) -> {
                            dismissProgressDialog();
                            if (code == Constants.CODE_OK) {
                                ImageLoader.loadNetImage(EditorialMaterialsActivity.this, avatarUrl, R.drawable.ic_default_head,
                                        R.drawable.ic_default_head, imgEditorialAvatar);
                            } else {
                                showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        dismissProgressDialog();
                        showToast("图片选择失败");
                    }
                });
    }

    /**
     * 更新用户信息（昵称、头像），成功后刷新 AccountManager 的用户信息
     */
    static void updateUser(String uname, String avatarUrl, final AccountManager.OnCompleteListener listener) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl(RequestApi.UPDATE_USER))
                .addParam(Constants.KEY_UID, AccountManager.getInstance().getUid())
                .addParam(Constants.KEY_UNAME, uname)
                .addParam(Constants.KEY_AVATAR_URL, avatarUrl)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response == null) {
                            listener.onSuccess(-1, SoftApplication.mContext.getString(R.string.network_error_available));
                            return;
                        }
                        if (response.code == Constants.CODE_OK) {
                            AccountManager.getInstance().getUserInfo();
                        }
                        listener.onSuccess(response.code, response.msg);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        listener.onSuccess(errorCode == 0 ? -1 : errorCode, TextUtils.isEmpty(errorMsg)
                                ? SoftApplication.mContext.getString(R.string.network_error_available) : errorMsg);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(UserInfoEvent event) {
        showUser();
    }
}
