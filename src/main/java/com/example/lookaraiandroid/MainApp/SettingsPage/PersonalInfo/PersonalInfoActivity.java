/*
 * Lets the signed-in user edit profile fields loaded from a local RealmUser record. A save tap
 * runs checks in a fixed order: something changed, required fields filled, changed phone and email
 * valid, password entered. It then reauthenticates with Firebase Auth, updates the Auth email if
 * it changed, and writes the fields to Realtime Database. After the write succeeds, it copies them
 * to the local record and reloads the form. The *IsChanged flags are set by checkIfChanged and
 * read later by checkIfIsCorrect and checkPassword. freeze and unfreeze bracket the asynchronous
 * chain, and every completion path ends in unfreeze.
 */
package com.example.lookaraiandroid.MainApp.SettingsPage.PersonalInfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Objects.RealmUser;
import com.example.lookaraiandroid.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class PersonalInfoActivity extends AppCompatActivity {

    // widgets
    private Button backButton, saveAccountButton;
    private EditText nameEditText,
            emailEditText,
            phoneNumberEditText,
            countryEditText,
            placeOfResidenceEditText,
            streetNamePlusNumberEditText,
            postalCodeEditText,
            passwordEditText,
            instagramEditText,
            facebookEditText;
    private ProgressBar progressBar;

    // vars
    private HulpFunctions hulpFunctions = new HulpFunctions();
    /**
     * The stored profile is the baseline for change detection; it is reloaded by setInfo after
     * each successful save.
     */
    private RealmUser user;
    /**
     * Set on every save tap by checkIfChanged; the validation step and the Auth email update
     * depend on them.
     */
    private Boolean emailIsChanged = false,
                    countryIsChanged = false,
                    phoneNumberIsChanged = false,
                    placeOfResidenceIsChanged = false,
                    postalCodeIsChanged = false,
                    streetNamePlusNumberIsChanged = false,
                    instagramIsChanged = false,
                    facebookIsChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        wireWidgets();
        setOnclickListeners();
        setInfo();
    }

    private void setInfo() {
        // Requires a signed-in Firebase user, since getUid is called on the current user directly;
        // the profile comes from local storage through HulpFunctions.
        user = hulpFunctions.getRealmUser(FirebaseAuth.getInstance().getCurrentUser().getUid(), this);

        // The name is shown as first and last name joined by a space, kept read-only, and never
        // written back by updateChanges.
        nameEditText.setEnabled(false);
        nameEditText.setText(String.format("%s %s", user.getName(), user.getLastName()));
        emailEditText.setText(user.getEmail());
        phoneNumberEditText.setText(user.getNumber());
        countryEditText.setText(user.getCountry());
        placeOfResidenceEditText.setText(user.getPlaceOfResidence());
        postalCodeEditText.setText(user.getPostalCode());
        streetNamePlusNumberEditText.setText(user.getStreetname_number());
        instagramEditText.setText(user.getInstagramName());
        facebookEditText.setText(user.getFacebookName());
    }

    private void setOnclickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalInfoActivity.this.finish();
            }
        });

        saveAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each failed check shows its own toast and stops there, so a later check never
                // sees input that an earlier one rejected.
                if (checkIfChanged()) {
                    if (checkIfEverythingIsFilled()) {
                        if (checkIfIsCorrect()) {
                            // A blank password shows a message rather than sending an empty
                            // credential to Firebase.
                            if (passwordEditText.getText().toString().equals("") || passwordEditText.getText() == null)
                                Toast.makeText(PersonalInfoActivity.this, getString(R.string.a128), Toast.LENGTH_LONG).show();
                            else
                                checkPassword();
                        } else {
                            Toast.makeText(PersonalInfoActivity.this, getString(R.string.a126), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PersonalInfoActivity.this, getString(R.string.a20), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PersonalInfoActivity.this, getString(R.string.a127), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void checkPassword() {
        // Locks the form before the asynchronous calls so the user can neither edit nor leave
        // while they run.
        freeze();

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Reauthenticates with the email currently on the Auth account, not the edited one, plus
        // the typed password; Firebase requires a recent sign-in before sensitive changes such as
        // updateEmail.
        firebaseUser.reauthenticate(EmailAuthProvider.getCredential(firebaseUser.getEmail(), passwordEditText.getText().toString())).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {

                    // The Auth email is changed before the database write, so if it fails the
                    // database is left as it was.
                    if (emailIsChanged) {
                        firebaseUser.updateEmail(emailEditText.getText().toString().trim()).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    updateChanges(firebaseUser);
                                } else {
                                    unfreeze();
                                    // When the task has no exception, the form is only unlocked
                                    // and no message is shown.
                                    if (task.getException() != null) {
                                        String error = task.getException().getLocalizedMessage();
                                        hulpFunctions.displayMessage(getString(R.string.a28), error, PersonalInfoActivity.this);
                                    }
                                }
                            }
                        });
                    } else {
                        updateChanges(firebaseUser);
                    }

                } else {
                    unfreeze();
                    hulpFunctions.displayMessage(getString(R.string.a28), getString(R.string.a125), PersonalInfoActivity.this);
                }
            }
        });
    }

    private void updateChanges(FirebaseUser firebaseUser) {
        // The user's profile node is at Users/UserData/<uid>.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users").child("UserData").child(firebaseUser.getUid());

        // All eight fields are sent whether or not they changed; updateChildren only overwrites
        // these keys, so other children of the node stay as they were.
        Map<String, Object> data = new HashMap<>();
        data.put("email", emailEditText.getText().toString().trim());
        data.put("number", phoneNumberEditText.getText().toString().trim());
        data.put("country", countryEditText.getText().toString().trim());
        data.put("placeOfResidence", placeOfResidenceEditText.getText().toString().trim());
        data.put("postalCode", postalCodeEditText.getText().toString().trim());
        data.put("streetname_number", streetNamePlusNumberEditText.getText().toString().trim());
        data.put("instagramName", instagramEditText.getText().toString().trim());
        data.put("facebookName", facebookEditText.getText().toString().trim());

        reference.updateChildren(data, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {
                if (error == null) {
                    // Only after the database write succeeds is the local record updated, so the
                    // two stay in step on failure.
                    hulpFunctions.updateRealUser(
                            firebaseUser.getUid(),
                            emailEditText.getText().toString().trim(),
                            phoneNumberEditText.getText().toString().trim(),
                            countryEditText.getText().toString().trim(),
                            postalCodeEditText.getText().toString().trim(),
                            placeOfResidenceEditText.getText().toString().trim(),
                            streetNamePlusNumberEditText.getText().toString().trim(),
                            instagramEditText.getText().toString(),
                            facebookEditText.getText().toString(),
                            PersonalInfoActivity.this
                    );
                    // Reloading makes the saved values the new baseline, so an immediate second
                    // tap with no edits reports that nothing changed.
                    setInfo();

                    Toast.makeText(PersonalInfoActivity.this, getString(R.string.a124), Toast.LENGTH_LONG).show();
                } else {
                    Log.d("Jordan", "onComplete: error  = " + error.getMessage());
                    hulpFunctions.displayMessage(getString(R.string.a28), getString(R.string.a31), PersonalInfoActivity.this);
                }
                // Runs on both outcomes so the form is always unlocked once the write finishes.
                unfreeze();
            }
        });
    }

    /**
     * Compares the raw, untrimmed box text to the stored values, so a trailing space counts as a
     * change. A field whose stored value is null always counts as changed, because equals(null) is
     * false.
     */
    private Boolean checkIfChanged() {
        if (!emailEditText.getText().toString().equals(user.getEmail()))
            emailIsChanged = true;
        else
            emailIsChanged = false;
        if (!phoneNumberEditText.getText().toString().equals(user.getNumber()))
            phoneNumberIsChanged = true;
        else
            phoneNumberIsChanged = false;
        if (!countryEditText.getText().toString().equals(user.getCountry()))
            countryIsChanged = true;
        else
            countryIsChanged = false;
        if (!placeOfResidenceEditText.getText().toString().equals(user.getPlaceOfResidence()))
            placeOfResidenceIsChanged = true;
        else
            placeOfResidenceIsChanged = false;
        if (!postalCodeEditText.getText().toString().equals(user.getPostalCode()))
            postalCodeIsChanged = true;
        else
            postalCodeIsChanged = false;
        if (!streetNamePlusNumberEditText.getText().toString().equals(user.getStreetname_number()))
            streetNamePlusNumberIsChanged = true;
        else
            streetNamePlusNumberIsChanged = false;
        if (!instagramEditText.getText().toString().equals(user.getInstagramName()))
            instagramIsChanged = true;
        else
            instagramIsChanged = false;
        if (!facebookEditText.getText().toString().equals(user.getFacebookName()))
            facebookIsChanged = true;
        else
            facebookIsChanged = false;

        if (emailIsChanged || phoneNumberIsChanged || countryIsChanged || placeOfResidenceIsChanged || postalCodeIsChanged || streetNamePlusNumberIsChanged || facebookIsChanged || instagramIsChanged)
            return true;
        else
            return false;
    }

    /**
     * Instagram and Facebook are optional; the other six fields must be non-empty after trimming,
     * so a field of only spaces counts as empty.
     */
    private Boolean checkIfEverythingIsFilled() {
        if (
                !emailEditText.getText().toString().trim().equals("")
                &&
                !phoneNumberEditText.getText().toString().trim().equals("")
                &&
                !countryEditText.getText().toString().trim().equals("")
                &&
                !placeOfResidenceEditText.getText().toString().trim().equals("")
                &&
                !postalCodeEditText.getText().toString().trim().equals("")
                &&
                !streetNamePlusNumberEditText.getText().toString().trim().equals("")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only fields that changed are validated, so an unchanged phone number or email passes here
     * whatever it contains.
     */
    private Boolean checkIfIsCorrect() {
        if (phoneNumberIsChanged) {
            if (!hulpFunctions.checkOnlyNumbers(phoneNumberEditText.getText().toString()))
                return false;
        }

        if (emailIsChanged) {
            if (!hulpFunctions.checkIfEmailIsCorrect(emailEditText.getText().toString()))
                return false;
        }

        return true;
    }

    /**
     * The name box is left alone here, so it stays disabled after unfreeze as set in setInfo.
     */
    private void freeze() {
        backButton.setEnabled(false);
        emailEditText.setEnabled(false);
        phoneNumberEditText.setEnabled(false);
        countryEditText.setEnabled(false);
        placeOfResidenceEditText.setEnabled(false);
        streetNamePlusNumberEditText.setEnabled(false);
        postalCodeEditText.setEnabled(false);
        passwordEditText.setEnabled(false);
        saveAccountButton.setEnabled(false);
        instagramEditText.setEnabled(false);
        facebookEditText.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void unfreeze() {
        backButton.setEnabled(true);
        emailEditText.setEnabled(true);
        phoneNumberEditText.setEnabled(true);
        countryEditText.setEnabled(true);
        placeOfResidenceEditText.setEnabled(true);
        streetNamePlusNumberEditText.setEnabled(true);
        postalCodeEditText.setEnabled(true);
        passwordEditText.setEnabled(true);
        saveAccountButton.setEnabled(true);
        instagramEditText.setEnabled(true);
        facebookEditText.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Must run before setOnclickListeners and setInfo, which use these fields without null checks.
     */
    private void wireWidgets() {
        backButton = findViewById(R.id.PersonalInfoActivityBackButton);
        nameEditText = findViewById(R.id.PersonalInfoActivityNameEditText);
        emailEditText = findViewById(R.id.PersonalInfoActivityEmailEditText);
        phoneNumberEditText = findViewById(R.id.PersonalInfoActivityNumberEditText);
        countryEditText = findViewById(R.id.PersonalInfoActivityCountryEditText);
        placeOfResidenceEditText = findViewById(R.id.PersonalInfoActivityPlaceOfResidenceEditText);
        streetNamePlusNumberEditText = findViewById(R.id.PersonalInfoActivityStreetNamePlusNumberEditText);
        postalCodeEditText = findViewById(R.id.PersonalInfoActivityPostalCodeEditText);
        passwordEditText = findViewById(R.id.PersonalInfoActivityPasswordNumberEditText);
        saveAccountButton = findViewById(R.id.PersonalInfoActivitySaveButton);
        progressBar = findViewById(R.id.PersonalInfoActivityProgressBar);
        instagramEditText = findViewById(R.id.PersonalInfoActivityInstagramEditText);
        facebookEditText = findViewById(R.id.PersonalInfoActivityFacebookEditText);
    }
}
