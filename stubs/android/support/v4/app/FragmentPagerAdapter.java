package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentPagerAdapter: getItem(position) makes the fragment of
 * a page, getCount() is the number of pages.
 */
public abstract class FragmentPagerAdapter {
    public final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();
}
