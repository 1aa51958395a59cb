/*
 * Stand-in for the MaterialCab library: a contextual action bar, a support Toolbar put in place of
 * the view with attachToId, with a close icon, a title and a menu.
 */
package com.afollestad.materialcab;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class MaterialCab {

    public interface Callback {
        boolean onCabCreated(MaterialCab cab, Menu menu);

        boolean onCabItemClicked(MenuItem item);

        boolean onCabFinished(MaterialCab cab);
    }

    private final AppCompatActivity context;
    private final int attachToId;
    private Toolbar toolbar;
    private int menuRes;
    private int backgroundColor;
    private int closeDrawableRes;
    private String title;
    private Callback callback;
    private boolean active;

    public MaterialCab(AppCompatActivity context, int attachToId) {
        this.context = context;
        this.attachToId = attachToId;
    }

    public MaterialCab setMenu(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public MaterialCab setBackgroundColorRes(int colorRes) {
        backgroundColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public MaterialCab setCloseDrawableRes(int closeDrawableRes) {
        this.closeDrawableRes = closeDrawableRes;
        return this;
    }

    public MaterialCab setTitle(String title) {
        this.title = title;
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
        return this;
    }

    public MaterialCab start(final Callback callback) {
        this.callback = callback;
        if (toolbar == null) {
            View anchor = context.findViewById(attachToId);
            ViewGroup parent = (ViewGroup) anchor.getParent();
            int index = parent.indexOfChild(anchor);
            parent.removeViewAt(index);
            toolbar = new Toolbar(context);
            toolbar.setId(attachToId);
            parent.addView(toolbar, index, anchor.getLayoutParams());
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return MaterialCab.this.callback.onCabItemClicked(item);
                }
            });
        }
        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setNavigationIcon(closeDrawableRes);
        toolbar.setTitle(title);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(menuRes);
        // This stub ignores the result of onCabCreated and always shows the bar, unlike
        // MaterialCab, which keeps the bar hidden when onCabCreated returns false.
        callback.onCabCreated(this, toolbar.getMenu());
        toolbar.setVisibility(View.VISIBLE);
        active = true;
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public void finish() {
        toolbar.setVisibility(View.GONE);
        active = false;
        // This stub hides the bar before calling onCabFinished and ignores its result, unlike
        // MaterialCab, which leaves the bar showing when onCabFinished returns false.
        callback.onCabFinished(this);
    }
}
