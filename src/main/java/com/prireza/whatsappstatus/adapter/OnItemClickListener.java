/*
 * Callback both adapters use to report a tapped view and its adapter position.
 */
package com.prireza.whatsappstatus.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
