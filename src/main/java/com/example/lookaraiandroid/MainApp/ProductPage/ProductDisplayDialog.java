/*
 * Shows one product in a full-width dialog and lets the user join its current game, either by
 * requesting access when it is free or by paying the fee first. A Realtime Database listener keeps
 * the player count, the countdown and the closed state current. Payment adds a Firestore document,
 * waits for a link on it and opens BrowserActivity. On return it fetches the user's payment
 * documents through FirebaseFunctions into checkIfPaid. The fields product, game and user are
 * shared by all steps, and freeze and unfreeze disable the action buttons around each wait.
 */
package com.example.lookaraiandroid.MainApp.ProductPage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.bumptech.glide.Glide;
import com.example.lookaraiandroid.FirebaseFunctions.FirebaseFunctions;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Interfaces.SetSocialsListener;
import com.example.lookaraiandroid.MainApp.PracticePage.PracticeActivity;
import com.example.lookaraiandroid.Objects.DisplayPictures;
import com.example.lookaraiandroid.Objects.Games;
import com.example.lookaraiandroid.Objects.PaymentDocument;
import com.example.lookaraiandroid.Objects.Player;
import com.example.lookaraiandroid.Objects.Product;
import com.example.lookaraiandroid.Objects.RealmUser;
import com.example.lookaraiandroid.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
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
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The callbacks finished, requested, getPayment and setListener come from SetSocialsListener. This
 * dialog passes itself as that listener to SocialMediaDialog and to FirebaseFunctions.
 */
public class ProductDisplayDialog extends AppCompatDialogFragment implements SetSocialsListener {

    private Button closeButton, instagramButton, facebookButton, playButton, practiceButton;
    private ImageView imageView;
    private TextView  entranceFeeBigTextView,timerTextView,currentMaxPlayerTextView,descriptionTextView,maxPlayersTextView,entranceFeeSmallTextView, nameTextView,instagramTextView,facebookTextView, freeTextTextView, text1,text2,text3,text4,text5,text6,text7,text8;
    /**
     * The product's current game, looked up in getGames() by getCurrentGameID(). Several methods
     * reassign it from product, so it follows whichever product was stored last.
     */
    private Games game;
    private Product product;
    private LinearLayout freeTextLinearLayout;
    private ProgressBar progressBar;
    private View view;
    /**
     * Local record for the signed-in Firebase user, loaded in setDisplayInfo and reloaded in
     * finished. The payment steps and checkIfUserPlayed read it directly, while the free-play
     * branch of the play button checks it for null first.
     */
    private RealmUser user;
    /**
     * setListener watches the payment document created by startPayment. fetchListener is the
     * registration handed over through setListener by FirebaseFunctions. Both are removed once
     * their results are no longer needed.
     */
    private ListenerRegistration setListener, fetchListener;
    private FirebaseFunctions firebaseFunctions = new FirebaseFunctions();
    /**
     * Count of extra payment-link attempts, shared by setupPayment and setExtraDocStartPayment and
     * capped at 25. It is reset on each new payment tap and again when the link arrives.
     */
    private int TotalTries = 0;
    /**
     * Taken from the payment document's id field once its link is available, then passed to
     * FirebaseFunctions.getPayments.
     */
    private String transactionID="";
    /**
     * startingPayments turns true when the payment page opens, which stops every pending retry and
     * any second opening. IsPaid only ever goes from false to true, in checkIfPaid.
     */
    private Boolean startingPayments=false, getPayments=false, IsPaid=false;
    private DatabaseReference productReference;
    /**
     * Kept so onDestroy can detach it from productReference.
     */
    private ValueEventListener productListener;
    /**
     * One timer at a time: setTimer and setClosed cancel the current one before replacing it or
     * closing.
     */
    private CountDownTimer countDownTimer;


    /**
     * No-argument constructor used when the framework recreates the fragment; product is then
     * restored from the saved state in onCreateDialog.
     */
    public ProductDisplayDialog(){

    }
    /**
     * The product is held only in a field, not in fragment arguments, so it survives recreation
     * only because onSaveInstanceState writes it out.
     */
    public ProductDisplayDialog(Product product){

        this.product = product;

    }
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        //een opnieuw gemaakte dialog, bijvoorbeeld na draaien, krijgt zijn product terug
        if (savedInstanceState != null) {
            // Reads back the JSON that onSaveInstanceState wrote under the same key.
            product = new Gson().fromJson(savedInstanceState.getString("product"), Product.class);
        }

