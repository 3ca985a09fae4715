package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout: its last child is the drawer, hidden until
 * opened and drawn over the content.
 */
public class DrawerLayout extends FrameLayout {
    /** What a drawer toggle implements. */
    public interface DrawerListener {
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View drawer() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer().setVisibility(View.GONE);
    }

    public void setDrawerListener(DrawerListener listener) {
    }

    public void openDrawer() {
        drawer().setVisibility(View.VISIBLE);
    }

    public void closeDrawers() {
        drawer().setVisibility(View.GONE);
    }

    public boolean isDrawerOpen() {
        return drawer().getVisibility() == View.VISIBLE;
    }
}
