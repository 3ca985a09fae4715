package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentPagerAdapter (short name l): a(position) makes the
 * fragment of a page, b() is the number of pages.
 */
public abstract class l {
    public final j manager;

    public l(j manager) {
        this.manager = manager;
    }

    public abstract e a(int position);

    public abstract int b();
}
