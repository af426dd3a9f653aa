/*
 * Plays a brief scale-down-and-back on a view when called.
 */
package com.lq.shopdelivery.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * A short press-in of the tapped view.
 */
public class AnimatorEffect {
    public static void setClickEffect(Context context, View view) {
        AnimatorSet set = new AnimatorSet();
        // Each axis goes 1 to 0.9 to 1 over 150 ms, so the view ends at its normal size; a new set
        // is built on every call.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f));
        set.setDuration(150);
        set.start();
    }
}
