/*
 * Runs a timed three-picture guessing round in which the player picks one of five letters and one
 * of five colors per picture. onCreate reads the game data from the launching Intent and asks
 * FirebaseFunctions.createGame to build the round, with this activity as the listener; getPictures
 * receives the result and either starts the opening countdown or shows a failure message. From
 * there setFirstImage, nextImage, pauseGame and the second and third image setters take turns,
 * sharing currentImage, the chosen-answer fields and a running seconds counter driven by a
 * java.util.Timer. After the third picture, endGame packs the collected Answers and the game info
 * into an Intent for FinishedGameActivity.
 */
package com.example.lookaraiandroid.MainApp.ProductPage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lookaraiandroid.FirebaseFunctions.FirebaseFunctions;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Interfaces.CreateGameCompleteListener;
import com.example.lookaraiandroid.Objects.Answers;
import com.example.lookaraiandroid.Objects.DisplayPictures;
import com.example.lookaraiandroid.Objects.GamePictures;
import com.example.lookaraiandroid.Objects.RealmUser;
import com.example.lookaraiandroid.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Implements CreateGameCompleteListener so that the asynchronous game creation started in getGame
 * can report back through getPictures.
 */
public class RealGameActivity extends AppCompatActivity implements CreateGameCompleteListener {

    //Image widgets
    private TextView progressPictureTextView, progressTimeTextView;
    /**
     * startGameTimerTextView is reused as the overlay text for the start countdown, the pause
     * between pictures and the closing animation; the five letter views hold the candidate
     * letters, whose text is read back when a letter checkbox is clicked.
     */
    private TextView startGameTimerTextView, letter1TextView, letter2TextView, letter3TextView, letter4TextView, letter5TextView;
    private ProgressBar progressBar;
    private ImageView gameImageView;

    //Game widgets
    private ImageView letterCheckBox1ImageView, letterCheckBox2ImageView, letterCheckBox3ImageView, letterCheckBox4ImageView, letterCheckBox5ImageView;
    /**
     * The color views carry the color name in their tag, not just as background, so the color
     * click handlers can read the chosen value back as a String.
     */
    private ImageView colorCheckBox2ImageView, colorCheckBox3ImageView, colorCheckBox4ImageView, colorCheckBox5ImageView, colorCheckBox1ImageView;
    private View color1View, color2View, color3View, color4View, color5View;
    private Button skipButton, nextButton;

    //Countdown widget
    private RelativeLayout startGameBackGround;

    //Boolean values
    private Boolean letter1IsChosen = false;
    private Boolean letter2IsChosen = false;
    private Boolean letter3IsChosen = false;
    private Boolean letter4IsChosen = false;
    private Boolean letter5IsChosen = false;
    /**
     * Together with the five letter flags above, these keep at most one letter and at most one
     * color marked per picture; each click handler sets its own flag and clears the other four in
     * its group, and resetInputs clears all ten between pictures.
     */
    private Boolean color1IsChosen = false;
    private Boolean color2IsChosen = false;
    private Boolean color3IsChosen = false;
    private Boolean color4IsChosen = false;
    private Boolean color5IsChosen = false;

    //Timer
    private Timer timer = new Timer();
    /**
     * Holds only the task that is currently scheduled, so pauseTimer can cancel it while the
     * shared Timer thread stays alive for the next startOrResumeTimer call.
     */
    private TimerTask timerTask;
    private HulpFunctions hulpFunctions = new HulpFunctions();
    /**
     * Elapsed play time in whole seconds, incremented once per timer tick; it is never reset, so
     * it keeps adding up across all three pictures and pauses.
     */
    private Double time = 0.0;

    /**
     * Filled by getPictures; indexes 0, 1 and 2 are read by the image setters and nextImage, so at
     * least three entries are needed.
     */
    private ArrayList<GamePictures> gamePictures = new ArrayList<>();
    /**
     * One-based number of the picture on screen (1 to 3); nextImage uses it to pick which answer
     * slots to fill and pauseGame uses it to pick which picture comes next.
     */
    private int currentImage = 1;
    /**
     * Collects the chosen and correct values for each picture plus the final time, and is sent as
     * JSON to FinishedGameActivity.
     */
    private Answers answers = new Answers();

    /**
     * letterPressed and colorPressed hold the current picture's choices; they stay empty if only
     * the other group was picked, and become "Skipped" when the player confirms a skip.
     */
    private String letterPressed = "", colorPressed = "", gameID = "", productID = "";


