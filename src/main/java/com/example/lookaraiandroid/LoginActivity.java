/*
 * Entry screen for signing in with an email address and a password. onCreate binds the views,
 * initialises Realm, attaches the listeners and then hands this activity to FirebaseFunctions to
 * check for a user who is already signed in. The two text views open the registration and
 * reset-password screens. The login button checks both fields locally before passing the widgets
 * to FirebaseFunctions.loginUser, which carries out the sign-in.
 */
package com.example.lookaraiandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lookaraiandroid.FirebaseFunctions.FirebaseFunctions;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;

import io.realm.Realm;

public class LoginActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private EditText usernameEditText, passwordEditText;
    private Button loginButton;
    private TextView resetPasswordTextView, createAccountTextView;
    /*Classes used in this class*/
    private FirebaseFunctions firebaseFunctions = new FirebaseFunctions();
    private HulpFunctions hulpFunctions = new HulpFunctions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        wireWidgets();

        // Realm.init must run before getDefaultInstance; the default instance is opened and closed
        // at once, so this activity holds no Realm instance afterwards.
        Realm.init(this);
        Realm.getDefaultInstance().close();

        setOnclickListeners();
        checkIfUserIsLoggedIn();
    }

    private void checkIfUserIsLoggedIn() {
        firebaseFunctions.checkOfUserIsLoggedIn(this);
    }

    private void setOnclickListeners() {
        createAccountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The started activity is stacked on top of this one, so finishing it, as the
                // register and reset screens do with their close and back buttons, returns here.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);

            }
        });

        resetPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logInUser();
            }
        });
    }

    /**
     * Both fields are checked for emptiness before the email format is checked. A blank field gets
     * message a20 and a filled but badly formed address gets a24, both under title a19. The
     * username text is checked untrimmed here, unlike on the reset screen.
     */
    private void logInUser() {
        /*Check if input is filled*/
        if (!hulpFunctions.checkIfTextIsEmpty(usernameEditText.getText().toString()) && !hulpFunctions.checkIfTextIsEmpty(passwordEditText.getText().toString())){
            /*Check if username input is correct (= email adress)*/
            if (hulpFunctions.checkIfEmailIsCorrect(usernameEditText.getText().toString())){
                // The widgets themselves, not their text, are passed on to FirebaseFunctions
                // together with this activity.
                firebaseFunctions.loginUser(usernameEditText, passwordEditText, loginButton, createAccountTextView, progressBar, this);
            }
            else{
                hulpFunctions.displayMessage(getString(R.string.a19), getString(R.string.a24), this);
            }
        }
        else{
            hulpFunctions.displayMessage(getString(R.string.a19), getString(R.string.a20), this);
        }

    }

    private void wireWidgets() {
        progressBar = findViewById(R.id.LoginProgressBar);
        usernameEditText = findViewById(R.id.LoginUsernameEditText);
        passwordEditText = findViewById(R.id.LoginPasswordEditText);
        loginButton = findViewById(R.id.LoginLoginButton);
        resetPasswordTextView = findViewById(R.id.LoginResetPasswordTextView);
        createAccountTextView = findViewById(R.id.LoginCreateAccountTextView);
    }
}
