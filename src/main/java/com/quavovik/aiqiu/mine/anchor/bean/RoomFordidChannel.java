/*
 * Serializable holder for one room forbid entry: ids, forbid type, end time, avatar URL and user
 * name, all strings.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import java.io.Serializable;

public class RoomFordidChannel implements Serializable {

    public String id;
    public String forbidType;
    public String cid;
    public String uid;
    public String forbidEndTime;
    public String avatarUrl;
    public String uname;
  
}
