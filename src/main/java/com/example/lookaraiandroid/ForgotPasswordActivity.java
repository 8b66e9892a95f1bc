/*
 * Lets a user ask for a password reset email for an address typed on this screen. onCreate binds
 * the views first and then attaches the click handlers, which read those bound fields; the back
 * button only closes the screen. The reset button trims the typed address and checks its format
 * with HulpFunctions. Only then does it ask FirebaseAuth to send the email, showing the progress
 * bar until the asynchronous result arrives and a message reports the outcome.
 */
package com.example.lookaraiandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public class ForgotPasswordActivity extends AppCompatActivity {
    private Button backButton, resetButton;
    private EditText emailEditText;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        wireWidget();
        setOnclickListeners();
    }

    private void setOnclickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPassword();
            }
        });
    }

    /**
     * A new HulpFunctions is made on each tap; it is final so the anonymous completion listener
     * below can still use it when the result arrives later.
     */
    private void resetPassword() {
        final HulpFunctions hulpFunctions = new HulpFunctions();

        /*A reset link will be sent to your inbox*/
        String email = emailEditText.getText().toString();

        if (hulpFunctions.checkIfEmailIsCorrect(email.trim())){
            /*Display the progress bar*/
            progressBar.setVisibility(View.VISIBLE);

            FirebaseAuth auth = FirebaseAuth.getInstance();
            // The listener runs after the request finishes, not before this method returns, so the
            // progress bar stays visible until then and is hidden at the end of the callback in
            // both outcomes.
            auth.sendPasswordResetEmail(email.trim()).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()){
                        hulpFunctions.displayMessage(getString(R.string.a177), getString(R.string.a178), ForgotPasswordActivity.this);
                    }
                    else {
                        // A failed task that carries no exception shows no message, but the
                        // progress bar is still hidden below.
                        if (task.getException() != null){
                            String error = task.getException().getLocalizedMessage();
                            hulpFunctions.displayMessage(getString(R.string.a70), error, ForgotPasswordActivity.this);
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
        else {
            // An address rejected by the format check never reaches FirebaseAuth, so the progress
            // bar is never shown on this path.
            hulpFunctions.displayMessage(getString(R.string.a70), getString(R.string.a179), this);
        }
    }

    private void wireWidget() {
        backButton = findViewById(R.id.ResetPasswordActivityBackButton);
        resetButton = findViewById(R.id.ResetPasswordActivityResetButton);
        emailEditText = findViewById(R.id.ResetPasswordActivityEmailEditText);
        progressBar = findViewById(R.id.ResetPasswordActivityProgressBar);
    }
}
