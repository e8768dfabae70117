package com.quavovik.aiqiu.mine.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountCancellationActivity_ViewBinder implements ViewBinder<AccountCancellationActivity> {
  @Override
  public Unbinder bind(Finder finder, AccountCancellationActivity target, Object source) {
    return new AccountCancellationActivity_ViewBinding<>(target, finder, source);
  }
}
