package com.quavovik.aiqiu.throwing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.utils.ScreenUtil;
import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.quavovik.aiqiu.SoftApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏（乐播 Lelink SDK）：初始化、搜索设备并选择投屏、停止投屏
 */
public class ThrowingManage {

    private static final String LELINK_APP_ID = "YOUR_LELINK_APP_ID";
    private static final String LELINK_APP_SECRET = "YOUR_LELINK_APP_SECRET";

    private static ThrowingManage mInstance;
    private boolean isBind;

    public static ThrowingManage getInstance() {
        if (mInstance == null) {
            mInstance = new ThrowingManage();
        }
        return mInstance;
    }

    /**
     * 初始化投屏sdk
     */
    public void initThrowing() {
        initThrowing(null);
    }

    private void initThrowing(final Runnable afterBind) {
        LelinkSourceSDK.getInstance().bindSdk(SoftApplication.mContext, LELINK_APP_ID, LELINK_APP_SECRET,
                new IBindSdkListener() {
                    @Override
                    public void onBindCallback(boolean success) {
                        isBind = success;
                        if (afterBind != null) {
                            afterBind.run();
                        }
                    }
                });
    }

    /**
     * 弹出设备选择框，选中设备后投屏播放 url
     */
    public void ThrowingShow(final Activity activity, final String url) {
        int padding = ScreenUtil.dip2px(activity, 16);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);
        final TextView status = new TextView(activity);
        status.setText("正在搜索投屏设备...");
        content.addView(status);
        final ListView listView = new ListView(activity);
        content.addView(listView);

        final List<LelinkServiceInfo> devices = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("选择投屏设备")
                .setView(content)
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                LelinkSourceSDK.getInstance().stopBrowse();
                LelinkSourceSDK.getInstance().setBrowseResultListener(null);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LelinkSourceSDK.getInstance().connect(devices.get(position));
                LelinkSourceSDK.getInstance().startPlayMedia(url, LelinkSourceSDK.MEDIA_TYPE_VIDEO, false);
                dialog.dismiss();
            }
        });

        LelinkSourceSDK.getInstance().setBrowseResultListener(new IBrowseListener() {
            @Override
            public void onBrowse(final int resultCode, final List<LelinkServiceInfo> list) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        devices.clear();
                        adapter.clear();
                        if (resultCode != IBrowseListener.BROWSE_SUCCESS) {
                            status.setText("投屏服务初始化失败");
                            return;
                        }
                        for (LelinkServiceInfo info : list) {
                            devices.add(info);
                            adapter.add(info.getName());
                        }
                        status.setText(devices.isEmpty() ? "未发现可投屏设备，请确认电视与手机连接同一WiFi" : "请选择投屏设备");
                    }
                });
            }
        });
        dialog.show();
        if (isBind) {
            LelinkSourceSDK.getInstance().startBrowse();
        } else {
            // 首次进入时可能未初始化，先初始化再搜索
            initThrowing(new Runnable() {
                @Override
                public void run() {
                    LelinkSourceSDK.getInstance().startBrowse();
                }
            });
        }
    }

    /**
     * 停止投屏
     */
    public void LelinkSourceSDKStopPlay() {
        LelinkSourceSDK.getInstance().stopPlay();
    }
}
