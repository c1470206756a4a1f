package com.qualador.smnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.qualador.smnews.activity.CanalActivity;
import com.qualador.smnews.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher's tabs fill from the server, the drawer opens a channel.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        Robo.serverUp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The feed of tab position, once it holds rows. */
    static RecyclerView tab(MainActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        Robo.idle(100);
        final RecyclerView feed = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView().findViewById(R.id.recycler);
        Robo.await(() -> feed.getAdapter().getItemCount() > 0);
        return feed;
    }

    static List<Integer> types(RecyclerView feed) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            types.add(feed.getAdapter().getItemViewType(i));
        }
        return types;
    }

    @Test
    public void startShowsTheSelectionTabFirstPage() {
        RecyclerView feed = tab(activity, 0);
        assertEquals("[1, 2, 2, 2, 2, 3, 3, 3, 3, 3]", types(feed).toString());
        assertEquals("Kirab Budaya Sambut Hari Jadi Kota Solo", Robo.texts(feed.getChildAt(0)).get(0));
        assertEquals("12 Maret 2026 08:25", Robo.texts(feed.getChildAt(1)).get(1));
    }

    @Test
    public void localAndNationalTabsShowTheirChannel() {
        RecyclerView local = tab(activity, 1);
        assertEquals(10, local.getAdapter().getItemCount());
        assertEquals("Kirab Budaya Sambut Hari Jadi Kota Solo", Robo.texts(local.getChildAt(0)).get(0));
        assertEquals("Nelayan Rembang Keluhkan Cuaca Ekstrem", Robo.texts(local.getChildAt(1)).get(0));
        // page 2 of "lokal" holds its last two articles and opens with its own header
        local.scrollBy(0, 100000);
        Robo.await(() -> local.getAdapter().getItemCount() == 12);
        assertEquals("[1, 2]", types(local).subList(10, 12).toString());

        RecyclerView national = tab(activity, 2);
        assertEquals(10, national.getAdapter().getItemCount());
        assertEquals("Pemerintah Umumkan Libur Nasional Tambahan", Robo.texts(national.getChildAt(0)).get(0));
        assertEquals("Neraca Perdagangan Kembali Surplus", Robo.texts(national.getChildAt(1)).get(0));
    }

    @Test
    public void aDrawerChannelOpensItsChannelScreen() {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        assertEquals(10, nav.getMenu().size());
        nav.getMenu().performIdentifierAction(5, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CanalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sepakbola", intent.getStringExtra("slug"));
        assertEquals("Sepakbola", intent.getStringExtra("menu"));
        assertEquals(5, intent.getIntExtra("id", 0));
        assertEquals(R.drawable.ic_sm_sepakbola, intent.getIntExtra("drawable", 0));
    }
}
