package android.support.v7.widget;

/** Stand-in for the support library's LinearLayoutManager: one column. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager() {
        super(1);
    }
}
