/*
 * Loads a hosted payment page in a WebView for the amount from the "amount" extra and the session
 * user, then watches page loads to detect the outcome. When a finished page's URL contains
 * resp1.aspx a success dialog appears, and when it contains resp2.aspx a failure dialog appears.
 * The OK button of either dialog opens MainActivity and closes this screen. If no user is stored,
 * Login is started, but this screen still goes on to load the page.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class paymentgateway  extends AppCompatActivity{
    WebView wv1;
     CustomProgress pDialog;
    String uname,amt,passw;
    TextView progressBar;
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentgateway);
        wv1=(WebView)findViewById(R.id.webview);
        linkclass link=new linkclass();
        progressBar = (TextView) findViewById(R.id.progressBar1);
        amt=getIntent().getStringExtra("amount");
        try {
            SharedPreferences prefs = this.getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // Login is started without returning or finishing, so execution continues and the URL
            // below is built with whatever uname holds.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(this, Login.class);
                startActivity(k);
            }
        } catch (Exception ex) {

        }

        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The result of getlink2 is joined directly to "default2.aspx", with no slash added, so
        // the slash must come from that value. For example, uid A1 and amount 100 give
        // default2.aspx?uid=A1&amt=100.
        String urlx= link.getlink2()  + "default2.aspx?uid=" + Uri.encode(uname)+ "&amt=" + Uri.encode(amt);
        Log.d("addmurl",urlx);
     wv1.loadUrl(urlx);
        // This client drives the progress text and the outcome: onPageStarted shows the progress
        // view, and onPageFinished hides it and inspects the URL.
        wv1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,  Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, final String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                // The outcome is read from the URL alone, using contains, so any finished URL that
                // includes resp1.aspx anywhere, query string included, counts as success.
                if(url.contains("resp1.aspx"))
                {
                    final CustomReport cdbtn = new CustomReport(paymentgateway.this, "Success!", "Amount Credited Successfully", R.drawable.ctick);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    // The dialog's OK button gets a new listener that opens MainActivity and
                    // finishes the gateway, so the user cannot return to the paid page.
                    Button b = (Button) cdbtn.findViewById(R.id.btnok);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i=new Intent(paymentgateway.this,MainActivity.class);
                            startActivity(i);
                            finish();


                        }
                    });

                }
                else if(url.contains("resp2.aspx"))
                {
                    final CustomReport cdbtn = new CustomReport(paymentgateway.this, "Error!", "Transaction Failed!", R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    Button b = (Button) cdbtn.findViewById(R.id.btnok);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i=new Intent(paymentgateway.this,MainActivity.class);
                            startActivity(i);
                            finish();


                        }
                    });
                }
            }


        });
    }
    /**
     * Keeps every link the page navigates to inside this WebView, by loading it here and returning
     * true.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * After the default back handling, MainActivity is started explicitly, so the user lands on
     * the main screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
