/*
 * Shows one status at a time, as a Hindi text and an English text, taken from pages fetched from a
 * remote JSON endpoint, and lets the user step through them and share or copy either text.
 * onCreate reads the starting page and position from the intent extras, binds the views in
 * setConent and then calls getData. The callbacks of getData swap a progress layout for the
 * content, fill data with the page's items and display the item at count. The previous and next
 * buttons move count within data; at a page edge they change page, clear data and call getData
 * again. Each successful load also requests an interstitial ad, which is shown as soon as it has
 * loaded.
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

public class StatusView extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rrprogress;
    private LinearLayout rrcontain;
    private RequestParams params;
    private AsyncHttpClient client;
    private ProgressDialog pDialog;

    private Toolbar mToolbar;
    Typeface customeTypeface;

    /**
     * Read from the launching intent's extras in onCreate.
     */
    private String id;
    /**
     * Starting index within the first loaded page, copied into count in onCreate.
     */
    int pos;

    /**
     * Items of the current page only, replaced by a new list on every successful load.
     */
    ArrayList<Stataus> data;
    Stataus Sitem;
    /**
     * Current page number, starting at 1 unless the intent extras override it; it is sent as the
     * page request parameter.
     */
    int page = 1;
    /**
     * Total record count and page size as reported by the server in the last response; the next
     * button uses both to find the last page.
     */
    int total_rec;
    int limit;
    private TextView txteng,txthindi;
    private ImageView share_msg_hindi,share_msg_whatsapp_h,share_msg_facebook_h,iv_clip_hindi;
    private ImageView share_msg_english,share_msg_whatsapp_e,share_msg_facebook_e,iv_clip_english;
    ClipboardManager myClipboard;
    private ImageButton ibtnpriv,ibtnnext;
    /**
     * Index into data of the status being displayed.
     */
    private  int count=0;
    private AlertDialog dialog=null;

    /**
     * Requests the current page asynchronously; the displayed texts are updated later in
     * onSuccess, so callers must have set page and count before calling.
     */
    public void getData(){
        client = new AsyncHttpClient();
        params = new RequestParams();

        params.put("page", page);
        client.get("http://api.example/worcipe/status_api/status.php?",params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // When offline, a modal error dialog is shown instead of the progress layout, and
                // its only button returns to MainActivity.
                if (!Globle.isNetworkAvailable(getApplicationContext())) {
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(StatusView.this);
                    errorDialog.setTitle("Error");
                    errorDialog.setCancelable(false);
                    errorDialog.setMessage("No internet connection.");
                    errorDialog.setNeutralButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            // CLEAR_TOP reuses an existing MainActivity in the task and removes
                            // the activities above it, this one included.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                    // Kept in the dialog field rather than a local variable.
                    dialog = errorDialog.create();
                    dialog.show();
                } else {
                    pDialog = new ProgressDialog(getApplicationContext());
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    // The rrprogress layout is the visible wait indicator, hiding the content
                    // until onFinish reverses the swap.
                    rrprogress.setVisibility(View.VISIBLE);
                    rrcontain.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // An exception from any step here is caught below and skips the steps after it.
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
                JSONArray jsonArray;
                JSONObject jsonObject;

                try {
                    int k = 0;
                    // Missing "result", "total_rec" or "limit" keys throw JSONException, leaving
                    // data and the texts as they were before the call.
                    jsonArray = response.getJSONArray("result");
                    total_rec=response.getInt("total_rec");
                    limit=response.getInt("limit");
                    data = new ArrayList<>();
                    // Requests a new interstitial on every successful page load, including each
                    // page change.
                    getAdd();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        Sitem = new Stataus();
                        Sitem.setsCid(jsonObject.getString("s_cid"));
                        Sitem.setsId(jsonObject.getString("s_id"));
                        Sitem.setsHindi(jsonObject.getString("s_hindi"));
                        Sitem.setsHen(jsonObject.getString("s_hen"));
                        k++;
                        // Numbers each status across all pages: on page 3 with limit 10 the first
                        // item gets (3-1)*10+1 = 21.
                        Sitem.setS_count(String.valueOf((page-1)*limit+k));
                        data.add(Sitem);
                    }
                    try {

                        // If count is outside the new page (for example limit-1 on a shorter
                        // page), get throws, the catch logs it and the previous texts stay on
                        // screen.
                        txthindi.setText(data.get(count).getsHindi());
                        txteng.setText(data.get(count).getsHen());

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request only runs the superclass handler; onFinish still restores the
                // content view.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    private void viewData() {


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are optional; without them page stays 1 and count stays 0.
        setContentView(R.layout.fragment_friends);
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!= null) {
            id = bundle.getString("id");
            pos=bundle.getInt("pos");
            page=bundle.getInt("page");
            count=pos;
        }

        customeTypeface = Globle.SetFontRegular(this);
        rrprogress = (RelativeLayout) findViewById(R.id.rrprogress);
        rrcontain = (LinearLayout) findViewById(R.id.rrcontain);

        //----- Toolbar Set----//
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Status");
        // Views must be bound before getData, because its callbacks write to rrprogress, rrcontain
        // and the two text views.
        setConent();
        getData();

    }

    //-------------------------------------InterstitialAd-------------------------------------------------------------------//

    InterstitialAd mInterstitialAd;
    /**
     * Shows the ad only when loading has completed; otherwise the call does nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }


    }

    private void getAdd(){

        // A fresh ad object each call replaces the previous one in mInterstitialAd.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the ad as soon as it finishes loading, so it appears without any
        // further user action.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });

    }
    //-------------------------------------InterstitialAd-------------------------------------------------------------------//

    private void setConent() {

        // Clipboard service kept for the two copy buttons in onClick.
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

        txthindi=(TextView) findViewById(R.id.txthindi);
        txthindi.setTypeface(customeTypeface);

        txteng=(TextView) findViewById(R.id.txteng);
        txteng.setTypeface(customeTypeface);

        share_msg_hindi=(ImageView) findViewById(R.id.iv_share);
        share_msg_whatsapp_h=(ImageView) findViewById(R.id.iv_whatsaap_hindi);
        share_msg_facebook_h=(ImageView) findViewById(R.id.iv_facebook_hindi);
        iv_clip_hindi = (ImageView) findViewById(R.id.iv_clip_hindi);
        share_msg_english=(ImageView) findViewById(R.id.iv_share_english);
        share_msg_whatsapp_e=(ImageView) findViewById(R.id.iv_whatsaap_english);
        share_msg_facebook_e=(ImageView) findViewById(R.id.iv_facebook_english);
        iv_clip_english  = (ImageView) findViewById(R.id.iv_clip_english);
        ibtnpriv=(ImageButton) findViewById(R.id.ibtnpriv);
        ibtnnext=(ImageButton) findViewById(R.id.ibtnnext);

        // The activity itself handles every click, dispatching on the view id in onClick.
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
        // Only the toolbar's up button is handled, closing this screen; every other item returns
        // false.
        super.onOptionsItemSelected(item);
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;

        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ){
            // Within the page, count steps back; at index 0 of page 1 nothing happens.
            case R.id.ibtnpriv:
                try {
                    int totalCount=(int)Math.ceil(total_rec/limit);
                    if(count>0){
                        --count;
                        txthindi.setText(data.get(count).getsHindi());
                        txteng.setText(data.get(count).getsHen());
                    }else if(page!=1){
                        page--;
                        // Stepping back a page lands on its last item, index limit-1, once the
                        // reload finishes.
                        count=limit-1;
                        data.clear();
                        getData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Moves forward within data; at the end of a full page it loads the next page starting
            // at index 0.
            case R.id.ibtnnext:
                try {
                    // The double cast keeps the fraction, so 25 records with limit 10 give
                    // ceil(2.5) = 3 pages.
                    int totalCount=(int)Math.ceil((double) total_rec/limit);
                    if(count<data.size()-1){
                        ++count;
                        ibtnpriv.setVisibility(View.VISIBLE);
                        txthindi.setText(data.get(count).getsHindi());
                        txteng.setText(data.get(count).getsHen());
                    }else if((page!=totalCount)&&(count==limit-1)){
                        page++;
                        count=0;
                        data.clear();
                        getData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Opens the system chooser to share the Hindi text as plain text.
            case R.id.iv_share:
                Intent intent1=new Intent(Intent.ACTION_SEND);
                intent1.setType("text/plain");
                intent1.putExtra(Intent.EXTRA_TEXT,txthindi.getText().toString());
                intent1.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(intent1, "Share"));
                break;
            case R.id.iv_whatsaap_hindi:
                Intent intent2=new Intent(Intent.ACTION_SEND);
                intent2.setType("text/plain");
                // setPackage limits the send intent to the one app with that package name.
                intent2.setPackage("com.whatsapp");
                intent2.putExtra(Intent.EXTRA_TEXT,txthindi.getText().toString());
                intent2.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(intent2, "Share"));
                break;
            case R.id.iv_facebook_hindi:
                Intent intent3=new Intent(Intent.ACTION_SEND);
                intent3.setType("text/plain");
                intent3.setPackage("com.facebook.orca");
                intent3.putExtra(Intent.EXTRA_TEXT,txthindi.getText().toString());
                intent3.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(intent3, "Share"));
                break;

             // Copies the Hindi text currently shown, not data, so it matches what is on screen.
             case R.id.iv_clip_hindi:
                 String text = txthindi.getText().toString();
                 ClipData myClip = ClipData.newPlainText("text", text);
                 myClipboard.setPrimaryClip(myClip);
                 Toast.makeText(getApplicationContext(),"Text Copied...", Toast.LENGTH_SHORT).show();
                 break;
            // The English buttons repeat the Hindi cases above, reading txteng instead of
            // txthindi.
            case R.id.iv_share_english:
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,txteng.getText().toString());
                intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(intent, "Share"));
                break;
            case R.id.iv_whatsaap_english:
                Intent intent4=new Intent(Intent.ACTION_SEND);
                intent4.setType("text/plain");
                intent4.setPackage("com.whatsapp");
                intent4.putExtra(Intent.EXTRA_TEXT,txteng.getText().toString());
                intent4.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(intent4, "Share"));
                break;
            case R.id.iv_facebook_english:
                Intent intent5=new Intent(Intent.ACTION_SEND);
                intent5.setType("text/plain");
                intent5.setPackage("com.facebook.orca");
                intent5.putExtra(Intent.EXTRA_TEXT,txteng.getText().toString());
                intent5.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(intent5, "Share"));
                break;

            case R.id.iv_clip_english:
                 ClipData myClip2 = ClipData.newPlainText("text",  txteng.getText().toString());
                 myClipboard.setPrimaryClip(myClip2);
                 Toast.makeText(getApplicationContext(),"Text Copied...", Toast.LENGTH_SHORT).show();
                 break;
        }

    }




}
