/*
 * Hosts a WebView that loads the address from the "url" extra and keeps every link it follows
 * inside the same view. JavaScript is enabled, and the page can call Lookarai.finishActivity() to
 * close the screen with RESULT_OK. A back press closes it with RESULT_CANCELED instead.
 */
package com.example.lookaraiandroid.MainApp.ProductPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lookaraiandroid.R;

public class BrowserActivity extends AppCompatActivity {

    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        wireWidgets();
        setInfo();
    }

    /**
     * The settings, the client and the script interface are set before loadUrl, so the first page
     * already runs with JavaScript and can reach the Lookarai object. Nothing loads when the
     * intent has no "url" extra.
     */
    private void setInfo(){
        WebSettings browserSettings = webView.getSettings();
        browserSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new myWebViewClient());
        webView.addJavascriptInterface(new MyJavaCallback(), "Lookarai");

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }



    public class myWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            view.loadUrl(url);
            return true;
        }
    }

    public final class MyJavaCallback {
        @JavascriptInterface
        public void finishActivity() {
            setResult(Activity.RESULT_OK); // Set the result to OK
            finish(); // Finish the activity
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED); // Set the result to CANCELED
        finish(); // Finish the activity
    }

    private void wireWidgets(){
        webView = findViewById(R.id.BrowserActivityWebView);
    }
}
