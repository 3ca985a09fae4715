package android.support.v7.a;

import android.app.Activity;
import android.support.v4.app.j;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's compat activity (short name f), built on the framework
 * Activity: d() gives its delegate, d_() its fragment manager, a(Toolbar) puts a toolbar up as the
 * action bar.
 */
public class f extends Activity {
    private h delegate;
    private j fragmentManager;

    public h d() {
        if (delegate == null) {
            delegate = new h(this);
        }
        return delegate;
    }

    public j d_() {
        if (fragmentManager == null) {
            fragmentManager = new j(getFragmentManager());
        }
        return fragmentManager;
    }

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
