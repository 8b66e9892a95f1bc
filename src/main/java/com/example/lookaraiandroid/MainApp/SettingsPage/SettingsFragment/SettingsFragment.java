/*
 * Shows the settings menu and turns taps on its entries into navigation. onCreateView inflates the
 * layout and looks up seven clickable views, then onViewCreated attaches this fragment as their
 * shared click listener. onClick routes each tap by the integer tag set on the view. Six entries
 * open a separate settings activity on top of the current one. The logout entry first asks for
 * confirmation, then signs the user out of Firebase and replaces the whole task with the login
 * screen.
 */
package com.example.lookaraiandroid.MainApp.SettingsPage.SettingsFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.lookaraiandroid.LoginActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.ChangePassword.ChangePasswordActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.CurrentGames.CurrentGamesActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.HelpDesk.HelpDeskActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.PersonalInfo.PersonalInfoActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.TermsAndConditions.TermsAndConditionsActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.WonPrizes.WonPrizesActivity;
import com.example.lookaraiandroid.R;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Acts as the single click listener for all of its menu views, so onClick tells the views apart
 * only by tag, not by ID.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Menu rows are found in onCreateView and stay null until then, so nothing may touch them any
     * earlier.
     */
    private RelativeLayout wonPrizesBackLayout, currentGamesBackLayout, personalInfoBackLayout, changePasswordBackLayout, helpDeskBackLayout,
            termsAndConditionsBackLayout;

    private TextView logoutTextView;

    public SettingsFragment() {

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned, so every view field is already set when the
        // listeners are attached here.
        setOnclickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        logoutTextView = view.findViewById(R.id.SettingsFragmentLogoutTextView);

        wonPrizesBackLayout = view.findViewById(R.id.SettingsFragmentWonPrizesBackLayout);
        currentGamesBackLayout = view.findViewById(R.id.SettingsFragmentCurrentGamesBackLayout);
        personalInfoBackLayout = view.findViewById(R.id.SettingsFragmentPersonalInfoBackLayout);
        changePasswordBackLayout = view.findViewById(R.id.SettingsFragmentChangesPasswordBackLayout);
        helpDeskBackLayout = view.findViewById(R.id.SettingsFragmentHelpDeskBackLayout);
        termsAndConditionsBackLayout = view.findViewById(R.id.SettingsFragmentTermsAndConditionsBackLayout);

        return view;
    }

    // Each clickable item gets a tag that onClick uses to pick the action
    private void setOnclickListeners() {
        // The tag numbers must match the cases in onClick; a view tagged with a number that has no
        // case there does nothing when tapped.
        wonPrizesBackLayout.setOnClickListener(this);
        wonPrizesBackLayout.setTag(1);

        currentGamesBackLayout.setOnClickListener(this);
        currentGamesBackLayout.setTag(2);

        personalInfoBackLayout.setOnClickListener(this);
        personalInfoBackLayout.setTag(3);

        changePasswordBackLayout.setOnClickListener(this);
        changePasswordBackLayout.setTag(4);

        helpDeskBackLayout.setOnClickListener(this);
        helpDeskBackLayout.setTag(5);

        termsAndConditionsBackLayout.setOnClickListener(this);
        termsAndConditionsBackLayout.setTag(7);

        logoutTextView.setOnClickListener(this);
        logoutTextView.setTag(8);
    }

    @Override
    public void onClick(View view) {
        // The tag is unboxed from Integer, so a view reaching this method without a tag would
        // throw; only the views set up in setOnclickListeners are registered here. For example,
        // tapping the help desk row reads tag 5 and opens the help desk screen.
        switch ((Integer) view.getTag()) {
            case 1:
                displayWonPrizes();
                break;
            case 2:
                displayCurrentGames();
                break;
            case 3:
                displayPersonalInfo();
                break;
            case 4:
                displayChangePassword();
                break;
            case 5:
                displayHelpDesk();
                break;
            case 7:
                displayTermsAndCondition();
                break;
            case 8:
                logOut();
                break;
        }

    }

    private void logOut() {

        // Builds a confirmation dialog on the fragment's current context; only its positive button
        // logs the user out.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

        dialog.setTitle(getString(R.string.a70))
                .setMessage(R.string.a96)
                .setPositiveButton(R.string.a26, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Signs out before leaving, so the login screen starts with no Firebase
                        // user. NEW_TASK together with CLEAR_TASK removes every activity in the
                        // task, so Back cannot return to the settings screen, and finishing the
                        // host activity ends it as well.
                        FirebaseAuth.getInstance().signOut();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }).setNegativeButton(R.string.a84, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // The dialog is not cancelable: Back or a tap outside does not close it, so the user must
        // choose one of the two buttons.
        dialog.setCancelable(false);
        dialog.create();
        dialog.show();
    }


    /**
     * Each display method opens one activity on top of the host. requireActivity throws
     * IllegalStateException if the fragment is not attached at that moment.
     */
    private void displayTermsAndCondition() {
        Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
        requireActivity().startActivity(intent);
    }

    private void displayHelpDesk() {
        Intent intent = new Intent(getActivity(), HelpDeskActivity.class);
        requireActivity().startActivity(intent);
    }

    private void displayChangePassword() {
        Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
        requireActivity().startActivity(intent);
    }

    private void displayPersonalInfo() {
        Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
        requireActivity().startActivity(intent);

    }

    private void displayCurrentGames() {
        Intent intent = new Intent(getActivity(), CurrentGamesActivity.class);
        requireActivity().startActivity(intent);
    }

    private void displayWonPrizes() {
        Intent intent = new Intent(getActivity(), WonPrizesActivity.class);
        requireActivity().startActivity(intent);
    }
}
