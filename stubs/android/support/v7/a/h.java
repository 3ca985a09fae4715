package android.support.v7.a;

import android.app.Activity;
import android.app.ActionBar;
import android.content.res.Configuration;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for the support library's activity delegate (short name h). a() gives the activity's
 * action bar (null when it has none). The PreferenceActivity screens forward content views, menu
 * inflater, title, configuration and lifecycle calls to it; these go to the window, never back to
 * the activity, which would forward them here again.
 */
public class h {
    private final Activity activity;

    h(Activity activity) {
        this.activity = activity;
    }

    public static h a(Activity activity, Object callback) {
        return new h(activity);
    }

    public a_2 a() {
        ActionBar actionBar = activity.getActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }

    public void a(int layoutResId) {
        activity.getWindow().setContentView(layoutResId);
    }

    public void a(View view) {
        activity.getWindow().setContentView(view);
    }

    public void a(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    public void b(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    public MenuInflater b() {
        return new MenuInflater(activity);
    }

    public void g() {
        activity.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }

    public void a(CharSequence title) {
        activity.getWindow().setTitle(title);
    }

    /** The framework activity already handles configuration and lifecycle; these have nothing to add. */
    public void a(Configuration newConfig) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void h() {
    }

    public void j() {
    }
}
