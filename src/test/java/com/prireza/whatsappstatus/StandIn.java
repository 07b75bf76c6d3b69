package com.prireza.whatsappstatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the stand-in status API once (or again on other data) and waits for the app's responses. */
public final class StandIn {
    private static HttpServer server;
    private static Path served;

    public static void serve() throws Exception {
        serve(Paths.get("stubs/statuses.txt"));
    }

    /** Serves the given data file; null stops the stand-in, so that nothing answers. */
    public static synchronized void serve(Path data) throws Exception {
        if (data != null && data.equals(served)) return;
        if (server != null) server.stop(0);
        server = data == null ? null : stubs.StatusApi.start(data);
        served = data;
    }

    /** Serves these data lines, from a copy beside the stand-in's icon. */
    public static void serveLines(List<String> lines) throws Exception {
        Path dir = Files.createTempDirectory("statuses");
        Files.write(dir.resolve("statuses.txt"), lines);
        Files.copy(Paths.get("stubs/icon.png"), dir.resolve("icon.png"));
        serve(dir.resolve("statuses.txt"));
    }

    /** Runs the main looper, as the device would, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the list screen's label shows this page and its list holds this many rows. */
    public static void waitForPage(Activity screen, String label, int rows) throws InterruptedException {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcl_listmsg);
        waitFor(() -> text(screen.findViewById(R.id.rrcontain), R.id.btnmore).equals(label)
                && list.getAdapter().getItemCount() == rows);
    }

    /** Opens "Go to Page" from the page label and returns its list of pages. */
    public static ListView goToPageList(Activity screen) {
        screen.findViewById(R.id.btnmore).performClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Picks a language in the menu's dialog and waits for the list's first row to show it. */
    public static void pickLanguage(Activity activity, int button, RecyclerView list, int rows, String first)
            throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.lag_select);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == rows && row(list, 0).equals(first));
    }

    /** Scrolls to row i, taps it and returns the activity that it starts. */
    public static Intent tapRow(Activity activity, RecyclerView list, int i) throws InterruptedException {
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** In a reader showing shown, next must come to following and previous back to shown. */
    public static void stepNextAndBack(Activity reader, String shown, String following) throws InterruptedException {
        View screen = reader.findViewById(R.id.rrcontain);
        reader.findViewById(R.id.ibtnnext).performClick();
        waitFor(() -> text(screen, R.id.txteng).equals(following));
        reader.findViewById(R.id.ibtnpriv).performClick();
        waitFor(() -> text(screen, R.id.txteng).equals(shown));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Row i as the list shows it: "count text". */
    public static String row(RecyclerView list, int i) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, i);
        return text(holder.itemView, R.id.txt_count) + " " + text(holder.itemView, R.id.txt_msg);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