        // Without an attached activity there is nothing to inflate or measure, so the superclass
        // dialog is returned and none of the setup below runs.
        if(getActivity()!=null) {

            Dialog dialog = new Dialog(getActivity(), R.style.FullWidth_Dialog);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            view = getActivity().getLayoutInflater().inflate(R.layout.dialog_display_product, null);
            dialog.setContentView(view);
            dialog.show();

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            // Leaves a margin around the window: on a 1080 by 2340 pixel screen the dialog becomes
            // 1000 by 2190.
            dialog.getWindow().setLayout(width - 80, height - 150);
            // Only the close button or back can end the dialog, not a tap outside it.
            dialog.setCanceledOnTouchOutside(false);

            // Order matters here. Widgets must be bound before any method touches them, and
            // setDisplayInfo loads user, which getPayments dereferences. getCurrentProduct also
            // needs a non-null product for its node id.
            wireWidgets();
            setDisplayInfo();
            setOnclickListeners();
            getCurrentProduct();
            checkIfClosed();
            // Start-up check for an earlier payment for this game, so a later play tap can skip
            // paying. With true, checkIfPaid only records IsPaid and unfreezes.
            getPayments(true);

            return dialog;

        }

        else{

            return super.onCreateDialog(savedInstanceState);

        }


    }


    /**
     * The current game still takes players only when its status is Opened, it has fewer players
     * than getMaxPlayers() and its expiration time has not passed. Any other case, including an
     * unreadable date, switches to the closed view. Example: at 10 of 10 players the game counts
     * as closed even with time left.
     */
    private void checkIfClosed(){

            if (product != null) {

                // The chained assignment also refreshes the field game, which setCurrentPlayers
                // and setTimer read.
                Games lastGame = game = product.getGames().get(product.getCurrentGameID());

                Boolean result = false;

                if("Opened".equals(lastGame.getStatusGame())){

                    // A game with no players map yet has zero players, so only the time decides.
                    if (lastGame.getPlayers() != null) {

                        if(lastGame.getPlayers().size() >= product.getMaxPlayers()){

                            Log.d("Ardell", "setClosed 3: voor " + product.getProductName());

                        } else {

                            result = checkIfOpen(lastGame);

                        }
                    } else {

                        result = checkIfOpen(lastGame);

                    }
                }


                if (result == false) {

                    setClosed();

                }
            }


    }


    /**
     * Stops the countdown and hides the fee, the player limit, play and practice. Close and the
     * social buttons stay usable.
     */
    private void setClosed() {

        // Stops the ticks so they cannot overwrite the closed text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        timerTextView.setText(R.string.a74);
        descriptionTextView.setText(R.string.a76);
        text1.setVisibility(View.GONE);
        text2.setVisibility(View.GONE);
        text3.setVisibility(View.GONE);
        text4.setVisibility(View.GONE);
        text5.setVisibility(View.GONE);
        text6.setVisibility(View.GONE);
        text7.setVisibility(View.GONE);
        text8.setVisibility(View.GONE);
        entranceFeeSmallTextView.setVisibility(View.GONE);
        maxPlayersTextView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        practiceButton.setVisibility(View.GONE);
        // Refreshes the player count, which stays visible in the closed view.
        setCurrentPlayers(product);

    }

    /**
     * Returns true while the current time is not after the game's expiration time. A string that
     * does not parse returns false, which the caller treats as closed.
     */
    private Boolean checkIfOpen(Games game) {

        // The pattern uses month abbreviations, so the fixed Dutch locale decides which month
        // names parse, whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.forLanguageTag(("nl")));
        try {
            Date date = sdf.parse(game.getExpirationDate());

            Date currentTime =  new Date();

            if (currentTime.after(date)) {
                return false;
            } else {
                return true;
            }
        }catch(ParseException exception) {

            Log.d("Ardell", "errorr met parse date " );
            exception.printStackTrace();
            return false;

        }

    }


    /**
     * The controls stay frozen until the first snapshot arrives. The listener stays attached until
     * the dialog is destroyed, so every later change to the product node refreshes the players,
     * the timer and the closed state.
     */
    private void getCurrentProduct(){

        // Points at Products/<productID> in the Realtime Database, while the payment data further
        // down lives in Firestore.
        productReference = FirebaseDatabase.getInstance().getReference("Products").child(product.getProductID());
        freeze();
        progressBar.setVisibility(View.VISIBLE);
        productListener = productReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                Log.d("Ardell", "onDataChange: word getriggerd ");
                // Replaces the whole product with the snapshot, so a product restored from saved
                // state gives way to the server data.
                product = snapshot.getValue(Product.class);
                game = product.getGames().get(product.getCurrentGameID());
                setCurrentPlayers(product);
                // Restarts the countdown from the fresh expiration time. checkIfClosed may then
                // override the view if the game is full, not Opened or expired.
                setTimer();
                checkIfClosed();
                progressBar.setVisibility(View.GONE);
                // Re-enables the buttons even when checkIfClosed just hid play and practice. They
                // stay hidden, because only their enabled state changes.
                unfreeze();



            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Only the progress bar is hidden here; the buttons frozen before attaching stay
                // disabled.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialized with Gson so a recreated dialog can show the product before the first
        // snapshot arrives.
        outState.putString("product", new Gson().toJson(product));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (productListener != null) {
            // Detaching stops snapshots from reaching a fragment whose views are gone.
            productReference.removeEventListener(productListener);
        }
        if (countDownTimer != null) {
            // Without this, ticks and onFinish would keep running after the dialog is destroyed.
            countDownTimer.cancel();
        }
    }


    /**
     * Shows a live countdown to the current game's expiration time and switches to the closed view
     * when it ends. On a parse failure the method only prints the stack trace.
     */
    private void setTimer(){


        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.forLanguageTag(("nl")));

        try {

            Date date = sdf.parse(game.getExpirationDate());

            Date currentTime =  new Date();

            // Milliseconds left, which is negative when the game has already expired.
            long duration = date.getTime() - currentTime.getTime();


            // Android's CountDownTimer calls onFinish at once when the duration is zero or
            // negative, so an already expired game goes straight to the closed view. Each product
            // change replaces the timer of the one before.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Ticks once per second.
            countDownTimer = new CountDownTimer(duration, 1000) {

                @SuppressLint("DefaultLocale")
                public void onTick(long millisUntilFinished) {

                    // Ticks can arrive after the fragment is detached, when getString would fail,
                    // so they are skipped then.
                    if(getActivity() != null) {

                        // Splits the remaining time into days, hours, minutes and seconds by
                        // taking off each larger unit. Example: 90061000 ms is 25 whole hours,
                        // 1501 minutes and 90061 seconds. That gives 1 day, 25-24=1 hour,
                        // 1501-1500=1 minute and 90061-90060=1 second, shown as 01:01:01:01 after
                        // the label. More than 99 days takes more than two digits.
                        String hms = String.format("%s %02d:%02d:%02d:%02d", getActivity().getString(R.string.a73),
                                TimeUnit.HOURS.toDays(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished) -
                                        TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        timerTextView.setText(hms);

                    }

                }

                public void onFinish() {

                    timerTextView.setText(R.string.a74);
                    setClosed();

                }
            }.start();

        } catch (ParseException e) {

            e.printStackTrace();

        }

    }


    /**
     * Writes label: current/max, so 3 players of 10 give the label followed by 3/10, and free
     * products are counted in setCurrentPlayersFreeItem instead. Returns early when detached,
     * because getString needs a context.
     */
    private void setCurrentPlayers(Product product){

        if(getActivity() == null){

            return;

        }

        // Also stores the given product, so a caller passing a fresh snapshot updates the field
        // through this call.
        this.product = product;

        // With no current game, nothing is written.
        if (game != null) {

            if(game.getPlayers() != null) {

                // Only the exact string 0 marks a free product; a value such as 0.00 takes the
                // paid path.
                if (product.getEntranceFree().equals("0")){

                    setCurrentPlayersFreeItem();

                } else {

                    currentMaxPlayerTextView.setText(String.format("%s: %s/%s", getString(R.string.a75), game.getPlayers().size(), product.getMaxPlayers()));

                }

            } else {

                currentMaxPlayerTextView.setText(String.format("%s: 0/%s", getString(R.string.a75), product.getMaxPlayers()));

            }

        }

    }


    /**
     * For free products, counts every player whose permission is not Denied, so pending requests
     * hold a place. Example: one Granted, one Pending and one Denied player with a maximum of 10
     * give 2/10. Unlike the paid text, no label is written.
     */
    private void setCurrentPlayersFreeItem() {

        String freeText;

        // Reads the current game from product rather than from the field game; both come from the
        // same product after setCurrentPlayers.
        Map<String, Player> players = product.getGames().get(product.getCurrentGameID()).getPlayers();

        if(players == null) {

            freeText = "0/" + product.getMaxPlayers();

        } else {

             List<Player> countedPlayers = new ArrayList<>();

             for(String key : players.keySet()) {

                // Calls equals on the stored value, so every player entry needs a permission
                // string.
                if(!players.get(key).getPermissionGranted().equals("Denied")) {

                    countedPlayers.add(players.get(key));

                }

             }

            freeText = countedPlayers.size() + "/" + product.getMaxPlayers();

        }

        Log.d("Ardell", "setCurrentPlayersFreeItem: text = " + freeText);

        currentMaxPlayerTextView.setText(freeText);

    }


    /**
     * Fills the fixed parts of the dialog from product. For free products it also sets the play
     * button's look from checkIfUserPlayed, while paid products show the fee and keep the default
     * button.
     */
    private void setDisplayInfo() {

        if (product != null) {

            HulpFunctions hulpFunctions = new HulpFunctions();
            // Needs a signed-in Firebase user; the record is looked up locally by that uid.
            user = hulpFunctions.getRealmUser(FirebaseAuth.getInstance().getCurrentUser().getUid(), getContext());

            game = product.getGames().get(product.getCurrentGameID());
            maxPlayersTextView.setText(String.valueOf(product.getMaxPlayers()));
            nameTextView.setText(product.getProductName());

            Log.d("Quinby", "setDisplayInfo: taal is " + Locale.getDefault().getLanguage());

            // Only an English device language picks the English texts, and if the English
            // description is missing the layout's own text stays. Every other language gets the
            // default description.
            if(Locale.getDefault().getLanguage().equals("en")){

                if (product.getProductDescriptionEN() != null){

                    descriptionTextView.setText(product.getProductDescriptionEN());

                }

            } else {

                    descriptionTextView.setText(product.getProductDescription());

            }

            // Glide loads the image asynchronously, tied to the activity's lifecycle.
            Glide.with(requireActivity())
                    .load(product.getProductImageURL())
                    .into(imageView);

            // Free product: both fee labels show the free string and rows text4 and text6 are
            // hidden. The paid branch below shows those rows again. The social follow texts and
            // the free text are filled in.
            if (product.getEntranceFree().equals("0")){

                entranceFeeBigTextView.setText(R.string.a109);
                entranceFeeSmallTextView.setText(R.string.a109);
                text4.setVisibility(View.GONE);
                text6.setVisibility(View.GONE);

                String facebookText;
                String instagramText;

                // For one fixed company name, the follow texts use a string resource instead of
                // the company's own name.
                if(product.getCompanyName().equals("Lookarai")){

                    facebookText = getString(R.string.a112) + " " + getString(R.string.a115) + " " + getString(R.string.a114);
                    instagramText =  getString(R.string.a112) + " " + getString(R.string.a115) + " " + getString(R.string.a113);

                } else {

                    facebookText = getString(R.string.a112) + " " + product.getCompanyName() + " " +  getString(R.string.a114);
                    instagramText =  getString(R.string.a112) + " " + product.getCompanyName() + " " + getString(R.string.a113);

                }

                instagramTextView.setText(instagramText);
                facebookTextView.setText(facebookText);

                if(Locale.getDefault().getLanguage().equals("en")){
                    if (product.getFreeTextEN() != null) {

                        freeTextTextView.setText(product.getFreeTextEN());

                    }
                } else {

                    freeTextTextView.setText(product.getFreeText());

                }

                freeTextLinearLayout.setVisibility(View.VISIBLE);

                // Codes from checkIfUserPlayed: 1 granted but not played, 2 granted and played, 3
                // denied, 4 pending, 5 not registered or any other status. Example: a pending
                // request gives 4, so the button shows the checking text.
                int check = checkIfUserPlayed();

                // Code 2, already played, gets the same green button, but the click handler then
                // shows a message instead of starting.
                if(check == 1 || check == 2 || check == 5){

                    playButton.setBackgroundResource(R.drawable.green_round_button);
                    playButton.setTextColor(getResources().getColor(R.color.white));
                    playButton.setText("Speel nu");

                    Log.d("Ardell", "setDisplayInfo: check = " + checkIfUserPlayed());

                } else if (check == 3) {

                    playButton.setBackgroundResource(R.color.totalTransparent);
                    playButton.setTextColor(getResources().getColor(R.color.red));
                    playButton.setText("afgewezen");

                } else if (check == 4) {

                    playButton.setBackgroundResource(R.color.totalTransparent);
                    playButton.setTextColor(getResources().getColor(R.color.black));
                    playButton.setText("Controleren...");

                }


            } else {

                freeTextLinearLayout.setVisibility(View.GONE);
                text4.setVisibility(View.VISIBLE);
                text6.setVisibility(View.VISIBLE);
                // The fee string is shown as stored with a euro sign in front; startPayment later
                // parses the same string as a number.
                entranceFeeBigTextView.setText(String.format("€ %s", product.getEntranceFree()));
                entranceFeeSmallTextView.setText(String.format("€ %s", product.getEntranceFree()));

            }

        }

    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it.
     */
    public void openBrowser(String url){

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);

    }

    private void setOnclickListeners(){

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });




        practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Practice needs no payment or permission.
                Intent intent = new Intent(getActivity(), PracticeActivity.class);
                getActivity().startActivity(intent);

            }
        });


        // Paid products go to the payment flow unless the user is already listed as a player; free
        // products go through the request flow.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!product.getEntranceFree().equals("0")) {

                    // Any entry in the players map blocks a new payment, whatever its permission
                    // value.
                    if (checkIfUsersWantedToPlayed(FirebaseAuth.getInstance().getCurrentUser().getUid())) {

                        Toast.makeText(getContext(), getContext().getString(R.string.a189), Toast.LENGTH_LONG).show();

                    } else {

                        // IsPaid is set only by checkIfPaid, for example when the start-up check
                        // found a paid document for this game.
                        if (IsPaid) {

                            getGame();

                        } else {

                            // Clears the state of any earlier attempt, so the retry limit and the
                            // one-time browser launch start fresh.
                            TotalTries = 0;
                            transactionID = "";
                            startingPayments = false;
                            getPayments = false;

                            startPayment();

                        }

                    }

                } else {

                    // Without a local user record, the tap does nothing.
                    if(user != null){

                        if(!checkIfUsersWantedToPlayed(user.getUserID())){

                            // Both a Facebook and an Instagram name must be non-empty before a
                            // request is sent. Otherwise SocialMediaDialog collects them and
                            // reports back through finished.
                            if (user.getFacebookName() == null || user.getFacebookName().equals("") ||  user.getInstagramName() == null || user.getInstagramName().equals("")) {

                                SocialMediaDialog dialog = new SocialMediaDialog(ProductDisplayDialog.this, product.getCompanyID(), user.getUserID(), product);
                                dialog.show(getFragmentManager(), "socialmediaDialog");

                            } else {

                                progressBar.setVisibility(View.VISIBLE);

                                // The answer arrives through requested, which hides this progress
                                // bar again.
                                firebaseFunctions.request(product, user, ProductDisplayDialog.this);

                            }

                        } else {

                            // A granted player who has not played starts the game on this tap.
                            if(checkIfUserPlayed() == 1){

                                getGame();

                            } else if (checkIfUserPlayed() == 2) {

                                Toast.makeText(getContext(), getContext().getString(R.string.a189), Toast.LENGTH_LONG).show();

                            }

                        }

                    }

                }


            }
        });


        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Missing or empty links are ignored without a message.
                if(product.getInstagramURL() != null && !product.getInstagramURL().equals("")) {

                    openBrowser(product.getInstagramURL());

                }
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(product.getFacebookURL() != null && !product.getFacebookURL().equals("")) {

                    openBrowser(product.getFacebookURL());

                }

            }
        });

    }



    /**
     * Creates a new payment document for the current game and then waits for it to gain a payment
     * link. The fee string must parse as a double, so 2.50 becomes 2.5; anything else throws
     * before the write.
     */
    private void startPayment(){
        // Buttons stay disabled until somethingWentWrong or checkIfPaid unfreezes them.
        freeze();

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        Map<String, Object> data = new HashMap<>();
        data.put("amount", Double.valueOf(product.getEntranceFree()));
        data.put("gameID",  product.getGames().get(product.getCurrentGameID()).getGameID());
        data.put("productID", product.getProductID());
        data.put("productName", product.getProductName());
        data.put("customer_id", user.getUserID());
        data.put("phoneNumber", user.getNumber());
        data.put("totaltries", TotalTries);
        data.put("emailAddress", user.getEmail());
        data.put("name", user.getName() + " " + user.getLastName());
        data.put("description", product.getProductName());

        Log.d("Ardella", " 1: begint met transactie");

        // add gives the document a generated id under pay_customers/<userID>/payments, and
        // setupPayment listens on that reference.
        db.collection("pay_customers").document(user.getUserID())
                .collection("payments")
                .add(data)
                .addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentReference> task) {

                        if (task.isSuccessful()) {

                            setupPayment(task);

                        } else {

                            somethingWentWrong();

                        }

                    }
                });

    }

    /**
     * Watches the new payment document until a links list appears, then opens the href of its
     * second entry in BrowserActivity for result code 1. While no links exist, each snapshot
     * schedules a delayed retry through setExtraDocStartPayment.
     */
    private void setupPayment(@androidx.annotation.NonNull Task<DocumentReference> task) {

        setListener = task.getResult().addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot value, @Nullable FirebaseFirestoreException error) {
                if (error != null) {
                    Log.w("", "Listen failed.", error);

                    somethingWentWrong();

                    return;
                }

                if (value != null && value.exists()) {
                    Log.d("Ardella", "Current data: " + value.getData());

                    if(value.getData() != null) {

                        if (getContext() != null) {

                            // Unchecked cast: links must be a list of string maps with at least
                            // two entries, because index 1 is read.
                            final ArrayList<HashMap<String, String>> test = (ArrayList<HashMap<String, String>>) value.getData().get("links");

                            if (test != null) {

                                String url = test.get(1).get("href");

                                Intent intent = new Intent(getContext(), BrowserActivity.class);

                                // startingPayments keeps later snapshots carrying the same link
                                // from opening a second browser.
                                if (url != null && !startingPayments) {

                                    Log.d("Ardella", " 1: url is binnnen");

                                    startingPayments = true;
                                    // Resetting the counter and removing the listener end both the
                                    // retry loop and further snapshot handling.
                                    TotalTries = 0;
                                    transactionID = (String) value.getData().get("id");
                                    setListener.remove();

                                    intent.putExtra("url", url);
                                    // Request code 1 is matched in onActivityResult, which then
                                    // looks up the payment state.
                                    ProductDisplayDialog.this.startActivityForResult(intent, 1);
                                }

                            } else {

                                Log.d("Ardella", " 1: url nog niet binnnen");

                                final Handler handler = new Handler();

                                // After 4 seconds it retries only if no browser has opened
                                // meanwhile and the snapshot captured here had no paymentURL
                                // field. It checks that captured snapshot, not a newer one.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (!startingPayments && value.getData().get("paymentURL") == null) {

                                            // The shared counter bounds all chains together,
                                            // because each retry raises it by one and none runs
                                            // once it reaches 25.
                                            if (TotalTries < 25) {

                                                Log.d("Ardella", " 1: doet nog een extra url aanvraag");

                                                TotalTries++;
                                                setExtraDocStartPayment();
                                            }

                                        }

                                    }
                                }, 4000);
                            }

                        } else {

                            somethingWentWrong();

                        }
                    }

                } else {
                    Log.d("", "Current data: null");

                    somethingWentWrong();

                }

            }
        });

    }



    /**
     * Writes a small throwaway document with the try count into the same payments collection, then
     * deletes it. After 1 second it repeats while no browser has opened and fewer than 25 tries
     * were made. Example: entered at TotalTries 1, the chain runs until the count reaches 25, so
     * at most 25 writes. A failed write ends the chain.
     */
    private void setExtraDocStartPayment(){

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        Map<String, Object> data = new HashMap<>();
        data.put("totaltries", TotalTries);
        data.put("productName", product.getProductName());

        // document() without an argument makes a new generated id, so each try writes a separate
        // document.
        final DocumentReference ref = db.collection("pay_customers")
                .document(user.getUserID())
                .collection("payments")
                        .document();

        ref.set(data)

                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                            if(task.isSuccessful()){

                                final Handler handler = new Handler();

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (!startingPayments) {

                                            if (TotalTries < 25) {

                                                TotalTries++;
                                                setExtraDocStartPayment();
                                            }

                                        }

                                    }
                                }, 1000);

                                // The delete is issued at once; the retry scheduled above runs
                                // later whatever its outcome.
                                ref.delete();

                            }

                    }
                });

    }


    /**
     * Shows the generic error message and re-enables the buttons, but only while the fragment is
     * attached.
     */
    private void somethingWentWrong() {

        if (getContext() != null) {

            new HulpFunctions().displayMessage(getString(R.string.a129), getString(R.string.a130), getContext());

            unfreeze();

        }

    }

    /**
     * Starts RealGameActivity with the current game's pictures as JSON and its ids, name, limit,
     * image and end date. It then rebinds the play button, so any later tap in this dialog only
     * shows the message instead of starting again.
     */
    private void getGame(){

        DisplayPictures displayPictures = game.getDisplayPictures();
        Gson gson = new Gson();
        String json = gson.toJson(displayPictures);

        Intent intent = new Intent(getActivity(), RealGameActivity.class);
        intent.putExtra("displayPictures", json);
        intent.putExtra("gameID", game.getGameID());
        intent.putExtra("productID", product.getProductID());
        intent.putExtra("productName", product.getProductName());
        intent.putExtra("maxPlayers", product.getMaxPlayers());
        intent.putExtra("imageURL", product.getProductImageURL());
        // Read from product's current game, which matches the field game as long as both come from
        // the same snapshot.
        intent.putExtra("endDate", product.getGames().get(product.getCurrentGameID()).getExpirationDate());
        requireActivity().startActivity(intent);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getContext(), getContext().getString(R.string.a189), Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Asks FirebaseFunctions for the user's payment documents. Results return through setListener
     * and getPayment, which passes the same forPaid to checkIfPaid. True is the start-up check;
     * false follows a return from the payment page.
     */
    private void getPayments(Boolean forPaid){

        freeze();

        int misc[] = {0};
        boolean[] misc2 = {true};
        // The payment document listener is no longer needed once payments are being fetched.
        if (setListener != null) {
            setListener.remove();
        }

        firebaseFunctions.getPayments(misc, startingPayments, misc2, user.getUserID(),
                transactionID, product, forPaid,this);

    }

    /**
     * Sets IsPaid when any document for this product and the current game has paid set to true.
     * With forPaid false it then either starts the game or shows the not-paid message. Example:
     * documents for another game of the same product are skipped.
     */
    private void checkIfPaid(ArrayList<PaymentDocument> documents, Boolean forPaid){

        HulpFunctions hulpFunctions = new HulpFunctions();
        Boolean dismissed = false;

        for(PaymentDocument  document : documents){

            Log.d("Ardella", "checkIfPaid: document " + document.getGameID());
            Log.d("Ardella", "checkIfPaid: product " + product.getProductID());

            if(document.getProductID().equals(product.getProductID()) && document.getGameID().equals(game.getGameID())){

                Log.d("Ardella", "checkIfPaid: doc = " + new Gson().toJson(document));

                // A false or missing paid value leaves IsPaid as it was, so one paid document is
                // enough.
                if(document.getPaid() != null){

                    if(document.getPaid()){

                        IsPaid = true;

                    }

                } else {

                    dismissed = true;

                }

            }

        }

        // Start-up calls, with forPaid true, only record IsPaid and leave it to the user to tap
        // play.
        if(!forPaid) {

            if (IsPaid) {

                getGame();
                // Stops both Firestore listeners so no later snapshot reruns this decision.
                fetchListener.remove();
                setListener.remove();

            } else {

                fetchListener.remove();
                setListener.remove();
                Log.d("Ardella", "checkIfPaid: word geroepen en is false ");

                hulpFunctions.displayMessage(getString(R.string.a28), getString(R.string.a132), getContext());

            }
        }
        // Runs for both values of forPaid and ends the freeze begun in getPayments.
        unfreeze();
    }


    /**
     * Returns the user's status in the current game as a code from 1 to 5: 1 granted and not
     * played, 2 granted and played, 3 denied, 4 pending, 5 not in the players map or any other
     * permission value. Example: a Granted entry with played true gives 2. Needs a non-null user.
     */
    private int checkIfUserPlayed(){

        if(checkIfUsersWantedToPlayed(user.getUserID())){

            Player player = game.getPlayers().get(user.getUserID());

            if(player.getPermissionGranted().equals("Granted") && !player.getPlayed()){

                return 1;

            } else if(player.getPermissionGranted().equals("Granted") && player.getPlayed()) {

                return 2;

            } else if(player.getPermissionGranted().equals("Denied")) {

                return 3;

            } else if(player.getPermissionGranted().equals("Pending")) {

                return 4;

            }

        }

        return 5;

    }

    /**
     * True only when the current game has a players map containing id. As a side effect it
     * refreshes the field game from product.
     */
    private Boolean checkIfUsersWantedToPlayed(String id){

        game = product.getGames().get(product.getCurrentGameID());

        if(game.getPlayers() != null){

            if(game.getPlayers().get(id) == null) {

                return false;

            } else {

                return true;

            }

        } else {

            return false;

        }

    }

    /**
     * The close button stays enabled, so the dialog can be dismissed during any wait. At start-up
     * the product snapshot and the payment fetch both freeze, and whichever finishes first
     * unfreezes.
     */
    private void freeze(){

        progressBar.setVisibility(View.VISIBLE);
        instagramButton.setEnabled(false);
        facebookButton.setEnabled(false);
        playButton.setEnabled(false);
        practiceButton.setEnabled(false);

    }

    /**
     * Re-enables the same four buttons; any visibility set by setClosed is left as it is.
     */
    private void unfreeze(){

        instagramButton.setEnabled(true);
        facebookButton.setEnabled(true);
        playButton.setEnabled(true);
        practiceButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);

    }


    /**
     * Binds every widget from the inflated view and must run before any method that touches them.
     */
    private void wireWidgets() {

        imageView = view.findViewById(R.id.DisplayProductDialogImageView);
        closeButton = view.findViewById(R.id.DisplayProductDialogCloseButton);
        playButton = view.findViewById(R.id.DisplayProductDialogPlayButton);
        practiceButton = view.findViewById(R.id.DisplayProductDialogPracticeButton);
        entranceFeeBigTextView = view.findViewById(R.id.DisplayProductDialogEntranceFeeBigTextView);
        timerTextView = view.findViewById(R.id.DisplayProductDialogTimerTextView);
        currentMaxPlayerTextView = view.findViewById(R.id.DisplayProductDialogCurrentMaxPlayersTextView);
        descriptionTextView = view.findViewById(R.id.DisplayProductDialogDescriptionTextView);
        maxPlayersTextView = view.findViewById(R.id.DisplayProductDialogMaxPlayersTextView);
        entranceFeeSmallTextView = view.findViewById(R.id.DisplayProductDialogEntranceFeeSmallTextView);
        nameTextView = view.findViewById(R.id.DisplayProductDialogNameTextView);
        progressBar = view.findViewById(R.id.DisplayProductDialogProgressBar);
        freeTextLinearLayout = view.findViewById(R.id.DisplayProductDialogFreeItemLinearLayout);
        instagramTextView = view.findViewById(R.id.DisplayProductDialogInstagramTextView);
        facebookTextView = view.findViewById(R.id.DisplayProductDialogFacebookTextView);
        instagramButton = view.findViewById(R.id.DisplayProductDialogInstagramButton);
        facebookButton = view.findViewById(R.id.DisplayProductDialogFacebookButton);
        freeTextTextView = view.findViewById(R.id.DisplayProductDialogFreeTextTextView);

        text1 = view.findViewById(R.id.DisplayProductDialogText1);
        text2 = view.findViewById(R.id.DisplayProductDialogText2);
        text3 = view.findViewById(R.id.DisplayProductDialogText3);
        text4 = view.findViewById(R.id.DisplayProductDialogText4);
        text5 = view.findViewById(R.id.DisplayProductDialogText5);
        text6 = view.findViewById(R.id.DisplayProductDialogText6);
        text7 = view.findViewById(R.id.DisplayProductDialogText7);
        text8 = view.findViewById(R.id.DisplayProductDialogText8);

    }

    /**
     * With true, reloads the local user so the next play tap sees the social names just saved;
     * otherwise it shows the a30 message.
     */
    @Override
    public void finished(Boolean finished) {

        if(finished){

            HulpFunctions hulpFunctions = new HulpFunctions();
            user = hulpFunctions.getRealmUser(FirebaseAuth.getInstance().getCurrentUser().getUid(), getContext());

        } else {

            Toast.makeText(getContext(), getContext().getString(R.string.a30), Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void requested(Boolean requested) {

        // Hides the progress bar shown by the play handler, whatever the outcome.
        progressBar.setVisibility(View.GONE);

        if(requested){

            // Same look as permission code 4 in setDisplayInfo, so the button reflects the pending
            // request without waiting for a new snapshot.
            playButton.setBackgroundResource(R.color.totalTransparent);
            playButton.setTextColor(getResources().getColor(R.color.black));
            playButton.setText("Controleren...");

        }

    }

    /**
     * Null documents mean the fetch failed. Otherwise the fetch listener is removed before
     * evaluation, so each fetch result is handled once.
     */
    @Override
    public void getPayment(ArrayList<PaymentDocument> documents, Boolean forPaid) {

        if(documents == null){

            somethingWentWrong();

        } else {

            if(fetchListener != null){
                Log.d("Ardella", "getPayment: fetchListener is eraf");

                fetchListener.remove();
            }

            checkIfPaid(documents, forPaid);

        }

    }

    @Override
    public void setListener(ListenerRegistration listener) {

        // Kept so getPayment, checkIfPaid and onActivityResult can remove it.
        this.fetchListener = listener;

    }

    /**
     * Request code 1 is the payment page opened in setupPayment. The result code is ignored, so
     * any return from that page triggers a payment lookup with forPaid false.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1) {

            // Drops an earlier fetch registration before a new fetch starts.
            if(fetchListener != null){
                Log.d("Ardella", "getPayment: fetchListener is eraf");
                fetchListener.remove();
            }

            getPayments(false);
        }

    }

}
