/*
 * Shows one category's status items page by page, fetched as JSON from a server into a list that a
 * RecyclerView adapter displays. onCreate reads the category id and language type from the
 * launching intent, then calls getData to request the current page and setContent to build the
 * views and list. Each getData response replaces the shared data list and updates total_rec and
 * limit. The next and previous buttons, the page-picker dialog and the language menu all work the
 * same way: they change page or type, clear the list and call getData again. An interstitial ad is
 * loaded and shown as soon as it arrives.
 */
package com.prireza.whatsappstatus.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.prireza.whatsappstatus.AppRater;
import com.prireza.whatsappstatus.R;
import com.prireza.whatsappstatus.adapter.HomeAdapter;
import com.prireza.whatsappstatus.adapter.OnItemClickListener;
import com.prireza.whatsappstatus.model.Globle;
import com.prireza.whatsappstatus.model.Stataus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener,View.OnClickListener {

    private static String TAG = MainActivity.class.getSimpleName();

    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    private FragmentDrawer mNavigationDrawerFragment;
    private CharSequence mTitle;
    private RecyclerView recyclerView;
    private ArrayList<Stataus> data;
    private HomeAdapter homeAdapter;
    private Stataus Sitem;
    private AsyncHttpClient client;
    private RequestParams params;
    private ProgressDialog pDialog;
    /**
     * Language of the loaded items: the language menu sets 0 for the Hindi button and 1 for any
     * other, and each parsed item is stamped with it.
     */
    private int type = 0;

    private RelativeLayout rrprogress;
    private LinearLayout rrcontain;
    private String itemCategoryId;
    private int itemPosition;
    /**
     * Page labels for the page-picker dialog, rebuilt from total_rec and limit on each press of
     * the page button.
     */
    private CharSequence[] arr;
    private Button bmore;
    /**
     * Kept as a field so the dialog's own choice listener can dismiss it after a page is picked.
     */
    private AlertDialog levelDialog = null;
    Globle globle;
    /**
     * Used unless the launching intent supplies an "id" extra.
     */
    private String categoryId="12";
    /**
     * Page size as reported by the last successful response; it stays 0 until then.
     */
    private int limit=0;
    /**
     * One-based page number sent with each request and used to number items.
     */
    private int page =1;
    private int total_rec=0;
    private ImageView btn_next,btn_pre;


    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);

        mInterstitialAd = new InterstitialAd(this);

        Bundle bundle = getIntent().getExtras();
        // When extras exist but lack a key, getString gives null and getInt gives 0, so the
        // request goes out with whatever those produce.
        if (bundle != null) {
            categoryId = bundle.getString("id");
            type = bundle.getInt("type");
        }

        // Set the ad unit ID for the interstitial ad
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));


        AdRequest adRequest = new AdRequest.Builder().build();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

       getData();
        setContent();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the ad the moment it finishes loading, so the user sees it without
        // any further action.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });

    }

    private void showInterstitial() {
        // show() is only valid once loading has completed, hence the check.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    private void setContent() {
        btn_next=(ImageView)findViewById(R.id.btnnext);
        btn_pre=(ImageView)findViewById(R.id.btnprevious);
        bmore = (Button) findViewById(R.id.btnmore);
        rrprogress = (RelativeLayout) findViewById(R.id.rrprogress);
        rrcontain = (LinearLayout) findViewById(R.id.rrcontain);
        data = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.rcl_listmsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        homeAdapter = new HomeAdapter(getApplicationContext(), data);
        recyclerView.setAdapter(homeAdapter);
        // Passes the tapped item's category id, its position within the current page and the
        // current page number to MessageView.
        homeAdapter.SetOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                itemCategoryId = data.get(position).getsCid();
                itemPosition = position;
                Intent i = new Intent(getApplicationContext(), MessageView.class);
                i.putExtra("id", itemCategoryId);
                i.putExtra("pos", itemPosition);
                i.putExtra("page", page);
                startActivity(i);

            }
        });

        btn_next.setOnClickListener(this);
        btn_pre.setOnClickListener(this);

        // With the initial values (page 1, total_rec 0, limit 0) neither button is made visible
        // here; the click handlers reveal them later.
        try{
            if (page>1){
                btn_pre.setVisibility(View.VISIBLE);
            }
            // Next is offered only when records remain past this page, e.g. 45 > 10 × 2 on page 2.
            if (total_rec > (limit*page)){
                btn_next.setVisibility(View.VISIBLE);
            }
        }
        catch ( Exception e){
            e.printStackTrace();
        }

        bmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Page count is the ceiling of total_rec / limit, e.g. 45 records at 10 per page
                // gives ceil(4.5) = 5, so labels "Page 1" to "Page 5".
                if (total_rec > 0) {

                    int j = (int) Math.ceil((double) total_rec / limit);
                    arr = new CharSequence[j];
                    Log.e("j", "====" + arr);
                }
                // Nothing loaded yet, so there are no pages to choose from
                if (arr == null) {
                    return;
                }

                for (int k = 0; k < arr.length; k++) {
                    arr[k] = "Page " + "" + (k + 1);

                }

                AlertDialog.Builder alerBuilder = new AlertDialog.Builder(Category.this);
                alerBuilder.setTitle(" Go to Page ");
                alerBuilder.setSingleChoiceItems(arr, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based index of the picked label, so index 2 ("Page 3")
                        // sets page to 3.
                        page = which+1;
                        Log.e("pageinalert", "===" + page);
                        // The old page is cleared before the request, so it doesn't stay on screen
                        // while the new one loads.
                        data.clear();
                        homeAdapter.notifyDataSetChanged();
                        levelDialog.dismiss();
                        getData();

                    }
                });

                levelDialog = alerBuilder.create();
                levelDialog.show();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        switch (id) {
            case R.id.lag_select:

                // The handler delays closing the dialog by one second after a language is picked,
                // so the selection is visible briefly.
                final Handler h = new Handler();
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.lang_select_dialog);
                dialog.getWindow().setTitleColor(getResources().getColor(R.color.navigationBarColor));
                dialog.setTitle("Choose language...");

                final RadioGroup rg = (RadioGroup)dialog.findViewById(R.id.radio_group);
                final RadioButton button = (RadioButton)dialog.findViewById(R.id.btn_hindi);
                final RadioButton button1 = (RadioButton)dialog.findViewById(R.id.btn_english);
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                };
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Finds the checked button among the group's children and decides the
                        // language by its text alone: "Hindi" gives type 0, any other text type 1.
                        int childCount = group.getChildCount();
                        for (int x = 0; x < childCount; x++) {
                            RadioButton btn = (RadioButton) group.getChildAt(x);
                            if (btn.getId() == checkedId) {
                                if(btn.getText().toString().equals("Hindi")) {
                                    data.clear();
                                    type = 0;
                                    homeAdapter.notifyDataSetChanged();
                                    getData();
                                }else{
                                    data.clear();
                                    type = 1;
                                    homeAdapter.notifyDataSetChanged();
                                    getData();
                                }

                                // Removing any pending dismiss first means rapid re-selection
                                // leaves only one delayed dismiss scheduled.
                                h.removeCallbacks(runnable);
                                h.postDelayed(runnable, 1000);

                            }
                        }

                    }
                });
                dialog.show();

                // Returns the superclass result rather than true, unlike the other handled items.
                return super.onOptionsItemSelected(item);
            case R.id.action_rate:
                AppRater.app_launched(Category.this);
                AppRater.showRateDialog(Category.this);
                break;
            case R.id.action_more:
                try {
                    // Tries the store app's market scheme first; if no activity can handle it, the
                    // catch opens the same listing as a web URL.
                    Intent browse = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:ExampleStudio"));
                    startActivity(browse);

                } catch (ActivityNotFoundException anf) {
                    // Redirect to Google Play
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                    "http://play.google.com/store/apps/developer?id=ExampleStudio&hl=en")));
                }

                break;
            case R.id.action_share:
                // Shares this app's store link as plain text through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.prireza.whatsappstatus&hl=en";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app!");
                startActivity(Intent.createChooser(shareIntent, "Share"));
                break;
            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnprevious:
                // Only moves back when not on the first page; going back always makes a next page
                // available, so Next is shown.
                if(page != 1) {
                    btn_next.setVisibility(View.VISIBLE);
                    page--;
                    data.clear();
                    homeAdapter.notifyDataSetChanged();
                    getData();
                }
                break;
            case R.id.btnnext:
                // Same rule as in setContent: advance only while total_rec exceeds limit × page,
                // e.g. 45 > 10 × 4 allows page 5. Moving forward makes a previous page exist, so
                // Previous is shown.
                if (total_rec > (limit*page)) {
                    btn_pre.setVisibility(View.VISIBLE);
                    page++;
                    data.clear();
                    homeAdapter.notifyDataSetChanged();
                    getData();
                }
                break;
        }
    }

    /**
     * Starts an asynchronous GET with the current categoryId and page and returns the data list at
     * once, before any response; the list is filled later by onSuccess. A new client and parameter
     * set are built on every call.
     */
    public ArrayList<Stataus> getData() {

        client = new AsyncHttpClient();
        params = new RequestParams();
        params.put("cat", categoryId);
        Log.e("id","==="+categoryId);
        params.put("page", page);
        client.get(globle.URL_CATEGORIES, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

                // The progress dialog is built but not shown here; the visible waiting state comes
                // from swapping rrprogress in and rrcontain out.
                pDialog = new ProgressDialog(Category.this);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                rrprogress.setVisibility(View.VISIBLE);
                rrcontain.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onFinish() {
                // Runs after either success or failure, so the content layout returns whatever the
                // outcome.
                super.onFinish();

                // Hiding the progress dialog after all task complete.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                rrprogress.setVisibility(View.INVISIBLE);
                rrcontain.setVisibility(View.VISIBLE);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("response","===="+response.toString());
                  JSONArray jsonArray;
                try {

                    // Both totals are read before the items, so paging checks elsewhere use the
                    // values from the latest response.
                    total_rec = response.getInt("total_rec");
                    limit = response.getInt("limit");

                    jsonArray = response.getJSONArray("result");
                    // Each response replaces the list, so a request answered after a later one for
                    // another language or page doesn't add its rows as well.
                    data.clear();
                    int k =0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Sitem = new Stataus();

                        Sitem.setsCid(jsonObject.getString("s_cid"));
                        Sitem.setsId(jsonObject.getString("s_id"));
                        Sitem.setsHindi(jsonObject.getString("s_hindi"));
                        Sitem.setsHen(jsonObject.getString("s_hen"));
                        Sitem.setType(type);
                        k++;
                        // Running number across pages: on page 3 with limit 10 the first item gets
                        // (3 − 1) × 10 + 1 = 21.
                        Sitem.setS_count(String.valueOf((page-1) * limit +k));
                        data.add(Sitem);
                    }
                    // The adapter is notified once after the whole page is parsed; a JSONException
                    // partway through skips this and the page label update.
                    homeAdapter.notifyDataSetChanged();
                    // Label shows current and total pages, e.g. page 3 of ceil(45 / 10) gives
                    // "Page:3/5".
                    int j = (int)Math.ceil((double) total_rec/limit);
                    bmore.setText("Page:"+String.valueOf(page)+"/"+String.valueOf(j));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Nothing beyond the superclass is done, so after a failed request the list stays
                // as it was left by the caller, usually cleared.
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        });

        return data;
    }



    @Override
    public void onBackPressed() {
        // After finishing this activity, MainActivity is started with CLEAR_TOP so an existing
        // instance is brought forward with activities above it removed, and with no transition
        // animation.
        super.onBackPressed();
        Intent i =new Intent(getApplicationContext(),MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }
}
