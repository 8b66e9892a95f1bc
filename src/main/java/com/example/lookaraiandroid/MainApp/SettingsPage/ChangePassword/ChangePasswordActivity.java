/*
 * Lets the signed-in user change their Firebase password. Pressing save runs two local checks,
 * then signs the user in again with the old password, and only if that succeeds sets the new one.
 * Each failure is reported through a HulpFunctions dialog. freeze and unfreeze bracket the
 * asynchronous work: the form is locked before re-authentication and unlocked when either step
 * fails or the update finishes. The activity stays open after a successful change and closes only
 * through the back button.
 */
package com.example.lookaraiandroid.MainApp.SettingsPage.ChangePassword;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class ChangePasswordActivity extends AppCompatActivity {

    private EditText oldPasswordEditText, newPasswordEditText, repeatNewPasswordEditText;
    private Button backButton, saveButton;
    private ProgressBar progressBar;
    /**
     * Helper for every error dialog in this activity; each one is titled with R.string.a28.
     */
    private HulpFunctions hulpFunctions = new HulpFunctions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        wireWidgets();
        setOnclickListeners();
    }

    private void setOnclickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because && short-circuits, the length and match check runs only when all three
                // fields are non-empty, so the user sees at most one dialog per press.
                if (checkIfEveryThingIsFilledIn() && checkIfPasswordIsValid()) {
                    validatePassword();
                }
            }
        });
    }

    /**
     * freeze comes first so a second tap cannot start another request while this one is pending.
     * On failure the form is unlocked here, because updatePassword is never reached; on success
     * the unlocking is left to updatePassword's listener.
     */
    private void validatePassword() {
        freeze();
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // The old password is trimmed, so spaces typed before or after it are not part of the
        // credential.
        AuthCredential authCredential = EmailAuthProvider.getCredential(firebaseUser.getEmail(), oldPasswordEditText.getText().toString().trim());
        firebaseUser.reauthenticate(authCredential).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    updatePassword(firebaseUser);
                } else {
                    unfreeze();
                    hulpFunctions.displayMessage(getString(R.string.a28), getString(R.string.a122), ChangePasswordActivity.this);
                }
            }
        });
    }

    private void updatePassword(FirebaseUser firebaseUser) {
        firebaseUser.updatePassword(newPasswordEditText.getText().toString().trim()).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Toast.makeText(ChangePasswordActivity.this, getString(R.string.a123), Toast.LENGTH_LONG).show();
                } else {
                    hulpFunctions.displayMessage(getString(R.string.a28), getString(R.string.a31), ChangePasswordActivity.this);
                }
                // Runs after both outcomes and ends the lock taken in validatePassword.
                unfreeze();
            }
        });
    }

    /**
     * The trimmed new password must be longer than six characters, so "abcdef" is rejected and
     * "abcdefg" passes, and it must equal the trimmed repeat. A password that is too short reports
     * a21 without checking the repeat; a mismatch reports a22.
     */
    private Boolean checkIfPasswordIsValid() {
        String newPassword = newPasswordEditText.getText().toString().trim();
        String repeatNewPassword = repeatNewPasswordEditText.getText().toString().trim();

        if (newPassword.length() > 6) {
            if (newPassword.equals(repeatNewPassword)) {
                return true;
            } else {
                hulpFunctions.displayMessage(getString(R.string.a28), getString(R.string.a22), this);
                return false;
            }
        } else {
            hulpFunctions.displayMessage(getString(R.string.a28), getString(R.string.a21), this);
            return false;
        }
    }

    private Boolean checkIfEveryThingIsFilledIn() {
        // Compares the raw, untrimmed text with the empty string, so a field holding only spaces
        // counts as filled in. For the new password, the trimmed length rule then rejects it.
        if (!oldPasswordEditText.getText().toString().equals("") && !newPasswordEditText.getText().toString().equals("") && !repeatNewPasswordEditText.getText().toString().equals("")) {
            return true;
        } else {
            hulpFunctions.displayMessage(getString(R.string.a28), getString(R.string.a20), this);
            return false;
        }
    }

    /**
     * Disables every input and the back button, then shows the spinner. unfreeze is its exact
     * inverse and has to run on each path that ends the request.
     */
    private void freeze() {
        backButton.setEnabled(false);
        saveButton.setEnabled(false);
        oldPasswordEditText.setEnabled(false);
        newPasswordEditText.setEnabled(false);
        repeatNewPasswordEditText.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void unfreeze() {
        backButton.setEnabled(true);
        saveButton.setEnabled(true);
        oldPasswordEditText.setEnabled(true);
        newPasswordEditText.setEnabled(true);
        repeatNewPasswordEditText.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    private void wireWidgets() {
        backButton = findViewById(R.id.ChangePasswordActivityBackButton);
        saveButton = findViewById(R.id.ChangePasswordActivitySaveButton);
        oldPasswordEditText = findViewById(R.id.ChangePasswordActivityOldPasswordEditText);
        newPasswordEditText = findViewById(R.id.ChangePasswordActivityNewPasswordEditText);
        repeatNewPasswordEditText = findViewById(R.id.ChangePasswordActivityRepeatNewPasswordEditText);
        progressBar = findViewById(R.id.ChangePasswordActivityProgressBar);
    }
}
