/*
 * Renders NavDrawerItem entries as rows from R.layout.nav_drawer_row, each showing a name, a total
 * and an icon. Picasso loads the icon from the item's image URL at high priority. The constructor
 * creates the inflater and typeface once, and all holders share them. delete removes an item and
 * tells the RecyclerView, so the row animates out. Row taps reach the registered
 * OnItemClickListener with the adapter position, so the listener must be set before the first tap.
 */
package com.prireza.whatsappstatus.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.prireza.whatsappstatus.R;
import com.prireza.whatsappstatus.model.Globle;
import com.prireza.whatsappstatus.model.NavDrawerItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder>
{
    ArrayList<NavDrawerItem> data;
    private LayoutInflater inflater;
    private Context context;
    Typeface customTypeface;
    private FragmentManager lFragmentManager;

    public NavigationDrawerAdapter(Context context, ArrayList<NavDrawerItem> data){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
        customTypeface = Globle.SetFontRegular(context);
    }

    /**
     * The position must lie in 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     * Later items shift down by one: deleting position 2 of 5 moves the items at 3 and 4 to 2 and
     * 3.
     */
    public void delete(int position) {
        data.remove(position);
        // The list is changed first and notified second, so the RecyclerView sees the new size
        // when it relayouts.
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.nav_drawer_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(data.get(position).getcName());
        holder.tv_total.setText(data.get(position).getTotal());
        String url = data.get(position).getcImg();
        // The load is asynchronous. When a recycled holder is bound again, Picasso cancels the
        // earlier request for the same ImageView, so a stale icon does not land in the row.
        Picasso.with(context).load(url).priority(Picasso.Priority.HIGH).into(holder.iv_icon);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView title,tv_total;
        ImageView iv_icon;
        RippleView more;

        public MyViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title= (TextView) itemView.findViewById(R.id.title);
            title.setTypeface(customTypeface);
            tv_total= (TextView) itemView.findViewById(R.id.tv_total);
            tv_total.setTypeface(customTypeface);
            iv_icon= (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        @Override
        public void onClick(final View v) {
            // The position is resolved at tap time, so it reflects any earlier delete calls.
            mOnItemClickListener.onItemClick(v, this.getAdapterPosition());
        }
    }

    OnItemClickListener mOnItemClickListener;
    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
