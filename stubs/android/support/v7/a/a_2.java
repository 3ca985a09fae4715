package android.support.v7.a;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.widget.SpinnerAdapter;

/**
 * Stand-in for the support library's action bar (short name a_2), wrapping the framework
 * ActionBar: list navigation, tabs, hiding and its themed context.
 */
public class a_2 {
    /** List navigation callback: a(position) when an entry is picked. */
    public interface b_2 {
        boolean a(int position);
    }

    /** Tab listener: a(tab) when a tab is selected. */
    public interface d {
        void a(c tab);
    }

    /** A tab: a(text) sets its text, a(listener) its listener, a() gives its position. */
    public static class c {
        final ActionBar.Tab tab;

        c(ActionBar.Tab tab) {
            this.tab = tab;
        }

        public c a(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public c a(final d listener) {
            tab.setTabListener(new ActionBar.TabListener() {
                @Override
                public void onTabSelected(ActionBar.Tab selected, FragmentTransaction ft) {
                    listener.a(c.this);
                }

                @Override
                public void onTabUnselected(ActionBar.Tab unselected, FragmentTransaction ft) {
                }

                @Override
                public void onTabReselected(ActionBar.Tab reselected, FragmentTransaction ft) {
                }
            });
            return this;
        }

        public int a() {
            return tab.getPosition();
        }
    }

    private final ActionBar actionBar;

    a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Hides the title, as list navigation takes its place. */
    public void b() {
        actionBar.setDisplayShowTitleEnabled(false);
    }

    public void b(int navigationMode) {
        actionBar.setNavigationMode(navigationMode);
    }

    public void a(SpinnerAdapter adapter, final b_2 listener) {
        actionBar.setListNavigationCallbacks(adapter, new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int position, long id) {
                return listener.a(position);
            }
        });
    }

    public void a(int position) {
        actionBar.setSelectedNavigationItem(position);
    }

    public int a() {
        return actionBar.getSelectedNavigationIndex();
    }

    public c d() {
        return new c(actionBar.newTab());
    }

    public void a(c tab) {
        actionBar.addTab(tab.tab);
    }

    public void e() {
        actionBar.hide();
    }

    public Context f() {
        return actionBar.getThemedContext();
    }
}
