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
 * the adapter (short name a_2, long name Adapter) through view holders (s / ViewHolder) that rows
 * reuse.
 */
public class RecyclerView extends GridView {
    /** Set while layout is frozen; this stand-in never freezes. */
    public boolean g_2;
    /** The layout manager. */
    public LayoutManager e_3;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        e_3 = layoutManager;
        setNumColumns(layoutManager.columns);
        if (layoutManager.columns > 1) {
            // A grid cell drops the card's margin, so the grid keeps the cards apart.
            int gap = (int) (8 * getResources().getDisplayMetrics().density);
            setHorizontalSpacing(gap);
            setVerticalSpacing(gap);
        }
    }

    public void setAdapter(final a_2 adapter) {
        final BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.a();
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
                s holder = convertView == null ? adapter.a(parent, 0) : (s) convertView.getTag();
                holder.a.setTag(holder);
                holder.position = position;
                adapter.a(holder, position);
                return holder.a;
            }
        };
        adapter.d_3 = new DataObservable() {
            @Override
            public void a() {
                rows.notifyDataSetChanged();
            }
        };
        setAdapter(rows);
    }

    /** Places rows in columns; a(view, position) scrolls there. */
    public abstract static class LayoutManager {
        final int columns;

        LayoutManager(int columns) {
            this.columns = columns;
        }

        public void a(RecyclerView view, int position) {
            view.smoothScrollToPosition(position);
        }
    }

    /** Tells the view that the adapter's data changed: a(). */
    public static class DataObservable {
        public void a() {
        }
    }

    /** Holds a row's view, under both names (a / itemView); c() is the row's position. */
    public static class s {
        public final View a;
        public final View itemView;
        int position;

        public s(View view) {
            a = view;
            itemView = view;
        }

        public final int c() {
            return position;
        }
    }

    public static class ViewHolder extends s {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /** Adapter under its short names: a() count, a(parent, type) create, a(holder, position) bind. */
    public abstract static class a_2<VH extends s> {
        public DataObservable d_3 = new DataObservable();

        public abstract int a();

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        public final void notifyDataSetChanged() {
            d_3.a();
        }
    }

    /** The same adapter under its long names. */
    public abstract static class Adapter<VH extends ViewHolder> extends a_2<VH> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        @Override
        public final int a() {
            return getItemCount();
        }

        @Override
        public final VH a(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        @Override
        public final void a(VH holder, int position) {
            onBindViewHolder(holder, position);
        }
    }
}
