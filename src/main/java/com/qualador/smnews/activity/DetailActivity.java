/*
 * Builds a NewsModel from the intent extras, fills the header texts, body and cover image, then
 * sends two feed requests that fill a related list and a two-column grid. Both requests go through
 * newsRequest, which appends the parsed items to the list it is given and redraws that
 * RecyclerView's adapter. The options menu holds a bookmark toggle whose icon follows
 * checkExistInBookmark for the article's kanal and id. onOptionsItemSelected flips the stored
 * bookmark and updates the icon through the menu saved in onCreateOptionsMenu.
 */
package com.qualador.smnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.qualador.smnews.R;
import com.qualador.smnews.adapter.ReadOtherAdapter;
import com.qualador.smnews.adapter.RelatedAdapter;
import com.qualador.smnews.config.AppConfig;
import com.qualador.smnews.config.ControlConfig;
import com.qualador.smnews.config.GlideApp;
import com.qualador.smnews.data.SQLiteHandlerBookmark;
import com.qualador.smnews.helper.NewsRequest;
import com.qualador.smnews.helper.ParsingHelper;
import com.qualador.smnews.model.NewsModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One article, from the thirteen extras that the feed rows send, with the related articles (same
 * channel and rubrik), the other articles of the channel and a bookmark toggle.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * Used both as the log tag and as the Volley request tag.
     */
    private static final String TAG = DetailActivity.class.getSimpleName();
    /**
     * Built once in onCreate; the menu callbacks read its kanal and id.
     */
    private NewsModel news;
    /**
     * Set in onCreateOptionsMenu and used by onOptionsItemSelected to swap the toggle icon.
     */
    private Menu menue;
    /**
     * Anchor view for the bookmark Snackbars.
     */
    private CoordinatorLayout layout;
    private SQLiteHandlerBookmark bookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        bookmark = new SQLiteHandlerBookmark(this);
        layout = (CoordinatorLayout) findViewById(R.id.coord);

        // Integer.parseInt throws NumberFormatException if the "id" extra is missing or not
        // numeric, so callers must always send it as a numeric String.
        Intent intent = getIntent();
        // the id comes as a String
        news = new NewsModel(Integer.parseInt(intent.getStringExtra("id")), intent.getStringExtra("title"),
                intent.getStringExtra("content"), intent.getStringExtra("time"), intent.getStringExtra("source"),
                intent.getStringExtra("thumb"), intent.getStringExtra("sourceImage"), intent.getStringExtra("humanTime"),
                intent.getStringExtra("reporter"), intent.getStringExtra("editor"), intent.getStringExtra("kanal"),
                intent.getStringExtra("rubrikId"), intent.getStringExtra("video"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty title keeps the toolbar free of text above the article.
        getSupportActionBar().setTitle("");

        ((TextView) findViewById(R.id.tv_title)).setText(news.getTitle());
        ((TextView) findViewById(R.id.tv_time)).setText(news.getTime());
        ((TextView) findViewById(R.id.tv_reporter)).setText(news.getReporter());
        ((TextView) findViewById(R.id.tv_editor)).setText(String.format("Editor: %s", news.getEditor()));
        ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(news.getContent()));

        // the large picture, under the transition name "avatar" that the rows start from
        GlideApp.with(this)
                .load(news.getSourceImages())
                .placeholder(R.drawable.no_images)
                .error(R.drawable.thumb_empty)
                .into((ImageView) findViewById(R.id.iv_cover));

        // Starts empty and is attached to its adapter before the request is sent, so the response
        // only needs to append and notify.
        List<NewsModel> relatedList = new ArrayList<>();
        RecyclerView related = (RecyclerView) findViewById(R.id.recycler_related);
        related.setLayoutManager(new LinearLayoutManager(this));
        related.setNestedScrollingEnabled(false);
        related.setAdapter(new RelatedAdapter(this, relatedList));
        // For example, kanal "news" and rubrik "5" give NEWS_BY_RUBRIK + "/news/5?page=1"; only
        // the first page is fetched.
        newsRequest(String.format("%s/%s/%s?page=1", AppConfig.NEWS_BY_RUBRIK, news.getKanal(), news.getRubrikId()), relatedList, related);

        List<NewsModel> otherList = new ArrayList<>();
        RecyclerView other = (RecyclerView) findViewById(R.id.recycler_other);
        // Two columns, so the other articles show as a grid rather than a single list.
        other.setLayoutManager(new GridLayoutManager(this, 2));
        other.setNestedScrollingEnabled(false);
        other.setAdapter(new ReadOtherAdapter(this, otherList));
        // Fetches page 1 of the same channel's feed, NEWS + "/" + kanal.
        newsRequest(String.format("%s/%s?page=1", AppConfig.NEWS, news.getKanal()), otherList, other);
    }

    /**
     * Appends and never clears. Each list is requested once from onCreate, so no item is added
     * twice. The adapter is reached through recyclerView.getAdapter, which lets one method serve
     * both the RelatedAdapter and the ReadOtherAdapter.
     */
    private void newsRequest(String url, final List<NewsModel> newsList, final RecyclerView recyclerView) {
        NewsRequest request = new NewsRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "status" key makes getBoolean throw JSONException, which is caught
                    // below; with status false nothing is added and the list stays empty.
                    if (response.getBoolean("status")) {
                        newsList.addAll(ParsingHelper.getNews(response));
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, error.getMessage());
                // On a network failure the list stays empty and a toast is shown; both requests
                // can fail and show two toasts.
                Toast.makeText(DetailActivity.this, "Harap periksa konektifitas Anda.", Toast.LENGTH_SHORT).show();
            }
        });

        // The shared ControlConfig queue is created on the first request made anywhere in the app.
        ControlConfig.getInstance().addToRequestQueue(request, TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so onOptionsItemSelected can change the icon without waiting for the menu to be
        // prepared again.
        menue = menu;
        getMenuInflater().inflate(R.menu.favorite, menue);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-reads the database each time the menu is prepared. Item 0 of the favorite menu is
        // taken to be the bookmark toggle.
        menu.getItem(0).setIcon(ContextCompat.getDrawable(this,
                bookmark.checkExistInBookmark(news.getKanal(), news.getId()) ? R.drawable.ic_check : R.drawable.ic_plus));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.status_favorite) {
            // The existence check uses kanal and id, while delete is passed only the id; otherwise
            // the whole NewsModel is inserted.
            if (bookmark.checkExistInBookmark(news.getKanal(), news.getId())) {
                bookmark.delete(news.getId());
                menue.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_plus));
                Snackbar.make(layout, "Berita sudah dihapus dari bookmark.", Snackbar.LENGTH_SHORT).show();
            } else {
                bookmark.insert(news);
                menue.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_check));
                Snackbar.make(layout, "Berhasil ditambahkan ke bookmark.", Snackbar.LENGTH_SHORT).show();
            }
        }
        // super is called for every item, including the handled toggle.
        return super.onOptionsItemSelected(item);
    }
}
