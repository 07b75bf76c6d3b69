package com.prireza.whatsappstatus.model;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Endpoints and small helpers shared by the screens.
 */
public class Globle {

    public static final String URL_CATEGORIES = "http://backend.example/worcipe/status_api/categories.php?";
    /**
     * Every category with its id, name, total and icon URL, for the drawer.
     */
    public static final String URL_CATEGORY_LIST = "http://backend.example/worcipe/status_api/category_list.php?";

    private static Typeface regular;

    /**
     * Loaded from assets once: the adapters ask for it for every row they create.
     */
    public static Typeface SetFontRegular(Context context) {
        if (regular == null) {
            regular = Typeface.createFromAsset(context.getAssets(), "fonts/Lohit-Devanagari.ttf");
        }
        return regular;
    }

    public static Drawable tintImage1(Context context, int drawableId, int colorId) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorId));
        return drawable;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
