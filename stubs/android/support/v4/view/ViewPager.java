package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.e;
import android.support.v4.app.l;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager: shows one page at a time, the fragment that its
 * adapter l makes for that position; setCurrentItem switches pages and tells the listener i. A
 * horizontal swipe, also over the page's own views, goes to the next page (right to left) or the
 * previous one (left to right).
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
    private final int touchSlop;
    private float downX;
    private float downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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

    /** Takes the touch from the page's views once it moves sideways further than it moves down. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        float dx = Math.abs(event.getX() - downX);
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop
                && dx > Math.abs(event.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            int next = current + (dx < 0 ? 1 : -1);
            if (Math.abs(dx) > touchSlop && next >= 0 && next < adapter.b()) {
                setCurrentItem(next);
            }
        }
        return true;
    }
}
