/*
 * Shows one page of popular statuses from a remote JSON endpoint in a list, with previous and next
 * buttons, a page picker and a language switch. onCreateView reads the language type from the
 * arguments, builds the views in setContent and starts getData. getData requests the current page
 * asynchronously and, on success, refills the shared data list that the adapter displays. Every
 * navigation path changes page or type, clears data, notifies the adapter and calls getData again,
 * so page, limit, total_rec and type are the state all of them share. The options menu adds
 * language choice, sharing, rating and a store link.
 */
package com.prireza.whatsappstatus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireza.whatsappstatus.AppRater;
import com.prireza.whatsappstatus.R;
import com.prireza.whatsappstatus.adapter.HomeAdapter;
import com.prireza.whatsappstatus.adapter.OnItemClickListener;
import com.prireza.whatsappstatus.model.Globle;
import com.prireza.whatsappstatus.model.Stataus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class PopularFragement extends Fragment implements View.OnClickListener {


    private ImageView btn_pre, btn_next;
    RecyclerView recyclerView;
    Globle globle;
    ArrayList<Stataus> data;
    HomeAdapter homeAdapter;
    Stataus Sitem;
    private ProgressDialog pDialog;
    private RequestParams params;
    private RelativeLayout rrprogress;
    private LinearLayout rrcontain;
    private AsyncHttpClient client;

    /**
     * limit (page size) and total_rec (record count) are only set from the last successful
     * response and stay 0 before it. page is 1-based. type is stamped onto every parsed item: 0
     * after picking Hindi, 1 after the other choice, or the "type" argument at start.
     */
    int limit = 0;
    int page = 1;
    int total_rec = 0;
    int type = 0;
    AlertDialog levelDialog = null;
    CharSequence[] arr;
    String categoryId = "12";
    private TextView bmore;
    String itemCategoryId;
    int itemPosition;
    private AlertDialog dialog = null;
    Typeface customTypeface;
    public PopularFragement() {
        // Required empty public constructor
    }

    /**
     * The request carries only the page parameter. The handler fills data later, so the returned
     * list is the same shared object the adapter already holds, and it may still be empty when
     * this returns.
     */
    public ArrayList<Stataus> getData() {

        client = new AsyncHttpClient();
        params = new RequestParams();
        Log.e("id", "===" + categoryId);
        params.put("page", page);
        client.get("http://api.example/worcipe/status_api/popular.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Without a network the request still proceeds, but the progress layout is not
                // swapped in. The error dialog's OK button starts MainActivity without a
                // transition animation.
                if (!Globle.isNetworkAvailable(getActivity())) {
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(getActivity());
                    errorDialog.setTitle("Error");
                    errorDialog.setMessage("No internet connection.");
                    errorDialog.setNeutralButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    Intent i = new Intent(getActivity(), MainActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    dialog.dismiss();


                                }
                            });


                    dialog = errorDialog.create();
                    dialog.show();
                } else {
                    pDialog = new ProgressDialog(getActivity());
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    // The content stays invisible behind the progress layout until onFinish swaps
                    // them back.
                    rrprogress.setVisibility(View.VISIBLE);
                    rrcontain.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onFinish() {
                // onFinish follows success and failure alike, so the content area is made visible
                // again whatever the outcome.
                super.onFinish();
                try {

                    // Hide the loading indicator and show the content again
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    rrprogress.setVisibility(View.INVISIBLE);
                    rrcontain.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    // If total_rec or limit is missing, getInt throws before data is cleared. The
                    // catch below then leaves the list and the page label untouched.
                    total_rec = response.getInt("total_rec");
                    limit = response.getInt("limit");

                    int k = 0;
                    // Clearing here makes each response replace the list rather than append to it.
                    data.clear();
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Sitem = new Stataus();
                        Sitem.setsCid(jsonObject.getString("s_cid"));
                        Sitem.setsId(jsonObject.getString("s_id"));
                        Sitem.setsHindi(jsonObject.getString("s_hindi"));
                        Sitem.setsHen(jsonObject.getString("s_hen"));
                        Sitem.setType(type);
                        k++;
                        // The serial number continues across pages. On page 3 with limit 10, the
                        // third item gets (3-1)*10+3 = 23.
                        Sitem.setS_count(String.valueOf((page - 1) * limit + k));
                        data.add(Sitem);

                    }
                    homeAdapter.notifyDataSetChanged();
                    // The page count rounds up: with 45 records and limit 10 the label shows
                    // "Page:x/5".
                    int j = (int) Math.ceil((double) total_rec / limit);
                    bmore.setText("Page:" + String.valueOf(page) + "/" + String.valueOf(j));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request only runs the default handling, so the list stays as it was
                // cleared by the caller.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
        // This returns before the response arrives.
        return data;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.e("PopularFragement.java", "=====");
        // The "type" argument, when present, picks the language before the first request.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // data must exist before setContent, because setContent passes it to the adapter through
        // getData.
        data = new ArrayList<>();
        customTypeface = Globle.SetFontRegular(getContext());
        setContent(view);
        // setContent has already started one request through getData, so this starts another for
        // the same page. Each successful response replaces data in full.
        getData();
        return view;
    }

    private void setContent(View view) {
        btn_next = (ImageView) view.findViewById(R.id.btnnext);
        btn_pre = (ImageView) view.findViewById(R.id.btnprevious);

        bmore = (TextView) view.findViewById(R.id.btnmore);
        bmore.setTypeface(customTypeface);
        // The banner is hidden until an ad actually loads, so a failed load leaves no empty space.
        final AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        rrprogress = (RelativeLayout) view.findViewById(R.id.rrprogress);
        rrcontain = (LinearLayout) view.findViewById(R.id.rrcontain);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcl_listmsg);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter and the fragment share this one list object. All later updates go through
        // data followed by notifyDataSetChanged.
        homeAdapter = new HomeAdapter(getActivity(), getData());
        recyclerView.setAdapter(homeAdapter);
        homeAdapter.SetOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("ss", "" + data.get(position).getsCid());
                // The click passes the item's s_cid value, its position on the page and the
                // current page number to PopularView.
                itemCategoryId = data.get(position).getsCid();
                itemPosition = position;

                Intent i = new Intent(getActivity(), PopularView.class);
                i.putExtra("id", itemCategoryId);
                i.putExtra("pos", itemPosition);
                i.putExtra("page",page);
                startActivity(i);
            }
        });

        btn_next.setOnClickListener(this);
        btn_pre.setOnClickListener(this);

        bmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is only recomputed while records are known. Before the first
                // successful response arr stays null and the click does nothing. Later it reuses
                // the array from the previous click.
                if(total_rec >0){
                    int j = (int) Math.ceil((double) total_rec / limit);
                    arr=new CharSequence[j];
                    Log.e("j","===="+arr);
                }
                // Nothing loaded yet, so there are no pages to choose from
                if (arr == null) {
                    return;
                }
                // The labels are 1-based to match page numbers. For 45 records at limit 10, the
                // entries run from "Page 1" to "Page 5".
                for (int k = 0; k < arr.length; k++) {
                    arr[k] = "Page " + (k+1);

                }

                AlertDialog.Builder alerBuilder = new AlertDialog.Builder(getActivity());
                alerBuilder.setTitle(" Go to Page ");
                // No entry starts selected (-1). Choosing the third entry (which = 2) loads page
                // 3.
                alerBuilder.setSingleChoiceItems(arr, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // List entries are zero-based, pages start at 1
                        page = which + 1;
                        // The old page is cleared and the adapter notified before the request, so
                        // stale items disappear while the new page loads.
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnprevious:
                // Previous stops at page 1. No request is made there.
                if (page != 1) {
                    page = page - 1;
                    data.clear();
                    homeAdapter.notifyDataSetChanged();
                    getData();
                }
                break;
            case R.id.btnnext:

                // Next is allowed only while records remain beyond the current page. With total 45
                // and limit 10, page 4 moves on because 45 > 40, but page 5 stops because 45 > 50
                // is false.
                if (total_rec > (limit * page)) {
                    page = page + 1;
                    data.clear();
                    homeAdapter.notifyDataSetChanged();
                    getData();
                }
                break;

        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.lag_select:
                // The Handler posts the delayed dismiss of the language dialog onto the main
                // thread.
                final Handler h = new Handler();
                final Dialog dialog = new Dialog(getActivity());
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
                        // The loop finds the checked button among the group's children so its
                        // label can be read.
                        int childCount = group.getChildCount();

                        for (int x = 0; x < childCount; x++) {
                            RadioButton btn = (RadioButton) group.getChildAt(x);
                            if (btn.getId() == checkedId) {

                                // The choice is decided by comparing the button's visible label
                                // with "Hindi", not by its id. Any other label selects type 1.
                                if (btn.getText().toString().equals("Hindi")) {
                                    // Changing type reloads the current page so every item is
                                    // re-stamped with the new language flag.
                                    data.clear();
                                    type =0;
                                    homeAdapter.notifyDataSetChanged();
                                    getData();

                                } else {
                                    data.clear();
                                    type =1;
                                    homeAdapter.notifyDataSetChanged();
                                    getData();
                                }

                                // Close the dialog shortly after a language is picked
                                h.removeCallbacks(runnable);
                                h.postDelayed(runnable, 1000);
                            }

                        }
                    }
                });


                dialog.show();
                // The default handling runs as well
                return super.onOptionsItemSelected(item);

            case R.id.action_share:

                // The plain-text share sends the app's store link and a subject line through the
                // system chooser.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.prireza.whatsappstatus&hl=en";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this app!");
                startActivity(Intent.createChooser(shareIntent, "Share"));
                return true;

            case R.id.action_rate:

                // showRateDialog runs right after app_launched, so the rating dialog is shown on
                // every tap of this item.
                AppRater.app_launched(getContext());
                AppRater.showRateDialog(getContext());

                return true;

            case R.id.action_more:
                try {
                    // The market: scheme opens the store app's publisher search.
                    // ActivityNotFoundException means nothing handles that scheme, so the same
                    // listing opens as a web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://search?q="
                                    + "pub:SampleDeveloper")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=SampleDeveloper&hl=en")));
                }
                return true;
            default:
                // Items not handled above fall through to the default handling, which reports them
                // as not consumed.
                return super.onOptionsItemSelected(item);
        }
    }

}
