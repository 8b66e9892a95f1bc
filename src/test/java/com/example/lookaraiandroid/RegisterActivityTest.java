/*
 * Drives the registration screen as a user would and checks either what gets stored or which
 * dialog message is shown. fromLogin reaches the screen through the login screen's create-account
 * click. filledIn puts a passing value in every input. create presses the button and returns the
 * latest dialog message, or null. Tests then break one input at a time to pin the order in which
 * the form reports failures, and also call the HulpFunctions age, email and phone checks directly.
 */
package com.example.lookaraiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.MainApp.MainNavigationBarActivity;
import com.example.lookaraiandroid.Objects.MyDatePicker;
import com.example.lookaraiandroid.Objects.User;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Sets text by view id; the cast throws ClassCastException if the id is not an EditText.
     */
    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The sign-in screen's create-account text opens RegisterActivity. */
    private static RegisterActivity fromLogin() {
        // Signs out so the login screen starts with no current user, and the intent read below is
        // the one the create-account click starts.
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.LoginCreateAccountTextView).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        // Building from the captured intent, not a bare one, keeps whatever the login screen put
        // on it.
        return Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
    }

    /**
     * Every input passes here: digits-only phone, matching passwords, a 1995 birth date, female
     * and terms ticked. Tests that spoil one input start from this state, so only that input
     * fails.
     */
    private static RegisterActivity filledIn(String email) {
        RegisterActivity activity = fromLogin();
        type(activity, R.id.RegisterActivityFirstNameEditText, "Noortje");
        type(activity, R.id.RegisterActivityLastNameEditText, "de Vries");
        type(activity, R.id.RegisterActivityEmailEditText, email);
        type(activity, R.id.RegisterActivityPhoneNumberEditText, "0612345678");
        type(activity, R.id.RegisterActivityPasswordEditText, Accounts.PASSWORD);
        type(activity, R.id.RegisterActivityRepeatPasswordEditText, Accounts.PASSWORD);
        type(activity, R.id.RegisterActivityCountryEditText, "Nederland");
        type(activity, R.id.RegisterActivityPlaceOfResidenceEditText, "Amsterdam");
        type(activity, R.id.RegisterActivityPostalCodeEditText, "1011AB");
        type(activity, R.id.RegisterActivityStreetNameEditText, "Damstraat");
        type(activity, R.id.RegisterActivityHouseNumberEditText, "7");
        ((MyDatePicker) activity.findViewById(R.id.RegisterActivityAgeDatePicker)).updateDate(1995, 4, 17);
        // Each performClick toggles its checkbox, so a second click unticks it again.
        activity.findViewById(R.id.RegisterActivityFemaleCheckBoxButton).performClick();
        activity.findViewById(R.id.RegisterActivityTermsOfConditionCheckBoxButton).performClick();
        return activity;
    }

    /**
     * Returns null only when no alert dialog has been shown, which is what a successful create
     * leaves behind.
     */
    private static String create(RegisterActivity activity) {
        activity.findViewById(R.id.RegisterActivityCreateAccountButton).performClick();
        Accounts.idle();
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void createAccountStoresUserAndOpensMainScreen() {
        String email = Accounts.uniqueEmail();
        RegisterActivity activity = filledIn(email);

        assertNull(create(activity));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainNavigationBarActivity.class.getName(), next.getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getUid();
        User stored = Accounts.read("Users/UserData/" + uid, User.class);
        assertEquals("Noortje", stored.getName());
        // The month passed to updateDate is zero-based, so 4 becomes 5 in 17/5/1995. Gender 2
        // comes from the female box, and the street and house number are joined by one space.
        assertEquals("17/5/1995", stored.getDateOfBirth());
        assertEquals(2, stored.getGender());
        assertEquals("Damstraat 7", stored.getStreetname_number());
        assertEquals(30, stored.getPracticePictures().getTotalPictures());
        assertEquals(0, stored.getPracticePictures().getProgress());
        assertEquals("0", stored.getPracticePictures().getTotalTime());
        // The same uid is read back through getRealmUser, so registration fills that local copy as
        // well as Users/UserData.
        assertEquals("Amsterdam", new HulpFunctions().getRealmUser(uid, activity).getPlaceOfResidence());
        assertEquals("Nederland", new HulpFunctions().getRealmUser(uid, activity).getCountry());
    }

    @Test
    public void emailInUseShowsReasonAndTermsOpenInBrowser() {
        String email = Accounts.uniqueEmail();
        // An account with this address exists before the form is sent, so the inputs all pass and
        // only sign-up fails.
        Accounts.create(email, "Bestaand");
        RegisterActivity activity = filledIn(email);

        String message = create(activity);
        // Only the start of the message must equal a30; the full message is the assertion text, so
        // a failure prints it.
        assertTrue(message, message.startsWith(activity.getString(R.string.a30)));
        // After the failure the button is enabled again and no screen starts, so the user can
        // retry.
        assertTrue(activity.findViewById(R.id.RegisterActivityCreateAccountButton).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.RegisterActivityTermsOfConditionTextView).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertNotNull(browser.getData());
    }

    @Test
    public void checkInputsReportsTheFirstFailingRuleInItsOrder() {
        // Each block breaks one input, checks the message, then restores it, so each message comes
        // from that rule alone.
        RegisterActivity activity = filledIn(Accounts.uniqueEmail());
        type(activity, R.id.RegisterActivityPostalCodeEditText, "");
        assertEquals(activity.getString(R.string.a20), create(activity));
        type(activity, R.id.RegisterActivityPostalCodeEditText, "1011AB");

        Calendar elevenYearsAgo = Calendar.getInstance();
        elevenYearsAgo.add(Calendar.YEAR, -11);
        ((MyDatePicker) activity.findViewById(R.id.RegisterActivityAgeDatePicker)).updateDate(
                elevenYearsAgo.get(Calendar.YEAR), elevenYearsAgo.get(Calendar.MONTH), elevenYearsAgo.get(Calendar.DAY_OF_MONTH));
        assertEquals(activity.getString(R.string.a25), create(activity));
        ((MyDatePicker) activity.findViewById(R.id.RegisterActivityAgeDatePicker)).updateDate(1995, 4, 17);

        activity.findViewById(R.id.RegisterActivityTermsOfConditionCheckBoxButton).performClick();
        assertEquals(activity.getString(R.string.a175), create(activity));
        activity.findViewById(R.id.RegisterActivityTermsOfConditionCheckBoxButton).performClick();

        // Built without the login intent and with no gender ticked, this screen fails several
        // rules at once. Each message therefore shows which rule is checked first: gender (a40),
        // then email (a24), phone (a23), repeat match (a22) and finally a21 for the password abc.
        RegisterActivity noGender = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        for (int id : new int[]{R.id.RegisterActivityFirstNameEditText, R.id.RegisterActivityLastNameEditText,
                R.id.RegisterActivityCountryEditText, R.id.RegisterActivityPlaceOfResidenceEditText,
                R.id.RegisterActivityPostalCodeEditText, R.id.RegisterActivityStreetNameEditText,
                R.id.RegisterActivityHouseNumberEditText}) {
            type(noGender, id, "x");
        }
        type(noGender, R.id.RegisterActivityEmailEditText, "geen-email");
        type(noGender, R.id.RegisterActivityPhoneNumberEditText, "06");
        type(noGender, R.id.RegisterActivityPasswordEditText, "abc");
        type(noGender, R.id.RegisterActivityRepeatPasswordEditText, "abc");
        ((MyDatePicker) noGender.findViewById(R.id.RegisterActivityAgeDatePicker)).updateDate(1995, 4, 17);
        noGender.findViewById(R.id.RegisterActivityTermsOfConditionCheckBoxButton).performClick();
        assertEquals(activity.getString(R.string.a40), create(noGender));

        noGender.findViewById(R.id.RegisterActivityMaleCheckBoxButton).performClick();
        assertEquals(activity.getString(R.string.a24), create(noGender));
        type(noGender, R.id.RegisterActivityEmailEditText, Accounts.uniqueEmail());
        assertEquals(activity.getString(R.string.a23), create(noGender));
        // A dash fails the same a23 rule as the two-digit number.
        type(noGender, R.id.RegisterActivityPhoneNumberEditText, "06-1234567");
        assertEquals(activity.getString(R.string.a23), create(noGender));
        type(noGender, R.id.RegisterActivityPhoneNumberEditText, "0612345678");
        type(noGender, R.id.RegisterActivityRepeatPasswordEditText, "abd");
        assertEquals(activity.getString(R.string.a22), create(noGender));
        type(noGender, R.id.RegisterActivityRepeatPasswordEditText, "abc");
        assertEquals(activity.getString(R.string.a21), create(noGender));
        assertNull(shadowOf(noGender).getNextStartedActivity());
    }

    @Test
    public void ageEmailAndPhoneRules() {
        // The rules are called directly. Today's date in dd/MM/yyyy passes, tomorrow's fails, and
        // an empty string fails.
        HulpFunctions rules = new HulpFunctions();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        Calendar day = Calendar.getInstance();
        assertTrue(rules.checkIfAgeIsCorrect(format.format(day.getTime())));
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(rules.checkIfAgeIsCorrect(format.format(day.getTime())));
        assertFalse(rules.checkIfAgeIsCorrect(""));

        // Dots, dashes, a plus and a subdomain pass. A dotless domain, a space or nothing before
        // the at sign fail.
        assertTrue(rules.checkIfEmailIsCorrect("jan.de-vries+spel@mail.example.nl"));
        assertFalse(rules.checkIfEmailIsCorrect("jan@example"));
        assertFalse(rules.checkIfEmailIsCorrect("jan example@mail.nl"));
        assertFalse(rules.checkIfEmailIsCorrect("@mail.nl"));

        // Only digits pass; a leading plus or a space fails.
        assertTrue(rules.checkOnlyNumbers("0612345678"));
        assertFalse(rules.checkOnlyNumbers("+31612345678"));
        assertFalse(rules.checkOnlyNumbers("06 12345678"));
    }
}
