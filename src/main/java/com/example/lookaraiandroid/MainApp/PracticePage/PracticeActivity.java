/*
 * Runs the practice menu. It shows the signed-in user's practice picture total, progress and
 * average time, and keeps them live through a database listener. It also sells extra practice
 * pictures in blocks of 50. A purchase first checks capacity in maxPictures, then writes a
 * Firestore payment document and watches it until a link list appears, when the second link is
 * opened in BrowserActivity. While waiting, it writes extra documents for up to 25 tries. When the
 * browser returns, payments are re-read and checkIfPaid may raise the picture total, which
 * updatePics stores. freeze and unfreeze bracket these asynchronous steps.
 */
package com.example.lookaraiandroid.MainApp.PracticePage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.lookaraiandroid.FirebaseFunctions.FirebaseFunctions;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Interfaces.SetSocialsListener;
import com.example.lookaraiandroid.Interfaces.UpdatePracticePictureListener;
import com.example.lookaraiandroid.MainApp.ProductPage.BrowserActivity;
import com.example.lookaraiandroid.Objects.PaymentDocument;
import com.example.lookaraiandroid.Objects.RealmUser;
import com.example.lookaraiandroid.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PracticeActivity extends AppCompatActivity implements UpdatePracticePictureListener, SetSocialsListener {
    private RealmUser user;
    private Button backButton, practiceButton, addPicturesButton;
    private ProgressBar progressBar;
    private TextView progressTextView, totalPicturesTextView, averageTimeTextView;
    private HulpFunctions hulpFunctions = new HulpFunctions();
    /**
     * Local copies of the user's picture total and progress, plus the retry counter for
     * payment-link requests, which is also written into each payment document.
     */
    private int totalPics = 0, progress = 0, TotalTries = 0;
    /**
     * Set from the payment document's "id" field once a link arrives, and passed to
     * firebaseFunctions.getPayments.
     */
    private String transactionID = "";
    private Boolean IsPaid = false;
    private FirebaseFunctions firebaseFunctions=new FirebaseFunctions();
    private Double totalTime=0.0;
    /**
     * Registration of the snapshot listener on the payment document; removed when a link is used
     * and again in onDestroy.
     */
    private ListenerRegistration setListener;
    /**
     * Realtime Database listener on the user's practice pictures; detached in onStop and attached
     * again through getUserData in onRestart.
     */
    private ValueEventListener practiceListener;
    /**
     * Guard that lets only the first snapshot carrying a link open the browser, and that stops
     * pending retries; reset to false in maxPictures before each purchase.
     */
    private Boolean startingPayments=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        wireWidgets();
        setOnclickListeners();
        // The stored user may be null, and then getUserData disables practising and buying.
        user = hulpFunctions.getRealmUser(FirebaseAuth.getInstance().getCurrentUser().getUid(), this);
        getUserData();
        if (user != null) {
            // Startup payment check passes true, which skips freeze, so the screen stays usable
            // while it runs.
            getPayments(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (setListener != null) {
            setListener.remove();
        }
    }

    private void setOnclickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current counts to the game screen under "totalPics", "progress" and
                // "totalTime".
                Intent intent=new Intent(PracticeActivity.this, PracticeGameActivity.class);
                intent.putExtra("totalPics",totalPics);
                intent.putExtra("progress",progress);
                intent.putExtra("totalTime",totalTime);
                startActivity(intent);
            }
        });
        addPicturesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A purchase starts with a capacity lookup whose answer arrives in maxPictures.
                getMaxPracticeImages();
            }
        });
    }

    private void getUserData() {
        Log.d("Orla","get userrr");
        if (user != null) {
            // Copies the counts from the stored user, renders them, then attaches the live
            // listener whose updates arrive in updatePractice.
            totalPics = user.getTotalPics();
            progress = user.getPracticeProgress();
            Log.d("Orla"," user.getTotalTime() =  "+user.getTotalTime());
            totalTime=user.getTotalTime();
            setInfo();
            getUpdates();

        }else{
            Log.d("Orla","hahah erreprr");
            //zonder gebruiker op het toestel kan er niet geoefend of betaald worden
            practiceButton.setEnabled(false);
            addPicturesButton.setEnabled(false);
        }
    }
    private void setInfo() {
        totalPicturesTextView.setText(String.valueOf(totalPics));
        progressTextView.setText(String.valueOf(progress));
        // Below 2 completed pictures the average shows zero. Otherwise, for example, totalTime
        // 90.0 and progress 3 gives 30.0, formatted by getTimerText.
        if(progress<2){
            averageTimeTextView.setText("00:00:00");
        }else{
            Double averageTime=totalTime/progress;
            averageTimeTextView.setText(hulpFunctions.getTimerText(averageTime));
        }
    }

    private void getUpdates() {
        // The returned listener is kept so onStop can detach it.
        practiceListener = firebaseFunctions.checkUpdatePracticePictures(FirebaseAuth.getInstance().getCurrentUser().getUid(), this);
    }
    private void getMaxPracticeImages() {
        firebaseFunctions.getMaxPracticePictures(this);
    }

    private void startPayment() {
        // The buttons stay disabled until a failure, a payment check or a total update calls
        // unfreeze.
        freeze();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Map<String, Object> docData = new HashMap<>();

        // Fixed request for a block of 50 practice pictures at a fixed amount. "No game" is the
        // gameID that checkIfPaid filters purchases on.
        docData.put("totaltries", TotalTries);
        docData.put("amount", "4.50");
        docData.put("gameID", "No game");
        docData.put("productID", "50");
        docData.put("productName", "+50 oefen foto's");


        docData.put("customer_id", user.getUserID());
        docData.put("phoneNumber", user.getNumber());
        docData.put("emailAddress", user.getEmail());
        docData.put("name", user.getName() + " " + user.getLastName());
        docData.put("description", "+50 oefen foto's");

        // Adds the document under pay_customers/<userID>/payments. On success the new document is
        // watched for its link; on failure an error is shown and the buttons are re-enabled.
        firestore.collection("pay_customers")
                .document(user.getUserID())
                .collection("payments")
                .add(docData)
                .addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentReference> task) {
                        if (task.isSuccessful()) {
                            setupPayment(task);
                        }else{
                            somethingWentWrong();
                        }
                    }
                });
    }

    private void setupPayment(Task<DocumentReference> task) {
        // Watches the document just added; the registration is kept in setListener so it can be
        // removed once a link is used.
        setListener = task.getResult().addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot value, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    Log.w("", "Listen failed.", e);
                    somethingWentWrong();
                    return;
                }

                // A missing or deleted document counts as a failure.
                if (value != null && value.exists()) {
                    Log.d("Orlaa", "Current data : " + value.getData());
                    if (value.getData() != null) {

                        // Expects "links" to be a list of maps with at least two entries, and
                        // takes the second entry's "href" as the payment URL.
                        ArrayList getLinks = (ArrayList) value.getData().get("links");
                        String url;
                        if (getLinks != null) {

                            url = (String) ((HashMap) getLinks.get(1)).get("href");

                            Intent intent = new Intent(PracticeActivity.this, BrowserActivity.class);
                            // Runs at most once per purchase. It resets the retry counter and
                            // keeps the document "id" as transactionID. It then stops listening
                            // and opens the browser with request code 1, which onActivityResult
                            // answers with a payment check.
                            if (url != null && !startingPayments) {
                                Log.d("Orlaa"," 1: url is binnnen");
                                startingPayments=true;
                                TotalTries = 0;
                                transactionID = (String) value.getData().get("id");
                                setListener.remove();
                                intent.putExtra("url", url);
                                startActivityForResult(intent, 1);
                            }
                        } else {
                            Log.d("Orlaa"," 1: url nog niet binnnen");
                            // With no links yet, after 4 seconds it counts a try and writes an
                            // extra document. It does so only if no browser has opened, the
                            // snapshot captured then has no "paymentURL", and fewer than 25 tries
                            // have been made.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!startingPayments && (String) value.getData().get("paymentURL") == null&&TotalTries<25) {
                                        Log.d("Orlaa"," 1: doet nog een extra url aanvraag");
                                        TotalTries = TotalTries + 1;
                                        setExtraDocStartPayment();
                                    }
                                }
                            }, 4000);
                        }
                    }
                } else {
                    Log.d("", "Current data: null");
                    somethingWentWrong();
                }
            }
        });

    }
    private void setExtraDocStartPayment() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Map<String, Object> docData = new HashMap<>();

        // The extra document carries only the try count and product name, at a new auto-id path in
        // the same payments collection.
        docData.put("totaltries", TotalTries);
        docData.put("productName", "+50 oefen foto's");
        final DocumentReference ref;

        ref = firestore.collection("pay_customers").document(user.getUserID()).collection("payments").document();
        ref.set(docData)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            //set timer
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!startingPayments&&TotalTries<25) {
                                        TotalTries = TotalTries + 1;
                                        setExtraDocStartPayment();
                                    } else if (!startingPayments) {
                                        //na 25 pogingen is er nog geen betaallink
                                        somethingWentWrong();
                                    }

                                }
                            }, 1000);

                            // The extra document is deleted as soon as its write succeeds; the
                            // scheduled retry runs independently of this delete.
                            ref.delete();
                        } else {
                            somethingWentWrong();
                        }
                    }
                });


    }
    private void getPayments(Boolean useTransactionID) {
        // The check after returning from the browser (false) freezes the screen until getPayment
        // answers. The startup check (true) does not.
        if (!useTransactionID) {
            freeze();
        }
        // Try count and needUrl are passed as one-element arrays, starting at 0 and true.
        int[] totaltries = new int[1];
        totaltries[0] = 0;
        boolean[] needUrl = new boolean[1];
        needUrl[0] = true;
        firebaseFunctions.getPayments(totaltries, true, needUrl, user.getUserID(), transactionID, null,useTransactionID, this);
    }


    private void checkIfPaid(ArrayList<PaymentDocument> paymentDocument, Boolean didItWork) {
        // With exactly one document, a paid "No game" entry adds 50 to the local total and stores
        // it. An unpaid entry or one with unknown paid status only unfreezes.
        if (paymentDocument.size() == 1) {
            if (paymentDocument.get(0).getGameID().equals("No game")) {

                if (paymentDocument.get(0).getPaid() != null) {

                    if (paymentDocument.get(0).getPaid()) {

                        totalPics =  totalPics + 50;

                        updatePics();

                    } else {

                        unfreeze();
                        Log.d("Tamsin2", "checkIfPaid: is niet betaald");
                    }
                } else {

                    unfreeze();
                    Log.d("Tamsin2", "checkIfPaid: get paid is null");

                }

            }

        } else {


            // don't know how many images you still have, get everything again
            int extraImages = 0;
            // In the other case the total is rebuilt as 25 plus the productID of each paid "No
            // game" document, with each document id counted once. For example, two paid documents
            // of "50", one of them listed twice, give 25 + 100 = 125, and an empty list gives 25.
            ArrayList<String> transactionIDList = new ArrayList<>();
            for (PaymentDocument document : paymentDocument) {
                if (document.getGameID().equals("No game")) {

                    if (document.getPaid() != null) {

                        if (document.getPaid()) {
                            Log.d("Tamsin2", "checkIfPaid: is betaald");
                            if (!transactionIDList.contains(document.getId())) {


                                Log.d("Tamsin2", "doet nu extra images en id = " + document.getId());
                                transactionIDList.add(document.getId());
                                // productID must parse as an int, since a non-numeric value throws
                                // NumberFormatException. Purchases made here store "50".
                                extraImages = extraImages + Integer.parseInt(document.getProductID());
                            } else {

                                Log.d("Tamsin2", "transactionIDList: zit er in en  = " + document.getId());

                            }


                        } else {
                            Log.d("Tamsin2", "checkIfPaid: is niet betaald");
                        }
                    } else {
                        Log.d("Tamsin2", "checkIfPaid: get paid is null");
                    }
                }
            }
            int totalImages = 25 + extraImages;
            Log.d("Tamsin2", "totalImages count = " + totalImages);
            Log.d("Tamsin2", "extraImages = " + extraImages);

            // The total is only raised, never lowered. For example, totalPics 100 against a
            // rebuilt 75 keeps 100 and just unfreezes, while a rebuilt 125 is stored through
            // updatePics.
            if (totalPics == totalImages) {
                unfreeze();
            } else {
                Log.d("Tamsin2", "totalImages count = " + totalImages);
                Log.d("Tamsin2", "totalPics = " + totalPics);
                if (totalImages > totalPics) {
                    totalPics = totalImages;
                    updatePics();
                } else {
                    unfreeze();
                }
            }

        }
    }
    private void updatePics() {
        // Stores totalPics for the user, passing this activity as both callbacks. The screen stays
        // frozen until a callback such as updateTotalImages unfreezes it.
        firebaseFunctions.updatePracticePictures(totalPics,user.getUserID(),this,this);
    }

    private void somethingWentWrong() {
        // Shared by the payment flow's failure branches: shows an error dialog and re-enables the
        // buttons.
        hulpFunctions.displayMessage(getString(R.string.a129),getString(R.string.a130),this);
        unfreeze();
    }
    private void freeze() {
        // Disables all three buttons, including the on-screen back button, while an asynchronous
        // step runs.
        progressBar.setVisibility(View.VISIBLE);
        backButton.setEnabled(false);
        practiceButton.setEnabled(false);
        addPicturesButton.setEnabled(false);

    }

    private void unfreeze() {
        progressBar.setVisibility(View.GONE);
        backButton.setEnabled(true);
        practiceButton.setEnabled(true);
        addPicturesButton.setEnabled(true);

    }

    private void wireWidgets() {
        progressBar = findViewById(R.id.PracticeActivityProgressBar);
        backButton = findViewById(R.id.PracticeActivityBackButton);
        practiceButton = findViewById(R.id.PracticeActivityPracticeButton);
        addPicturesButton= findViewById(R.id.PracticeActivityAddPicturesButton);
        totalPicturesTextView = findViewById(R.id.PracticeActivityTotalPicturesTextView);
        progressTextView = findViewById(R.id.PracticeActivityProgressTextView);
        averageTimeTextView = findViewById(R.id.PracticeActivityAverageTimeTextView);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the browser payment; whatever the result code, payments are re-read
        // with the screen frozen.
        if (requestCode == 1) {
            getPayments(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //onRestart luistert weer via getUserData
        if (practiceListener != null) {
            // user is non-null here, because getUserData attaches the listener only for a stored
            // user. Clearing the field keeps a later stop from detaching the listener again.
            FirebaseDatabase.getInstance().getReference("Users").child("UserData").child(user.getUserID())
                    .child("practicePictures").removeEventListener(practiceListener);
            practiceListener = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rereads the counts from the user object loaded in onCreate and attaches the live
        // listener again.
        getUserData();
    }

    @Override
    public void updatePractice(int progress, int totalImages, String totaltime) {
        this.progress=progress;
        totalPics=totalImages;
        totalTime=Double.valueOf(totaltime);
        if(progress==0){
            averageTimeTextView.setText("00:00:00");
        }else{
            Double averageTime=totalTime/progress;
            averageTimeTextView.setText(hulpFunctions.getTimerText(averageTime));
        }
        progressTextView.setText(String.valueOf(progress));
        totalPicturesTextView.setText(String.valueOf(totalImages));
    }

    @Override
    public void updateTotalImages(int totalImages) {
        if(totalImages!=0) {
            totalPics = totalImages;
            totalPicturesTextView.setText(String.valueOf(totalImages));
        }
        unfreeze();
    }

    @Override
    public void maxPictures(long totalImages) {
        Log.d("Test", "totale foto's zijn = " + totalImages);
        if (totalImages != 0) {
            if (totalPics + 50 <= (int) totalImages) {
                startingPayments=false;
                startPayment();
            } else {
                hulpFunctions.displayMessage(getString(R.string.a19),getString(R.string.a131),this);
            }
        }
    }

    @Override
    public void finished(Boolean didItWork) {

    }

    @Override
    public void requested(Boolean didItWork) {

    }

    @Override
    public void getPayment(ArrayList<PaymentDocument> paymentDocument, Boolean didItWork) {
        if(paymentDocument==null){
            unfreeze();
        }else{
            checkIfPaid(paymentDocument,didItWork);
        }
    }

    @Override
    public void setListener(ListenerRegistration listener) {

    }
}
