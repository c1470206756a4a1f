/*
 * Sends a submitted query to the search endpoint and shows the results, with no search while the
 * user is typing. searchRequest URL-encodes the query. Each response rebuilds newsList from
 * scratch: a TYPE_TITLE header row naming the query, then every parsed result as a TYPE_LINEAR
 * row. The no_item view is shown whenever the rebuilt list is empty, for example when status is
 * false.
 */
package com.qualador.smnews.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.qualador.smnews.R;
import com.qualador.smnews.adapter.NewsAdapter;
import com.qualador.smnews.adapter.SearchAdapter;
import com.qualador.smnews.config.AppConfig;
import com.qualador.smnews.config.ControlConfig;
import com.qualador.smnews.helper.NewsRequest;
import com.qualador.smnews.helper.ParsingHelper;
import com.qualador.smnews.model.NewsModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: a query goes to AppConfig.SEARCH, the results come under a title row.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Used both as the log tag and as the Volley request tag.
     */
    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Reused across searches; each successful HTTP response clears it before refilling it.
     */
    private final List<NewsModel> newsList = new ArrayList<>();
    private SearchAdapter adapter;
    /**
     * The no_item view, toggled after every response.
     */
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        empty = findViewById(R.id.no_item);
        adapter = new SearchAdapter(this, newsList);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        final SearchView searchView = (SearchView) findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true tells SearchView the submit is handled, so its default submit
                // action does not run.
                searchRequest(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // false leaves text changes to SearchView's default handling, so typing sends no
                // request.
                return false;
            }
        });
    }

    private void searchRequest(final String query) {
        // Uri.encode escapes the query; for example, "bola sepak" becomes "bola%20sepak", giving
        // SEARCH + "?q=bola%20sepak&page=1". Only the first page is requested.
        String url = String.format("%s?q=%s&page=1", AppConfig.SEARCH, Uri.encode(query));
        NewsRequest request = new NewsRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared before status is read, so a search that finds nothing also removes the
                // previous results.
                newsList.clear();
                try {
                    if (response.getBoolean("status")) {
                        NewsModel title = new NewsModel();
                        // The header row carries only a title, built from the raw, unencoded
                        // query.
                        title.setTitle(String.format("Hasil pencarian \"%s\"", query));
                        title.setLayoutType(NewsAdapter.TYPE_TITLE);
                        newsList.add(title);
                        for (NewsModel news : ParsingHelper.getNews(response)) {
                            news.setLayoutType(NewsAdapter.TYPE_LINEAR);
                            newsList.add(news);
                        }
                    } else {
                        // With status false the list stays empty, so no_item becomes visible
                        // below.
                        Toast.makeText(SearchActivity.this, "Berita tidak ditemukan.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // If parsing throws after the header row was added, the list keeps just that
                    // header.
                    Log.d(TAG, e.getMessage());
                }
                // Runs on every path of onResponse, so the list and no_item always match the
                // latest response.
                adapter.notifyDataSetChanged();
                empty.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, error.getMessage());
                // A network error leaves the previous results and the no_item state as they were.
                Toast.makeText(SearchActivity.this, "Harap periksa konektifitas Anda.", Toast.LENGTH_SHORT).show();
            }
        });

        // Tagged with TAG on the app-wide ControlConfig queue.
        ControlConfig.getInstance().addToRequestQueue(request, TAG);
    }
}
