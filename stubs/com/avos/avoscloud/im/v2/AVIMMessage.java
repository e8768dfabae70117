// Stand-in for the LeanCloud realtime SDK (com.avos.avoscloud.im.v2, not served): a chat message. Its content is
// the JSON that travels through the in-process chat service (see AVIMClient); typed messages use LeanCloud's
// keys _lctype/_lctext/_lcattrs.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;

import java.util.Map;

public class AVIMMessage {

    /** 整数还原为整数，收到的属性再序列化时与发出时一致 */
    protected static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private String content;

    public AVIMMessage() {
    }

    public String getContent() {
        return content;
    }

    /**
     * 接收端看到的消息：按内容重建，文本消息还原为 AVIMTextMessage
     */
    static AVIMMessage parse(String content) {
        JsonElement json = null;
        try {
            json = JsonParser.parseString(content);
        } catch (RuntimeException e) {
            // 非 JSON 内容按普通消息投递
        }
        if (json != null && json.isJsonObject()) {
            JsonObject o = json.getAsJsonObject();
            JsonElement type = o.get("_lctype");
            if (type != null && type.isJsonPrimitive() && type.getAsInt() == AVIMTextMessage.TEXT_MESSAGE_TYPE) {
                AVIMTextMessage text = new AVIMTextMessage();
                JsonElement t = o.get("_lctext");
                text.setText(t == null || t.isJsonNull() ? null : t.getAsString());
                JsonElement attrs = o.get("_lcattrs");
                if (attrs != null && attrs.isJsonObject()) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = GSON.fromJson(attrs, Map.class);
                    text.setAttrs(map);
                }
                return text;
            }
        }
        AVIMMessage message = new AVIMMessage();
        message.content = content;
        return message;
    }
}
