/*
 * Shows the end-of-game review for a three-question round and records the player's result.
 * onCreate wires the views first. getAnswer then reads the answers JSON and the game details from
 * the intent, scores the three letter-and-colour answers and fills the review widgets. It then
 * sends the result through firebaseFunctions.setTime, passing this activity as the listener. The
 * listener method setTime(Boolean) stores whether the save worked in finished, which decides
 * whether the close button exits or offers a retry. Each show-answer button switches its image
 * between the picture with and without the answer, using the button's tag as the toggle state.
 */
package com.example.lookaraiandroid.MainApp.ProductPage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.lookaraiandroid.FirebaseFunctions.FirebaseFunctions;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Interfaces.SetPlayerTimeListener;
import com.example.lookaraiandroid.Objects.Answers;
import com.example.lookaraiandroid.Objects.PlayerResult;
import com.example.lookaraiandroid.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

public class FinishedGameActivity extends AppCompatActivity implements SetPlayerTimeListener {
    private TextView
        timeTextView,
        correctAnswersTextView,
        userLetter1TextView,
        userLetter2TextView,
        userLetter3TextView,
        correctLetter1TextView,
        correctLetter2TextView,
        correctLetter3TextView;
    private View
        userColor1View,
        userColor2View,
        userColor3View,
        correctColor1View,
        correctColor2View,
        correctColor3View;
    private ImageView
            imageView1,
            imageView2,
            imageView3;
    private Button closeButton;
    /**
     * Each show-answer button's tag holds an int toggle. 1 means the picture without the answer is
     * showing, so the next tap loads the answer picture. 0 means the reverse.
     */
    private Button showAnswerButton1, showAnswerButton2, showAnswerButton3;
    private ProgressBar progressBar;

    /**
     * Game details copied from the intent extras in getAnswer and passed unchanged to
     * firebaseFunctions.setTime, both on the first save and on every retry.
     */
    private String gameID = "";
    private String productID = "";
    private String endDate;
    private String currentDate;
    private String imageURL;
    private String productName;
    private String userName;
    private String userLastName;
    private int maxPlayers;

    /**
     * Built by getTotalCorrectAnswers with one "correct" or "wrong" entry per question. It must be
     * filled before setTime runs, because it is sent with the save.
     */
    private PlayerResult playerResult;
    private Answers answers;
    /**
     * Becomes true only after the listener reports a save that did not fail. While it is false,
     * the close button shows the retry dialog instead of finishing.
     */
    private Boolean finished = false;

    private FirebaseFunctions firebaseFunctions = new FirebaseFunctions();
    /**
     * Total play time from the totalTime extra, defaulting to 0.0. It is sent as text, so 12.5
     * goes out as "12.5".
     */
    private double time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // wireWidgets has to run before getAnswer, because getAnswer writes into the views it
        // looks up and relies on the button tags it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_game);

