/*
 * Binds HasReturnedActivity's toolbar and recycler view by looking up required views by id and
 * casting them into the target's fields. bind returns an unbinder that nulls those fields again.
 * Unbinding works once, and a second call throws.
 */
package com.garnorio.timingbu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class HasReturnedActivity$$ViewBinder<T extends HasReturnedActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    HasReturnedActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // A required lookup fails if the id is absent; the quoted field name is used in the error
    // text.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HasReturnedActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so a second call hits this check.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind set.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mRecyclerView = null;
    }
  }
}
