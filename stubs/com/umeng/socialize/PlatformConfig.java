// Stand-in for the Umeng share SDK (com.umeng.socialize, a share/sign-in service, not served): the platform keys.
package com.umeng.socialize;

public class PlatformConfig {

    private static String qqAppId;

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
    }

    static String getQQAppId() {
        return qqAppId;
    }
}
