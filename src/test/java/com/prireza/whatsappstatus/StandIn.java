package com.prireza.whatsappstatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in status API once (or again on other data) and waits for the app's responses. */
public final class StandIn {
    private static HttpServer server;
    private static Path served;

    public static void serve() throws Exception {
        serve(Paths.get("stubs/statuses.txt"));
    }

    public static synchronized void serve(Path data) throws Exception {
        if (data.equals(served)) return;
        if (server != null) server.stop(0);
        server = stubs.StatusApi.start(data);
        served = data;
    }

    /** Runs the main looper, as the device would, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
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
