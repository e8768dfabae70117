/*
 * Checks a server version endpoint and, when a newer build is offered, walks the user through
 * storage permission, an update dialog, the unknown-sources install setting and handing the URL to
 * the downloader. One shared instance keeps the most recent Context passed to getUpdateUtil in a
 * static weak reference. Every later step reads that Context back through getContext, which yields
 * null once the reference is cleared or the Activity is finishing. Callers should obtain the
 * instance with a live Activity before calling doUpdate, because the dialogs cast that Context to
 * Activity.
 */
package com.quavovik.aiqiu.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.AlertDialogUtils.OnClickListener;
import com.quavovik.aiqiu.home.bean.UpdateResponse;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.DownloadUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.ref.WeakReference;

public class UpdateUtil {

    /**
     * Created lazily on the first getUpdateUtil call and reused after that.
     */
    private static UpdateUtil updateUtil;
    /**
     * Replaced on every getUpdateUtil call, so pending callbacks use whichever Context was passed
     * last, not the one that was current when doUpdate ran.
     */
    private static WeakReference<Context> mContext;

    public static UpdateUtil getUpdateUtil(Context context) {
        mContext = new WeakReference<>(context);
        if (null == updateUtil) {
            updateUtil = new UpdateUtil();
        }
        return updateUtil;
    }

    /**
     * Returns null both when nothing was ever set and when the referent is gone, so each caller
     * must check the result before using it.
     */
    final Context getContext() {
        if (mContext == null || mContext.get() == null) {
            return null;
        }

        // A finishing Activity counts as missing, so no dialog or toast is attached to a window
        // that is going away.
        if (mContext.get() instanceof Activity && ((Activity) mContext.get()).isFinishing()) {
            return null;
        }

        return mContext.get();
    }

    /**
     * 立即更新
     *
     * @param toast 已是最新版本时是否提示
     */
    public void doUpdate(final boolean toast) {

        // Sends the platform type and the installed versionCode, and the reply decides whether to
        // prompt. The versionCode stays 0 until CommonConfig.init has run, which would make any
        // server version look newer.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.VERSION_UPDATE))
                .addParam("phoneType", "0")
                .addParam("versionCode", String.valueOf(CommonConfig.instance().getVersionCode()))
                .build()
                .getAsync(new ICallback<UpdateResponse>() {
            @Override
            public void onSuccess(UpdateResponse response) {
                // A reply without data is ignored entirely, even when its code means success.
                if (null == response.data) return;
                if (response.code == Constants.CODE_OK) {
                    //最新版本
                    if (CommonConfig.instance().getVersionCode() >= response.data.versionCode) {
                        // A local version at or above the server's, for example 12 against 12,
                        // stops here. The toast flag lets silent checks skip the message.
                        if (toast) {
                            showToast("已经是最新版本");
                        }
                        return;
                    }

                    // Only upgrade types 0 and 1 lead to a prompt, and any other type is ignored.
                    // Type 0 is also the one whose cancel button ends the process in
                    // showUpdateDialog.
                    if (response.data.upgradeType == 0 || response.data.upgradeType == 1) {
                        // The update flag is set before storage permission is requested, so the
                        // permission outcome does not affect it.
                        AccountManager.getInstance().setUpdate(true);
                        //版本需要更新
                        AndPermission.with(getContext())
                                .runtime()
                                .permission(Permission.Group.STORAGE)
                                .onGranted(data -> showUpdateDialog((Activity) getContext(), "发现新版本", response.data.content, response.data.versionName, response.data.downloadUrl, response.data.upgradeType))
                                .onDenied(data -> AlertDialogUtils.showAccountDialog((Activity) getContext(), "温馨提示", "未获取存储权限不能正常升级，请到系统权限设置页面开启", new OnClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        // Even after a denial, OK still opens the update dialog,
                                        // so the user can go on without storage permission.
                                        showUpdateDialog((Activity) getContext(), "发现新版本", response.data.content, response.data.versionName, response.data.downloadUrl, response.data.upgradeType);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }
                                })).start();
                    }
                }
            }

            // Request failures are dropped silently, with no retry and no message.
            @Override
            public void onFail(int code, String errorMessage) {

            }
        });
    }

    /**
     * Builds a bottom-style dialog from a custom layout. The type argument decides what cancel
     * means: 0 ends the process, and any other value only closes the dialog.
     */
    final void showUpdateDialog(Activity activity, String title, String content, String version, final String url, int type) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        // The dialog is shown before its view is built. The window content is replaced at the end,
        // after show() has installed the dialog's default layout, which would otherwise overwrite
        // the custom view.
        alertDialog.show();
        View view = View.inflate(activity, R.layout.layout_update_dialog, null);
        // Outside taps and the back key cannot close the dialog, so the two buttons are the only
        // ways out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        TextView dialog_cancel = view.findViewById(R.id.dialog_cancel);
        TextView dialog_confirm = view.findViewById(R.id.dialog_confirm);
        TextView version_name = view.findViewById(R.id.version_name);
        version_name.setText("v " + version);
        // Turns two-character backslash-n sequences in the server text into real line breaks, so
        // the text fix, backslash, n, new shows as two lines.
        String updateDesc = content.replace("\\n", "\n");
        dialog_title.setText(title);
        dialog_content.setText(updateDesc);
        dialog_cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (type == 0) {
                // For type 0 there is no way to keep using the installed version, because
                // declining ends the whole process.
                System.exit(0);
            }
        });
        dialog_confirm.setOnClickListener(v -> {
            // The permission is checked on every confirm tap, so after the user returns from
            // settings, a second tap goes ahead once install permission is granted.
            boolean installAllowed = installProcess();
            if (!installAllowed) {
                AlertDialogUtils.showAccountDialog((Activity) getContext(), "温馨提示", "安装应用需要打开未知来源权限，请去设置中开启权限", new OnClickListener() {
                    @Override
                    public void onOkClick() {
                        startInstallPermissionSettingActivity();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                // The update dialog stays open, so the user can tap confirm again after changing
                // the setting.
                return;
            }

            //准备apk下载器
            new DownloadUtils(getContext(), url, "收米");
            // The dialog closes only after the download object has been created with the URL.
            alertDialog.dismiss();
        });
        alertDialog.getWindow().setContentView(view);
    }

    /**
     * Android 8.0以上需要允许安装未知来源应用
     *
     * @return 是否允许安装应用
     */
    private boolean installProcess() {
        // Below Android 8.0 installing from unknown sources needs no per-app grant, so the result
        // is true. With no usable Context the check is skipped and the result is also true.
        boolean installAllowed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getContext() == null) return true;
            installAllowed = getContext().getPackageManager().canRequestPackageInstalls();
        }
        return installAllowed;
    }

    /**
     * 启动安装授权界面
     */
    final void startInstallPermissionSettingActivity() {
        // Nothing is launched without a live Context.
        if (getContext() == null) return;
        // The package URI opens the settings screen on this app's own toggle.
        Uri uri = Uri.parse("package:" + getContext().getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        getContext().startActivity(intent);
    }

    public void showToast(String str) {
        // The toast is skipped, rather than failing, when the Context is gone.
        if (getContext() != null) {
            ToastUtil.show(getContext(), str, Toast.LENGTH_LONG);
        }
    }
}
