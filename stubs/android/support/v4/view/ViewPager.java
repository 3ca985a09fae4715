package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.e;
import android.support.v4.app.l;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager: shows one page at a time, the fragment that its
 * adapter l makes for that position; setCurrentItem switches pages and tells the listener i.
 */
public class ViewPager extends FrameLayout {
    /** Page change listener: a(position) when another page is shown. */
    public interface i {
        void a(int position);
    }

    private l adapter;
    private i listener;
    private int current = -1;
    private final SparseArray<e> pages = new SparseArray<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(l adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setOnPageChangeListener(i listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        if (position == current) {
            return;
        }
        current = position;
        e page = pages.get(position);
        if (page == null) {
            page = adapter.a(position);
            pages.put(position, page);
        }
        adapter.manager.a().a(getId(), page).c();
        if (listener != null) {
            listener.a(position);
        }
    }
}
