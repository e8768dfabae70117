package com.quavovik.aiqiu.player.proxy.port;

import android.content.Intent;

import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.login.LoginActivity;

class PortraitInteractionProxyClosure12 implements AlertDialogUtils.OnButtonClickListener {
    final PortraitInteractionProxy proxy;

    PortraitInteractionProxyClosure12(PortraitInteractionProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onPositiveButtonClick() {
        Intent intent = new Intent(this.proxy.mOwner, LoginActivity.class);
        this.proxy.mOwner.startActivity(intent);
    }

    @Override
    public void onNegativeButtonClick() {

    }
}
