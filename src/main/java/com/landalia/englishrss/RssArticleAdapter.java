/*
 * RecyclerView adapter that lists the current feed's articles. It reads the count and the items
 * from RssManager on every call instead of keeping its own copy. Each bound row shows the trimmed
 * title and description. A tap stores the row position as the manager's selectedIndex, plays a
 * slide animation, and when the animation ends starts the article screen, which reads
 * selectedIndex back.
 */
package com.landalia.englishrss;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.pkmmte.pkrss.Article;
import com.landalia.englishall.R;
import com.landalia.englishrss.manager.RssManager;

public final class RssArticleAdapter extends RecyclerView.Adapter {

    private static String TAG = "MyGridRecyclerViewAdapter";
    private Context context;

    public RssArticleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // This is zero while nothing has been loaded, because getArticleCount maps a missing list
        // to 0.
        return RssManager.getInstance(null).getArticleCount();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.rss_card_view_list, viewGroup, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
        Article article = RssManager.getInstance(null).getArticle(position);
        if (article != null) {
            holder.titleView.setText(article.getTitle().trim());
            String description = article.getDescription();
            // A missing description becomes an empty string, so trim is never called on null.
            description = null == description ? "" : description.trim();
            holder.descriptionView.setText(description);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // animating is a single flag for the whole adapter, so every tap on any row is
                    // ignored while one row's animation runs. It is reset in animationListener.
                    if (!animating) {
                        animating = true;
                        RssManager manager = RssManager.getInstance(null);
                        // position is the final parameter captured when the row was bound.
                        // ArticleActivity later uses this value to pick the article.
                        manager.selectedIndex = position;
                        YoYo.AnimationComposer composer = YoYo.with(Techniques.SlideInRight);
                        composer.duration(300L);
                        composer.withListener(animationListener).playOn(v);
                    }
                }
            });
        }
    }

    AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            animating = false;
            // The article screen is found by an implicit action string and started from the
            // context given to the constructor.
            Intent settingsIntent = new Intent("com.landalia.englishall.englishrss.ArticleActivity");
            context.startActivity(settingsIntent);
        }
    };
    boolean animating = false;

    public static final class ArticleViewHolder extends RecyclerView.ViewHolder {

        private static String TAG = "ViewHolder";

        public TextView titleView;
        public TextView descriptionView;

        public ArticleViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.titleTextView);
            this.descriptionView = ((TextView) view.findViewById(R.id.descriptionTextView));
        }
    }
}
