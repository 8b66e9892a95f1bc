/*
 * Shows the signed-in user's current games in a list. onCreate starts the fetch through
 * FirebaseFunctions.getCurrentGames, which later calls back into getGamesStats because the
 * activity implements GetPlayerStatsListener. That callback hides the spinner and builds the
 * adapter. The listener returned by the fetch is kept alongside a reference to the user's Games
 * node, so onDestroy can detach it and clear the adapter.
 */
package com.example.lookaraiandroid.MainApp.SettingsPage.CurrentGames;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lookaraiandroid.FirebaseFunctions.FirebaseFunctions;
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
import java.util.Collections;

public class CurrentGamesActivity extends AppCompatActivity implements GetPlayerStatsListener {

    private Button backButton;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView noGamesTextView;
    /**
     * Points at Users/UserData/<uid>/Games. onDestroy removes gamesListener from it, so getGames
     * must have set both fields before the activity is destroyed.
     */
    private DatabaseReference gamesReference;
    private ValueEventListener gamesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_games);
        wireWidgets();
        setOnclickListeners();
        getGames();
    }

    private void getGames() {
        FirebaseFunctions firebaseFunctions = new FirebaseFunctions();
        gamesReference = FirebaseDatabase.getInstance().getReference("Users").child("UserData")
                .child(FirebaseAuth.getInstance().getUid()).child("Games");
        gamesListener = firebaseFunctions.getCurrentGames(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //stopt de timers van de rijen en het luisteren naar de spellen
        recyclerView.setAdapter(null);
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
        backButton = findViewById(R.id.CurrentGamesActivityBackButton);
        recyclerView = findViewById(R.id.CurrentGamesActivityRecyclerView);
        noGamesTextView = findViewById(R.id.CurrentGamesActivityNoGamesTextView);
        progressBar = findViewById(R.id.CurrentGamesActivityProgressBar);
    }

    @Override
    public void getGamesStats(ArrayList<Player> gamesStats, ArrayList<Product> gamesProducts, ArrayList<Games> games) {
        progressBar.setVisibility(View.INVISIBLE);
        // A null gamesStats puts the a130 text in the empty-state view. A non-null but empty list
        // keeps that view's existing text and still installs an empty adapter.
        if (gamesStats != null) {
            // Reverses the received list in place before it reaches the adapter, so [A, B, C] is
            // displayed as C, B, A.
            Collections.reverse(gamesStats);
            CurrentGamesAdapter currentGamesAdapter = new CurrentGamesAdapter(progressBar, this, gamesStats, gamesProducts, this);
            recyclerView.setAdapter(currentGamesAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            if (gamesStats.size() == 0) {
                noGamesTextView.setVisibility(View.VISIBLE);
            }
        } else {
            noGamesTextView.setVisibility(View.VISIBLE);
            noGamesTextView.setText(getString(R.string.a130));
        }
    }
}
