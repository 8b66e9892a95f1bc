/*
 * Connects the app's screens to Firebase Authentication, the Realtime Database, Firestore and a
 * local Realm copy of the signed-in user, reporting each result through a callback interface, a
 * message, or changes to views passed in by the caller. Account creation and login both end by
 * storing the user in Realm and opening the main navigation activity. Creating a game reads three
 * picture records, preloads their images with Glide one after another, and then writes the same
 * Player record to the product's game node and to the user's own Games node. Payment checks write
 * "fetch" documents to Firestore, listen on them and retry on a timer, sharing a try counter and a
 * "still waiting" flag through one-element arrays. The class keeps no fields, so all state lives
 * in locals, captured variables and those arrays.
 */
package com.example.lookaraiandroid.FirebaseFunctions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Interfaces.CreateGameCompleteListener;
import com.example.lookaraiandroid.Interfaces.GetDialogForResult;
import com.example.lookaraiandroid.Interfaces.GetPlayerStatsListener;
import com.example.lookaraiandroid.Interfaces.GetPracticePicturesListener;
import com.example.lookaraiandroid.Interfaces.SetPlayerTimeListener;
import com.example.lookaraiandroid.Interfaces.SetSocialsListener;
import com.example.lookaraiandroid.Interfaces.UpdatePracticePictureListener;
import com.example.lookaraiandroid.MainApp.MainNavigationBarActivity;
import com.example.lookaraiandroid.MainApp.ProductPage.ProductsAdapter;
import com.example.lookaraiandroid.MainApp.ProductPage.SocialMediaDialog;
import com.example.lookaraiandroid.MainApp.VotesPage.VotesAdapter;
import com.example.lookaraiandroid.Objects.GamePictures;
import com.example.lookaraiandroid.Objects.Games;
import com.example.lookaraiandroid.Objects.GamesAndPlayer;
import com.example.lookaraiandroid.Objects.PaymentDocument;
import com.example.lookaraiandroid.Objects.Player;
import com.example.lookaraiandroid.Objects.PlayerResult;
import com.example.lookaraiandroid.Objects.PracticePictures;
import com.example.lookaraiandroid.Objects.Product;
import com.example.lookaraiandroid.Objects.RealmUser;
import com.example.lookaraiandroid.Objects.SpacesItemDecoration;
import com.example.lookaraiandroid.Objects.User;
import com.example.lookaraiandroid.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds no state, so every method looks up the FirebaseAuth, FirebaseDatabase or FirebaseFirestore
 * singletons itself. Almost every result arrives later on a callback, after the calling method has
 * already returned, so callers must react in their listeners and not right after the call.
 */
public class FirebaseFunctions {

