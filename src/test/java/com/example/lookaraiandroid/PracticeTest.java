/*
 * Plays through the practice flow: from the main screen's practice button to PracticeActivity,
 * then to PracticeGameActivity, answering pictures and checking what is stored under the user's
 * practicePictures record and in the local RealmUser. Pictures load in the background, so until
 * advances the simulated clock and sleeps for real until a screen text shows the expected
 * progress. choose picks answers by comparing each on-screen letter text and colour tag with the
 * picture read from PracticePictures, and checkDialog returns the content of the answer dialog
 * this opens. Progress can be preset by writing a PracticePictures value before Accounts.start, so
 * the game resumes or finishes at once.
 */
package com.example.lookaraiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.MainApp.PracticePage.FinishedPracticeActivity;
import com.example.lookaraiandroid.MainApp.PracticePage.PracticeActivity;
import com.example.lookaraiandroid.MainApp.PracticePage.PracticeGameActivity;
import com.example.lookaraiandroid.Objects.GamePictures;
import com.example.lookaraiandroid.Objects.PracticePictures;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    /**
     * The four arrays run in parallel: index i names the letter checkbox, letter text, colour
     * checkbox and colour view of the i-th of the five answer slots.
     */
    private static final int[] LETTER_BOXES = {R.id.PracticeGameLetterCheckBox1ImageView, R.id.PracticeGameLetterCheckBox2ImageView,
            R.id.PracticeGameLetterCheckBox3ImageView, R.id.PracticeGameLetterCheckBox4ImageView, R.id.PracticeGameLetterCheckBox5ImageView};
    private static final int[] LETTERS = {R.id.PracticeGameLetter1TextView, R.id.PracticeGameLetter2TextView,
            R.id.PracticeGameLetter3TextView, R.id.PracticeGameLetter4TextView, R.id.PracticeGameLetter5TextView};
    private static final int[] COLOR_BOXES = {R.id.PracticeGameColorCheckBox1ImageView, R.id.PracticeGameColorCheckBox2ImageView,
            R.id.PracticeGameColorCheckBox3ImageView, R.id.PracticeGameColorCheckBox4ImageView, R.id.PracticeGameColorCheckBox5ImageView};
    private static final int[] COLORS = {R.id.PracticeGameColor1View, R.id.PracticeGameColor2View,
            R.id.PracticeGameColor3View, R.id.PracticeGameColor4View, R.id.PracticeGameColor5View};

    /** Lets the clock run, half a second at a time, while Glide decodes on its own threads. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds: up to 200 s of simulated time and about 8 s of real sleep; the real
        // sleep gives the decoding threads time to post their results.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // The condition is checked once more so that a timeout fails here with "timed out" rather
        // than at a later, less clear assertion.
        assertTrue("timed out", done.getAsBoolean());
        // Two more simulated seconds let work posted just after the condition became true run as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static PracticeActivity overview() {
        ProductsTest.mainScreen().findViewById(R.id.ProductsFragmentPracticeButton).performClick();
        PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Accounts.idle();
        return practice;
    }

    private static ActivityController<PracticeGameActivity> practise(PracticeActivity practice) {
        practice.findViewById(R.id.PracticeActivityPracticeButton).performClick();
        // The controller is returned rather than the activity, so a test can later drive the game
        // through pause, stop and destroy.
        return Robolectric.buildActivity(PracticeGameActivity.class, shadowOf(practice).getNextStartedActivity()).setup();
    }

    /** Picks the right letter, unless left out, and a colour on screen: the right one of the picture, or a wrong one. */
    private static void choose(PracticeGameActivity game, GamePictures picture, boolean rightColor, boolean withLetter) {
        for (int i = 0; i < 5; i++) {
            // The correct letter is clicked in every slot whose text matches, so if two slots show
            // it, both are clicked.
            if (withLetter && Ui.text(game, LETTERS[i]).equals(picture.getCorrectLetter())) {
                game.findViewById(LETTER_BOXES[i]).performClick();
            }
            // With rightColor true only the slot tagged with the correct colour is clicked; with
            // false every other slot is, for example four of five when the correct colour appears
            // once.
            if (picture.getCorrectColor().equals(game.findViewById(COLORS[i]).getTag()) == rightColor) {
                game.findViewById(COLOR_BOXES[i]).performClick();
            }
        }
        // Next is always tapped, which opens the answer dialog.
        game.findViewById(R.id.PracticeGameNextButton).performClick();
    }

    private static View checkDialog() {
        // getLatestDialog returns the most recent dialog of any kind, so this relies on the answer
        // dialog being the last one opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(android.R.id.content);
    }

    @Test
    public void practiseAnswersPicturesAndSavesProgress() throws InterruptedException {
        String uid = Accounts.signedIn(Accounts.uniqueEmail(), "Sanne");
        PracticeActivity practice = overview();
        assertEquals("30", Ui.text(practice, R.id.PracticeActivityTotalPicturesTextView));
        // A fresh account has progress 0 and an average time shown as 00:00:00.
        assertEquals("0", Ui.text(practice, R.id.PracticeActivityProgressTextView));
        assertEquals("00:00:00", Ui.text(practice, R.id.PracticeActivityAverageTimeTextView));

        PracticeGameActivity game = practise(practice).get();
        // The first picture shows as 1/30: the shown number is the saved progress plus one.
        until(() -> "1/30".equals(Ui.text(game, R.id.PracticeGameProgressPictureTextView)));
        GamePictures first = Accounts.read("PracticePictures/practice01", GamePictures.class);

        game.findViewById(R.id.PracticeGameNextButton).performClick();
        // Tapping next with nothing chosen gives the a97 alert instead of an answer dialog.
        assertEquals(game.getString(R.string.a97), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The show-letter button toggles: its text becomes a87 after the first tap and a86 after
        // the second.
        game.findViewById(R.id.PracticeGameShowLetterButton).performClick();
        until(() -> game.getString(R.string.a87).equals(Ui.text(game, R.id.PracticeGameShowLetterButton)));
        game.findViewById(R.id.PracticeGameShowLetterButton).performClick();
        until(() -> game.getString(R.string.a86).equals(Ui.text(game, R.id.PracticeGameShowLetterButton)));

        // Right letter with wrong colours gives a99, and stopping keeps the same picture at 1/30.
        choose(game, first, false, true);
        assertEquals(game.getString(R.string.a99), Ui.text(checkDialog(), R.id.PracticeGameDialogAnswerTextView));
        checkDialog().findViewById(R.id.PracticeGameDialogStopButton).performClick();
        assertEquals("1/30", Ui.text(game, R.id.PracticeGameProgressPictureTextView));

        // Right letter and right colour give a98, and next moves on to 2/30.
        choose(game, first, true, true);
        assertEquals(game.getString(R.string.a98), Ui.text(checkDialog(), R.id.PracticeGameDialogAnswerTextView));
        checkDialog().findViewById(R.id.PracticeGameDialogNextButton).performClick();
        until(() -> "2/30".equals(Ui.text(game, R.id.PracticeGameProgressPictureTextView)));

        // After one right answer the saved progress is 1, totalPictures stays 30 and the total
        // time is above zero; the local RealmUser and the still-open overview also show 1.
        PracticePictures saved = Accounts.read("Users/UserData/" + uid + "/practicePictures", PracticePictures.class);
        assertEquals(1, saved.getProgress());
        assertEquals(30, saved.getTotalPictures());
        assertTrue(Double.parseDouble(saved.getTotalTime()) > 0);
        assertEquals(1, new HulpFunctions().getRealmUser(uid, game).getPracticeProgress());
        assertEquals("1", Ui.text(practice, R.id.PracticeActivityProgressTextView));
    }

    @Test
    public void resumedPractiseStartsAfterTheSavedProgressAndStopsWhenClosed() throws InterruptedException {
        String email = Accounts.uniqueEmail();
        String uid = Accounts.create(email, "Zoezie");
        // Saved progress 28 of 30 with total time 280.0, so the game resumes at picture 29, that
        // is 28 + 1.
        Accounts.write("Users/UserData/" + uid + "/practicePictures", new PracticePictures(30, 28, "280.0"));
        Accounts.start(email);
        ActivityController<PracticeGameActivity> screen = practise(overview());
        PracticeGameActivity game = screen.get();
        until(() -> "29/30".equals(Ui.text(game, R.id.PracticeGameProgressPictureTextView)));

        GamePictures shown = Accounts.read("PracticePictures/practice29", GamePictures.class);
        StringBuilder letters = new StringBuilder();
        for (int id : LETTERS) {
            letters.append(Ui.text(game, id));
        }
        assertTrue(letters + " holds " + shown.getCorrectLetter(), letters.toString().contains(shown.getCorrectLetter()));
        // The five letters on screen must include the correct letter and the value from
        // getRandomLetter4.
        assertTrue(letters.toString().contains(shown.getRandomLetters().getRandomLetter4()));

        choose(game, shown, true, true);
        checkDialog().findViewById(R.id.PracticeGameDialogNextButton).performClick();
        until(() -> "30/30".equals(Ui.text(game, R.id.PracticeGameProgressPictureTextView)));
        // practice30 must share its correct letter with practice29; leaving the letter out then
        // checks that the pick made on the previous picture does not carry over, so the answer
        // must be a99.
        GamePictures sameLetter = Accounts.read("PracticePictures/practice30", GamePictures.class);
        assertEquals(shown.getCorrectLetter(), sameLetter.getCorrectLetter());
        choose(game, sameLetter, true, false);
        assertEquals(game.getString(R.string.a99), Ui.text(checkDialog(), R.id.PracticeGameDialogAnswerTextView));

        checkDialog().findViewById(R.id.PracticeGameDialogNextButton).performClick();
        game.findViewById(R.id.PracticeGameCloseButton).performClick();
        // After close, the controller takes the game through the rest of its lifecycle, then 40
        // rounds of 500 ms, 20 simulated seconds, give any pending load time to fire; no activity
        // may be started afterwards.
        screen.pause().stop().destroy();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void overviewOpensForAUserNotStoredOnTheDevice() {
        String email = Accounts.uniqueEmail();
        Accounts.create(email, "Nova");
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, Accounts.PASSWORD);
        // The user is signed in through FirebaseAuth only and PracticeActivity is built directly,
        // without the login or main screen the other tests go through; both action buttons must
        // stay disabled while back still finishes the activity.
        PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class).setup().get();
        Accounts.idle();
        assertFalse(practice.findViewById(R.id.PracticeActivityPracticeButton).isEnabled());
        assertFalse(practice.findViewById(R.id.PracticeActivityAddPicturesButton).isEnabled());
        practice.findViewById(R.id.PracticeActivityBackButton).performClick();
        assertTrue(practice.isFinishing());
    }

    @Test
    public void finishedPracticeShowsPicturesDoneAndAverageTime() throws InterruptedException {
        String email = Accounts.uniqueEmail();
        String uid = Accounts.create(email, "Devon");
        // Progress 29 with total time 0.0, so the game opens on the last picture, 30/30.
        Accounts.write("Users/UserData/" + uid + "/practicePictures", new PracticePictures(30, 29, "0.0"));
        Accounts.start(email);
        PracticeActivity practice = overview();
        PracticeGameActivity game = practise(practice).get();
        until(() -> "30/30".equals(Ui.text(game, R.id.PracticeGameProgressPictureTextView)));
        // The pause lets real time pass, so the saved total time can reach the bound of at least 1
        // asserted below.
        Thread.sleep(1500);
        choose(game, Accounts.read("PracticePictures/practice30", GamePictures.class), true, true);
        checkDialog().findViewById(R.id.PracticeGameDialogNextButton).performClick();
        // peek leaves the intent queued for the get that follows.
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent finished = shadowOf(game).getNextStartedActivity();
        assertEquals(FinishedPracticeActivity.class.getName(), finished.getComponent().getClassName());

        PracticePictures saved = Accounts.read("Users/UserData/" + uid + "/practicePictures", PracticePictures.class);
        // Answering the last picture stores progress 30.
        assertEquals(30, saved.getProgress());
        double totalTime = Double.parseDouble(saved.getTotalTime());
        assertTrue(totalTime >= 1);
        FinishedPracticeActivity done = Robolectric.buildActivity(FinishedPracticeActivity.class, finished).setup().get();
        assertEquals("30/30", Ui.text(done, R.id.FinishedPracticeTotalPicturesTextView));
        // The average is the total time divided by the 30 pictures and formatted by getTimerText;
        // a total of 60, for example, would format an average of 2.
        assertEquals(new HulpFunctions().getTimerText(totalTime / 30), Ui.text(done, R.id.FinishedPracticeAverageTimeTextView));
        done.findViewById(R.id.FinishedPracticeCloseButton).performClick();
        assertTrue(done.isFinishing());

        PracticeGameActivity again = practise(practice).get();
        // With progress at 30, opening the game again sends the user straight on to
        // FinishedPracticeActivity.
        assertEquals(FinishedPracticeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
