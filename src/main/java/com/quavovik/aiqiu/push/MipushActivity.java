/*
 * Handles a click on a push notification. It reads the JSON "body" extra into a PushResponse, and
 * if that has no extra it takes one from the nested body.custom string. It then opens MainActivity
 * with the result as "bean" and closes itself.
 */
package com.quavovik.aiqiu.push;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.utils.JsonUtil;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.push.bean.PushResponse;
import com.umeng.message.UmengNotifyClickActivity;

public class MipushActivity extends UmengNotifyClickActivity {
    private static final String TAG = MipushActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        if (body != null) {
            PushResponse pushResponse = JsonUtil.parseObject(body, PushResponse.class);
            // Some payloads have no extra object but carry it as a JSON string under body.custom,
            // so the raw body is parsed a second time and that string is parsed into CustomExtra.
            if (pushResponse.extra == null) {
                JSONObject bodyJson = JSONObject.parseObject(body).getJSONObject("body");
                if (bodyJson != null) {
                    String custom = bodyJson.getString("custom");
                    if (custom != null) {
                        printLog("custom: " + custom);
                        pushResponse.extra = JSON.parseObject(custom, PushResponse.CustomExtra.class);
                    }
                }
            }
            printLog("Mipus: " + pushResponse.toString());
            Intent target = new Intent(this, MainActivity.class);
            // putExtra only accepts the bean if PushResponse is Serializable or Parcelable.
            target.putExtra("bean", pushResponse);
            startActivity(target);
            finish();
        } else {
            // With no body MainActivity still opens, but with no "bean" extra, so the receiver
            // must handle that extra being absent.
            Intent target = new Intent(this, MainActivity.class);
            startActivity(target);
            finish();
        }
    }

    private void printLog(String text) {
    }
}
