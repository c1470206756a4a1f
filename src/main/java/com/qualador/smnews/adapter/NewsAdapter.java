/*
 * Binds a mixed list of NewsModel items to a RecyclerView, with six row kinds chosen by each
 * item's layout type. getItemViewType passes the model's layout type to onCreateViewHolder, which
 * inflates the matching layout and holder. onBindViewHolder then branches on the holder class to
 * fill text, load thumbnails through GlideApp and attach click handlers. Article rows open
 * DetailActivity with the article's fields as extras and a shared-element transition on the
 * thumbnail. Title and load-more rows look up a CategoryModel through SQLiteHandlerChoice and open
 * CanalActivity. A position counter shared across binds makes a row slide in only when it is bound
 * at a new highest position.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.qualador.smnews.R;
import com.qualador.smnews.activity.CanalActivity;
import com.qualador.smnews.activity.DetailActivity;
import com.qualador.smnews.config.AppConfig;
import com.qualador.smnews.config.GlideApp;
import com.qualador.smnews.data.SQLiteHandlerChoice;
import com.qualador.smnews.model.CategoryModel;
import com.qualador.smnews.model.NewsModel;

import java.util.List;

@SuppressWarnings("unused")
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must match what NewsModel.getLayoutType() returns, because getItemViewType
     * hands that value to onCreateViewHolder unchanged. TYPE_ADS is private while the other five
     * are public, so outside code cannot name the ad type through this class.
     */
    private static final int TYPE_ADS = 5;
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_LINEAR = 3;
    public static final int TYPE_LOAD_MORE = 4;

    /**
     * Used for Glide, for building intents and for starting activities. The click handlers cast it
     * to Activity, so it must be an Activity.
     */
    private Context context;
    private List<NewsModel> newsModelList;
    /**
     * Category lookup shared by the title-row and load-more click handlers. It is created once in
     * the constructor, not once per click.
     */
    private SQLiteHandlerChoice choice;
    /**
     * The highest adapter position that has already played the slide-in animation. It starts at -1
     * so that position 0 also animates on its first bind.
     */
    private int mLastAnimatedItemPosition = -1;

    public NewsAdapter(Context context, List<NewsModel> newsModelList) {
        this.context = context;
        this.newsModelList = newsModelList;
        choice = new SQLiteHandlerChoice(context);
    }

    @Override
    public int getItemViewType(int position) {
        // One value decides both the inflated layout and the holder class, and onBindViewHolder
        // later branches on that holder class.
        return newsModelList.get(position).getLayoutType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates with parent and attachToRoot false, so the row gets the
        // RecyclerView's layout params while the RecyclerView attaches the view itself.
        if (viewType == TYPE_TITLE) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
            return new TitleNewsView(mView);
        } else if (viewType == TYPE_HEADER) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            return new HeaderNewsView(mView);
        } else if (viewType == TYPE_GRID) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
            return new GridNewsView(mView);
        } else if (viewType == TYPE_LINEAR) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linear, parent, false);
            return new LinearNewsView(mView);
        } else if (viewType == TYPE_LOAD_MORE) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
            return new LoadMoreNewsView(mView);
        } else if (viewType == TYPE_ADS) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false);
            return new AdNewsView(mView);
        }

        return null;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The model is captured as final so that each click listener refers to the item bound
        // here. When the holder is recycled, the next bind replaces the listener.
        final NewsModel newsModel = newsModelList.get(position);
        if (holder instanceof TitleNewsView) {
            final TitleNewsView titleNewsView = (TitleNewsView) holder;
            titleNewsView.tvTitle.setText(newsModel.getTitle());
            titleNewsView.toKanal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's title text is used as the category name for the lookup. The
                    // category's id, name, slug, table and drawable id become the CanalActivity
                    // extras.
                    CategoryModel categoryModel = choice.getCategoryByName(newsModel.getTitle());

                    Intent intent = new Intent(context, CanalActivity.class);
                    intent.putExtra("id", categoryModel.getId());
                    intent.putExtra("menu", categoryModel.getName());
                    intent.putExtra("slug", categoryModel.getSlug());
                    intent.putExtra("table", categoryModel.getTable());
                    intent.putExtra("drawable", categoryModel.getDrawableId());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof HeaderNewsView) {
            final HeaderNewsView headerNewsView = (HeaderNewsView) holder;
            headerNewsView.headerTitle.setText(newsModel.getTitle());
            headerNewsView.headerTime.setText(newsModel.getTime());

            // Shows no_images while loading and thumb_empty if the load fails, then cross-fades to
            // the result. Calling into() on a recycled ImageView replaces the request Glide
            // previously held for that view.
            GlideApp.with(context)
                    .load(newsModel.getThumb())
                    .centerCrop()
                    .placeholder(R.drawable.no_images)
                    .error(R.drawable.thumb_empty)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(headerNewsView.headerThumb);

            // headView is the whole row, so a tap anywhere on the header opens the article.
            headerNewsView.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    // The id is sent as a String, while every other extra keeps the type its
                    // getter returns.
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

                    // The thumbnail is shared with DetailActivity under its own transition name,
                    // read from the view. The destination needs a view with the same name for the
                    // image to animate across.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                            headerNewsView.headerThumb, ViewCompat.getTransitionName(headerNewsView.headerThumb));

                    context.startActivity(intent, options.toBundle());
                }
            });
        } else if (holder instanceof GridNewsView) {
            final GridNewsView gridNewsView = (GridNewsView) holder;
            gridNewsView.gridTitle.setText(newsModel.getTitle());
            gridNewsView.gridTime.setText(newsModel.getTime());

            // Same Glide setup as the header row, so every article row gets the same placeholder
            // and error images.
            GlideApp.with(context)
                    .load(newsModel.getThumb())
                    .centerCrop()
                    .placeholder(R.drawable.no_images)
                    .error(R.drawable.thumb_empty)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(gridNewsView.gridThumb);

            // Sends the same thirteen extras as the header row, with gridThumb as the shared
            // element.
            gridNewsView.gridView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                            gridNewsView.gridThumb, ViewCompat.getTransitionName(gridNewsView.gridThumb));

                    context.startActivity(intent, options.toBundle());
                }
            });
        } else if (holder instanceof LinearNewsView) {
            final LinearNewsView lineNewsView = (LinearNewsView) holder;
            lineNewsView.lineTitle.setText(newsModel.getTitle());
            lineNewsView.lineTime.setText(newsModel.getTime());

            // Same Glide setup as the header and grid rows, applied to the linear row's thumbnail.
            GlideApp.with(context)
                    .load(newsModel.getThumb())
                    .centerCrop()
                    .placeholder(R.drawable.no_images)
                    .error(R.drawable.thumb_empty)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(lineNewsView.lineThumb);

            // Sends the same thirteen extras again, with lineThumb as the shared element.
            lineNewsView.linView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                            lineNewsView.lineThumb, ViewCompat.getTransitionName(lineNewsView.lineThumb));

                    context.startActivity(intent, options.toBundle());
                }
            });
        } else if (holder instanceof LoadMoreNewsView) {
            LoadMoreNewsView loadMoreNewsView = (LoadMoreNewsView) holder;
            // A load-more item uses its title as the button label.
            loadMoreNewsView.tvLoadMore.setText(newsModel.getTitle());
            loadMoreNewsView.tvLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lookup uses the item's kanal value, not its title as the title row does,
                    // so a load-more item must carry the category name in kanal.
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
        } else if (holder instanceof AdNewsView) {
            AdNewsView newsView = (AdNewsView) holder;
            // A new AdRequest is built on every bind, so a recycled ad row asks for a fresh ad
            // each time it is bound.
            AdRequest adRequest = new AdRequest.Builder().build();
            newsView.adView.loadAd(adRequest);
        }

        // Example: the first binds at positions 0, 1 and 2 each animate and leave the counter at
        // 2. Scrolling back and rebinding position 1 does not animate, since 2 < 1 is false.
        // Position 3 then animates and the counter becomes 3.
        if (mLastAnimatedItemPosition < position) {
            animateItem(holder.itemView);
            mLastAnimatedItemPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return newsModelList == null ? 0 : newsModelList.size();
    }

    private void animateItem(View view) {
        // The row starts one full screen height below its place and slides back to 0 over 300 ms.
        // DecelerateInterpolator with factor 3 puts most of the movement at the start. The row's
        // context must be an Activity for the screen-height lookup.
        view.setTranslationY(Util.getScreenHeight((Activity) view.getContext()));
        view.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(3.f))
                .setDuration(300)
                .start();
    }

    /**
     * Each holder looks up its child views once in the constructor, so onBindViewHolder only sets
     * content on them.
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
        /**
         * This is the same view as itemView and serves as the click target for the whole header.
         */
        private final View headView;
        private final ImageView headerThumb;
        private final TextView headerTitle, headerTime;

        HeaderNewsView(View headView) {
            super(headView);
            this.headView = headView;
            // The header, grid and linear layouts all use the ids tv_title, tv_time and iv_cover,
            // so the three holders read the same ids from different layouts.
            headerTitle = itemView.findViewById(R.id.tv_title);
            headerTime = itemView.findViewById(R.id.tv_time);
            headerThumb = itemView.findViewById(R.id.iv_cover);
        }
    }

    private static class GridNewsView extends RecyclerView.ViewHolder {
        private final View gridView;
        private final ImageView gridThumb;
        private final TextView gridTitle, gridTime;

        GridNewsView(View gridView) {
            super(gridView);
            this.gridView = gridView;
            gridTitle = itemView.findViewById(R.id.tv_title);
            gridTime = itemView.findViewById(R.id.tv_time);
            gridThumb = itemView.findViewById(R.id.iv_cover);
        }
    }

    private static class LinearNewsView extends RecyclerView.ViewHolder {
        private final View linView;
        private final ImageView lineThumb;
        private final TextView lineTitle, lineTime;

        LinearNewsView(View linView) {
            super(linView);
            this.linView = linView;
            lineTitle = itemView.findViewById(R.id.tv_title);
            lineTime = itemView.findViewById(R.id.tv_time);
            lineThumb = itemView.findViewById(R.id.iv_cover);
        }
    }

    private static class LoadMoreNewsView extends RecyclerView.ViewHolder {
        private final TextView tvLoadMore;

        LoadMoreNewsView(View itemView) {
            super(itemView);
            tvLoadMore = itemView.findViewById(R.id.more);
        }
    }

    private static class AdNewsView extends RecyclerView.ViewHolder {
        /**
         * Filled on every bind with a new ad request.
         */
        private final AdView adView;

        AdNewsView(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);
        }
    }

    // True unless the url points at the server's image endpoint with an empty name
    private Boolean checkFoto(String url) {
        String stringUrl = AppConfig.SERVER_URL + "images?name=&";
        Boolean empty;

        // A null url also yields true, so only a non-null url containing the empty-name image path
        // yields false.
        if (url != null) {
            empty = !url.contains(stringUrl);
        } else {
            empty = true;
        }

        return empty;
    }

}
