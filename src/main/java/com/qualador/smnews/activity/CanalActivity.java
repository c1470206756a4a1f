/*
 * Shows the news of one channel, chosen by the slug and other extras in the launching intent, as a
 * paged, endlessly scrolling grid with a rubrik filter. The rubrik list is fetched once and shared
 * by a horizontal bar and a drawer list. A click in either one sets lastRubrikID and restarts
 * paging. Page loads go through newsRequest or newsRequestByRubrik, and these share three fields:
 * halaman (the next page to ask for), lastRubrikID (which endpoint to use) and loadMore (whether a
 * scroll load may start and whether a response replaces or extends the list). A menu item stores
 * or removes the channel as a favourite in SQLiteHandlerChoice.
 */
package com.qualador.smnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualador.smnews.R;
import com.qualador.smnews.adapter.MenusAdapter;
import com.qualador.smnews.adapter.NewsAdapter;
import com.qualador.smnews.config.AppConfig;
import com.qualador.smnews.config.ControlConfig;
import com.qualador.smnews.data.SQLiteHandlerChoice;
import com.qualador.smnews.helper.ClickHelper;
import com.qualador.smnews.helper.DividerHelper;
import com.qualador.smnews.helper.ParsingHelper;
import com.qualador.smnews.model.CategoryModel;
import com.qualador.smnews.model.NewsModel;
import com.qualador.smnews.model.RubrikModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one channel; every network response lands on the main thread and changes the shared
 * lists and paging fields directly.
 */
