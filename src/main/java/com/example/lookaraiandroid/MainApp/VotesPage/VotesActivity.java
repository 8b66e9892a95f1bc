/*
 * Shows the signed-in user's products to vote on and submits the chosen ones. onCreate finds the
 * views first, then attaches the button listeners, then starts the load through getVotesProducts,
 * because both later steps use those views. The list's adapter reports selections through
 * votesClicked, which stores the selected positions and the product list. The send button hands
 * them to setVotes when at least one is selected, and the back button closes the screen.
 */
package com.example.lookaraiandroid.MainApp.VotesPage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lookaraiandroid.FirebaseFunctions.FirebaseFunctions;
import com.example.lookaraiandroid.Interfaces.VotesClickedInterface;
import com.example.lookaraiandroid.Objects.Product;
import com.example.lookaraiandroid.R;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class VotesActivity extends AppCompatActivity implements VotesClickedInterface
{
    //Class
    private FirebaseFunctions functions = new FirebaseFunctions();
    /**
     * Row positions of the selected products; empty at start, so pressing send before any
     * selection only shows the toast.
     */
    private ArrayList<Integer> clickedList = new ArrayList<>();
    /**
     * Products that the positions in clickedList index into, as last received from the adapter.
     */
    private ArrayList<Product> productArrayList = new ArrayList<>();

    //Views
    private TextView errorText;

    //Buttons
    private Button backButton, sentButton;

    //RecyclerView
    private RecyclerView recyclerView;

    //ProgressBar
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_votes);

        //Referencing the widgets
        wireWidgets();
        setOnclickListeners();
        getVotes();
    }

    private void sentVotes()
    {
        if (clickedList.size()>0)
        {
            // The user ID is read straight from the current Firebase user without a null check, so
            // a signed-in user is required; the positions and products sent are the lists last
            // received in votesClicked.
            functions.setVotes(FirebaseAuth.getInstance().getCurrentUser().getUid(),recyclerView,clickedList,productArrayList,this,progressBar);
            // setVotes puts a new adapter over the shrunken list, so the old positions are spent.
            clickedList = new ArrayList<>();
        }
        else
        {
            Toast.makeText(this,R.string.a148, Toast.LENGTH_LONG).show();
        }
    }

    private void getVotes()
    {
        functions.getVotesProducts(FirebaseAuth.getInstance().getCurrentUser().getUid(),errorText,sentButton,recyclerView,this,progressBar,this);
    }

    private void setOnclickListeners()
    {
        sentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                sentVotes();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    private void wireWidgets()
    {
        //TextView
        errorText = findViewById(R.id.VotesActivitySentErrorText);

        //Button
        backButton = findViewById(R.id.VotesActivityBackButton);
        sentButton = findViewById(R.id.VotesActivitySentButton);

        //RecyclerView
        recyclerView = findViewById(R.id.VotesActivityRecyclerView);

        //ProgressBar
        progressBar = findViewById(R.id.VotesActivityProgressBar);
    }

    /**
     * Keeps the adapter's own list objects rather than copies, so positions the adapter removes
     * later also disappear here without another call.
     */
    @Override
    public void votesClicked(ArrayList<Integer> clickedList, ArrayList<Product> productArrayList)
    {
        this.productArrayList = productArrayList;
        this.clickedList = clickedList;
    }
}
