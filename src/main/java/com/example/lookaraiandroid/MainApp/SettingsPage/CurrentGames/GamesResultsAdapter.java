/*
 * Shows one result row per player of a game, in the order of playerArrayList, since the adapter
 * does no sorting. Each row gets a 1-based rank, the player name, a formatted total time or a
 * fallback string, and a correct-answer count computed by HulpFunctions. A winner icon appears
 * when the player is also in winnersList, and the row of the player whose ID equals userID gets a
 * distinct background. Both lists are stored by reference, so the row count follows whatever
 * playerArrayList holds at bind time.
 */
package com.example.lookaraiandroid.MainApp.SettingsPage.CurrentGames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Objects.Player;
import com.example.lookaraiandroid.R;

import java.util.ArrayList;

public class GamesResultsAdapter extends RecyclerView.Adapter<GamesResultsAdapter.GamesResultsViewHolder> {

    private ArrayList<Player> playerArrayList;
    private ArrayList<Player> winnersList;
    private Context ctx;
    private String userID;
    private HulpFunctions functions = new HulpFunctions();

    public GamesResultsAdapter(ArrayList<Player> playerArrayList, ArrayList<Player> winnersList, String userID ,  Context ctx) {
        this.playerArrayList = playerArrayList;
        this.winnersList = winnersList;
        this.ctx = ctx;
        this.userID = userID;
    }

    @NonNull
    @Override
    public GamesResultsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates one row from the games-results layout with the adapter's own Context; the
        // holder then caches that row's child views.
        View view = LayoutInflater.from(ctx).inflate(R.layout.recyclerview_games_results, null);
        GamesResultsViewHolder holder = new GamesResultsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GamesResultsViewHolder holder, int position) {
        // The rank is the adapter position plus one, so position 0 shows "1" and position 4 shows
        // "5".
        holder.numberTextView.setText(String.valueOf(position + 1));
        holder.playerNameTextView.setText(playerArrayList.get(position).getPlayerName());

        // A null total time shows a fallback string resource; any other value goes through
        // Double.valueOf and then getTimerText for display.
        if (playerArrayList.get(position).getTotalTime() == null)
            holder.totalTimeTextView.setText(ctx.getString(R.string.a142));
        else
            holder.totalTimeTextView.setText(functions.getTimerText(Double.valueOf(playerArrayList.get(position).getTotalTime())));

        holder.totalCorrectAnswer.setText(String.valueOf(functions.getTotalCorrectAnswer(playerArrayList.get(position))));

        // Membership uses Player.equals, so a winner is only marked if winnersList holds an equal
        // Player object; both branches set visibility because recycled rows keep the previous
        // row's state.
        if (winnersList.contains(playerArrayList.get(position)))
            holder.winnerImageView.setVisibility(View.VISIBLE);
        else
            holder.winnerImageView.setVisibility(View.GONE);

        // userID must be non-null here; the background is set on both branches so a recycled
        // highlighted row is reset to white.
        if (userID.equals(playerArrayList.get(position).getPlayerID()))
            holder.backgroundLayout.setBackgroundResource(R.color.whiteGame);
        else
            holder.backgroundLayout.setBackgroundResource(R.color.white);
    }

    @Override
    public int getItemCount() {
        return playerArrayList.size();
    }

    /**
     * Holds the row's views looked up once at creation, so binding a row needs no further
     * findViewById calls.
     */
    public class GamesResultsViewHolder extends RecyclerView.ViewHolder {
        TextView numberTextView, playerNameTextView, totalTimeTextView, totalCorrectAnswer;
        ImageView winnerImageView;
        RelativeLayout backgroundLayout;

        public GamesResultsViewHolder(@NonNull View itemView) {
            super(itemView);

            numberTextView = itemView.findViewById(R.id.RecyclerViewGamesResultNumberTextView);
            playerNameTextView = itemView.findViewById(R.id.RecyclerViewGamesResultPlayerNameTextView);
            totalCorrectAnswer = itemView.findViewById(R.id.RecyclerViewGamesResultTotalCorrectAnswersTextView);
            totalTimeTextView = itemView.findViewById(R.id.RecyclerViewGamesResultTotalTimeTextView);
            winnerImageView = itemView.findViewById(R.id.RecyclerViewGamesResultWinnerImageView);
            backgroundLayout = itemView.findViewById(R.id.RecyclerViewGamesResultBackgroundLayout);
        }
    }
}
