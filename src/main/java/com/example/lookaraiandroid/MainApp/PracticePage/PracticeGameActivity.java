/*
 * Runs one timed practice session in which the player, for each picture, picks one of five letters
 * and one of five colors and checks the pair against that picture's answer. Start values come from
 * the launching intent. The picture list and each picture's image arrive through the listener
 * callbacks getPictures and getImage. After every picture except the first, the progress is saved,
 * and the setPracticePicture callback starts the next round. Each round runs a three-second wait,
 * a five-second countdown, then displayImage and a per-second timer that the answer dialog pauses.
 */
package com.example.lookaraiandroid.MainApp.PracticePage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.example.lookaraiandroid.Interfaces.GetPracticePicturesListener;
import com.example.lookaraiandroid.Objects.GamePictures;
import com.example.lookaraiandroid.R;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own GetPracticePicturesListener, so every firebaseFunctions request below passes
 * this and its result returns to getPictures, getImage or setPracticePicture.
 */
public class PracticeGameActivity extends AppCompatActivity implements GetPracticePicturesListener {
    //widgets
    private RelativeLayout startGameBackGround;
    /**
     * Text views for the pre-round countdown, the "n/total" picture counter, the running time and
     * the five letter choices.
     */
    private TextView startGameTimerTextView, progressPictureTextView, progressTimeTextView, letter1TextView, letter2TextView, letter3TextView, letter4TextView, letter5TextView;
    /**
     * The picture itself plus the tappable checkbox images; each letter or color checkbox is drawn
     * checked or unchecked from its flag.
     */
    private ImageView gameImageView, letterCheckBox1ImageView, letterCheckBox2ImageView, letterCheckBox3ImageView, letterCheckBox4ImageView, letterCheckBox5ImageView, colorCheckBox1ImageView, colorCheckBox2ImageView, colorCheckBox3ImageView, colorCheckBox4ImageView, colorCheckBox5ImageView;
    /**
     * Color swatches; each carries its color name as a String tag, written in setColors and read
     * back by the color click handlers.
     */
    private View color1View, color2View, color3View, color4View, color5View;
    private Button showLetterButton, nextButton, closeButton;
    /**
     * Shown while a picture list, an image or an answer picture is loading.
     */
    private ProgressBar progressBar;

