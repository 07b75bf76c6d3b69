/*
 * Robolectric tests that go from the drawer to a Category list, through its paging and language
 * buttons, into the MessageView reader, and back to MainActivity. StandIn.serve sets up the
 * default data before each test, and StandIn helpers wait for the asynchronous loads and read row
 * text. The expected values depend on that data: three categories, with 12 statuses in the first.
 * openFromDrawer chains the steps: build MainActivity, tap a drawer row, capture the intent
 * Robolectric records, and build Category from that intent.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.prireza.whatsappstatus.activity.Category;
import com.prireza.whatsappstatus.activity.MainActivity;
import com.prireza.whatsappstatus.activity.MessageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void serve() throws Exception {
        // Each test's activities load from this data unless a test serves something else first.
        StandIn.serve();
    }

    /** Opens the drawer's row for a category from MainActivity and starts the Category it asks for. */
    static Category openFromDrawer(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.drawerList);
        // Drawer rows only appear after the asynchronous category request, so the wait is for
        // exactly three rows. Positions 0 to 2 are therefore the only valid arguments.
        waitFor(() -> drawer.getChildCount() == 3);
        drawer.getChildAt(position).performClick();
        // Robolectric records the start instead of launching it, so Category is built from the
        // captured intent to carry the id extra through.
        Intent started = shadowOf(main).getNextStartedActivity();
        Category category = Robolectric.buildActivity(Category.class, started).setup().get();
        RecyclerView list = (RecyclerView) category.findViewById(R.id.rcl_listmsg);
        // Waiting for the first page lets callers assert on rows as soon as the helper returns.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return category;
    }

    @Test
    public void drawerListsCategoriesWithTotalsAndIcons() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.drawerList);
        waitFor(() -> drawer.getChildCount() == 3);
        View friendship = drawer.getChildAt(1);
        assertEquals("Friendship", text(friendship, R.id.title));
        assertEquals("8", text(friendship, R.id.tv_total));
        // The icon is loaded after the text, so the test waits for a drawable before tapping the
        // row.
        waitFor(() -> ((ImageView) friendship.findViewById(R.id.iv_icon)).getDrawable() != null);

        friendship.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Category.class.getName(), started.getComponent().getClassName());
        // The second drawer row (index 1) carries category id "2" as a String.
        assertEquals("2", started.getStringExtra("id"));
    }

    @Test
    public void categoryPagesStopAtBothEndsAndGoToPage() throws Exception {
        Category category = openFromDrawer(0);
        RecyclerView list = (RecyclerView) category.findViewById(R.id.rcl_listmsg);
        View content = category.findViewById(R.id.rrcontain);
        // 12 statuses: two pages, the count rounded up
        assertEquals("Page:1/2", text(content, R.id.btnmore));
        assertEquals("1 तुम मेरी हर मुस्कान की वजह हो।", row(list, 0));

        // Previous on page 1 must do nothing. idle runs pending work, so a load triggered by
        // mistake would change the label before the assertion.
        category.findViewById(R.id.btnprevious).performClick();
        idle();
        assertEquals("Page:1/2", text(content, R.id.btnmore));

        category.findViewById(R.id.btnnext).performClick();
        // Page 2 holds the 12 - 10 = 2 remaining rows, and row numbering continues from 11.
        waitForPage(category, "Page:2/2", 2);
        assertEquals("11 मेरी धड़कन में तुम बसे हो।", row(list, 0));

        // Next on the last page must leave the label at 2/2.
        category.findViewById(R.id.btnnext).performClick();
        idle();
        assertEquals("Page:2/2", text(content, R.id.btnmore));

        category.findViewById(R.id.btnprevious).performClick();
        waitForPage(category, "Page:1/2", 10);

        // The go-to-page list has one entry per page; item position 1 selects page 2.
        ListView pages = goToPageList(category);
        assertEquals(2, pages.getAdapter().getCount());
        pages.performItemClick(null, 1, 1);
        waitForPage(category, "Page:2/2", 2);
    }

    @Test
    public void goToPageDoesNothingBeforeTheFirstLoad() throws Exception {
        // Serving null instead of the default data means no list arrives. Tapping the page label
        // before a load must then open no dialog.
        StandIn.serve(null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Category.class).putExtra("id", "1");
        Category category = Robolectric.buildActivity(Category.class, open).setup().get();
        category.findViewById(R.id.btnmore).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void languageSwitchShowsEnglishThenHindi() throws Exception {
        Category category = openFromDrawer(2);
        RecyclerView list = (RecyclerView) category.findViewById(R.id.rcl_listmsg);
        // The third category has five statuses, and each switch reloads them with the row number
        // kept as a prefix.
        pickLanguage(category, R.id.btn_english, list, 5, "1 Hard work never goes to waste.");
        pickLanguage(category, R.id.btn_hindi, list, 5, "1 मेहनत कभी बेकार नहीं जाती।");
    }

    @Test
    public void rowOpensMessageViewWhichCrossesPages() throws Exception {
        Category category = openFromDrawer(0);
        RecyclerView list = (RecyclerView) category.findViewById(R.id.rcl_listmsg);
        // Row 9 is the tenth and last row of page 1, so the reader starts on a page edge.
        Intent started = tapRow(category, list, 9);
        assertEquals(MessageView.class.getName(), started.getComponent().getClassName());

        MessageView reader = Robolectric.buildActivity(MessageView.class, started).setup().get();
        View screen = reader.findViewById(R.id.rrcontain);
        // The reader loads its text asynchronously, so the test waits for the Hindi text of the
        // tapped status.
        waitFor(() -> text(screen, R.id.txthindi).equals("चाँद भी तुम्हें देखकर शरमाता है।"));
        assertEquals("Even the moon blushes when it sees you.", text(screen, R.id.txteng));

        // Next from the tenth status must fetch page 2 to show the eleventh, then step back.
        stepNextAndBack(reader, "Even the moon blushes when it sees you.", "You live in my heartbeat.");
        // Previous from the tenth status shows the ninth, which is still on page 1.
        reader.findViewById(R.id.ibtnpriv).performClick();
        assertEquals("Meeting you changed my life.", text(screen, R.id.txteng));

        // sharing through Messenger leaves the clipboard alone
        reader.findViewById(R.id.iv_facebook_hindi).performClick();
        assertEquals("com.facebook.orca", ((Intent) shadowOf(reader).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        // The English button is checked as well; after both taps the clipboard must still be
        // empty.
        reader.findViewById(R.id.iv_facebook_english).performClick();
        assertFalse(((ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());

        shadowOf(reader).clickMenuItem(android.R.id.home);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void backFromCategoryReturnsToMain() throws Exception {
        Category category = openFromDrawer(1);
        // Back must both finish Category and start MainActivity explicitly.
        category.onBackPressed();
        assertTrue(category.isFinishing());
        Intent started = shadowOf(category).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
