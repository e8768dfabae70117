/*
 * Connects the four view fields of AccountCancellationActivity to views found by id in the given
 * source, and nulls them again on unbind. Each lookup is required and typed, so a missing id or a
 * view of the wrong class fails at bind time rather than on first use.
 */
package com.quavovik.aiqiu.mine.setting;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AccountCancellationActivity_ViewBinding<T extends AccountCancellationActivity> implements Unbinder {
  protected T target;

  public AccountCancellationActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.btn = finder.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
    target.ll_tip_check = finder.findRequiredViewAsType(source, R.id.ll_tip_check, "field 'll_tip_check'", LinearLayout.class);
    target.ck_tip_check = finder.findRequiredViewAsType(source, R.id.ck_tip_check, "field 'ck_tip_check'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws because target is set to null at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_content = null;
    target.btn = null;
    target.ll_tip_check = null;
    target.ck_tip_check = null;

    this.target = null;
  }
}
