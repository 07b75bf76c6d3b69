/*
 * Sets the toolbar as the action bar and hands it, with the DrawerLayout, to the drawer fragment
 * declared in the layout. The activity registers itself as that fragment's listener and places a
 * PopularFragement in container_body the first time it is created.
 */
package com.prireza.whatsappstatus.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.prireza.whatsappstatus.R;

/**
 * The launcher: a toolbar, the category drawer and the popular list.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The fragment comes from the inflated layout, so it exists once setContentView has run;
        // setUp needs this layout's DrawerLayout and toolbar.
        FragmentDrawer drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        // When the activity is recreated, the fragment manager restores the fragment it already
        // holds, so a new one is only added on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_body, new PopularFragement()).commit();
        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {

    }
}