public class CanalActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = CanalActivity.class.getSimpleName();
    boolean scroll_down = false;// keep track of scroll
    /**
     * Channel id from the intent, 0 if absent; only used to build the CategoryModel, and its id is
     * the key for removing a favourite.
     */
    private int id;
    private String menu;
    private String slug;
    private String table;
    private int drawable;
    private Menu optionsMenu;
    private CoordinatorLayout layout;
    private SQLiteHandlerChoice choice;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private MenusAdapter barAdapter, drawerAdapter;
    private List<RubrikModel> rubrikList = new ArrayList<>();
    private NewsAdapter adapter;
    private List<NewsModel> newsItemList = new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * Next page to request, starting at 1; it grows only after a successful page and is reset to 1
     * whenever the list is to be rebuilt.
     */
    private int halaman = 1;
    /**
     * Set to false only by the scroll listener while a scroll-triggered load is in flight. A
     * response that finds it false appends to newsItemList, one that finds it true replaces the
     * list, and every response and error sets it back to true.
     */
    private Boolean loadMore = true;
    /**
     * Rubrik filter in use; 0 stands for the "Semua" entry and sends loads to newsRequest, any
     * other value to newsRequestByRubrik.
     */
    private int lastRubrikID = 0;

    private DrawerLayout drawer;
    private RecyclerView menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views, adapters and listeners are all set up before menuRequest and newsRequest run at
        // the end, so their responses always find swipeRefresh and both adapters in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canal);

        choice = new SQLiteHandlerChoice(this);

        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        menu = intent.getStringExtra("menu");
        // The slug must be present, because getDrawable switches on it and a switch on a null
        // String throws a NullPointerException.
        slug = intent.getStringExtra("slug");
        table = intent.getStringExtra("table");
        drawable = intent.getIntExtra("drawable", 0);

        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // customize toolbar
        if (getSupportActionBar() != null) {
            // The channel logo replaces the title, which is emptied on the next line.
            getSupportActionBar().setLogo(getDrawable(slug));
            getSupportActionBar().setTitle("");
        }

        // recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // swipe refresh
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);

        // horizontal rubrik menu
        final RecyclerView recyclerView_hori = (RecyclerView) findViewById(R.id.recycler_horizontal);

        // Both adapters wrap the same rubrikList. A position in the horizontal bar is therefore
        // the same rubrik in the drawer list, and the two click handlers rely on that.
        barAdapter = new MenusAdapter(CanalActivity.this, rubrikList);
        drawerAdapter = new MenusAdapter(CanalActivity.this, rubrikList);
        LinearLayoutManager llMan = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        adapter = new NewsAdapter(CanalActivity.this, newsItemList);
        layoutManager = new GridLayoutManager(this, 2);

        layout = (CoordinatorLayout) findViewById(R.id.coord);

        // scroll to top button
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The smooth scroll animates toward the top, and scrollToPositionWithOffset then
                // pins item 0 flush with the top edge.
                recyclerView.smoothScrollToPosition(0);
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
        // Hidden at start because the list begins at its top; the scroll listener shows it once
        // item 0 is no longer the first visible item.
        fab.hide();


        // only view type 2 takes a single column
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The grid has two columns, so span 2 takes a full row and span 1 half a row; two
                // TYPE_GRID items in a row sit side by side, and every other type fills the width.
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case NewsAdapter.TYPE_TITLE:
                        return 2;

                    case NewsAdapter.TYPE_HEADER:
                        return 2;

                    case NewsAdapter.TYPE_GRID:
                        return 1;

                    case NewsAdapter.TYPE_LINEAR:
                        return 2;

                    default:
                        return 2;
                }
            }
        });

        // nested scroll false for recyclerview
        recyclerView.setNestedScrollingEnabled(false);

        // set recyclerview
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Lets the grid size itself to its content, which fits with nested scrolling being
        // switched off above.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.addItemDecoration(new DividerHelper(ContextCompat.getDrawable(this, R.drawable.line_divider), true, true));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
                // Example: with 20 items loaded, jumlahItem is 20, so a load starts once position
                // 19 is visible. An empty list also passes the test, since
                // findLastVisibleItemPosition gives -1 and jumlahItem - 1 is -1.
                int jumlahItem = layoutManager.getItemCount();
                int posisiItemPartialDiAtas = CanalActivity.this.layoutManager.findFirstVisibleItemPosition();
                int posisiItemsPartialDiBawah = layoutManager.findLastVisibleItemPosition();

                if (posisiItemsPartialDiBawah >= (jumlahItem - 1) && loadMore) {
                    // Cleared before the request so further scroll events can't start a second
                    // load, and so the response sees false and appends the next page instead of
                    // clearing the list.
                    loadMore = false;

                    if (lastRubrikID == 0) {
                        newsRequest();
                    } else {
                        newsRequestByRubrik(lastRubrikID);
                    }
                }

                // Position 0 is only the first visible item when the list sits at or near its top.
                if (posisiItemPartialDiAtas == 0) {
                    fab.hide();
                } else {
                    fab.show();
                }
            }
        });

        // set horizontal recyclerview
        recyclerView_hori.setLayoutManager(llMan);
        recyclerView_hori.setAdapter(barAdapter);
        recyclerView_hori.setHasFixedSize(true);
        recyclerView_hori.addOnItemTouchListener(new ClickHelper(this, new ClickHelper.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                RubrikModel model = rubrikList.get(position);
                // Back to page 1 so the response lays out a header and grid. loadMore is normally
                // true here, so the response replaces the list rather than appending to the old
                // rubrik's items.
                halaman = 1;
                lastRubrikID = model.getId();

                if (lastRubrikID == 0) {
                    newsRequest();
                } else {
                    newsRequestByRubrik(lastRubrikID);
                }

                Handler handler = new Handler();
                // Waits one second, roughly the time a response needs to arrive, before jumping
                // the news list back to its top.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }, 1000);

                // SNAP_TO_START scrolls the chosen rubrik to the left edge of the bar instead of
                // just into view.
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {
                    @Override
                    protected int getHorizontalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };

                smoothScroller.setTargetPosition(position);
                recyclerView_hori.getLayoutManager().startSmoothScroll(smoothScroller);

                // Brings the same position into the drawer list first, so a row view exists for it
                // when the posted runnable runs.
                menuList.getLayoutManager().scrollToPosition(position);

                Handler drawerSync = new Handler();
                drawerSync.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posted rather than run at once, so the drawer list can lay out after
                        // scrollToPosition. The same position is clicked there, so the drawer
                        // row's own view click handling runs for the same rubrik.
                        menuList.findViewHolderForAdapterPosition(position).itemView.performClick();
                    }
                }, 0);
            }
        }));

        // swipe refresh color
        swipeRefresh.setColorSchemeResources(R.color.sunSet, R.color.breathFire, R.color.summerSky);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh reloads the first page of the current filter; as with a rubrik
                // click, the response replaces the list.
                halaman = 1;

                if (lastRubrikID == 0) {
                    newsRequest();
                } else {
                    newsRequestByRubrik(lastRubrikID);
                }
            }
        });

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        ImageButton btn = (ImageButton) findViewById(R.id.menu_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is attached at the END edge, so both opening and closing use
                // Gravity.END.
                drawer.openDrawer(Gravity.END);
            }
        });


        // set logo
        ImageView logo = (ImageView) findViewById(R.id.logo_cat);
        // Uses the same slug-to-drawable mapping as the toolbar logo.
        logo.setBackgroundResource(getDrawable(slug));

        // rubrik menu in drawer
        menuList = (RecyclerView) findViewById(R.id.menuList);

        LinearLayoutManager menuLayout = new LinearLayoutManager(CanalActivity.this, LinearLayoutManager.VERTICAL, false);
        menuList.setLayoutManager(menuLayout);
        menuList.setAdapter(drawerAdapter);
        menuList.setHasFixedSize(true);
        menuList.addOnItemTouchListener(new ClickHelper(this, new ClickHelper.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The drawer closes first; the rest mirrors the bar click handler above, with the
                // bar brought into sync afterwards.
                drawer.closeDrawer(Gravity.END);
                RubrikModel model = rubrikList.get(position);
                halaman = 1;
                lastRubrikID = model.getId();

                if (lastRubrikID == 0) {
                    newsRequest();
                } else {
                    newsRequestByRubrik(lastRubrikID);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }, 1000);

                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {
                    @Override
                    protected int getHorizontalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };

                smoothScroller.setTargetPosition(position);
                recyclerView_hori.getLayoutManager().startSmoothScroll(smoothScroller);

                Handler barSync = new Handler();
                // Delayed so the bar's smooth scroll has time to bring the position into view
                // before its view holder is looked up. A rubrik far along the bar may still be
                // out of view then, and has no row to click yet.
                barSync.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.ViewHolder holder = recyclerView_hori.findViewHolderForAdapterPosition(position);
                        if (holder != null) {
                            holder.itemView.performClick();
                        }
                    }
                }, 250);
            }
        }));

        // load rubrik menu and first news page
        menuRequest();
        // Both requests run at once. The first news page loads with the "Semua" filter
        // (lastRubrikID 0) while the rubrik list is still being fetched.
        newsRequest();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps a channel slug to its logo drawable. Any slug not listed, including an empty one, gets
     * the default news image, so the result is always a usable resource id.
     */
    static int getDrawable(String slug) {

        int id;
        switch (slug) {
            case "news":
                id = R.drawable.ic_sm_news;
                break;

            case "entertainment":
                id = R.drawable.ic_sm_entertaiment;
                break;

            case "gayahidup":
                id = R.drawable.ic_sm_gaya_hidup;
                break;

            case "kesehatan":
                id = R.drawable.ic_sm_kesehatan;
                break;

            case "sepakbola":
                id = R.drawable.ic_sm_sepakbola;
                break;

            case "sport":
                id = R.drawable.ic_sm_sport_otomotif;
                break;

            case "kultur":
                id = R.drawable.ic_sm_kultur;
                break;

            case "travel":
                id = R.drawable.ic_sm_travel;
                break;

            case "ekspresi":
                id = R.drawable.ic_sm_ekspresi;
                break;

            case "smcetak":
                id = R.drawable.ic_sm_cetak;
                break;

            default:
                id = R.drawable.ic_sm_image_news_default;
                break;
        }

        return id;
    }

    public void menuRequest() {

        // Example: with slug "kultur" the request goes to AppConfig.RUBRIK followed by "/kultur".
        final String url = String.format("%s/%s", AppConfig.RUBRIK, slug);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());

                try {
                    boolean status = response.getBoolean("status");

                    if (status) {
                        // Cleared only on a true status, so a false status or a parse error keeps
                        // whatever rubriks were shown before.
                        rubrikList.clear();

                        JSONObject jObj = response.getJSONObject("data");
                        JSONArray array = jObj.getJSONArray("rubrik");

                        // "all" entry
                        rubrikList.add(new RubrikModel(0, "Semua"));

                        // set data to adapter
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<RubrikModel>
                        // type, which Gson needs to build RubrikModel objects rather than plain
                        // maps.
                        Type listnews = new TypeToken<List<RubrikModel>>() {
                        }.getType();
                        List<RubrikModel> newsList = gson.fromJson(array.toString(), listnews);
                        // Added after the "Semua" entry, so position 0 in both menus always means
                        // all rubriks.
                        rubrikList.addAll(newsList);
                        // Both adapters wrap rubrikList, so each one must be told that the list
                        // changed.
                        barAdapter.notifyDataSetChanged();
                        drawerAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(CanalActivity.this, "Tidak ada rubrik.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, e.getMessage());
                    // A JSONException here means the body lacks "status", "data" or "rubrik", or
                    // has them in the wrong shape; its message is shown to the user.
                    Toast.makeText(CanalActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only raise a toast; rubrikList stays as it was.
                VolleyLog.d(TAG, error.getMessage());
                Toast.makeText(CanalActivity.this, "Harap periksa konektifitas Anda.", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Every request of this activity sends the same HTTP Basic Authorization header.
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = new HashMap<>();
                String credentials = String.format("%s:%s", "API_USERNAME", "API_PASSWORD");
                // NO_WRAP keeps the Base64 output on one line; a line break would make the header
                // value invalid.
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }
        };

        // Requests are queued under TAG, the activity's simple class name.
        ControlConfig.getInstance().addToRequestQueue(request, TAG);
    }

    public void newsRequest() {

        // The spinner shows for every page load, scroll-triggered ones included, and is hidden
        // again in both callbacks.
        swipeRefresh.setRefreshing(true);

        // Example: slug "sport" with halaman 3 gives AppConfig.NEWS followed by "/sport?page=3".
        final String url = String.format("%s/%s?page=%s", AppConfig.NEWS, slug, String.valueOf(halaman));

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());

                try {
                    boolean status = response.getBoolean("status");

                    if (status) {
                        // True means a fresh load (start, refresh or rubrik change), so the list
                        // is replaced; false means the scroll listener asked for the next page, so
                        // items are appended.
                        if (loadMore) {
                            newsItemList.clear();
                        }

                        JSONObject jObjData = response.getJSONObject("data");
                        JSONArray jArraDetail = jObjData.getJSONArray("data");

                        for (int i = 0; i < jArraDetail.length(); i++) {
                            JSONObject object = (JSONObject) jArraDetail.get(i);

                            // The id arrives as a JSON string and is parsed to an int, because it
                            // is used both in NewsModel and in the article link.
                            int id = Integer.parseInt(object.getString("id"));
                            String tanggal = object.getString("tanggal");
                            String judul = object.getString("judul");
                            String isi = object.getString("isi");
                            String foto = object.getString("foto");
                            String video = object.getString("video");
                            String rubrik_id = object.getString("rubrik_id");
                            String reporter_1 = object.getString("reporter_1");
                            String reporter_2 = object.getString("reporter_2");
                            String reporter_3 = object.getString("reporter_3");
                            String editor_name = object.getString("editor_name");
                            String time = object.getString("time");
                            String kanal = object.getString("kanal");

                            // reparsing
                            tanggal = ParsingHelper.convert(tanggal);
                            // Article link built from the site base, the item's kanal, the detail
                            // path segment and the id.
                            String link = String.format("%s/%s/%s/%s", AppConfig.SM_URL, kanal, AppConfig.SM_DETAIL, id);
                            // The unchanged foto value and this derived photo URL are both passed
                            // to NewsModel.
                            String photo = String.format("%s&size=original", foto);

                            String people = "";
                            // Folds the three reporter fields into one string, with
                            // ParsingHelper.getReporter adding each one in turn.
                            people = ParsingHelper.getReporter(people, reporter_1);
                            people = ParsingHelper.getReporter(people, reporter_2);
                            people = ParsingHelper.getReporter(people, reporter_3);

                            // set data to adapter
                            NewsModel news = new NewsModel(id, judul, isi, tanggal, link, foto, photo, time, people, editor_name, kanal, rubrik_id, video);

                            // layout type
                            setCustomLayout(news, i);
                            newsItemList.add(news);
                        }

                        adapter.notifyDataSetChanged();
                        // Advanced only after a successful page, so the next scroll load asks for
                        // the following page.
                        halaman++;
                    } else {
                        // A false status leaves the list and halaman unchanged, so a later scroll
                        // asks for the same page again.
                        Toast.makeText(CanalActivity.this, "Batas berita ditemukan.", Toast.LENGTH_SHORT).show();
                    }

                    // Reset whatever the status, so the scroll listener may start another load and
                    // the next fresh load replaces the list.
                    loadMore = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, e.getMessage());
                    Toast.makeText(CanalActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    loadMore = true;
                }

                // hide menu refresh
                swipeRefresh.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, error.getMessage());
                Toast.makeText(CanalActivity.this, "Harap periksa konektifitas Anda.", Toast.LENGTH_SHORT).show();
                // A failed load opens the gate again, so scrolling can ask for the page anew and a
                // refresh or rubrik change replaces the list.
                loadMore = true;
                swipeRefresh.setRefreshing(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String credentials = String.format("%s:%s", "API_USERNAME", "API_PASSWORD");
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }
        };

        ControlConfig.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Same flow as newsRequest, including the replace-or-append rule and the layout types. Only
     * the endpoint differs: it adds the rubrik id to the path.
     */
    public void newsRequestByRubrik(int rubrik_id) {

        swipeRefresh.setRefreshing(true);

        // Example: slug "travel", rubrik 12 and halaman 1 give AppConfig.NEWS_BY_RUBRIK followed
        // by "/travel/12?page=1".
        final String url = String.format("%s/%s/%s?page=%s", AppConfig.NEWS_BY_RUBRIK, slug, String.valueOf(rubrik_id), String.valueOf(halaman));

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());

                try {
                    boolean status = response.getBoolean("status");

                    if (status) {
                        if (loadMore) {
                            newsItemList.clear();
                        }

                        JSONObject jObjData = response.getJSONObject("data");
                        JSONArray jArraDetail = jObjData.getJSONArray("data");

                        for (int i = 0; i < jArraDetail.length(); i++) {
                            JSONObject object = (JSONObject) jArraDetail.get(i);

                            int id = Integer.parseInt(object.getString("id"));
                            String tanggal = object.getString("tanggal");
                            String judul = object.getString("judul");
                            String isi = object.getString("isi");
                            String foto = object.getString("foto");
                            String video = object.getString("video");
                            // Inside the listener this local String is each item's rubrik_id from
                            // the JSON and hides the int parameter of the same name.
                            String rubrik_id = object.getString("rubrik_id");
                            String reporter_1 = object.getString("reporter_1");
                            String reporter_2 = object.getString("reporter_2");
                            String reporter_3 = object.getString("reporter_3");
                            String editor_name = object.getString("editor_name");
                            String time = object.getString("time");
                            String kanal = object.getString("kanal");

                            // reparsing
                            tanggal = ParsingHelper.convert(tanggal);
                            String link = String.format("%s/%s/%s/%s", AppConfig.SM_URL, kanal, AppConfig.SM_DETAIL, id);
                            String photo = String.format("%s&size=original", foto);

                            // reporter
                            String people = "";
                            people = ParsingHelper.getReporter(people, reporter_1);
                            people = ParsingHelper.getReporter(people, reporter_2);
                            people = ParsingHelper.getReporter(people, reporter_3);

                            // set data to adapter
                            NewsModel news = new NewsModel(id, judul, isi, tanggal, link, foto, photo, time, people, editor_name, kanal, rubrik_id, video);

                            // layout type
                            setCustomLayout(news, i);
                            newsItemList.add(news);
                        }

                        adapter.notifyDataSetChanged();
                        halaman++;
                    } else {
                        Toast.makeText(CanalActivity.this, "Batas berita ditemukan.", Toast.LENGTH_SHORT).show();
                    }

                    loadMore = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, e.getMessage());
                    Toast.makeText(CanalActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    loadMore = true;
                }

                // hide menu refresh
                swipeRefresh.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, error.getMessage());
                Toast.makeText(CanalActivity.this, "Harap periksa konektifitas Anda.", Toast.LENGTH_SHORT).show();
                // as in newsRequest, a failed load opens the gate again
                loadMore = true;
                swipeRefresh.setRefreshing(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String credentials = String.format("%s:%s", "API_USERNAME", "API_PASSWORD");
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }
        };

        ControlConfig.getInstance().addToRequestQueue(request, TAG);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so onOptionsItemSelected can change the favourite icon directly.
        optionsMenu = menu;
        this.getMenuInflater().inflate(R.menu.favorite, optionsMenu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilt from the intent extras on each call. The favourite check uses only the slug.
        CategoryModel model = new CategoryModel(id, this.menu, slug, table, drawable);

        if (choice.checkExistInChoice(model.getSlug())) {
            // Item 0 of the favourite menu is the toggle: a check icon when the channel is stored,
            // a plus icon when it isn't.
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_check));
        } else {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_plus));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The model carries the same intent extras as in onPrepareOptionsMenu.
        CategoryModel model = new CategoryModel(id, menu, slug, table, drawable);

        if (item.getItemId() == R.id.status_favorite) {
            // The check looks up the slug, but removal goes by the channel id and insertion stores
            // the whole model.
            if (choice.checkExistInChoice(model.getSlug())) {
                choice.delete(model.getId());
                optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_plus));

                Snackbar.make(layout, "Kategori sudah dihapus dari favorit.", Snackbar.LENGTH_SHORT).show();
            } else {
                choice.insert(model);
                optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_check));

                Snackbar.make(layout, "Berhasil ditambahkan ke favorit.", Snackbar.LENGTH_SHORT).show();
            }
        }

        // Returns the superclass result, so menu items other than the favourite toggle are left to
        // the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks each item's view type from its index i within the page just loaded. Page 1: i = 0 is a
     * full-width header, i = 1 to 4 are half-width grid cells (two rows of two), and i = 5 onward
     * are full-width linear rows. Later pages: i = 0 to 3 are grid cells and the rest are linear
     * rows. Types are fixed when each item is added, so appended pages don't change earlier items.
     */
    private void setCustomLayout(NewsModel news, int i) {
        if (halaman == 1) {
            if (i == 0) {
                news.setLayoutType(NewsAdapter.TYPE_HEADER);
            } else if (i > 0 && i < 5) {
                news.setLayoutType(NewsAdapter.TYPE_GRID);
            } else {
                news.setLayoutType(NewsAdapter.TYPE_LINEAR);
            }
        } else {
            if (i < 4) {
                news.setLayoutType(NewsAdapter.TYPE_GRID);
            } else {
                news.setLayoutType(NewsAdapter.TYPE_LINEAR);
            }
        }
    }

    // navigation item
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false tells NavigationView not to show the tapped item as selected; the rubrik
        // drawer list handles its own clicks.
        return false;
    }
}
