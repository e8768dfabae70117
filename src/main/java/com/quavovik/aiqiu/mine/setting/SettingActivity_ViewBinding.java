/*
 * Looks up all seven view fields of SettingActivity by id in the given source and nulls them again
 * on unbind. line_unsubscribe is fetched with plain findRequiredView because its field is typed
 * View, while the others use the typed lookup that also checks the view's class. A missing id
 * fails at bind time.
 */
package com.quavovik.aiqiu.mine.setting;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  public SettingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_about = finder.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
    target.llAppVersion = finder.findRequiredViewAsType(source, R.id.llAppVersion, "field 'llAppVersion'", LinearLayout.class);
    target.llContactService = finder.findRequiredViewAsType(source, R.id.llContactService, "field 'llContactService'", LinearLayout.class);
    target.ll_unsubscribe = finder.findRequiredViewAsType(source, R.id.ll_unsubscribe, "field 'll_unsubscribe'", LinearLayout.class);
    target.tvAppVersion = finder.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
    target.line_unsubscribe = finder.findRequiredView(source, R.id.line_unsubscribe, "field 'line_unsubscribe'");
    target.logout = finder.findRequiredViewAsType(source, R.id.logout, "field 'logout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null only after clearing every
    // field, leaving the activity holding no bound views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_about = null;
    target.llAppVersion = null;
    target.llContactService = null;
    target.ll_unsubscribe = null;
    target.tvAppVersion = null;
    target.line_unsubscribe = null;
    target.logout = null;

    this.target = null;
  }
}
