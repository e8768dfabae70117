/*
 * Shows a bottom dialog for reporting a channel or a user, lets the user pick one of six reasons
 * and an optional screenshot, and posts the report. One shared instance keeps the dialog's image
 * view, the chosen reason and the uploaded screenshot URL between callbacks. The screenshot flow
 * needs the host activity to forward two results in order. The image tap requests storage
 * permission, onRequestPermissionsResult opens the gallery, and onActivityResult re-saves and
 * uploads the chosen picture. The upload's URL lands in reportUri, which the submit button reads.
 */
package com.quavovik.aiqiu.report;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.recyclerview.SpaceItemDecoration;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.PhotoCaptureUtil;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.report.adapter.ReportAdapter;
import com.quavovik.aiqiu.report.bean.ReportResponse;
import com.quavovik.aiqiu.utils.HtmlLabelUtil;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 举报单例类
 */
public class ReportManager {
    /**
     * Request code for the storage permission; onRequestPermissionsResult ignores every other
     * code.
     */
    public static final int RESULT_CODE_STARTLOCAL = 2; //启动本地相册
    /**
     * Reassigned by each reportShow, so an upload that finishes after a newer dialog opens shows
     * its image in the newer dialog.
     */
    private CircleImageView img_report;
    private int selectIndex = 0;
    /**
     * URL returned by the upload, sent as screenShotUrl; stays empty until an upload succeeds.
     */
    private String reportUri = "";
    /**
     * Reason id sent as reportReason; it always matches the item at selectIndex.
     */
    private String chooseId;

    private static ReportManager mInstance;

    /**
     * Created lazily on first use, so all dialogs share the fields above.
     */
    public static ReportManager getInstance() {
        if (mInstance == null) {
            mInstance = new ReportManager();
        }
        return mInstance;
    }

