/*
 * Drives CanalActivity under Robolectric for the "news" channel. setUp starts it with the extras
 * of a channel pick and waits until the feed shows its first page and the rubrik drawer shows its
 * entries. The tests then check that the bar and drawer selections stay in step, and cover paging,
 * pull-to-refresh, recovery from a failed page load, back handling and the favourite toggle. Waits
 * and frame advances stand between each action and its assertions, because the loads and
 * animations finish asynchronously.
 */
package com.qualador.smnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;

import com.qualador.smnews.activity.CanalActivity;
import com.qualador.smnews.data.SQLiteHandlerChoice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The channel screen: logo, rubrik bar and drawer kept in step, paging, refresh, back, favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class CanalTest {

    private CanalActivity activity;
    private RecyclerView feed;
    private RecyclerView bar;
    private RecyclerView drawerList;

    @Before
    public void setUp() throws IOException {
        // Brought up before the activity is built, so whatever setup() triggers finds it
        // reachable.
        Robo.serverUp();
        // as the drawer of MainActivity sends the "news" channel
        Intent intent = new Intent().putExtra("id", 1).putExtra("menu", "News").putExtra("slug", "news")
                .putExtra("table", "news").putExtra("drawable", R.drawable.ic_sm_news);
        activity = Robolectric.buildActivity(CanalActivity.class, intent).setup().get();
        feed = (RecyclerView) activity.findViewById(R.id.recycler);
        bar = (RecyclerView) activity.findViewById(R.id.recycler_horizontal);
        drawerList = (RecyclerView) activity.findViewById(R.id.menuList);
        // 10 is the first page and 4 the drawer entries ("Semua" plus three rubriks). The feed and
        // the drawer fill separately, so the wait covers both.
        Robo.await(() -> feed.getAdapter().getItemCount() == 10 && drawerList.getAdapter().getItemCount() == 4);
    }

    private static boolean selected(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers must bring the row into view first.
        return list.findViewHolderForAdapterPosition(position).itemView.isSelected();
    }

    @Test
    public void showsTheChannelLogoRubriksAndFeed() {
        assertEquals(R.drawable.ic_sm_news, shadowOf(activity.findViewById(R.id.logo_cat).getBackground()).getCreatedFromResId());
        assertEquals("[Semua, Politik, Ekonomi, Hukum]", Robo.texts(drawerList).toString());
        assertEquals(4, bar.getAdapter().getItemCount());
        assertTrue(selected(bar, 0) && selected(drawerList, 0));
        // Layout types of the first page, in the 1,2,2,2,2,3... order.
        assertEquals("[1, 2, 2, 2, 2, 3, 3, 3, 3, 3]", StartTest.types(feed).toString());
        assertEquals("DPRD Setujui Perubahan Anggaran Daerah", Robo.texts(feed.getChildAt(0)).get(0));

        // a scroll to the end: page 2 of "news", three articles
        feed.scrollBy(0, 100000);
        // 13 is the 10 items of page 1 plus the 3 of page 2, appended rather than replaced.
        Robo.await(() -> feed.getAdapter().getItemCount() == 13);
        assertEquals("[2, 2, 2]", StartTest.types(feed).subList(10, 13).toString());

        // a pull is only possible at the top of the list
        feed.scrollToPosition(0);
        // Lets the scroll settle before the pull.
        Robo.idle(100);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe);
        try {
            Robo.pullToRefresh(swipe);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Back to 10 with the spinner off: the pull replaced both pages with page 1.
        Robo.await(() -> feed.getAdapter().getItemCount() == 10 && !swipe.isRefreshing());
    }

    @Test
    public void aRubrikFromTheBarFiltersAndSelectsItInTheDrawer() {
        Robo.tap(bar, 2);
        // rubrik 2 "Ekonomi": four articles, in place of the list
        Robo.await(() -> feed.getAdapter().getItemCount() == 4);
        Robo.idle(1100);
        assertEquals("UMKM Kopi Temanggung Raih Sertifikat Ekspor", Robo.texts(feed.getChildAt(0)).get(0));
        // The pick shows as selected in both lists, and the drawer's "Semua" entry loses its
        // selection.
        assertTrue(selected(bar, 2) && selected(drawerList, 2));
        assertFalse(selected(drawerList, 0));
    }

    @Test
    public void aRubrikFromTheDrawerFiltersSelectsItInTheBarAndClosesTheDrawer() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The menu button opens the drawer at the END edge, and the frames let its animation run.
        activity.findViewById(R.id.menu_button).performClick();
        Robo.frames(activity, 1000);
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        Robo.tap(drawerList, 3);
        // rubrik 3 "Hukum": two articles
        Robo.await(() -> feed.getAdapter().getItemCount() == 2);
        Robo.frames(activity, 1100);
        assertEquals("Sidang Korupsi Dana Desa Hadirkan Saksi Ahli", Robo.texts(feed.getChildAt(0)).get(0));
        assertTrue(selected(drawerList, 3) && selected(bar, 3));
        // Picking a rubrik in the drawer also closes the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void aRubrikFarDownTheDrawerIsTakenBeforeTheBarReachesIt() {
        Intent intent = new Intent().putExtra("id", 5).putExtra("menu", "Sepakbola").putExtra("slug", "sepakbola")
                .putExtra("table", "sepakbola").putExtra("drawable", R.drawable.ic_sm_sepakbola);
        CanalActivity football = Robolectric.buildActivity(CanalActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) football.findViewById(R.id.menuList);
        // "Semua", Liga Indonesia and 45 more rubriks: the last one is far beyond the bar's view
        Robo.await(() -> list.getAdapter().getItemCount() == 47);
        football.findViewById(R.id.menu_button).performClick();
        Robo.frames(football, 1000);
        // Row 46 must be laid out before it is tapped and before selected() reads its holder.
        list.scrollToPosition(46);
        Robo.frames(football, 100);

        Robo.tap(list, 46);
        Robo.frames(football, 1500);
        assertTrue(selected(list, 46));
        assertFalse(((DrawerLayout) football.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END));
    }

    @Test
    public void aFailedPageLoadLetsAPullReplaceTheList() throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe);
        // the whole channel, then rubrik 2 "Ekonomi" with four articles
        for (int rubrik : new int[] {0, 2}) {
            // Round 0 keeps the whole channel; the later round first switches to that rubrik and
            // waits for its four articles.
            if (rubrik > 0) {
                Robo.tap(bar, rubrik);
                Robo.await(() -> feed.getAdapter().getItemCount() == 4);
                Robo.idle(1100);
            }
            // Item count before the failed load; the later pull must give back exactly this many.
            int count = feed.getAdapter().getItemCount();
            ShadowToast.reset();
            Robo.serverDown();
            // Scrolling to the end while the server is down sends a page load that ends in the
            // error listener's toast.
            feed.scrollBy(0, 100000);
            Robo.await(() -> "Harap periksa konektifitas Anda.".equals(ShadowToast.getTextOfLatestToast()));
            // Brought back up before the pull, so the refresh can succeed.
            Robo.serverUp();

            feed.scrollToPosition(0);
            Robo.idle(100);
            Robo.pullToRefresh(swipe);
            Robo.await(() -> !swipe.isRefreshing());
            // The count matches the one before: the failed page left the list intact, and the pull
            // loaded page 1 of the same feed again in place of the list.
            assertEquals(count, feed.getAdapter().getItemCount());
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeItLeaves() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.menu_button).performClick();
        Robo.frames(activity, 1000);
        // The first back only closes the open drawer, and the activity keeps running.
        activity.onBackPressed();
        Robo.frames(activity, 1000);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertFalse(activity.isFinishing());
        // With the drawer closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFavouriteToggleStoresAndRemovesTheChannel() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        MenuItem toggle = toolbar.getMenu().findItem(R.id.status_favorite);
        // Reads the same favourites store that the toggle writes to.
        SQLiteHandlerChoice choice = new SQLiteHandlerChoice(activity);
        assertEquals(R.drawable.ic_plus, shadowOf(toggle.getIcon()).getCreatedFromResId());

        // Each call flips the toggle. The first stores the channel and swaps the icon to ic_check,
        // and the second removes the channel and restores ic_plus.
        toolbar.getMenu().performIdentifierAction(R.id.status_favorite, 0);
        Robo.idle(100);
        assertTrue(choice.checkExistInChoice("news"));
        assertEquals("News", choice.getCategoryByName("News").getName());
        assertEquals(R.drawable.ic_check, shadowOf(toggle.getIcon()).getCreatedFromResId());
        // The message is looked for among the texts under R.id.coord.
        assertTrue(Robo.texts(activity.findViewById(R.id.coord)).contains("Berhasil ditambahkan ke favorit."));

        toolbar.getMenu().performIdentifierAction(R.id.status_favorite, 0);
        Robo.idle(100);
        assertFalse(choice.checkExistInChoice("news"));
        assertEquals(R.drawable.ic_plus, shadowOf(toggle.getIcon()).getCreatedFromResId());
        assertTrue(Robo.texts(activity.findViewById(R.id.coord)).contains("Kategori sudah dihapus dari favorit."));
    }
}
