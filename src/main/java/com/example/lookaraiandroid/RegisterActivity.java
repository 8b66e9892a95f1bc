/*
 * Collects a new user's name, contact details, address, birth date, gender and acceptance of the
 * terms, then creates the account through FirebaseFunctions. Views are bound in onCreate before
 * the listeners are attached, since every listener reads those fields. Gender and terms acceptance
 * are held in two fields that click handlers change, and the same handlers swap the checkmark
 * drawables. The create button first runs checkInputs, which builds a birth date moved forward by
 * twelve years and hands all the texts to HulpFunctions.CheckInputs. Only a true result leads to
 * createAccount, which passes the widgets and the real birth date to FirebaseFunctions.
 */
package com.example.lookaraiandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lookaraiandroid.FirebaseFunctions.FirebaseFunctions;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Objects.MyDatePicker;

public class RegisterActivity extends AppCompatActivity {

    private EditText firstNameEditText, lastNameEditText, emailEditText, phoneNumberEditText,
            passwordEditText, repeatPasswordEditText, countryEditText, placeOfResidenceEditText,
            postalCodeEditText, streetNameEditText, houseNumberEditText;

    /**
     * The three checkbox buttons are plain buttons; their checked look comes only from the
     * background drawable that the click handlers set.
     */
    private Button createAccountButton, closeButton, femaleCheckBoxButton, maleCheckBoxButton, termsOfConditionCheckBoxButton;
    private TextView termsOfConditionTextView;
    private MyDatePicker agePicker;
    private ProgressBar progressBar;

    private HulpFunctions hulpFunctions = new HulpFunctions();
    private FirebaseFunctions firebaseFunctions = new FirebaseFunctions();
    /**
     * Stays 0 until a gender button is tapped, then becomes 1 for male or 2 for female; this value
     * goes to both the input check and account creation.
     */
    private int gender = 0;
    /**
     * Toggled by the terms checkbox button; it starts false, so the first tap sets it to true.
     */
    private Boolean termsOfConditionIsAccepted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        wireWidgets();
        setOnclickListeners();
    }

    private void setOnclickListeners() {
        /*close button*/
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /*Create account button*/
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkInputs returns a boxed Boolean that is unboxed here; createAccount runs
                // only when it is true.
                if (checkInputs())
                    createAccount();
            }
        });
        /*Male checkbox*/
        maleCheckBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*male is 1*/
                gender = 1;
                setCorrectLayout();
            }
        });
        /*Female checkbox*/
        femaleCheckBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Female is 2*/
                gender = 2;
                setCorrectLayout();

            }
        });
        /*Term of condition*/
        termsOfConditionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example"));
                startActivity(intent);
            }
        });
        termsOfConditionCheckBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first, so the drawable chosen below always matches the new
                // state.
                termsOfConditionIsAccepted = !termsOfConditionIsAccepted;
                if (termsOfConditionIsAccepted){
                    termsOfConditionCheckBoxButton.setBackgroundResource(R.drawable.checkmark_checked);
                }
                else {
                    termsOfConditionCheckBoxButton.setBackgroundResource(R.drawable.checkmark_unchecked);
                }
            }
        });
    }

    private void createAccount() {
        int year = agePicker.getYear();
        // The picker month is raised by one before formatting. For day 5, month value 2 and year
        // 2000 the string becomes 5/3/2000, with no zero padding.
        int month = agePicker.getMonth() + 1;
        String date = agePicker.getDayOfMonth() + "/" + month + "/" + year;

        // The edit texts and buttons are passed as widgets, but the birth date is passed as the
        // string built above.
        firebaseFunctions.createAccount(firstNameEditText, lastNameEditText, date, gender, emailEditText, phoneNumberEditText,
                passwordEditText, repeatPasswordEditText, countryEditText, placeOfResidenceEditText,
                postalCodeEditText, streetNameEditText, houseNumberEditText, closeButton, createAccountButton, progressBar,  this);
    }

    /**
     * Any value other than 2 marks male as checked; this is only called right after gender is set
     * to 1 or 2.
     */
    private void setCorrectLayout() {
        if (gender == 2){
            femaleCheckBoxButton.setBackgroundResource(R.drawable.checkmark_checked);
            maleCheckBoxButton.setBackgroundResource(R.drawable.checkmark_unchecked);
        }
        else {
            femaleCheckBoxButton.setBackgroundResource(R.drawable.checkmark_unchecked);
            maleCheckBoxButton.setBackgroundResource(R.drawable.checkmark_checked);
        }
    }

    private Boolean checkInputs() {
        int year = agePicker.getYear();
        int month = agePicker.getMonth() + 1;
        // Adding 12 to the year moves the birth date forward, so a birth date of 5/3/2000 reaches
        // CheckInputs as 5/3/2012. Only this shifted date is checked, and the date sent to account
        // creation is the unshifted one.
        year += 12;
        String date = agePicker.getDayOfMonth() + "/" + month + "/" + year; //check if age is older then 12 year
        // Every field is passed as its current text, together with gender, the terms flag and this
        // activity; the returned value decides whether createAccount runs.
        return hulpFunctions.CheckInputs(firstNameEditText.getText().toString(), lastNameEditText.getText().toString(),
                date, gender, emailEditText.getText().toString(), phoneNumberEditText.getText().toString(),
                passwordEditText.getText().toString(), repeatPasswordEditText.getText().toString(),
                countryEditText.getText().toString(), placeOfResidenceEditText.getText().toString(),
                postalCodeEditText.getText().toString(), streetNameEditText.getText().toString(),
                houseNumberEditText.getText().toString(), termsOfConditionIsAccepted, this);
    }

    private void wireWidgets() {
        firstNameEditText = findViewById(R.id.RegisterActivityFirstNameEditText);
        lastNameEditText = findViewById(R.id.RegisterActivityLastNameEditText);
        emailEditText = findViewById(R.id.RegisterActivityEmailEditText);
        phoneNumberEditText = findViewById(R.id.RegisterActivityPhoneNumberEditText);
        passwordEditText = findViewById(R.id.RegisterActivityPasswordEditText);
        repeatPasswordEditText = findViewById(R.id.RegisterActivityRepeatPasswordEditText);
        countryEditText = findViewById(R.id.RegisterActivityCountryEditText);
        placeOfResidenceEditText = findViewById(R.id.RegisterActivityPlaceOfResidenceEditText);
        postalCodeEditText = findViewById(R.id.RegisterActivityPostalCodeEditText);
        streetNameEditText = findViewById(R.id.RegisterActivityStreetNameEditText);
        houseNumberEditText = findViewById(R.id.RegisterActivityHouseNumberEditText);
        createAccountButton = findViewById(R.id.RegisterActivityCreateAccountButton);
        closeButton = findViewById(R.id.RegisterActivityCloseButton);
        agePicker = findViewById(R.id.RegisterActivityAgeDatePicker);
        progressBar = findViewById(R.id.RegisterActivityProgressBar);
        femaleCheckBoxButton = findViewById(R.id.RegisterActivityFemaleCheckBoxButton);
        maleCheckBoxButton = findViewById(R.id.RegisterActivityMaleCheckBoxButton);
        termsOfConditionCheckBoxButton = findViewById(R.id.RegisterActivityTermsOfConditionCheckBoxButton);
        termsOfConditionTextView = findViewById(R.id.RegisterActivityTermsOfConditionTextView);
    }
}
