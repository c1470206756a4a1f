/*
 * Binds a NewsAdapter directly in a plain Activity, with one row of each layout type plus a row of
 * type 5, all made from article 44. setUp starts the server, fills a vertical RecyclerView and
 * idles so the rows are laid out; the h1000dp qualifier gives the screen height enough for all six
 * rows to stay attached. The tests read each row's texts, wait for cover pictures to arrive from
 * the server, and click the article rows to inspect the intent each one queues.
 */
package com.qualador.smnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.qualador.smnews.activity.DetailActivity;
import com.qualador.smnews.adapter.NewsAdapter;
import com.qualador.smnews.config.AppConfig;
import com.qualador.smnews.model.NewsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every row type of NewsAdapter binds; article rows open the detail screen; pictures come from the
 * server through GlideApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NewsAdapterTest {

    private Activity activity;
    private RecyclerView list;

    /**
     * Every row is the same article under channel "lokal" with rubric "5"; only layout type, title
     * and photo URL differ, and the second photo URL is the first with "&size=original" appended.
     */
    private static NewsModel row(int type, String title, String foto) {
        NewsModel news = new NewsModel(44, title, "<p>Isi</p>", "14 Maret 2026 20:15", AppConfig.SM_URL + "/lokal/detail/44",
                foto, foto + "&size=original", "20:15 WIB", "Budi", "Sari", "lokal", "5", "");
        news.setLayoutType(type);
        return news;
    }

    @Before
    public void setUp() throws IOException {
        Robo.serverUp();
        String foto = AppConfig.SERVER_URL + "images?name=kirab-budaya.jpg&w=300";
        List<NewsModel> rows = new ArrayList<>();
        rows.add(row(NewsAdapter.TYPE_TITLE, "News", ""));
        rows.add(row(NewsAdapter.TYPE_HEADER, "Kepala", foto));
        rows.add(row(NewsAdapter.TYPE_GRID, "Kisi", foto));
        // An empty name parameter, which the thumbnail test expects to end as thumb_empty.
        rows.add(row(NewsAdapter.TYPE_LINEAR, "Baris", AppConfig.SERVER_URL + "images?name=&w=300"));
        rows.add(row(NewsAdapter.TYPE_LOAD_MORE, "Berita lainnya", ""));
        // Type 5 has no constant here; the adapter renders it as a row holding an AdView.
        rows.add(row(5, "", ""));

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new NewsAdapter(activity, rows));
        activity.setContentView(list);
        // Half a second on the main looper lets the RecyclerView lay out its rows before tests
        // look them up by position.
        Robo.idle(500);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition only finds attached rows, which the tall screen
        // guarantees for all six.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Drawable loaded(ImageView image) {
        Drawable drawable = image.getDrawable();
        // the crossfade holds the loaded picture as its second layer
        return drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable;
    }

    @Test
    public void everyRowTypeBinds() {
        assertEquals(6, list.getChildCount());
        // The title row adds "Buka kanal" after the channel name, article rows show title then
        // date, and the load-more row shows its text alone.
        assertEquals("[News, Buka kanal]", Robo.texts(row(0)).toString());
        assertEquals("[Kepala, 14 Maret 2026 20:15]", Robo.texts(row(1)).toString());
        assertEquals("[Kisi, 14 Maret 2026 20:15]", Robo.texts(row(2)).toString());
        assertEquals("[Baris, 14 Maret 2026 20:15]", Robo.texts(row(3)).toString());
        assertEquals("[Berita lainnya]", Robo.texts(row(4)).toString());
        assertTrue(row(5).findViewById(R.id.ad_view) instanceof AdView);
    }

    @Test
    public void thumbnailsComeFromTheServerAndAnEmptyPhotoShowsThumbEmpty() {
        final ImageView header = (ImageView) row(1).findViewById(R.id.iv_cover);
        final ImageView empty = (ImageView) row(3).findViewById(R.id.iv_cover);
        // Polled because the pictures load off the main thread: the header must end on a server
        // bitmap and the row with an empty name on thumb_empty.
        Robo.await(() -> loaded(header) instanceof BitmapDrawable && loaded(empty) != null
                && shadowOf(loaded(empty)).getCreatedFromResId() == R.drawable.thumb_empty);
        // a picture from the server, not one of the app's drawables
        assertEquals(-1, shadowOf(loaded(header)).getCreatedFromResId());
    }

    @Test
    public void articleRowsOpenTheDetailScreen() {
        // Positions 1 to 3 are the header, grid and linear rows, the ones that open an article.
        for (int position = 1; position <= 3; position++) {
            row(position).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("44", intent.getStringExtra("id"));
            // The title extra must equal the row's first text, and the intent carries 13 extras in
            // all.
            assertEquals(Robo.texts(row(position)).get(0), intent.getStringExtra("title"));
            assertEquals(13, intent.getExtras().size());
            assertEquals("5", intent.getStringExtra("rubrikId"));
        }
    }
}
