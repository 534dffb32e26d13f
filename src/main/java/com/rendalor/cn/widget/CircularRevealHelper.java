package com.rendalor.cn.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Closes a view as a shrinking circle that ends on its anchor's centre (or its own centre without
 * an anchor): with(view).setAnchor(anchor).setFinishListener(listener) starts it, and the listener
 * hears when the view is hidden.
 */
public class CircularRevealHelper {
    private static final long DURATION = 300;
    private final View target;
    private View anchor;

    public interface FinishListener {
        void onFinish();
    }

    private CircularRevealHelper(View target) {
        this.target = target;
    }

    public static CircularRevealHelper with(View target) {
        return new CircularRevealHelper(target);
    }

    public CircularRevealHelper setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public void setFinishListener(final FinishListener listener) {
        int cx = target.getWidth() / 2;
        int cy = target.getHeight() / 2;
        if (anchor != null) {
            int[] targetPos = new int[2];
            int[] anchorPos = new int[2];
            target.getLocationInWindow(targetPos);
            anchor.getLocationInWindow(anchorPos);
            cx = anchorPos[0] - targetPos[0] + anchor.getWidth() / 2;
            cy = anchorPos[1] - targetPos[1] + anchor.getHeight() / 2;
        }
        float radius = (float) Math.hypot(Math.max(cx, target.getWidth() - cx), Math.max(cy, target.getHeight() - cy));
        Animator animator = ViewAnimationUtils.createCircularReveal(target, cx, cy, radius, 0);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.INVISIBLE);
                if (listener != null) listener.onFinish();
            }
        });
        animator.start();
    }
}
