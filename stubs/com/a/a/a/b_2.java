package com.a.a.a;

/** Stand-in for the view animation library's techniques (short name b_2). */
public enum b_2 {
    SlideInRight,
    Shake,
    Flash
}
