/*
 * Holds device and build details for network requests in a lazily created singleton. init fills in
 * the installed version name and code and a device id, then builds the app's own user-agent string
 * and saves it in shared preferences. getCommonHeaders later reads that saved string back,
 * together with the system user agent and a cookie. init must therefore run before headers or
 * version checks are used; until then versionCode is 0 and curVersion is "0". The MAC address is
 * filled in separately by initMacAddress.
 */
package com.quavovik.aiqiu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.DeviceUtils;
import com.quavovik.aiqiu.SoftApplication;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonConfig {

    private String deviceID = null;
    private String macAddress = null;
    private String curVersion = "0";
    private int versionCode = 0;
    private Context mApplicationContext;
    private static CommonConfig mInstance;

    public static CommonConfig instance() {
        if (mInstance == null) {
            mInstance = new CommonConfig();
        }
        return mInstance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Only the application Context is kept, so the singleton does not hold on to an Activity.
        this.mApplicationContext = context.getApplicationContext();
        try {
            PackageInfo info = this.mApplicationContext.getPackageManager().
                    getPackageInfo(SoftApplication.mContext.getPackageName(), 0);
            curVersion = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        deviceID = CommonParams.getSysIMEI(SoftApplication.mContext);
        // Runs after deviceID is assigned, because the user agent includes getDeviceID().
        setUserAgent();
    }

    public void initMacAddress() {
        macAddress = getMacFromHardware();
    }

    public String getChannelName() {
        return ChannelUtil.getCurrentChannel(SoftApplication.mContext);
    }

    public String getDeviceID() {
        // A null or empty stored id falls back to AndroidUtilCode's generated unique id on every
        // call.
        return TextUtils.isEmpty(deviceID) ? DeviceUtils.getUniqueDeviceId() : deviceID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getVersionName() {
        return curVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    private String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, in any letter case, is considered, and the first
                // match decides the result.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // A wlan0 interface without a readable hardware address yields an empty
                    // string, not the fallback value.
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon. For example, bytes
                    // 0x1A and 0x2B give 1A:2B: before the trailing colon is removed.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no wlan0 interface exists or when the interface listing throws.
        return "02:00:00:00:00:00";
    }

    public Map<String, String> getCommonHeaders() {

        // A new map is built on each call, so the headers reflect the current cookie and the
        // stored user agent.
        Map<String, String> headers = new HashMap<>();
        headers.put("XUA", SharedPreferenceUtils.getInstance().getUser_Agent());
        headers.put("User-Agent", getSystemUserAgent());
        headers.put("Accept-Charset", "UTF-8");
        headers.put("Cookie", CookieUtils.getCookie());
        return headers;
    }

    /*
       获取系统的User-Agent
     */
    private String getSystemUserAgent() {
        String userAgent;
        // WebSettings.getDefaultUserAgent exists from API 17. Older systems, and any failure from
        // that call, use the http.agent system property instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(SoftApplication.mContext);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }

        } else {
            userAgent = System.getProperty("http.agent");
        }
        // A missing property becomes an empty string before escaping, so the header value is never
        // null.
        return getUserAgentTranscoding(userAgent == null ? "" : userAgent);
    }

    /**
     * 生成app的UserAgent（app版本、渠道名、系统版本、机型、设备ID），
     * 存入缓存，供后面接口使用
     */
    public void setUserAgent() {
        //UA信息
        StringBuilder UAbuilder = new StringBuilder();
        // The fields are comma-separated in a fixed order: a fixed app tag, version name, channel,
        // Android release, model and device id. The whole string is escaped before it is stored.
        SharedPreferenceUtils.getInstance().setUser_Agent(
                getUserAgentTranscoding(UAbuilder.delete(0, UAbuilder.length()).append("shoumi,")
                        .append(CommonParams.getAppVersionName()).append(",")
                        .append(getChannelName()).append(",")
                        .append("Android ").append(CommonParams.getRelease()).append(",")
                        .append(CommonParams.getModel()).append(",")
                        .append(getDeviceID())
                        .toString())
        );
    }

    /**
     * 转义UserAgent中汉字或不可见ASCII字符
     *
     * @param userAgent
     * @return 转义后的UserAgent
     */
    private String getUserAgentTranscoding(String userAgent) {
        StringBuffer stringBuffer = new StringBuffer();
        char tempChar;
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            tempChar = userAgent.charAt(i);
            // Printable ASCII from space (0x20) to tilde (0x7e) passes through, keeping header
            // values to that range. Anything else, including control and CJK characters, is
            // written as a backslash, the letter u and four lowercase hex digits, so a tab becomes
            // that escape with 0009.
            if (tempChar > 0x1f && tempChar < 0x7f) {
                stringBuffer.append(tempChar);
            } else {
                stringBuffer.append(String.format("\\u%04x", (int) tempChar));
            }
        }
        return stringBuffer.toString();
    }
}
