/*
 * Shared helpers used by several screens: sign-up validation, message dialogs, saving and updating
 * the local Realm copy of the user, enabling and disabling the login and sign-up forms, and game
 * logic such as matching games to products, ranking players and checking expiry. The class holds
 * no fields, so each method works only on its arguments, the default Realm and Firebase's current
 * user. Ranking builds on getTotalCorrectAnswer, and getGamesWithProduct builds placeholder
 * players from the Realm user that setRealUser stored. Methods that edit the Realm user open a
 * write transaction before calling getRealmUser, so the setters on the returned object run inside
 * that transaction.
 */
package com.example.lookaraiandroid.HulpFunctions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lookaraiandroid.Objects.Games;
import com.example.lookaraiandroid.Objects.GamesAndPlayer;
import com.example.lookaraiandroid.Objects.PaymentDocument;
import com.example.lookaraiandroid.Objects.Player;
import com.example.lookaraiandroid.Objects.PracticePictures;
import com.example.lookaraiandroid.Objects.Product;
import com.example.lookaraiandroid.Objects.RealmUser;
import com.example.lookaraiandroid.R;
import com.google.firebase.auth.FirebaseAuth;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

//here are some functions which i might use in multiple activities
public class HulpFunctions {

    //this function check of everything is entered correctly when creating an account
    public Boolean CheckInputs(String firstName, String lastName, String dateOfBirth, int accountType,
                               String email, String phone, String password, String repeatPassword,
                               String country, String placeOfResidence, String postalCode, String streetName,
                               String houseNumber, Boolean checkbox, Activity activity){
        //if one of the input fields is empty a message is shown
        if(checkIfTextIsEmpty(firstName) || checkIfTextIsEmpty(lastName)
                || checkIfTextIsEmpty(email) || checkIfTextIsEmpty(phone)
                || checkIfTextIsEmpty(password) || checkIfTextIsEmpty(repeatPassword)
                || checkIfTextIsEmpty(country) || checkIfTextIsEmpty(placeOfResidence)
                || checkIfTextIsEmpty(postalCode) || checkIfTextIsEmpty(streetName)
                || checkIfTextIsEmpty(houseNumber)){
            // The checks run in a fixed order and only the first failure is shown, so a form with
            // both an empty field and a bad email reports only the empty field. Date of birth is
            // not in this list; an empty or malformed date is caught by the age check below
            // instead.
            displayMessage(activity.getString(R.string.a19),activity.getString(R.string.a20),activity);
            return false;
        }else if(!checkIfAgeIsCorrect(dateOfBirth)){ //if age is set incorrectly then return false
            displayMessage(activity.getString(R.string.a19),activity.getString(R.string.a25),activity);
            return false;
        }else if(!checkbox){
            displayMessage(activity.getString(R.string.a19),activity.getString(R.string.a175),activity);
            return false;
        } else if(accountType == 0){
            displayMessage(activity.getString(R.string.a19),activity.getString(R.string.a40),activity);
            return false;
        }else if(!checkIfEmailIsCorrect(email)){
        //if email is set incorrectly then return false
        displayMessage(activity.getString(R.string.a19),activity.getString(R.string.a24),activity);
        return false;
        } else if(!checkOnlyNumbers(phone) || !(phone.length() > 9)){
            //if phone is set incorrectly then return false
            displayMessage(activity.getString(R.string.a19),activity.getString(R.string.a23),activity);
            return false;
        }else if(!password.equals(repeatPassword)){
            //if password is set incorrectly then return false
            displayMessage(activity.getString(R.string.a19),activity.getString(R.string.a22),activity);
            return false;
        }else if(!(password.length() > 5)){
            //if password is set incorrectly then return false
            displayMessage(activity.getString(R.string.a19),activity.getString(R.string.a21),activity);
            return false;
        }

        // Reached only when every check above passed, without showing any dialog.
        return true;
    }

