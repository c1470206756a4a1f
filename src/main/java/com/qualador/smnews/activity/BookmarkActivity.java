/*
 * Shows the bookmarked articles from SQLiteHandlerBookmark in a NewsAdapter list. onCreate wires
 * the toolbar, the handler and the adapter once, over the shared newsList. onResume then clears
 * and refills that same list from the database each time the screen returns, tells the adapter to
 * redraw, and toggles the no_item view.
 */
package com.qualador.smnews.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.qualador.smnews.R;
import com.qualador.smnews.adapter.NewsAdapter;
import com.qualador.smnews.data.SQLiteHandlerBookmark;
import com.qualador.smnews.model.NewsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved articles, as list rows that open them again.
 */
public class BookmarkActivity extends AppCompatActivity {

    /**
     * Final and handed to the adapter in onCreate, so onResume changes its contents rather than
     * assigning a new list.
     */
    private final List<NewsModel> newsList = new ArrayList<>();
    private NewsAdapter adapter;
    private SQLiteHandlerBookmark bookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Works because setSupportActionBar has just installed the toolbar as the action bar.
        getSupportActionBar().setTitle(R.string.bookmark);

        bookmark = new SQLiteHandlerBookmark(this);
        adapter = new NewsAdapter(this, newsList);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // read again, a bookmark may have been removed on the detail screen
        newsList.clear();
        for (NewsModel news : bookmark.getAllNews()) {
            // Every bookmark is forced into the linear row layout, whatever layout type it was
            // saved with.
            news.setLayoutType(NewsAdapter.TYPE_LINEAR);
            newsList.add(news);
        }
        adapter.notifyDataSetChanged();
        // With zero bookmarks the no_item view becomes VISIBLE; with one or more it is GONE.
        findViewById(R.id.no_item).setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
