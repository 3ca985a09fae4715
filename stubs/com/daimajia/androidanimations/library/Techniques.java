package com.daimajia.androidanimations.library;

/** Stand-in for the view animation library's techniques. */
public enum Techniques {
    SlideInRight,
    Shake,
    Flash
}
