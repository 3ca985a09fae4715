package com.c.a;

/**
 * Stand-in for the animation library's listener adapter (short name b_2): b(animator) is called
 * when an animation ends.
 */
public class b_2 {
    public void b(a_2 animator) {
    }
}
