/*
 * Stand-in for the recyclerview-animators library's SlideInUpAnimator: added rows slide up into place
 * from one row's height below, removed rows slide down out; moves and changes as DefaultItemAnimator.
 */
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

public class SlideInUpAnimator extends DefaultItemAnimator {

    private final Interpolator interpolator;

    public SlideInUpAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Added rows start fully opaque here, while the library's SlideInUpAnimator also fades
        // them in from transparent.
        view.setTranslationY(view.getHeight());
        view.animate().translationY(0).setInterpolator(interpolator).setDuration(getAddDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setTranslationY(0);
                        dispatchAddFinished(holder);
                    }
                }).start();
        // The slide starts at once and false is returned, while the library's animators return
        // true and wait for runPendingAnimations.
        return false;
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        view.animate().translationY(view.getHeight()).alpha(0).setInterpolator(interpolator)
                .setDuration(getRemoveDuration()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setTranslationY(0);
                        view.setAlpha(1);
                        dispatchRemoveFinished(holder);
                    }
                }).start();
        return false;
    }
}
