/*
 * Collects an anchor applicant's real name, ID number, Alipay name and account, plus three ID-card
 * photos, then submits them for checking. Tapping a photo slot sets currentChoice to 1, 2 or 3 and
 * opens a bottom dialog. The camera or gallery choice first asks for a permission, and
 * onRequestPermissionsResult then starts the picker with request code 100 or 101. onActivityResult
 * turns the result into a file path, re-saves the image, shows a thumbnail and passes the path to
 * uploadPicture, whose callback replaces the slot's value with the server URL. checkSecond posts
 * every field and, when the server reports step "3", stores the Alipay binding and opens
 * AuthenticationIntroduceActivity; currentChoice and the three slot fields are the state these
 * callbacks share.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.pusher.core.utils.ToastUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.PhotoCaptureUtil;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorStatusResponse;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthenticationDataActivity extends BaseActivity {
    private static final String TAG = AuthenticationDataActivity.class.getSimpleName();
    /**
     * These serve as permission request codes, not activity result codes: 1 for the camera
     * permission and 2 for storage. onRequestPermissionsResult switches on them, while the pickers
     * themselves return under 100 and 101.
     */
    private static final int RESULT_CODE_START_CAMERA = 1;
    private static final int RESULT_CODE_START_LOCAL = 2;

    @BindView(R.id.iv_authentication_phone)
    ImageView authenticationPhone;
    @BindView(R.id.iv_authentication_data)
    ImageView authenticationData;
    @BindView(R.id.iv_front)
    CircleImageView ivFront;
    @BindView(R.id.iv_back)
    CircleImageView ivBack;
    @BindView(R.id.iv_handheld)
    CircleImageView ivHandheld;
    @BindView(R.id.view_authentication_line_1)
    View authenticationLine;
    @BindView(R.id.idCard_front)
    View idCardFront;
    @BindView(R.id.idCard_back)
    View idCardBack;
    @BindView(R.id.idCard_handheld)
    View idHandheld;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.real_name)
    EditText realName;
    @BindView(R.id.phone)
    EditText idNumber;
    @BindView(R.id.alipay_name)
    EditText alipay_name;
    @BindView(R.id.alipay)
    EditText alipay;
    private Dialog dialog;
    private Uri uri;
    /**
     * Names the photo slot that the open dialog, the picker result and the upload belong to: 1 is
     * front, 2 is back, 3 is handheld and 0 is none. Asynchronous callbacks read it again when
     * they run, so it has to still name the slot that started the flow.
     */
    private int currentChoice = 0;
    /**
     * Each slot field holds the local file path while the thumbnail is shown and becomes an empty
     * string during upload or after a failure. After a successful upload it holds the server URL;
     * an empty value counts as an unfilled slot.
     */
    private String frontUri = "";
    private String backUri = "";
    private String handheldUri = "";
    /**
     * Reused list that carries exactly one file path into each upload request.
     */
    private List<String> mData = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_authentication_data);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setTitleBarLayout() {

    }

    /**
     * Sets up the progress header: the phone step is drawn as done, the data step as in progress,
     * and the connecting line is tinted with the given colour.
     */
    @Override
    public void initView() {
        ivFront.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivHandheld.setOnClickListener(this);
        next.setOnClickListener(this);
        authenticationPhone.setImageResource(R.mipmap.authentication_done);
        authenticationData.setImageResource(R.mipmap.authentication_data_processing);
        authenticationLine.setBackgroundColor(Color.parseColor("#ff2f85fd"));
    }

    @Override
    public void dealLogicAfterInitView() {
        // The next button is enabled only when both text fields are non-blank after trimming and
        // all three slots hold a non-empty value; the Alipay fields play no part. For example,
        // clearing the name disables the button even when every photo is uploaded.
        realName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!idNumber.getText().toString().trim().isEmpty() && !s.toString().trim().isEmpty()
                        && !frontUri.isEmpty() && !backUri.isEmpty() && !handheldUri.isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_enable);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_disable);
                    next.setClickable(false);
                }
            }
        });

        // Same check as the name watcher with the two roles swapped: here s is the ID number and
        // realName is read from its view.
        idNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!realName.getText().toString().trim().isEmpty() && !s.toString().trim().isEmpty()
                        && !frontUri.isEmpty() && !backUri.isEmpty() && !handheldUri.isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_enable);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_disable);
                    next.setClickable(false);
                }
            }
        });
    }

    /**
     * Drops the dialog, the camera Uri, the upload list and the slot values when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog = null;
        uri = null;
        currentChoice = 0;
        frontUri = null;
        backUri = null;
        handheldUri = null;
        if (mData != null) {
            mData.clear();
            mData = null;
        }
    }

    /**
     * Each photo slot records its number in currentChoice before the dialog opens, so the later
     * steps know which slot to fill; the next button runs checkSecond.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_front:
                currentChoice = 1;
                showDialog();
                break;
            case R.id.iv_back:
                currentChoice = 2;
                showDialog();
                break;
            case R.id.iv_handheld:
                currentChoice = 3;
                showDialog();
                break;
            case R.id.next:
                checkSecond();
                break;
            default:
                break;
        }
    }

    //上传图片dialog
    private void showDialog() {
        // A new bottom dialog is built on every tap. Its title names the slot in currentChoice,
        // and any other value gets a generic title.
        dialog = new Dialog(this, R.style.BottomDialogStyle);
        View inflate = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView title = inflate.findViewById(R.id.take_title);
        if (currentChoice == 1) {
            title.setText("上传身份证正面");
        } else if (currentChoice == 2) {
            title.setText("上传身份证反面");
        } else if (currentChoice == 3) {
            title.setText("上传手持身份证");
        } else {
            title.setText("上传身份证照片");
        }
        Button cancel = inflate.findViewById(R.id.cancel_bt);
        Button takePhoto = inflate.findViewById(R.id.take_photo);
        Button takePicture = inflate.findViewById(R.id.take_picture);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        // 获取屏幕尺寸
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        // 设置高度
        inflate.setMinimumHeight((int) (screenHeight * 0.23f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidthPx = dm.widthPixels;
        // 设置宽度
        lp.width = screenWidthPx;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        // 关闭点击事件
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // 拍照点击事件
        takePhoto.setOnClickListener(v -> {
            // 动态权限请求成功回调函数里执行拍照操作
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // The camera is not opened here. The permission is requested, and the capture
                // starts only from onRequestPermissionsResult once CAMERA is granted.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        RESULT_CODE_START_CAMERA);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        RESULT_CODE_START_CAMERA);
            }
            // The dialog closes at once, before the permission answer arrives.
            dialog.dismiss();
        });
        // 相册点击事件
        takePicture.setOnClickListener(v -> {
            // 动态权限请求成功回调函数里执行相册操作
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The gallery follows the same pattern: the picker opens from
                // onRequestPermissionsResult after WRITE_EXTERNAL_STORAGE is granted.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        RESULT_CODE_START_LOCAL);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        RESULT_CODE_START_LOCAL);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RESULT_CODE_START_CAMERA: {
                // The platform delivers an empty grantResults array when the request is
                // interrupted, and that case counts as a denial.
                boolean flag = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (flag) {
                    // Keeps the Uri the camera writes to, because the camera's result intent is
                    // not used to find the file; onActivityResult reads this field under request
                    // code 100.
                    uri = PhotoCaptureUtil.photoCapture(this, 100);
                } else {
                    showToast("请开启应用拍照权限");
                }
                break;
            }
            case RESULT_CODE_START_LOCAL: {
                boolean flag = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (flag) {
                    // Opens the gallery under request code 101; the chosen image comes back in the
                    // result intent.
                    PhotoCaptureUtil.photoLocation(this, 101);
                } else {
                    showToast("请开启本地文件读取权限");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other result that is not OK, leaves every slot and the button
        // untouched.
        if (resultCode == RESULT_OK) {
            String picPath = null;
            switch (requestCode) {
                case 100:
                    if (resultCode == RESULT_OK) {
                        // On Android N and later, the path is resolved from the stored Uri through
                        // PhotoCaptureUtil; on earlier versions, the Uri's own path component is
                        // used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            picPath = PhotoCaptureUtil.getFilePathFromURI(this, uri);
                        } else {
                            picPath = uri.getPath();
                        }
                    }
                    break;
                case 101:
                    if (data != null) {
                        // For the gallery, the path comes from the returned intent; a null intent
                        // leaves picPath null.
                        picPath = PhotoCaptureUtil.getImagePash(data, this);
                    }
                    break;
            }
            // No path means nothing was picked or it could not be resolved, so the slot keeps its
            // previous value.
            if (picPath == null) {
                return;
            }

            // 将原图重新保存一份, 使用保存后的路径
            try (FileInputStream in = new FileInputStream(picPath)) {
                // The image is decoded and written again through saveImage, and the new file's
                // path replaces the original. If reading or saving throws, the exception is
                // printed and the original path is used instead.
                Bitmap bit = BitmapFactory.decodeStream(in);
                File file = PhotoCaptureUtil.saveImage(bit, false);
                picPath = file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (currentChoice == 1) {
                frontUri = picPath;
                // The thumbnail is scaled to the view's current size in pixels, so the view has to
                // be laid out by the time a result arrives.
                ivFront.setImageBitmap(PhotoCaptureUtil.getImageThumbnail(picPath, ivFront.getWidth(), ivFront.getHeight()));
                // The button state is recomputed with the new local path in place, before
                // uploadPicture empties this slot again.
                if (!realName.getText().toString().trim().isEmpty() && !idNumber.getText().toString().trim().isEmpty() &&
                        !frontUri.isEmpty() && !backUri.isEmpty() && !handheldUri.isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_click);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_unclick);
                    next.setClickable(false);
                }
                // The slot's final value is set by the upload callback, not here.
                uploadPicture(frontUri);
            } else if (currentChoice == 2) {
                backUri = picPath;
                ivBack.setImageBitmap(PhotoCaptureUtil.getImageThumbnail(picPath, ivBack.getWidth(), ivBack.getHeight()));
                if (!realName.getText().toString().trim().isEmpty() && !backUri.isEmpty() &&
                        !idNumber.getText().toString().trim().isEmpty() && !frontUri.isEmpty() && !handheldUri.isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_click);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_unclick);
                    next.setClickable(false);
                }
                uploadPicture(backUri);
            } else if (currentChoice == 3) {
                handheldUri = picPath;
                ivHandheld.setImageBitmap(PhotoCaptureUtil.getImageThumbnail(picPath, ivHandheld.getWidth(), ivHandheld.getHeight()));
                if (!realName.getText().toString().trim().isEmpty() && !backUri.isEmpty() &&
                        !idNumber.getText().toString().trim().isEmpty() && !frontUri.isEmpty() && !handheldUri.isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_click);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_unclick);
                    next.setClickable(false);
                }
                uploadPicture(handheldUri);
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadPicture(String path) {
        // 上传完成前先清空当前选项的图片地址
        if (currentChoice == 1) {
            // Emptying the slot first makes it count as unfilled until the server URL arrives. A
            // text edit during the upload therefore disables the next button.
            frontUri = "";
        } else if (currentChoice == 2) {
            backUri = "";
        } else if (currentChoice == 3) {
            handheldUri = "";
        }
        showProgressDialog();
        // mData is null after onDestroy, so it is recreated when needed; otherwise the previous
        // path is cleared so that each upload carries exactly one file.
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        mData.add(path);
        // Multipart upload tagged with uploadType IDCARD. Both callbacks act on the slot that
        // currentChoice names when they fire, not the slot that was current when the upload began.
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/app/upload/file"))
                .addParam("uploadType", "IDCARD")
                .addUploadFiles(mData)
                .build()
                .uploadFiles(new ICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        printLog("uploadPicture() onSuccess()");
                        dismissProgressDialog();
                        // The raw response is parsed as JSON. Success requires a code field equal
                        // to the string "0"; anything else, including a missing code, is handled
                        // as a failed upload.
                        JSONObject jsonObject = JSONObject.parseObject(data.toString());
                        //判断判空和code的值，只有不为空值和为0才能说图片上传到图片服务器成功
                        if (jsonObject != null && jsonObject.getString("code") != null
                                && jsonObject.getString("code").equals("0")) {
                            showToast("图片上传成功");
                            // The first entry of the data array becomes the slot's stored image
                            // URL, and an empty entry resets the slot through showPicture.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (currentChoice == 1) {
                                frontUri = jsonArray.getString(0);
                                if (TextUtils.isEmpty(frontUri)) {
                                    showPicture();
                                }
                            } else if (currentChoice == 2) {
                                backUri = jsonArray.getString(0);
                                if (TextUtils.isEmpty(backUri)) {
                                    showPicture();
                                }
                            } else if (currentChoice == 3) {
                                handheldUri = jsonArray.getString(0);
                                if (TextUtils.isEmpty(handheldUri)) {
                                    showPicture();
                                }
                            }
                        } else {
                            showPicture();
                        }
                    }

                    // A transport or server error shows a toast and resets the slot the same way
                    // as a rejected response.
                    @Override
                    public void onFail(int errCode, String message) {
                        printLog("uploadPicture() errorCode = " + errCode + ", errorMsg = " + message);
                        dismissProgressDialog();
                        showToast("图片上传失败");
                        showPicture();
                    }
                });
    }

    /**
     * Clears the current slot's value so the form treats it as not uploaded, then reloads that
     * slot's image view through loadNetImage.
     */
    private void showPicture() {
        if (currentChoice == 1) {
            frontUri = "";
            loadNetImage(ivFront);
        } else if (currentChoice == 2) {
            backUri = "";
            loadNetImage(ivBack);
        } else if (currentChoice == 3) {
            handheldUri = "";
            loadNetImage(ivHandheld);
        }
    }

    private void loadNetImage(ImageView imageView) {
        String url = "";
        ImageLoader.loadNetImage(this,
                url,
                imageView);
    }

    private void checkSecond() {
        // Accepts an 18-character ID number after trimming: a non-zero digit and five more digits,
        // a year starting with 18, 19, 2 or 3, a month from 01 to 12, a day field, three digits,
        // and a final digit or X in either case. Any other length fails before a request is sent.
        String regex = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
        Pattern idNumPattern = Pattern.compile(regex);
        Matcher m = idNumPattern.matcher(idNumber.getText().toString().trim());
        if (!m.matches()) {
            ToastUtils.showToast(this, "请输入正确的身份证号码!");
            return;
        }
        showProgressDialog();
        // Posts the trimmed text fields, the three slot values as image URLs and the logged-in
        // uid. The progress dialog is dismissed in both callbacks.
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/apply/checkSecond"))
                .addParam("idNumber", idNumber.getText().toString().trim())
                .addParam("frontImageUrl", frontUri)
                .addParam("backImageUrl", backUri)
                .addParam("handImageUrl", handheldUri)
                .addParam("realName", realName.getText().toString().trim())
                .addParam("alipayAccount", alipay.getText().toString().trim())
                .addParam("alipayRealName", alipay_name.getText().toString().trim())
                .addParam("uid", AccountManager.getInstance().getUid())
                .build()
                .postAsync(new ICallback<AnchorStatusResponse>() {
                    @Override
                    public void onSuccess(AnchorStatusResponse data) {
                        printLog("checkSecond() onSuccess()");
                        dismissProgressDialog();
                        // 根据返回的code和step判断认证是否通过
                        if (data.code == Constants.CODE_OK) {
                            // A success code with a null data object ends without a toast or
                            // navigation.
                            if (data.data != null) {
                                // Only step "3" counts as passed; any other step shows the failure
                                // toast and keeps the user on this form.
                                if (data.data.step.equals("3")) {
                                    // The Alipay name from the form is saved and the binding
                                    // status is set to BIND before leaving, so later screens can
                                    // read both from AccountManager.
                                    AccountManager.getInstance().setZfbName(alipay_name.getText().toString().trim());
                                    AccountManager.getInstance().setZfbBindStatus("BIND");
                                    // Opens the next step and finishes this activity, so back
                                    // navigation does not return to the form.
                                    openActivity(AuthenticationIntroduceActivity.class);
                                    AuthenticationDataActivity.this.finish();
                                } else {
                                    toastFailure();
                                }
                            }
                        } else {
                            // 非0的状态码都表示申请失败
                            toastFailure();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String message) {
                        printLog("checkSecond() errorCode = " + errCode + ", errorMsg = " + message);
                        dismissProgressDialog();
                        toastFailure();
                    }
                });
    }

    private void toastFailure() {
        showToast("身份证验证失败, 请重新认证");
    }

    private void printLog(String log) {
    }
}
