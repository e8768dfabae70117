// Stand-in for the Umeng share SDK (com.umeng.socialize, a share/sign-in service, not served): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ
}
