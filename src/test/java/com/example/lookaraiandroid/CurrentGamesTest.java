/*
 * Drives the current-games list, the ranking screen and the won-prizes screen against database
 * entries written as joining and playing would write them. It also checks HulpFunctions' ranking
 * and open check directly. player builds a Player and join stores it at both of its paths before
 * any activity is built, because the screens read the data when they start. Rows are then found by
 * their product name. Each database test signs in a fresh account and removes its player nodes at
 * the end, so the shared games look the same to later tests.
 */
package com.example.lookaraiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.MainApp.ProductPage.RealGameActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.CurrentGames.CurrentGamesActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.CurrentGames.GameResultsActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.WonPrizes.WonPrizesActivity;
import com.example.lookaraiandroid.Objects.Games;
import com.example.lookaraiandroid.Objects.Player;
import com.example.lookaraiandroid.Objects.PlayerResult;
import com.example.lookaraiandroid.Objects.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CurrentGamesTest {

    /**
     * Fills the fields a stored player needs with fixed values (last name Jansen, maxPlayers 10,
     * state Opened) and the given time, which may be null. Results are attached only when exactly
     * three are passed; with none, as for a pending or unplayed player, getResults stays null.
     */
    static Player player(String id, String name, String productName, String permission, boolean played, String time, String... results) {
        Player player = new Player(id, name, "Jansen", played, "", 10, "", "", "Opened", productName, permission, "1", "");
        player.setTotalTime(time);
        if (results.length == 3) {
            PlayerResult result = new PlayerResult();
            result.setResult1(results[0]);
            result.setResult2(results[1]);
            result.setResult3(results[2]);
            player.setResults(result);
        }
        return player;
    }

    /** A player in a game and in the user's Games, as joining and playing write it. */
    static void join(String uid, String productID, String gameID, Player player) {
        // The IDs are set before both writes so the game copy and the user copy carry the same
        // productID and gameID. Each write idles the looper, so the data is in place when join
        // returns.
        player.setProductID(productID);
        player.setGameID(gameID);
        Accounts.write("Products/" + productID + "/games/" + gameID + "/players/" + uid, player);
        Accounts.write("Users/UserData/" + uid + "/Games/" + productID + "/" + gameID, player);
    }

    /**
     * Returns the list row whose product-name text equals product; within each test the joined
     * products have distinct names.
     */
    private static View rowOf(RecyclerView list, String product) {
        return Ui.row(list, R.id.RecyclerViewCurrentGameProductNameTextView, product);
    }

    @Test
    public void currentGamesShowEachStateAndOpenResultsAndRanking() {
        // Three games for one user: an open pending one, a pending one expected in the failed
        // state, and a played one with three right answers in 30 seconds.
        String uid = Accounts.signedIn(Accounts.uniqueEmail(), "Clown");
        join(uid, "product2", "game2", player(uid, "Clown", "Koptelefoon", "Pending", false, null));
        join(uid, "product3", "game3", player(uid, "Clown", "Fietstas", "Pending", false, null));
        join(uid, "product1", "game0", player(uid, "Clown", "Taart van de week", "Granted", true, "30.0", "correct", "correct", "correct"));
        CurrentGamesActivity games = Robolectric.buildActivity(CurrentGamesActivity.class).setup().get();
        Accounts.idle();
        RecyclerView list = games.findViewById(R.id.CurrentGamesActivityRecyclerView);
        assertEquals(3, Ui.rows(list).size());

        View open = rowOf(list, "Koptelefoon");
        assertEquals(games.getString(R.string.a140), Ui.text(open, R.id.RecyclerViewCurrentGameResultOrPlayButton));
        assertEquals(View.VISIBLE, open.findViewById(R.id.RecyclerViewCurrentGameTimerLinLayout).getVisibility());
        View failed = rowOf(list, "Fietstas");
        assertEquals(games.getString(R.string.a134), Ui.text(failed, R.id.RecyclerViewCurrentGameStateTextView));
        assertEquals(games.getString(R.string.a136), Ui.text(failed, R.id.RecyclerViewCurrentGameMessageTextView));
        assertEquals(View.GONE, failed.findViewById(R.id.RecyclerViewCurrentGameResultOrPlayButton).getVisibility());
        View won = rowOf(list, "Taart van de week");
        assertEquals(games.getString(R.string.a95), Ui.text(won, R.id.RecyclerViewCurrentGameResultOrPlayButton));
        // The stored time "30.0" is shown as hours, minutes and seconds, so 30 seconds becomes
        // 00:00:30.
        assertEquals("00:00:30", Ui.text(won, R.id.RecyclerViewCurrentGameTimeTextView));

        // The result button of a played game opens GameResultsActivity. Built from the captured
        // Intent, it ranks this user first, with the winner image and the whiteGame background,
        // while the next row keeps plain white.
        won.findViewById(R.id.RecyclerViewCurrentGameResultOrPlayButton).performClick();
        Intent ranking = shadowOf(games).getNextStartedActivity();
        assertEquals(GameResultsActivity.class.getName(), ranking.getComponent().getClassName());
        GameResultsActivity results = Robolectric.buildActivity(GameResultsActivity.class, ranking).setup().get();
        RecyclerView players = results.findViewById(R.id.GamesResultRecyclerView);
        assertEquals("Clown", Ui.text(results, R.id.GamesResultWinnerNameTextView));
        assertEquals("Clown", Ui.text(Ui.rows(players).get(0), R.id.RecyclerViewGamesResultPlayerNameTextView));
        assertEquals("Anna", Ui.text(Ui.rows(players).get(1), R.id.RecyclerViewGamesResultPlayerNameTextView));
        assertEquals("Bram", Ui.text(Ui.rows(players).get(2), R.id.RecyclerViewGamesResultPlayerNameTextView));
        assertEquals(View.VISIBLE, Ui.rows(players).get(0).findViewById(R.id.RecyclerViewGamesResultWinnerImageView).getVisibility());
        assertEquals(results.getColor(R.color.whiteGame), ((ColorDrawable) Ui.rows(players).get(0)
                .findViewById(R.id.RecyclerViewGamesResultBackgroundLayout).getBackground()).getColor());
        assertEquals(results.getColor(R.color.white), ((ColorDrawable) Ui.rows(players).get(1)
                .findViewById(R.id.RecyclerViewGamesResultBackgroundLayout).getBackground()).getColor());

        // Leading game0 alone makes that game the user's won prize, so the no-prizes text is
        // hidden.
        WonPrizesActivity prizes = Robolectric.buildActivity(WonPrizesActivity.class).setup().get();
        Accounts.idle();
        View prize = Ui.rows(prizes.findViewById(R.id.WonPrizesActivityRecyclerView)).get(0);
        assertEquals("Taart van de week", Ui.text(prize, R.id.RecyclerViewWonPrizesProductNameTextView));
        assertEquals(prizes.getString(R.string.a145), Ui.text(prize, R.id.RecyclerViewWonPrizesStateTextView));
        assertEquals(View.GONE, prizes.findViewById(R.id.WonPrizesActivityNoPrizesTextView).getVisibility());

        // Permission is changed in both copies while the list is still open, and the row is looked
        // up again. The list must follow database changes without being rebuilt, turning the
        // button into play, which starts RealGameActivity and finishes the list.
        Accounts.write("Products/product2/games/game2/players/" + uid + "/permissionGranted", "Granted");
        Accounts.write("Users/UserData/" + uid + "/Games/product2/game2/permissionGranted", "Granted");
        View granted = rowOf(list, "Koptelefoon");
        assertEquals(games.getString(R.string.a138), Ui.text(granted, R.id.RecyclerViewCurrentGameResultOrPlayButton));
        granted.findViewById(R.id.RecyclerViewCurrentGameResultOrPlayButton).performClick();
        assertEquals(RealGameActivity.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
        assertTrue(games.isFinishing());

        // Removes this user from the three shared games so other tests' rankings and player counts
        // are unchanged. The user's own Games entries stay, since the account is not used again.
        for (String[] path : new String[][]{{"product2", "game2"}, {"product3", "game3"}, {"product1", "game0"}}) {
            Accounts.write("Products/" + path[0] + "/games/" + path[1] + "/players/" + uid, null);
        }
    }

    @Test
    public void aPaidGameWithoutPlayersCanBePlayedAndAClosedGameShortOfThreeQuartersFailed() {
        // A verified payment for product2/game2 is written with no player node, yet the
        // Koptelefoon row must still offer play (a138).
        String uid = Accounts.signedIn(Accounts.uniqueEmail(), "Kaat");
        PaymentsTest.payment(uid, "PAY-KAAT", "VERIFIED", "product2", "game2");
        // product8 is a copy of product2 with three places and a past expiration, so its game2
        // ends with one player of three. The list must show that game with the failed message.
        Product small = Accounts.read("Products/product2", Product.class);
        small.setProductID("product8");
        small.setProductName("Kleine koptelefoon");
        small.setMaxPlayers(3);
        small.getGames().get("game2").setExpirationDate("01-mrt.-2024 12:00:00");
        Accounts.write("Products/product8", small);
        join(uid, "product8", "game2", player(uid, "Kaat", "Kleine koptelefoon", "Granted", true, "20.0", "correct", "correct", "correct"));

        CurrentGamesActivity games = Robolectric.buildActivity(CurrentGamesActivity.class).setup().get();
        Accounts.idle();
        RecyclerView list = games.findViewById(R.id.CurrentGamesActivityRecyclerView);
        assertEquals(games.getString(R.string.a138), Ui.text(rowOf(list, "Koptelefoon"), R.id.RecyclerViewCurrentGameResultOrPlayButton));
        assertEquals(games.getString(R.string.a136), Ui.text(rowOf(list, "Kleine koptelefoon"), R.id.RecyclerViewCurrentGameMessageTextView));
        // Deletes the copied product; the payment and the user's entries stay with the throwaway
        // account.
        Accounts.write("Products/product8", null);
    }

    @Test
    public void withoutAWinAloneWonPrizesSaysSo() {
        // Three right answers in 40.5 seconds do not make this user the sole winner of game0
        // against the players already stored there, so no prize is listed.
        String uid = Accounts.signedIn(Accounts.uniqueEmail(), "Tweede");
        join(uid, "product1", "game0", player(uid, "Tweede", "Taart van de week", "Granted", true, "40.5", "correct", "correct", "correct"));
        WonPrizesActivity prizes = Robolectric.buildActivity(WonPrizesActivity.class).setup().get();
        Accounts.idle();
        assertEquals(prizes.getString(R.string.a187), Ui.text(prizes, R.id.WonPrizesActivityNoPrizesTextView));
        assertEquals(0, Ui.rows(prizes.findViewById(R.id.WonPrizesActivityRecyclerView)).size());
        // With the player node removed, a new WonPrizesActivity must give the same no-prizes text
        // for the empty case.
        Accounts.write("Products/product1/games/game0/players/" + uid, null);

        WonPrizesActivity removed = Robolectric.buildActivity(WonPrizesActivity.class).setup().get();
        Accounts.idle();
        assertEquals(prizes.getString(R.string.a187), Ui.text(removed, R.id.WonPrizesActivityNoPrizesTextView));
    }

    @Test
    public void rankingOrdersByRightAnswersThenTimeAndSharesTies() {
        // Right answers count first, then lower time, and a player without results comes last. c
        // and a have two right (45.0 beats 50.0), b has one, e has none (Skipped is not right) and
        // d has no results, giving cabed. Only c has the top count and time, so c wins alone. f,
        // also two right in 45.0, ties c and makes two winners.
        Games game = new Games();
        HashMap<String, Player> players = new HashMap<>();
        players.put("a", player("a", "A", "", "Granted", true, "50.0", "correct", "wrong", "correct"));
        players.put("b", player("b", "B", "", "Granted", true, "20.0", "wrong", "wrong", "correct"));
        players.put("c", player("c", "C", "", "Granted", true, "45.0", "correct", "wrong", "correct"));
        players.put("d", player("d", "D", "", "Granted", false, null));
        players.put("e", player("e", "E", "", "Granted", true, "10.0", "wrong", "Skipped", "wrong"));
        game.setPlayers(players);
        HashMap<String, ArrayList<Player>> ranked = new HulpFunctions().getAllPlayers(game);
        StringBuilder order = new StringBuilder();
        for (Player player : ranked.get("AllPlayersList")) {
            order.append(player.getPlayerID());
        }
        assertEquals("cabed", order.toString());
        assertEquals(1, ranked.get("WinnersList").size());
        assertEquals("c", ranked.get("WinnersList").get(0).getPlayerID());

        players.put("f", player("f", "F", "", "Granted", true, "45.0", "correct", "correct", "wrong"));
        assertEquals(2, new HulpFunctions().getAllPlayers(game).get("WinnersList").size());

        // checkIfOpen judges the expiration text against the present: a past expiration means
        // closed, a future one open.
        Games expired = new Games();
        expired.setExpirationDate("01-mrt.-2024 12:00:00");
        assertFalse(new HulpFunctions().checkIfOpen(expired));
        expired.setExpirationDate("31-dec.-2035 20:00:00");
        assertTrue(new HulpFunctions().checkIfOpen(expired));
    }
}
