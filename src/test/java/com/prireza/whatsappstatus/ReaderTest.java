/*
 * Tests the three reader screens: StatusView opened from the drawer, sharing and copying in
 * PopularView, and crossing from the fifth to the sixth status in each reader. The last test shows
 * the offline dialog on each screen and follows its button back to MainActivity. Readers are built
 * from hand-made intents whose extras set where they open. They are also built from intents
 * captured by Robolectric, and they load their text asynchronously.
 */
package com.prireza.whatsappstatus;

import static com.prireza.whatsappstatus.StandIn.stepNextAndBack;
import static com.prireza.whatsappstatus.StandIn.text;
import static com.prireza.whatsappstatus.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.prireza.whatsappstatus.activity.MainActivity;
import com.prireza.whatsappstatus.activity.MessageView;
import com.prireza.whatsappstatus.activity.PopularView;
import com.prireza.whatsappstatus.activity.StatusView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    @Before
    public void serve() throws Exception {
        StandIn.serve();
    }

    @Test
    public void drawerOpensStatusViewOnTheNewestStatus() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "All statuses" entry starts StatusView with no extras.
        main.findViewById(R.id.all_statuses).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(StatusView.class.getName(), started.getComponent().getClassName());

        StatusView reader = Robolectric.buildActivity(StatusView.class, started).setup().get();
        View screen = reader.findViewById(R.id.rrcontain);
        // The reader first shows the newest status; next moves to the following one and previous
        // returns to it.
        waitFor(() -> text(screen, R.id.txteng).equals("Love is a beautiful journey."));
        assertEquals("प्यार एक खूबसूरत सफ़र है।", text(screen, R.id.txthindi));
        reader.findViewById(R.id.ibtnnext).performClick();
        assertEquals("Life is incomplete without friends.", text(screen, R.id.txteng));
        reader.findViewById(R.id.ibtnpriv).performClick();
        assertEquals("Love is a beautiful journey.", text(screen, R.id.txteng));
    }

    @Test
    public void shareSendsTheShownTextAndCopyFillsTheClipboard() throws Exception {
        // pos 0 on page 1 opens the reader on the top popular status.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PopularView.class)
                .putExtra("pos", 0).putExtra("page", 1);
        PopularView reader = Robolectric.buildActivity(PopularView.class, open).setup().get();
        View screen = reader.findViewById(R.id.rrcontain);
        waitFor(() -> text(screen, R.id.txteng).equals("Your name is in every prayer of mine."));
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);

        // The share button sends the Hindi text on screen inside a chooser, read back through
        // EXTRA_INTENT.
        reader.findViewById(R.id.iv_share).performClick();
        Intent send = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("तुम्हारा नाम मेरी हर दुआ में है।", send.getStringExtra(Intent.EXTRA_TEXT));

        // This button targets one fixed package with the English text.
        reader.findViewById(R.id.iv_facebook_english).performClick();
        send = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.orca", send.getPackage());
        assertEquals("Your name is in every prayer of mine.", send.getStringExtra(Intent.EXTRA_TEXT));
        reader.findViewById(R.id.iv_facebook_hindi).performClick();
        // Neither messaging button writes the clipboard; only the copy buttons do.
        assertFalse(clipboard.hasPrimaryClip());

        reader.findViewById(R.id.iv_clip_english).performClick();
        assertEquals("Your name is in every prayer of mine.", clipboard.getPrimaryClip().getItemAt(0).getText());
        // The copy also shows a confirmation toast.
        assertEquals("Text Copied...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readersCrossPagesOfTheServersLimit() throws Exception {
        List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("stubs/statuses.txt")));
        lines.add("L\t5");
        // All three readers run against this extended data, each with its own expected fifth and
        // sixth texts.
        StandIn.serveLines(lines);
        crossFifthToSixth(PopularView.class, "Life is incomplete without friends.", "Love lives in feelings, not in words.");
        crossFifthToSixth(MessageView.class, "With you by my side everything is easy.", "My eyes said what my heart felt.");
        crossFifthToSixth(StatusView.class, "You live in my heartbeat.", "Old friends are the most precious.");
    }

    /** Opens the reader on the last status of page 1 (of 5) and steps to page 2 and back. */
    private static void crossFifthToSixth(Class<? extends Activity> screen, String fifth, String sixth) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id", "1").putExtra("pos", 4).putExtra("page", 1);
        Activity reader = Robolectric.buildActivity(screen, open).setup().get();
        View content = reader.findViewById(R.id.rrcontain);
        waitFor(() -> text(content, R.id.txteng).equals(fifth));
        // Next must fetch the following page to show the sixth status, and back must return to the
        // fifth.
        stepNextAndBack(reader, fifth, sixth);
    }

    @Test
    public void offlineDialogLeadsBackToMain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, Globle.isNetworkAvailable returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : new Class[]{MainActivity.class, PopularView.class, MessageView.class, StatusView.class}) {
            // Each screen shows the offline dialog as soon as it is set up.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("No internet connection.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The neutral button's action runs during idle and must start MainActivity, even when
            // MainActivity is the screen showing the dialog.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            StandIn.idle();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
