package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager: shows one page at a time, the fragment that its
 * adapter makes for that position; setCurrentItem switches pages and tells the listener. A
 * horizontal swipe, also over the page's own views, goes to the next page (right to left) or the
 * previous one (left to right).
 */
public class ViewPager extends FrameLayout {
    /** Page change listener: onPageSelected(position) when another page is shown. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private FragmentPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current = -1;
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private final int touchSlop;
    private float downX;
    private float downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        if (position == current) {
            return;
        }
        current = position;
        Fragment page = pages.get(position);
        if (page == null) {
            page = adapter.getItem(position);
            pages.put(position, page);
        }
        adapter.manager.beginTransaction().replace(getId(), page).commit();
        if (listener != null) {
            listener.onPageSelected(position);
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
            if (Math.abs(dx) > touchSlop && next >= 0 && next < adapter.getCount()) {
                setCurrentItem(next);
            }
        }
        return true;
    }
}
