/*
 * Serializable outcome of entering a room, carrying a role code and several flags as public
 * fields, plus a readable toString.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

public class EnterRoomBean implements Serializable {
    public int channelRoleType;
    public boolean follow;
    public boolean forbid;
    public long forbidEndTime;
    public boolean bindMobile;

    @Override
    public String toString() {
        // No field here is a String, so every value prints unquoted.
        return "EnterRoomBean{" +
                "channelRoleType=" + channelRoleType +
                ", follow=" + follow +
                ", forbid=" + forbid +
                ", forbidEndTime=" + forbidEndTime +
                ", bindMobile=" + bindMobile +
                '}';
    }
}
