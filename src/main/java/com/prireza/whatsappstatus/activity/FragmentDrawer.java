/*
 * Shows a fixed "All statuses" entry above a RecyclerView of categories, and fills that list with
 * a request to the category-list endpoint. The adapter and the request callback share one list:
 * onCreateView starts the request, and onSuccess refills the list and notifies the adapter. The
 * host activity must call setUp before any tap, because both click handlers close the drawer
 * stored there. It must also call setDrawerListener, because category taps report to that listener
 * after starting Category with the row's id.
 */
package com.prireza.whatsappstatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prireza.whatsappstatus.R;
import com.prireza.whatsappstatus.adapter.NavigationDrawerAdapter;
import com.prireza.whatsappstatus.adapter.OnItemClickListener;
import com.prireza.whatsappstatus.model.Globle;
import com.prireza.whatsappstatus.model.NavDrawerItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The navigation drawer: a fixed "All statuses" entry above the categories loaded from the API.
 * A tap on a category opens Category for it and tells the listener.
 */
public class FragmentDrawer extends Fragment {

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    private NavigationDrawerAdapter adapter;
    /**
     * This one instance is handed to the adapter, so getData clears and refills it in place rather
     * than assigning a new list.
     */
    private ArrayList<NavDrawerItem> data = new ArrayList<>();
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        adapter = new NavigationDrawerAdapter(getActivity(), data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.SetOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position indexes data directly, so adapter rows and list entries must
                // stay in the same order.
                Intent i = new Intent(getActivity(), Category.class);
                // The category id travels as a String extra named "id"; with the served data the
                // second row carries "2".
                i.putExtra("id", data.get(position).getcId());
                startActivity(i);
                // mDrawerLayout and containerView are only set in setUp, so that call must come
                // first.
                mDrawerLayout.closeDrawer(containerView);
                // This requires setDrawerListener to have been called; MainActivity registers
                // itself in onCreate.
                drawerListener.onDrawerItemSelected(view, position);
            }
        });
        layout.findViewById(R.id.all_statuses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StatusView.class));
                mDrawerLayout.closeDrawer(containerView);
            }
        });
        // The request is asynchronous: the list starts empty and fills when onSuccess runs.
        getData();
        return layout;
    }

    private void getData() {
        new AsyncHttpClient().get(Globle.URL_CATEGORY_LIST, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The response must be an object holding a "result" array whose elements each
                    // have c_id, c_name, total and c_img. A missing key or wrong type throws a
                    // JSONException, which is only logged.
                    JSONArray jsonArray = response.getJSONArray("result");
                    // Clearing first means a view that is created again does not duplicate the
                    // categories.
                    data.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        data.add(new NavDrawerItem(jsonObject.getString("c_id"), jsonObject.getString("c_name"),
                                jsonObject.getString("total"), jsonObject.getString("c_img")));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The host passes the fragment's own container id, so closeDrawer later targets this drawer
     * panel.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        // Registering the toggle as a drawer listener keeps the toolbar icon in step as the drawer
        // opens and closes; syncState sets it to the current state now.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }
}
