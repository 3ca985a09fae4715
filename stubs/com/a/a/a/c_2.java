package com.a.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for the view animation library's composer (short name c_2), on the framework
 * animators: a(technique) gives a composer a_2 with duration c; a(listener) sets the end listener,
 * a(view) plays the technique on the view and calls listener.b(...) at its end.
 */
public class c_2 {
    public static a_2 a(b_2 technique) {
        return new a_2(technique);
    }

    public static class a_2 {
        private final b_2 technique;
        private com.c.a.b_2 listener;
        public long c = 1000;

        a_2(b_2 technique) {
            this.technique = technique;
        }

        public a_2 a(com.c.a.b_2 listener) {
            this.listener = listener;
            return this;
        }

        public void a(View view) {
            final AnimatorSet set = new AnimatorSet();
            switch (technique) {
                case SlideInRight:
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
            set.setDuration(c);
            if (listener != null) {
                final com.c.a.b_2 endListener = listener;
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        endListener.b(new com.c.a.a_2());
                    }
                });
            }
            set.start();
        }
    }
}
