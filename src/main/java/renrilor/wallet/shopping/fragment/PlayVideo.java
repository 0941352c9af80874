/*
 * Loads an embedded player for the id passed as the "link" extra in a WebView and, twelve seconds
 * after the screen opens, shows a credit button that only closes the screen. JavaScript and a
 * WebChromeClient are turned on for the player page, and the WebView is destroyed along with the
 * activity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import renrilor.wallet.shopping.R;

public class PlayVideo extends AppCompatActivity {
    WebView wv1;
    Button credit;
    String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        setTitle("Watch & Earn");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wv1 = (WebView) findViewById(R.id.webview);
        credit = (Button) findViewById(R.id.btn_credit);
        // Hidden from the start, so it can't be tapped until the delayed runnable shows it.
        credit.setVisibility(View.GONE);

        // "link" is the YouTube video id (the part after "v=")
        Intent i = getIntent();
        link = i.getStringExtra("link");

        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        wv1.setWebViewClient(new WebViewClient());
        wv1.setWebChromeClient(new WebChromeClient());
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl("https://www.youtube.com/embed/" + link);

        // the credit button shows up only after the video has had time to play
        credit.postDelayed(new Runnable() {
            @Override
            public void run() {
                credit.setVisibility(View.VISIBLE);
            }
        }, 12000);

        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back to the Watch & Earn list, whose Credit button (CustomWatch) sends
                // click.aspx with this video's campaign id
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen like the credit button does.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView before super releases its page and resources.
        wv1.destroy();
        super.onDestroy();
    }
}
