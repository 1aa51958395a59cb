/*
 * Looks up the three row views of a GiftHolder by resource id, casts each to its field's type and
 * stores it on the holder. It then returns an Unbinder that nulls those same fields. bind must run
 * before the holder's views are used, and unbind may run only once.
 */
package com.garnorio.timingbu.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garnorio.timingbu.R;

@SuppressWarnings("unchecked")
public class GiftAdapter$GiftHolder$$ViewBinder<T extends GiftAdapter.GiftHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so the returned handle clears the same target they fill in.
    final InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // A required lookup fails with an error naming the field when the id is absent from the
    // layout, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_item_avatar, "field 'mIvItemAvatar'");
    target.mIvItemAvatar = finder.castView(view, R.id.iv_item_avatar, "field 'mIvItemAvatar'");
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'mTvItemName'");
    target.mTvItemName = finder.castView(view, R.id.tv_item_name, "field 'mTvItemName'");
    view = finder.findRequiredView(source, R.id.tv_item_money, "field 'mTvItemMoney'");
    target.mTvItemMoney = finder.castView(view, R.id.tv_item_money, "field 'mTvItemMoney'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GiftAdapter.GiftHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first call, so a second unbind throws instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mIvItemAvatar = null;
      target.mTvItemName = null;
      target.mTvItemMoney = null;
    }
  }
}
