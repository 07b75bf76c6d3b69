/*
 * Binds a list of Stataus records to RecyclerView rows inflated from R.layout.containt, showing
 * each record's count and one of its two message texts. The Holder looks up its views once and
 * applies the typeface loaded in the constructor, and onBindViewHolder fills those views for each
 * position. A tap on the row or on its arrow image goes to the OnItemClickListener set through
 * SetOnItemClickListener, with the row's adapter position. That listener needs to be registered
 * before rows can be tapped, because onClick calls it directly.
 */
package com.prireza.whatsappstatus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireza.whatsappstatus.R;
import com.prireza.whatsappstatus.model.Globle;
import com.prireza.whatsappstatus.model.Stataus;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.Holder>{

    Context context;
    ArrayList<Stataus> title;
    int type;
    Typeface customTypeface;

    public HomeAdapter(Context context, ArrayList<Stataus> title){
        this.context=context;
        this.title=title;
        // Loaded once here and read by every Holder, since Holder is an inner class that sees this
        // field.
        customTypeface = Globle.SetFontRegular(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.containt, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // The arrow drawable is rebuilt on every bind from the right-arrow icon and the blue
        // primary color resource.
        Drawable mDrawable2 = Globle.tintImage1(context, R.drawable.ic_keyboard_arrow_right, R.color.global_color_blue_primary);
        holder.img_next.setImageDrawable(mDrawable2);
        // Type 0 shows sHindi. Any other value, for example 1, falls to the else branch and shows
        // sHen. The count is set the same way in both branches.
        if (title.get(position).getType()==0) {
            holder.txt_count.setText(title.get(position).getS_count());
            holder.tv_msg.setText(title.get(position).getsHindi());
            Log.w("Hindi","===="+title.get(position).getsHindi());
        }else{
            holder.txt_count.setText(title.get(position).getS_count());
            holder.tv_msg.setText(title.get(position).getsHen());
        }

    }


    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows changes the caller makes to it.
        return title.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Fragment fragment = null;
        TextView txt_count, tv_msg;
        ImageView img_next;
        LinearLayout ll_count;
        public Holder(View itemView) {
            super(itemView);
            // The row and the arrow both report to the same onClick, so a tap on either one yields
            // a single onItemClick for this row.
            itemView.setOnClickListener(this);

            txt_count = (TextView) itemView.findViewById(R.id.txt_count);
            txt_count.setTypeface(customTypeface);

            tv_msg = (TextView) itemView.findViewById(R.id.txt_msg);
            tv_msg.setTypeface(customTypeface);

            ll_count=(LinearLayout) itemView.findViewById(R.id.ll_count);

            img_next = (ImageView) itemView.findViewById(R.id.img_next);
            img_next.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while updates are
                // pending, so a listener should check it before indexing the list.
                mOnItemClickListener.onItemClick(v, this.getAdapterPosition());
        }
    }

    OnItemClickListener mOnItemClickListener;

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
