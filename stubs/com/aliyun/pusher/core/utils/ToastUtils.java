// Stand-in for the Aliyun live pusher demo's toast helper (com.aliyun.pusher.core.utils, not a published artifact).
package com.aliyun.pusher.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
