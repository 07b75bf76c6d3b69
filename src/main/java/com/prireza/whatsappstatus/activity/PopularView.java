/*
 * Shows one status text at a time in two versions, txthindi and txteng, from a list the server
 * sends one page at a time. onCreate reads the page and starting index from the launching intent,
 * binds the views in setConent, then getData fetches that page. The fetch callbacks swap the
 * progress and content layouts, rebuild data and show the item at count. The previous and next
 * buttons move count within data and, at either end of it, change page and call getData again; so
 * page, count, limit, total_rec and data are shared between the fetch callbacks and the click
 * handler. The other buttons share or copy whichever text is currently shown.
 */
package com.prireza.whatsappstatus.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prireza.whatsappstatus.R;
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

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for all ten buttons bound in setConent, and onClick
 * dispatches on the view id.
 */
public class PopularView extends AppCompatActivity implements View.OnClickListener {
    Stataus Sitem;
    /**
     * Holds only the currently loaded page, in response order; indexes in count are relative to
     * this page, not to the whole list.
     */
    ArrayList<Stataus> data;
    private ProgressDialog pDialog;
    private LinearLayout rrcontain;
    private RelativeLayout rrprogress;
    Typeface customeTypeface;
    private Toolbar mToolbar;
    private TextView txthindi;


    private TextView txteng;
    private ImageView share_msg_hindi;
    private ImageView share_msg_whatsapp_h;
    private ImageView share_msg_facebook_h;
    private ImageView iv_clip_hindi;
    private ImageView share_msg_english;
    private ImageView share_msg_whatsapp_e;
    private ImageView share_msg_facebook_e;
    private ImageView iv_clip_english;


    private ImageButton ibtnnext;
    private ImageButton ibtnpriv;

    private String id;
    /**
     * Starting index from the extras, copied into count in onCreate.
     */
    int pos;
    private AlertDialog dialog = null;
    private AsyncHttpClient client;
    private RequestParams params;

    /**
     * Both come from every successful response and stay 0 until the first one arrives; limit is
     * the page size, used to number items and to pick the landing index when paging back.
     */
    int total_rec, limit;
    InterstitialAd mInterstitialAd;
    /**
     * 1-based page number sent as the page request parameter.
     */
    int page = 1;
    /**
     * Index into data of the item currently displayed.
     */
    private int count = 0;
    ClipboardManager myClipboard;


    /**
     * Builds a new client and params on each call and issues an asynchronous GET for the current
     * page; results arrive later through the handler callbacks, so callers set page and count
     * before calling, as both paging branches in onClick do.
     */
    public void getData() {
        client = new AsyncHttpClient();
        params = new RequestParams();
        params.put("page", page);
        Log.e("Params", "===http://status-api.example/worcipe/status_api/popular.php?" + params);

        client.get("http://status-api.example/worcipe/status_api/popular.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // When Globle.isNetworkAvailable returns false, a non-cancelable dialog offers a
                // single button that starts MainActivity with CLEAR_TOP; the dialog is kept in the
                // dialog field.
                if (!Globle.isNetworkAvailable(getApplicationContext())) {
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(PopularView.this);
                    errorDialog.setTitle("Error");
                    errorDialog.setCancelable(false);
                    errorDialog.setMessage("No internet connection.");
                    errorDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });

                    dialog = errorDialog.create();
                    dialog.show();
                } else {
                    pDialog = new ProgressDialog(getApplicationContext());
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    // While the request runs, the progress layout covers the content; onFinish
                    // reverses this.
                    rrprogress.setVisibility(View.VISIBLE);
                    rrcontain.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure; the catch keeps an exception here
                // from escaping the callback.
                try {
                    if (pDialog.isShowing()) pDialog.dismiss();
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
                    // Counts items of this page from 1 so each one gets a number across all pages.
                    int k = 0;
                    JSONArray jsonArray = response.getJSONArray("result");

                    // If result, total_rec or limit is missing, the JSONException skips everything
                    // below and data keeps its previous contents.
                    total_rec = response.getInt("total_rec");
                    limit = response.getInt("limit");

                    data = new ArrayList<>();
                    // Requests a new interstitial on each successful page load; it shows itself
                    // once loaded.
                    getAdd();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Sitem = new Stataus();

                        Sitem.setsCid(jsonObject.getString("s_cid"));
                        Sitem.setsId(jsonObject.getString("s_id"));
                        Sitem.setsHindi(StringEscapeUtils.unescapeJava(jsonObject.getString("s_hindi")));
                        Sitem.setsHen(StringEscapeUtils.unescapeJava(jsonObject.getString("s_hen")));
                        k++;
                        // Global position is (page - 1) * limit + k; for example page 3, limit 10,
                        // third item gives 2 * 10 + 3 = 23.
                        Sitem.setS_count(String.valueOf(((page - 1) * limit) + k));
                        data.add(Sitem);

                    }
                    // count can point past the end of the page just loaded (e.g. pos from the
                    // extras); the exception is caught and the previous text stays.
                    try {
                        txthindi.setText(data.get(count).getsHindi());
                        txteng.setText(data.get(count).getsHen());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Nothing beyond the superclass call happens on failure; the texts keep their
                // previous content and onFinish still restores the content layout.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_friends);


        // Extras override the defaults page = 1 and count = 0; a key absent from the bundle reads
        // as 0 from getInt, so page becomes 0 when extras exist without it.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            pos = bundle.getInt("pos");
            page = bundle.getInt("page");
            count = pos;
        }
        customeTypeface = Globle.SetFontRegular(this);

        // rrprogress and rrcontain must be bound before getData, since its onStart and onFinish
        // callbacks change their visibility.
        rrprogress = (RelativeLayout) findViewById(R.id.rrprogress);
        rrcontain = (LinearLayout) findViewById(R.id.rrcontain);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Status");

        // setConent must run before getData because onSuccess writes to txthindi and txteng, which
        // are bound there.
        setConent();
        getData();


    }


