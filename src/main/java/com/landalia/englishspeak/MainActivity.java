/*
 * Hosts five tabbed pages of sentence groups and keeps the saved history between runs. onCreate
 * reads the history list from a private file into the repository's groups and builds the
 * action-bar tabs. It also builds a ViewPager whose adapter returns a GridFragment for pages 0 to
 * 3 and a GridHistoryFragment for page 4, and it links tab and page selection both ways. Selecting
 * a tab also stores its index as the repository mode. onDestroy writes groups back to the same
 * file when the repository is flagged as modified.
 */
package com.landalia.englishspeak;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.iflytek.cloud.SpeechUtility;
import com.landalia.commons.AboutMeActivity;
import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.englishspeak.data.EnglishRepository;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements ActionBar.TabListener
{
	SectionPagerAdapter pagerAdapter;
	ViewPager pager;

	@Override
	public final void onTabSelected(ActionBar.Tab tab)
	{
		int position = tab.getPosition();
		pager.setCurrentItem(position);

		// ListRecyclerAdapter reads mode to choose which list its group comes from.
		EnglishRepository.getInstance(this).mode = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		SpeechUtility.createUtility(MainActivity.this, "appid=YOUR_APP_ID");

		final EnglishRepository repo = EnglishRepository.getInstance(MainActivity.this);

		// restore the history saved in onDestroy
		List list = null;
		try
		{
			// Any failure here, such as a missing file on first run or an object that cannot be
			// read, falls into the empty catch and leaves list null.
			FileInputStream fis = EnglishRepository.context.openFileInput(EnglishRepository.historyFile);
			ObjectInputStream is = new ObjectInputStream(fis);
			list = (List) is.readObject();
			is.close();
			fis.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			// Placed in finally so that groups is always set: to the list that was read, or to a
			// new empty list when reading failed.
			repo.groups = list == null ? new ArrayList<>() : list;
		}

		//state bar GONE!
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.speak_activity_main);

		final ActionBar actionBar = getDelegate().getSupportActionBar();

		//Enable Tabs on Action Bar
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// A swipe selects the matching tab, and selecting a tab sets the pager page, which keeps
		// the two in step.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public final void onPageSelected(int position)
			{
				actionBar.setSelectedNavigationItem(position);
			}
		});

		//Insert all tabs
		String title;
		// Five tabs, to match SectionPagerAdapter.getCount; for i from 0 to 4 the default branch
		// is never taken.
		for (int i = 0; i < 5; i++)
		{
			ActionBar.Tab tab = actionBar.newTab();
			Locale locale = Locale.getDefault();
			switch (i)
			{
				case 0:
					title = getString(R.string.speak_title_section1).toUpperCase(locale);
					break;
				case 1:
					title = getString(R.string.speak_title_section2).toUpperCase(locale);
					break;
				case 2:
					title = getString(R.string.speak_title_section3).toUpperCase(locale);
					break;
				case 3:
					title = getString(R.string.speak_title_section4).toUpperCase(locale);
					break;
				case 4:
					title = getString(R.string.speak_title_section5).toUpperCase(locale);
					break;
				default:
					title = null;
					break;
			}
			actionBar.addTab(tab
					.setText(title)
					.setTabListener(this));
		}

		AdLoader.updateUseCount(MainActivity.this, false, pager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		final EnglishRepository repo = EnglishRepository.getInstance(this);
		// Writes only when the repository reports a change. The flag is cleared after writeObject
		// returns, and any exception is swallowed, so destroying the activity does not fail on a
		// write error.
		if (repo.modified)
		{
			try
			{
				FileOutputStream fos = EnglishRepository.context.openFileOutput(EnglishRepository.historyFile, Context.MODE_PRIVATE);
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(repo.groups);
				repo.modified = false;
				os.close();
				fos.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Event Handling for Individual menu item selected
	 * Identify single menu item by it's id
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.myEmail:
				try
				{
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("mailto:feedback@mail.example"));
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback));
					startActivity(intent);
				}
				catch (Exception e)
				{
					// Starting ACTION_SENDTO throws when no app can handle it, and the user sees
					// this toast instead.
					Toast.makeText(MainActivity.this, getString(R.string.no_mail_client), Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.aboutMe:
				Intent intent = new Intent(MainActivity.this, AboutMeActivity.class);
				intent.putExtra("app_detail", getString(R.string.speak_app_detail));
				startActivity(intent);
				break;
		}
		// Both handled items still go on to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pause and resume are reported to the analytics agent in matching pairs.
		MobclickAgent.onPause(MainActivity.this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(MainActivity.this);
	}

	public final class SectionPagerAdapter extends FragmentPagerAdapter
	{
		public SectionPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final Fragment getItem(int position)
		{
			// Page 4 is the history page; every other position gets a plain grid for that section
			// number.
			Fragment result = position == 4 ? GridHistoryFragment.newInstance(position) : GridFragment.newInstance(position);
			return result;
		}

		@Override
		public final int getCount()
		{
			// one page a tab
			return 5;
		}
	}
}
