/*
 * Exercises the pay flows with a swappable payment back end. A tap opens BrowserActivity on a
 * payment page; the test closes it through the page's JavaScript bridge and returns RESULT_OK, and
 * the opener then decides from PaymentBackend whether the purchase counts. Each test first runs
 * with the default back end, which leaves payments unpaid, then installs PaidBackend and repeats.
 * Payment documents can also be written straight into Firestore to check how the practice screen
 * counts bought pictures.
 */
package com.example.lookaraiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.MainApp.MainNavigationBarActivity;
import com.example.lookaraiandroid.MainApp.PracticePage.PracticeActivity;
import com.example.lookaraiandroid.MainApp.ProductPage.BrowserActivity;
import com.example.lookaraiandroid.MainApp.ProductPage.RealGameActivity;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import paymentbackend.PaymentBackend;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /** The payment back end as a test sets it: every payer pays. */
    static class PaidBackend extends PaymentBackend {
        @Override
        protected String payerStatus(String transactionId) {
            // Any transaction id is answered as verified, so every payment made while this back
            // end is installed is treated as paid.
            return "VERIFIED";
        }
    }

    @After
    public void unpaidAgain() {
        // install is a static call, so without this reset a test that installed PaidBackend would
        // make the next test's unpaid case pass as paid.
        PaymentBackend.install(new PaymentBackend());
    }

    /** Follows the payment page that the activity opened, and returns from it through the page's finishActivity. */
    private static void payOnPage(Activity opener) throws Exception {
        Accounts.idle();
        // The opener must have started the payment page before anything else, so the next started
        // activity is expected to be BrowserActivity.
        Intent page = shadowOf(opener).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        WebView webView = browser.findViewById(R.id.BrowserActivityWebView);
        // The WebView must have loaded exactly the url extra, and that url must use https.
        assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        assertTrue(page.getStringExtra("url").startsWith("https://"));
        Object javascript = shadowOf(webView).getJavascriptInterface("Lookarai");
        // The bridge object is found by its "Lookarai" name and has no compile-time type here, so
        // finishActivity is called through reflection, as page script would call it.
        javascript.getClass().getMethod("finishActivity").invoke(javascript);
        assertTrue(browser.isFinishing());
        // The result is handed back by hand: the opener receives RESULT_OK with the same intent,
        // and the following idle lets its handling and the back-end check complete.
        shadowOf(opener).receiveResult(page, Activity.RESULT_OK, null);
        Accounts.idle();
    }

    @Test
    public void payToPlayAnswersUnpaidUnlessTheBackEndSaysPaid() throws Exception {
        Accounts.signedIn(Accounts.uniqueEmail(), "Ardella");
        MainNavigationBarActivity main = ProductsTest.mainScreen();
        View dialog = ProductsTest.openProduct(main, "Koptelefoon").findViewById(android.R.id.content);
        dialog.findViewById(R.id.DisplayProductDialogPlayButton).performClick();
        payOnPage(main);
        // With the default back end the opener shows the a132 dialog and starts no game.
        assertEquals(main.getString(R.string.a132), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        PaymentBackend.install(new PaidBackend());
        // The same dialog view is reused, so the second tap goes through the same play button
        // after the back end was swapped.
        dialog.findViewById(R.id.DisplayProductDialogPlayButton).performClick();
        payOnPage(main);
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(RealGameActivity.class.getName(), game.getComponent().getClassName());
        // The paid flow starts RealGameActivity for this product's game, passed as the gameID
        // extra.
        assertEquals("game2", game.getStringExtra("gameID"));
    }

    private static PracticeActivity practice(MainNavigationBarActivity main) {
        main.findViewById(R.id.ProductsFragmentPracticeButton).performClick();
        // The activity is built from the intent the practice button started, so it gets the same
        // extras.
        PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Accounts.idle();
        return practice;
    }

    private static String total(Activity practice) {
        return Ui.text(practice, R.id.PracticeActivityTotalPicturesTextView);
    }

    @Test
    public void buyFiftyPracticePicturesOnlyWhenPaidAndWhenThereAreEnough() throws Exception {
        String uid = Accounts.signedIn(Accounts.uniqueEmail(), "Tamsin");
        PracticeActivity practice = practice(ProductsTest.mainScreen());
        // A fresh account starts with 30 practice pictures.
        assertEquals("30", total(practice));

        practice.findViewById(R.id.PracticeActivityAddPicturesButton).performClick();
        payOnPage(practice);
        // Unpaid: the screen and the stored totalPictures both stay at 30.
        assertEquals("30", total(practice));
        assertEquals(30, Accounts.read("Users/UserData/" + uid + "/practicePictures/totalPictures", Integer.class).intValue());

        PaymentBackend.install(new PaidBackend());
        practice.findViewById(R.id.PracticeActivityAddPicturesButton).performClick();
        payOnPage(practice);
        // Paid: 30 + 50 = 80, shown on screen, stored remotely and in the local RealmUser.
        assertEquals("80", total(practice));
        assertEquals(80, Accounts.read("Users/UserData/" + uid + "/practicePictures/totalPictures", Integer.class).intValue());
        assertEquals(80, new HulpFunctions().getRealmUser(uid, practice).getTotalPics());

        // At 80 pictures another tap starts no payment page and shows the a131 dialog instead.
        practice.findViewById(R.id.PracticeActivityAddPicturesButton).performClick();
        Accounts.idle();
        assertEquals(practice.getString(R.string.a131), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(practice).getNextStartedActivity());
    }

    /** A payment document as the payment back end leaves it answered. */
    static void payment(String uid, String transactionId, String status, String productID, String gameID) {
        // The nesting mirrors a payment document: the payer status sits under
        // resource.payer.status, next to the transaction id, gameID and productID.
        Map<String, Object> payer = new HashMap<>();
        payer.put("status", status);
        Map<String, Object> resource = new HashMap<>();
        resource.put("payer", payer);
        Map<String, Object> payment = new HashMap<>();
        payment.put("id", transactionId);
        payment.put("gameID", gameID);
        payment.put("productID", productID);
        payment.put("resource", resource);
        // add() gives each call a new document id, so two calls with the same transaction id leave
        // two documents.
        FirebaseFirestore.getInstance().collection("pay_customers").document(uid).collection("payments").add(payment);
    }

    @Test
    public void boughtPicturesAreCountedFromVerifiedPaymentsOnly() {
        String uid = Accounts.signedIn(Accounts.uniqueEmail(), "Orla");
        // Three documents are VERIFIED, two of them sharing the id PAY-2, and one is UNVERIFIED,
        // so the expected total depends on how the practice screen treats both repeated ids and
        // unverified payers.
        payment(uid, "PAY-1", "VERIFIED", "50", "No game");
        payment(uid, "PAY-2", "VERIFIED", "50", "No game");
        payment(uid, "PAY-2", "VERIFIED", "50", "No game");
        payment(uid, "PAY-3", "UNVERIFIED", "50", "No game");
        PracticeActivity practice = practice(ProductsTest.mainScreen());
        // The same total must reach both the screen and the stored totalPictures.
        assertEquals("125", total(practice));
        assertEquals(125, Accounts.read("Users/UserData/" + uid + "/practicePictures/totalPictures", Integer.class).intValue());
    }
}
