/*
 * Tests the popular list hosted in MainActivity: the previous and next buttons at both ends,
 * go-to-page, page-count rounding, the language switch and opening the PopularView reader. Each
 * test picks its data through StandIn before start() builds the activity, because the first load
 * begins during setup. Row text carries a running number prefix that continues across pages.
 */
package com.prireza.whatsappstatus;

import static com.prireza.whatsappstatus.StandIn.goToPageList;
import static com.prireza.whatsappstatus.StandIn.idle;
import static com.prireza.whatsappstatus.StandIn.pickLanguage;
import static com.prireza.whatsappstatus.StandIn.row;
import static com.prireza.whatsappstatus.StandIn.stepNextAndBack;
import static com.prireza.whatsappstatus.StandIn.tapRow;
import static com.prireza.whatsappstatus.StandIn.text;
import static com.prireza.whatsappstatus.StandIn.waitFor;
import static com.prireza.whatsappstatus.StandIn.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.prireza.whatsappstatus.activity.MainActivity;
import com.prireza.whatsappstatus.activity.PopularView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopularTest {

    private MainActivity main;
    private RecyclerView list;
    private View content;

    /**
     * This must run after a serve call. It caches the list and content views and returns once the
     * first ten rows are shown.
     */
    private void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) main.findViewById(R.id.rcl_listmsg);
        content = main.findViewById(R.id.rrcontain);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void pagingStopsAtBothEndsAndGoToPageReachesTheLastPage() throws Exception {
        StandIn.serve();
        start();
        // Previous on page 1 is a no-op, checked after pending work has run.
        main.findViewById(R.id.btnprevious).performClick();
        idle();
        assertEquals("Page:1/3", text(content, R.id.btnmore));

        main.findViewById(R.id.btnnext).performClick();
        // Page 2 is full with ten rows, and its first row is numbered 11.
        waitForPage(main, "Page:2/3", 10);
        assertEquals("11 हार मानना सबसे बड़ी हार है।", row(list, 0));
        main.findViewById(R.id.btnnext).performClick();
        // The last page holds 25 - 20 = 5 rows.
        waitForPage(main, "Page:3/3", 5);
        // Next on the last page must leave the label at 3/3.
        main.findViewById(R.id.btnnext).performClick();
        idle();
        assertEquals("Page:3/3", text(content, R.id.btnmore));
        main.findViewById(R.id.btnprevious).performClick();
        waitForPage(main, "Page:2/3", 10);

        // 25 statuses: three pages to choose from, the last one short
        ListView pages = goToPageList(main);
        assertEquals(3, pages.getAdapter().getCount());
        // Item position 2 selects page 3, whose fifth and last row is status 25.
        pages.performItemClick(null, 2, 2);
        waitForPage(main, "Page:3/3", 5);
        assertEquals("25 तेरे बिना ये दिल अधूरा है।", row(list, 4));
    }

    @Test
    public void pageCountOfAWholeNumberOfPages() throws Exception {
        // the same data less its last five statuses: 20, exactly two pages
        List<String> lines = Files.readAllLines(Paths.get("stubs/statuses.txt"));
        // With exactly 20 statuses, 20 / 10 gives two pages and no empty third one, in both the
        // label and the go-to-page list.
        StandIn.serveLines(lines.subList(0, lines.size() - 5));
        start();
        assertEquals("Page:1/2", text(content, R.id.btnmore));
        assertEquals(2, goToPageList(main).getAdapter().getCount());
    }

    @Test
    public void goToPageDoesNothingBeforeTheFirstLoad() throws Exception {
        // With null served, no list arrives, so tapping the page label must open no dialog.
        StandIn.serve(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnmore).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void languageSwitchShowsEnglishThenHindi() throws Exception {
        StandIn.serve();
        start();
        // English mode keeps the same ten rows and the same order, with only the text changing.
        pickLanguage(main, R.id.btn_english, list, 10, "1 Your name is in every prayer of mine.");
        pickLanguage(main, R.id.btn_hindi, list, 10, "1 तुम्हारा नाम मेरी हर दुआ में है।");
    }

    @Test
    public void rowOpensPopularViewWhichCrossesPages() throws Exception {
        StandIn.serve();
        start();
        // The tapped row's index on its page travels as the int extra "pos", here 9.
        Intent started = tapRow(main, list, 9);
        assertEquals(PopularView.class.getName(), started.getComponent().getClassName());
        assertEquals(9, started.getIntExtra("pos", -1));

        PopularView reader = Robolectric.buildActivity(PopularView.class, started).setup().get();
        View screen = reader.findViewById(R.id.rrcontain);
        // The reader opens on the same status as row 10 of the list, shown without the number
        // prefix.
        waitFor(() -> text(screen, R.id.txthindi).equals("हँसी के पल दोस्तों से ही आते हैं।"));
        assertEquals("Moments of laughter come from friends.", text(screen, R.id.txteng));

        // Next from pos 9 must load page 2 to show its first status, then step back.
        stepNextAndBack(reader, "Moments of laughter come from friends.", "Giving up is the biggest defeat.");

        shadowOf(reader).clickMenuItem(android.R.id.home);
        assertTrue(reader.isFinishing());
    }
}
