/*
 * Plays a full game through RealGameActivity and checks FinishedGameActivity's scoring and saving.
 * The game test joins a product and is granted permission. In each of three rounds it finds which
 * stored picture is shown from its five letters, clicks the right boxes and moves the looper clock
 * so the round timers run. The result test feeds a built Answers object through the Intent and
 * reads the saved player back from both database paths. Glide loads images on other threads, so
 * waitFor polls until a view changes.
 */
package com.example.lookaraiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.lookaraiandroid.MainApp.MainNavigationBarActivity;
import com.example.lookaraiandroid.MainApp.ProductPage.FinishedGameActivity;
import com.example.lookaraiandroid.MainApp.ProductPage.RealGameActivity;
import com.example.lookaraiandroid.Objects.Answers;
import com.example.lookaraiandroid.Objects.GamePictures;
import com.example.lookaraiandroid.Objects.Player;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Index-aligned with LETTERS: box i selects the letter shown in text view i.
     */
    private static final int[] LETTER_BOXES = {R.id.RealGameLetterCheckBox1ImageView, R.id.RealGameLetterCheckBox2ImageView,
            R.id.RealGameLetterCheckBox3ImageView, R.id.RealGameLetterCheckBox4ImageView, R.id.RealGameLetterCheckBox5ImageView};
    private static final int[] LETTERS = {R.id.RealGameLetter1TextView, R.id.RealGameLetter2TextView,
            R.id.RealGameLetter3TextView, R.id.RealGameLetter4TextView, R.id.RealGameLetter5TextView};
    /**
     * Index-aligned with COLORS: box i selects colour view i, whose tag holds that colour's code.
     */
    private static final int[] COLOR_BOXES = {R.id.RealGameColorCheckBox1ImageView, R.id.RealGameColorCheckBox2ImageView,
            R.id.RealGameColorCheckBox3ImageView, R.id.RealGameColorCheckBox4ImageView, R.id.RealGameColorCheckBox5ImageView};
    private static final int[] COLORS = {R.id.RealGameColor1View, R.id.RealGameColor2View,
            R.id.RealGameColor3View, R.id.RealGameColor4View, R.id.RealGameColor5View};

    /** Idles the main looper until Glide, which decodes on its own threads, has called back. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each
        // time because the image callbacks are posted there. The last idle and assert fail with
        // "timed out" if done never turns true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Accounts.idle();
            Thread.sleep(50);
        }
        Accounts.idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Moves the paused main looper's clock forward by the given seconds and runs every task
     * falling due, which is how the round timers fire.
     */
    static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The game picture whose correct letter and random letters are the five letters on screen. */
    private static GamePictures shown(RealGameActivity game) {
        // Sorting both strings compares the five letters regardless of order: screen letters
        // "BQKAZ" and a picture with correct letter K plus Q, A, Z and B both sort to "ABKQZ".
        StringBuilder letters = new StringBuilder();
        for (int id : LETTERS) {
            letters.append(Ui.text(game, id));
        }
        // Tries gp1 to gp10 in order and returns the first match, so if two pictures share a
        // letter set the lower number wins.
        for (int i = 1; i <= 10; i++) {
            GamePictures picture = Accounts.read("GamePictures/gp" + i, GamePictures.class);
            String all = picture.getCorrectLetter() + picture.getRandomLetters().getRandomLetter1() + picture.getRandomLetters().getRandomLetter2()
                    + picture.getRandomLetters().getRandomLetter3() + picture.getRandomLetters().getRandomLetter4();
            if (all.chars().sorted().collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString()
                    .equals(letters.chars().sorted().collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString())) {
                return picture;
            }
        }
        throw new AssertionError("no picture has the letters " + letters);
    }

    /**
     * Clicks the box beside the correct letter (only when withLetter) and the box beside the
     * correct colour, then Next. Without the letter, the round's letter answer is recorded as
     * empty.
     */
    private static void answerRight(RealGameActivity game, boolean withLetter) {
        GamePictures picture = shown(game);
        for (int i = 0; i < 5; i++) {
            if (withLetter && Ui.text(game, LETTERS[i]).equals(picture.getCorrectLetter())) {
                game.findViewById(LETTER_BOXES[i]).performClick();
            }
            if (picture.getCorrectColor().equals(game.findViewById(COLORS[i]).getTag())) {
                game.findViewById(COLOR_BOXES[i]).performClick();
            }
        }
        game.findViewById(R.id.RealGameNextButton).performClick();
    }

    @Test
    public void grantedPlayerPlaysThreeRoundsToTheResultScreen() throws InterruptedException {
        // The social names are written before start so the Realm user loaded at sign-in already
        // holds them.
        String email = Accounts.uniqueEmail();
        String uid = Accounts.create(email, "Orlaa");
        Accounts.write("Users/UserData/" + uid + "/instagramName", "orlaa.insta");
        Accounts.write("Users/UserData/" + uid + "/facebookName", "orlaa.fb");
        Accounts.start(email);
        MainNavigationBarActivity main = ProductsTest.mainScreen();
        View dialog = ProductsTest.openProduct(main, "Taart van de week").findViewById(android.R.id.content);
        // The first Play only asks to join, leaving permission Pending; the second, after Granted
        // is written, starts the game.
        dialog.findViewById(R.id.DisplayProductDialogPlayButton).performClick();
        Accounts.idle();
        assertEquals("Pending", Accounts.read("Products/product1/games/game1/players/" + uid + "/permissionGranted", String.class));

        Accounts.write("Products/product1/games/game1/players/" + uid + "/permissionGranted", "Granted");
        dialog.findViewById(R.id.DisplayProductDialogPlayButton).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(RealGameActivity.class.getName(), play.getComponent().getClassName());

        RealGameActivity game = Robolectric.buildActivity(RealGameActivity.class, play).setup().get();
        // The progress bar hides once the picture has loaded, and by then the player is already
        // stored as played.
        waitFor(() -> game.findViewById(R.id.RealGameProgressBar).getVisibility() == View.GONE);
        assertTrue(Accounts.read("Products/product1/games/game1/players/" + uid, Player.class).getPlayed());
        // Advances 13 seconds before the first round is checked; the later rounds each need 10
        // seconds after Next or Skip.
        wait(13);
        assertEquals("1/3", Ui.text(game, R.id.RealGameProgressPictureTextView));
        assertNotNull(((android.widget.ImageView) game.findViewById(R.id.RealGameImageView)).getDrawable());

        // Next with nothing chosen is refused with a85, and the round stays at 1/3 until
        // answerRight.
        game.findViewById(R.id.RealGameNextButton).performClick();
        assertEquals(game.getString(R.string.a85), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerRight(game, true);
        wait(10);
        assertEquals("2/3", Ui.text(game, R.id.RealGameProgressPictureTextView));

        // Skip takes effect only after the confirmation's positive button, and then both the
        // letter and the colour of round two are recorded as Skipped.
        game.findViewById(R.id.RealGameSkipButton).performClick();
        AlertDialog skip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.a82), shadowOf(skip).getMessage().toString());
        skip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        wait(10);
        assertEquals("3/3", Ui.text(game, R.id.RealGameProgressPictureTextView));

        answerRight(game, false);
        wait(10);
        // After round three the game starts FinishedGameActivity with the answers as Gson JSON
        // plus the gameID, and finishes itself.
        Intent finished = shadowOf(game).getNextStartedActivity();
        assertEquals(FinishedGameActivity.class.getName(), finished.getComponent().getClassName());
        Answers answers = new Gson().fromJson(finished.getStringExtra("answers"), Answers.class);
        assertEquals(answers.getCorrect1Letter(), answers.getLetter1());
        assertEquals("Skipped", answers.getLetter2());
        assertEquals("Skipped", answers.getColor2());
        assertEquals(answers.getCorrect3Color(), answers.getColor3());
        assertEquals("", answers.getLetter3());
        assertEquals("game1", finished.getStringExtra("gameID"));
        assertTrue(game.isFinishing());
        // Removes the player so game1 is unchanged for other tests.
        Accounts.write("Products/product1/games/game1/players/" + uid, null);
    }

    private static Intent result(String letter1, String color1) {
        // Round one takes the given letter and colour against K and 0433FF, round two is skipped
        // and round three is right in both. The extras give a total of 42.0 seconds and the names
        // and dates the result screen saves.
        Answers answers = new Answers();
        answers.setLetter1(letter1);
        answers.setColor1(color1);
        answers.setCorrect1Letter("K");
        answers.setCorrect1Color("0433FF");
        answers.setLetter2("Skipped");
        answers.setColor2("Skipped");
        answers.setCorrect2Letter("B");
        answers.setCorrect2Color("FFFB00");
        answers.setLetter3("Q");
        answers.setColor3("005401");
        answers.setCorrect3Letter("Q");
        answers.setCorrect3Color("005401");
        GamePictures picture = Accounts.read("GamePictures/gp1", GamePictures.class);
        answers.setPictureWithAnswer1URL(picture.getPictureWithAnswerURL());
        answers.setPictureWithoutAnswer1URL(picture.getPictureWithoutAnswerURL());
        answers.setPictureWithAnswer2URL(picture.getPictureWithAnswerURL());
        answers.setPictureWithoutAnswer2URL(picture.getPictureWithoutAnswerURL());
        answers.setPictureWithAnswer3URL(picture.getPictureWithAnswerURL());
        answers.setPictureWithoutAnswer3URL(picture.getPictureWithoutAnswerURL());
        answers.setTime("00:00:42");
        return new Intent().putExtra("answers", new Gson().toJson(answers)).putExtra("gameID", "game2")
                .putExtra("productID", "product2").putExtra("totalTime", 42.0).putExtra("maxPlayers", 20)
                .putExtra("endDate", "31-dec.-2035 20:00:00").putExtra("imageURL", "").putExtra("currentDate", "")
                .putExtra("userName", "Devon").putExtra("userLastName", "Jansen").putExtra("productName", "Koptelefoon");
    }

    @Test
    public void resultScreenCountsRightAnswersAndSavesThem() throws InterruptedException {
        String uid = Accounts.signedIn(Accounts.uniqueEmail(), "Devon");
        // With both right in round one, rounds one and three score and the skipped round two does
        // not. So 2 right answers are shown and saved as correct, wrong, correct with time "42.0".
        FinishedGameActivity done = Robolectric.buildActivity(FinishedGameActivity.class, result("K", "0433FF")).setup().get();
        Accounts.idle();
        View screen = done.findViewById(android.R.id.content);
        assertEquals("00:00:42", Ui.text(screen, R.id.FinishedGameTimeTextView));
        assertEquals("2", Ui.text(screen, R.id.FinishedGameCorrectAnswerTextView));
        assertEquals("Skipped", Ui.text(screen, R.id.FinishedGameUserAnswerLetter2TextView));
        assertEquals("B", Ui.text(screen, R.id.FinishedGameCorrectAnswerLetter2TextView));

        Player saved = Accounts.read("Products/product2/games/game2/players/" + uid, Player.class);
        assertEquals("42.0", saved.getTotalTime());
        assertEquals("correct", saved.getResults().getResult1());
        assertEquals("wrong", saved.getResults().getResult2());
        assertEquals("correct", saved.getResults().getResult3());
        assertEquals("42.0", Accounts.read("Users/UserData/" + uid + "/Games/product2/game2", Player.class).getTotalTime());

        // The show-answer button swaps between the pictures with and without the answer, and its
        // label is awaited through waitFor because the image loads off the main thread.
        TextView show = done.findViewById(R.id.FinishedGameShowAnswer1Button);
        show.performClick();
        waitFor(() -> done.getString(R.string.a87).contentEquals(show.getText()));
        show.performClick();
        waitFor(() -> done.getString(R.string.a86).contentEquals(show.getText()));

        done.findViewById(R.id.FinishedGameCloseButton).performClick();
        assertTrue(done.isFinishing());
        // Clears game2's players before the two variants, which save again under the same uid.
        Accounts.write("Products/product2/games/game2/players", null);

        // A round counts only when letter and colour are both right. A wrong colour or a wrong
        // letter in round one leaves only round three, so each variant shows 1.
        FinishedGameActivity rightLetterWrongColor = Robolectric.buildActivity(FinishedGameActivity.class, result("K", "FF2600")).setup().get();
        assertEquals("1", Ui.text(rightLetterWrongColor, R.id.FinishedGameCorrectAnswerTextView));
        FinishedGameActivity wrongLetterRightColor = Robolectric.buildActivity(FinishedGameActivity.class, result("X", "0433FF")).setup().get();
        assertEquals("1", Ui.text(wrongLetterRightColor, R.id.FinishedGameCorrectAnswerTextView));
        // Idles so the saves started by the two variants land before the players node is cleared.
        Accounts.idle();
        Accounts.write("Products/product2/games/game2/players", null);
    }
}
