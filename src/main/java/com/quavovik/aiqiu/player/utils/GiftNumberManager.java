package com.quavovik.aiqiu.player.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.utils.StringConvertUtil;
import com.quavovik.aiqiu.utils.ToastUtil;

/**
 * 自定义礼物赠送数量
 */
public class GiftNumberManager {
    private static GiftNumberManager mInstance;

    public static GiftNumberManager getInstance() {
        if (mInstance == null) {
            mInstance = new GiftNumberManager();
        }
        return mInstance;
    }

    public void GiftNumberShow(Activity activity, String giftImageUrl, final GiftNumberCallBack callBack) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        View view = View.inflate(activity, R.layout.dialog_gift_number, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_gift_number);
        final EditText number = (EditText) view.findViewById(R.id.et_gift_number);
        TextView ok = (TextView) view.findViewById(R.id.tv_gift_number_ok);
        ImageLoader.loadNetImage(activity, giftImageUrl, img);
        ok.setOnClickListener(v -> {
            int n = StringConvertUtil.parseStringToInteger(number.getText().toString().trim());
            if (n <= 0) {
                ToastUtil.showShort(activity, "请输入赠送数量");
                return;
            }
            dialog.dismiss();
            if (callBack != null) callBack.GiftNumber(n);
        });
        dialog.setView(view);
        dialog.show();
    }

    public interface GiftNumberCallBack {
        void GiftNumber(int number);
    }
}
