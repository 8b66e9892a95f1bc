/*
 * Shows the signed-in user's name and a list of game products, and links to the practice and votes
 * screens. onCreateView inflates the layout and stores the views, then onViewCreated starts the
 * first load and attaches the listeners, so those fields are set before anything uses them.
 * Loading and filling the list are handed to FirebaseFunctions.getGameProducts. The fragment
 * passes itself in as the GetDialogForResult callback, keeps the last product dialog it is given,
 * and forwards activity results to that dialog.
 */
package com.example.lookaraiandroid.MainApp.ProductPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.lookaraiandroid.FirebaseFunctions.FirebaseFunctions;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Interfaces.GetDialogForResult;
import com.example.lookaraiandroid.MainApp.PracticePage.PracticeActivity;
import com.example.lookaraiandroid.MainApp.VotesPage.VotesActivity;
import com.example.lookaraiandroid.Objects.RealmUser;
import com.example.lookaraiandroid.R;
import com.google.firebase.auth.FirebaseAuth;

public class ProductsFragment extends Fragment implements GetDialogForResult {

    private RecyclerView recyclerView;
    private TextView nameTextView;
    private Button practiceButton, votesButton;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private ProductDisplayDialog displayDialog;

    public ProductsFragment() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner is shown before the first load starts. This path passes true; a swipe
        // refresh passes false.
        progressBar.setVisibility(View.VISIBLE);
        getProducts(true);
        setOnclickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, container, false);

        //wire de recyclerview
        recyclerView = view.findViewById(R.id.ProductsFragmentRecyclerView);
        nameTextView = view.findViewById(R.id.ProductsFragmentNameTextView);
        practiceButton = view.findViewById(R.id.ProductsFragmentPracticeButton);
        votesButton = view.findViewById(R.id.ProductsFragmentVotesButton);
        refreshLayout = view.findViewById(R.id.ProductsFragmentSwipeLayout);
        progressBar = view.findViewById(R.id.ProductsFragmentProgressBar);

        return view;
    }

    private void setOnclickListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads with first set to false, and the SwipeRefreshLayout is
                // passed along with the other views.
                getProducts(false);
            }
        });

        practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //hier kan je over naar de practiceButton activity
                Intent intent = new Intent(getActivity(), PracticeActivity.class);
                requireActivity().startActivity(intent);
            }
        });

        votesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VotesActivity.class);
                requireActivity().startActivity(intent);
            }
        });
    }

    /**
     * This needs a signed-in user, because getUid is called on getCurrentUser() with no null
     * check. The name is only written when a local RealmUser is found; otherwise the text view
     * keeps whatever it showed before.
     */
    private void getProducts(boolean first) {
        //hier worden alle producten vanuit firebase gepulled
            //verdeel het op basis van first

        RealmUser realmUser = new HulpFunctions().getRealmUser(FirebaseAuth.getInstance().getCurrentUser().getUid(), getContext());

        //zet de naam van de gebruiker
        if (realmUser != null) {
            nameTextView.setText(realmUser.getName());
        }

        // Passing this as the GetDialogForResult is what lets a shown product dialog be reported
        // back through getDialog.
        new FirebaseFunctions().getGameProducts(first,recyclerView,refreshLayout,getFragmentManager(),
                getActivity(),progressBar,getContext(),this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the most recently stored dialog receives the result. Before any dialog has been
        // opened the field is null and the result goes nowhere else.
        if (displayDialog!= null) {
            displayDialog.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void getDialog(ProductDisplayDialog displayDialog) {
        // Each call replaces the stored dialog, so earlier dialogs stop receiving results.
        this.displayDialog = displayDialog;
    }
}