    /**
     * 举报展示弹窗
     */
    public void reportShow(final Context context, final String type, final String name, final String id) {
        // A logged-out user only gets a prompt whose positive button opens LoginActivity, and no
        // report dialog is built.
        if (!AccountManager.getInstance().isLogin()) {
            AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), "请先登录",  new AlertDialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        ActivityUtils.startActivity(LoginActivity.class);
                    }
                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
            return;
        }
        // Reset so that a screenshot or selection from an earlier dialog is not carried into this
        // one.
        reportUri = "";
        selectIndex = 0;
        View dialog_report = View.inflate(context, R.layout.dialog_report_layout, null);
        final Dialog reportDialog = new Dialog(context, R.style.BottomDialogStyle);
        reportDialog.setContentView(dialog_report);
        // The window is pinned to the bottom, widened to the full display width and given the
        // slide animation before the dialog is shown.
        WindowManager.LayoutParams params = reportDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        WindowManager windowManager = reportDialog.getWindow().getWindowManager();
        params.width = windowManager.getDefaultDisplay().getWidth();
        params.windowAnimations = R.style.dialog_animation;
        reportDialog.getWindow().setAttributes(params);
        // Taps outside do not close the dialog, so it closes only on a successful submit or a back
        // press.
        reportDialog.setCanceledOnTouchOutside(false);
        reportDialog.show();
        RelativeLayout report_dialog_bc = dialog_report.findViewById(R.id.report_dialog_bc);
        TextView tv_report_title = dialog_report.findViewById(R.id.tv_report_title);
        TextView tv_report_name = dialog_report.findViewById(R.id.tv_report_name);
        TextView tv_report_id = dialog_report.findViewById(R.id.tv_report_id);
        RecyclerView gv_report = dialog_report.findViewById(R.id.gv_report);
        final EditText ed_report_content = dialog_report.findViewById(R.id.ed_report_content);
        img_report = dialog_report.findViewById(R.id.img_report);
        TextView tv_report_btn = dialog_report.findViewById(R.id.tv_report_btn);
        tv_report_title.setText(HtmlLabelUtil.fromHtml(("举报<font color='#E85A3E'>" + type + "</font>:").trim()));
        tv_report_name.setText(name);
        // The "主播" type labels the id as a room number; any other type labels it as a UID.
        tv_report_id.setText(TextUtils.equals(type, "主播") ? String.format("（房间号:%s）", id) : String.format("（UID:%s）", id));
        final ReportAdapter adapter = new ReportAdapter(context);
        // Both the grid and its spacing decoration use 3 columns, so change them together.
        gv_report.setLayoutManager(new GridLayoutManager(context, 3));
        gv_report.addItemDecoration(new SpaceItemDecoration(context, R.dimen.margin_with1, R.dimen.margin_with12, 3));
        gv_report.setAdapter(adapter);
        // Each id stays the same for both types and only its label changes. For example, the
        // server gets QIN_QUAN for the first item whichever label was shown.
        final List<ReportResponse.Report> data = new ArrayList<>();
        ReportResponse.Report report1 = new ReportResponse.Report();
        report1.id = "QIN_QUAN";
        report1.title = TextUtils.equals(type, "主播") ? "直播内容侵权" : "低俗色情";
        data.add(report1);
        ReportResponse.Report report2 = new ReportResponse.Report();
        report2.id = "SE_QIN_DI_SHU";
        report2.title = TextUtils.equals(type, "主播") ? "色情低俗" : "违法违规";
        data.add(report2);
        ReportResponse.Report report3 = new ReportResponse.Report();
        report3.id = "MAN_MA";
        report3.title = TextUtils.equals(type, "主播") ? "持续谩骂" : "线下导流";
        data.add(report3);
        ReportResponse.Report report4 = new ReportResponse.Report();
        report4.id = "DAO_BO";
        report4.title = TextUtils.equals(type, "主播") ? "盗播" : "涉嫌欺诈";
        data.add(report4);
        ReportResponse.Report report5 = new ReportResponse.Report();
        report5.id = "QI_ZHA";
        report5.title = TextUtils.equals(type, "主播") ? "欺诈用户" : "辱骂我或他人";
        data.add(report5);
        ReportResponse.Report report6 = new ReportResponse.Report();
        report6.id = "OTHER";
        report6.title = "其他违规行为";
        data.add(report6);
        adapter.setData(data);
        adapter.setSelectIndex(selectIndex);
        adapter.notifyDataSetChanged();
        // Preselects the first reason, so submitting without a tap sends QIN_QUAN.
        chooseId = data.get(selectIndex).id;
        // The empty listener makes the background clickable, so taps on it are consumed there and
        // do nothing.
        report_dialog_bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        adapter.setOnitemClickLintener(new ReportAdapter.OnitemClick() {
            @Override
            public void onItemClick(int position) {
                // selectIndex and chooseId are updated together, then the adapter redraws to move
                // the highlight.
                selectIndex = position;
                chooseId = data.get(position).id;
                adapter.setSelectIndex(selectIndex);
                adapter.notifyDataSetChanged();
            }
        });
        img_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // The cast requires the context to be an Activity. The answer arrives in that
                    // activity's onRequestPermissionsResult, which must pass it to this manager's
                    // method.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RESULT_CODE_STARTLOCAL);
                } else {
                    String[] mPermissionList = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    ActivityCompat.requestPermissions((Activity) context, mPermissionList, RESULT_CODE_STARTLOCAL);
                }
            }
        });
        tv_report_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parameters are read at tap time. If the upload has not finished, screenShotUrl
                // goes out as an empty string.
                ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/report"))
                        .addParam("reportedId", id)//被举报者Id（房间ID）
                        .addParam("reportedName", name)//被举报者名字
                        .addParam("reportType", TextUtils.equals(type, "主播") ? "CHANNEL" : "USER")//举报类型：USER/CHANNEL
                        .addParam("screenShotUrl", reportUri)//上传截图
                        .addParam("reportReason", chooseId)//举报理由：QIN_QUAN/SE_QIN_DI_SHU/MAN_MA/DAO_BO/QI_ZHA/OTHER
                        .addParam("reportDesc", ed_report_content.getText().toString().trim())//举报描述
                        .build()
                        .postAsync(new ICallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse data) {
                                // The dialog closes only when the code is CODE_OK. A server error
                                // shows the server's message and leaves the dialog open for
                                // another try.
                                if (data != null){
                                    if (data.code == Constants.CODE_OK) {
                                        showToast("举报成功");
                                        reportDialog.dismiss();
                                    } else {
                                        showToast(data.msg);
                                    }
                                }else {
                                    showToast("举报失败，稍后重试");
                                }
                            }
                            @Override
                            public void onFail(int errCode, String errMsg) {
                                // A network failure also leaves the dialog open with its input
                                // intact.
                                showToast("举报失败，稍后重试");
                            }
                        });
            }
        });
    }

    /**
     * 举报图片
     */
    private void setImgReport(String headUrl) {
        // The application context is used for loading. An empty URL is passed on failure to reset
        // the image view.
        ImageLoader.loadNetImage(SoftApplication.mContext, headUrl, img_report);
    }

    /**
     * 上传图片
     */
    private void uploadPicture(String imgPath){
        // The upload call takes a list, so the single path is wrapped in one.
        List<String> path = new ArrayList<>();
        path.add(imgPath);
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/app/upload/file"))
                .addParam("uploadType", "OPERATION")
                .addUploadFiles(path)
                .build()
                .uploadFiles(new ICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The raw response is parsed here by hand. For {"code":"0","data":["u"]},
                        // reportUri becomes "u" and the image is shown.
                        JSONObject dataObj = JSONObject.parseObject(data.toString());
                        // A missing body or code counts as failure; the image is reset, but any
                        // earlier reportUri is kept.
                        if (dataObj == null || dataObj.getString("code") == null) {
                            showToast("图片选择失败");
                            setImgReport("");
                            return;
                        }
                        if (dataObj.getString("code").equals("0")) {
                            JSONArray jsonArray = dataObj.getJSONArray("data");
                            // Only the first element of the data array is used as the screenshot
                            // URL.
                            reportUri = jsonArray.getString(0);
                            setImgReport(reportUri);
                        } else {
                            showToast("图片选择失败");
                            setImgReport("");
                        }
                    }
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        showToast("图片选择失败");
                        setImgReport("");
                    }
                });
    }

    /**
     * Toast提示
     */
    private void showToast(String msg) {
        // Toasts go to whatever activity is on top, and are skipped if it is finishing.
        if (!ActivityUtils.getTopActivity().isFinishing())
            ToastUtil.show(ActivityUtils.getTopActivity(), msg, Toast.LENGTH_LONG);
    }

    /**
     * 本地相册的请求权限处理
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RESULT_CODE_STARTLOCAL) {// If request is cancelled, the result array is empty.
            boolean permission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permission) {
                // Request code 101 must match the case in onActivityResult, or the picked image is
                // ignored.
                PhotoCaptureUtil.photoLocation(ActivityUtils.getTopActivity(), 101);
            } else {
                showToast("请开启本地文件读取权限");
            }
        }
    }

    /**
     * 返回拍照或本地相册的图片地址
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and request codes other than 101 leave imgPath null and end here.
        if (resultCode == Activity.RESULT_OK) {
            String imgPath = null;
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        imgPath = PhotoCaptureUtil.getImagePash(data, ActivityUtils.getTopActivity());
                    }
                    break;
            }
            if (null == imgPath)
                return;
            String localPath = "";
            // The picked file is decoded and saved again through PhotoCaptureUtil, and the copy is
            // what gets uploaded. The stream is closed automatically.
            try (FileInputStream in = new FileInputStream(imgPath)) {
                Bitmap bm = BitmapFactory.decodeStream(in);
                localPath = PhotoCaptureUtil.saveImage(bm, false).getPath();
            } catch (Exception e) {
                // Any failure to open, decode or save leaves localPath empty, which the check
                // below turns into a toast.
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(localPath)) {
                showToast("选择图片失败");
                return;
            }
            // Runs only for a non-empty saved copy; its result updates reportUri and the dialog's
            // image.
            uploadPicture(localPath);
        }
    }
}
