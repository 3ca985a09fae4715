package com.b.a.a;

/**
 * Stand-in for the HTTP client's text response handler (short name h): a(body) on a successful
 * response.
 */
public class h {
    public void a(String body) {
    }
}
