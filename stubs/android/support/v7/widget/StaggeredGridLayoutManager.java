package android.support.v7.widget;

/** Stand-in for the support library's StaggeredGridLayoutManager: a grid of two columns. */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public StaggeredGridLayoutManager() {
        super(2);
    }
}
