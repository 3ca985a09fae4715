package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * Stand-in for the support library's RecyclerView, built on the framework GridView: one column
 * with a LinearLayoutManager, two spaced apart with a StaggeredGridLayoutManager. Rows come from
 * the adapter through view holders that rows reuse.
 */
public class RecyclerView extends GridView {
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This stand-in never freezes its layout. */
    public boolean isLayoutFrozen() {
        return false;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        setNumColumns(layoutManager.columns);
        if (layoutManager.columns > 1) {
            // A grid cell drops the card's margin, so the grid keeps the cards apart.
            int gap = (int) (8 * getResources().getDisplayMetrics().density);
            setHorizontalSpacing(gap);
            setVerticalSpacing(gap);
        }
    }

    public void setAdapter(final Adapter adapter) {
        final BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressWarnings("unchecked")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = convertView == null ? adapter.onCreateViewHolder(parent, 0)
                        : (ViewHolder) convertView.getTag();
                holder.itemView.setTag(holder);
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };
        adapter.onChange = rows::notifyDataSetChanged;
        setAdapter(rows);
    }

    /** Places rows in columns; smoothScrollToPosition(view, position) scrolls there. */
    public abstract static class LayoutManager {
        final int columns;

        LayoutManager(int columns) {
            this.columns = columns;
        }

        public void smoothScrollToPosition(RecyclerView view, int position) {
            view.smoothScrollToPosition(position);
        }
    }

    /** Holds a row's view; getAdapterPosition() is the row's position. */
    public static class ViewHolder {
        public final View itemView;
        int position;

        public ViewHolder(View view) {
            itemView = view;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Counts, makes and fills the rows. */
    public abstract static class Adapter<VH extends ViewHolder> {
        /** Tells the view that the data changed; nothing before the adapter is set. */
        Runnable onChange = () -> { };

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            onChange.run();
        }
    }
}
