package com.quavovik.aiqiu.player.proxy.port;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.player.utils.ShieldingBarrageManager;

class PortraitInteractionProxyClosure4 implements ShieldingBarrageManager.OnClickListenerCallBack {
    final PortraitInteractionProxy proxy;

    PortraitInteractionProxyClosure4(PortraitInteractionProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClickListener() {
        proxy.p_player_shielding.setBackgroundResource(ShieldingBarrageManager.getInstance().isShieldingBarrage() ? R.drawable.icon_shielding : R.drawable.icon_shielding_no);
    }
}
