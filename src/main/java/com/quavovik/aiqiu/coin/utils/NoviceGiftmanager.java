package com.quavovik.aiqiu.coin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.coin.bean.CoinMallResponse;
import com.quavovik.aiqiu.coin.mvp.CoinMallContract;
import com.quavovik.aiqiu.coin.mvp.CoinMallPresenter;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手礼包：注册、登录任务的提示与自动领取
 */
public class NoviceGiftmanager implements CoinMallContract.ICoinMallView {
    /*** 注册任务 */
    public static final String REGISTER_TASK = "Register";
    /*** 登录任务 */
    public static final String LOGIN_TASK = "Login";

    private static NoviceGiftmanager mInstance;

    private final CoinMallPresenter presenter;
    /*** 本次启动是否已拉取过任务列表 */
    private boolean isMallTask = false;
    /*** 未登录时看到了注册礼包，登录后需要领取 */
    private boolean registerOpenLogin = false;
    /*** 未登录时看到了登录礼包，登录后需要领取 */
    private boolean loginOpenLogin = false;
    /*** 本次启动是否已弹出过新手礼包 */
    private boolean isGiftShown = false;
    /*** 正在请求的任务 */
    private final List<String> pendingTasks = new ArrayList<>();
    /*** 正在领取的任务奖励 */
    private String receiveNum;
    private CoinMallResponse.CoinMall.TaskItem registerItem;
    private Dialog giftDialog;

    private NoviceGiftmanager() {
        presenter = new CoinMallPresenter(this);
    }

    public static NoviceGiftmanager getInstance() {
        if (mInstance == null) {
            mInstance = new NoviceGiftmanager();
        }
        return mInstance;
    }

    public boolean isMallTask() {
        return isMallTask;
    }

    public boolean isRegisterOpenLogin() {
        return registerOpenLogin;
    }

    public boolean isLoginOpenLogin() {
        return loginOpenLogin;
    }

    /**
     * 重置本次启动的状态（启动、退出登录）
     */
    public void resetEnvVariable() {
        isMallTask = false;
        registerOpenLogin = false;
        loginOpenLogin = false;
        isGiftShown = false;
        pendingTasks.clear();
        receiveNum = null;
        registerItem = null;
        dismissDialog();
    }

    /**
     * 拉取任务列表，处理指定的新手任务
     *
     * @param task REGISTER_TASK 或 LOGIN_TASK
     */
    public void getCoinMallList(String task) {
        if (!pendingTasks.contains(task)) {
            pendingTasks.add(task);
        }
        presenter.getCoinMallList();
    }

    @Override
    public void getCoinMallList(List<CoinMallResponse.CoinMall.Everyday> everydayTasks, List<CoinMallResponse.CoinMall.Guide> guideTasks,
                                List<String> data, String banner, String bullet) {
        List<String> tasks = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        if (everydayTasks == null && guideTasks == null) {
            return;
        }
        isMallTask = true;
        List<CoinMallResponse.CoinMall.TaskItem> all = new ArrayList<>();
        if (guideTasks != null) {
            all.addAll(guideTasks);
        }
        if (everydayTasks != null) {
            all.addAll(everydayTasks);
        }
        registerItem = findTask(all, REGISTER_TASK);
        boolean isLogin = AccountManager.getInstance().isLogin();
        for (String task : tasks) {
            CoinMallResponse.CoinMall.TaskItem item = findTask(all, task);
            if (item == null) {
                continue;
            }
            if (!isLogin) {
                // 未登录：记下来，登录后领取
                if (REGISTER_TASK.equals(task)) {
                    registerOpenLogin = true;
                    if (!isGiftShown) {
                        showNoviceGiftDialog(0);
                    }
                } else if (LOGIN_TASK.equals(task)) {
                    loginOpenLogin = true;
                }
            } else {
                if (REGISTER_TASK.equals(task)) {
                    registerOpenLogin = false;
                } else if (LOGIN_TASK.equals(task)) {
                    loginOpenLogin = false;
                }
                if (item.record != null && item.record.finished && !item.record.draw) {
                    if (receiveNum != null) {//正在领取别的任务，领取结束后再处理
                        pendingTasks.add(task);
                        continue;
                    }
                    receiveNum = item.task.num;
                    presenter.setReceive(item.task.task);
                }
            }
        }
    }

    @Override
    public void setReceive(int code, String message) {
        String num = receiveNum;
        receiveNum = null;
        if (!pendingTasks.isEmpty()) {
            presenter.getCoinMallList();
        }
        if (code != Constants.CODE_OK) {
            return;
        }
        AccountManager.getInstance().getUserInfo();
        Activity top = ActivityUtils.getTopActivity();
        if (top != null && !top.isFinishing() && !TextUtils.isEmpty(num)) {
            AlertDialogUtils.showToastDilaog(top, SoftApplication.mContext.getString(R.string.coin_receive_success, num));
        }
    }

    /**
     * 新手礼包弹窗
     *
     * @param showTime 弹窗自动关闭的时间（毫秒），0 表示不自动关闭
     */
    public void showNoviceGiftDialog(long showTime) {
        final Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        isGiftShown = true;
        final Dialog dialog = new Dialog(activity, R.style.BottomDialogStyle);
        dialog.setContentView(R.layout.dialog_novice_gift);
        TextView tvNumber = dialog.findViewById(R.id.tv_novice_gift_number);
        TextView tvReceive = dialog.findViewById(R.id.tv_novice_gift_receive);
        View imgClose = dialog.findViewById(R.id.img_novice_gift_close);
        String num = registerItem != null && registerItem.task != null ? registerItem.task.num : null;
        tvNumber.setText(SoftApplication.mContext.getString(R.string.novice_gift_number, TextUtils.isEmpty(num) ? "0" : num));
        tvReceive.setOnClickListener(v -> {
            dialog.dismiss();
            if (!AccountManager.getInstance().isLogin()) {
                registerOpenLogin = true;
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                getCoinMallList(REGISTER_TASK);
            }
        });
        imgClose.setOnClickListener(v -> dialog.dismiss());
        giftDialog = dialog;
        dialog.show();
        if (showTime > 0) {
            SoftApplication.instance.postDelayed(() -> {
                if (dialog.isShowing() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }, showTime);
        }
    }

    private void dismissDialog() {
        try {
            if (giftDialog != null && giftDialog.isShowing()) {
                giftDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        giftDialog = null;
    }

    private CoinMallResponse.CoinMall.TaskItem findTask(List<CoinMallResponse.CoinMall.TaskItem> all, String task) {
        for (CoinMallResponse.CoinMall.TaskItem item : all) {
            if (item != null && item.task != null && TextUtils.equals(task, item.task.task)) {
                return item;
            }
        }
        return null;
    }
}