    /**
     * Called from onAdLoaded, so the isLoaded check normally passes and the ad appears as soon as
     * it is ready.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    /**
     * Creates a fresh InterstitialAd with the unit id from the interstitial_full_screen string
     * resource and starts loading it.
     */
    private void getAdd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd starts; onAdLoaded triggers showInterstitial.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

    }


    private void setConent() {
        // Shared by both copy buttons in onClick.
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        txthindi = (TextView) findViewById(R.id.txthindi);
        txthindi.setTypeface(customeTypeface);

        txteng = (TextView) findViewById(R.id.txteng);
        txteng.setTypeface(customeTypeface);


        share_msg_hindi = (ImageView) findViewById(R.id.iv_share);
        share_msg_whatsapp_h = (ImageView) findViewById(R.id.iv_whatsaap_hindi);
        share_msg_facebook_h = (ImageView) findViewById(R.id.iv_facebook_hindi);
        iv_clip_hindi = (ImageView) findViewById(R.id.iv_clip_hindi);

        share_msg_english = (ImageView) findViewById(R.id.iv_share_english);
        share_msg_whatsapp_e = (ImageView) findViewById(R.id.iv_whatsaap_english);
        share_msg_facebook_e = (ImageView) findViewById(R.id.iv_facebook_english);
        iv_clip_english = (ImageView) findViewById(R.id.iv_clip_english);


        ibtnpriv = (ImageButton) findViewById(R.id.ibtnpriv);
        ibtnnext = (ImageButton) findViewById(R.id.ibtnnext);


        share_msg_hindi.setOnClickListener(this);
        share_msg_whatsapp_h.setOnClickListener(this);
        share_msg_facebook_h.setOnClickListener(this);
        iv_clip_hindi.setOnClickListener(this);

        share_msg_english.setOnClickListener(this);
        share_msg_whatsapp_e.setOnClickListener(this);
        share_msg_facebook_e.setOnClickListener(this);
        iv_clip_english.setOnClickListener(this);

        ibtnnext.setOnClickListener(this);
        ibtnpriv.setOnClickListener(this);

    }


    /**
     * The Up arrow finishes the activity; any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean b = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                b = true;
                break;
        }
        return b;
    }

    /**
     * Paging cases update count, page and data; the share and copy cases read the text currently
     * shown, so they act on whatever item paging last displayed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ibtnpriv:
                try {
                    // Inside the page, stepping back only moves count and redraws both texts from
                    // data.
                    if (count > 0) {
                        count--;
                        txthindi.setText(data.get(count).getsHindi());
                        txteng.setText(data.get(count).getsHen());


                    } else {
                        // At the first item of a page, steps back one page and lands on its last
                        // index, limit - 1, of the reloaded list; page 1 has no predecessor.
                        if (page != 1) {
                            page--;
                            count = limit - 1;
                            data.clear();
                            getData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ibtnnext:
                try {
                    // Number of pages, rounded up; for example total_rec 45 and limit 10 give
                    // ceil(4.5) = 5.
                    int maxpage = (int) Math.ceil((double) total_rec / limit);

                    // Before the last loaded index, the next item comes straight from data without
                    // a request.
                    if (count < (data.size() - 1)) {
                        count++;
                        // Reaching a later item makes the previous button visible.
                        ibtnpriv.setVisibility(View.VISIBLE);
                        txthindi.setText(data.get(count).getsHindi());
                        txteng.setText(data.get(count).getsHen());

                    } else {

                        // At the end of the list, loads the next page only if this is not the last
                        // page and count is at the page's last index, limit - 1; it then starts
                        // at index 0.
                        if (page != maxpage) {
                            if (count == limit - 1) {
                                page++;
                                count = 0;
                                data.clear();
                                getData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Opens the system chooser with the Hindi text and a fixed subject line.
            case R.id.iv_share:


                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.putExtra(android.content.Intent.EXTRA_TEXT, txthindi.getText().toString());

                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this site!");

                startActivity(Intent.createChooser(intent, "Share"));
                break;
            case R.id.iv_whatsaap_hindi:

                // setPackage limits the chooser to apps in that one package.
                Intent whatsapp = new Intent(android.content.Intent.ACTION_SEND);
                whatsapp.setType("text/plain");
                whatsapp.setPackage("com.whatsapp");
                whatsapp.putExtra(android.content.Intent.EXTRA_TEXT, txthindi.getText().toString());

                whatsapp.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this site!");

                startActivity(Intent.createChooser(whatsapp, "Share"));
                break;
            case R.id.iv_facebook_hindi:

                // Same Hindi share, limited to the com.facebook.orca package.
                Intent face = new Intent(android.content.Intent.ACTION_SEND);
                face.setType("text/plain");
                face.setPackage("com.facebook.orca");
                face.putExtra(android.content.Intent.EXTRA_TEXT, txthindi.getText().toString());

                face.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this site!");

                startActivity(Intent.createChooser(face, "Share"));
                break;

            case R.id.iv_clip_hindi:
                // This local shadows the data field for the rest of the switch; the paging cases
                // above it still use the field.
                String data = txthindi.getText().toString();

                // Replaces the clipboard's primary clip with the Hindi text, labelled text, then
                // confirms with a toast.
                ClipData myClip = ClipData.newPlainText("text", data);
                myClipboard.setPrimaryClip(myClip);

                Toast.makeText(getApplicationContext(), "Text Copied...", Toast.LENGTH_SHORT).show();
                break;

            // The English cases mirror the Hindi ones but read txteng.
            case R.id.iv_share_english:
                Intent intent1 = new Intent(android.content.Intent.ACTION_SEND);
                intent1.setType("text/plain");

                intent1.putExtra(android.content.Intent.EXTRA_TEXT, txteng.getText().toString());

                intent1.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this site!");

                startActivity(Intent.createChooser(intent1, "Share"));
                break;
            case R.id.iv_whatsaap_english:
                // English share limited to the com.whatsapp package, with the same subject line.
                Intent whatsapp1 = new Intent(android.content.Intent.ACTION_SEND);
                whatsapp1.setType("text/plain");
                whatsapp1.setPackage("com.whatsapp");
                whatsapp1.putExtra(android.content.Intent.EXTRA_TEXT, txteng.getText().toString());

                whatsapp1.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this site!");

                startActivity(Intent.createChooser(whatsapp1, "Share"));
                break;

            case R.id.iv_facebook_english:
                // English share limited to the com.facebook.orca package.
                Intent face1 = new Intent(android.content.Intent.ACTION_SEND);
                face1.setType("text/plain");
                face1.setPackage("com.facebook.orca");
                face1.putExtra(android.content.Intent.EXTRA_TEXT, txteng.getText().toString());

                face1.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this site!");

                startActivity(Intent.createChooser(face1, "Share"));
                break;
            case R.id.iv_clip_english:


                // Copies the English text the same way the Hindi copy does, then shows the same
                // toast.
                ClipData myClip1 = ClipData.newPlainText("text", txteng.getText().toString());
                myClipboard.setPrimaryClip(myClip1);

                Toast.makeText(getApplicationContext(), "Text Copied...", Toast.LENGTH_SHORT).show();

                break;

        }
    }


}
