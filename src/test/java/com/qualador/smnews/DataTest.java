/*
 * Checks the three SQLite helpers on Robolectric's application context: how each treats a repeated
 * id, which rows getNotSync returns, and how the existence checks and a name lookup match. It also
 * checks SelectionFragment.equalLists and ParsingHelper's date and reporter handling. The private
 * factories news and category build models with a chosen sync flag so each test can seed rows in
 * one line. The counts asserted assume every test starts with empty tables.
 */
package com.qualador.smnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qualador.smnews.data.SQLiteHandlerBookmark;
import com.qualador.smnews.data.SQLiteHandlerNews;
import com.qualador.smnews.data.SQLiteHandlerChoice;
import com.qualador.smnews.fragment.tab.SelectionFragment;
import com.qualador.smnews.helper.ParsingHelper;
import com.qualador.smnews.model.CategoryModel;
import com.qualador.smnews.model.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The rules under the jobs: the three SQLite helpers, the change test of the chosen channels and
 * the parsing of the server's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * One context for every helper built in a test, so all of them work on the same application's
     * databases.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the id, kanal and sync flag vary; every other field is fixed filler that no assertion
     * here reads.
     */
    private static NewsModel news(int id, String kanal, int sync) {
        NewsModel news = new NewsModel(id, "Judul " + id, "<p>Isi</p>", "5 Januari 2026 07:15", "", "", "", "", "", "", kanal, "1", "");
        news.setSync(sync);
        return news;
    }

    private static CategoryModel category(int id, String name, int sync) {
        // The slug and the following field are both the lower-cased name, so category(1, "News",
        // 0) gets the slug "news" that checkExistInChoice("news") finds below.
        CategoryModel category = new CategoryModel(id, name, name.toLowerCase(), name.toLowerCase(), 0);
        category.setSync(sync);
        return category;
    }

    @Test
    public void anIdStoredTwiceIsRefusedInChoiceAndBookmarkButKeptTwiceInNews() {
        SQLiteHandlerChoice choice = new SQLiteHandlerChoice(context);
        assertEquals(3, choice.insert(category(3, "Kultur", 0)));
        assertEquals(-1, choice.insert(category(3, "Travel", 0)));
        assertEquals(1, choice.getCount());

        SQLiteHandlerBookmark bookmark = new SQLiteHandlerBookmark(context);
        assertEquals(7, bookmark.insert(news(7, "news", 0)));
        assertEquals(-1, bookmark.insert(news(7, "news", 0)));
        assertEquals(1, bookmark.getCount());

        SQLiteHandlerNews cache = new SQLiteHandlerNews(context);
        cache.insert(news(7, "news", 0));
        cache.insert(news(7, "news", 0));
        assertEquals(2, cache.getCount());
    }

    @Test
    public void getNotSyncGivesOnlyTheRowsNotSynced() {
        SQLiteHandlerChoice choice = new SQLiteHandlerChoice(context);
        choice.insert(category(1, "News", SQLiteHandlerChoice.SYNC_FAILED));
        choice.insert(category(2, "Sport", SQLiteHandlerChoice.SYNC_SUCCESS));
        assertEquals(1, choice.getNotSync().size());
        assertEquals("News", choice.getNotSync().get(0).getName());

        SQLiteHandlerBookmark bookmark = new SQLiteHandlerBookmark(context);
        bookmark.insert(news(1, "news", SQLiteHandlerBookmark.SYNC_SUCCESS));
        bookmark.insert(news(2, "news", SQLiteHandlerBookmark.SYNC_FAILED));
        assertEquals(2, bookmark.getNotSync().get(0).getId());
        assertEquals(1, bookmark.getNotSync().size());

        SQLiteHandlerNews cache = new SQLiteHandlerNews(context);
        cache.insert(news(1, "news", SQLiteHandlerNews.SYNC_SUCCESS));
        assertTrue(cache.getNotSync().isEmpty());
    }

    @Test
    public void checkExistMatchesTheSlugOrBothKanalAndId() {
        SQLiteHandlerChoice choice = new SQLiteHandlerChoice(context);
        choice.insert(category(1, "News", 0));
        assertTrue(choice.checkExistInChoice("news"));
        assertFalse(choice.checkExistInChoice("sport"));

        SQLiteHandlerBookmark bookmark = new SQLiteHandlerBookmark(context);
        bookmark.insert(news(12, "news", 0));
        assertTrue(bookmark.checkExistInBookmark("news", 12));
        assertFalse(bookmark.checkExistInBookmark("lokal", 12));
        assertFalse(bookmark.checkExistInBookmark("news", 18));

        SQLiteHandlerNews cache = new SQLiteHandlerNews(context);
        cache.insert(news(12, "news", 0));
        assertTrue(cache.checkExistInNews("news", 12));
        assertFalse(cache.checkExistInNews("lokal", 12));
    }

    @Test
    public void getCategoryByNameTakesAQuoteAndGivesABlankModelWhenAbsent() {
        SQLiteHandlerChoice choice = new SQLiteHandlerChoice(context);
        choice.insert(category(4, "Jum'at", 0));
        assertEquals(4, choice.getCategoryByName("Jum'at").getId());
        assertEquals(null, choice.getCategoryByName("Sabtu").getName());
    }

    @Test
    public void equalListsComparesTheIdsAsSortedMultisets() {
        SelectionFragment fragment = SelectionFragment.newInstance();
        CategoryModel one = category(1, "News", 0), two = category(2, "Sport", 0);
        assertTrue(fragment.equalLists(Arrays.asList(one, two), Arrays.asList(two, one)));
        assertFalse(fragment.equalLists(Arrays.asList(one, one), Arrays.asList(one, two)));
        assertFalse(fragment.equalLists(Arrays.asList(one), Arrays.asList(one, two)));
        assertTrue(fragment.equalLists(null, null));
        assertFalse(fragment.equalLists(null, Arrays.asList(one)));
    }

    @Test
    public void parsingShowsTheDateInIndonesianAndFoldsTheReporters() {
        assertEquals("5 Januari 2026 07:15", ParsingHelper.convert("2026-01-05 07:15:00"));
        assertEquals("kemarin", ParsingHelper.convert("kemarin"));
        String reporter = ParsingHelper.getReporter("", "Budi");
        reporter = ParsingHelper.getReporter(reporter, "");
        assertEquals("Budi, Sari", ParsingHelper.getReporter(reporter, "Sari"));
        assertEquals("Sari", ParsingHelper.getReporter("", "Sari"));
    }
}
