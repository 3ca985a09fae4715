/*
 * Shows one section's sentence groups as a grid of cards. newInstance puts the section number in
 * the fragment's arguments. onCreate reads it back and asks the shared EnglishRepository to load
 * that section. onCreateView then inflates the grid layout and attaches a GridRecyclerAdapter for
 * the same number, so onCreate has to run first for the adapter to get the right section.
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

public final class GridFragment extends Fragment
{
	private static String TAG = GridFragment.class.getSimpleName();
	private RecyclerView recyclerView;

	/**
	 * Stays 0 when the fragment has no arguments, so a fragment built without newInstance shows
	 * section 0.
	 */
	private int sectionNumber;

	public GridFragment()
	{
	}

	/**
	 * The section number travels in the arguments under "section_number", and onCreate reads it
	 * back from there.
	 */
	public static GridFragment newInstance(int sectionNumber)
	{
		GridFragment fragment = new GridFragment();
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

		GridRecyclerAdapter adapter = new GridRecyclerAdapter(getActivity(), sectionNumber);
		recyclerView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		// Without arguments the repository load is skipped and sectionNumber keeps its default.
		if (args != null)
		{
			sectionNumber = args.getInt("section_number");
			EnglishRepository.getInstance(getActivity()).load(sectionNumber);
		}
	}

}
