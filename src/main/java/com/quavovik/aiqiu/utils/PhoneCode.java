/*
 * Watches SMS content changes. On each change other than the raw SMS URI, it reads the newest
 * inbox message. When that message's body starts with a fixed prefix, every standalone six-digit
 * number in it is passed to the SmsListener. The observer does not register itself, and the inbox
 * query needs SMS read access to return rows.
 */
package com.quavovik.aiqiu.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取手机验证码短信
 */
public class PhoneCode extends ContentObserver {

    Cursor mCursor;
    private Context mContext;
    private String mPhone;
    private String code;
    SmsListener mListener;

    public PhoneCode(Context context, Handler handler, String phone, SmsListener listener) {
        super(handler);
        mContext = context;
        mPhone = phone;
        mListener = listener;
    }

    public PhoneCode(Context context, Handler handler, SmsListener listener) {
        super(handler);
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange);
        String string = uri.toString();
        Pattern pattern;
        Matcher matcher;
        // Notifications for the raw URI are skipped, and only other change URIs lead to an inbox
        // read.
        if (string.equals("content://sms/raw")) {
            return;
        }
        Uri inboxUri = Uri.parse("content://sms/inbox");
        // Sorting by date, newest first, puts moveToFirst on the latest message.
        mCursor = mContext.getContentResolver().query(inboxUri, null, null, null, "date desc");
        if (mCursor != null && mCursor.moveToFirst()) {
            String sms_body = null;
            // 收件箱中最新一条短信的来源电话号码
            String address = mCursor.getString(mCursor.getColumnIndex("address"));
            Log.e("ADDRESS", address);
            sms_body = mCursor.getString(mCursor.getColumnIndex("body"));
            if (sms_body != null && sms_body.startsWith("收米")) {
                //通过正则表达式来匹配验证码
                String rexp = "(?<![0-9])([0-9]{" + 6 + "})(?![0-9])";
                pattern = Pattern.compile(rexp);
                matcher = pattern.matcher(sms_body);
                while (matcher.find()) {
                    code = matcher.group();
                    // The listener fires once per match, so a body with two six-digit numbers
                    // calls it twice, and code ends up holding the last one.
                    if (mListener != null) mListener.onResult(code);
                }
            }
        }
        // The cursor is closed here whether or not a row was read.
        if (mCursor != null) {
            mCursor.close();
        }
    }

    public interface SmsListener {
        void onResult(String code);
    }
}
