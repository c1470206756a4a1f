/*
 * Shows a news feed in a two-column RecyclerView. The feed comes from one paged news endpoint, or,
 * when categories are stored in SQLiteHandlerChoice, from one request per category. onCreateView
 * wires the views and starts the first load, and the scroll listener, swipe-to-refresh and
 * onResume all go through requestToServer or requestToServerOnResume, which pick between
 * newsRequest and newsChoiceRequest. Both request methods parse the same JSON shape into NewsModel
 * rows, append them to newsModelList, give each a layout type that the span lookup maps to full or
 * half width, and cache the first page in SQLiteHandlerNews. The fields halaman, loadMore and
 * currentModelCategory are state shared by all of these handlers.
 */
package com.qualador.smnews.fragment.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualador.smnews.R;
import com.qualador.smnews.adapter.NewsAdapter;
import com.qualador.smnews.config.AppConfig;
import com.qualador.smnews.config.ControlConfig;
import com.qualador.smnews.data.SQLiteHandlerNews;
import com.qualador.smnews.data.SQLiteHandlerChoice;
import com.qualador.smnews.helper.DividerHelper;
import com.qualador.smnews.helper.ParsingHelper;
import com.qualador.smnews.model.CategoryModel;
import com.qualador.smnews.model.NewsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all feed state in instance fields, so a view made again for the same instance reuses them;
 * only halaman is reset in onCreateView.
 */
public class SelectionFragment extends Fragment {

    private static final String TAG = "SelectionFragment";
    private SwipeRefreshLayout swipeRefresh;
    private TextView empty;
    private GridLayoutManager layoutManager;
    /**
     * Holds null at construction because the fragment is not yet attached; onAttach replaces it,
     * and everything built in onCreateView depends on that having happened first.
     */
    Activity activity = getActivity();
    SQLiteHandlerNews sqlNews;
    SQLiteHandlerChoice choice;
    /**
     * Category choice as of the last request, compared by requestToServerOnResume to detect a
     * change made while the fragment was away.
     */
    List<CategoryModel> currentModelCategory = new ArrayList<>();

    private NewsAdapter adapter;
    /**
     * The rows on screen; every response handler mutates this list and then calls
     * adapter.notifyDataSetChanged().
     */
    private List<NewsModel> newsModelList = new ArrayList<>();

    /**
     * Next page to ask for. It is set to 1 before a fresh load and incremented after each
     * successful response, so in category mode 1 also means no category block has arrived yet.
     */
    private int halaman = 1;
    /**
     * Besides gating the scroll listener, its value when a paged response arrives decides
     * clear-then-fill (true) versus append (false).
     */
    private Boolean loadMore = true;
    /**
     * True until the first onResume has run.
     */
    private Boolean firstOpen = true;

    public static SelectionFragment newInstance() {
        return new SelectionFragment();
    }

