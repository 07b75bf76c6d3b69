/*
 * Shows one status entry at a time as two texts, one in txthindi and one in txteng, from a list
 * fetched one server page at a time for the category id passed in the intent. onCreate binds the
 * views, requests an interstitial ad and calls getData. getData's asynchronous handler rebuilds
 * data and shows the entry at index count. The previous and next buttons move count within data;
 * at the ends of the list they change page and fetch again, with count already set to the index
 * wanted on the new page. The share and copy buttons act on whatever text the two views show at
 * that moment.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageView extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog pDialog;
    /**
     * Sent as the "cat" request parameter on every fetch; taken from the "id" extra.
     */
    private String categoryId;

    private Toolbar mToolbar;
    private RelativeLayout rrprogress;
    private LinearLayout rrcontain;

    private ImageButton ibtnpriv,ibtnnext;
    private ImageView share_msg_hindi,share_msg_whatsapp_h,share_msg_facebook_h,iv_clip_hindi;
    private ImageView share_msg_english,share_msg_whatsapp_e,share_msg_facebook_e,iv_clip_english;

    ArrayList<Stataus> data;
    ClipboardManager myClipboard;
    
    private TextView txthindi,txteng;
    /**
     * pos is the starting index from the intent, and page is the 1-based page sent to the server.
     * limit and total_rec come from the last successful response and stay 0 until one arrives.
     */
    int pos, page = 1,limit,total_rec;
    /**
     * Index into data of the entry on screen. It is kept across a refetch so onSuccess can show
     * the chosen index of the new page.
     */
    private int count = 0;
    Typeface customeTypeface;
    private AsyncHttpClient client;
    private RequestParams params;
    /**
     * Holds the no-connection alert built in onStart.
     */
    private AlertDialog dialog = null;
    Stataus Sitem;
    /**
     * AdMob
     */
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_friends);

        Bundle bundle = getIntent().getExtras();

        // Without extras, categoryId stays null and page keeps its default of 1. With extras, a
        // missing "page" key reads as 0.
        if (bundle != null) {
            categoryId = bundle.getString("id");
            pos = bundle.getInt("pos");
            page = bundle.getInt("page");
            count=pos;
        }
        // Loaded before setConent, which applies it to both text views.
        customeTypeface = Globle.SetFontRegular(MessageView.this);
        rrprogress= (RelativeLayout) findViewById(R.id.rrprogress);
        rrcontain= (LinearLayout) findViewById(R.id.rrcontain);
        mToolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Status");
        // Must run before getData, since onSuccess writes into txthindi and txteng.
        setConent();
        getAdd();
        getData();
    }


    private void showInterstitial() {
        // Guards the show call so it only happens once an ad is ready; it is reached from
        // onAdLoaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    /**
     * Each call replaces mInterstitialAd with a new ad and starts loading it. The listener shows
     * it as soon as it loads. Because onSuccess also calls this, every successful page load
     * requests and shows another ad.
     */
    private void getAdd()
    {
        mInterstitialAd = new InterstitialAd(MessageView.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener()
        {
            public void onAdLoaded()
            {
                showInterstitial();
            }
        });
    }
    /**
     * The request is asynchronous. Callers set page and count first, and the result appears later
     * through onSuccess. A new client and parameter set are built on every call.
     */
    public void getData() {
        client = new AsyncHttpClient();
        params = new RequestParams();
        params.put("cat",categoryId);
        params.put("page",page);
        client.get("http://backend.example/worcipe/status_api/categories.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // With a connection, the progress layout replaces the content until onFinish.
                // Without one, a non-cancelable alert appears, and its OK button returns to
                // MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
                if (Globle.isNetworkAvailable(getApplicationContext())) {
                    pDialog = new ProgressDialog(getApplicationContext());
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    rrprogress.setVisibility(View.VISIBLE);
                    rrcontain.setVisibility(View.INVISIBLE);
                } else {
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(MessageView.this);
                    errorDialog.setTitle("Error");
                    errorDialog.setCancelable(false);
                    errorDialog.setMessage("No internet connection.");
                    errorDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                    dialog = errorDialog.create();
                    dialog.show();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure and swaps the progress layout back to the
                // content. If onStart took the offline branch on the first fetch, pDialog is still
                // null. The exception from isShowing is then caught, and the two visibility lines
                // are skipped.
                try {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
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
                    int k = 0;
                    // The response must carry a "result" array and integer "total_rec" and "limit"
                    // keys. A missing key throws JSONException, which is caught below. If that
                    // happens before data is replaced, the old list stays.
                    JSONArray jsonArray = response.getJSONArray("result");
                    total_rec = response.getInt("total_rec");
                    limit = response.getInt("limit");
                    // A fresh list replaces the old one. Until a response arrives after a page
                    // change, data is the list cleared in onClick. If an item lacks one of the
                    // four string keys, the loop stops early, data keeps the items read so far,
                    // and the display step is skipped.
                    data = new ArrayList<>();
                    getAdd();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Sitem = new Stataus();
                                Sitem.setsCid(jsonObject.getString("s_cid"));
                                Sitem.setsId(jsonObject.getString("s_id"));
                                Sitem.setsHindi(jsonObject.getString("s_hindi"));
                                Sitem.setsHen(jsonObject.getString("s_hen"));
                                k++;
                                // k counts from 1, so with page 2 and limit 10 the entries are
                                // numbered 11 through 20.
                                Sitem.setS_count(String.valueOf(((page - 1) * limit) + k));
                                data.add(Sitem);
                    }
                    // count can point past the new list, for example a pos from the intent. The
                    // catch leaves the previous text on screen in that case.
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
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Binds the two text views, the eight share and copy icons and the two paging buttons. All of
     * them route clicks to onClick in this activity.
     */
    private void setConent() {

        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        txthindi = (TextView) findViewById(R.id.txthindi);
        txthindi.setTypeface(customeTypeface);
        txteng = (TextView) findViewById(R.id.txteng);
        txteng.setTypeface(customeTypeface);
        share_msg_hindi = (ImageView) findViewById(R.id.iv_share);
        share_msg_whatsapp_h = (ImageView) findViewById(R.id.iv_whatsaap_hindi);
        share_msg_facebook_h= (ImageView) findViewById(R.id.iv_facebook_hindi);
        iv_clip_hindi = (ImageView) findViewById(R.id.iv_clip_hindi);

        share_msg_english = (ImageView) findViewById(R.id.iv_share_english);
        share_msg_whatsapp_e = (ImageView) findViewById(R.id.iv_whatsaap_english);
        share_msg_facebook_e= (ImageView) findViewById(R.id.iv_facebook_english);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean flag;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                flag = true;
                break;

            default:
                flag = false;
                break;
        }
        return flag;
    }


    @Override
    public void onClick(View v) {
        // Each branch is chosen by the clicked view's id. Paging branches change count and page;
        // the rest read the text currently in txthindi or txteng.
        switch (v.getId()) {
            case R.id.ibtnpriv:
                try {

                    int lastPatge = (int) Math.ceil(total_rec / limit);

                    // Stepping back within the loaded list needs no fetch. At index 0 of page 1
                    // nothing happens.
                    if (count > 0) {
                        --count;
                        txthindi.setText(data.get(count).getsHindi());
                        txteng.setText(data.get(count).getsHen());
                    } else if (page != 1) {
                        // step back to the last entry of the previous page
                        --page;
                        // Lands on the last index, limit - 1, of the previous page, which is full.
                        count = limit - 1;
                        data.clear();
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ibtnnext:
                try {

                    // Double division makes the ceiling count a partial page. For example,
                    // total_rec 25 and limit 10 give ceil(2.5) = 3 pages.
                    int lastPage =  (int) Math.ceil((double) total_rec / limit);

                    // A server fetch happens only at the end of the list, and only from the page's
                    // last index, limit - 1. On a shorter final page nothing is fetched.
                    if (count < data.size() - 1) {
                        ++count;
                        ibtnpriv.setVisibility(View.VISIBLE);
                        txthindi.setText(data.get(count).getsHindi());
                        txteng.setText(data.get(count).getsHen());
                    } else if (page != lastPage) {
                        if (count == limit - 1) {
                            ++page;
                            count = 0;
                            data.clear();
                            getData();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_share:
                // Offers the entry's first text to any app that accepts plain text, through the
                // system chooser.
                Intent sharepExp = new Intent(Intent.ACTION_SEND);
                sharepExp.setType("text/plain");
                sharepExp.putExtra(Intent.EXTRA_TEXT, txthindi.getText().toString());
                sharepExp.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(sharepExp, "Share"));
                break;

            case R.id.iv_whatsaap_hindi:
                Intent whatsappExp = new Intent(Intent.ACTION_SEND);
                whatsappExp.setType("text/plain");
                // Limits the share to the app with this package name; the chooser still wraps the
                // intent.
                whatsappExp.setPackage("com.whatsapp");
                whatsappExp.putExtra(Intent.EXTRA_TEXT, txthindi.getText().toString());
                whatsappExp.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(whatsappExp, "Share"));
                break;

            case R.id.iv_facebook_hindi:
                Intent facebookExp = new Intent(Intent.ACTION_SEND);
                facebookExp.setType("text/plain");
                // Same as the share above, but limited to this package name.
                facebookExp.setPackage("com.facebook.orca");
                facebookExp.putExtra(Intent.EXTRA_TEXT, txthindi.getText().toString());
                facebookExp.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(facebookExp, "Share"));
                break;

            case R.id.iv_clip_hindi:

                // Copies the text on screen, not a value from data. During a pending fetch that is
                // still the previous entry's text.
                String text = txthindi.getText().toString();
                ClipData myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(),"Text Copied...",Toast.LENGTH_SHORT).show();
                break;

            case R.id.iv_share_english:
                Intent sharepExpe = new Intent(Intent.ACTION_SEND);
                sharepExpe.setType("text/plain");
                // English-side counterpart of the generic share, using txteng.
                sharepExpe.putExtra(Intent.EXTRA_TEXT, txteng.getText().toString());
                sharepExpe.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(sharepExpe, "Share"));
                break;

            case R.id.iv_whatsaap_english:
                Intent whatsappExpe = new Intent(Intent.ACTION_SEND);
                whatsappExpe.setType("text/plain");
                // Package-limited share of the txteng text.
                whatsappExpe.setPackage("com.whatsapp");
                whatsappExpe.putExtra(Intent.EXTRA_TEXT, txteng.getText().toString());
                whatsappExpe.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(whatsappExpe, "Share"));
                break;

            case R.id.iv_facebook_english:
                Intent facebookExpe = new Intent(Intent.ACTION_SEND);
                facebookExpe.setType("text/plain");
                // Package-limited share of the txteng text, to this package name.
                facebookExpe.setPackage("com.facebook.orca");
                facebookExpe.putExtra(Intent.EXTRA_TEXT, txteng.getText().toString());
                facebookExpe.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(facebookExpe, "Share"));
                break;

            case R.id.iv_clip_english:

                // Copies the txteng text with the same "text" label used for the other copy
                // button.
                ClipData myClipe = ClipData.newPlainText("text", txteng.getText().toString());
                myClipboard.setPrimaryClip(myClipe);
                Toast.makeText(getApplicationContext(),"Text Copied...",Toast.LENGTH_SHORT).show();
                break;



        }
    }
}
