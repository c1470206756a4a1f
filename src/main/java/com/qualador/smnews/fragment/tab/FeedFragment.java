/*
 * Shows one channel's articles as a paged, pull-to-refresh grid. onCreateView wires a two-span
 * RecyclerView, a scroll-to-top button and the listeners, then asks for page 1. newsRequest adds
 * "?page=" and halaman to the subclass's getUrl() and sends a NewsRequest on the shared
 * ControlConfig queue. Its callbacks parse the answer with ParsingHelper, tag each article's
 * layout, then replace or extend newsModelList and notify the adapter. halaman and loadMore are
 * shared by the listeners and callbacks: halaman picks the page to ask for, and loadMore decides
 * whether an answer replaces or appends.
 */
package com.qualador.smnews.fragment.tab;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.qualador.smnews.R;
import com.qualador.smnews.adapter.NewsAdapter;
import com.qualador.smnews.config.ControlConfig;
import com.qualador.smnews.helper.DividerHelper;
import com.qualador.smnews.helper.NewsRequest;
import com.qualador.smnews.helper.ParsingHelper;
import com.qualador.smnews.model.NewsModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged feed of one channel, as SelectionFragment shows its feed without favourite channels
 * and without the cache. LocalFragment and NationalFragment give the channel's url.
 */
public abstract class FeedFragment extends Fragment {

    private static final String TAG = "FeedFragment";
    private SwipeRefreshLayout swipeRefresh;
    private TextView empty;
    private GridLayoutManager layoutManager;
    private NewsAdapter adapter;
    /**
     * The same instance is handed to NewsAdapter. The response handler only clears and appends to
     * it and then calls notifyDataSetChanged, and the empty label is judged from its size.
     */
    private List<NewsModel> newsModelList = new ArrayList<>();

    // next page to fetch; page 1 replaces the list, a scroll to the end appends the next one
    private int halaman = 1;
    /**
     * Gate for scroll loads. It is true while idle and set false by the scroll listener before it
     * sends. Both callbacks set it back to true, including on a JSON error, and onResponse reads
     * it to choose between replacing and appending.
     */
    private Boolean loadMore = true;

    /**
     * The channel feed, without "?page=".
     */
    protected abstract String getUrl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selection, container, false);

        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        empty = (TextView) rootView.findViewById(R.id.no_item);

        adapter = new NewsAdapter(getActivity(), newsModelList);
        // Two spans: a page typed 1,2,2,2,2,3... puts the header on its own row, the four grid
        // items in two rows of two, then one full row per remaining item.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // grid items (2) in pairs, every other type on a full row
                return adapter.getItemViewType(position) == NewsAdapter.TYPE_GRID ? 1 : 2;
            }
        });

        final FloatingActionButton floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
        floatingActionButton.hide();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Draws a divider above every row but the first, and one more below the last row.
        recyclerView.addItemDecoration(new DividerHelper(ContextCompat.getDrawable(getActivity(), R.drawable.line_divider), false, true));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // one request at a time: the gate reopens when the answer arrives
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 && loadMore) {
                    // Closed before sending, so further onScrolled calls at the same end position
                    // do not queue a duplicate request.
                    loadMore = false;
                    newsRequest();
                }

                // shown only while scrolling down
                if (dy > 0) {
                    floatingActionButton.show();
                } else {
                    floatingActionButton.hide();
                }
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.sunSet, R.color.breathFire, R.color.summerSky);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only halaman is reset. The answer replaces the list because loadMore is true
                // whenever no scroll load is pending.
                halaman = 1;
                newsRequest();
            }
        });

        // a view made again for a kept fragment starts from page 1 as well
        halaman = 1;
        newsRequest();
        return rootView;
    }

    private void newsRequest() {
        swipeRefresh.setRefreshing(true);

        // If getUrl() returns U and halaman is 3, the request goes to "U?page=3".
        String url = String.format("%s?page=%s", getUrl(), String.valueOf(halaman));
        NewsRequest request = new NewsRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A false status leaves the list and halaman as they are, so the next scroll
                    // asks for the same page again.
                    if (response.getBoolean("status")) {
                        // false only while a scroll load is under way, which appends
                        if (loadMore) {
                            newsModelList.clear();
                        }
                        List<NewsModel> newsList = ParsingHelper.getNews(response);
                        // i counts within this answer, not the whole list, so every appended page
                        // gets a header at its own first article.
                        for (int i = 0; i < newsList.size(); i++) {
                            setCustomLayout(newsList.get(i), i);
                        }
                        newsModelList.addAll(newsList);
                        adapter.notifyDataSetChanged();
                        // Advances only after a page was added: a refresh that loads page 1 leaves
                        // halaman at 2.
                        halaman++;
                    } else {
                        Toast.makeText(getActivity(), "Batas berita ditemukan.", Toast.LENGTH_SHORT).show();
                    }
                    loadMore = true;
                } catch (JSONException e) {
                    Log.d(TAG, e.getMessage());
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    loadMore = true;
                }
                // Checked after each answer or JSON error, so the label shows only when the list
                // holds nothing.
                empty.setVisibility(newsModelList.isEmpty() ? View.VISIBLE : View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, error.getMessage());
                Toast.makeText(getActivity(), "Harap periksa konektifitas Anda.", Toast.LENGTH_SHORT).show();
                // halaman is unchanged, so the next scroll or pull retries the same page.
                loadMore = true;
                empty.setVisibility(newsModelList.isEmpty() ? View.VISIBLE : View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        });

        ControlConfig.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * As in SelectionFragment, by the index within one response: 0 gives 1, 1 to 4 give 2, the
     * rest 3, so each page opens 1,2,2,2,2,3....
     */
    private void setCustomLayout(NewsModel news, int i) {
        news.setLayoutType(i == 0 ? NewsAdapter.TYPE_HEADER : i < 5 ? NewsAdapter.TYPE_GRID : NewsAdapter.TYPE_LINEAR);
    }
}
