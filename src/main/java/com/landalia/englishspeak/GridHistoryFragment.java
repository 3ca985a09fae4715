/*
 * Shows the saved-history section as a grid of cards that carry item counts. It follows the same
 * path as GridFragment: newInstance stores the section number in the arguments, and onCreate reads
 * it and has EnglishRepository load that section. onCreateView then builds the grid with a
 * HistoryGridRecyclerAdapter bound to that number. MainActivity uses this fragment only for page
 * 4.
 */
package com.landalia.englishspeak;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.englishall.R;
import com.landalia.englishspeak.data.EnglishRepository;

public final class GridHistoryFragment extends Fragment
{
	private static String TAG = GridHistoryFragment.class.getSimpleName();
	private RecyclerView recyclerView;

	private int sectionNumber;

	public GridHistoryFragment()
	{
		super();
	}

	/**
	 * The section number is stored under "section_number" and read back in onCreate.
	 */
	public static GridHistoryFragment newInstance(int sectionNumber)
	{
		GridHistoryFragment fragment = new GridHistoryFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.speak_fragment_grid, container, false);

		recyclerView = (RecyclerView) rootView.findViewById(R.id.grid_recycler_view);

		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager();
		recyclerView.setLayoutManager(manager);

		// sectionNumber was set in onCreate, which the fragment lifecycle runs before this method;
		// if no arguments were given it is still 0.
		HistoryGridRecyclerAdapter adapter = new HistoryGridRecyclerAdapter(getActivity(), sectionNumber);
		recyclerView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		if (args != null)
		{
			sectionNumber = args.getInt("section_number");
			EnglishRepository.getInstance(getActivity()).load(sectionNumber);
		}
	}
}
