/*
 * Exercises MainActivity's first tab against the test server: paging as the feed scrolls, stopping
 * after the last page, pull to refresh, recovery from a failed page, the cached first page when
 * the server is down, and the blocks that chosen channels add. Robo.serverDown and serverUp switch
 * the server, and tearDown starts it again so a test that leaves it down does not affect the next.
 * choose writes a channel into the choice table before the activity starts, which is how the
 * favourite tests get their blocks.
 */
package com.qualador.smnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualador.smnews.activity.CanalActivity;
import com.qualador.smnews.activity.MainActivity;
import com.qualador.smnews.data.SQLiteHandlerChoice;
import com.qualador.smnews.model.CategoryModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The Selection tab: the paged feed with its cache, and the blocks of the favourite channels.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    @Before
    public void setUp() throws IOException {
        Robo.serverUp();
    }

    @After
    public void tearDown() throws IOException {
        Robo.serverUp();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void choose(String name, String slug, int id) {
        // The slug is also used as the following field, as in DataTest.
        new SQLiteHandlerChoice(RuntimeEnvironment.getApplication()).insert(new CategoryModel(id, name, slug, slug, 0));
    }

    @Test
    public void feedPagesOnScrollStopsPastTheLastPageAndRefreshes() throws Exception {
        MainActivity activity = start();
        final RecyclerView feed = StartTest.tab(activity, 0);

        // Scrolling far past the end asks for the next page; with ten articles a page the list
        // grows from 10 to 20.
        feed.scrollBy(0, 100000);
        Robo.await(() -> feed.getAdapter().getItemCount() == 20);
        // The second page's rows repeat the first page's view types.
        assertEquals("[1, 2, 2, 2, 2, 3, 3, 3, 3, 3]", StartTest.types(feed).subList(10, 20).toString());

        // 45 articles: pages 3 to 5, then nothing more
        while (feed.getAdapter().getItemCount() < 45) {
            // The count is captured before the scroll so the wait needs a real increase; 45
            // articles at ten a page take five pages, the last holding five.
            final int count = feed.getAdapter().getItemCount();
            feed.scrollBy(0, 100000);
            Robo.await(() -> feed.getAdapter().getItemCount() > count);
        }
        feed.scrollBy(0, 100000);
        // One more scroll past the last page brings a toast and leaves the count at 45.
        Robo.await(() -> "Batas berita ditemukan.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(45, feed.getAdapter().getItemCount());

        // a pull is only possible at the top of the list
        feed.scrollToPosition(0);
        Robo.idle(100);
        // The feed's direct parent is the SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((View) feed.getParent());
        Robo.pullToRefresh(swipe);
        // The refresh replaces all 45 rows with the first page alone and ends the spinner.
        Robo.await(() -> feed.getAdapter().getItemCount() == 10 && !swipe.isRefreshing());
        assertEquals("[1, 2, 2, 2, 2, 3, 3, 3, 3, 3]", StartTest.types(feed).toString());
    }

    /** A scroll to the end while the server is down keeps the list; once it is back, paging goes on. */
    private static void failAndPageOn(final RecyclerView feed, final int count) throws IOException {
        // Clears earlier toasts so an old connectivity message cannot satisfy the wait below.
        ShadowToast.reset();
        Robo.serverDown();
        feed.scrollBy(0, 100000);
        Robo.await(() -> "Harap periksa konektifitas Anda.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count, feed.getAdapter().getItemCount());
        Robo.serverUp();
        // A small scroll is enough to set off the request again once the server is back.
        feed.scrollBy(0, -10);
        Robo.await(() -> feed.getAdapter().getItemCount() > count);
    }

    @Test
    public void aFailedPageKeepsTheListAndATabMadeAgainStartsAtPageOne() throws IOException {
        MainActivity activity = start();
        final RecyclerView feed = StartTest.tab(activity, 0);
        feed.scrollBy(0, 100000);
        Robo.await(() -> feed.getAdapter().getItemCount() == 20);
        failAndPageOn(feed, 20);
        // the National tab takes the Selection tab's view away once the pager has moved there
        RecyclerView national = StartTest.tab(activity, 2);
        // Frames let the pager's move to the tab play out, since it advances on draw.
        Robo.frames(activity, 1000);
        failAndPageOn(national, 10);

        // Back on the first tab its list starts over at page one: ten rows, not the 30 it held.
        final RecyclerView selection = StartTest.tab(activity, 0);
        Robo.frames(activity, 1000);
        Robo.await(() -> selection.getAdapter().getItemCount() == 10);
        assertEquals("Kirab Budaya Sambut Hari Jadi Kota Solo", Robo.texts(selection.getChildAt(0)).get(0));
        // The National tab, made again in turn, also starts at ten rows.
        final RecyclerView again = StartTest.tab(activity, 2);
        Robo.await(() -> again.getAdapter().getItemCount() == 10);
    }

    @Test
    public void serverDownShowsTheCachedFirstPage() {
        // A first start with the server up fills the cache with page one.
        StartTest.tab(start(), 0);
        Robo.serverDown();

        // A second activity built with the server down shows the toast and the ten cached rows
        // without any wait.
        MainActivity activity = start();
        RecyclerView feed = StartTest.tab(activity, 0);
        assertEquals("Harap periksa konektifitas Anda.", ShadowToast.getTextOfLatestToast());
        assertEquals(10, feed.getAdapter().getItemCount());
        assertEquals("Kirab Budaya Sambut Hari Jadi Kota Solo", Robo.texts(feed.getChildAt(0)).get(0));
    }

    @Test
    public void serverDownWithNothingCachedShowsNoItem() {
        // Nothing has been cached, so the failed load leaves the no_item view visible.
        Robo.serverDown();
        MainActivity activity = start();
        final View empty = activity.findViewById(R.id.no_item);
        Robo.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Harap periksa konektifitas Anda.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteChannelsShowOneBlockEachThatOpensTheChannel() {
        choose("News", "news", 1);
        choose("Sport & Otomotif", "sport", 6);
        MainActivity activity = start();
        final RecyclerView feed = StartTest.tab(activity, 0);
        // news: title, 10 articles, "Berita lainnya"; sport: title, 5 articles, "Berita lainnya"
        Robo.await(() -> feed.getAdapter().getItemCount() == 19);
        String types = StartTest.types(feed).toString();
        // Block order is not asserted, only that both appear: one with ten articles, one with
        // five, each ending in a type 4 row.
        assertTrue(types, types.contains("0, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 4") && types.contains("0, 1, 2, 2, 2, 2, 4"));

        feed.scrollToPosition(0);
        Robo.idle(100);
        // Whichever block comes first, its title row's text is the channel name that the to_canal
        // click passes as the menu extra.
        String channel = Robo.texts(feed.getChildAt(0)).get(0);
        feed.getChildAt(0).findViewById(R.id.to_canal).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CanalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(channel, intent.getStringExtra("menu"));

        // The first type 4 row ends the first block and opens that same channel, with a slug
        // matching its name.
        int more = StartTest.types(feed).indexOf(4);
        feed.scrollToPosition(more);
        Robo.idle(100);
        TextView.class.cast(feed.findViewHolderForAdapterPosition(more).itemView).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(channel.equals("News") ? "news" : "sport", intent.getStringExtra("slug"));
        assertEquals(channel, intent.getStringExtra("menu"));
    }

    @Test
    public void aPullWithFavouriteChannelsCanBeScrolledBeforeTheBlocksCome() throws Exception {
        choose("News", "news", 1);
        choose("Sport & Otomotif", "sport", 6);
        final RecyclerView feed = StartTest.tab(start(), 0);
        Robo.await(() -> feed.getAdapter().getItemCount() == 19);
        // The pull starts a reload and the scroll runs before the blocks return; the list must
        // still end at 19 rows.
        Robo.pullToRefresh((SwipeRefreshLayout) feed.getParent());
        feed.scrollBy(0, 500);
        Robo.await(() -> feed.getAdapter().getItemCount() == 19);
    }

    @Test
    public void resumeReloadsWhenTheChosenChannelsChanged() {
        // The controller is kept so the activity can be paused and resumed around the change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView feed = StartTest.tab(controller.get(), 0);
        assertEquals(10, feed.getAdapter().getItemCount());

        controller.pause();
        // Adding a channel while paused changes the chosen channels that resume compares against.
        choose("Sport & Otomotif", "sport", 6);
        controller.resume();
        Robo.await(() -> feed.getAdapter().getItemViewType(0) == 0);
        // With a chosen channel the tab holds only its block: title, five articles and the more
        // row make 7.
        Robo.await(() -> feed.getAdapter().getItemCount() == 7);
        assertEquals("Sport & Otomotif", Robo.texts(feed.getChildAt(0)).get(0));
    }
}
