/*
 * Lists the prizes the signed-in user has won. onCreate looks up the views and asks
 * FirebaseFunctions to load the user's games. The result comes back through getGamesStats, which
 * either shows a no-prizes or error message, or stores the products and games and calls
 * setWonPrizes. That method filters the games down to the ones this user alone won and hands them
 * to WonPrizesAdapter. The listener returned by the load is kept so onDestroy can detach it from
 * the user's Games reference.
 */
package com.example.lookaraiandroid.MainApp.SettingsPage.WonPrizes;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lookaraiandroid.FirebaseFunctions.FirebaseFunctions;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Interfaces.GetPlayerStatsListener;
import com.example.lookaraiandroid.Objects.Games;
import com.example.lookaraiandroid.Objects.Player;
import com.example.lookaraiandroid.Objects.Product;
import com.example.lookaraiandroid.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WonPrizesActivity extends AppCompatActivity implements GetPlayerStatsListener {


    private Button backButton;

    private RecyclerView recyclerView;

    private ProgressBar progressBar;

    private TextView noPrizesTextView;
    /**
     * The reference and listener are kept only so onDestroy can detach the listener; getPrizes
     * sets both of them.
     */
    private DatabaseReference gamesReference;
    private ValueEventListener gamesListener;

    private ArrayList<Product> productArrayList;
    private ArrayList<Games> gamesArrayList;

    /**
     * setWonPrizes fills this list, and the adapter uses the same list as its rows.
     */
    private ArrayList<Games> gamesWonArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_won_prizes);
        wireWidgets();
        setOnclickListeners();
        getPrizes();
    }

    // A game counts as won when it has ended (closed free game or successful game)
    // and the current user is its only winner with a result
    private void setWonPrizes() {
        HulpFunctions hulpFunctions = new HulpFunctions();
        // getCurrentUser() is dereferenced directly, so this only works while a user is signed in.
        String userUID = FirebaseAuth.getInstance().getCurrentUser().getUid();

        for (Games games : gamesArrayList) {

            Boolean isWon = false;
            Product product = null;
            // Finds the product whose games map has this game's ID as a key; the first match wins
            // and the search stops.
            for (Product productSearch : productArrayList) {

                if (productSearch.getGames().get(games.getGameID()) != null) {
                    product = productSearch;
                    break;
                }
            }
            // For example, a game with status "Succes" qualifies even if its product's entrance
            // value is not "0". An open game with entrance "0" qualifies only through its status.
            if (product.getEntranceFree().equals("0") && !hulpFunctions.checkIfOpen(games)) {
                isWon = true;
            }

            if (games.getStatusGame().equals("Succes")) {
                isWon = true;
            }

            if (isWon) {
                HashMap<String, ArrayList<Player>> allPlayers = hulpFunctions.getAllPlayers(games);

                ArrayList<Player> winnersList = allPlayers.get("WinnersList");
                // For example, winners [user, other] fails the size check, and [user] with null
                // results fails the last check.
                if (winnersList.size() == 1 && winnersList.get(0).getPlayerID().equals(userUID) && winnersList.get(0).getResults() != null) {
                    gamesWonArrayList.add(games);
                }
            }
        }

        // The message is shown, but the adapter is still attached with the empty list, so the list
        // simply shows no rows.
        if (gamesWonArrayList.size() == 0) {
            noPrizesTextView.setVisibility(View.VISIBLE);
            noPrizesTextView.setText(R.string.a187);
        }

        WonPrizesAdapter wonPrizesAdapter = new WonPrizesAdapter(WonPrizesActivity.this, productArrayList,
                gamesWonArrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(WonPrizesActivity.this));
        recyclerView.setAdapter(wonPrizesAdapter);

    }

    private void getPrizes() {
        // Points at Users/UserData/<uid>/Games for the signed-in user; getUid() is used without a
        // null check, so this also needs a signed-in user.
        gamesReference = FirebaseDatabase.getInstance().getReference("Users").child("UserData")
                .child(FirebaseAuth.getInstance().getUid()).child("Games");
        gamesListener = new FirebaseFunctions().getCurrentGames(WonPrizesActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the kept listener from the user's Games reference as the screen is destroyed.
        gamesReference.removeEventListener(gamesListener);
    }

    private void setOnclickListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void wireWidgets() {
        backButton = findViewById(R.id.WonPrizesActivityBackButton);
        recyclerView = findViewById(R.id.WonPrizesActivityRecyclerView);
        progressBar = findViewById(R.id.WonPrizesActivityProgressBar);
        noPrizesTextView = findViewById(R.id.WonPrizesActivityNoPrizesTextView);
    }

    @Override
    public void getGamesStats(ArrayList<Player> playersList, ArrayList<Product> productArrayList,
                              ArrayList<Games> gamesArrayList) {
        // Loading is over in every branch, so the spinner is hidden first.
        progressBar.setVisibility(View.INVISIBLE);
        // A null players list is treated as a failed load and shows an error text. An empty list
        // means no prizes at all, and setWonPrizes is skipped.
        if (playersList != null) {
            Log.d("WonPrizesLog", "getGamesStats: playerList = " + playersList.size());
            if (playersList.size() == 0) {
                Log.d("WonPrizesLog", "getGamesStats: no prizes word getoond ");
                noPrizesTextView.setVisibility(View.VISIBLE);
                noPrizesTextView.setText(R.string.a187);
            } else {
                this.gamesArrayList = gamesArrayList;
                this.productArrayList = productArrayList;
                setWonPrizes();
            }
        } else {
            noPrizesTextView.setVisibility(View.VISIBLE);
            noPrizesTextView.setText(getString(R.string.a130));
        }


    }
}
