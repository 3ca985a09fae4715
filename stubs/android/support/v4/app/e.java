package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment (short name e), built on the framework Fragment:
 * e(Bundle) sets the arguments, read back through r; e() is its activity; a(Bundle) on create,
 * a(LayoutInflater, ViewGroup) its view, m()/n() on resume/pause, a(MenuItem) a context-menu
 * choice, a(int) a string.
 */
public class e extends Fragment {
    public Bundle r;

    public final void e(Bundle args) {
        r = args;
        setArguments(args);
    }

    public final Activity e() {
        return getActivity();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void m() {
    }

    public void n() {
    }

    public boolean a(MenuItem item) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        r = getArguments();
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        m();
    }

    @Override
    public void onPause() {
        n();
        super.onPause();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return a(item);
    }
}
