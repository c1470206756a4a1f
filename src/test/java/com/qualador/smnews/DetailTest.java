/*
 * Drives the detail screen as a reader reaches it: setUp starts MainActivity against the test
 * server, taps the first row of the first tab and builds a DetailActivity from the intent that tap
 * queued. The tests read the article's texts and cover picture, follow rows of the related and
 * other lists to new detail screens, and toggle a bookmark on and off while checking the bookmark
 * screen. open checks that an intent targets DetailActivity before building it; list waits until a
 * list holds a given number of rows.
 */
package com.qualador.smnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.qualador.smnews.activity.BookmarkActivity;
import com.qualador.smnews.activity.DetailActivity;
import com.qualador.smnews.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.List;

/**
 * The detail screen, opened from the feed: the article, related and other articles, bookmarks.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * main is kept beyond setUp because the bookmark test opens the bookmark screen from its
     * toolbar.
     */
    private MainActivity main;
    private DetailActivity detail;

    @Before
    public void setUp() throws IOException {
        // Must come before the activity is built, because the feed loads from the server during
        // setup.
        Robo.serverUp();
        // the Selection tab's header row: article 44, "lokal", rubrik 5 "Solo Raya"
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click starts nothing under Robolectric; it queues an intent that
        // getNextStartedActivity then takes from the shadow.
        StartTest.tab(main, 0).getChildAt(0).performClick();
        detail = open(shadowOf(main).getNextStartedActivity());
    }

    private static DetailActivity open(Intent intent) {
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so the screen has begun
        // loading before a test looks at it.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private RecyclerView list(int id, int count) {
        final RecyclerView list = (RecyclerView) detail.findViewById(id);
        // The related and other lists fill after the server answers, so their row count is polled
        // instead of read at once.
        Robo.await(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void aFeedRowOpensTheArticle() {
        // texts keeps layout order, so the indexes fix the screen's order: title, date, reporters,
        // editor line, then the body, trimmed of surrounding white space.
        List<String> texts = Robo.texts(detail.findViewById(R.id.coord));
        assertEquals("Kirab Budaya Sambut Hari Jadi Kota Solo", texts.get(0));
        assertEquals("14 Maret 2026 20:15", texts.get(1));
        assertEquals("Sri Handayani, Nur Aini", texts.get(2));
        assertEquals("Editor: Lina Marlina", texts.get(3));
        assertEquals("Ribuan warga memadati jalan protokol menyaksikan kirab pusaka dan kesenian rakyat.", texts.get(4).trim());

        final ImageView picture = (ImageView) detail.findViewById(R.id.iv_cover);
        assertEquals("avatar", ViewCompat.getTransitionName(picture));
        // A picture from the network is a BitmapDrawable with no resource id, which is what -1
        // tells apart from a placeholder drawable.
        Robo.await(() -> picture.getDrawable() instanceof BitmapDrawable
                && shadowOf(picture.getDrawable()).getCreatedFromResId() == -1);
    }

    @Test
    public void relatedAndOtherRowsReopenTheScreenOnTheirArticle() {
        // rubrik 5 holds four articles, the "lokal" channel's first page ten
        RecyclerView related = list(R.id.recycler_related, 4);
        // Position 1 is the second related row; its click queues an intent that open turns into a
        // new DetailActivity.
        related.findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailActivity other = open(shadowOf(detail).getNextStartedActivity());
        assertEquals("Warga Klaten Gotong Royong Bersihkan Sisa Banjir", Robo.texts(other.findViewById(R.id.coord)).get(0));

        RecyclerView others = list(R.id.recycler_other, 10);
        others.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The article id travels as a string extra.
        assertEquals("40", intent.getStringExtra("id"));
        assertEquals("Nelayan Rembang Keluhkan Cuaca Ekstrem", Robo.texts(open(intent).findViewById(R.id.coord)).get(0));
    }

    @Test
    public void aBookmarkIsListedUntilItIsRemoved() {
        Toolbar toolbar = (Toolbar) detail.findViewById(R.id.toolbar);
        MenuItem toggle = toolbar.getMenu().findItem(R.id.status_favorite);
        // The toggle's icon shows the state: ic_plus before the article is bookmarked, ic_check
        // after.
        assertEquals(R.drawable.ic_plus, shadowOf(toggle.getIcon()).getCreatedFromResId());
        toolbar.getMenu().performIdentifierAction(R.id.status_favorite, 0);
        // Lets the save and its message settle on the main looper before the icon is read.
        Robo.idle(100);
        assertEquals(R.drawable.ic_check, shadowOf(toggle.getIcon()).getCreatedFromResId());
        assertTrue(Robo.texts(detail.findViewById(R.id.coord)).contains("Berhasil ditambahkan ke bookmark."));

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_bookmark, 0);
        ActivityController<BookmarkActivity> controller =
                Robolectric.buildActivity(BookmarkActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The controller is kept so the bookmark screen can later be paused and resumed.
        BookmarkActivity bookmarks = controller.get();
        Robo.idle(100);
        RecyclerView list = (RecyclerView) bookmarks.findViewById(R.id.recycler);
        // Exactly one bookmark is listed, the one just added, and tapping it reopens that article.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        DetailActivity again = open(shadowOf(bookmarks).getNextStartedActivity());
        assertEquals("Kirab Budaya Sambut Hari Jadi Kota Solo", Robo.texts(again.findViewById(R.id.coord)).get(0));

        toolbar = (Toolbar) again.findViewById(R.id.toolbar);
        // The same toggle on the reopened article now removes the bookmark.
        toolbar.getMenu().performIdentifierAction(R.id.status_favorite, 0);
        Robo.idle(100);
        assertTrue(Robo.texts(again.findViewById(R.id.coord)).contains("Berita sudah dihapus dari bookmark."));
        // After a pause and resume the bookmark screen reads its list again, so the removal shows
        // as zero rows and the visible no_item view.
        controller.pause().resume();
        Robo.idle(100);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.no_item).getVisibility());
    }
}
