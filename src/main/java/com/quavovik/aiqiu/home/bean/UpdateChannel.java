/*
 * Serializable holder of app update details (title, version name and code, content, remark,
 * download URL), with public fields and no behaviour.
 */
package com.quavovik.aiqiu.home.bean;

import java.io.Serializable;

/**
 * des:版本更新模型
 **/
public class UpdateChannel implements Serializable {

    //升级类型
    public int upgradeType;
    public String title;
    public String versionName;
    public int versionCode;
    public String content;
    public String remark;
    public String downloadUrl;

}
