package com.prireza.whatsappstatus;

import android.content.Context;
import android.net.Uri;

/**
 * The Play Store listing of the app that the context belongs to.
 */
public class GoogleMarket implements Market {
	@Override
	public Uri getMarketURI(Context context) {
		return Uri.parse("market://details?id=" + context.getPackageName());
	}
}
