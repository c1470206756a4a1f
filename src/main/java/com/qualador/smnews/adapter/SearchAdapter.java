/*
 * Binds a list of NewsModel items to a RecyclerView, and each item picks one of five row layouts
 * through its layout type. Title, header, grid and linear rows show text and a thumbnail. Tapping
 * a header, grid or linear row opens DetailActivity with the item's fields as extras and a
 * shared-element transition on the thumbnail. Tapping a load-more row looks up a category by the
 * item's kanal through SQLiteHandlerChoice and opens CanalActivity. The context is cast to
 * Activity both for the transition and for the slide-in animation, so it must be an Activity.
 */
package com.qualador.smnews.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.arlib.floatingsearchview.util.Util;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.qualador.smnews.R;
import com.qualador.smnews.activity.CanalActivity;
import com.qualador.smnews.activity.DetailActivity;
import com.qualador.smnews.config.AppConfig;
import com.qualador.smnews.config.GlideApp;
import com.qualador.smnews.data.SQLiteHandlerChoice;
import com.qualador.smnews.model.CategoryModel;
import com.qualador.smnews.model.NewsModel;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These five values (0 to 4) must equal what NewsModel.getLayoutType returns, because
     * getItemViewType passes that value through unchanged.
     */
    private static final int TYPE_LOAD_MORE = 4;
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_LINEAR = 3;
    /**
     * Starts at -1 so that position 0 counts as new. It only ever rises, so rows bound again while
     * scrolling back up do not animate a second time.
     */
    private int mLastAnimatedItemPosition = -1;

    private List<NewsModel> newsModelList;
    private Context context;
    /**
     * Created in the constructor and used only when a load-more row is tapped.
     */
    private SQLiteHandlerChoice choice;

    /**
     * The list reference is stored as given, so the adapter sees whatever the caller later does to
     * that list.
     */
    public SearchAdapter(Context context, List<NewsModel> newsModelList) {
        this.context = context;
        this.newsModelList = newsModelList;
        choice = new SQLiteHandlerChoice(context);
    }

    @Override
    public int getItemViewType(int position) {
            // No mapping happens here: the model's own layout type becomes the RecyclerView view
            // type.
            return newsModelList.get(position).getLayoutType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
            return new TitleNewsView(v);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            return new HeaderNewsView(v);
        } else if (viewType == TYPE_GRID) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
            return new GridNewsView(v);
        } else if (viewType == TYPE_LINEAR) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linear, parent, false);
            return new LinearNewsView(v);
        } else if (viewType == TYPE_LOAD_MORE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
            return new LoadMoreNewsView(v);
        }

        // Reached only when the view type matches none of the five constants.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The bind branches below test the holder's class rather than the view type; this works
        // because onCreateViewHolder maps each type to exactly one holder class.
        final NewsModel newsModel = newsModelList.get(position);
        if (holder instanceof TitleNewsView) {
            TitleNewsView viewHolder = (TitleNewsView) holder;
            viewHolder.tvTitle.setText(newsModel.getTitle());
            // Title rows in search results always hide the button that leads to the channel.
            viewHolder.toKanal.setVisibility(View.GONE);

        } else if (holder instanceof HeaderNewsView) {
            final HeaderNewsView viewHolder = (HeaderNewsView) holder;
            viewHolder.headerTitle.setText(newsModel.getTitle());
            viewHolder.headerTime.setText(newsModel.getTime());
            // When checkFoto is false, the URL points at the server image endpoint with an empty
            // name, so the local ic_load drawable is shown, centre-cropped, instead of a network
            // image.
            if (checkFoto(newsModel.getThumb())){
                GlideApp.with(context).load(newsModel.getThumb()).
                        placeholder(R.drawable.no_images).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.headerThumb);
            }else {
                GlideApp.with(context).load(R.drawable.ic_load).
                        centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.headerThumb);
            }

            // The listener is set on every bind, so a recycled view replaces its old listener with
            // one that holds this position's newsModel.
            viewHolder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    // The id is turned into a String; every other extra is passed as the getter
                    // returns it.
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

                    // The thumbnail's own transition name is sent as the shared-element name, so
                    // DetailActivity can animate the image from this row.
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation((Activity) context,
                                    viewHolder.headerThumb, ViewCompat.getTransitionName(viewHolder.headerThumb));
                    context.startActivity(intent, options.toBundle());

                }
            });

        } else if (holder instanceof GridNewsView) {
            final GridNewsView viewHolder = (GridNewsView) holder;
            viewHolder.gridTitle.setText(newsModel.getTitle());
            viewHolder.gridTime.setText(newsModel.getTime());
            if (checkFoto(newsModel.getThumb())){

                GlideApp.with(context).load(newsModel.getThumb()).
                        placeholder(R.drawable.no_images).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.gridThumb);
            }else {
                GlideApp.with(context).load(R.drawable.ic_load).
                        centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.gridThumb);
            }

            // Does the same as the header click, with the grid row's thumbnail as the shared
            // element.
            viewHolder.gridView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailActivity.class);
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

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation((Activity) context,
                                    viewHolder.gridThumb, ViewCompat.getTransitionName(viewHolder.gridThumb));
                    context.startActivity(intent, options.toBundle());

                }
            });

        } else if (holder instanceof LinearNewsView) {
            final LinearNewsView viewHolder = (LinearNewsView) holder;
            viewHolder.lineTitle.setText(newsModel.getTitle());
            viewHolder.lineTime.setText(newsModel.getTime());
            if (checkFoto(newsModel.getThumb())){

                GlideApp.with(context).load(newsModel.getThumb()).
                        placeholder(R.drawable.no_images).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.lineThumb);
            }else {
                GlideApp.with(context).load(R.drawable.ic_load).
                        centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.lineThumb);
            }

            // Does the same as the header click, with the linear row's thumbnail as the shared
            // element.
            viewHolder.linView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailActivity.class);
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

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation((Activity) context,
                                    viewHolder.lineThumb, ViewCompat.getTransitionName(viewHolder.lineThumb));
                    context.startActivity(intent, options.toBundle());

                }
            });

        } else if (holder instanceof LoadMoreNewsView) {
            final LoadMoreNewsView viewHolder = (LoadMoreNewsView) holder;
            // The load-more row shows the item's title as its label; the item's kanal then chooses
            // which channel to open.
            viewHolder.tvLoadMore.setText(newsModel.getTitle());

            viewHolder.tvLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The category is found by matching the item's kanal against category names
                    // stored through SQLiteHandlerChoice, and its id, name (sent as "menu"), slug,
                    // table and drawable go to CanalActivity.
                    CategoryModel categoryModel = choice.getCategoryByName(newsModel.getKanal());

                    Intent intent = new Intent(context, CanalActivity.class);
                    intent.putExtra("id", categoryModel.getId());
                    intent.putExtra("menu", categoryModel.getName());
                    intent.putExtra("slug", categoryModel.getSlug());
                    intent.putExtra("table", categoryModel.getTable());
                    intent.putExtra("drawable", categoryModel.getDrawableId());
                    context.startActivity(intent);
                }
            });
        }

        // Example: binding positions 0, 1 and 2 animates each, leaving the marker at 2. Scrolling
        // back binds 1, and 2 < 1 is false, so it does not animate. The next new position, 3,
        // animates and moves the marker to 3.
        if (mLastAnimatedItemPosition < position) {
            animateItem(holder.itemView);
            mLastAnimatedItemPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView never asks getItemViewType or
        // onBindViewHolder to read it.
        return newsModelList == null ? 0 : newsModelList.size();
    }

    /**
     * Holds the title text and a button that onBindViewHolder always hides for this adapter.
     */
    private static class TitleNewsView extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final Button toKanal;

        TitleNewsView(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_title);
            toKanal = itemView.findViewById(R.id.to_canal);
        }
    }

    private static class HeaderNewsView extends RecyclerView.ViewHolder {
        private final TextView headerTitle;
        private final TextView headerTime;
        private final ImageView headerThumb;
        private final View headView;

        HeaderNewsView(View itemView) {
            super(itemView);
            // The whole row is kept as the click target, so a tap anywhere on the item opens the
            // detail screen.
            this.headView = itemView;
            headerTitle = itemView.findViewById(R.id.tv_title);
            headerTime = itemView.findViewById(R.id.tv_time);
            headerThumb = itemView.findViewById(R.id.iv_cover);
        }
    }

    private static class GridNewsView extends RecyclerView.ViewHolder {
        private final TextView gridTitle;
        private final TextView gridTime;
        private final ImageView gridThumb;
        private final View gridView;

        GridNewsView(View itemView) {
            super(itemView);
            // As in the header holder, the row root takes the click, and the thumbnail is the
            // shared-element view.
            this.gridView = itemView;
            gridTitle = itemView.findViewById(R.id.tv_title);
            gridTime = itemView.findViewById(R.id.tv_time);
            gridThumb = itemView.findViewById(R.id.iv_cover);
        }
    }

    private static class LinearNewsView extends RecyclerView.ViewHolder {
        private final TextView lineTitle;
        private final TextView lineTime;
        private final ImageView lineThumb;
        private final View linView;

        LinearNewsView(View itemView) {
            super(itemView);
            // As in the header holder, the row root takes the click, and the thumbnail is the
            // shared-element view.
            this.linView = itemView;
            lineTitle = itemView.findViewById(R.id.tv_title);
            lineTime = itemView.findViewById(R.id.tv_time);
            lineThumb = itemView.findViewById(R.id.iv_cover);
        }
    }
    private static class LoadMoreNewsView extends RecyclerView.ViewHolder {
        private final TextView tvLoadMore;

        LoadMoreNewsView(View itemView) {
            super(itemView);
            // Only the text view is kept, because it is both the label and the click target for
            // opening the channel.
            tvLoadMore = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Returns false only when the URL contains the server image endpoint followed by an empty name
     * parameter. The url must be non-null, because contains is called on it directly.
     */
    private Boolean checkFoto(String url){
            return !url.contains(AppConfig.SERVER_URL+"images?name=&");
    }

    private void animateItem(View itemView) {
        // The item's context is cast to Activity to read the screen height, so rows must be
        // inflated under an Activity.
        int screenHeight = Util.getScreenHeight((Activity) itemView.getContext());

        // Shifting the row down by a full screen height puts it off screen before it slides back
        // to its layout position in 300 ms, with a deceleration factor of 3 that slows it near the
        // end.
        itemView.setTranslationY(screenHeight);
        itemView.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(3.f))
                .setDuration(300)
                .start();
    }
}
