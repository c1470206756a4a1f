/*
 * Opens the search screen through MainActivity's toolbar action and runs queries against the test
 * server. query submits the text through the SearchView and waits for an expected row count, so
 * each test reads a filled list. The tests cover two matches listed under a title row and opened
 * by a tap, a query with no match that shows a toast and the no_item view, and the placeholder
 * picture of an article without a photo.
 */
package com.qualador.smnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.qualador.smnews.activity.DetailActivity;
import com.qualador.smnews.activity.MainActivity;
import com.qualador.smnews.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The search screen, reached from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    private SearchActivity search;
    private RecyclerView results;

    @Before
    public void setUp() throws IOException {
        Robo.serverUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // The toolbar action queues an intent; SearchActivity is built from it so it receives what
        // MainActivity sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        results = (RecyclerView) search.findViewById(R.id.recycler);
    }

    private void query(String text, final int count) {
        ((SearchView) search.findViewById(R.id.search)).setQuery(text, true);
        // The count includes the title row, so two matches mean 3.
        Robo.await(() -> results.getAdapter().getItemCount() == count);
    }

    @Test
    public void twoMatchesShowUnderATitleRowAndOpen() {
        query("borobudur", 3);
        // One title row, then one article row per match.
        assertEquals("[0, 3, 3]", StartTest.types(results).toString());
        assertEquals("[Hasil pencarian \"borobudur\"]", Robo.texts(results.getChildAt(0)).toString());
        assertEquals("Festival Budaya Semarang Tampilkan Replika Relief Borobudur", Robo.texts(results.getChildAt(1)).get(0));
        assertEquals("Kunjungan Wisatawan ke Candi Borobudur Naik 20 Persen", Robo.texts(results.getChildAt(2)).get(0));

        // Child 2 is the second match; its intent carries article id 12 as a string.
        results.getChildAt(2).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("id"));
    }

    @Test
    public void noMatchSaysSo() {
        ((SearchView) search.findViewById(R.id.search)).setQuery("zzzz", true);
        // With no rows to count, the wait is on the toast instead.
        Robo.await(() -> "Berita tidak ditemukan.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_item).getVisibility());
    }

    @Test
    public void anArticleWithoutAPhotoShowsIcLoad() {
        // One match: the title row plus one article row, which is child 1.
        query("petugas ad hoc", 2);
        final ImageView picture = (ImageView) results.getChildAt(1).findViewById(R.id.iv_cover);
        // ic_load is a solid amber square
        Robo.await(() -> {
            Drawable drawable = picture.getDrawable();
            // The picture is read from the crossfade's second layer when there is one, and a pixel
            // inside it is compared with ic_load's colour.
            drawable = drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable;
            return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(2, 2) == 0xFFFFD54F;
        });
    }
}
