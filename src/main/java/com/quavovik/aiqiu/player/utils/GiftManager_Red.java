package com.quavovik.aiqiu.player.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.pay.BuyPayActivity;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.redenvelope.RedPacketManager;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketConfig;

import java.util.List;

/**
 * 礼物面板选中红包：按红包配置选择金额、个数、开抢时间后发红包
 */
class GiftManager_Red implements RedPacketManager.OnRedPacketConfigListener {
    final GiftManager giftManager;
    final Activity context;
    final PlayChannel playChannel;

    GiftManager_Red(GiftManager giftManager, Activity context, PlayChannel playChannel) {
        this.giftManager = giftManager;
        this.context = context;
        this.playChannel = playChannel;
    }

    @Override
    public void onRedPacketConfig(RedPacketConfig.Config config) {
        if (context.isFinishing() || playChannel == null) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.BottomDialogStyle).create();
        View view = View.inflate(context, R.layout.dialog_send_red_packet, null);
        final RadioGroup fees = addOptions((RadioGroup) view.findViewById(R.id.rg_red_packet_fee), config.fees, "%s米币");
        final RadioGroup numbers = addOptions((RadioGroup) view.findViewById(R.id.rg_red_packet_number), config.numbers, "%s个");
        final RadioGroup delays = addOptions((RadioGroup) view.findViewById(R.id.rg_red_packet_delay), config.delays, "%s秒");
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_red_packet_send).setOnClickListener(v -> {
            if (!AccountManager.getInstance().isLogin()) {
                ToastUtils.showLong("请先登录");
                return;
            }
            dialog.dismiss();
            RedPacketManager.getInstance().sendRedPacket(playChannel.id, ((Number) checked(fees)).longValue(),
                    ((Number) checked(numbers)).intValue(), ((Number) checked(delays)).intValue(), (code, msg) -> {
                        if (code == 0) {
                            ToastUtils.showLong("红包已发出");
                            AccountManager.getInstance().getUserInfo();
                        } else if (code == 1001) {
                            AlertDialogUtils.showConfirmDialog(context, "提示", "当前米币不足发红包", "recharge");
                            AlertDialogUtils.getInstance().setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    context.startActivity(new Intent(context, BuyPayActivity.class));
                                }

                                @Override
                                public void onNegativeButtonClick() {
                                }
                            });
                        } else {
                            ToastUtils.showLong(TextUtils.isEmpty(msg) ? "红包发送失败" : msg);
                        }
                    });
        });
        dialog.setView(view);
        dialog.show();
    }

    /** 每个可选值一个单选按钮，默认选中第一个 */
    private RadioGroup addOptions(RadioGroup group, List<? extends Number> values, String format) {
        if (values == null) {
            return group;
        }
        for (Number value : values) {
            RadioButton button = new RadioButton(context);
            button.setText(String.format(format, value));
            button.setTag(value);
            group.addView(button);
            if (group.getChildCount() == 1) {
                group.check(button.getId());
            }
        }
        return group;
    }

    private Object checked(RadioGroup group) {
        View button = group.findViewById(group.getCheckedRadioButtonId());
        return button == null ? 0 : button.getTag();
    }
}
