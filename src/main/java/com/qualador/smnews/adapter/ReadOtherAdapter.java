/*
 * Shows other articles as grid cards and reloads the current screen with a tapped article.
 * onBindViewHolder sets title and time, then uses checkFoto to load either the thumbnail URL or
 * the local ic_load drawable. A tap rewrites the extras on the host Activity's own Intent and
 * starts an activity with it, with the thumbnail shared under the transition name "avatar".
 */
package com.qualador.smnews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.qualador.smnews.R;
import com.qualador.smnews.config.AppConfig;
import com.qualador.smnews.config.GlideApp;
import com.qualador.smnews.model.NewsModel;

import java.util.List;

public class ReadOtherAdapter extends RecyclerView.Adapter<ReadOtherAdapter.RelatedViewHolder> {

    private Context context;
    private List<NewsModel> newsModelList;

    public ReadOtherAdapter(Context context, List<NewsModel> newsModelList) {
        this.context = context;
        this.newsModelList = newsModelList;
    }

    @Override
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_grid whatever the viewType, so item_grid must contain iv_cover,
        // tv_title and tv_time.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
        return new RelatedViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RelatedViewHolder holder, int position) {
        final NewsModel newsModel = newsModelList.get(position);
        holder.tvTitle.setText(newsModel.getTitle());
        holder.tvTime.setText(newsModel.getTime());

        // Example: a thumb URL that contains SERVER_URL + "images?name=&" makes checkFoto return
        // false, so ic_load is shown centre-cropped. Any other URL is loaded without centerCrop
        // and without an error image.
        if (checkFoto(newsModel.getThumb())) {
            GlideApp.with(context)
                    .load(newsModel.getThumb())
                    .placeholder(R.drawable.no_images)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.imgThumb);
        } else {
            GlideApp.with(context)
                    .load(R.drawable.ic_load)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.imgThumb);
        }

        holder.relView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent that launched the host Activity is reused, so the host's own
                // getIntent() carries the new article's extras from now on. Any extras it had that
                // are not overwritten here are passed along unchanged.
                Intent i = ((Activity) context).getIntent();
                i.putExtra("id", String.valueOf(newsModel.getId()));
                i.putExtra("title", newsModel.getTitle());
                i.putExtra("content", newsModel.getContent());
                i.putExtra("time", newsModel.getTime());
                i.putExtra("source", newsModel.getSource());
                i.putExtra("thumb", newsModel.getThumb());
                i.putExtra("sourceImage", newsModel.getSourceImages());
                i.putExtra("humanTime", newsModel.getHumanTime());
                i.putExtra("reporter", newsModel.getReporter());
                i.putExtra("editor", newsModel.getEditor());
                i.putExtra("kanal", newsModel.getKanal());
                i.putExtra("rubrikId", newsModel.getRubrikId());
                i.putExtra("video", newsModel.getVideo());

                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                                holder.imgThumb,   // The view which starts the transition
                                "avatar"    // The transitionName of the view we're transitioning to
                        );

                context.startActivity(i, options.toBundle());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return newsModelList != null ? newsModelList.size() : 0;
    }

    static class RelatedViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imgThumb;
        private final TextView tvTitle, tvTime;
        /**
         * relView is itemView itself, so the whole card is the click target.
         */
        private final View relView;

        RelatedViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            relView = itemView;
        }
    }

    // True unless the url points at the server's image endpoint with an empty name
    private Boolean checkFoto(String url) {
        String stringUrl = AppConfig.SERVER_URL + "images?name=&";

        // url must be non-null here, since contains is called on it directly. The thumb passed
        // from onBindViewHolder therefore must not be null.
        return !url.contains(stringUrl);
    }
}
