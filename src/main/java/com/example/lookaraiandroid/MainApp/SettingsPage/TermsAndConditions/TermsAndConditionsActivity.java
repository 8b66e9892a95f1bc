/*
 * Shows the terms and conditions as a web page inside a WebView, with a back button that closes
 * the screen.
 */
package com.example.lookaraiandroid.MainApp.SettingsPage.TermsAndConditions;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lookaraiandroid.R;

public class TermsAndConditionsActivity extends AppCompatActivity {

    private Button backButton;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        // Views must be looked up first, since both the listener setup and the page load use the
        // fields set here.
        wireWidgets();
        setOnclickListeners();
        openBrowser();
    }

    private void openBrowser() {
        // Loads the fixed address into the embedded WebView; no external browser is started.
        webView.loadUrl("https://legal-pages.example");
    }

    private void setOnclickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void wireWidgets() {
        backButton = findViewById(R.id.TermsAndConditionsActivityBackButton);
        webView = findViewById(R.id.BrowserActivityWebView);
    }
}
