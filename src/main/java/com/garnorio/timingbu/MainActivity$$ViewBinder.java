/*
 * Binds the toolbar, list and fab views of a MainActivity into its fields and routes fab clicks to
 * showAddGiftDialog. bind looks each id up in source, so the layout must already be set, and it
 * returns an unbinder that later clears those fields and the click listener.
 */
package com.garnorio.timingbu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first so the fab view can be recorded on it during binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // The description names both the field and the click method, so a lookup error for this id
    // covers both bindings.
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab' and method 'showAddGiftDialog'");
    target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
    // The fab view is kept on the unbinder so its click listener can still be removed after the
    // target's fields are nulled.
    unbinder.view2131492977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddGiftDialog();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View view2131492977;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of passing silently; target is nulled right after so
      // that later calls can detect it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mToolbar = null;
      target.mRecyclerView = null;
      // The listener is detached through the stored view rather than through target.mFab.
      view2131492977.setOnClickListener(null);
      target.mFab = null;
    }
  }
}
