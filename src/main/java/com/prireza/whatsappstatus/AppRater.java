/*
 * Counts app launches and stores the count and first-launch time in the "apprater" preferences
 * file. Once both thresholds are met, each later launch shows a three-button rating dialog. "Rate"
 * opens the store URI that the shared Market builds. "Remind me later" only closes the dialog. "No
 * thanks" writes the flag that makes app_launched return at once on every later call, so counting
 * stops for good.
 */
package com.prireza.whatsappstatus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;

/**
 * Asks for a rating once the app has been launched often enough over enough days, until the user
 * says "No thanks".
 */
public class AppRater {
    /**
     * Both thresholds must hold together: seven launches within the first day still wait until
     * three full days have passed.
     */
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;
    private final static String PREFS = "apprater";

    private static final Market market = new GoogleMarket();

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The count is not incremented after the flag is set, so the stored count stays where it
        // was when the user declined.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // The increment happens before the comparison, so the seventh call is the first that can
        // prompt.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means the key was never written, so only the first call stamps the current time;
        // later calls write the same value back.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        // commit writes synchronously, so the new count is stored before any dialog is shown.
        prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).commit();

        // DAY_IN_MILLIS is a long, so the product is long: with the first launch at time T,
        // prompting is allowed from T + 259,200,000 ms.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) {
            showRateDialog(mContext);
        }
    }

    public static void showRateDialog(final Context mContext) {
        new AlertDialog.Builder(mContext)
                .setTitle("Rate " + mContext.getString(R.string.app_name))
                .setMessage("If you enjoy using " + mContext.getString(R.string.app_name)
                        + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, market.getMarketURI(mContext)));
                    }
                })
                .setNeutralButton("Remind me later", null)
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This is the same file and key that app_launched checks first.
                        mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("dontshowagain", true).commit();
                    }
                })
                .show();
    }
}
