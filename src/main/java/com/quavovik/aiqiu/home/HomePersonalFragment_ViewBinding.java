/*
 * Looks up each view the personal-center fragment uses from a source by resource id and stores it
 * directly in the fragment's fields. unbind clears those same fields again. The constructor does
 * all lookups at once through Finder's required-view methods, so a missing id or wrong type fails
 * at construction rather than later in the fragment. The message string passed with each lookup
 * names the field for that error. unbind nulls every field and drops the target, after which the
 * fragment's null checks see no views.
 */
package com.quavovik.aiqiu.home;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;

/**
 * The type parameter lets a subclass of the fragment be bound by the same code.
 */
public class HomePersonalFragment_ViewBinding<T extends HomePersonalFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * Fields declared as plain View use findRequiredView with no cast. The rest use
     * findRequiredViewAsType, which also checks the view's class against the field type.
     */
    public HomePersonalFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.personalPortrait = finder.findRequiredViewAsType(source, R.id.personal_portrait, "field 'personalPortrait'", CircleImageView.class);
        target.personalName = finder.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", TextView.class);
        target.personalUid = finder.findRequiredViewAsType(source, R.id.personal_uid, "field 'personalUid'", TextView.class);
        target.personalRegisterLogin = finder.findRequiredViewAsType(source, R.id.personal_register_login, "field 'personalRegisterLogin'", TextView.class);
        target.personalContact = finder.findRequiredViewAsType(source, R.id.personal_contact, "field 'personalContact'", LinearLayout.class);
        target.personalAbout = finder.findRequiredViewAsType(source, R.id.personal_about, "field 'personalAbout'", LinearLayout.class);
        target.personalSetUp = finder.findRequiredViewAsType(source, R.id.personal_set_up, "field 'personalSetUp'", LinearLayout.class);
        target.updateRed = finder.findRequiredViewAsType(source, R.id.update_red, "field 'updateRed'", TextView.class);
        target.llPersonalInfoUnLogined = finder.findRequiredViewAsType(source, R.id.llPersonalInfoUnLogined, "field 'llPersonalInfoUnLogined'", LinearLayout.class);
        target.llPersonalInfoLogined = finder.findRequiredViewAsType(source, R.id.llPersonalInfoLogined, "field 'llPersonalInfoLogined'", LinearLayout.class);
        // ll_coin_shop, v_coin, ll_invite_friends, v_invite_friends, llPersonalAnchorCenter and
        // img_top_bg are plain View fields, so their lookups skip the type check.
        target.ll_coin_shop = finder.findRequiredView(source, R.id.ll_coin_shop, "field 'll_coin_shop'");
        target.tv_coin_shop_desc = finder.findRequiredViewAsType(source, R.id.tv_coin_shop_desc, "field 'tv_coin_shop_desc'", TextView.class);
        target.v_coin = finder.findRequiredView(source, R.id.v_coin, "field 'v_coin'");
        target.ll_invite_friends = finder.findRequiredView(source, R.id.ll_invite_friends, "field 'll_invite_friends'");
        target.tv_invite_friends_desc = finder.findRequiredViewAsType(source, R.id.tv_invite_friends_desc, "field 'tv_invite_friends_desc'", TextView.class);
        target.v_invite_friends = finder.findRequiredView(source, R.id.v_invite_friends, "field 'v_invite_friends'");
        target.llPersonalAnchorCenter = finder.findRequiredView(source, R.id.llPersonalAnchorCenter, "field 'llPersonalAnchorCenter'");
        target.imgPersonalGiftbag = finder.findRequiredViewAsType(source, R.id.imgPersonalGiftbag, "field 'imgPersonalGiftbag'", ImageView.class);
        target.llPersonalInfo = finder.findRequiredViewAsType(source, R.id.llPersonalInfo, "field 'llPersonalInfo'", LinearLayout.class);
        target.ll_mine_focus = finder.findRequiredViewAsType(source, R.id.ll_mine_focus, "field 'll_mine_focus'", LinearLayout.class);
        target.tv_mine_focus_number = finder.findRequiredViewAsType(source, R.id.tv_mine_focus_number, "field 'tv_mine_focus_number'", TextView.class);
        target.ll_mine_coin = finder.findRequiredViewAsType(source, R.id.ll_mine_coin, "field 'll_mine_coin'", LinearLayout.class);
        target.tv_mine_coin_number = finder.findRequiredViewAsType(source, R.id.tv_mine_coin_number, "field 'tv_mine_coin_number'", TextView.class);
        target.ll_mine_diamond = finder.findRequiredViewAsType(source, R.id.ll_mine_diamond, "field 'll_mine_diamond'", LinearLayout.class);
        target.tv_mine_diamond_number = finder.findRequiredViewAsType(source, R.id.tv_mine_diamond_number, "field 'tv_mine_diamond_number'", TextView.class);
        // ll_content is checked only as a LinearLayout. The fragment's loginState additionally
        // casts its layout params to RelativeLayout ones, which depends on its parent in the
        // layout.
        target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.img_top_bg = finder.findRequiredView(source, R.id.img_top_bg, "field 'img_top_bg'");
        target.tvPersonalAnchorNumber = finder.findRequiredViewAsType(source, R.id.tv_personal_anchor_number, "field 'tvPersonalAnchorNumber'", TextView.class);
    }

    /**
     * Calling this twice throws IllegalStateException, because the first call sets target to null.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field the constructor set is nulled here, in the same order, so none of the bound
        // views stays reachable through the fragment.
        target.personalPortrait = null;
        target.personalName = null;
        target.personalUid = null;
        target.personalRegisterLogin = null;
        target.personalContact = null;
        target.personalAbout = null;
        target.personalSetUp = null;
        target.updateRed = null;
        target.llPersonalInfoUnLogined = null;
        target.llPersonalInfoLogined = null;
        target.ll_coin_shop = null;
        target.tv_coin_shop_desc = null;
        target.v_coin = null;
        target.ll_invite_friends = null;
        target.tv_invite_friends_desc = null;
        target.v_invite_friends = null;
        target.llPersonalAnchorCenter = null;
        target.imgPersonalGiftbag = null;
        target.llPersonalInfo = null;
        target.ll_mine_focus = null;
        target.tv_mine_focus_number = null;
        target.ll_mine_coin = null;
        target.tv_mine_coin_number = null;
        target.ll_mine_diamond = null;
        target.tv_mine_diamond_number = null;
        target.ll_content = null;
        target.img_top_bg = null;
        target.tvPersonalAnchorNumber = null;

        // Clearing target last releases the fragment and arms the already-cleared check above.
        this.target = null;
    }
}
