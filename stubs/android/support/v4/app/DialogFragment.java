package android.support.v4.app;

/**
 * Stand-in for the support library's DialogFragment, built on the framework one: show(manager,
 * tag) shows it through the support fragment manager.
 */
public class DialogFragment extends android.app.DialogFragment {
    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
