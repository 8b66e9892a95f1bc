/*
 * Shows a summary after practice. It loads the locally stored user for the signed-in account and
 * divides that user's total time by practice progress to get the average time per picture. It then
 * shows that average and the picture count. The close button only finishes the activity.
 * wireWidgets must run before setResults, because setResults writes into the text views.
 */
package com.example.lookaraiandroid.MainApp.PracticePage;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Objects.RealmUser;
import com.example.lookaraiandroid.R;
import com.google.firebase.auth.FirebaseAuth;

public class FinishedPracticeActivity extends AppCompatActivity {
    private Button closeButton;
    private TextView totalPicsTextView, averageTimeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_practice);
        wireWidgets();
        changeStatusBarColor();
        setOnclickListeners();
        setResults();
    }

    private void setResults() {
        HulpFunctions hulpFunctions = new HulpFunctions();
        // Uses the uid of the signed-in account, so getCurrentUser() must be non-null when this
        // screen opens.
        RealmUser user= hulpFunctions.getRealmUser(FirebaseAuth.getInstance().getCurrentUser().getUid(), this);
        Double totalTime=user.getTotalTime();
        int progress=user.getPracticeProgress();
        // Double division: for example 120.0 over progress 4 gives 30.0, which getTimerText
        // formats. Progress 0 gives Infinity or NaN here rather than an exception.
        Double averageTime= totalTime/progress;
        averageTimeTextView.setText(hulpFunctions.getTimerText(averageTime));
        totalPicsTextView.setText(String.format("%d/%d",user.getTotalPics(),user.getTotalPics()));
    }

    private void setOnclickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void wireWidgets() {
        totalPicsTextView=findViewById(R.id.FinishedPracticeTotalPicturesTextView);
        averageTimeTextView=findViewById(R.id.FinishedPracticeAverageTimeTextView);
        closeButton=findViewById(R.id.FinishedPracticeCloseButton);

    }

    private void changeStatusBarColor() {
        // Lets the window lay out beyond the screen edges, so content draws under the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