    /**
     * Freezes the form, reads the trimmed fields and creates the Firebase Authentication account.
     * Then it writes a User record under Users/UserData/<uid>, stores a Realm copy and opens the
     * main screen. The database write only starts after the account exists, so a failure there
     * leaves an Auth account with no UserData node. Every path, success or failure, unfreezes the
     * form before showing a message or leaving the page.
     */
    public void createAccount(EditText nameEditText, EditText lastNameEditText, String dateOfBirth, int inputGender,
                              EditText emailEditText, EditText phoneNumberEditText, EditText passwordEditText,
                              EditText repeatPasswordEditText, EditText countryEditText,
                              EditText placeOfResidenceEditText, EditText postalCodeEditText,
                              EditText streetNumberEditText, EditText houseNumberEditText,
                              Button closeCreateAccountButton, Button createAccountButton,
                              ProgressBar progressBar, Activity activity){

        //Laat createAccount pagina freezen en unclickable worden en laat progress bar zien
        HulpFunctions helpFunctions = new HulpFunctions();
        // The form is frozen before the asynchronous call so it can't be submitted twice while the
        // request runs. That is why every branch of the callbacks below has to call
        // unFreezeCreateAccountPage again.
        helpFunctions.freezeCreateAccountPage(nameEditText,lastNameEditText,
                emailEditText,phoneNumberEditText, passwordEditText, repeatPasswordEditText,
                countryEditText,placeOfResidenceEditText,
                postalCodeEditText, streetNumberEditText,
                houseNumberEditText , closeCreateAccountButton, createAccountButton,
                progressBar);

        //Haal alle tekst uit editText
        String name = nameEditText.getText().toString().trim();
        String lastName = lastNameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        String number = phoneNumberEditText.getText().toString().trim();
        // The password is trimmed like the other fields, so "secret " and "secret" register the
        // same password. loginUser trims the same way, so the two stay consistent.
        String password = passwordEditText.getText().toString().trim();
        String country = countryEditText.getText().toString().trim();
        String placeOfResidence = placeOfResidenceEditText.getText().toString().trim();
        String postalCode = postalCodeEditText.getText().toString().trim();
        String streetNumber = streetNumberEditText.getText().toString().trim();
        String houseNumber = houseNumberEditText.getText().toString().trim();

        // Captured by the completion callback below, which reads the newly created user from it.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        Log.d("Daan","gaat acount maken");
        //Maak accounts aan in Firebase met email en wachtwoord
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Success only means the Auth account exists. The profile write further
                        // down is a separate request that can still fail on its own.
                        if (task.isSuccessful()) {
                            Log.d("Daan","account is aangemaakt");
                            // Sign in success, update UI with the signed-in user's information

                            FirebaseUser currentUser = mAuth.getCurrentUser();

                            FirebaseDatabase db = FirebaseDatabase.getInstance();
                            // Every new account starts with 30 total practice pictures, progress 0
                            // and total time "0" as a string. The argument order (total, progress,
                            // time) matches the one updatePracticePicture uses.
                            PracticePictures practicePictures = new PracticePictures(30,0,"0");
                            if(currentUser != null){
                                // The database keeps the street and house number as one string
                                // joined by a space, so "Dorpsstraat" and "12" become "Dorpsstraat
                                // 12". The Realm copy below keeps them as two separate values.
                                User newUser = new User(currentUser.getUid(),name,lastName,dateOfBirth,inputGender,
                                        email,number, country, placeOfResidence,
                                        postalCode,streetNumber + " " + houseNumber,practicePictures);

                                // setValue replaces the whole node at this path with the new User,
                                // keyed by the Auth uid. checkRealmUser reads the same path back
                                // on later logins.
                                db.getReference("Users").child("UserData")
                                        .child(currentUser.getUid()).setValue(newUser, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {
                                        // A null error means the write was confirmed; only then
                                        // are the local copy and the navigation done.
                                        if(error == null){

                                            //Laat CreateAccount pagina unfreezen en clickable worden en verwijder de progress bar
                                            Log.d("Daan","succesvol zonder error");
                                            helpFunctions.unFreezeCreateAccountPage(nameEditText,lastNameEditText,
                                                    emailEditText,phoneNumberEditText, passwordEditText, repeatPasswordEditText,
                                                    countryEditText,placeOfResidenceEditText,
                                                    postalCodeEditText, streetNumberEditText,
                                                    houseNumberEditText , closeCreateAccountButton, createAccountButton,
                                                    progressBar);

                                            //Maak een realmUser aan met newUser
                                            helpFunctions.setRealUser(currentUser.getUid(),name,lastName,dateOfBirth,
                                                    email, number, country, placeOfResidence,
                                                    postalCode,streetNumber, houseNumber,"","",practicePictures, activity);
                                            // Ga naar mainNavigationBar.activity
                                            gotToMainScreen(activity);
                                        }else{
                                            Log.d("Daan","error 1");
                                            //Laat CreateAccount pagina unfreezen en clickable worden en verwijder de progress bar
                                            helpFunctions.unFreezeCreateAccountPage(nameEditText,lastNameEditText,
                                                    emailEditText,phoneNumberEditText, passwordEditText, repeatPasswordEditText,
                                                    countryEditText,placeOfResidenceEditText,
                                                    postalCodeEditText, streetNumberEditText,
                                                    houseNumberEditText , closeCreateAccountButton, createAccountButton,
                                                    progressBar);
                                            // Reached when the profile write fails after the Auth
                                            // account was already created. The page is usable
                                            // again, but that account exists without a profile.
                                            helpFunctions.displayMessage(activity.getString(R.string.a28), activity.getString(R.string.a29), activity);
                                        }
                                    }
                                });
                            }else{
                                // Reached when sign-up succeeded but getCurrentUser() returned
                                // null, so there is no uid to store a profile under.
                                Log.d("Daan","error2");
                                //Laat CreateAccount pagina unfreezen en clickable worden en verwijder de progress bar
                                helpFunctions.unFreezeCreateAccountPage(nameEditText,lastNameEditText,
                                        emailEditText,phoneNumberEditText, passwordEditText, repeatPasswordEditText,
                                        countryEditText,placeOfResidenceEditText,
                                        postalCodeEditText, streetNumberEditText,
                                        houseNumberEditText , closeCreateAccountButton, createAccountButton,
                                        progressBar);
                                helpFunctions.displayMessage(activity.getString(R.string.a28), activity.getString(R.string.a29), activity);
                            }
                        } else {
                            Log.d("Daan","error 3");
                            // If sign in fails, display a message to the user.
                            //De exception kan null zijn; dan wordt een standaard foutmelding getoond

                            //Laat createAccount pagina unFreezen en clickable worden en laat progress bar verdwijnen
                            helpFunctions.unFreezeCreateAccountPage(nameEditText,lastNameEditText,
                                    emailEditText,phoneNumberEditText, passwordEditText, repeatPasswordEditText,
                                    countryEditText,placeOfResidenceEditText,
                                    postalCodeEditText, streetNumberEditText,
                                    houseNumberEditText , closeCreateAccountButton, createAccountButton,
                                    progressBar);

                            // getException() and its localized message can each be null, so both
                            // are checked before concatenating. Otherwise a generic message string
                            // is shown.
                            if(task.getException() != null && task.getException().getLocalizedMessage() != null) {
                                helpFunctions.displayMessage(activity.getString(R.string.a28), activity.getString(R.string.a30) + task.getException().getLocalizedMessage(), activity);
                            }else{
                                helpFunctions.displayMessage(activity.getString(R.string.a28), activity.getString(R.string.a31), activity);
                            }
                        }
                    }
                });
    }


    /**
     * Signs in with the trimmed email and password. On success it hands over to checkRealmUser,
     * which unfreezes the page and navigates, so this method does not unfreeze on that path. A
     * failed sign-in shows a Toast, while a missing current user shows a dialog.
     */
    public void loginUser(EditText emailEditText, EditText passwordEditText, Button createAccountButton,
                          TextView alreadyAccountTextView, ProgressBar progressBar, Activity activity){

        HulpFunctions helpFunctions = new HulpFunctions();

        //Laat de loginPage freezen en unclickable worden en laat de progressBar verschijnen
        helpFunctions.freezeLoginPage(emailEditText, passwordEditText, createAccountButton, alreadyAccountTextView, progressBar);

        //Haal alle tekst uit de editText
        String email = emailEditText.getText().toString().trim();
        // Trimmed the same way as in createAccount, so the typed password matches the one stored
        // at sign-up.
        String password = passwordEditText.getText().toString().trim();

        //Log de gebruiker in bij FireBaseAuth
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information2
                            FirebaseUser currentUser = mAuth.getCurrentUser();
                            // checkRealmUser calls getCurrentUser().getUid() without its own
                            // check, so this null check is what protects it.
                            if(currentUser != null){
                                //Controleer of de gebruiker wel in de realm database zit
                                checkRealmUser(emailEditText, passwordEditText,
                                        createAccountButton, alreadyAccountTextView, progressBar, activity);
                            }else{
                                helpFunctions.unFreezeLoginPage(emailEditText, passwordEditText, createAccountButton, alreadyAccountTextView, progressBar);
                                helpFunctions.displayMessage(activity.getString(R.string.a28), activity.getString(R.string.a31), activity);
                            }
                        } else {
                            //Laat de loginPage unfreezen en clickable worden en laat de progressBar verdwijnen
                            helpFunctions.unFreezeLoginPage(emailEditText, passwordEditText, createAccountButton, alreadyAccountTextView, progressBar);
                            // If sign in fails, display a message to the user.
                            if(task.getException() != null && task.getException().getLocalizedMessage() != null) {
                                // getText returns a CharSequence; the concatenation with the
                                // exception message turns it into a String for the Toast.
                                Toast.makeText(activity, activity.getText(R.string.a30) + task.getException().getLocalizedMessage(),
                                        Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(activity, activity.getText(R.string.a30),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * Used when a screen starts: if Firebase still has a signed-in user, it goes through
     * checkRealmUser to the main screen; otherwise it only logs and leaves the current screen as
     * it is.
     */
    public void checkOfUserIsLoggedIn(Activity activity) {

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // getCurrentUser() returns the persisted session, so a user who signed in earlier is still
        // found here after the app restarts.
        if(mAuth.getCurrentUser() == null){
            Log.d("veldhuis", "onStart:  nooo current user");
        }else{
            Log.d("veldhuis", "onStart:  current user");
            //Controleer of de gebruiker wel in de realm database zit
            checkRealmUser(null, null,
                    null, null, null, activity);
        }
    }



    /**
     * Makes sure a RealmUser exists for the current Firebase uid before opening the main screen.
     * If none is found, it reads the user's profile once from the database, stores it in Realm and
     * then navigates. It requires a signed-in user, which both callers check. The view arguments
     * are either all real or all null, because only progressBar is tested before the views are
     * used.
     */
    private void checkRealmUser(EditText emailEditText, EditText passwordEditText, Button createAccountButton, TextView alreadyAccountTextView, ProgressBar progressBar, Activity activity) {
        HulpFunctions helpFunctions = new HulpFunctions();
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<RealmUser> query = realm.where(RealmUser.class);
        query.equalTo("userID", mAuth.getCurrentUser().getUid());
        query.or().equalTo("userID", mAuth.getCurrentUser().getUid());
        RealmUser realmUser = query.findFirst();
        // Realm is closed right after the lookup; the result is only compared with null below and
        // its fields are never read.
        realm.close();

        //Controleer of de gebruiker al in de realmdatabase zit
        if(realmUser == null){
            Log.d("Daan","onComplete: chaai geen realm user gevonden set realUser");

            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            // Same path createAccount writes to, so a profile saved at sign-up is found here on a
            // later login on another device.
            DatabaseReference myRef = firebaseDatabase.getReference("Users").child("UserData").child(mAuth.getCurrentUser().getUid());

            // A single read, not a lasting listener, so later profile changes do not run this
            // again.
            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    User userData = snapshot.getValue(User.class);
                    //Zonder gebruikersgegevens blijft de loginpagina staan met een melding
                    if(userData == null){
                        if(progressBar != null) {
                            helpFunctions.unFreezeLoginPage(emailEditText, passwordEditText, createAccountButton, alreadyAccountTextView, progressBar);
                        }
                        helpFunctions.displayMessage(activity.getString(R.string.a28), activity.getString(R.string.a31), activity);
                        return;
                    }

                    // Social names are copied only when both are present. If, for example, an
                    // Instagram name is set but the Facebook name is null, both are stored locally
                    // as empty strings.
                    if(userData.getFacebookName() != null && userData.getInstagramName() != null){
                        helpFunctions.setRealUser( userData.getUserID(),userData.getName(),userData.getLastName(),userData.getDateOfBirth(),
                                userData.getEmail(),userData.getNumber(),userData.getCountry(),userData.getPlaceOfResidence(),
                                userData.getPostalCode(), userData.getStreetname_number(),"",
                                userData.getInstagramName(), userData.getFacebookName(),userData.getPracticePictures(), activity);
                    }else{
                        // The database holds street and house number as one joined string, so it
                        // goes into the street slot and the house-number slot gets an empty
                        // string.
                        helpFunctions.setRealUser( userData.getUserID(),userData.getName(),userData.getLastName(),userData.getDateOfBirth(),
                                userData.getEmail(),userData.getNumber(),userData.getCountry(),userData.getPlaceOfResidence(),
                                userData.getPostalCode(), userData.getStreetname_number(),"","","",userData.getPracticePictures(), activity);
                    }
                    Log.d("Daan","onComplete: realUser is set");
                    if(progressBar != null) {
                        helpFunctions.unFreezeLoginPage(emailEditText, passwordEditText, createAccountButton, alreadyAccountTextView, progressBar);
                    }
                    // Navigation comes after the Realm write and the unfreeze, so the main screen
                    // opens with the local user already stored.
                    gotToMainScreen(activity);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    if(progressBar != null) {
                        helpFunctions.unFreezeLoginPage(emailEditText, passwordEditText, createAccountButton, alreadyAccountTextView, progressBar);
                    }
                    // The database error message is appended to the prefix string, so the user
                    // sees why the read was cancelled.
                    helpFunctions.displayMessage(activity.getString(R.string.a28), activity.getString(R.string.a30) + error.getMessage(), activity);
                }
            });

        }else{
            // A local copy already exists, so no network read is needed and the app goes straight
            // on.
            Log.d("Daan","onComplete: wel reaml user gevonden");
            // Ga naar mainNavigationBar.activity

            gotToMainScreen(activity);
        }
    }
    /**
     * NEW_TASK together with CLEAR_TASK removes the login or sign-up activities from the back
     * stack, so pressing Back on the main screen does not return to them.
     */
    private void gotToMainScreen(Activity activity){
        Intent newIntent = new Intent (activity, MainNavigationBarActivity.class);

        // Ga naar mainNavigationBar.activity
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(newIntent);
    }

    /**
     * Loads the practice picture records whose picture numbers appear in randomList and hands them
     * to the activity, which must implement GetPracticePicturesListener or the cast fails at once.
     * The returned list follows the database's child order, not randomList's order, and can be
     * shorter than totalPictures if fewer numbers match.
     */
    public void getPracticePicture(ArrayList<Integer> randomList, int totalPictures, Activity activity) {

        GetPracticePicturesListener listener = (GetPracticePicturesListener) activity;
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference myRef = firebaseDatabase.getReference("PracticePictures");

        // Filled inside the callback; clear() at its start means a repeat delivery would not add
        // duplicates.
        ArrayList<GamePictures> gamePicturesArrayList = new ArrayList<>();

        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                gamePicturesArrayList.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {

                    GamePictures game = ds.getValue(GamePictures.class);

                    // The picture number is turned into an Integer so contains compares Integer
                    // values. With randomList [3, 7], only pictures numbered 3 and 7 are kept.
                    if(randomList.contains(Integer.valueOf(game.getPictureNumber()))){
                        gamePicturesArrayList.add(game);
                    }

                    // The size is checked after every child, so the loop stops as soon as enough
                    // pictures are found. With totalPictures 0, it ends after the first child
                    // unless that child matched.
                    if(gamePicturesArrayList.size() == totalPictures){
                        break;
                    }
                }

                // The second argument is an error flag: false here, true from onCancelled with
                // whatever the list holds.
                listener.getPictures(gamePicturesArrayList, false);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                listener.getPictures(gamePicturesArrayList, true);
            }
        });
    }


    /**
     * Attaches a lasting listener to this user's practicePictures node and returns it, so the
     * caller can pass it to removeEventListener. Every change copies the total and progress into
     * the local RealmUser and then notifies the listener, which must also be a Context because it
     * is cast to one for the Realm lookup.
     */
    public ValueEventListener checkUpdatePracticePictures(String userID,UpdatePracticePictureListener listener) {

        HulpFunctions hulpFunctions = new HulpFunctions();
        Log.d("Sanne", "onDataChange: 2");
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("Users").child("UserData").child(userID).child("practicePictures");
        // addValueEventListener fires once with the current value and then again on every change.
        // A write by updatePracticePicture or updatePracticePictures therefore comes back through
        // here as well.
        return ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                PracticePictures practicePictures = snapshot.getValue(PracticePictures.class);
                Log.d("Sanne", "onDataChange: pictures = " + snapshot.toString());

                Realm defaultInstance = Realm.getDefaultInstance();
                // Realm only allows changes to stored objects inside a write transaction. The
                // setters below rely on this open transaction and are saved by the commit that
                // follows.
                defaultInstance.beginTransaction();

                RealmUser realmUser = hulpFunctions.getRealmUser(userID, (Context) listener);

                realmUser.setTotalPics(practicePictures.getTotalPictures());
                realmUser.setPracticeProgress(practicePictures.getProgress());

                defaultInstance.commitTransaction();
                defaultInstance.close();
                // The listener gets the values read from the database, not from Realm. Total time
                // is passed on in the form the record holds it.
                listener.updatePractice(practicePictures.getProgress(), practicePictures.getTotalPictures(), practicePictures.getTotalTime());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d("Sanne", "onDataChange: cancellll");
            }
        });
    }

    /**
     * Overwrites the user's whole practicePictures record with the new total, progress and time.
     * After the database confirms the write, it mirrors the same three values into Realm and
     * reports through setPracticePicture, where true means an error. The listener is cast to
     * Context for the Realm lookup.
     */
    public void updatePracticePicture(Double time,int progress, int totalPictures, String userID, GetPracticePicturesListener listener) {

        HulpFunctions hulpFunctions = new HulpFunctions();

        //Update practice
        PracticePictures practicePictures = new PracticePictures(totalPictures, progress, String.valueOf(time));

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("Users").child("UserData").child(userID).child("practicePictures");
        // setValue replaces the node, so all three fields are always written together and none
        // keeps an older value.
        ref.setValue(practicePictures, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {

                if(error == null){

                    Realm defaultInstance = Realm.getDefaultInstance();
                    defaultInstance.beginTransaction();

                    RealmUser realmUser = hulpFunctions.getRealmUser(userID, (Context) listener);

                    realmUser.setTotalTime(time);
                    realmUser.setTotalPics(totalPictures);
                    realmUser.setPracticeProgress(progress);

                    defaultInstance.commitTransaction();
                    defaultInstance.close();
                    listener.setPracticePicture(false);
                }else{
                    listener.setPracticePicture(true);
                }
            }
        });
    }

    /**
     * Shows the vote list. It hides the empty-message text and the send button, shows progress,
     * then reads every product once and keeps the ones in the "isVotes" state that this user has
     * not voted on yet. If none remain it shows the message; otherwise it shows the send button.
     * The list is shuffled before it goes into a new VotesAdapter.
     */
    public void getVotesProducts(String userID, TextView errorTextView, Button sentButton, RecyclerView votesRecyclerView, Activity activity, ProgressBar progressBar, Context context) {

        errorTextView.setVisibility(View.GONE);
        sentButton.setVisibility(View.GONE);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("Products");

        ArrayList<Product> productArrayList = new ArrayList<>();

        progressBar.setVisibility(View.VISIBLE);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Cleared before filling so the list only holds products from this snapshot.
                productArrayList.clear();
                for(DataSnapshot ds: snapshot.getChildren()){

                    Product product = ds.getValue(Product.class);
                    if(product.getProductState().equals("isVotes")){
                        // A product counts as not voted on when it has no votes map, or when the
                        // map has no entry under this userID. With votes {"u1": ...}, user "u2"
                        // still sees the product and user "u1" does not. setVotes writes exactly
                        // that key.
                        if(product.getVotes() == null){
                            productArrayList.add(product);
                        }else if(product.getVotes().get(userID) == null){
                            productArrayList.add(product);
                        }
                    }
                }

                if(productArrayList.size() == 0){
                    errorTextView.setVisibility(View.VISIBLE);
                }else{
                    sentButton.setVisibility(View.VISIBLE);
                }

                // Shuffled on every load, so the order changes each time the page is opened.
                Collections.shuffle(productArrayList);
                VotesAdapter votesAdapter = new VotesAdapter(productArrayList,activity, activity);
                votesRecyclerView.setAdapter(votesAdapter);
                // The layout manager is set after the adapter on each load; a RecyclerView needs
                // one to show anything.
                votesRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

                // On a cancelled read only the progress bar is hidden; the message and the send
                // button stay hidden from the start of the method.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Records one vote per selected position by writing {"userID": userID} to
     * Products/<productID>/votes/<userID>, the key getVotesProducts checks. The writes run
     * independently. Each one that succeeds removes its product from the shared list and rebuilds
     * the adapter, so the screen shrinks as confirmations arrive.
     */
    public void setVotes(String userID, RecyclerView votesRecyclerView, ArrayList<Integer> selectedArray, ArrayList<Product> productArrayList, Activity activity, ProgressBar progressBar) {

        progressBar.setVisibility(View.VISIBLE);
        FirebaseDatabase database = FirebaseDatabase.getInstance();


        //Sla de stem van de gebruiker op bij elk geselecteerd product
        for(int position: selectedArray){
            // All positions are read in this loop before any callback runs, because the removals
            // happen later on the callbacks. So the indexes still match the list as it was when
            // the user made the selection.
            DatabaseReference myRef = database.getReference("Products").child(productArrayList.get(position).getProductID()).child("votes").child(userID);
            HashMap<String, String> vote = new HashMap<>();
            vote.put("userID",userID);
            // The product object is captured so the callback can remove it by identity. With
            // selections [0, 2], removing item 0 first moves the old item 2 to index 1, but
            // remove(Object) still finds it.
            Product votedProduct = productArrayList.get(position);
            myRef.setValue(vote).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if(task.isSuccessful()){

                        productArrayList.remove(votedProduct);
                        // Hidden on each completion, so the first finished write hides it even if
                        // others are still pending.
                        progressBar.setVisibility(View.GONE);
                        VotesAdapter votesAdapter = new VotesAdapter(productArrayList,activity, activity);
                        votesRecyclerView.setAdapter(votesAdapter);
                        votesRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    }else{
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Loads every product not in the "isVotes" state, shuffles them and shows them in a
     * ProductsAdapter. Pass start as true only on the first load, because that branch adds the
     * grid layout and the spacing decoration. Both the swipe-refresh indicator and the progress
     * bar are turned off whether the read succeeds or is cancelled.
     */
    public void getGameProducts(boolean start, RecyclerView productRecycler, SwipeRefreshLayout swipeRefreshLayout
    , FragmentManager fragmentManager, Activity activity, ProgressBar progressBar, Context context, GetDialogForResult getDialogForResult) {

       FirebaseDatabase database = FirebaseDatabase.getInstance();
       DatabaseReference ref = database.getReference("Products");

       ArrayList<Product> productArrayList = new ArrayList<>();

       ref.addListenerForSingleValueEvent(new ValueEventListener() {
           @Override
           public void onDataChange(@NonNull DataSnapshot snapshot) {

               productArrayList.clear();
               for(DataSnapshot ds: snapshot.getChildren()){
                   Product product = ds.getValue(Product.class);
                   // The vote and game lists split the same Products node by this state value:
                   // getVotesProducts keeps "isVotes", this method keeps everything else.
                   if(!product.getProductState().equals("isVotes")){
                       productArrayList.add(product);
                   }
               }
               Collections.shuffle(productArrayList);
               if(start){
                   // A 2-column grid; the same span count is passed to SpacesItemDecoration so the
                   // spacing matches the columns.
                   int spanCount = 2;
                   productRecycler.setLayoutManager(new GridLayoutManager(activity,spanCount));
                   // addItemDecoration adds one more decoration on every call, so it runs only
                   // when start is true. Repeating it on each refresh would make the gaps grow.
                   productRecycler.addItemDecoration(new SpacesItemDecoration(spanCount, 0, true));
               }
               ProductsAdapter productsAdapter = new ProductsAdapter(productArrayList, fragmentManager, activity, context, getDialogForResult);
               productRecycler.setAdapter(productsAdapter);

               swipeRefreshLayout.setRefreshing(false);
               progressBar.setVisibility(View.GONE);
           }

           @Override
           public void onCancelled(@NonNull DatabaseError error) {
                progressBar.setVisibility(View.GONE);
               swipeRefreshLayout.setRefreshing(false);
           }
       });
    }

    /**
     * Starts a new game for the given product. The activity must implement
     * CreateGameCompleteListener. The method shows progress, reads all GamePictures once, and
     * keeps up to three records whose ID equals one of the three picture IDs. It then starts the
     * image chain getFirstImage, getSecondImage, getThirdImage, which ends in setPlayer. The final
     * outcome is reported through listener.getPictures with an error flag.
     */
    public void createGame(String pictureID1, String pictureID2, String pictureID3, String productID, String gameID,
                           String playerID,String playerName,String playerLastName, int maxPlayers, String expirationDate,String productImageURL,
                           ProgressBar progressBar,String productName, Context context, Activity activity) {

        CreateGameCompleteListener listener = (CreateGameCompleteListener) activity;
        progressBar.setVisibility(View.VISIBLE);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("GamePictures");

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                ArrayList<GamePictures> gamePicturesArrayList = new ArrayList<>();
                int count = 0;
                for(DataSnapshot ds: snapshot.getChildren()){
                    GamePictures gamePictures = ds.getValue(GamePictures.class);
                    // The matches are added in database order, not in pictureID1-to-3 order, so
                    // index 0 is whichever matching record comes first in the snapshot.
                    if(gamePictures.getID().equals(pictureID1) || gamePictures.getID().equals(pictureID2) || gamePictures.getID().equals(pictureID3)){
                        count++;
                        gamePicturesArrayList.add(gamePictures);

                        // Stops after three matches. The image chain reads indexes 0, 1 and 2, so
                        // it expects exactly three records here.
                        if(count == 3){
                            break;
                        }
                    }
                }
                getFirstImage(gamePicturesArrayList, productID, gameID, playerID, playerName, playerLastName, maxPlayers,
                        expirationDate, productImageURL, progressBar, productName, context, listener);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

                // A cancelled read reports an empty list with the error flag set.
                listener.getPictures(new ArrayList<>(), true);
            }
        });
    }
    /**
     * Preloads the picture's no-answer image into Glide's cache, stores the loaded drawable on the
     * same GamePictures object and reports through getImage with an error flag. The drawable is
     * set before the callback, so the listener can use it right away.
     */
    public void getImage(GamePictures gamePictures, Context context, GetPracticePicturesListener getPracticePicturesListener){
        Glide.with(context)
                .load(gamePictures.getPictureWithoutAnswerURL())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.d("Sanne", "onLoadFailed: ");
                        getPracticePicturesListener.getImage(gamePictures, true);
                        // Returning false lets Glide go on with its normal failure handling after
                        // the listener has been told.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        gamePictures.setDrawable(resource);
                        getPracticePicturesListener.getImage(gamePictures, false);
                        // Returning true marks the resource as handled here, so Glide does not
                        // also pass it to the preload target.
                        return true;
                    }
                }).preload();

    }

    /**
     * First step of a three-step chain. Each step loads one picture's no-answer image, stores the
     * drawable at its index and starts the next step. Any failure ends the chain at once with
     * listener.getPictures(list, true), so setPlayer only runs when all three images have loaded.
     */
    private void getFirstImage(ArrayList<GamePictures> gamePicturesArrayList, String productID, String gameID,
                               String playerID, String playerName, String playerLastName, int maxPlayers,
                               String expirationDate, String productImageURL, ProgressBar progressBar,String productName, Context context, CreateGameCompleteListener listener) {

        Log.d("Sanne", "ahahahaha: ");
        Glide.with(context)
                .load(gamePicturesArrayList.get(0).getPictureWithoutAnswerURL())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.d("Sanne", "onLoadFailed: ");
                        listener.getPictures(gamePicturesArrayList, true);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // The drawable is stored before the next step starts, so by the time
                        // setPlayer runs all three entries carry their images.
                        gamePicturesArrayList.get(0).setDrawable(resource);
                        Log.d("Sanne","getFirst 1: ");
                        getSecondImage(gamePicturesArrayList, productID, gameID, playerID, playerName, playerLastName, maxPlayers, expirationDate,
                                productImageURL, progressBar, productName, context, listener);
                        return true;
                    }
                }).preload();

    }

    /**
     * Second step of the chain; same pattern as getFirstImage, for index 1.
     */
    private void getSecondImage(ArrayList<GamePictures> gamePicturesArrayList, String productID, String gameID, String playerID, String playerName, String playerLastName,
                                int maxPlayers, String expirationDate, String productImageURL, ProgressBar progressBar, String productName, Context context, CreateGameCompleteListener listener) {

        Glide.with(context)
                .load(gamePicturesArrayList.get(1).getPictureWithoutAnswerURL())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.d("Sanne", "onLoadFailed: ");
                        listener.getPictures(gamePicturesArrayList, true);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        gamePicturesArrayList.get(1).setDrawable(resource);
                        Log.d("Sanne","getFirst 2: ");
                        getThirdImage(gamePicturesArrayList, productID, gameID, playerID, playerName, playerLastName, maxPlayers,
                                expirationDate,productImageURL, progressBar, productName, context, listener);
                        return true;
                    }
                }).preload();

    }
    /**
     * Last step of the chain: loads index 2, hides the progress bar and hands off to setPlayer,
     * which writes the game and sends the final callback.
     */
    private void getThirdImage(ArrayList<GamePictures> gamePicturesArrayList, String productID, String gameID, String playerID, String playerName, String playerLastName,
                               int maxPlayers, String expirationDate, String productImageURL, ProgressBar progressBar, String productName, Context context, CreateGameCompleteListener listener) {

        Glide.with(context)
                .load(gamePicturesArrayList.get(2).getPictureWithoutAnswerURL())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.d("Sanne", "onLoadFailed: ");
                        listener.getPictures(gamePicturesArrayList, true);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                        Log.d("Sanne","getFirst 3:");
                        // Hidden only here, after the last image has loaded and before the
                        // database writes start.
                        progressBar.setVisibility(View.GONE);
                        gamePicturesArrayList.get(2).setDrawable(resource);

                        setPlayer(productID, gameID, playerID, playerName, playerLastName, maxPlayers, expirationDate,
                                productImageURL, productName, gamePicturesArrayList, listener);
                        return true;
                    }
                }).preload();
    }

    /**
     * Writes the creating player into the game in two places,
     * Products/<productID>/games/<gameID>/players/<playerID> and
     * Users/UserData/<playerID>/Games/<productID>/<gameID>. The second write starts only after the
     * first succeeds, so a failure there leaves only the product copy written. Either way the
     * listener gets the preloaded pictures, with the error flag false only when both writes
     * succeed.
     */
    public void setPlayer(String productID, String gameID, String playerID, String playerName, String playerLastName,
                           int maxPlayers, String expirationDate, String productImageURL, String productName, ArrayList<GamePictures> gamePicturesArrayList, CreateGameCompleteListener listener){

        // Timestamp in the pattern day-month-year hours:minutes:seconds. The Dutch locale decides
        // the month abbreviation, and language tags are case-insensitive, so "NL" works.
        String date = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.forLanguageTag("NL")).format(new Date());

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("Products").child(productID).
                child("games").child(gameID).child("players").child(playerID);

        // The boolean, the status strings and the trailing values are fixed for the player who
        // creates the game. setPlayer(Product, …) and request use false and "Pending" for the
        // other players.
        Player player = new Player(playerID, playerName, playerLastName, true, date, maxPlayers,
                expirationDate,productImageURL,"Opened", productName, "Granted","0","");

        // Game and product IDs are also stored inside the record, although both paths already
        // contain them as keys.
        player.setGameID(gameID);
        player.setProductID(productID);

        ref.setValue(player).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()){

                    database.getReference("Users").child("UserData").
                            child(playerID).child("Games").child(productID).child(gameID).setValue(player).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()){
                                listener.getPictures(gamePicturesArrayList, false);
                            }else{
                                listener.getPictures(gamePicturesArrayList, true);
                            }
                        }
                    });
                }else{
                    listener.getPictures(gamePicturesArrayList, true);
                }
            }
        });
    }

    /**
     * Saves a player's finished round by rebuilding the whole Player with the caller's date,
     * results and total time. It then overwrites both copies in the same two-step order as
     * setPlayer. Because setValue replaces the node, fields not set on this new Player, such as
     * social names, are not carried over from the earlier record. The listener gets setTime(true)
     * on any failure.
     */
    public void setTime(String productID, String gameID, String playerID, String totalTime, String playerName,
                        String playerLastName, int maxPlayers, String date, String expirationDate,
                        String productImageURL, String productName,
                        PlayerResult playerResult, SetPlayerTimeListener setPlayerTimeListener){

        FirebaseDatabase database = FirebaseDatabase.getInstance();

        Player player = new Player(playerID, playerName, playerLastName, true, date, maxPlayers,
                expirationDate,productImageURL,"Opened", productName, "Granted","0","");
        player.setGameID(gameID);
        player.setProductID(productID);

        player.setResults(playerResult);

        player.setTotalTime(totalTime);

        database.getReference("Products").child(productID).
                child("games").child(gameID).child("players").child(playerID).setValue(player).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()){

                    database.getReference("Users").child("UserData").
                            child(playerID).child("Games").child(productID).child(gameID).setValue(player).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()){
                                setPlayerTimeListener.setTime(false);
                            }else{
                                setPlayerTimeListener.setTime(true);
                            }
                        }
                    });
                }else{
                    setPlayerTimeListener.setTime(true);
                }
            }
        });
    }

    /**
     * Attaches a lasting listener to the signed-in user's Games node and returns it for later
     * removal. It requires a signed-in user. On every change it runs three reads in a row: the
     * user's games, the paid Firestore payments, then all products. It reports players, products
     * and games through getGamesStats, or three nulls if any step fails. The listener is cast to
     * Context for the helper call.
     */
    public ValueEventListener getCurrentGames(GetPlayerStatsListener getPlayerStatsListener) {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("Users").child("UserData").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).
                child("Games");

        return ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                ArrayList<Player> gameStats = new ArrayList<>();

                // Games are stored as Games/<productID>/<gameID>, so there are two nested loops.
                // The keys are copied onto each Player because the path, not the stored fields,
                // says which product and game it belongs to.
                for(DataSnapshot productSnapshot: snapshot.getChildren()){

                    String productID = productSnapshot.getKey();
                    for(DataSnapshot gameSnapshot: productSnapshot.getChildren()){

                        String gameID = gameSnapshot.getKey();

                        Player player = gameSnapshot.getValue(Player.class);
                        player.setProductID(productID);
                        player.setGameID(gameID);
                        Log.d("Sanne", "okeee gameStats is: " + player.getProductID());
                        gameStats.add(player);
                    }
                }

                // This Firestore read runs again every time the Games node changes, so each change
                // triggers the whole chain again.
                FirebaseFirestore.getInstance().collection("pay_customers").document(FirebaseAuth.getInstance().getCurrentUser().getUid()).collection("payments")
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {

                                    if(task.getResult() != null) {
                                        ArrayList<PaymentDocument> paymentsArrayList = new ArrayList<>();

                                        for (DocumentSnapshot doc : task.getResult().getDocuments()) {

                                            PaymentDocument item = doc.toObject(PaymentDocument.class);

                                            if (item != null) {

                                                //is betaald
                                                if (item.getResource() == null) {
                                                    Log.d("Sanne", "onComplete: niet betaald voor " + item.getTransactionId());
                                                    item.setIsPaid(false);
                                                } else {
                                                    HashMap<String, String> payerHashmap = (HashMap<String, String>)item.getResource().get("payer");
                                                    String status = payerHashmap.get("status");

                                                    if(status == null){
                                                        item.setIsPaid(false);
                                                    }else{
                                                        if(status.equals("VERIFIED")){
                                                            item.setIsPaid(true);
                                                        }else{
                                                            item.setIsPaid(false);
                                                        }
                                                    }
                                                    Log.d("Sanne", "onComplete: wel betaald voor " + item.getTransactionId());
                                                }

                                                // Only paid documents are kept here, unlike
                                                // getAllPayments, which keeps unpaid ones too with
                                                // isPaid false.
                                                if (item.getPaid()) {

                                                    Log.d("Sanne", "onComplete: wel doc is dus " + item.getProductID());
                                                    paymentsArrayList.add(item);
                                                }
                                            }
                                        }

                                        // Filled inside the product callback below; they only hold
                                        // data once that read has finished.
                                        ArrayList<Games> gamesArrayList = new ArrayList<>();
                                        ArrayList<Player> playerArrayList = new ArrayList<>();
                                        ArrayList<Product> productArrayList = new ArrayList<>();

                                        HulpFunctions hulpFunctions = new HulpFunctions();

                                        FirebaseDatabase database = FirebaseDatabase.getInstance();
                                        DatabaseReference ref = database.getReference("Products");

                                        ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                for(DataSnapshot ds: snapshot.getChildren()){

                                                    Product product = ds.getValue(Product.class);
                                                    // Vote-stage products are skipped, so games are only
                                                    // matched against products that are past voting.
                                                    if(!product.getProductState().equals("isVotes")){

                                                        Log.d("Sanne", "okeee product is: " + product.toString());
                                                        // A product is added only when idContainsList
                                                        // reports a match for its ID against the user's
                                                        // games and the paid payments. Its players and games
                                                        // are then collected by getGamesWithProduct from the
                                                        // same lists.
                                                        if( hulpFunctions.idContainsList(gameStats,product.getProductID(),paymentsArrayList)){

                                                            Log.d("Veldhuis", "onComplete: is gevoegd " + product.getProductName() );
                                                            productArrayList.add(product);

                                                            GamesAndPlayer gamesAndPlayer = hulpFunctions.getGamesWithProduct(product, gameStats, paymentsArrayList, (Context)getPlayerStatsListener);
                                                            playerArrayList.addAll(gamesAndPlayer.getPlayerArrayList());
                                                            gamesArrayList.addAll(gamesAndPlayer.getGamesArrayList());
                                                        }
                                                    }
                                                }

                                                // Empty lists mean nothing matched; nulls are only
                                                // sent on a failed or cancelled read, so the
                                                // listener can tell the two apart.
                                                getPlayerStatsListener.getGamesStats(playerArrayList, productArrayList, gamesArrayList);
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {
                                                getPlayerStatsListener.getGamesStats(null, null, null);
                                            }
                                        });

                                    }else{
                                        getPlayerStatsListener.getGamesStats(null, null, null);
                                    }
                                } else {
                                    Log.d("Sanne", "onComplete: maar is error");
                                    getPlayerStatsListener.getGamesStats(null, null, null);
                                }
                            }
                        });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                getPlayerStatsListener.getGamesStats(null, null, null);
            }
        });
    }

    /**
     * Signs the RealmUser up for the product's current game as a "Pending" player with the flag
     * false, including their social names. It uses the same two-step write as the game-creation
     * setPlayer. On full success it calls listener.finished(true), closes the dialog, hides the
     * sign-up button and shows the header; each failure shows a Toast instead.
     */
    public void setPlayer(Product product, TextView header, TextView aanmeldButton, RealmUser realmUser, SetSocialsListener listener, Context context, SocialMediaDialog socialMediaDialog) {

        // Same Dutch-locale timestamp pattern as the other setPlayer.
        String date = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.forLanguageTag("NL")).format(new Date());
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("Products").child(product.getProductID()).
                child("games").child(product.getCurrentGameID()).child("players").child(realmUser.getUserID());


        // The expiration date is read from the product's games map under its current game ID, so
        // that entry has to be present in the Product passed in.
        Player player = new Player(realmUser.getUserID(), realmUser.getName(), realmUser.getLastName(),
                false, date, product.getMaxPlayers(), product.getGames().get(product.getCurrentGameID()).getExpirationDate(),
                product.getProductImageURL(),"Opened", product.getProductName(), "Pending",
                "0","");

        player.setInstaName(realmUser.getInstagramName());
        player.setFaceBookName(realmUser.getFacebookName());

        player.setGameID(product.getCurrentGameID());
        player.setProductID(product.getProductID());

        ref.setValue(player).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()){

                    database.getReference("Users").child("UserData").
                            child(realmUser.getUserID()).child("Games").child(product.getProductID())
                            .child(product.getCurrentGameID()).setValue(player).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()){

                                listener.finished(true);
                                socialMediaDialog.dismiss();
                                aanmeldButton.setVisibility(View.GONE);
                                header.setVisibility(View.VISIBLE);

                            }else{

                                Toast.makeText(context, context.getText(R.string.a30),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }else{

                    Toast.makeText(context, context.getText(R.string.a30),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Saves the two social names on the user's profile with updateChildren. That changes only
     * those two keys and keeps every other field of the profile node, unlike setValue. Only the
     * database copy is written here; the local RealmUser is not changed by this method. The UI
     * steps on success match setPlayer(Product, …).
     */
    public void setSocials(String playerID, String instagramUsername, String facebookUsername,
                           TextView headerText, TextView aanmeldButton,  SetSocialsListener listener, Context context, SocialMediaDialog socialMediaDialog) {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("Users").child("UserData").
                child(playerID);

        HashMap<String,Object> values = new HashMap<>();
        values.put("instagramName",instagramUsername);
        values.put("facebookName",facebookUsername);

        ref.updateChildren(values, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {

                if(error == null){

                    listener.finished(true);
                    socialMediaDialog.dismiss();
                    aanmeldButton.setVisibility(View.GONE);
                    headerText.setVisibility(View.VISIBLE);
                }else{

                    Toast.makeText(context, context.getText(R.string.a30),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds and writes the same "Pending" player record as setPlayer(Product, …) to both paths,
     * but touches no views. It reports through listener.requested: true only when both writes
     * succeed, false if either fails.
     */
    public void request(Product product, RealmUser realmUser, SetSocialsListener listener) {

        String date = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.forLanguageTag("NL")).format(new Date());
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("Products").child(product.getProductID()).
                child("games").child(product.getCurrentGameID()).child("players").child(realmUser.getUserID());

        Player player = new Player(realmUser.getUserID(), realmUser.getName(), realmUser.getLastName(),
                false, date, product.getMaxPlayers(), product.getGames().get(product.getCurrentGameID()).getExpirationDate(),
                product.getProductImageURL(),"Opened", product.getProductName(), "Pending",
                "0","");

        player.setInstaName(realmUser.getInstagramName());
        player.setFaceBookName(realmUser.getFacebookName());

        player.setGameID(product.getCurrentGameID());
        player.setProductID(product.getProductID());

        ref.setValue(player).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()){

                    database.getReference("Users").child("UserData").
                            child(realmUser.getUserID()).child("Games").child(product.getProductID())
                            .child(product.getCurrentGameID()).setValue(player).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()){

                                listener.requested(true);
                            }else{

                                listener.requested( false);
                            }
                        }
                    });
                }else{

                    listener.requested( false);
                }
            }
        });
    }

    /**
     * Checks a payment. When the transaction ID is empty it just lists all payments through
     * getAllPayments. Otherwise it adds a "fetch" document under pay_customers/<ID>/fetch and
     * listens on it. The first event where that document has an "intent" field is turned into a
     * single PaymentDocument. tries and getPayments are one-element arrays, so this method, its
     * delayed retries and setExtraDocFetchPayment all share and change the same counter and flag.
     */
    public void getPayments(int[] tries, boolean start, boolean[] getPayments, String ID, String trasactionID, Product product, Boolean isPractice, SetSocialsListener listener) {

        Log.d("Noortje", "getPayments: transaction id = " + trasactionID);

        if(!trasactionID.equals("")){

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            //Maak extra fetch document aan
            HashMap<String,Object> object = new HashMap<>();

            // A null product stands for the practice-picture purchase, so fixed game ID, product
            // ID and name values are used instead of a product's fields.
            if(product == null){

                Log.d("Noortje", "getPayments: product = null");
                object.put("transactionId",trasactionID);
                object.put("gameID","No game");
                object.put("productID","50");
                object.put("productName","+50 oefen foto's");
            }else{
                object.put("transactionId",trasactionID);
                object.put("gameID",product.getCurrentGameID());
                object.put("productID",product.getProductID());
                object.put("productName",product.getProductName());
            }

            // The current try count goes into the document, so each fetch document shows which
            // attempt it was.
            object.put("totaltries",tries[0]);

            db.collection("pay_customers").document(ID).collection("fetch").add(object)
                    .addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentReference> task) {
                            if(task.isSuccessful()){
                                if(task.getResult() != null) {
                                    // A Firestore snapshot listener fires once with the current
                                    // document and again on each change. So the first event
                                    // usually lacks "intent" and takes the retry branch.
                                    ListenerRegistration reg = task.getResult().addSnapshotListener(new EventListener<DocumentSnapshot>() {
                                        @SuppressWarnings("unchecked")
                                        @Override
                                        public void onEvent(@Nullable DocumentSnapshot value,
                                                            @Nullable FirebaseFirestoreException e) {
                                            if (e != null) {
                                                Log.w("Noortje1", "Listen failed.", e);
                                                // A listen error reports null to the listener; the
                                                // registration is not removed here.
                                                listener.getPayment(null, isPractice);
                                                return;
                                            }

                                            if (value != null && value.exists()) {
                                                if(value.getData() != null){
                                                    Log.d("Noortje1", "value.getData() bestaat");
                                                    if (value.getData().get("intent") != null) {
                                                        Log.d("Noortje1", " 2 : transactie is binnnen");

                                                        // getPayments[0] is cleared before the result is
                                                        // built, so the listener gets exactly one result
                                                        // even if the document keeps changing. It also stops
                                                        // any pending retries, which check the same flag.
                                                        if (getPayments[0] ) {

                                                            getPayments[0] = false;
                                                            // Here the status is read from a top-level "payer"
                                                            // map on the fetch document. getCurrentGames and
                                                            // getAllPayments read it from resource.payer on
                                                            // payment documents instead.
                                                            HashMap<String, Object> resource = (HashMap<String, Object>) value.getData().get("payer");

                                                            ArrayList<PaymentDocument> paymentDocumentArrayList = new ArrayList<>();

                                                            PaymentDocument paymentDocument = new PaymentDocument();
                                                            paymentDocument.setCustomerID(ID);
                                                            // The IDs set on the result follow the same
                                                            // null-product rule as the document written above.
                                                            if (product != null) {
                                                                paymentDocument.setGameID(product.getCurrentGameID());
                                                                paymentDocument.setProductID(product.getProductID());
                                                            } else {
                                                                paymentDocument.setGameID("No game");
                                                                paymentDocument.setProductID("50");
                                                            }

                                                            if (resource != null) {
                                                                String status = (String) resource.get("status");
                                                                if (status.equals("VERIFIED")) {
                                                                    Log.d("Noortje1", " setIsPaid : = true");

                                                                    paymentDocument.setIsPaid(true);
                                                                } else {
                                                                    Log.d("Noortje1", " setIsPaid : = false");
                                                                    paymentDocument.setIsPaid(false);
                                                                }
                                                            }else{
                                                                Log.d("Noortje1", " 2 : payer = null");
                                                                paymentDocument.setIsPaid(false);
                                                            }
                                                            // The result is always a one-element list, paid only
                                                            // when the status is exactly "VERIFIED".
                                                            paymentDocumentArrayList.add(paymentDocument);

                                                            Log.d("Noortje1", " 2 : list is opgesuurt en start = " + String.valueOf(isPractice));
                                                            listener.getPayment(paymentDocumentArrayList, isPractice);
                                                        }
                                                    } else {

                                                        Log.d("Noortje1", " 2 : transactie info nog niet binnen");
                                                        //Vraag na 4 seconden opnieuw de transactie op, maximaal 25 pogingen
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                if(start){
                                                                    // value is the snapshot captured from this event, so
                                                                    // the check looks at the data as it was 4 seconds
                                                                    // earlier, not at any newer version.
                                                                    if(value.getData().get("isPaid") == null){
                                                                        if(getPayments[0]){
                                                                            if(tries[0] < 25){
                                                                                Log.d("Noortje1", " 2 : doet extra transactie aanvraag");
                                                                                if(getPayments[0]){

                                                                                    tries[0]++;
                                                                                    setExtraDocFetchPayment(tries, start, getPayments, ID, product, trasactionID);
                                                                                }
                                                                            }
                                                                        }

                                                                    }
                                                                }

                                                            }
                                                        },4000);
                                                    }
                                                }

                                            } else {
                                                Log.d("Noortje1", "value bestaat niet");
                                            }
                                        }
                                    });
                                    // The registration is passed to the listener right away,
                                    // before any payment result, so the caller can stop listening
                                    // when it wants.
                                    listener.setListener(reg);
                                }else{
                                    Log.d("Noortje1", "onComplete: = error");
                                    listener.getPayment(null, isPractice);
                                }
                            }else{
                                Log.d("Noortje1", "onComplete: = error");
                                listener.getPayment(null, isPractice);
                            }
                        }
                    });
        }else{
            Log.d("Noortje1", "onComplete: get all payments");
            // getAllPayments reports through the same getPayment callback with the same isPractice
            // value, so the caller handles both paths alike.
            getAllPayments(ID, listener, isPractice);
        }
    }

    private void setExtraDocFetchPayment(int[] tries, boolean start, boolean[] getPayments, String ID, Product product, String trasactionID) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        //Maak extra fetch document aan
        HashMap<String,Object> object = new HashMap<>();

        Log.d("Noortje", "setExtraDocFetchPayment: word geroepen ");
        object.put("totaltries",tries[0]);
        if(product == null){
            object.put("productName","+50 oefen foto's");
        }else{
            object.put("productName",product.getProductName());
        }
        object.put("transactionId",trasactionID);
        // document() with no path creates a reference with a new random ID, so every round writes
        // a separate document instead of overwriting one.
        DocumentReference doc = db.collection("pay_customers").document(ID).collection("fetch").document();
        doc.set(object).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful() ) {

                    // The next round is scheduled only after this write succeeds, so a failed
                    // write ends the loop.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (getPayments[0] ) {

                                if (tries[0] < 25) {
                                    // The counter is raised before the recursive call, so the
                                    // document it writes records the new attempt number.
                                    tries[0]++;
                                    setExtraDocFetchPayment(tries, start, getPayments, ID, product, trasactionID);
                                }
                            }
                        }
                    },1000);
                    // The delete is sent right after the next round is scheduled, without waiting
                    // for it and without a completion listener.
                    doc.delete();
                }
            }
        });
    }

    /**
     * Reads every document in pay_customers/<ID>/payments and marks each one paid only when its
     * resource.payer status is exactly "VERIFIED". Unpaid documents are kept in the list with
     * isPaid false. The whole list is delivered through getPayment; a failed read or a null result
     * delivers null instead.
     */
    public void getAllPayments(String ID, SetSocialsListener listener, Boolean isPractice) {
        Log.d("Veldhuis", "onComplete1: gaat nu zoeken zonder transactie");

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("pay_customers").document(ID).collection("payments")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            if(task.getResult() != null) {

                                ArrayList<PaymentDocument> paymentDocumentArrayList = new ArrayList<>();

                                for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {

                                    PaymentDocument document = documentSnapshot.toObject(PaymentDocument.class);

                                    if (document != null) {

                                        //is betaald
                                        if (document.getResource() == null) {
                                            Log.d("Noortje1", "onComplete: niet betaald voor " + document.getTransactionId());
                                            Log.d("Noortje1", "doc staat gelijk aan" + document.toString());
                                            document.setIsPaid(false);
                                        } else {
                                            // The unchecked cast assumes the payer entry is a map
                                            // of strings, with status as a string value.
                                            HashMap<String, String> payer = (HashMap<String, String>) document.getResource().get("payer");


                                            String status = payer.get("status");

                                            if (status == null) {
                                                Log.d("Noortje1", "is niet betaalt");
                                                document.setIsPaid(false);
                                            } else {
                                                if (status.equals("VERIFIED")) {
                                                    Log.d("Noortje1", "is wel betaalt");
                                                    document.setIsPaid(true);
                                                } else {

                                                    Log.d("Noortje1", "is niet betaalt");
                                                    document.setIsPaid(false);
                                                }
                                            }
                                        }
                                        paymentDocumentArrayList.add(document);
                                    } else {
                                        listener.getPayment(null, isPractice);
                                    }
                                }

                                Log.d("Noortje1", "onComplete1: word nu gezet");
                                // Delivered after the loop, so the listener gets every document in
                                // one call, including unpaid ones.
                                listener.getPayment(paymentDocumentArrayList, isPractice);
                            }else{
                                Log.d("Noortje1", "false word niet gezet");
                                listener.getPayment(null, isPractice);
                            }
                        } else {
                            Log.d("Noortje1", "false word niet gezet");
                            listener.getPayment(null, isPractice);
                        }
                    }
                });
    }

    /**
     * Changes only practicePictures/totalPictures, so progress and total time stay as they were.
     * On success it also updates the RealmUser's total and reports the new count. On failure it
     * reports 0, so 0 means the write failed. A listener attached by checkUpdatePracticePictures
     * on the parent node also fires for this change.
     */
    public void updatePracticePictures(int totalPictures, String userID, UpdatePracticePictureListener listener, Context context) {

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference myRef = firebaseDatabase.getReference("Users").child("UserData").child(userID).child("practicePictures")
                .child("totalPictures");

        myRef.setValue(totalPictures).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()){
                    HulpFunctions hulpFunctions = new HulpFunctions();
                    // Realm is updated only after the database confirms the write, so the local
                    // total never runs ahead of the server.
                    hulpFunctions.updateRealUserTotalPics(userID, totalPictures, context);
                    listener.updateTotalImages(totalPictures);
                }else{
                    listener.updateTotalImages(0);
                }
            }
        });
    }

    /**
     * Counts the children of PracticePictures with a single read; that count is the number of
     * practice pictures available.
     */
    public void getMaxPracticePictures(UpdatePracticePictureListener listener) {

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference myRef = firebaseDatabase.getReference("PracticePictures");
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // getChildrenCount returns a long, which is why the error path below passes 0L.
                listener.maxPictures(snapshot.getChildrenCount());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read reports 0, so the listener can't tell a failure from an empty
                // node.
                listener.maxPictures(0L);
            }
        });
    }
}
