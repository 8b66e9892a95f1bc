/*
 * Shows the results of one game, reading a product as Gson JSON and a game ID from the launching
 * intent, naming the winner and listing all players through GamesResultsAdapter. onCreate must
 * look up the views before setInfo fills them, and the back button only closes the screen.
 */
package com.example.lookaraiandroid.MainApp.SettingsPage.CurrentGames;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Objects.Games;
import com.example.lookaraiandroid.Objects.Player;
import com.example.lookaraiandroid.Objects.Product;
import com.example.lookaraiandroid.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class GameResultsActivity extends AppCompatActivity {
    private TextView productNameTextView, winnerNameTextView;
    private RecyclerView recyclerView;
    private Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_results);

        wireWidgets();
        setInfo();
        setOnclickListeners();
    }

    private void setInfo() {
        String productStr, gameID;
        Product product;
        Games games;
        HulpFunctions hulpFunctions = new HulpFunctions();
        // Both extras are required; CurrentGamesAdapter sends them under these keys, and the game
        // ID must exist in the product's games map.
        productStr = getIntent().getStringExtra("product");
        gameID = getIntent().getStringExtra("gameID");
        product = new Gson().fromJson(productStr, Product.class);
        games = product.getGames().get(gameID);
        productNameTextView.setText(product.getProductName());

        HashMap<String, ArrayList<Player>> allPlayers = hulpFunctions.getAllPlayers(games);
        ArrayList<Player> bestList = allPlayers.get("WinnersList");
        ArrayList<Player> allPlayersList = allPlayers.get("AllPlayersList");

        // More than one winner shows the a143 text instead of a name. Otherwise the first player
        // of the full list is named only if that player has results, which needs a non-empty list.
        if(bestList.size() > 1){
            winnerNameTextView.setText(R.string.a143);
        }else {
            if(allPlayersList.get(0).getResults() != null){
                winnerNameTextView.setText(allPlayersList.get(0).getPlayerName());
            }else{
                winnerNameTextView.setText("Geen Winnaar");
            }
        }

        // Passes the signed-in user's Firebase ID to the adapter, so this screen expects a
        // logged-in user.
        GamesResultsAdapter adapter = new GamesResultsAdapter(allPlayersList, bestList, FirebaseAuth.getInstance().getCurrentUser().getUid(),this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void setOnclickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void wireWidgets() {
        productNameTextView = findViewById(R.id.GamesResultProductNameTextView);
        recyclerView = findViewById(R.id.GamesResultRecyclerView);
        backButton = findViewById(R.id.GamesResultBackButton);
        winnerNameTextView = findViewById(R.id.GamesResultWinnerNameTextView);
    }
}
