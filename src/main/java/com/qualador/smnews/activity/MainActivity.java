/*
 * Hosts the three-tab ViewPager and a navigation drawer whose channel entries are built in code
 * from the SLUG and NAMA arrays. Each channel becomes a CategoryModel with id i + 1, and that id
 * doubles as its menu item id. onNavigationItemSelected therefore finds a model at index item id
 * minus one and passes its fields to CanalActivity. The toolbar menu opens SearchActivity or
 * BookmarkActivity.
 */
package com.qualador.smnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.qualador.smnews.R;
import com.qualador.smnews.adapter.PagerTabAdapter;
import com.qualador.smnews.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: the Selection, Local and National tabs, a drawer with the channels, and the ways to
 * the search and the bookmarks.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // the channels, in the order of CanalActivity.getDrawable
    private static final String[] SLUG = {"news", "entertainment", "gayahidup", "kesehatan", "sepakbola",
            "sport", "kultur", "travel", "ekspresi", "smcetak"};
    /**
     * NAMA[i] is the display name for SLUG[i], so both arrays must keep the same length and order.
     */
    private static final String[] NAMA = {"News", "Entertainment", "Gaya Hidup", "Kesehatan", "Sepakbola",
            "Sport & Otomotif", "Kultur", "Travel", "Ekspresi", "SM Cetak"};

    /**
     * Holds the channel with id n at index n - 1, which the drawer lookup relies on.
     */
    private final List<CategoryModel> categoryList = new ArrayList<>();
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // tabs
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The three getTabAt calls below assume PagerTabAdapter reports at least three pages; a
        // missing tab returns null.
        viewPager.setAdapter(new PagerTabAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(R.string.tab_selection);
        tabLayout.getTabAt(1).setText(R.string.tab_local);
        tabLayout.getTabAt(2).setText(R.string.tab_national);

        // channel drawer, the menu item id is the channel id
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // syncState runs after the listener is added, so the toolbar's drawer icon matches the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        for (int i = 0; i < SLUG.length; i++) {
            // For example, i = 0 gives id 1, name "News", slug and table both "news", and the icon
            // from CanalActivity.getDrawable("news").
            CategoryModel category = new CategoryModel(i + 1, NAMA[i], SLUG[i], SLUG[i], CanalActivity.getDrawable(SLUG[i]));
            categoryList.add(category);
            // The order argument i keeps the drawer entries in array order.
            navigationView.getMenu().add(Menu.NONE, category.getId(), i, category.getName()).setIcon(category.getDrawableId());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Expects the item id to be one of the channel ids added in onCreate; for example, item id
        // 3 gives index 2, "Gaya Hidup".
        CategoryModel categoryModel = categoryList.get(item.getItemId() - 1);

        // the five extras that CanalActivity reads, as NewsAdapter sends them
        Intent intent = new Intent(this, CanalActivity.class);
        intent.putExtra("id", categoryModel.getId());
        intent.putExtra("menu", categoryModel.getName());
        intent.putExtra("slug", categoryModel.getSlug());
        intent.putExtra("table", categoryModel.getTable());
        intent.putExtra("drawable", categoryModel.getDrawableId());
        startActivity(intent);

        drawer.closeDrawer(GravityCompat.START);
        // Returning false leaves the tapped entry unmarked as the selected item in the drawer.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (item.getItemId() == R.id.action_bookmark) {
            startActivity(new Intent(this, BookmarkActivity.class));
        }
        // Other items, such as the drawer toggle, are left to super.
        return super.onOptionsItemSelected(item);
    }
}
