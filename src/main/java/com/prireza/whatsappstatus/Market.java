/*
 * Declares a single method that returns a market Uri for a given Context.
 */
package com.prireza.whatsappstatus;

import android.content.Context;
import android.net.Uri;

public interface Market {
	Uri getMarketURI(Context context);
}