    public SelectionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        this.activity = (Activity) context;
    }

    private RecyclerView recyclerView;

    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selection, container, false);
        
        choice = new SQLiteHandlerChoice(activity);
        sqlNews = new SQLiteHandlerNews(activity);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        empty = (TextView) rootView.findViewById(R.id.no_item);

        adapter = new NewsAdapter(activity, newsModelList);
        // Two spans per row: half-width items sit two abreast, full-width items take both spans.
        layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a page of seven rows lays out as header (2 spans), two grid rows of two
                // items each, then two full-width linear rows. TYPE_LOAD_MORE footers fall to the
                // default and also take both spans.
                switch(adapter.getItemViewType(position)){
                    case NewsAdapter.TYPE_TITLE: return 2;
                    case NewsAdapter.TYPE_HEADER: return 2;
                    case NewsAdapter.TYPE_GRID: return 1;
					case NewsAdapter.TYPE_LINEAR: return 2;
                    default: return 2;
                }
            }
        });

        final FloatingActionButton floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.fab);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a smooth scroll to the top, then pins item 0 at the top edge with zero
                // offset.
                recyclerView.smoothScrollToPosition(0);
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });

        // recyclerview settings
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.smoothScrollToPosition(0);
        recyclerView.addItemDecoration(new DividerHelper(ContextCompat.getDrawable(activity, R.drawable.line_divider), false, true));
        // Hidden until the user scrolls toward the end of the list.
        floatingActionButton.hide();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

                // Example: with 20 rows, a last visible index of 19 meets 19 >= 19 and triggers.
                // With no rows, findLastVisibleItemPosition gives -1, which meets -1 >= -1, so an
                // empty list also triggers a request.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // loadMore is a one-shot gate. onScrolled fires many times near the end, but only
                // the first call queues a request. The gate reopens when the answer arrives.
                if (lastVisibleItem >= totalItemCount - 1 && loadMore) {
                    loadMore = false;
                    requestToServer();
                }

                // RecyclerView also calls onScrolled with dy 0 after a layout change. That case
                // and scrolling back up hide the button; only a scroll toward the end shows it.
                if (dy == 0) {
                    floatingActionButton.hide();
                } else if (dy < 0) {
                    floatingActionButton.hide();
                } else {
                    floatingActionButton.show();
                }
            }
        });

        // request controls
        swipeRefresh.setColorSchemeResources(R.color.sunSet, R.color.breathFire, R.color.summerSky);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the response handlers clear the list and rebuild the
                // cache.
                halaman = 1;
                requestToServer();
            }
        });

        // A view made again for a kept fragment starts from page 1 as well.
        halaman = 1;
        requestToServer();

        return rootView;
    }

    private void loadNewsFromSQLite() {
        // Replaces the feed with the cached page-1 rows. When the cache is empty, the list is left
        // as it is and only the empty-state text is shown.
        ArrayList<NewsModel> newsModels = sqlNews.getAllNews();
        if (newsModels.size() != 0) {
            newsModelList.clear();
            for (int i=0; i < newsModels.size(); i++) {
                NewsModel news = newsModels.get(i);
                empty.setVisibility(View.GONE);
                // Layout types are reassigned by position in the cache, so the first cached row
                // becomes the header again.
                setCustomLayout(news, i);
                newsModelList.add(news);
            }
            adapter.notifyDataSetChanged();
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, including the first; requestToServerOnResume
        // ignores the first call.
        requestToServerOnResume();
        firstOpen = false;
    }

    private void requestToServer() {
        // Picks the source of the feed from the stored categories and records them for the next
        // onResume comparison.
        List<CategoryModel> currentModel = choice.getAllCategory();
        currentModelCategory = currentModel;
        if (currentModel.size() > 0) {
            // Clearing up front leaves the list empty until the first category response arrives.
            newsModelList.clear();
            adapter.notifyDataSetChanged();
            for (CategoryModel data : currentModel) {
                newsChoiceRequest(String.format("%s/%s", AppConfig.NEWS, data.getSlug()), data.getName());
            }
            // Closes the scroll gate, and newsChoiceRequest never reopens it, so category mode
            // does not page on scroll.
            loadMore = false;
        } else {
            // No categories chosen: the paged endpoint uses the current halaman.
            newsRequest();
        }
    }

    private void requestToServerOnResume() {
        // The first onResume follows onCreateView, which has already requested and stored
        // currentModelCategory. Skipping it avoids a duplicate load.
        if (!firstOpen) {
            // Reloads only when the set of category ids differs from the one stored at the last
            // request.
            List<CategoryModel> newModel = choice.getAllCategory();
            if (!equalLists(currentModelCategory, newModel)) {
                currentModelCategory = newModel;
                // Page 1 makes the first category response to arrive clear the list and the cache.
                halaman = 1;
                if (newModel.size() > 0) {
                    for (CategoryModel data : newModel) {
                        newsChoiceRequest(String.format("%s/%s", AppConfig.NEWS, data.getSlug()), data.getName());
                    }
                    loadMore = false;
                    // Shows the cached rows while the category requests are pending; the first
                    // response then clears them.
                    loadNewsFromSQLite();
					empty.setVisibility(View.GONE);
                } else {
                    // Reopens the gate so the paged response clears the list, and so scrolling can
                    // fetch more pages.
                    loadMore = true;
                    newsRequest();
                }
            }
        }
    }
    
    /**
     * Compares two category lists by their ids, ignoring order. Example: ids [3, 1] and [1, 3] are
     * equal, while [1, 1, 2] and [1, 2, 2] are not, because duplicates are counted. Both null
     * gives true; exactly one null gives false.
     */
    public boolean equalLists(List<CategoryModel> one, List<CategoryModel> two){
        if (one == null && two == null) {
            return true;
        }

        if(one == null || two == null || one.size() != two.size()) {
            return false;
        }

        ArrayList<Integer> idCatOne = new ArrayList<>();
        ArrayList<Integer> idCatTwo = new ArrayList<>();

        for (CategoryModel categoryOne : one) {
            idCatOne.add(categoryOne.getId());
        }

        for (CategoryModel categoryTwo : two) {
            idCatTwo.add(categoryTwo.getId());
        }

        // Sorting both id lists makes the element-by-element equals check below independent of
        // order.
        Collections.sort(idCatOne);
        Collections.sort(idCatTwo);

        return idCatOne.equals(idCatTwo);
    }

    public void newsRequest() {
        // The spinner stays on until the success or error handler turns it off.
        swipeRefresh.setRefreshing(true);

        // Example: with halaman 3 the URL is AppConfig.NEWS followed by "?page=3".
        String URL_NEWS = String.format("%s?page=%s", AppConfig.NEWS, String.valueOf(halaman));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL_NEWS, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // A missing "status", "data" or item field throws JSONException and
                            // lands in the catch below.
                            Boolean status = response.getBoolean("status");
                            if (status) {
                                // A swipe refresh or the first load arrives with the gate open and
                                // replaces the list; a scroll-triggered page arrives with it
                                // closed and is appended.
                                if (loadMore) {
                                    newsModelList.clear();
                                }
                                // Only page 1 is cached: the old cache is wiped here and each
                                // page-1 item is inserted in the loop, so the cache mirrors the
                                // latest first page.
                                if (halaman == 1) {
                                    sqlNews.deleteAll();
                                }
                                JSONObject newsObject = response.getJSONObject("data");
                                JSONArray newsArray = newsObject.getJSONArray("data");
                                for (int i = 0; i < newsArray.length(); i++) {
                                    JSONObject news = (JSONObject) newsArray.get(i);

                                    // The id arrives as a string. A non-numeric value throws
                                    // NumberFormatException, which the JSONException handler does
                                    // not catch.
                                    int newsId = Integer.parseInt(news.getString("id"));
                                    String newsDate = news.getString("tanggal");
                                    String newsTitle = news.getString("judul");
                                    String newsContent = news.getString("isi");
                                    String newsFoto = news.getString("foto");
                                    String newsVideo = news.getString("video");
                                    String newsRubrik = news.getString("rubrik_id");
                                    String newsReporter1 = news.getString("reporter_1");
                                    String newsReporter2 = news.getString("reporter_2");
                                    String newsReporter3 = news.getString("reporter_3");
                                    String newsEditor = news.getString("editor_name");
                                    String newsTime = news.getString("time");
                                    String newsKanal = news.getString("kanal");

                                    String newsDateConverted = ParsingHelper.convert(newsDate);
                                    // The detail page link is SM_URL, the item's kanal, SM_DETAIL
                                    // and the id, joined by slashes.
                                    String newsUrlPage = String.format("%s/%s/%s/%s", AppConfig.SM_URL, newsKanal, AppConfig.SM_DETAIL,
                                            newsId);

                                    // The large photo URL is the photo URL with "&size=original"
                                    // appended.
                                    String newsFotoLarge = String.format("%s&size=original", newsFoto);

                                    // Each getReporter call takes the text built so far plus one
                                    // reporter field, and its result becomes the new running
                                    // value.
                                    String reporterAll = "";
                                    reporterAll = ParsingHelper.getReporter(reporterAll, newsReporter1);
                                    reporterAll = ParsingHelper.getReporter(reporterAll, newsReporter2);
                                    reporterAll = ParsingHelper.getReporter(reporterAll, newsReporter3);

                                    NewsModel newsModel = new NewsModel(newsId, newsTitle, newsContent, newsDateConverted,
                                            newsUrlPage, newsFoto, newsFotoLarge, newsTime, reporterAll, newsEditor, newsKanal, newsRubrik, newsVideo);

                                    empty.setVisibility(View.GONE);
                                    // The index counts within this response, so the first item of
                                    // every page, not only page 1, becomes a header.
                                    setCustomLayout(newsModel, i);
                                    newsModelList.add(newsModel);
                                    if (halaman == 1) {
                                        sqlNews.insert(newsModel);
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                // Advanced only after a successful page, so a failed or rejected
                                // page is asked for again on the next trigger.
                                halaman++;
                            } else {
                                // A false status leaves the list and halaman unchanged.
                                Toast.makeText(activity, "Batas berita ditemukan.", Toast.LENGTH_SHORT).show();
                            }

                            // Reopened on both success and false status so the scroll listener can
                            // trigger again.
                            loadMore = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(TAG, e.getMessage());
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            loadMore = true;
                        }

                        swipeRefresh.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path also reopens the gate and stops the spinner, so a failed request
                // does not block later ones.
                VolleyLog.d(TAG, error.getMessage());
                Toast.makeText(activity, "Harap periksa konektifitas Anda.", Toast.LENGTH_SHORT).show();
                // A failed first page falls back to the cached page-1 news; a failed later page
                // keeps the pages shown. Scrolling can then ask again.
                if (halaman == 1) {
                    loadNewsFromSQLite();
                }
                loadMore = true;
                swipeRefresh.setRefreshing(false);
            }
        }) {
            // Every request carries HTTP Basic authentication: "username:password" encoded in
            // Base64 on a single line with NO_WRAP.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String credentials = String.format("%s:%s", "YOUR_API_USERNAME", "YOUR_API_PASSWORD");
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // Volley waits 10,000 ms per attempt and retries once, using the default backoff
        // multiplier to lengthen the timeout on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // Queued with TAG as the request tag.
        ControlConfig.getInstance().addToRequestQueue(request, TAG);
    }

    private void setCustomLayout(NewsModel news, int i) {
        // Example: indexes 0 to 6 map to header, grid, grid, grid, grid, linear, linear; every
        // index from 5 upward is linear.
        if (i == 0) {
            news.setLayoutType(NewsAdapter.TYPE_HEADER);
        } else if (i > 0 && i < 5) {
            news.setLayoutType(NewsAdapter.TYPE_GRID);
        } else {
            news.setLayoutType(NewsAdapter.TYPE_LINEAR);
        }
    }

	private void setCustomTitle(String titleName) {
        // A title-only row, full width through the span lookup, that opens a category block.
        NewsModel title = new NewsModel();
        title.setTitle(titleName);
        title.setLayoutType(NewsAdapter.TYPE_TITLE);
        newsModelList.add(title);
    }

    /**
     * Fetches one category and appends its block: a title row, its items, then a TYPE_LOAD_MORE
     * footer. With several categories the blocks appear in the order their responses arrive.
     */
    public void newsChoiceRequest(String URL_NEWS, final String TITLE) {
        swipeRefresh.setRefreshing(true);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL_NEWS, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            Boolean status = response.getBoolean("status");
                            if (status) {
                                // Only the response that arrives first sees page 1. It clears the
                                // list and the cache, and since halaman is then incremented, only
                                // that category's items are cached.
                                if (halaman == 1) {
                                    newsModelList.clear();
                                    sqlNews.deleteAll();
                                }
								setCustomTitle(TITLE);
                                JSONObject newsObject = response.getJSONObject("data");
                                JSONArray newsArray = newsObject.getJSONArray("data");
                                for (int i = 0; i < newsArray.length(); i++) {
                                    JSONObject news = (JSONObject) newsArray.get(i);

                                    int newsId = Integer.parseInt(news.getString("id"));
                                    String newsDate = news.getString("tanggal");
                                    String newsTitle = news.getString("judul");
                                    String newsContent = news.getString("isi");
                                    String newsFoto = news.getString("foto");
                                    String newsVideo = news.getString("video");
                                    String newsRubrik = news.getString("rubrik_id");
                                    String newsReporter1 = news.getString("reporter_1");
                                    String newsReporter2 = news.getString("reporter_2");
                                    String newsReporter3 = news.getString("reporter_3");
                                    String newsEditor = news.getString("editor_name");
                                    String newsTime = news.getString("time");
                                    String newsKanal = news.getString("kanal");

                                    String newsDateConverted = ParsingHelper.convert(newsDate);
                                    String newsUrlPage = String.format("%s/%s/%s/%s", AppConfig.SM_URL, newsKanal, AppConfig.SM_DETAIL,
                                            newsId);

                                    String newsFotoLarge = String.format("%s&size=original", newsFoto);

                                    String reporterAll = "";
                                    reporterAll = ParsingHelper.getReporter(reporterAll, newsReporter1);
                                    reporterAll = ParsingHelper.getReporter(reporterAll, newsReporter2);
                                    reporterAll = ParsingHelper.getReporter(reporterAll, newsReporter3);

                                    NewsModel newsModel = new NewsModel(newsId, newsTitle, newsContent, newsDateConverted,
                                            newsUrlPage, newsFoto, newsFotoLarge, newsTime, reporterAll, newsEditor, newsKanal, newsRubrik, newsVideo);

                                    empty.setVisibility(View.GONE);
                                    setCustomLayout(newsModel, i);
                                    newsModelList.add(newsModel);
                                    if (halaman == 1) {
                                        sqlNews.insert(newsModel);
                                    }
                                }
                                // The footer stores the category name in kanal, so the adapter has
                                // the category for its "Berita lainnya" row.
                                NewsModel footer = new NewsModel();
                                footer.setTitle("Berita lainnya");
								footer.setKanal(TITLE);
								footer.setLayoutType(NewsAdapter.TYPE_LOAD_MORE);
								newsModelList.add(footer);
                                adapter.notifyDataSetChanged();
                                // Moving past 1 stops later category responses from clearing the
                                // blocks already shown.
                                halaman++;
                            } else {
                                Toast.makeText(activity, "Batas berita ditemukan.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(TAG, e.getMessage());
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        // Each category response turns the spinner off on its own, even while
                        // other categories are still pending.
                        swipeRefresh.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, error.getMessage());
                Toast.makeText(activity, "Harap periksa konektifitas Anda.", Toast.LENGTH_SHORT).show();
				// The failed category still gets its title row, with no items under it.
				setCustomTitle(TITLE);
                adapter.notifyDataSetChanged();
                // The cache stands in only while no category block has loaded; loaded blocks stay.
                if (halaman == 1) {
                    // While no block has loaded, the cache replaces the list, including the title
                    // just added; if the cache is empty, the empty-state text shows instead.
                    loadNewsFromSQLite();
                }
                swipeRefresh.setRefreshing(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String credentials = String.format("%s:%s", "YOUR_API_USERNAME", "YOUR_API_PASSWORD");
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        ControlConfig.getInstance().addToRequestQueue(request, TAG);
    }
}