    //checks if the field is empty or not
    public Boolean checkIfTextIsEmpty(String text){
        // A string of only spaces is not empty here, so "   " passes.
        if(text == null || text.equals("")){
            return true;
        }
        return false;
    }

    //checks if age is set correctly.
    public Boolean checkIfAgeIsCorrect(String dateOfBirth){
        try {
            //the date of birth may not lie in the future
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing. parse also ignores trailing text after a valid
            // date.
            Date date = format.parse(dateOfBirth);
            Date now = new Date();

            // Only future dates are rejected; there is no minimum age, so today's date is
            // accepted.
            if (date!= null && date.after(now)) {
                return false;
            }

            return true;//if it gets here the shit is correct
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A date that cannot be parsed, such as an empty one, is rejected too.
        return false;
    }

    //check if email is set correctly.
    public Boolean checkIfEmailIsCorrect(String email){
        Pattern pattern = Pattern.compile("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$");
        // matches() needs the whole string to fit the pattern, not just a part of it.
        return pattern.matcher(email).matches();
    }

    //check if phone is set correctly.
    public Boolean checkOnlyNumbers(String phone){
        // Lowercasing does not change digits, so it has no effect on the result.
        char[] correctNumbers = phone.toLowerCase().toCharArray();

        // An empty string has no characters to reject and returns true; callers that need a value
        // must check for emptiness first, as CheckInputs does.
        for (char correctNumber : correctNumbers) {
            if (correctNumber < '0' || correctNumber > '9') {
                return false;
            }
        }

        return true;
    }

    //creates a dialog to show an message to user
    public void displayMessage(String title, String message, Context context){
        //creates the alertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //sets title and message
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.a26), new DialogInterface.OnClickListener() {
                    // The button has no action of its own; pressing it only closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        //this button shouldn't do anything
                    }
                });

        builder.create();
        builder.show();
    }

    //sets all the info of the current user
    public void setRealUser(String userID, String name, String lastname, String dateOfBirth, String email,
                            String number, String country, String placeOfResidence, String postalCode,
                            String streetName, String houseNumber, String instagramName, String facebookName,
                            PracticePictures practicePictures, Activity activity){
        // setRealUser always creates a new RealmUser object rather than looking up an existing
        // one, so calling it twice for the same user stores two objects.
        final Realm REALM = Realm.getDefaultInstance();

        REALM.beginTransaction();
        //using our model to store our user
        RealmUser realmUser = REALM.createObject(RealmUser.class);
        //settings its details
        realmUser.setUser(userID, name, lastname, dateOfBirth, email, number, country, placeOfResidence, postalCode, streetName + " " + houseNumber);
        realmUser.setInstagramName(instagramName);
        realmUser.setFacebookName(facebookName);
        realmUser.setPracticeProgress(practicePictures.getProgress());
        realmUser.setTotalPics(practicePictures.getTotalPictures());
        // Total time starts at zero for a new user; the practice progress and picture count are
        // copied from the given PracticePictures.
        realmUser.setTotalTime(0.0);
        REALM.commitTransaction();
        REALM.close();
    }

    /**
     * Only the two social names change; every other stored field is kept. Like the other update
     * methods, it expects getRealmUser to find the user, since a null result would fail on the
     * first setter.
     */
    public void setSocialsRealUser(String userID, String fbName, String instaName, Context context) {
        final Realm REALM = Realm.getDefaultInstance();

        REALM.beginTransaction();

        // The lookup runs after beginTransaction so the managed object's setters run inside this
        // write transaction.
        RealmUser realmUser = getRealmUser(userID, context);
        realmUser.setInstagramName(instaName);
        realmUser.setFacebookName(fbName);

        REALM.commitTransaction();
        REALM.close();
    }

    /**
     * The name, last name and date of birth are not touched here; only contact, address and social
     * fields are overwritten. The address arrives already joined as a single street and number
     * string.
     */
    public void updateRealUser(String userID, String email, String number, String country,
                               String postalCode, String placeOfResidence, String streetname_number,
                               String instagramName, String facebookName, Context context){
        final Realm REALM = Realm.getDefaultInstance();

        REALM.beginTransaction();
        //using our model to store our user

        RealmUser realmUser = getRealmUser(userID, context);
        realmUser.setInstagramName(instagramName);
        realmUser.setFacebookName(facebookName);

        realmUser.setEmail(email);
        realmUser.setCountry(country);
        realmUser.setStreetname_number(streetname_number);
        realmUser.setPostalCode(postalCode);
        realmUser.setNumber(number);
        realmUser.setPlaceOfResidence(placeOfResidence);
        REALM.commitTransaction();
        REALM.close();
    }

    /**
     * Only the total picture count is replaced; the value is stored as given, not added to the old
     * count.
     */
    public void updateRealUserTotalPics(String userID, int totalPics, Context context) {
        final Realm REALM = Realm.getDefaultInstance();

        REALM.beginTransaction();
        //using our model to store our user

        RealmUser realmUser = getRealmUser(userID, context);

        realmUser.setTotalPics(totalPics);
        REALM.commitTransaction();
        REALM.close();
    }

    //finds user based on its UserID
    public RealmUser getRealmUser(String userID, Context context){
        try {
            // Realm.init runs before each query so the lookup works even if nothing else has
            // initialised Realm for this context.
            Realm.init(context);
            RealmQuery<RealmUser> REALM_QUERY = Realm.getDefaultInstance().where(RealmUser.class);

            // Both conditions compare the same field with the same value, so the query matches
            // exactly the rows whose userID equals the argument.
            REALM_QUERY.equalTo("userID", userID);
            REALM_QUERY.or().equalTo("userID", userID);
            return REALM_QUERY.findFirst();
        }catch (Exception e){
            Log.d("benn", "getRealmUser: ex = " + e.getLocalizedMessage());
        }
        return null;
    }

    //freezes the login page
    public void freezeLoginPage(EditText emailET, EditText passwordET, Button loginButton, TextView createAccountText, ProgressBar progressBar){
        // The spinner is shown and every input is disabled while a login runs, so the user cannot
        // edit or submit twice; unFreezeLoginPage undoes exactly these steps.
        progressBar.setVisibility(View.VISIBLE);

        //disables buttons
        passwordET.setEnabled(false);
        loginButton.setEnabled(false);
        createAccountText.setEnabled(false);
        emailET.setEnabled(false);
    }

    //unFreezes the login page
    public void unFreezeLoginPage(EditText emailET, EditText passwordET, Button loginButton, TextView createAccountText, ProgressBar progressBar){
        // GONE rather than INVISIBLE, so the spinner also gives up its layout space.
        progressBar.setVisibility(View.GONE);

        //enables buttons
        passwordET.setEnabled(true);
        loginButton.setEnabled(true);
        createAccountText.setEnabled(true);
        emailET.setEnabled(true);
    }

    //freezes the page
    public void freezeCreateAccountPage(EditText firstNameET, EditText lastNameET, EditText emailET, EditText phoneET,
                                        EditText passwordET, EditText repeatPasswordET, EditText countryET, EditText placeOfResidenceET,
                                        EditText postalCodeET, EditText streetNameET, EditText houseNumberET, Button cancelButton,
                                        Button createAccountButton, ProgressBar progressBar){
        // Same pattern as the login page, applied to all eleven sign-up fields and both buttons;
        // unFreezeCreateAccountPage re-enables the same set.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.animate();

        //disables all the stuff
        firstNameET.setEnabled(false);
        lastNameET.setEnabled(false);
        emailET.setEnabled(false);
        phoneET.setEnabled(false);
        passwordET.setEnabled(false);
        repeatPasswordET.setEnabled(false);
        countryET.setEnabled(false);
        placeOfResidenceET.setEnabled(false);
        postalCodeET.setEnabled(false);
        streetNameET.setEnabled(false);
        houseNumberET.setEnabled(false);
        cancelButton.setEnabled(false);
        createAccountButton.setEnabled(false);
    }

    //unfreezes the page
    public void unFreezeCreateAccountPage(EditText firstNameET, EditText lastNameET, EditText emailET, EditText phoneET,
                                        EditText passwordET, EditText repeatPasswordET, EditText countryET, EditText placeOfResidenceET,
                                        EditText postalCodeET, EditText streetNameET, EditText houseNumberET, Button cancelButton,
                                        Button createAccountButton, ProgressBar progressBar){
        // Mirrors freezeCreateAccountPage step by step, so a field added to one method must also
        // be added to the other.
        progressBar.setVisibility(View.GONE);

        //enables all the stuff
        firstNameET.setEnabled(true);
        lastNameET.setEnabled(true);
        emailET.setEnabled(true);
        phoneET.setEnabled(true);
        passwordET.setEnabled(true);
        repeatPasswordET.setEnabled(true);
        countryET.setEnabled(true);
        placeOfResidenceET.setEnabled(true);
        postalCodeET.setEnabled(true);
        streetNameET.setEnabled(true);
        houseNumberET.setEnabled(true);
        cancelButton.setEnabled(true);
        createAccountButton.setEnabled(true);
    }

    /**
     * Returns three different random integers from 0 to max inclusive, in the order they were
     * drawn. max must be at least 2, because the loop keeps drawing until it finds a value not yet
     * in the list and the range must hold three distinct values.
     */
    public ArrayList<Integer> getRandomNumbersTill(int max){
        ArrayList<Integer> correctNumbers = new ArrayList<>();
        for(int i = 0; i < 3; i ++){
            Boolean foundCorrect = true;
            while (foundCorrect){
                Random rand = new Random();
                int randomNum = rand.nextInt((max) + 1); //+1 so max itself can also be picked
                // Drawing again on a duplicate keeps the three values distinct; with max = 2 the
                // result is always some order of 0, 1 and 2.
                if(!correctNumbers.contains(randomNum)){
                    foundCorrect = false;
                    correctNumbers.add(randomNum);
                }
            }
        }
        return correctNumbers;
    }

    public String getTimerText(Double time) {
        // The time is in seconds and is rounded to the nearest whole second first, so 59.6 becomes
        // 60 and shows as "00:01:00".
        int intTime = (int) Math.round(time);

        // Taking the time modulo 86400 drops whole days, so hours never exceed 23: 3725 gives 1 h
        // 2 min 5 s and "01:02:05", while 90000 shows as "01:00:00".
        int sec  = ( intTime % 86400 ) % 3600 % 60;
        int min  = ( intTime % 86400 ) % 3600 / 60;
        int hour = ( intTime % 86400 ) / 3600;

        //sets the text with an 0 with it = 01:01:01
        @SuppressLint("DefaultLocale") String hourString = String.format("%02d", hour);
        @SuppressLint("DefaultLocale") String minString = String.format("%02d", min);
        @SuppressLint("DefaultLocale") String secString = String.format("%02d", sec);

        Log.d("Benna", "setInfo:  seconds = " + sec);
        Log.d("Benna", "setInfo:  minutes = " + min);
        Log.d("Benna", "setInfo:  hours = " + hour);

        //sets the text
        return hourString + ":" + minString + ":" + secString;
    }

    /**
     * Searches products in list order and, inside each, every game in its map, returning the first
     * product that holds a game with this ID, or null if none does.
     */
    public Product getCorrectProduct(String gameID, ArrayList<Product> productsList) {
        for (Product product : productsList) {
            for (String key : product.getGames().keySet())
            {
                Games oppGame = product.getGames().get(key);

                if(oppGame.getGameID().equals(gameID)){
                    return product;
                }
            }
        }

        return null;
    }

    /**
     * True when the product ID appears on any of the user's players or any payment document.
     * Players are checked first, so the payment loop only runs when no player matched.
     */
    public Boolean idContainsList(ArrayList<Player> playerList, String productID, ArrayList<PaymentDocument> paymentDocuments) {
        for (Player player: playerList) {
            if(player.getProductID().equals(productID)){
                return true;
            }
        }

        for (PaymentDocument paymentDocument: paymentDocuments) {
            Log.d("Benna", "okeee productId is: " + paymentDocument.getProductID());
            if(paymentDocument.getProductID().equals(productID)){
                return true;
            }
        }

        return false;
    }

    public int getTotalCorrectAnswer(Player player){
        // A player without results counts as zero correct answers.
        if(player.getResults() == null){
            return 0;
        }

        String question1 = player.getResults().getResult1();
        String question2 = player.getResults().getResult2();
        String question3 = player.getResults().getResult3();

        int counter = 0;
        // Only the exact lowercase string "correct" counts, so results "correct", "wrong",
        // "correct" give 2 and "Correct" gives 0.
        if(question1.equals("correct")){
            counter++;
        }
        if(question2.equals("correct")){
            counter++;
        }
        if(question3.equals("correct")){
            counter++;
        }
        return counter;
    }

    /**
     * Maps a six-digit hex colour string, without '#', to a drawable resource ID. The match is
     * exact and case-sensitive, so "ff2600" falls to the default.
     */
    public int getColor(String color){
        int returningColor;
        switch (color){
            case "0433FF":
                returningColor = R.drawable.game_color_dark_blue;
                break;
            case "14AFFF":
                returningColor = R.drawable.game_color_light_blue;
                break;
            case "942192":
                returningColor = R.drawable.game_color_dark_purple;
                break;
            case "FF40FF":
                returningColor = R.drawable.game_color_light_purple;
                break;
            case "005401":
                returningColor = R.drawable.game_color_dark_green;
                break;
            case "00F900":
                returningColor = R.drawable.game_color_light_green;
                break;
            case "B51700":
                returningColor = R.drawable.game_color_dark_red;
                break;
            case "FF2600":
                returningColor = R.drawable.game_color_light_red;
                break;
            case "FF5BA1":
                returningColor = R.drawable.game_color_pink;
                break;
            case "FFFB00":
                returningColor = R.drawable.game_color_yellow;
                break;
            case "FEAE00":
                returningColor = R.drawable.game_color_orange;
                break;
            case "000000":
                returningColor = R.drawable.game_color_black;
                break;
            case "9E9E9E":
                returningColor = R.drawable.game_color_grey;
                break;
            case "FFFFFF":
                returningColor = R.drawable.game_color_white;
                break;
            case "AA7942":
                returningColor = R.drawable.game_color_brown;
                break;
            default:
                // Zero marks an unknown colour, since no drawable has ID 0; callers must check for
                // it before using the result.
                returningColor = 0;
                break;
        }

        return returningColor;
    }

    //function which returns all the numbers between two numbers
    public ArrayList<Integer> getNumbersBetween(int min, int max) {
        ArrayList<Integer> returningList = new ArrayList<>();
        // Both ends are included, so (3, 6) gives [3, 4, 5, 6]; if min is greater than max the
        // list is empty.
        for(int i = min; i <= max; ++i){
            returningList.add(i);
        }

        return returningList;
    }

    /**
     * Builds two parallel lists, where the player at index i belongs to the game at index i,
     * because each pass always adds a player and its game together. The first pass uses the given
     * players of this product; the second adds games the user has paid for but has no player in
     * yet.
     */
    public GamesAndPlayer getGamesWithProduct(Product product, ArrayList<Player> players, ArrayList<PaymentDocument> paymentDocuments, Context context) {
        ArrayList<Player> newPlayers = new ArrayList<>();
        ArrayList<Games> newGames = new ArrayList<>();
        for (Player player : players) {
            if(player.getProductID().equals(product.getProductID())){
                Log.d("Benna", "getGamesWithProduct: okkee product = " + product.getProductName());
                // The product's games map is keyed by game ID, so the player's gameID picks its
                // game.
                Games oppGame = product.getGames().get(player.getGameID());

                //first checks if the player isn't removed from the list
                if(oppGame.getPlayers() != null && oppGame.getPlayers().get(player.getPlayerID()) != null){
                    Player newPlayer = oppGame.getPlayers().get(player.getPlayerID());
                    newPlayers.add(newPlayer);
                    Log.d("Benna", "getGamesWithProduct: okkee add player en status = " + newPlayer.getGameState());

                    newGames.add(oppGame);
                    Log.d("Benna", "getGamesWithProduct: okkee add Game en status = " + player.getGameState());
                }else{
                    Log.d("Benna", "getGamesWithProduct: okkee null = " + oppGame.getGameID());
                }
            }
        }

        for (PaymentDocument paymentDocument : paymentDocuments){
            Games game = product.getGames().get(paymentDocument.getGameID());

            if(game != null){
                boolean alreadyAdded = false;

                // A game already added through a real player is not added again, so a paid game
                // appears only once in the result.
                for (Games games: newGames) {
                    if(games.getGameID().equals(game.getGameID())){
                        alreadyAdded = true;
                    }
                }

                if(!alreadyAdded){
                    HulpFunctions hulpFunctions = new HulpFunctions();
                    // The placeholder player is built from the locally stored user matching
                    // Firebase's current user ID, so that user must already be saved in Realm.
                    RealmUser user = hulpFunctions.getRealmUser(FirebaseAuth.getInstance().getUid(), context);

                    // The placeholder gets access state "Granted" and the product's max players,
                    // image and name, plus the game's expiration date and status.
                    Player newPlayer = new Player(user.getUserID(), user.getName(), user.getLastName(), false, "",
                            product.getMaxPlayers(), game.getExpirationDate(), product.getProductImageURL(), game.getStatusGame(), product.getProductName(), "Granted", "0", "");

                    newPlayer.setProductID(product.getProductID());
                    newPlayer.setGameID(game.getGameID());
                    // This large time is the same value getAllPlayers uses for a missing time, so
                    // a placeholder sorts behind every player with a real time.
                    newPlayer.setTotalTime("100000000.0");

                    newPlayers.add(newPlayer);

                    newGames.add(game);
                }
            }
        }

        return new GamesAndPlayer(newPlayers, newGames);
    }

    /**
     * Ranks the game's players: first by correct answers (3 down to 0), then by total time
     * ascending within each group. The result map holds the full ranking under "AllPlayersList"
     * and the fastest players of the best non-empty group under "WinnersList". The game must have
     * at least one player, since the winner step reads the first ranked entry.
     */
    public HashMap<String, ArrayList<Player>> getAllPlayers(Games game){
        HashMap<String, ArrayList<Player>> allPlayers = new HashMap<>();
        ArrayList<Player> allPlayersList = new ArrayList<>();
        ArrayList<Player> zeroPlayers = new ArrayList<>();
        ArrayList<Player> onePlayers = new ArrayList<>();
        ArrayList<Player> twoPlayers = new ArrayList<>();
        ArrayList<Player> threePlayers = new ArrayList<>();

        for (String key : game.getPlayers().keySet()) {
            Player player = game.getPlayers().get(key);
            Log.d("Zoezie", "getGameID: " + player.getGameID());
            Log.d("Zoezie", "getPlayerID: " + player.getPlayerID());
            Log.d("Zoezie", "getProductName: " + player.getProductName());

            // Players without results go into the zero group together with players who answered
            // none correctly.
            if(player.getResults() == null){
                zeroPlayers.add(player);
            }else{
                int amountCorrect = getTotalCorrectAnswer(player);

                // getTotalCorrectAnswer only returns 0 to 3, so every player with results lands in
                // one of these four groups.
                switch (amountCorrect) {
                    case 0:
                        zeroPlayers.add(player);
                        break;
                    case 1:
                        onePlayers.add(player);
                        break;
                    case 2:
                        twoPlayers.add(player);
                        break;
                    case 3:
                        threePlayers.add(player);
                        break;
                }
            }
        }

        //sorts the players without correct answers by timer, players without a time go last
        Collections.sort(zeroPlayers, new Comparator<Player>() {
            public int compare(Player o1, Player o2) {
                String o1Time = o1.getTotalTime();
                String o2Time = o2.getTotalTime();

                // Only the zero group replaces a missing time with a large value so those players
                // sort last; the other groups parse the time directly and so expect every player
                // in them to have one.
                if(o1.getTotalTime() == null){
                    o1Time = "100000000.0";
                }

                if(o2.getTotalTime() == null){
                    o2Time = "100000000.0";
                }

                // Times are stored as strings and compared as numbers, so "9.5" sorts before
                // "10.0" even though it would not as text.
                return Double.compare(Double.parseDouble(o1Time), Double.parseDouble(o2Time));
            }
        });
        //sorts all the finished players by timer
        Collections.sort(onePlayers, new Comparator<Player>() {
            public int compare(Player o1, Player o2) {
                return Double.compare(Double.parseDouble(o1.getTotalTime()), Double.parseDouble(o2.getTotalTime()));
            }
        });
        //sorts all the finished players by timer
        Collections.sort(twoPlayers, new Comparator<Player>() {
            public int compare(Player o1, Player o2) {
                return Double.compare(Double.parseDouble(o1.getTotalTime()), Double.parseDouble(o2.getTotalTime()));
            }
        });
        //sorts all the finished players by timer
        Collections.sort(threePlayers, new Comparator<Player>() {
            public int compare(Player o1, Player o2) {
                return Double.compare(Double.parseDouble(o1.getTotalTime()), Double.parseDouble(o2.getTotalTime()));
            }
        });

        //most correct answers first
        allPlayersList.addAll(threePlayers);
        allPlayersList.addAll(twoPlayers);
        allPlayersList.addAll(onePlayers);
        allPlayersList.addAll(zeroPlayers);

        //create the winnerslist for all
        ArrayList<Player> winnersList = new ArrayList<>();
        // topTime is that first entry's time; the winners are the players in the same group whose
        // time string equals it exactly. For example, with no three-correct players and
        // two-correct times "40.5", "40.5" and "52.0", both "40.5" players win. The match is on
        // text, so "40.5" and "40.50" would not count as equal.
        String topTime = allPlayersList.get(0).getTotalTime();
        if(threePlayers.size() > 0){
            for (Player player: threePlayers) {
                if(player.getTotalTime().equals(topTime)){
                    winnersList.add(player);
                }
            }
        }else if(twoPlayers.size() > 0){
            for (Player player: twoPlayers) {
                if(player.getTotalTime().equals(topTime)){
                    winnersList.add(player);
                }
            }
        }else if(onePlayers.size() > 0){
            for (Player player: onePlayers) {
                if(player.getTotalTime().equals(topTime)){
                    winnersList.add(player);
                }
            }
        }else if(zeroPlayers.size() > 0){
            for (Player player: zeroPlayers) {
                // In the zero group a player without a time can never win, and if the top entry
                // itself has no time the winners list stays empty.
                if(player.getTotalTime() != null){
                    if(player.getTotalTime().equals(topTime)){
                        winnersList.add(player);
                    }
                }
            }
        }

        allPlayers.put("WinnersList", winnersList);
        allPlayers.put("AllPlayersList", allPlayersList);

        return allPlayers;
    }

    /**
     * The game stays open until the current time is past its expiration. The expiration string is
     * parsed with Dutch month abbreviations, so month names in another language fail to parse.
     */
    public Boolean checkIfOpen(Games oppGame){
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.forLanguageTag("NL"));
        try {
            Date date = format.parse(oppGame.getExpirationDate());
            Date now = new Date();

            // A time exactly equal to the expiration still counts as open, since after() is
            // strict.
            if (date!= null && now.after(date)) {
                return false;
            }

        } catch (ParseException e) {
            // A date that cannot be parsed does not close the game; execution falls through and
            // the game is reported open.
            Log.d("Benna", "errorr met parse date e = " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        //if it gets here the game is not expired
        return true;
    }
}
