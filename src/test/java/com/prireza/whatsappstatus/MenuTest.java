/*
 * Tests the options-menu actions (rate, more apps, share) and AppRater's launch gating. Most tests
 * check the intents Robolectric records instead of opening anything. Each test starts from the
 * default data served before it.
 */
package com.prireza.whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.prireza.whatsappstatus.activity.Category;
import com.prireza.whatsappstatus.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void serve() throws Exception {
        StandIn.serve();
    }

    /**
     * idle runs the click's pending work, so a started activity or preference write is visible
     * before the caller asserts.
     */
    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        StandIn.idle();
    }

    @Test
    public void rateOpensTheStoreListing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rate item opens a dialog; its positive button sends ACTION_VIEW with the store URI
        // built from the package name.
        shadowOf(main).clickMenuItem(R.id.action_rate);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent listing = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals(Uri.parse("market://details?id=com.prireza.whatsappstatus"), listing.getData());
    }

    @Test
    public void rateDialogComesAfterEnoughLaunchesAndDaysUntilNoThanks() {
        // A plain Activity means any dialog can only come from AppRater. AppTheme is set so the
        // support AlertDialog can be built on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // Seven calls bring launch_count to 7, meeting the launch threshold, but the first-launch
        // time was stamped just now.
        for (int launch = 1; launch <= 7; launch++) {
            AppRater.app_launched(activity);
        }
        // seven launches, but not three days yet
        assertNull(ShadowDialog.getLatestDialog());

        // Moving the first launch back four days (345,600,000 ms) passes the three-day threshold,
        // so the eighth call shows the dialog.
        activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L).commit();
        AppRater.app_launched(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // After "No thanks" the call returns early, so the latest dialog is still the same
        // instance.
        AppRater.app_launched(activity);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void moreAppsOpensTheStoreSearchOrElseTheWebPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_more);
        // With every intent accepted, the market search URI is the first one started.
        assertEquals(Uri.parse("market://search?q=pub:SampleDeveloper"), shadowOf(main).getNextStartedActivity().getData());

        // no app takes market: links, a browser takes the web page
        Uri page = Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio&hl=en");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        // checkActivities makes a start fail when no activity resolves the intent. The market URI
        // therefore fails, and only the web page registered above can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Category is built without an id extra; only its options menu is used here.
        Category category = Robolectric.buildActivity(Category.class).setup().get();
        shadowOf(category).clickMenuItem(R.id.action_more);
        assertEquals(page, shadowOf(category).getNextStartedActivity().getData());
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        Category category = Robolectric.buildActivity(Category.class).setup().get();
        shadowOf(category).clickMenuItem(R.id.action_share);
        // Share wraps a plain-text SEND intent in a chooser, and the text is the https store page
        // of this package.
        Intent chooser = shadowOf(category).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.prireza.whatsappstatus&hl=en",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
