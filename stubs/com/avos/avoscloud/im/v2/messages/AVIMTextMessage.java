// Stand-in for the LeanCloud realtime SDK (com.avos.avoscloud.im.v2, not served): the text message type (-1),
// whose content is {"_lctype":-1,"_lctext":text,"_lcattrs":{...}} as in LeanCloud.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.google.gson.JsonObject;

import java.util.Map;

public class AVIMTextMessage extends AVIMMessage {

    public static final int TEXT_MESSAGE_TYPE = -1;

    private String text;
    private Map<String, Object> attrs;

    public AVIMTextMessage() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String getContent() {
        JsonObject json = new JsonObject();
        json.addProperty("_lctype", TEXT_MESSAGE_TYPE);
        json.addProperty("_lctext", text);
        if (attrs != null) {
            json.add("_lcattrs", GSON.toJsonTree(attrs));
        }
        return json.toString();
    }
}