    //variables
    private Boolean letter1IsChosen = false, letter2IsChosen = false, letter3IsChosen = false, letter4IsChosen = false, letter5IsChosen = false, color1IsChosen = false, color2IsChosen = false, color3IsChosen = false, color4IsChosen = false, color5IsChosen = false;
    /**
     * Assigned by getPictures; currentImage indexes into it.
     */
    private ArrayList<GamePictures> practicePictures;
    /**
     * One Timer serves the whole session. pauseTimer cancels only the task, so this Timer can take
     * a new one. onDestroy cancels the Timer itself, after which it accepts no more tasks.
     */
    private Timer timer = new Timer();
    /**
     * The task currently ticking; a cancelled TimerTask cannot be scheduled again, so every resume
     * builds a new one.
     */
    private TimerTask timerTask;
    /**
     * Runs the delayed steps on the main thread; onDestroy clears everything posted to it.
     */
    private final Handler handler = new Handler();
    private CountDownTimer countDownTimer;
    private HulpFunctions hulpFunctions = new HulpFunctions();
    private FirebaseFunctions firebaseFunctions = new FirebaseFunctions();
    /**
     * time counts seconds spent on the current picture and is reset per picture. totalTime starts
     * from the intent extra, keeps growing across pictures, and is the value that gets saved.
     */
    private Double time = 0.0, totalTime = 0.0;
    /**
     * currentImage is the index into practicePictures, progress the number of pictures already
     * answered in the whole practice, and totalPics the size of the practice.
     */
    private int currentImage = 0, progress, totalPics;
    /**
     * Text of the chosen letter and tag of the chosen color, empty while nothing is chosen;
     * compared in checkIfAnswerIsCorrect.
     */
    private String letterPressed = "", colorPressed = "";
    /**
     * start stays true until the first image has arrived, which lets getImage choose between
     * beginning and saving progress; isLast keeps getNextImage from moving past the last list
     * entry.
     */
    private boolean start = true, isLast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_game);

        changeStatusBarColor();
        // Widgets must be wired before listeners are set and before getGame touches the progress
        // bar and overlay.
        wireWidgets();
        setOnclickListeners();
        getGame();
    }

    /**
     * Reads where the session stands from the intent and either ends at once or asks for the
     * remaining pictures.
     */
    private void getGame() {
        startGameBackGround.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Missing extras fall back to 0, so with no extras at all progress equals totalPics and
        // the finished screen opens at once.
        totalPics = getIntent().getIntExtra("totalPics", 0);
        progress = getIntent().getIntExtra("progress", 0);
        totalTime = getIntent().getDoubleExtra("totalTime", 0.0);

        // Equal counts mean every picture is already done, so the finished screen opens without
        // loading anything.
        if (progress == totalPics)
            displayFinished();
        else {
            // The next picture is one past those done: with progress 3 of 10, the call receives 4
            // and 10.
            int pictureNumber = progress + 1;
            ArrayList<Integer> pictureNumbers = hulpFunctions.getNumbersBetween(pictureNumber, totalPics);
            // The result comes back through getPictures.
            firebaseFunctions.getPracticePicture(pictureNumbers, totalPics, this);
        }
    }

    /**
     * Called once the first picture's image has arrived, or once progress was saved in later
     * rounds; the wait and countdown run while the overlay covers the screen.
     */
    private void startGame() {
        // A picture that loads after the session was closed starts nothing.
        if (isDestroyed()) {
            return;
        }
        // Three seconds pass before the countdown appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                startGameTimerTextView.setVisibility(View.VISIBLE);

                //start countdown
                long millis = TimeUnit.SECONDS.toMillis(5);
                // Counts down five seconds in one-second ticks. Integer division truncates, so
                // 4,980 ms left shows as 4.
                countDownTimer = new CountDownTimer(millis, 1000) {
                    public void onTick(long millisUntilFinished) {
                        startGameTimerTextView.setText(String.valueOf(millisUntilFinished / 1000));
                    }

                    public void onFinish() {
                        // When progress has reached totalPics, the finished screen opens instead
                        // of another picture.
                        if (progress == totalPics) {
                            displayFinished();
                        } else
                            displayImage();
                    }
                }.start();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing of a closed session may start later: no countdown, picture or timer.
        handler.removeCallbacksAndMessages(null);
        // countDownTimer is assigned only once startGame's delayed step has run, hence the null
        // check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cancelling the Timer drops any task still scheduled and ends the Timer's background
        // thread.
        timer.cancel();
    }

    /**
     * Stops the ticking without touching time or totalTime, so a resume continues from the same
     * values. timerTask is null until startOrResumeTimer has run once.
     */
    private void pauseTimer() {
        timerTask.cancel();
    }

    /**
     * Builds a new tick task and schedules it on the shared Timer.
     */
    private void startOrResumeTimer() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs tasks on its own thread, so the counting and the text update are
                // moved to the main thread, where the other fields are read.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time++;
                        totalTime++;
                        progressTimeTextView.setText(hulpFunctions.getTimerText(time));
                    }
                });
            }
        };

        // Zero delay makes the first tick run at once, then one every second: time goes from 0 to
        // 1 immediately and reaches 3 about two seconds later.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Sets FLAG_LAYOUT_NO_LIMITS so the window may lay out beyond the screen edges, behind the
     * system bars; on releases before KitKat the window is left as it is.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void wireWidgets() {
        progressPictureTextView = findViewById(R.id.PracticeGameProgressPictureTextView);
        progressTimeTextView = findViewById(R.id.PracticeGameProgressTimeTextView);
        gameImageView = findViewById(R.id.PracticeGameImageView);
        letterCheckBox1ImageView = findViewById(R.id.PracticeGameLetterCheckBox1ImageView);
        letterCheckBox2ImageView = findViewById(R.id.PracticeGameLetterCheckBox2ImageView);
        letterCheckBox3ImageView = findViewById(R.id.PracticeGameLetterCheckBox3ImageView);
        letterCheckBox4ImageView = findViewById(R.id.PracticeGameLetterCheckBox4ImageView);
        letterCheckBox5ImageView = findViewById(R.id.PracticeGameLetterCheckBox5ImageView);
        letter1TextView = findViewById(R.id.PracticeGameLetter1TextView);
        letter2TextView = findViewById(R.id.PracticeGameLetter2TextView);
        letter3TextView = findViewById(R.id.PracticeGameLetter3TextView);
        letter4TextView = findViewById(R.id.PracticeGameLetter4TextView);
        letter5TextView = findViewById(R.id.PracticeGameLetter5TextView);
        colorCheckBox1ImageView = findViewById(R.id.PracticeGameColorCheckBox1ImageView);
        colorCheckBox2ImageView = findViewById(R.id.PracticeGameColorCheckBox2ImageView);
        colorCheckBox3ImageView = findViewById(R.id.PracticeGameColorCheckBox3ImageView);
        colorCheckBox4ImageView = findViewById(R.id.PracticeGameColorCheckBox4ImageView);
        colorCheckBox5ImageView = findViewById(R.id.PracticeGameColorCheckBox5ImageView);
        color1View = findViewById(R.id.PracticeGameColor1View);
        color2View = findViewById(R.id.PracticeGameColor2View);
        color3View = findViewById(R.id.PracticeGameColor3View);
        color4View = findViewById(R.id.PracticeGameColor4View);
        color5View = findViewById(R.id.PracticeGameColor5View);
        showLetterButton = findViewById(R.id.PracticeGameShowLetterButton);
        // Tag 0 is the starting state for displayCorrectImage, meaning the picture without the
        // answer is showing. The tag must stay an Integer, because it is compared with equals(0)
        // and equals(1).
        showLetterButton.setTag(0);
        nextButton = findViewById(R.id.PracticeGameNextButton);
        closeButton = findViewById(R.id.PracticeGameCloseButton);
        progressBar = findViewById(R.id.PracticeGameProgressBar);
        startGameBackGround = findViewById(R.id.PracticeGameStartBackground);
        startGameTimerTextView = findViewById(R.id.PracticeGameTimerStartGameTextView);
    }

    /**
     * The letter checkboxes and the color checkboxes each act like a radio group. Choosing one
     * clears the other four flags of its group. Tapping the one already chosen does nothing, so a
     * choice can be changed but not undone.
     */
    private void setOnclickListeners() {
        letterCheckBox1ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!letter1IsChosen) {
                    letter1IsChosen = true;
                    letter2IsChosen = false;
                    letter3IsChosen = false;
                    letter4IsChosen = false;
                    letter5IsChosen = false;

                    // The chosen letter is taken from the text shown beside the box, which
                    // setLetters filled for this picture.
                    letterPressed = letter1TextView.getText().toString();
                    setCorrectLayoutLetters();
                }
            }
        });
        letterCheckBox2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!letter2IsChosen) {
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
                    color1IsChosen = true;
                    color2IsChosen = false;
                    color3IsChosen = false;
                    color4IsChosen = false;
                    color5IsChosen = false;

                    // Reads the color name that setColors stored as the tag; the cast needs that
                    // tag to be a String.
                    colorPressed = (String) color1View.getTag();
                    setCorrectLayoutColors();
                }
            }
        });
        colorCheckBox2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!color2IsChosen) {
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

        // With nothing picked, a message is shown instead of the dialog and the timer keeps
        // running.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIfAnswerIsGiving())
                    checkAnswerDialog();
                else
                    hulpFunctions.displayMessage(getString(R.string.a70), getString(R.string.a97), PracticeGameActivity.this);
            }
        });

        // Switches between the picture with and without the answer.
        showLetterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayCorrectImage();
            }
        });

        // Close is the only manual way out, since onBackPressed does nothing; finishing here saves
        // nothing itself.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Pauses the timer and shows the result for the current picks. Timing restarts from the
     * dialog's stop button, or through the next round's displayImage.
     */
    private void checkAnswerDialog() {
        pauseTimer();
        final Dialog dialog = new Dialog(this, R.style.FullWidth_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_check_answer, null);
        dialog.setContentView(view);
        dialog.create();
        dialog.show();

        //size the dialog relative to the display
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The dialog is sized from the display: on a 1080 by 2160 px screen it gets 1080 px of
        // height and 930 px of width.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Changing the content view's layout params resizes it inside the dialog that is already
        // showing.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height / 2;
        layoutParams.width = width - 150;
        view.setLayoutParams(layoutParams);

        TextView answerTextView, timeTextView;
        ImageView answerCheckImageView, answerEmojiImageView;
        Button stopButton, nextButton;
        ProgressBar progressBar;

        answerTextView = view.findViewById(R.id.PracticeGameDialogAnswerTextView);
        timeTextView = view.findViewById(R.id.PracticeGameDialogTimeTextView);
        answerCheckImageView = view.findViewById(R.id.PracticeGameDialogAnswerCheckImageView);
        answerEmojiImageView = view.findViewById(R.id.PracticeGameDialogAnswerEmojiImageView);
        stopButton = view.findViewById(R.id.PracticeGameDialogStopButton);
        nextButton = view.findViewById(R.id.PracticeGameDialogNextButton);
        progressBar = view.findViewById(R.id.PracticeGameDialogProgressBar);


        //on click listeners
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop closes the dialog and resumes timing on the same picture, so the player may
                // change the picks and check again.
                dialog.dismiss();
                startOrResumeTimer();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Example: with three pictures and currentImage 2, isLast becomes true, so the
                // index stays 2 and the image request stays inside the list while progress still
                // rises.
                if (currentImage == practicePictures.size() - 1) {
                    isLast = true;
                }
                getNextImage();
            }
        });

        // Copies the per-picture time as it was shown when the timer paused.
        timeTextView.setText(progressTimeTextView.getText().toString());

        if (checkIfAnswerIsCorrect()) {
            answerTextView.setText(R.string.a98);
            answerCheckImageView.setImageResource(R.drawable.checkmark_checked);
            answerEmojiImageView.setImageResource(R.drawable.emoji_party);
        } else {
            answerTextView.setText(R.string.a99);
            answerCheckImageView.setImageResource(R.drawable.delete_icon);
            answerEmojiImageView.setImageResource(R.drawable.cry_emoji);
        }

        // Neither a touch outside the dialog nor the back key closes it: only its buttons do, and
        // each resumes the session.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * True only when both the letter and the color match; an empty pick never matches a non-empty
     * answer. equals is called on getCorrectLetter and getCorrectColor, so neither may return
     * null.
     */
    private Boolean checkIfAnswerIsCorrect() {
        if (practicePictures.get(currentImage).getCorrectLetter().equals(letterPressed) && practicePictures.get(currentImage).getCorrectColor().equals(colorPressed))
            return true;
        return false;
    }

    /**
     * Puts the loaded picture on screen, hides the overlay, places the answers at random and
     * starts timing.
     */
    private void displayImage() {
        GamePictures gamePictures = practicePictures.get(currentImage);
        gameImageView.setImageDrawable(gamePictures.getDrawable());
        startGameBackGround.setVisibility(View.GONE);
        startGameTimerTextView.setVisibility(View.GONE);
        // progress + 1 is added as numbers before the concatenation, so progress 2 of 10 shows
        // "3/10".
        progressPictureTextView.setText(progress + 1 + "/" + totalPics);

        // Two separate draws from 0 to 4 choose the slot holding the right letter and the slot
        // holding the right color.
        int randomNumberLetters = new Random().nextInt(5);
        int randomNumberColors = new Random().nextInt(5);

        setColors(gamePictures, randomNumberColors);
        setLetters(gamePictures, randomNumberLetters);

        //start the timer after 1 sec
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Timing begins one second after the picture appears; this post is also cleared by
                // onDestroy.
                startOrResumeTimer();
            }
        }, 1000);
    }

    /**
     * Runs from the dialog's next button. It resets the per-picture time, advances, shows the
     * loading overlay and requests the image. getImage then saves progress, and startGame runs the
     * next countdown.
     */
    private void getNextImage() {
        time = 0.0;
        if (!isLast)
            currentImage++;
        progress++;

        startGameTimerTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        startGameBackGround.setVisibility(View.VISIBLE);

        //getImage
        resetInputs();
        firebaseFunctions.getImage(practicePictures.get(currentImage), this, this);

    }

    /**
     * Opens FinishedPracticeActivity and finishes this one, so back navigation does not return to
     * the session.
     */
    private void displayFinished() {
        Intent intent = new Intent(PracticeGameActivity.this, FinishedPracticeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The back key does nothing during a session; the close button is the exit.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Tag 0 loads the answer picture and tag 1 the plain one. The button is disabled during a load
     * so a second tap cannot start another, and it is enabled again on success or failure.
     */
    private void displayCorrectImage() {
        // getTag returns the Integer set earlier, and equals(0) boxes 0 to an Integer, so a tag of
        // any other type matches neither branch.
        if (showLetterButton.getTag().equals(0)) {
            progressBar.setVisibility(View.VISIBLE);
            showLetterButton.setEnabled(false);

            Glide.with(this)
                    .load(practicePictures.get(currentImage).getPictureWithAnswerURL())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the tag and text stay unchanged, so the next tap retries
                            // the same picture.
                            Log.d("Ardel", "onLoadFailed: ");
                            progressBar.setVisibility(View.GONE);
                            showLetterButton.setEnabled(true);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            gameImageView.setImageDrawable(resource);
                            showLetterButton.setEnabled(true);
                            showLetterButton.setText(R.string.a87);
                            showLetterButton.setTag(1);
                            return true;
                        }
                    })
                    .preload();

        } else if (showLetterButton.getTag().equals(1)) {
            progressBar.setVisibility(View.VISIBLE);
            showLetterButton.setEnabled(false);

            Glide.with(this)
                    .load(practicePictures.get(currentImage).getPictureWithoutAnswerURL())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // As above, a failed load leaves the tag at 1, so tapping again
                            // retries the plain picture.
                            Log.d("Ardel", "onLoadFailed: ");
                            progressBar.setVisibility(View.GONE);
                            showLetterButton.setEnabled(true);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            gameImageView.setImageDrawable(resource);
                            showLetterButton.setEnabled(true);
                            showLetterButton.setText(R.string.a86);
                            showLetterButton.setTag(0);
                            return true;
                        }
                    })
                    .preload();

        }
    }

    /**
     * Writes the right letter into the slot given by randomNumberLetters and the four wrong
     * letters into the other slots in order. For 2, slot 3 gets the right letter, and slots 1, 2,
     * 4 and 5 get random letters 1 to 4. Values outside 0 to 4 leave the texts unchanged.
     */
    private void setLetters(GamePictures gamePictures, int randomNumberLetters) {
        switch (randomNumberLetters) {
            case 0:
                letter1TextView.setText(gamePictures.getCorrectLetter());
                letter2TextView.setText(gamePictures.getRandomLetters().getRandomLetter1());
                letter3TextView.setText(gamePictures.getRandomLetters().getRandomLetter2());
                letter4TextView.setText(gamePictures.getRandomLetters().getRandomLetter3());
                letter5TextView.setText(gamePictures.getRandomLetters().getRandomLetter4());
                break;
            case 1:
                letter2TextView.setText(gamePictures.getCorrectLetter());
                letter1TextView.setText(gamePictures.getRandomLetters().getRandomLetter1());
                letter3TextView.setText(gamePictures.getRandomLetters().getRandomLetter2());
                letter4TextView.setText(gamePictures.getRandomLetters().getRandomLetter3());
                letter5TextView.setText(gamePictures.getRandomLetters().getRandomLetter4());
                break;
            case 2:
                letter3TextView.setText(gamePictures.getCorrectLetter());
                letter1TextView.setText(gamePictures.getRandomLetters().getRandomLetter1());
                letter2TextView.setText(gamePictures.getRandomLetters().getRandomLetter2());
                letter4TextView.setText(gamePictures.getRandomLetters().getRandomLetter3());
                letter5TextView.setText(gamePictures.getRandomLetters().getRandomLetter4());
                break;
            case 3:
                letter4TextView.setText(gamePictures.getCorrectLetter());
                letter1TextView.setText(gamePictures.getRandomLetters().getRandomLetter1());
                letter2TextView.setText(gamePictures.getRandomLetters().getRandomLetter2());
                letter3TextView.setText(gamePictures.getRandomLetters().getRandomLetter3());
                letter5TextView.setText(gamePictures.getRandomLetters().getRandomLetter4());
                break;
            case 4:
                letter5TextView.setText(gamePictures.getCorrectLetter());
                letter1TextView.setText(gamePictures.getRandomLetters().getRandomLetter1());
                letter2TextView.setText(gamePictures.getRandomLetters().getRandomLetter2());
                letter3TextView.setText(gamePictures.getRandomLetters().getRandomLetter3());
                letter4TextView.setText(gamePictures.getRandomLetters().getRandomLetter4());
                break;
        }
    }

    /**
     * Places the colors like setLetters does and also tags each swatch with its color name. A slot
     * k other than the chosen one gets random color k-1, except slot 1, which gets the color
     * numbered after the chosen slot. For 3, slot 4 gets the right color, slot 1 gets random color
     * 3, and slots 2, 3 and 5 get random colors 1, 2 and 4.
     */
    private void setColors(GamePictures gamePictures, int randomNumberColors) {
        switch (randomNumberColors) {
            case 0:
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
            case 1:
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
            case 2:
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
            case 3:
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
            case 4:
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
     * Redraws all five letter boxes from their flags, so it must run after every change to those
     * flags.
     */
    private void setCorrectLayoutLetters() {
        if (letter1IsChosen)
            letterCheckBox1ImageView.setImageResource(R.drawable.checkmark_checked);
        else
            letterCheckBox1ImageView.setImageResource(R.drawable.checkmark_unchecked);

        if (letter2IsChosen)
            letterCheckBox2ImageView.setImageResource(R.drawable.checkmark_checked);
        else
            letterCheckBox2ImageView.setImageResource(R.drawable.checkmark_unchecked);

        if (letter3IsChosen)
            letterCheckBox3ImageView.setImageResource(R.drawable.checkmark_checked);
        else
            letterCheckBox3ImageView.setImageResource(R.drawable.checkmark_unchecked);

        if (letter4IsChosen)
            letterCheckBox4ImageView.setImageResource(R.drawable.checkmark_checked);
        else
            letterCheckBox4ImageView.setImageResource(R.drawable.checkmark_unchecked);

        if (letter5IsChosen)
            letterCheckBox5ImageView.setImageResource(R.drawable.checkmark_checked);
        else
            letterCheckBox5ImageView.setImageResource(R.drawable.checkmark_unchecked);
    }

    /**
     * Same redraw for the five color boxes.
     */
    private void setCorrectLayoutColors() {
        if (color1IsChosen)
            colorCheckBox1ImageView.setImageResource(R.drawable.checkmark_checked);
        else
            colorCheckBox1ImageView.setImageResource(R.drawable.checkmark_unchecked);

        if (color2IsChosen)
            colorCheckBox2ImageView.setImageResource(R.drawable.checkmark_checked);
        else
            colorCheckBox2ImageView.setImageResource(R.drawable.checkmark_unchecked);

        if (color3IsChosen)
            colorCheckBox3ImageView.setImageResource(R.drawable.checkmark_checked);
        else
            colorCheckBox3ImageView.setImageResource(R.drawable.checkmark_unchecked);

        if (color4IsChosen)
            colorCheckBox4ImageView.setImageResource(R.drawable.checkmark_checked);
        else
            colorCheckBox4ImageView.setImageResource(R.drawable.checkmark_unchecked);

        if (color5IsChosen)
            colorCheckBox5ImageView.setImageResource(R.drawable.checkmark_checked);
        else
            colorCheckBox5ImageView.setImageResource(R.drawable.checkmark_unchecked);
    }

    /**
     * True when at least one letter or at least one color is chosen; a complete pair is not
     * required before the dialog opens.
     */
    private boolean checkIfAnswerIsGiving() {
        if (letter1IsChosen || letter2IsChosen || letter3IsChosen || letter4IsChosen || letter5IsChosen || color1IsChosen || color2IsChosen || color3IsChosen || color4IsChosen || color5IsChosen)
            return true;
        else
            return false;
    }

    /**
     * Clears both picks and puts the answer toggle back to the plain picture before the next image
     * loads. The two layout calls then draw every box unchecked.
     */
    private void resetInputs() {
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
        showLetterButton.setTag(0);
        showLetterButton.setText(R.string.a86);

        setCorrectLayoutColors();
        setCorrectLayoutLetters();
    }

    /**
     * Shows an error message and closes the activity four seconds later, posting on a new Handler
     * of its own.
     */
    private void somethingWentWrong() {
        new HulpFunctions().displayMessage(getString(R.string.a129), getString(R.string.a130), PracticeGameActivity.this);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 4000);
    }

    @Override
    public void getPictures(ArrayList<GamePictures> pictures, Boolean failed) {
        if (!failed) {
            practicePictures = pictures;
            firebaseFunctions.getImage(practicePictures.get(currentImage), this, this);
        } else {
            somethingWentWrong();
        }
    }

    @Override
    public void getImage(GamePictures gamePictures, Boolean failed) {
        if (!failed) {
            Log.d("Ardel", "getImage: currentImage = " + currentImage);
            Log.d("Ardel", "getImage: practicePictures size = " + practicePictures.size());


            // getCurrentUser must return a signed-in user here, since getUid is called on it
            // directly.
            if (!start) {
                //save time + progress to database
                firebaseFunctions.updatePracticePicture(totalTime, progress, totalPics, FirebaseAuth.getInstance().getCurrentUser().getUid(), this);
            } else {
                start = false;
                startGame();
            }
        } else {
            somethingWentWrong();
        }
    }

    @Override
    public void setPracticePicture(Boolean failed) {
        if (!failed) {
            startGame();
        } else {
            somethingWentWrong();
        }
    }
}
