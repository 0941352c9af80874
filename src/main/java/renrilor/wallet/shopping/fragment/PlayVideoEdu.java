/*
 * Plays one education video in a WebView. It reads the "link" extra from the Intent that started
 * it and opens that value either as a full address or as a video id. The WebView is destroyed when
 * the activity is. A missing extra is turned into an empty string, so the trim() calls that follow
 * never see null.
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

import renrilor.wallet.shopping.R;

public class PlayVideoEdu extends AppCompatActivity {
    WebView wv1;
    String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_edu);
        setTitle("Education");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wv1 = (WebView) findViewById(R.id.webview);

        Intent i = getIntent();
        link = i.getStringExtra("link");
        if (link == null) {
            link = "";
        }

        // A plain WebViewClient keeps page navigation inside this WebView rather than handing
        // links to an external browser.
        wv1.setWebViewClient(new WebViewClient());
        wv1.setWebChromeClient(new WebChromeClient());
        // The embedded YouTube player runs on JavaScript, so it has to be enabled before loadUrl.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // a full address is opened as it is; anything else is taken as a YouTube video id
        if (link.trim().startsWith("http")) {
            wv1.loadUrl(link.trim());
        } else {
            wv1.loadUrl("https://www.youtube.com/embed/" + link.trim());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only closes this screen and goes back to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy() so its page and playback are let go
        // while the activity is still being torn down.
        wv1.destroy();
        super.onDestroy();
    }
}
