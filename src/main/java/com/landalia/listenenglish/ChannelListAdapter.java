/*
 * Shows the titles of the source currently selected in SourceRegistry and opens the player screen
 * for a tapped title. A tap stores the row position in SourceRegistry.selectedIndex, shakes the
 * row for 300 ms and starts the activity only when the animation ends. clickInProgress, shared by
 * all rows, drops further taps until then. Count and titles are read live from the registry on
 * each call.
 */
package com.landalia.listenenglish;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.landalia.englishall.R;
import com.landalia.listenenglish.parser.SourceRegistry;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Lists the titles of the selected source and opens the player for a clicked entry
 * once its shake animation has finished.
 */
public final class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static String TAG = "MyListRecyclerViewAdapter";

	private Context context;

	public ChannelListAdapter(Context context){
		this.context = context;
	}

    @Override
    public int getItemCount() {
        // getInstance(null) works only once the registry was created with a real context, and a
        // source must already be selected, since the count comes from selectedItem.
        return SourceRegistry.getInstance(null).getCount();
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listen_english_card_view_list_title, parent, false);
		return new ViewHolder(view);
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
	    ViewHolder viewHolder = (ViewHolder) holder;
        String title = SourceRegistry.getInstance(null).getTitle(position);
        viewHolder.titleView.setText(title);
	    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    // While one shake is running, a tap on this or any other row is ignored.
			    if (clickInProgress == false) {
				    clickInProgress = true;
				    SourceRegistry.getInstance(null).selectedIndex = position;
				    YoYo.AnimationComposer composer = YoYo.with(Techniques.Shake);
				    composer.duration(300L);
				    composer.withListener(animationListener).playOn(v);
			    }
		    }
	    });
    }


    public static final class ViewHolder extends RecyclerView.ViewHolder
    {
        private static String TAG = "ViewHolder";
        public TextView titleView;


        public ViewHolder(View view) {
	        super(view);
	        titleView = (TextView) view.findViewById(R.id.titleTextView);
        }

    }

	boolean clickInProgress = false;

	AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animator) {
			super.onAnimationEnd(animator);
			// Cleared before leaving so the list accepts taps again on return.
			clickInProgress = false;
			// The intent carries no extras; the opened screen has to read the chosen entry back
			// from SourceRegistry.
			Intent intent = new Intent("com.landalia.englishall.listenenglish.ArticleMP3Activity");
			context.startActivity(intent);
		}
	};

}
