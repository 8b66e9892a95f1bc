/*
 * Shows the help-desk layout, whose only wired control is a back button that finishes this
 * activity and returns to the screen that opened it.
 */
package com.example.lookaraiandroid.MainApp.SettingsPage.HelpDesk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lookaraiandroid.R;

public class HelpDeskActivity extends AppCompatActivity {

    private Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk);

        // wireWidgets must run first, because setOnclickListeners attaches the listener to the
        // field it assigns.
        wireWidgets();
        setOnclickListeners();
    }

    private void setOnclickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDeskActivity.this.finish();
            }
        });
    }

    private void wireWidgets() {
        backButton = findViewById(R.id.HelpDeskActivityBackButton);
    }
}
