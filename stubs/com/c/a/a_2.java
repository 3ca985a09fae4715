package com.c.a;

/**
 * Stand-in for the animation library's Animator (short name a_2): the animation that ended, as
 * handed to end listeners.
 */
public class a_2 {
}
