/*
 * Shake and Flash use the library's values; SlideInRight starts from another distance.
 */
package com.daimajia.androidanimations.library;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Stand-in for the view animation library's composer, on the animation library's animators:
 * with(technique) gives a composer; duration(ms) and withListener(listener) set it up, playOn(view)
 * plays the technique on the view and tells the listener.
 */
public class YoYo {
    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {
        private final Techniques technique;
        private Animator.AnimatorListener listener;
        private long duration = 1000;

        AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        public void playOn(View view) {
            AnimatorSet set = new AnimatorSet();
            switch (technique) {
                case SlideInRight:
                    // Slides in from the view's own width, or from 300 pixels before layout, where
                    // the library starts from the parent's width less the view's left edge.
                    int distance = view.getWidth() > 0 ? view.getWidth() : 300;
                    set.playTogether(ObjectAnimator.ofFloat(view, "translationX", distance, 0),
                            ObjectAnimator.ofFloat(view, "alpha", 0, 1));
                    break;
                case Shake:
                    set.play(ObjectAnimator.ofFloat(view, "translationX",
                            0, 25, -25, 25, -25, 15, -15, 6, -6, 0));
                    break;
                default:
                    set.play(ObjectAnimator.ofFloat(view, "alpha", 1, 0, 1, 0, 1));
                    break;
            }
            set.setDuration(duration);
            if (listener != null) {
                set.addListener(listener);
            }
            set.start();
        }
    }
}