    //Game info
    private int maxPlayers;
    private String productName, endDate, currentDate, imageURL, userLastName, userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_game);

        // Widgets must be wired before listeners are attached and before getGame hands progressBar
        // to createGame, otherwise those calls would work on null fields.
        changeStatusBarColor();
        wireWidgets();
        setOnclickListeners();

        getGame();
    }

    /**
     * Reads the game data passed in the Intent, picks three of the product's ten pictures and asks
     * FirebaseFunctions to create the game; the result does not come back here but through
     * getPictures.
     */
    private void getGame()
    {
        FirebaseFunctions firebaseFunctions = new FirebaseFunctions();
        ArrayList<String> pictures = new ArrayList<>();

        String displayPictures = getIntent().getStringExtra("displayPictures");
        Gson gson = new Gson();
        // The picture set arrives as a JSON string and Gson maps it onto DisplayPictures, whose
        // ten getters fill the pictures list below.
        DisplayPictures currentProductPictures = gson.fromJson(displayPictures,DisplayPictures.class);

        gameID = getIntent().getStringExtra("gameID");
        productID = getIntent().getStringExtra("productID");
        maxPlayers = getIntent().getIntExtra("maxPlayers",0);
        endDate = getIntent().getStringExtra("endDate");
        imageURL = getIntent().getStringExtra("imageURL");
        productName = getIntent().getStringExtra("productName");
        // The start time is kept as formatted text, day, short month name, year, then 24-hour
        // time, and later forwarded as currentDate to FinishedGameActivity.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        currentDate = simpleDateFormat.format(new Date()); //Get start time

        //Set the pictures inside the list
        pictures.add(currentProductPictures.getPicture1());
        pictures.add(currentProductPictures.getPicture2());
        pictures.add(currentProductPictures.getPicture3());
        pictures.add(currentProductPictures.getPicture4());
        pictures.add(currentProductPictures.getPicture5());
        pictures.add(currentProductPictures.getPicture6());
        pictures.add(currentProductPictures.getPicture7());
        pictures.add(currentProductPictures.getPicture8());
        pictures.add(currentProductPictures.getPicture9());
        pictures.add(currentProductPictures.getPicture10());

        //Pick random picture indexes
        ArrayList<Integer> randomPictureIndexes = hulpFunctions.getRandomNumbersTill(9);

        //Get user
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // getUid is called straight on getCurrentUser, so this screen expects a signed-in user.
        String uid = mAuth.getCurrentUser().getUid();
        // The local user record supplies the first and last name, kept in fields for the
        // end-of-game Intent and also passed to createGame.
        RealmUser realmUser = hulpFunctions.getRealmUser(uid,this);
        userLastName = realmUser.getLastName();
        userName = realmUser.getName();

        //Create game
        firebaseFunctions.createGame(pictures.get(randomPictureIndexes.get(0)),
                pictures.get(randomPictureIndexes.get(1)),
                pictures.get(randomPictureIndexes.get(2)),
                productID,gameID,uid,realmUser.getName(),realmUser.getLastName(),maxPlayers,endDate,imageURL,
                progressBar,productName,getApplicationContext(),this);
    }

    /**
     * Starts the pre-game countdown once the pictures are loaded, and shows the first picture two
     * seconds after the countdown ends.
     */
    private void setupGame()
    {
        progressBar.setVisibility(View.GONE);
        startGameTimerTextView.setVisibility(View.VISIBLE); //Make Timertextview visible

        //Setup countdown
        long duration = TimeUnit.SECONDS.toMillis(11);

        new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeRemaining = String.valueOf(millisUntilFinished / 1000);
                startGameTimerTextView.setText(timeRemaining);
            }

            @Override
            public void onFinish() {
                startGameTimerTextView.setText(R.string.a77);
                // This Handler is created on the main thread, so the delayed setFirstImage call
                // also runs there and may touch the views.
                Handler handler = new Handler();

                //Set the first image
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFirstImage();
                    }
                },2000);
            }
        }.start(); //starts the timer
    }

    /**
     * Stops the clock and covers the screen between pictures: a fixed text for 3 seconds, a
     * 4-second countdown, another text for 2 seconds, then the next picture.
     */
    private void pauseGame()
    {
        // The clock is stopped first so the roughly nine seconds of overlay are not counted in the
        // player's time.
        pauseTimer();
        startGameBackGround.setVisibility(View.VISIBLE);
        startGameTimerTextView.setVisibility(View.VISIBLE); //Make Timertextview visible
        startGameTimerTextView.setText(R.string.a78);
        startGameTimerTextView.setGravity(Gravity.CENTER);
        Handler handler = new Handler();


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Setup countdown
                long duration = TimeUnit.SECONDS.toMillis(4);

                new CountDownTimer(duration, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String timeRemaining = String.valueOf(millisUntilFinished / 1000);
                        startGameTimerTextView.setText(timeRemaining);
                    }

                    @Override
                    public void onFinish() {
                        startGameTimerTextView.setText(R.string.a79);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // currentImage still holds the number of the picture just
                                // answered, since only the image setters change it; 1 leads to the
                                // second picture and 2 to the third, and 3 never reaches here
                                // because nextImage sends the last picture to endGame.
                                if(currentImage == 1)
                                {
                                    setSecondImage();
                                }
                                else if(currentImage == 2)
                                {
                                    setThirdImage();
                                }
                            }
                        },2000);
                    }
                }.start(); //starts the timer
            }
        },3000);
    }

    /**
     * Shows a short closing animation and then hands all collected results to
     * FinishedGameActivity, closing this screen.
     */
    private void endGame()
    {
        startGameBackGround.setVisibility(View.VISIBLE);
        startGameTimerTextView.setVisibility(View.VISIBLE); //Make Timertextview visible
        // The text is blanked so the previous overlay message does not show during the 1.5-second
        // wait before the countdown.
        startGameTimerTextView.setText("");
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Setup countdown
                long duration = TimeUnit.SECONDS.toMillis(7);

                new CountDownTimer(duration, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Log.d("RealGame","millisUntilFinished = " + millisUntilFinished);
                        // Each one-second band sets the text: a81 from 7000 to 6000 ms gets one
                        // dot, then two, then three, then one again from 4000 to 3000; at 3000 ms
                        // and below the a81 text is shown centered instead.
                        if(millisUntilFinished <= 7000 && millisUntilFinished >= 6000)
                        {
                            String text = getString(R.string.a80) + ".";
                            startGameTimerTextView.setText(text);
                        }
                        else if(millisUntilFinished <= 6000 && millisUntilFinished >= 5000)
                        {
                            String text = getString(R.string.a80) + "..";
                            startGameTimerTextView.setText(text);
                        }
                        else if(millisUntilFinished <= 5000 && millisUntilFinished >= 4000)
                        {
                            String text = getString(R.string.a80) + "...";
                            startGameTimerTextView.setText(text);
                        }
                        else if(millisUntilFinished <= 4000 && millisUntilFinished >= 3000)
                        {
                            String text =  getString(R.string.a80) + ".";
                            startGameTimerTextView.setText(text);
                        }
                        else if(millisUntilFinished <= 3000 && millisUntilFinished >= 1000)
                        {
                          startGameTimerTextView.setText(getString(R.string.a81));
                          startGameTimerTextView.setGravity(Gravity.CENTER);
                        }
                        else if(millisUntilFinished <= 2000 && millisUntilFinished >= 0)
                        {
                            startGameTimerTextView.setText(getString(R.string.a81));
                            startGameTimerTextView.setGravity(Gravity.CENTER);
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        // Answers is turned into JSON because an Intent extra cannot carry the
                        // object directly here; the receiving screen gets it as a String.
                        Gson gson = new Gson();
                        String answersJson = gson.toJson(answers);

                        Intent intent = new Intent(RealGameActivity.this,FinishedGameActivity.class);
                        intent.putExtra("answers",answersJson);
                        intent.putExtra("gameID",gameID);
                        intent.putExtra("productID",productID);
                        intent.putExtra("totalTime", time);
                        intent.putExtra("maxPlayers",maxPlayers);
                        intent.putExtra("endDate",endDate);
                        intent.putExtra("imageURL",imageURL);
                        intent.putExtra("currentDate",currentDate);
                        intent.putExtra("userName",userName);
                        intent.putExtra("productName",productName);
                        intent.putExtra("userLastName",userLastName);
                        startActivity(intent);
                        // finish removes this screen from the back stack, so returning from the
                        // results does not reopen a finished round.
                        finish();
                    }
                }.start(); //starts the timer
            }
        },1500);
    }

    /**
     * Shows the first picture, shuffles where its correct letter and color appear, and starts the
     * clock for the first time; getPictures must have stored the list before this runs.
     */
    private void setFirstImage()
    {
        startGameBackGround.setVisibility(View.GONE);
        startGameTimerTextView.setVisibility(View.GONE);

        currentImage = 1;
        progressPictureTextView.setText("1/3");

        GamePictures game1 = gamePictures.get(0);
        gameImageView.setImageDrawable(game1.getDrawable());
        Random letterRandom = new Random();
        // A value from 0 to 4 picks which of the five slots gets the correct letter; the color
        // slot is chosen separately, so the two need not match.
        int letterRandomState = letterRandom.nextInt(5);
        Random colorRandom = new Random();
        int colorRandomState = colorRandom.nextInt(5);

        setColors(game1,colorRandomState);
        setLetters(game1,letterRandomState);

        // This is the first startOrResumeTimer call, which also gives timerTask its first value;
        // pauseTimer needs that value before it can cancel.
        startOrResumeTimer();
    }

    private void setSecondImage()
    {
        // The clock resumes here, before the overlay hides, since pauseGame stopped it while the
        // player waited.
        startOrResumeTimer();
        startGameBackGround.setVisibility(View.GONE);
        startGameTimerTextView.setVisibility(View.GONE);

        // Setting currentImage to 2 makes the next nextImage call fill the second answer slots and
        // makes the following pauseGame choose the third picture.
        currentImage = 2;
        progressPictureTextView.setText("2/3");

        GamePictures game2 = gamePictures.get(1);
        gameImageView.setImageDrawable(game2.getDrawable());
        Random letterRandom = new Random();
        int letterRandomState = letterRandom.nextInt(5);
        Random colorRandom = new Random();
        int colorRandomState = colorRandom.nextInt(5);

        setColors(game2,colorRandomState);
        setLetters(game2,letterRandomState);
    }

    private void setThirdImage()
    {
        startOrResumeTimer();
        startGameBackGround.setVisibility(View.GONE);
        startGameTimerTextView.setVisibility(View.GONE);

        // With currentImage at 3, the next nextImage call stores the last answers and ends the
        // game instead of pausing.
        currentImage = 3;
        progressPictureTextView.setText("3/3");

        GamePictures game3 = gamePictures.get(2);
        gameImageView.setImageDrawable(game3.getDrawable());
        Random letterRandom = new Random();
        int letterRandomState = letterRandom.nextInt(5);
        Random colorRandom = new Random();
        int colorRandomState = colorRandom.nextInt(5);

        setColors(game3,colorRandomState);
        setLetters(game3,letterRandomState);
    }

    /**
     * Called when game creation reports failure: shows a message and closes the screen after 4
     * seconds, the only way out because back presses are ignored.
     */
    private void displayFailed()
    {
        String title = getString(R.string.a129);
        String subTitle = getString(R.string.a130);

        hulpFunctions.displayMessage(title,subTitle,this);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },4000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer ends its background thread and drops any scheduled task, so no tick
        // touches the views after the activity is gone.
        timer.cancel();
    }

    /* Timer functions */
    private void pauseTimer()
    {
        // Cancels only the current task; the Timer itself stays usable, which lets
        // startOrResumeTimer schedule a new task later.
        timerTask.cancel(); //Cancel current timerTask
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so each resume builds a new one and keeps
     * it in timerTask for the next pause.
     */
    private void startOrResumeTimer()
    {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                //Update timer on main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time++;
                        progressTimeTextView.setText(getTimerText());
                    }
                });
            }
        };
        // A zero delay runs the first tick at once, so each start or resume adds one second
        // straight away, then one each second after.
        timer.scheduleAtFixedRate(timerTask,0,1000); //Resume the timer
    }

    //Timer text
    private String getTimerText()
    {
        // Splits the running seconds into hours, minutes and seconds; 3725 seconds gives 1 hour, 2
        // minutes and 5 seconds, shown as 01:02:05. The modulo by 86400 makes the display wrap
        // back to zero after 24 hours.
        int rounded = (int) Math.round(time);
        int seconds = ((rounded % 86400 ) % 3600) % 60;
        int minutes = ((rounded % 86400 ) % 3600) / 60;
        int hours = (rounded % 86400) / 3600;
        return formatTime(seconds,minutes,hours);
    }
    
    /**
     * String.format is used without a Locale, which the lint suppression silences; each part is
     * zero-padded to two digits, so 5 becomes "05".
     */
    @SuppressLint("DefaultLocale")
    private String formatTime(int seconds, int minutes, int hours)
    {
        return String.format("%02d",hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d",seconds);
    }

    /**
     * Sets FLAG_LAYOUT_NO_LIMITS so the window may lay out past the screen edges, under the system
     * bars.
     */
    private void changeStatusBarColor() {
        Window window = this.getWindow();

        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Binds every view the game uses; it must run after setContentView and before any method that
     * touches these fields.
     */
    private void wireWidgets() {
        progressPictureTextView = findViewById(R.id.RealGameProgressPictureTextView);
        progressTimeTextView = findViewById(R.id.RealGameProgressTimeTextView);
        gameImageView = findViewById(R.id.RealGameImageView);

        //Letter widgets
        letterCheckBox1ImageView = findViewById(R.id.RealGameLetterCheckBox1ImageView);
        letterCheckBox2ImageView = findViewById(R.id.RealGameLetterCheckBox2ImageView);
        letterCheckBox3ImageView = findViewById(R.id.RealGameLetterCheckBox3ImageView);
        letterCheckBox4ImageView = findViewById(R.id.RealGameLetterCheckBox4ImageView);
        letterCheckBox5ImageView = findViewById(R.id.RealGameLetterCheckBox5ImageView);
        letter1TextView = findViewById(R.id.RealGameLetter1TextView);
        letter2TextView = findViewById(R.id.RealGameLetter2TextView);
        letter3TextView = findViewById(R.id.RealGameLetter3TextView);
        letter4TextView = findViewById(R.id.RealGameLetter4TextView);
        letter5TextView = findViewById(R.id.RealGameLetter5TextView);

        //Color widgets
        colorCheckBox1ImageView = findViewById(R.id.RealGameColorCheckBox1ImageView);
        colorCheckBox2ImageView = findViewById(R.id.RealGameColorCheckBox2ImageView);
        colorCheckBox3ImageView = findViewById(R.id.RealGameColorCheckBox3ImageView);
        colorCheckBox4ImageView = findViewById(R.id.RealGameColorCheckBox4ImageView);
        colorCheckBox5ImageView = findViewById(R.id.RealGameColorCheckBox5ImageView);
        color1View = findViewById(R.id.RealGameColor1View);
        color2View = findViewById(R.id.RealGameColor2View);
        color3View = findViewById(R.id.RealGameColor3View);
        color4View = findViewById(R.id.RealGameColor4View);
        color5View = findViewById(R.id.RealGameColor5View);

        //Button widgets
        skipButton = findViewById(R.id.RealGameSkipButton);
        nextButton = findViewById(R.id.RealGameNextButton);

        progressBar = findViewById(R.id.RealGameProgressBar);

        //Countdown
        startGameBackGround = findViewById(R.id.RealGameStartBackground);
        startGameTimerTextView = findViewById(R.id.RealGameTimerStartGameTextView);
    }

    /**
     * Attaches the ten selection handlers plus the skip and next handlers; within each group of
     * five only one can be marked at a time.
     */
    private void setOnclickListeners() {
        letterCheckBox1ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a letter that is already marked does nothing, so a choice can be moved
                // to another letter but not cleared.
                if (!letter1IsChosen) {

                    //Set all booleans for other checkboxes to false
                    letter1IsChosen = true;
                    letter2IsChosen = false;
                    letter3IsChosen = false;
                    letter4IsChosen = false;
                    letter5IsChosen = false;

                    // The chosen value is whatever text setLetters put in this slot, so a click
                    // records the letter shown, correct or not.
                    letterPressed = letter1TextView.getText().toString();

                    setCorrectLayoutLetters();
                }
            }
        });

        letterCheckBox2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!letter2IsChosen) {
                    //Set all booleans for other checkboxes to false
                    letter1IsChosen = false;
                    letter2IsChosen = true;
                    letter3IsChosen = false;
                    letter4IsChosen = false;
                    letter5IsChosen = false;

                    letterPressed = letter2TextView.getText().toString();

                    setCorrectLayoutLetters();
                }
            }
        });

        letterCheckBox3ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!letter3IsChosen) {
                    //Set all booleans for other checkboxes to false
                    letter1IsChosen = false;
                    letter2IsChosen = false;
                    letter3IsChosen = true;
                    letter4IsChosen = false;
                    letter5IsChosen = false;

                    letterPressed = letter3TextView.getText().toString();

                    setCorrectLayoutLetters();
                }
            }
        });

        letterCheckBox4ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!letter4IsChosen) {
                    //Set all booleans for other checkboxes to false
                    letter1IsChosen = false;
                    letter2IsChosen = false;
                    letter3IsChosen = false;
                    letter4IsChosen = true;
                    letter5IsChosen = false;

                    letterPressed = letter4TextView.getText().toString();

                    setCorrectLayoutLetters();
                }
            }
        });

        letterCheckBox5ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!letter5IsChosen) {
                    //Set all booleans for other checkboxes to false
                    letter1IsChosen = false;
                    letter2IsChosen = false;
                    letter3IsChosen = false;
                    letter4IsChosen = false;
                    letter5IsChosen = true;

                    letterPressed = letter5TextView.getText().toString();

                    setCorrectLayoutLetters();
                }
            }
        });

        colorCheckBox1ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!color1IsChosen) {
                    //Set all booleans for other checkboxes to false
                    color1IsChosen = true;
                    color2IsChosen = false;
                    color3IsChosen = false;
                    color4IsChosen = false;
                    color5IsChosen = false;

                    // The color value comes from the view's tag, which setColors fills with the
                    // color name at the same time as the background.
                    colorPressed = (String) color1View.getTag();
                    setCorrectLayoutColors();
                }
            }
        });

        colorCheckBox2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!color2IsChosen) {
                    //Set all booleans for other checkboxes to false
                    color1IsChosen = false;
                    color2IsChosen = true;
                    color3IsChosen = false;
                    color4IsChosen = false;
                    color5IsChosen = false;

                    colorPressed = (String) color2View.getTag();
                    setCorrectLayoutColors();
                }
            }
        });

        colorCheckBox3ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!color3IsChosen) {
                    //Set all booleans for other checkboxes to false
                    color1IsChosen = false;
                    color2IsChosen = false;
                    color3IsChosen = true;
                    color4IsChosen = false;
                    color5IsChosen = false;

                    colorPressed = (String) color3View.getTag();
                    setCorrectLayoutColors();
                }
            }
        });

        colorCheckBox4ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!color4IsChosen) {
                    //Set all booleans for other checkboxes to false
                    color1IsChosen = false;
                    color2IsChosen = false;
                    color3IsChosen = false;
                    color4IsChosen = true;
                    color5IsChosen = false;

                    colorPressed = (String) color4View.getTag();
                    setCorrectLayoutColors();
                }
            }
        });

        colorCheckBox5ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!color5IsChosen) {
                    //Set all booleans for other checkboxes to false
                    color1IsChosen = false;
                    color2IsChosen = false;
                    color3IsChosen = false;
                    color4IsChosen = false;
                    color5IsChosen = true;

                    colorPressed = (String) color5View.getTag();
                    setCorrectLayoutColors();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clock is paused and the overlay shown while the dialog is open, so time
                // spent deciding is not counted.
                pauseTimer();
                startGameBackGround.setVisibility(View.VISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(RealGameActivity.this);
                builder.setTitle(getString(R.string.a70)).setMessage(R.string.a82);
                builder.setPositiveButton(R.string.a83, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A skip stores "Skipped" in both answers, then goes through the same
                        // nextImage path as a normal answer.
                        letterPressed = "Skipped";
                        colorPressed = "Skipped";
                        nextImage();

                    }
                });

                builder.setNegativeButton(R.string.a84, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Going back to the picture resumes the clock with a new task and hides
                        // the overlay, leaving the earlier choices untouched.
                        startOrResumeTimer();
                        startGameBackGround.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });

                // A non-cancelable dialog forces the player to pick one of the two buttons, so the
                // clock can't stay paused with no way to resume.
                builder.setCancelable(false);
                builder.create();
                builder.show();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One marked letter or one marked color is enough to continue; the ungiven choice
                // is stored as an empty string.
                if (checkIfAnswerIsGiving()) {
                    nextImage();
                } else {
                    hulpFunctions.displayMessage(getString(R.string.a70), getString(R.string.a85), RealGameActivity.this);
                }
            }
        });
    }

    /**
     * Saves the chosen and correct values for the picture on screen into the slots that match
     * currentImage, then either pauses for the next picture or ends the game.
     */
    private void nextImage()
    {
        switch (currentImage)
        {
            case(1):
                answers.setColor1(colorPressed);
                answers.setLetter1(letterPressed);
                answers.setCorrect1Color(gamePictures.get(0).getCorrectColor());
                answers.setCorrect1Letter(gamePictures.get(0).getCorrectLetter());
                answers.setPictureWithAnswer1URL(gamePictures.get(0).getPictureWithAnswerURL());
                answers.setPictureWithoutAnswer1URL(gamePictures.get(0).getPictureWithoutAnswerURL());
                // pauseGame only shows the overlay and schedules the next picture, so resetInputs
                // runs at once and clears the marks before the next picture appears.
                pauseGame();
                resetInputs(); //Reset the inputs
                break;
            case(2):
                answers.setColor2(colorPressed);
                answers.setLetter2(letterPressed);
                answers.setCorrect2Color(gamePictures.get(1).getCorrectColor());
                answers.setCorrect2Letter(gamePictures.get(1).getCorrectLetter());
                answers.setPictureWithAnswer2URL(gamePictures.get(1).getPictureWithAnswerURL());
                answers.setPictureWithoutAnswer2URL(gamePictures.get(1).getPictureWithoutAnswerURL());
                pauseGame();
                resetInputs(); //Reset the inputs
                break;
            case(3):
                // The third picture has no pauseGame call, so the clock is stopped here directly;
                // the skip path has already cancelled it once, and cancelling again has no effect.
                pauseTimer();
                answers.setColor3(colorPressed);
                answers.setLetter3(letterPressed);
                answers.setCorrect3Color(gamePictures.get(2).getCorrectColor());
                answers.setCorrect3Letter(gamePictures.get(2).getCorrectLetter());
                answers.setPictureWithAnswer3URL(gamePictures.get(2).getPictureWithAnswerURL());
                answers.setPictureWithoutAnswer3URL(gamePictures.get(2).getPictureWithoutAnswerURL());

                // The stored time is the formatted text on screen, such as 00:01:23, while the raw
                // seconds counter is sent separately as totalTime in endGame.
                String timeToDisplay = progressTimeTextView.getText().toString();
                answers.setTime(timeToDisplay);

                endGame();
                break;
        }
    }

    /**
     * Puts the correct letter in the slot named by letterRandomState and fills the other four
     * slots with the four random letters in order; for example state 2 puts the correct letter in
     * slot 3 and random letters 1 to 4 in slots 1, 2, 4 and 5.
     */
    private void setLetters(GamePictures gamePictures,int letterRandomState)
    {
        switch (letterRandomState)
        {
            case(0):
                letter1TextView.setText(gamePictures.getCorrectLetter());
                letter2TextView.setText(gamePictures.getRandomLetters().getRandomLetter1());
                letter3TextView.setText(gamePictures.getRandomLetters().getRandomLetter2());
                letter4TextView.setText(gamePictures.getRandomLetters().getRandomLetter3());
                letter5TextView.setText(gamePictures.getRandomLetters().getRandomLetter4());
                break;
            case(1):
                letter2TextView.setText(gamePictures.getCorrectLetter());
                letter1TextView.setText(gamePictures.getRandomLetters().getRandomLetter1());
                letter3TextView.setText(gamePictures.getRandomLetters().getRandomLetter2());
                letter4TextView.setText(gamePictures.getRandomLetters().getRandomLetter3());
                letter5TextView.setText(gamePictures.getRandomLetters().getRandomLetter4());
                break;
            case(2):
                letter3TextView.setText(gamePictures.getCorrectLetter());
                letter1TextView.setText(gamePictures.getRandomLetters().getRandomLetter1());
                letter2TextView.setText(gamePictures.getRandomLetters().getRandomLetter2());
                letter4TextView.setText(gamePictures.getRandomLetters().getRandomLetter3());
                letter5TextView.setText(gamePictures.getRandomLetters().getRandomLetter4());
                break;
            case(3):
                letter4TextView.setText(gamePictures.getCorrectLetter());
                letter1TextView.setText(gamePictures.getRandomLetters().getRandomLetter1());
                letter2TextView.setText(gamePictures.getRandomLetters().getRandomLetter2());
                letter3TextView.setText(gamePictures.getRandomLetters().getRandomLetter3());
                letter5TextView.setText(gamePictures.getRandomLetters().getRandomLetter4());
                break;
            case(4):
                letter5TextView.setText(gamePictures.getCorrectLetter());
                letter1TextView.setText(gamePictures.getRandomLetters().getRandomLetter1());
                letter2TextView.setText(gamePictures.getRandomLetters().getRandomLetter2());
                letter3TextView.setText(gamePictures.getRandomLetters().getRandomLetter3());
                letter4TextView.setText(gamePictures.getRandomLetters().getRandomLetter4());
                break;
        }
    }

    /**
     * Like setLetters, but the correct color takes the chosen slot and that slot's random color
     * moves to slot 1; for example state 2 puts the correct color in slot 3, random color 1 in
     * slot 2, random color 2 in slot 1, and random colors 3 and 4 in slots 4 and 5.
     */
    private void setColors(GamePictures gamePictures,int colorRandomState)
    {
        switch (colorRandomState)
        {
            case(0):
                // hulpFunctions.getColor turns the color name into a resource for the background,
                // while the tag keeps the plain name so a click can read it back for the answer.
                color1View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getCorrectColor()));
                color1View.setTag(gamePictures.getCorrectColor());
                color2View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor1()));
                color2View.setTag(gamePictures.getRandomColors().getRandomColor1());
                color3View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor2()));
                color3View.setTag(gamePictures.getRandomColors().getRandomColor2());
                color4View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor3()));
                color4View.setTag(gamePictures.getRandomColors().getRandomColor3());
                color5View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor4()));
                color5View.setTag(gamePictures.getRandomColors().getRandomColor4());
                break;
            case(1):
                color2View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getCorrectColor()));
                color2View.setTag(gamePictures.getCorrectColor());
                color1View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor1()));
                color1View.setTag(gamePictures.getRandomColors().getRandomColor1());
                color3View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor2()));
                color3View.setTag(gamePictures.getRandomColors().getRandomColor2());
                color4View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor3()));
                color4View.setTag(gamePictures.getRandomColors().getRandomColor3());
                color5View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor4()));
                color5View.setTag(gamePictures.getRandomColors().getRandomColor4());
                break;
            case(2):
                color3View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getCorrectColor()));
                color3View.setTag(gamePictures.getCorrectColor());
                color2View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor1()));
                color2View.setTag(gamePictures.getRandomColors().getRandomColor1());
                color1View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor2()));
                color1View.setTag(gamePictures.getRandomColors().getRandomColor2());
                color4View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor3()));
                color4View.setTag(gamePictures.getRandomColors().getRandomColor3());
                color5View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor4()));
                color5View.setTag(gamePictures.getRandomColors().getRandomColor4());
                break;
            case(3):
                color4View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getCorrectColor()));
                color4View.setTag(gamePictures.getCorrectColor());
                color2View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor1()));
                color2View.setTag(gamePictures.getRandomColors().getRandomColor1());
                color3View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor2()));
                color3View.setTag(gamePictures.getRandomColors().getRandomColor2());
                color1View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor3()));
                color1View.setTag(gamePictures.getRandomColors().getRandomColor3());
                color5View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor4()));
                color5View.setTag(gamePictures.getRandomColors().getRandomColor4());
                break;
            case(4):
                color5View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getCorrectColor()));
                color5View.setTag(gamePictures.getCorrectColor());
                color2View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor1()));
                color2View.setTag(gamePictures.getRandomColors().getRandomColor1());
                color3View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor2()));
                color3View.setTag(gamePictures.getRandomColors().getRandomColor2());
                color4View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor3()));
                color4View.setTag(gamePictures.getRandomColors().getRandomColor3());
                color1View.setBackgroundResource(hulpFunctions.getColor(gamePictures.getRandomColors().getRandomColor4()));
                color1View.setTag(gamePictures.getRandomColors().getRandomColor4());
                break;
        }
    }

    /**
     * Redraws all five letter checkboxes from their flags, so after any change the marks on screen
     * match the state, with at most one checked.
     */
    private void setCorrectLayoutLetters() {
        if (letter1IsChosen) {
            letterCheckBox1ImageView.setImageResource(R.drawable.checkmark_checked);
        } else {
            letterCheckBox1ImageView.setImageResource(R.drawable.checkmark_unchecked);
        }

        if (letter2IsChosen) {
            letterCheckBox2ImageView.setImageResource(R.drawable.checkmark_checked);
        } else {
            letterCheckBox2ImageView.setImageResource(R.drawable.checkmark_unchecked);
        }

        if (letter3IsChosen) {
            letterCheckBox3ImageView.setImageResource(R.drawable.checkmark_checked);
        } else {
            letterCheckBox3ImageView.setImageResource(R.drawable.checkmark_unchecked);
        }

        if (letter4IsChosen) {
            letterCheckBox4ImageView.setImageResource(R.drawable.checkmark_checked);
        } else {
            letterCheckBox4ImageView.setImageResource(R.drawable.checkmark_unchecked);
        }

        if (letter5IsChosen) {
            letterCheckBox5ImageView.setImageResource(R.drawable.checkmark_checked);
        } else {
            letterCheckBox5ImageView.setImageResource(R.drawable.checkmark_unchecked);
        }
    }

    /**
     * Redraws all five color checkboxes from their flags, the same way as setCorrectLayoutLetters
     * does for letters.
     */
    private void setCorrectLayoutColors() {
        if (color1IsChosen) {
            colorCheckBox1ImageView.setImageResource(R.drawable.checkmark_checked);
        } else {
            colorCheckBox1ImageView.setImageResource(R.drawable.checkmark_unchecked);
        }

        if (color2IsChosen) {
            colorCheckBox2ImageView.setImageResource(R.drawable.checkmark_checked);
        } else {
            colorCheckBox2ImageView.setImageResource(R.drawable.checkmark_unchecked);
        }

        if (color3IsChosen) {
            colorCheckBox3ImageView.setImageResource(R.drawable.checkmark_checked);
        } else {
            colorCheckBox3ImageView.setImageResource(R.drawable.checkmark_unchecked);
        }

        if (color4IsChosen) {
            colorCheckBox4ImageView.setImageResource(R.drawable.checkmark_checked);
        } else {
            colorCheckBox4ImageView.setImageResource(R.drawable.checkmark_unchecked);
        }

        if (color5IsChosen) {
            colorCheckBox5ImageView.setImageResource(R.drawable.checkmark_checked);
        } else {
            colorCheckBox5ImageView.setImageResource(R.drawable.checkmark_unchecked);
        }
    }

    /**
     * Returns true when at least one letter or one color is marked; with nothing marked the next
     * button shows a message instead of moving on.
     */
    private boolean checkIfAnswerIsGiving() {
        return (letter1IsChosen || letter2IsChosen || letter3IsChosen || letter4IsChosen || letter5IsChosen
                || color1IsChosen || color2IsChosen || color3IsChosen || color4IsChosen || color5IsChosen);
    }


    /**
     * Clears both the flags and the chosen values so nothing from the answered picture carries
     * over to the next one.
     */
    private void resetInputs()
    {
        //Set all input values to false
        color1IsChosen = false;
        color2IsChosen = false;
        color3IsChosen = false;
        color4IsChosen = false;
        color5IsChosen = false;

        letter1IsChosen = false;
        letter2IsChosen = false;
        letter3IsChosen = false;
        letter4IsChosen = false;
        letter5IsChosen = false;
        letterPressed = "";
        colorPressed = "";

        //Change the images to unchecked
        setCorrectLayoutColors();
        setCorrectLayoutLetters();
    }

    @Override
    public void getPictures(ArrayList<GamePictures> gamePictures, Boolean failed) {
        if(!failed)
        {
            // The list replaces the empty one made at construction, and the image setters and
            // nextImage read from it from now on.
            this.gamePictures = gamePictures;
            setupGame();
        }
        else
        {
            displayFailed();
        }
    }

    @Override
    public void onBackPressed() { /**Disable the user from going back**/ }
}
