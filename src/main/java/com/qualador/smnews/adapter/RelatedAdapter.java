/*
 * Shows related articles in item_related cards and reopens the current screen with a tapped
 * article. Each bind sets title and time and loads the thumbnail with GlideApp, using no_images as
 * placeholder and thumb_empty on failure. A tap overwrites the article extras on the host
 * Activity's own Intent and starts an activity with it, with the thumbnail shared under the
 * transition name "avatar".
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

public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.RelatedViewHolder> {

    private Context context;
    private List<NewsModel> newsModelList;

    public RelatedAdapter(Context context, List<NewsModel> newsModelList) {
        this.context = context;
        this.newsModelList = newsModelList;
    }

    @Override
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the single item_related layout, so viewType is ignored.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related, parent, false);
        return new RelatedViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RelatedViewHolder holder, int position) {
        final NewsModel newsModel = newsModelList.get(position);
        holder.tvTitle.setText(newsModel.getTitle());
        holder.tvTime.setText(newsModel.getTime());

        // The thumbnail URL is always loaded, centre-cropped. A failed load shows thumb_empty and
        // a load in progress shows no_images.
        GlideApp.with(context)
                .load(newsModel.getThumb())
                .centerCrop()
                .placeholder(R.drawable.no_images)
                .error(R.drawable.thumb_empty)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgThumb);

        holder.relView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host Activity's own Intent is reused and rewritten. Extras it already had
                // that are not set here are passed along unchanged, and later calls to getIntent()
                // on the host see the new article.
                Intent intent = ((Activity) context).getIntent();
                intent.putExtra("id", String.valueOf(newsModel.getId()));
                intent.putExtra("title", newsModel.getTitle());
                intent.putExtra("content", newsModel.getContent());
                intent.putExtra("time", newsModel.getTime());
                intent.putExtra("source", newsModel.getSource());
                intent.putExtra("thumb", newsModel.getThumb());
                intent.putExtra("sourceImage", newsModel.getSourceImages());
                intent.putExtra("humanTime", newsModel.getHumanTime());
                intent.putExtra("reporter", newsModel.getReporter());
                intent.putExtra("editor", newsModel.getEditor());
                intent.putExtra("kanal", newsModel.getKanal());
                intent.putExtra("rubrikId", newsModel.getRubrikId());
                intent.putExtra("video", newsModel.getVideo());

                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                                holder.imgThumb,   // The view which starts the transition
                                "avatar"    // The transitionName of the view we're transitioning to
                        );

                context.startActivity(intent, options.toBundle());
            }
        });
    }

    @Override
    public int getItemCount() {
        // newsModelList must be non-null, as there is no null check here.
        return newsModelList.size();
    }

    static class RelatedViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imgThumb;
        private final TextView tvTitle, tvTime;
        /**
         * relView is the same object as itemView, so the whole card is clickable.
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

        // url must be non-null, because contains is called on it directly.
        return !url.contains(stringUrl);
    }
}