        wireWidgets();
        getAnswer();
        changeStatusBarColor();
    }

    /**
     * Reads the extras and then fills the review. Listeners are attached and the save is started
     * only after every field and playerResult have been set.
     */
    private void getAnswer(){
        Gson gson = new Gson();
        HulpFunctions hulpFunctions = new HulpFunctions();

        // Gson maps the JSON string in the answers extra onto an Answers object, and every later
        // step reads from it.
        answers = gson.fromJson(getIntent().getStringExtra("answers"), Answers.class);
        gameID = getIntent().getStringExtra("gameID");
        productID = getIntent().getStringExtra("productID");
        maxPlayers = getIntent().getIntExtra("maxPlayers", 0);
        endDate = getIntent().getStringExtra("endDate");
        imageURL = getIntent().getStringExtra("imageURL");
        currentDate = getIntent().getStringExtra("currentDate");
        userName = getIntent().getStringExtra("userName");
        userLastName=getIntent().getStringExtra("userLastName");
        productName = getIntent().getStringExtra("productName");
        time = getIntent().getDoubleExtra("totalTime", 0.0);

        // The time label shows the time string stored in answers, not the totalTime extra that is
        // saved.
        timeTextView.setText(answers.getTime());
        correctAnswersTextView.setText(String.valueOf(getTotalCorrectAnswers(answers)));

        // Each image view starts with the picture without the answer, which matches the initial
        // tag of 1 on its button.
        Glide.with(this).load(answers.getPictureWithoutAnswer1URL()).into(imageView1);
        userLetter1TextView.setText(answers.getLetter1());
        // hulpFunctions.getColor turns a stored colour value into the int passed to
        // setBackgroundResource. It is used for both the player's colour and the correct colour.
        userColor1View.setBackgroundResource(hulpFunctions.getColor(answers.getColor1()));
        correctLetter1TextView.setText(answers.getCorrect1Letter());
        correctColor1View.setBackgroundResource(hulpFunctions.getColor(answers.getCorrect1Color()));

        Glide.with(this).load(answers.getPictureWithoutAnswer2URL()).into(imageView2);
        userLetter2TextView.setText(answers.getLetter2());
        userColor2View.setBackgroundResource(hulpFunctions.getColor(answers.getColor2()));
        correctLetter2TextView.setText(answers.getCorrect2Letter());
        correctColor2View.setBackgroundResource(hulpFunctions.getColor(answers.getCorrect2Color()));

        Glide.with(this).load(answers.getPictureWithoutAnswer3URL()).into(imageView3);
        userLetter3TextView.setText(answers.getLetter3());
        userColor3View.setBackgroundResource(hulpFunctions.getColor(answers.getColor3()));
        correctLetter3TextView.setText(answers.getCorrect3Letter());
        correctColor3View.setBackgroundResource(hulpFunctions.getColor(answers.getCorrect3Color()));

        setOnclickListeners();
        setTime();
    }

    /**
     * Starts the save for the signed-in user's uid, and the outcome arrives in setTime(Boolean).
     * getCurrentUser() is read at call time, so a user must be signed in when this runs.
     */
    private void setTime(){
        firebaseFunctions.setTime(productID, gameID, FirebaseAuth.getInstance().getCurrentUser().getUid(), String.valueOf(time), userName, userLastName, maxPlayers, currentDate, endDate, imageURL, productName, playerResult, FinishedGameActivity.this);
    }

    private void setOnclickListeners(){
        // Each show-answer button disables itself before starting its image load, so a second tap
        // cannot start another load while one is pending. The load callbacks turn it back on.
        showAnswerButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswerButton1.setEnabled(false);
                setImage1(answers);
            }
        });
        showAnswerButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswerButton2.setEnabled(false);
                setImage2(answers);
            }
        });
        showAnswerButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswerButton3.setEnabled(false);
                setImage3(answers);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful save the activity closes. Otherwise a dialog lets the player
                // retry the same save, showing the progress bar until the listener hides it again.
                if(finished){
                    finish();
                }else{
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FinishedGameActivity.this);
                    alertDialogBuilder.setTitle("Let op!").setMessage("Er is iets fouts gegaan").setPositiveButton(getString(R.string.a26), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressBar.setVisibility(View.VISIBLE);
                            // Sends the same arguments as the first save in setTime(), including
                            // the playerResult built earlier.
                            firebaseFunctions.setTime(productID, gameID, FirebaseAuth.getInstance().getCurrentUser().getUid(), String.valueOf(time), userName, userLastName, maxPlayers, currentDate, endDate, imageURL, productName, playerResult, FinishedGameActivity.this);
                        }
                    });
                    alertDialogBuilder.create();
                    alertDialogBuilder.show();
                }
            }
        });
    }

    /**
     * Switches image 1 based on the button tag. With tag 1 (the starting value), it loads the
     * picture with the answer, then sets the tag to 0 and the text to R.string.a87. With tag 0, it
     * loads the picture without the answer, then sets the tag to 1 and the text to R.string.a86.
     * So from the start, the first tap reveals the answer and the second hides it.
     */
    private void setImage1(Answers answers){
        if(((int)showAnswerButton1.getTag()) == 0){
            // preload() only fetches the image. The drawable is placed in the view by hand in
            // onResourceReady, which is why the tag and text change only there.
            Glide.with(this).load(answers.getPictureWithoutAnswer1URL()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure the tag is left as it was, so the next tap retries the same
                    // image.
                    showAnswerButton1.setEnabled(true);
                    // Returning false lets Glide carry on with its normal handling after this
                    // listener.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageView1.setImageDrawable(resource);
                    Log.d("Devon", "onResourceReady: tag set to 1 ");
                    showAnswerButton1.setText(R.string.a86);
                    showAnswerButton1.setTag(1);
                    showAnswerButton1.setEnabled(true);
                    return false;
                }
            }).preload();
        }else{
            Glide.with(this).load(answers.getPictureWithAnswer1URL()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    showAnswerButton1.setEnabled(true);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageView1.setImageDrawable(resource);
                    Log.d("Devon", "onResourceReady: tag set to 2 ");

                    showAnswerButton1.setText(R.string.a87);
                    showAnswerButton1.setTag(0);
                    showAnswerButton1.setEnabled(true);
                    return false;
                }
            }).preload();

        }
    }

    /**
     * Same toggle as setImage1, for the second image and button.
     */
    private void setImage2(Answers answers){
        if(((int)showAnswerButton2.getTag()) == 0){
            Glide.with(this).load(answers.getPictureWithoutAnswer2URL()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    showAnswerButton2.setEnabled(true);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageView2.setImageDrawable(resource);
                    Log.d("Devon", "onResourceReady: tag set to 1 ");
                    showAnswerButton2.setText(R.string.a86);
                    showAnswerButton2.setTag(1);
                    showAnswerButton2.setEnabled(true);
                    return false;
                }
            }).preload();
        }else{
            Glide.with(this).load(answers.getPictureWithAnswer2URL()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    showAnswerButton2.setEnabled(true);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageView2.setImageDrawable(resource);
                    Log.d("Devon", "onResourceReady: tag set to 2 ");
                    // Here the button is re-enabled before its text and tag change. All three
                    // happen in the same callback, so the order has no visible effect.
                    showAnswerButton2.setEnabled(true);
                    showAnswerButton2.setText(R.string.a87);
                    showAnswerButton2.setTag(0);
                    return false;
                }
            }).preload();
        }
    }

    /**
     * Same toggle as setImage1, for the third image and button.
     */
    private void setImage3(Answers answers){
        if(((int)showAnswerButton3.getTag()) == 0){
            Glide.with(this).load(answers.getPictureWithoutAnswer3URL()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    showAnswerButton3.setEnabled(true);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageView3.setImageDrawable(resource);
                    Log.d("Devon", "onResourceReady: tag set to 1 ");
                    showAnswerButton3.setText(R.string.a86);
                    showAnswerButton3.setTag(1);
                    showAnswerButton3.setEnabled(true);
                    return false;
                }
            }).preload();
        }else{
            Glide.with(this).load(answers.getPictureWithAnswer3URL()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    showAnswerButton3.setEnabled(true);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageView3.setImageDrawable(resource);
                    Log.d("Devon", "onResourceReady: tag set to 2 ");
                    showAnswerButton3.setText(R.string.a87);
                    showAnswerButton3.setTag(0);
                    showAnswerButton3.setEnabled(true);
                    return false;
                }
            }).preload();
        }
    }

    /** Method to calculate the total correct answers  */
    private int getTotalCorrectAnswers(Answers answers){
        // A question counts as correct only when both the letter and the colour match the correct
        // ones; a correct letter with the wrong colour still counts as "wrong". The method also
        // replaces playerResult with a new object holding one result per question. Example:
        // letters match on questions 1 and 3, colours match on 1 and 2. Question 1 is correct, 2
        // is wrong by letter, 3 is wrong by colour, and the method returns 1.
        int totalCorrectAnswers = 0;
        playerResult = new PlayerResult();

        // equals is called on the player's letter and colour values, so these must be non-null.
        if(answers.getLetter1().equals(answers.getCorrect1Letter())){
            if(answers.getColor1().equals(answers.getCorrect1Color())){
                totalCorrectAnswers++;
                playerResult.setResult1("correct");
            }else{
                playerResult.setResult1("wrong");
            }
        }else{
            playerResult.setResult1("wrong");
        }

        if(answers.getLetter2().equals(answers.getCorrect2Letter())){
            if(answers.getColor2().equals(answers.getCorrect2Color())){
                totalCorrectAnswers++;
                playerResult.setResult2("correct");
            }else {
                playerResult.setResult2("wrong");
            }
        }else{
            playerResult.setResult2("wrong");
        }

        if(answers.getLetter3().equals(answers.getCorrect3Letter())){
            if(answers.getColor3().equals(answers.getCorrect3Color())){
                totalCorrectAnswers++;
                playerResult.setResult3("correct");
            }else{
                playerResult.setResult3("wrong");
            }
        }else{
            playerResult.setResult3("wrong");
        }

        return totalCorrectAnswers;
    }

    /**
     * Looks up every view. The progress bar starts hidden, and each show-answer tag starts at 1 to
     * match the picture without the answer that getAnswer loads first.
     */
    private void wireWidgets(){
        timeTextView = findViewById(R.id.FinishedGameTimeTextView);
        correctAnswersTextView = findViewById(R.id.FinishedGameCorrectAnswerTextView);
        closeButton = findViewById(R.id.FinishedGameCloseButton);
        progressBar = findViewById(R.id.FinishedGameProgressBar);
        progressBar.setVisibility(View.GONE);

        userLetter1TextView = findViewById(R.id.FinishedGameUserAnswerLetter1TextView);
        userLetter2TextView = findViewById(R.id.FinishedGameUserAnswerLetter2TextView);
        userLetter3TextView = findViewById(R.id.FinishedGameUserAnswerLetter3TextView);

        correctLetter1TextView = findViewById(R.id.FinishedGameCorrectAnswerLetter1TextView);
        correctLetter2TextView = findViewById(R.id.FinishedGameCorrectAnswerLetter2TextView);
        correctLetter3TextView = findViewById(R.id.FinishedGameCorrectAnswerLetter3TextView);

        userColor1View = findViewById(R.id.FinishedGameUserAnswerColor1View);
        userColor2View = findViewById(R.id.FinishedGameUserAnswerColor2View);
        userColor3View = findViewById(R.id.FinishedGameUserAnswerColor3View);

        correctColor1View = findViewById(R.id.FinishedGameCorrectAnswerColor1View);
        correctColor2View = findViewById(R.id.FinishedGameCorrectAnswerColor2View);
        correctColor3View = findViewById(R.id.FinishedGameCorrectAnswerColor3View);

        imageView1 = findViewById(R.id.FinishedGameImage1ImageView);
        imageView2 = findViewById(R.id.FinishedGameImage2ImageView);
        imageView3 = findViewById(R.id.FinishedGameImage3ImageView);

        showAnswerButton1 = findViewById(R.id.FinishedGameShowAnswer1Button);
        showAnswerButton1.setTag(1);
        showAnswerButton2 = findViewById(R.id.FinishedGameShowAnswer2Button);
        showAnswerButton2.setTag(1);
        showAnswerButton3 = findViewById(R.id.FinishedGameShowAnswer3Button);
        showAnswerButton3.setTag(1);
    }

    private void changeStatusBarColor(){
        // Sets FLAG_LAYOUT_NO_LIMITS so the window may lay out past the screen edges, behind the
        // system bars. No colour is set here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Listener method for the save started by firebaseFunctions.setTime, which receives this
     * activity. If failed is true, finished stays false and the close button offers a retry. If it
     * is false, finished becomes true. The progress bar is hidden in both cases, which ends the
     * spinner shown by a retry.
     */
    @Override
    public void setTime(Boolean failed) {
        if(failed){
            finished = false;
        }else{
            finished = true;
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Empty and without a call to super, so the back button does nothing and the close button is
     * the only way to leave this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
