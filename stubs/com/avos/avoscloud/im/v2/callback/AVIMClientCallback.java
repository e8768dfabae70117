// Stand-in for the LeanCloud realtime SDK (com.avos.avoscloud.im.v2, not served): result of a client login/logout.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMClientCallback {
    public abstract void done(AVIMClient client, AVIMException e);
}
