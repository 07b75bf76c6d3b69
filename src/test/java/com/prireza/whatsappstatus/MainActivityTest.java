/*
 * Starts MainActivity against the default data and checks the first screen: the toolbar, the
 * drawer list, the first popular page of ten rows sorted by likes, the page label and the hidden
 * ad view.
 */
package com.prireza.whatsappstatus;

import static com.prireza.whatsappstatus.StandIn.row;
import static com.prireza.whatsappstatus.StandIn.text;
import static com.prireza.whatsappstatus.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prireza.whatsappstatus.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void serve() throws Exception {
        StandIn.serve();
    }

    @Test
    public void startShowsToolbarDrawerAndFirstPopularPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcl_listmsg);
        // The popular list fills asynchronously, and a full first page holds ten rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.findViewById(R.id.drawerList));
        assertNotNull(((DrawerLayout) activity.findViewById(R.id.drawer_layout)));
        // 25 served statuses at ten per page round up to three pages.
        assertEquals("Page:1/3", text(activity.findViewById(R.id.rrcontain), R.id.btnmore));
        // most liked first: statuses 7 (150 likes), 21 (140) ... 17 (83)
        assertEquals("1 तुम्हारा नाम मेरी हर दुआ में है।", row(list, 0));
        assertEquals("2 मेहनत कभी बेकार नहीं जाती।", row(list, 1));
        assertEquals("10 हँसी के पल दोस्तों से ही आते हैं।", row(list, 9));
        // The ad view is expected to be hidden in this test environment.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
