/*
 * Shows the bottom-style dialogs of the red packet flow: a grab dialog with a start countdown, a
 * result dialog and a history list. Each method returns at once if the activity is finishing.
 * Otherwise it creates an `AlertDialog`, calls `show()` and only then puts an inflated layout on
 * the dialog's window. This order means the custom view replaces the content the dialog installs
 * when it is first shown. The grab and result buttons dismiss the dialog and hand off to
 * `RedPacketManager` with the packet id. The manager's later calls pass data into the next dialog,
 * so the three usually follow one another.
 */
package com.quavovik.aiqiu.player.redenvelope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketList;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketOpen;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketResult;
import com.quavovik.aiqiu.utils.StringConvertUtil;
import com.quavovik.aiqiu.weight.CircleProgressBar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RedPacketDialogUtils {

    /**
     * 未开抢的红包，未到开始时间时显示倒计时
     */
    public static void showRedPacketUnOpen(final Activity activity, final RedPacketList.RedPacket redPacket) {
        // No dialog is built over an activity that is closing.
        if (activity.isFinishing()) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        alertDialog.show();
        View window = View.inflate(activity, R.layout.layout_red_packet_unopen, null);
        final LinearLayout cancel = window.findViewById(R.id.cancel);
        final CircleImageView personalPortrait = window.findViewById(R.id.personal_portrait);
        final TextView tvRewardHint = window.findViewById(R.id.tv_reward_hint);
        final CircleProgressBar circleProgressBar = window.findViewById(R.id.circle_progress_bar);
        final TextView time = window.findViewById(R.id.time);
        final View tvReward = window.findViewById(R.id.tv_reward);

        tvRewardHint.setText(String.format("%s的红包", redPacket.uname));
        ImageLoader.loadNetImage(SoftApplication.mContext, redPacket.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, personalPortrait);


        // Closing this dialog by any path reloads the user's account info.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AccountManager.getInstance().getUserInfo();
            }
        });
        //抢红包
        tvReward.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // A user who is not logged in gets a login prompt over the top activity, and the
                // packet dialog stays open behind it.
                if (!AccountManager.getInstance().isLogin()) {
                    AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), "请先登录", new AlertDialogUtils.OnButtonClickListener() {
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
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // The grab request reads `packetId`, so `id` is copied into it first.
                redPacket.packetId = redPacket.id;
                RedPacketManager.getInstance().getRedpacketGrab(redPacket.packetId, redPacket.uname, redPacket.avatarUrl);
            }
        });
        cancel.setOnClickListener((v) -> {
            alertDialog.dismiss();
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

        Window win = alertDialog.getWindow();
        win.setContentView(window);
        long currentTime = System.currentTimeMillis();

        // `startTime` is compared with `currentTimeMillis`, so it is read as epoch milliseconds; a
        // start that has passed shows the grab button at once.
        if (currentTime > redPacket.startTime) {
            tvReward.setVisibility(View.VISIBLE);
            circleProgressBar.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        } else {
            tvReward.setVisibility(View.GONE);
            circleProgressBar.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
            // Whole seconds left, truncated: 5400 ms gives 5. It is a one-element array so the
            // timer lambda can change it.
            final long[] differTime = {(redPacket.startTime - currentTime) / 1000};

            // A single-thread scheduler ticks every second from the first tick at once; each tick
            // does its view work on the UI thread.
            ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
            executorService.scheduleAtFixedRate(() -> {
                activity.runOnUiThread(() -> {
                    // Stops the timer once the dialog is gone or the activity is finishing, so no
                    // further views are touched.
                    if (!alertDialog.isShowing() || activity.isFinishing()) {
                        executorService.shutdown();
                    } else if (differTime[0] == 0) {
                        tvReward.setVisibility(View.VISIBLE);
                        circleProgressBar.setVisibility(View.GONE);
                        time.setVisibility(View.GONE);
                        executorService.shutdown();
                    } else {
                        // Fills the ring over a 120-second scale: 30 s left gives 100 - 25 = 75,
                        // and 120 s left gives 0.
                        int progress = 100 - (int) (differTime[0] / 120F * 100);
                        circleProgressBar.setProgress(progress);
                        time.setText(String.format("%ds", differTime[0]));
                        // The value is shown before it is decremented, so 3 shows "3s", "2s",
                        // "1s", and the fourth tick swaps in the grab button.
                        differTime[0]--;
                    }
                });
            }, 0, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * 领取
     */
    public static void showRedPacketOpen(final Activity activity, final RedPacketOpen.RedPacket redPacket) {
        // Same finishing-activity guard as the grab dialog.
        if (activity.isFinishing()) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        alertDialog.show();
        View window = View.inflate(activity, R.layout.layout_red_packet_open, null);
        final LinearLayout cancel = window.findViewById(R.id.cancel);
        final CircleImageView personalPortrait = window.findViewById(R.id.personal_portrait);
        final TextView tvRewardHint = window.findViewById(R.id.tv_reward_hint);
        final TextView tvRewardNumber = window.findViewById(R.id.tv_reward_number);
        final View tvReward = window.findViewById(R.id.tv_reward);
        final TextView tvBtn = window.findViewById(R.id.tv_btn);
        final TextView tvRewardState = window.findViewById(R.id.tv_reward_state);

        // `first` holds the amount won as a string; `second` is an optional message shown when
        // nothing was won.
        int num = StringConvertUtil.parseStringToInteger(redPacket.first);
        tvRewardHint.setText(String.format("%s的红包", redPacket.uname));
        // A zero or negative amount is shown as 0 coins, and the state line shows `second`, or the
        // fail string when `second` is empty.
        tvRewardNumber.setText(String.format("%d米币", num > 0 ? num : 0));
        if (num <= 0) {
            tvRewardState.setText(TextUtils.isEmpty(redPacket.second) ? SoftApplication.mContext.getString(R.string.red_packet_fail) : redPacket.second);
        } else {
            tvRewardState.setText(SoftApplication.mContext.getString(R.string.red_packet_success));
        }
        ImageLoader.loadNetImage(SoftApplication.mContext, redPacket.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, personalPortrait);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Closes this dialog and asks the manager for the result of the same packet id.
        tvBtn.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                RedPacketManager.getInstance().getRedpacketGrabResult(redPacket.packetId);
            }
        });
        cancel.setOnClickListener((v) -> {
            alertDialog.dismiss();
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

        // As in the other dialogs, the layout is set on the window after `show()`.
        Window win = alertDialog.getWindow();
        win.setContentView(window);
    }

    /**
     * 历史
     */
    public static void showRedPacketHistory(final Activity activity, final RedPacketResult redPacket) {
        // Lists the grab results in `redPacket.data`, one row per grab, in a vertical list.
        if (activity.isFinishing()) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        alertDialog.show();
        View window = View.inflate(activity, R.layout.layout_red_packet_history, null);
        final RedPacketHistoryAdapter redPacketHistoryAdapter = new RedPacketHistoryAdapter(activity);
        final LinearLayout cancel = window.findViewById(R.id.cancel);
        final RecyclerView gvRedPacket = window.findViewById(R.id.gv_red_packet);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        gvRedPacket.setLayoutManager(layoutManager);
        gvRedPacket.setAdapter(redPacketHistoryAdapter);
        redPacketHistoryAdapter.bindData(true, redPacket.data);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        cancel.setOnClickListener((v) -> {
            alertDialog.dismiss();
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

        Window win = alertDialog.getWindow();
        win.setContentView(window);
    }


    /**
     * Binds one grab per row: avatar with the default head as placeholder and error image, user
     * name, and the `grab` value inserted as text into the amount label.
     */
    static class RedPacketHistoryAdapter extends BaseRecyclerAdapter<RedPacketResult.RedPacket> {
        private Context context;

        public RedPacketHistoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindHolder(BaseViewHolder viewHolder, final RedPacketResult.RedPacket data,
                                 int position) {
            final CircleImageView ivRedPacket = (CircleImageView) viewHolder.obtainView(R.id.personal_portrait);
            final TextView name = (TextView) viewHolder.obtainView(R.id.name);
            final TextView number = (TextView) viewHolder.obtainView(R.id.number);
            ImageLoader.loadNetImage(SoftApplication.mContext, data.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, ivRedPacket);
            name.setText(data.uname);
            number.setText(String.format("价值%s米币", data.grab));
        }

        @Override
        public int bindView(int viewType) {
            // Every row uses the same item layout whatever its view type.
            return R.layout.item_red_packet_history_layout;
        }
    }
}
