/*
 * Hosts the listening section. A drawer menu chooses a source in SourceRegistry, and the container
 * shows an Mp3ListFragment or a WebTitleFragment according to that source's type. onDestroy saves
 * the chosen menu id to the default shared preferences, and onCreate reads it back, with
 * R.id.cri_beijing_hour as the default. onDestroy also releases the audio player. The back key
 * must be pressed twice within two seconds to leave.
 */
package com.landalia.listenenglish;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.listenenglish.parser.SourceRegistry;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private int exitArmed = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The registry is set up before the layout because showSelectedFragment, called further
        // down, reads selectedItem from it.
        SourceRegistry registry = SourceRegistry.getInstance(this);
        registry.selectedId = PreferenceManager.getDefaultSharedPreferences(registry.appContext)
                .getInt("currentMenuID", R.id.cri_beijing_hour);
        registry.select(registry.selectedId);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.listen_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //set drawer Layout
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        //set NavigationView
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        AudioPlayer.getInstance(this);

        this.showSelectedFragment();

        AdLoader.updateUseCount(this, false, this.findViewById(R.id.container));
    }

    private void showSelectedFragment() {
        this.setTitle(SourceRegistry.getInstance(this).selectedItem.title);

        Fragment newFragment = null;
        // selectedItem.type must be 1 or 2, because any other type leaves newFragment null for
        // replace.
        switch (SourceRegistry.getInstance(this).selectedItem.type) {
            case 1:
                newFragment = Mp3ListFragment.newInstance();
                break;
            case 2:
                newFragment = WebTitleFragment.newInstance();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();
    }

    @Override
    protected void onDestroy() {
        SourceRegistry registry = SourceRegistry.getInstance(this);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(registry.appContext).edit();
        editor.putInt("version", 10);
        editor.putInt("currentMenuID", registry.selectedId);
        // commit() writes both values at once, before the activity is torn down.
        editor.commit();
        AudioPlayer player = AudioPlayer.getInstance(this);
        // Playback stops when this activity is destroyed: the player is released in whatever state
        // it is in, and the next tap loads its URL anew.
        if (player.mediaPlayer != null) {
            player.mediaPlayer.release();
            player.mediaPlayer = null;
        }
        player.currentUrl = "";
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Handle navigation view item clicks here.
        int menuId = item.getItemId();

        // The registry's source changes before the fragment is rebuilt, so the new fragment reads
        // the new source.
        SourceRegistry.getInstance(this).select(menuId);
        this.showSelectedFragment();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawers();
        } else if (exitArmed == 0) {
            Toast.makeText(this, "再按一次退出听英语(Press again exit listen english)",
                    Toast.LENGTH_SHORT).show();
            exitArmed = 1;
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs in finally, so the flag is cleared even when the sleep is
                        // interrupted.
                        exitArmed = 0;
                    }
                }
            }.start();
        } else {
            this.finish();
            super.onBackPressed();
        }
    }
}
