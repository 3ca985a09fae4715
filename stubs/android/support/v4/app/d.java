package android.support.v4.app;

import android.app.DialogFragment;

/**
 * Stand-in for the support library's DialogFragment (short name d), built on the framework one:
 * a(manager, tag) shows it.
 */
public class d extends DialogFragment {
    public void a(j manager, String tag) {
        show(manager.manager, tag);
    }
}
