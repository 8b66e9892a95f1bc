/*
 * Shows one row per Player entry in a RecyclerView of the user's games, each paired with the
 * Product whose ID matches the entry's. Binding picks one of three row layouts: a failed state, a
 * success state with a button to the results screen, or an in-progress state with a live countdown
 * to the game's expiration date. A stored status of Failed or Succes decides the layout directly;
 * any other status goes through checkStatus, which judges from player counts. Each view holder
 * keeps its CountDownTimer in a field. Rebinding, recycling and the success and failed layouts
 * cancel that timer, and when a countdown ends it applies the closed-game rule again and redraws
 * the row.
 */
package com.example.lookaraiandroid.MainApp.SettingsPage.CurrentGames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.MainApp.ProductPage.RealGameActivity;
import com.example.lookaraiandroid.Objects.DisplayPictures;
import com.example.lookaraiandroid.Objects.Games;
import com.example.lookaraiandroid.Objects.Player;
import com.example.lookaraiandroid.Objects.Product;
import com.example.lookaraiandroid.R;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CurrentGamesAdapter extends RecyclerView.Adapter<CurrentGamesAdapter.CurrentGamesViewHolder>  {
    /**
     * Rows to show, indexed by adapter position; each entry's product ID must match an entry in
     * productArrayList.
     */
    private ArrayList<Player> gameStatsArrayList;
    private Context ctx;
    private Activity activity;
    private ProgressBar progressBar;
    /**
     * Lookup table searched linearly by product ID on each bind, each results-button click and
     * each finished countdown, so it must hold the product of every row.
     */
    private ArrayList<Product> productArrayList;


    /**
     * Keeps references to the lists as given, so changes to them reach the screen only after the
     * caller notifies the adapter.
     */
    public CurrentGamesAdapter(ProgressBar progressBar, Activity activity, ArrayList<Player> gameStatsArrayList, ArrayList<Product> productArrayList, Context ctx){
        this.gameStatsArrayList = gameStatsArrayList;
        this.ctx = ctx;
        this.activity = activity;
        this.progressBar = progressBar;
        this.productArrayList = productArrayList;
    }
    @NonNull
    @Override
    public CurrentGamesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.recyclerview_current_game, null);
        return new CurrentGamesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CurrentGamesViewHolder holder, int position) {

        // A recycled holder may still run a countdown from its previous item, so that timer is
        // stopped before it can write into this row.
        if(holder.timer != null){
            holder.timer.cancel();
        }
        Player gameStat = gameStatsArrayList.get(position);

        // Finds the first product whose ID equals the entry's; a match is a precondition, since
        // the lookups below read from product.
        Product product = null;
        for(Product product1 : productArrayList){
            Log.d("Clown", "onBindViewHolder: product = " + product1.getProductName());
            if(product1.getProductID().equals(gameStat.getProductID())){
                product = product1;
                break;
            }
        }
        if(product == null){
            Log.d("Clown", "onBindViewHolder: null  " + "voor  = " + gameStat.getProductName());
        }
        // Takes this entry's game out of the product's games map by the entry's game ID.
        Games games = product.getGames().get(gameStat.getGameID());


        // A stored final status decides the row outright; any other status is judged by
        // checkStatus from player counts.
        if(games.getStatusGame().equals("Failed")){
            setFailed(holder, gameStat);
        }else if (games.getStatusGame().equals("Succes")) {
            Log.d("Benna", "setGame 1: is succes voor  " + product.getProductName());
            setSucces(holder, gameStat);
        }else {

            // 1 draws success, 2 failed, and 3 the in-progress layout with its countdown;
            // checkStatus returns no other value.
            int volgorde = checkStatus(games, product);


            if(volgorde == 1){
                setSucces(holder, gameStat);
            }else if(volgorde == 2){
                setFailed(holder, gameStat);
            }else if(volgorde == 3){
                setGame(gameStat, holder, product, games);
            }


        }

    }

    /**
     * Draws the row for the game's stored status, then starts the countdown to its expiration date
     * whichever branch ran. For an Opened game the layout depends on whether this player has
     * already played. A played entry shows the player's time and the join count. An unplayed entry
     * shows a button whose look and action follow the entry's permission state.
     */
    private void setGame(Player gameStat, CurrentGamesViewHolder holder, Product product, Games games) {
       switch (games.getStatusGame()){
           case "Opened":
               if(gameStat.getPlayed()){
                   if(holder.timer != null){
                       holder.timer.cancel();
                   }
                   holder.productNameTextView.setText(gameStat.getProductName());
                   Glide.with(ctx).load(gameStat.getImageURL()).into(holder.imageView);
                   if(gameStat.getTotalTime() == null){
                       holder.timeTextView.setText(R.string.a142);
                   }else{
                       // Total time is a numeric string read as seconds and rounded by
                       // getTimerText, so 3725.4 shows as 01:02:05.
                       double totalTime = Double.parseDouble(gameStat.getTotalTime());
                       holder.timeTextView.setText(getTimerText(totalTime));
                   }
                   holder.timeTextView.setVisibility(View.VISIBLE);
                   holder.yourTimePoints.setVisibility(View.VISIBLE);
                   holder.yourTimeLabel.setVisibility(View.VISIBLE);

                   // Shows how many players the game holds against the entry's maximum, for
                   // example 7/10.
                   holder.maxPlayersTextView.setText(games.getPlayers().size() + "/" + gameStat.getMaxPlayers());
                   holder.timerLayout.setVisibility(View.VISIBLE);
                   holder.maxPlayersLayout.setVisibility(View.VISIBLE);
                   holder.timeLayout.setVisibility(View.VISIBLE);
                   holder.stateLayout.setVisibility(View.GONE);
                   holder.messageTextView.setVisibility(View.GONE);
                   holder.resultOrPlayButton.setVisibility(View.GONE);
                   // The message row shows only when the entry carries a message, while its text
                   // view stays hidden in this branch.
                   if(gameStat.getMessage() == null){
                       holder.messageLayout.setVisibility(View.GONE);
                   }else {
                       holder.messageLayout.setVisibility(View.VISIBLE);
                   }
               }else{
                   if(holder.timer != null){
                       holder.timer.cancel();
                   }
                   holder.productNameTextView.setText(gameStat.getProductName());
                   Glide.with(ctx).load(gameStat.getImageURL()).into(holder.imageView);
                   holder.maxPlayersTextView.setText(String.valueOf(gameStat.getMaxPlayers()));
                   holder.timerLayout.setVisibility(View.VISIBLE);
                   holder.yourTimePoints.setVisibility(View.GONE);
                   holder.yourTimeLabel.setVisibility(View.GONE);
                   holder.timeLayout.setVisibility(View.VISIBLE);
                   // A missing total time and this literal value both get the a188 text.
                   if(gameStat.getTotalTime() == null || gameStat.getTotalTime().equals("100000000.0")){
                       holder.timeTextView.setText(R.string.a188);
                   }
                   holder.maxPlayersLayout.setVisibility(View.VISIBLE);
                   holder.stateLayout.setVisibility(View.GONE);
                   holder.resultOrPlayButton.setVisibility(View.VISIBLE);
                   holder.messageTextView.setVisibility(View.GONE);
                   // Green is the default here; each permission branch below sets its own
                   // background, text colour and text.
                   holder.resultOrPlayButton.setBackgroundResource(R.drawable.green_round_button);


                   // Every branch sets or clears the click listener, so a recycled button never
                   // keeps a previous row's action; only Granted gets one.
                   if(gameStat.getPermissionGranted() == null){
                       holder.resultOrPlayButton.setBackgroundResource(R.drawable.green_round_button);
                       holder.resultOrPlayButton.setTextColor(ctx.getResources().getColor(R.color.white));
                       holder.resultOrPlayButton.setText(R.string.a141);
                       holder.resultOrPlayButton.setOnClickListener(null);
                   }else if(gameStat.getPermissionGranted().equals("Pending")){
                       // Pending hides the time text. Granted, a played game and a result set it
                       // visible again because a recycled row may still have it hidden.
                       holder.resultOrPlayButton.setBackgroundResource(R.color.totalTransparent);
                       holder.resultOrPlayButton.setTextColor(ctx.getResources().getColor(R.color.black));
                       holder.resultOrPlayButton.setText(R.string.a140);
                       holder.timeTextView.setVisibility(View.GONE);
                       holder.resultOrPlayButton.setOnClickListener(null);

                   }else if(gameStat.getPermissionGranted().equals("Granted")){
                       holder.resultOrPlayButton.setBackgroundResource(R.drawable.green_round_button);
                       holder.resultOrPlayButton.setTextColor(ctx.getResources().getColor(R.color.white));
                       holder.resultOrPlayButton.setText(R.string.a138);
                       holder.timeTextView.setVisibility(View.VISIBLE);
                       // Captures this row's product and game, so the click opens the game that
                       // was bound when the row was drawn.
                       holder.resultOrPlayButton.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               openGame(product, games);
                           }
                       });
                   }else if(gameStat.getPermissionGranted().equals("Denied")){
                       holder.resultOrPlayButton.setBackgroundResource(R.color.totalTransparent);
                       holder.resultOrPlayButton.setTextColor(ctx.getResources().getColor(R.color.red));
                       holder.resultOrPlayButton.setText(R.string.a137);
                       holder.resultOrPlayButton.setOnClickListener(null);
                   }
                   holder.messageLayout.setVisibility(View.GONE);
               }
               break;
           case "Failed":
               setFailed(holder, gameStat);
               break;
           case "Succes":
               Log.d("Benna", "setGame 2: is succes voor  " + product.getProductName());
               setSucces(holder, gameStat);
               break;
       }

        // Runs after every branch of the switch, so each row drawn here gets a fresh countdown
        // stored in its holder.
        setTimer(gameStat, games, holder);
    }

    /**
     * Open game: 1 once the player count reaches the product's maximum, otherwise 3 (also with no
     * players list yet). Closed game with no players list: 2. Closed game: 1 if at least three
     * quarters of the maximum joined or the entrance is free ("0"), otherwise 2.
     */
    private int checkStatus(Games games, Product product) {
        HulpFunctions hulpFunctions = new HulpFunctions();
        // An open game counts as success early only when full: with a maximum of 10, nine players
        // still give 3.
        if(hulpFunctions.checkIfOpen(games)){
            if(games.getPlayers() != null && games.getPlayers().size() >= product.getMaxPlayers()){
                return 1;
            }else{
                return 3;
            }
        }else{
            if(games.getPlayers() == null){
                return 2;
            }
            // At least three quarters of the maximum: 8 of 10, or 3 of 3.
            if(games.getPlayers().size() * 4 >= product.getMaxPlayers() * 3){
                return 1;
            }else{
                if(product.getEntranceFree().equals("0")){
                    return 1;
                }else{
                    return 2;
                }
            }
        }
    }

    /**
     * Hands the game to RealGameActivity through intent extras and then finishes the current
     * activity, so going back from the game does not return to this list. Display pictures travel
     * as a Gson JSON string, which the receiver must parse into the same class. The end date comes
     * from the product's current game, which is looked up separately from the game passed in.
     */
    private void openGame(Product product, Games games){
        DisplayPictures displayPictures = games.getDisplayPictures();
        String displayPicturesStr = new Gson().toJson(displayPictures);
        Intent intent = new Intent(activity, RealGameActivity.class);
        intent.putExtra("displayPictures",  displayPicturesStr);
        intent.putExtra("gameID", games.getGameID());
        intent.putExtra("productID", product.getProductID());
        intent.putExtra("maxPlayers", product.getMaxPlayers());
        intent.putExtra("imageURL", product.getProductImageURL());
        intent.putExtra("productName", product.getProductName());

        Games mainGame = product.getGames().get(product.getCurrentGameID());
        String date = mainGame.getExpirationDate();
        intent.putExtra("endDate", date);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Draws the failed row: it hides the timer, time and player count, shows the state text and a
     * fixed message, and removes the button. The state text follows the entry's failure code "0",
     * "1" or "2"; any other code leaves the text the row already had.
     */
    private void setFailed(CurrentGamesViewHolder holder, Player gameStat) {
        if(holder.timer != null){
            holder.timer.cancel();
        }
        holder.productNameTextView.setText(gameStat.getProductName());
        holder.timerLayout.setVisibility(View.GONE);
        holder.timeLayout.setVisibility(View.GONE);
        Glide.with(ctx).load(gameStat.getImageURL()).into(holder.imageView);
        holder.maxPlayersLayout.setVisibility(View.GONE);
        holder.stateLayout.setVisibility(View.VISIBLE);
        holder.resultOrPlayButton.setVisibility(View.GONE);
        holder.messageLayout.setVisibility(View.VISIBLE);
        holder.messageTextView.setVisibility(View.VISIBLE);
        holder.messageTextView.setText(R.string.a136);
        switch (gameStat.getStatusFailed()){
            case "0":
                holder.stateTextView.setText(R.string.a135);
                break;
            case "1":
                holder.stateTextView.setText(R.string.a134);
                break;
            case "2":
                holder.stateTextView.setText(R.string.a133);
                break;
        }
    }

    /**
     * Draws the success row with the player's time, the entry's maximum player count and a results
     * button, and hides the timer and state rows.
     */
    private void setSucces(CurrentGamesViewHolder holder, Player gameStat) {
        if(holder.timer != null){
            holder.timer.cancel();
        }
        holder.productNameTextView.setText(gameStat.getProductName());
        holder.maxPlayersTextView.setText(String.valueOf(gameStat.getMaxPlayers()));
        if(gameStat.getTotalTime() == null ){
            holder.timeTextView.setText(R.string.a142);
        }else{
            double totalTime = Double.parseDouble(gameStat.getTotalTime());
            holder.timeTextView.setText(getTimerText(totalTime));
        }
        holder.timerLayout.setVisibility(View.GONE);
        holder.timeLayout.setVisibility(View.VISIBLE);
        holder.timeTextView.setVisibility(View.VISIBLE);
        holder.maxPlayersLayout.setVisibility(View.VISIBLE);
        holder.stateLayout.setVisibility(View.GONE);
        Glide.with(ctx).load(gameStat.getImageURL()).into(holder.imageView);
        holder.resultOrPlayButton.setVisibility(View.VISIBLE);
        holder.resultOrPlayButton.setBackgroundResource(R.drawable.purple_round_button);
        holder.resultOrPlayButton.setText(ctx.getString(R.string.a95));
        holder.resultOrPlayButton.setTextColor(ctx.getResources().getColor(R.color.white));
        holder.messageTextView.setVisibility(View.GONE);
        holder.messageLayout.setVisibility(View.GONE);
        holder.resultOrPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product is searched again at click time, in the list as it is then, and sent
                // whole as Gson JSON with the game ID; GameResultsActivity reads both extras back
                // under these keys.
                Product product = null;
                for(Product product1 : productArrayList){
                    if(product1.getProductID().equals(gameStat.getProductID())){
                        product = product1;
                        break;
                    }
                }
                String productStr =  new Gson().toJson(product);
                Intent intent = new Intent(activity, GameResultsActivity.class);
                intent.putExtra("product", productStr);
                intent.putExtra("gameID", gameStat.getGameID());
                ctx.startActivity(intent);
            }
        });
    }

    /**
     * Parses the game's expiration date and starts a one-second CountDownTimer for the span from
     * now. The timer is stored in the holder so that later binds and recycling can cancel it. The
     * pattern expects day, abbreviated month name, year and 24-hour time, with month names read in
     * Dutch. If parsing fails, the exception is only printed, no timer starts and the timer text
     * keeps its old value.
     */
    private void setTimer(Player gameStat, Games games, CurrentGamesViewHolder holder){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.forLanguageTag("NL"));

        Date date = null;
        try {
            date = dateFormat.parse(games.getExpirationDate());
            Date now = new Date();
            // A date already past gives zero or a negative span, and CountDownTimer then calls
            // onFinish at once without ticking, so the row is decided immediately.
            long until = date.getTime() - now.getTime();
            Log.d("Test", "setGame: volgorde = 2");

            holder.timer =    new CountDownTimer(until, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Formats days, hours, minutes and seconds after a leading space from the
                    // empty first argument. For 90,061,000 ms: 25 hours, 25/24 = 1 day, 25 - 24 =
                    // 1 hour, then 1 minute and 1 second, giving " 01:01:01:01".
                    String diff = String.format(
                            "%s %02d:%02d:%02d:%02d","",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished) / TimeUnit.DAYS.toHours(1),
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                    );
                    holder.timerTextView.setText(diff);
                }

                @Override
                public void onFinish() {
                    Log.d("Test", "setGame: volgorde = 3");
                    // Unlike the other lookups this loop has no break, so with duplicate product
                    // IDs the last match is used.
                    Product product = null;
                    for(Product product1 : productArrayList){
                        if(product1.getProductID().equals(gameStat.getProductID())){
                            product = product1;
                        }
                    }
                    // Same closed-game rule as checkStatus: three quarters of the maximum or free
                    // entrance means success. The new state is set only on this in-memory Player
                    // before the row is redrawn.
                    Games closedGame = product.getGames().get(gameStat.getGameID());
                    if(closedGame.getPlayers() != null && closedGame.getPlayers().size() * 4 >= product.getMaxPlayers() * 3){
                        gameStat.setGameState("Succes");
                        Log.d("Benna", "setGame 3: is succes voor  " + product.getProductName());
                        setSucces(holder, gameStat);
                    }else{
                        if(product.getEntranceFree().equals("0")){
                            gameStat.setGameState("Succes");
                            Log.d("Benna", "setGame 4: is succes voor  " + product.getProductName());
                            setSucces(holder, gameStat);
                        }else{
                            gameStat.setGameState("Failed");
                            Log.d("Benna", "setGame 5: is failed voor  " + product.getProductName());
                            setFailed(holder, gameStat);
                        }
                    }
                }
            }.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns a time in seconds into HH:MM:SS after rounding to the nearest second. Whole days are
     * dropped by the modulo 86400, so 90000 seconds shows as 01:00:00.
     */
    private String getTimerText(double totalTime) {
        String returnText;
        int rounded = (int) Math.round(totalTime);

        int seconds = ((rounded % 86400) % 3600) % 60;
        int minutes = ((rounded % 86400) % 3600) / 60;
        int hours = (rounded % 86400) / 3600;

        returnText = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);


        return returnText;
    }

    /**
     * Stops the countdown of a row leaving the screen, so its callbacks do not keep writing into a
     * holder that will be bound to another item.
     */
    @Override
    public void onViewRecycled(@NonNull CurrentGamesViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder.timer != null){
            holder.timer.cancel();
        }
    }

    @Override
    public int getItemCount() {
        return gameStatsArrayList.size();
    }

    /**
     * Holds the row's views, looked up once per holder, and the countdown driving the row's timer
     * text; the adapter reads and replaces timer directly.
     */
    public class CurrentGamesViewHolder extends RecyclerView.ViewHolder {


        private CircleImageView imageView;
        private TextView productNameTextView, timerTextView, maxPlayersTextView,
                timeTextView, messageTextView, stateTextView, yourTimeLabel, yourTimePoints;
        private Button resultOrPlayButton;
        private LinearLayout timerLayout, maxPlayersLayout, timeLayout, messageLayout, stateLayout;
        /**
         * Null until the first countdown starts, then keeps the last timer whether cancelled or
         * not, which is why every caller checks for null before cancelling.
         */
        private CountDownTimer timer;
        public CurrentGamesViewHolder(@NonNull View itemView) {
            super(itemView);


            imageView = itemView.findViewById(R.id.RecyclerViewCurrentGameProductImageView);
            productNameTextView = itemView.findViewById(R.id.RecyclerViewCurrentGameProductNameTextView);
            timerTextView = itemView.findViewById(R.id.RecyclerViewCurrentGameTimerTextView);
            maxPlayersTextView = itemView.findViewById(R.id.RecyclerViewCurrentGameMaxPlayersTextView);
            timeTextView = itemView.findViewById(R.id.RecyclerViewCurrentGameTimeTextView);
            messageTextView = itemView.findViewById(R.id.RecyclerViewCurrentGameMessageTextView);
            stateTextView = itemView.findViewById(R.id.RecyclerViewCurrentGameStateTextView);
            resultOrPlayButton = itemView.findViewById(R.id.RecyclerViewCurrentGameResultOrPlayButton);
            timerLayout = itemView.findViewById(R.id.RecyclerViewCurrentGameTimerLinLayout);
            maxPlayersLayout = itemView.findViewById(R.id.RecyclerViewCurrentGameMaxPlayersLinLayout);
            timeLayout = itemView.findViewById(R.id.RecyclerViewCurrentGameTimeLinLayout);
            messageLayout = itemView.findViewById(R.id.RecyclerViewCurrentGameMessageLinLayout);
            stateLayout = itemView.findViewById(R.id.RecyclerViewCurrentGameStateLinLayout);
            yourTimeLabel = itemView.findViewById(R.id.RecyclerViewCurrentGameTimeTextLabelView);
            yourTimePoints = itemView.findViewById(R.id.RecyclerViewCurrentGameTimeTextPointsView);

        }
    }
}
