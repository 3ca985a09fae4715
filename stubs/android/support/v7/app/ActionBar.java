/*
 * Each call goes straight to the framework ActionBar it wraps.
 */
package android.support.v7.app;

import android.app.FragmentTransaction;
import android.content.Context;
import android.widget.SpinnerAdapter;

/**
 * Stand-in for the support library's action bar, wrapping the framework ActionBar: list
 * navigation, tabs, hiding and its themed context.
 */
public class ActionBar {
    public static final int NAVIGATION_MODE_LIST = android.app.ActionBar.NAVIGATION_MODE_LIST;
    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

    /** List navigation callback: onNavigationItemSelected(position) when an entry is picked. */
    public interface OnNavigationListener {
        boolean onNavigationItemSelected(int position);
    }

    /** Tab listener: onTabSelected(tab) when a tab is selected. */
    public interface TabListener {
        /**
         * Only selection is passed on: this stub drops the unselected and reselected callbacks and
         * the fragment transaction of the library's TabListener.
         */
        void onTabSelected(Tab tab);
    }

    public static class Tab {
        final android.app.ActionBar.Tab tab;

        Tab(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public Tab setTabListener(final TabListener listener) {
            tab.setTabListener(new android.app.ActionBar.TabListener() {
                @Override
                public void onTabSelected(android.app.ActionBar.Tab selected, FragmentTransaction ft) {
                    listener.onTabSelected(Tab.this);
                }

                @Override
                public void onTabUnselected(android.app.ActionBar.Tab unselected, FragmentTransaction ft) {
                }

                @Override
                public void onTabReselected(android.app.ActionBar.Tab reselected, FragmentTransaction ft) {
                }
            });
            return this;
        }

        public int getPosition() {
            return tab.getPosition();
        }
    }

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setNavigationMode(int navigationMode) {
        actionBar.setNavigationMode(navigationMode);
    }

    public void setListNavigationCallbacks(SpinnerAdapter adapter, final OnNavigationListener listener) {
        actionBar.setListNavigationCallbacks(adapter, new android.app.ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int position, long id) {
                // The item id that the library's listener also receives is dropped here.
                return listener.onNavigationItemSelected(position);
            }
        });
    }

    public void setSelectedNavigationItem(int position) {
        actionBar.setSelectedNavigationItem(position);
    }

    public int getSelectedNavigationIndex() {
        return actionBar.getSelectedNavigationIndex();
    }

    public Tab newTab() {
        return new Tab(actionBar.newTab());
    }

    public void addTab(Tab tab) {
        actionBar.addTab(tab.tab);
    }

    public void hide() {
        actionBar.hide();
    }

    public Context getThemedContext() {
        return actionBar.getThemedContext();
    }
}
