/*
 * A full-width dialog where the user enters an Instagram name, a Facebook name, or both. Save
 * needs at least one of the two fields filled in. The names are then written through HulpFunctions
 * to the local user record and sent through FirebaseFunctions.setSocials, which also receives the
 * listener and this dialog. The IDs and product are saved in the instance state, so a dialog
 * rebuilt after a configuration change gets them back. On rebuild the listener is looked up again
 * as the fragment tagged "display product".
 */
package com.example.lookaraiandroid.MainApp.ProductPage;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.example.lookaraiandroid.FirebaseFunctions.FirebaseFunctions;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Interfaces.SetSocialsListener;
import com.example.lookaraiandroid.Objects.Product;
import com.example.lookaraiandroid.R;
import com.google.gson.Gson;

public class SocialMediaDialog extends AppCompatDialogFragment {

    private View view;
    private EditText instaNameEditText, facebookNameEditText;
    private Button saveButton, closeButton;
    private TextView errorTextView;
    private ProgressBar progressBar;
    private SetSocialsListener listener;
    private String companyID, userID;
    private TextView text7TextView, explanationTextView;
    private Product product;

    /**
     * The framework uses this no-argument constructor when it recreates the dialog. It leaves
     * every field null until onCreateDialog restores them from the saved state.
     */
    public SocialMediaDialog() {

    }

    public SocialMediaDialog(SetSocialsListener listener, String companyID, String userID, Product product) {
        this.listener = listener;
        this.companyID = companyID;
        this.userID = userID;
        this.product = product;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //een opnieuw gemaakte dialog, bijvoorbeeld na draaien, krijgt zijn gegevens en de productdialog terug
        if (savedInstanceState != null) {
            companyID = savedInstanceState.getString("companyID");
            userID = savedInstanceState.getString("userID");
            // The product is stored in the Bundle as a Gson JSON string (see onSaveInstanceState),
            // so here it is parsed back into a new Product object.
            product = new Gson().fromJson(savedInstanceState.getString("product"), Product.class);
            // The listener itself cannot go into a Bundle. It is found again as the fragment under
            // the "display product" tag, the same tag ProductsAdapter uses to show
            // ProductDisplayDialog. If no fragment has that tag, the listener ends up null.
            listener = (SetSocialsListener) getParentFragmentManager().findFragmentByTag("display product");
        }
        if (getActivity() != null) {
            Dialog dialog = new Dialog(getActivity(), R.style.FullWidth_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            view = getActivity().getLayoutInflater().inflate(R.layout.dialog_social_media, null);
            // The content view must be set before wireWidgets runs, because that method looks up
            // every widget inside view. setOnclickListeners then uses the fields it fills.
            dialog.setContentView(view);

            dialog.show();

            //maak het dialog top worth zijn breedte en hoogte
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int displayWidth = displayMetrics.widthPixels;
            int dialogWidth = 130; // width you want to keep to
            int dialogHeight = 750; //same with heigth

            // Width is the screen width minus 130 px and height is a fixed 750 px. For example, a
            // 1080 px wide display gives a 950 x 750 px window.
            dialog.getWindow().setLayout(displayWidth-dialogWidth, dialogHeight);
            //trigger dismiss
            dialog.setCanceledOnTouchOutside(false);
            //wire widgets
            wireWidgets();

            //set onclick listeners
            setOnclickListeners();

            return dialog;
        } else {
            // Without an activity, nothing is inflated and no widgets or listeners are set up, so
            // the plain dialog from super is returned.
            return super.onCreateDialog(savedInstanceState);
        }
    }

    private void setOnclickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //dismisst het fragment
                dismiss();
            }
        });

        //save
        saveButton.setOnClickListener(new View.OnClickListener() {
            // The check compares against the exact empty string, so text made only of spaces
            // counts as filled in. The error text is shown only when both fields are completely
            // empty.
            @Override
            public void onClick(View view) {
                //check de inhoud
                if (facebookNameEditText.getText().toString().equals("") &&
                        instaNameEditText.getText().toString().equals("")) {
                    //ze zijn allebei leeg
                    //toon de error
                    errorTextView.setVisibility(View.VISIBLE);
                } else {
                    //minstens een van de twee is ingevuld
                    saveInfo();
                }
            }
        });
    }

    /**
     * The local record is updated before the Firebase call. The two text views are passed along
     * with the listener and this dialog so that setSocials can act on them.
     */
    private void saveInfo() {
        //sla de informatie op
        FirebaseFunctions firebaseFunctions = new FirebaseFunctions();
        HulpFunctions hulpFunctions = new HulpFunctions();

        //sla het op in RealUser
        hulpFunctions.setSocialsRealUser(userID, facebookNameEditText.getText().toString(), instaNameEditText.getText().toString(), getContext());
        firebaseFunctions.setSocials(userID,instaNameEditText.getText().toString(), facebookNameEditText.getText().toString(),
                explanationTextView, text7TextView, listener,getContext(),this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This mirrors the keys that onCreateDialog reads back when savedInstanceState is not
        // null.
        outState.putString("companyID", companyID);
        outState.putString("userID", userID);
        outState.putString("product", new Gson().toJson(product));
    }

    /**
     * This must run after view has been inflated, since every lookup goes through it. It is called
     * only on the branch where an activity exists.
     */
    private void wireWidgets() {
        instaNameEditText = view.findViewById(R.id.SocialMediaDialogInstaNameEditText);
        facebookNameEditText = view.findViewById(R.id.SocialMediaDialogFacebookNameEditText);
        saveButton = view.findViewById(R.id.SocialMediaDialogSaveButton);
        closeButton = view.findViewById(R.id.SocialMediaDialogCloseButton);
        errorTextView = view.findViewById(R.id.SocialMediaDialogErrorTextView);
        progressBar = view.findViewById(R.id.SocialMediaDialogProgressBar);
        text7TextView = view.findViewById(R.id.text7);
        explanationTextView = view.findViewById(R.id.SocialMediaDialogExplanationTextView);
    }
}
