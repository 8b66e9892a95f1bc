/*
 * Binds each product to a row showing its image, name, maximum players and entrance fee, and lets
 * the user toggle a check button on each row. The selection is kept as a list of row positions in
 * clickedList, and each bind redraws the check button from that list because row views are
 * recycled. Selecting a row passes clickedList and the product list to the hosting activity
 * through VotesClickedInterface. The activity given to the constructor must therefore implement
 * that interface, or the cast fails on the first selection.
 */
package com.example.lookaraiandroid.MainApp.VotesPage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.lookaraiandroid.Interfaces.VotesClickedInterface;
import com.example.lookaraiandroid.Objects.Product;
import com.example.lookaraiandroid.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class VotesAdapter extends RecyclerView.Adapter<VotesAdapter.VotesViewHolder>
{
    //Variables
    Context ctx;
    ArrayList<Product> productArrayList;
    Activity activity;

    /**
     * Positions of the selected rows; this same object is handed to the activity, so changes made
     * here are seen there.
     */
    ArrayList<Integer> clickedList = new ArrayList<>();

    /**
     * The activity is used both for Glide and as the selection callback, while ctx is used for
     * inflation and string lookups.
     */
    public VotesAdapter(ArrayList<Product> productArrayList, Activity activity, Context ctx)
    {
        this.ctx = ctx;
        this.productArrayList = productArrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public VotesAdapter.VotesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(ctx).inflate(R.layout.recyclerview_votes,null);
        return new VotesAdapter.VotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VotesAdapter.VotesViewHolder holder, int position)
    {
        //Setting the image
        Product product = productArrayList.get(position);
        Glide.with(activity).load(product.getProductImageURL()).into(holder.imageView);

        //Setting the texts
        holder.nameTextView.setText(product.getProductName());
        holder.maxPlayersTextView.setText(String.valueOf(product.getMaxPlayers()));
        // The fee is compared as text: "0" shows the a109 string, and any other value such as "5"
        // is shown as "€5".
        if (product.getEntranceFree().equals("0"))
        {
            //No entrance fee
            holder.entranceFeeTextView.setText(ctx.getString(R.string.a109));
        }
        else
        {
            //Show the entrance fee in euro
            holder.entranceFeeTextView.setText(String.format("€%s",product.getEntranceFree()));
        }

        // The holder may have shown a different row before, so the checked state is rebuilt from
        // clickedList rather than kept in the view.
        boolean check = false;
        //Check if this position is already selected. Then set the correct background image depending on this
        for (int i=0; i < clickedList.size(); i++)
        {
            // The Integer is unboxed here, so this compares values, not references.
            if (clickedList.get(i) == position)
            {
                check = true;
                break;
            }
        }
        if (!check)
        {
            holder.checkButton.setBackgroundResource(R.drawable.checkmark_unchecked);
        }
        else
        {
            holder.checkButton.setBackgroundResource(R.drawable.checkmark_checked);
        }

        //Toggle the selection of this item when the check button is clicked
        holder.checkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // position is the value captured at bind time; the listener is replaced whenever
                // the holder is bound again.
                boolean find = false;
                //Check if this position is already selected
                for (int i=0; i < clickedList.size(); i++)
                {
                    if (clickedList.get(i) == position)
                    {
                        //Remove the clicked button from the list if the status was checked
                        find = true;
                        // i is an int, so this removes the element at index i, not an entry whose
                        // value equals i; for example, with clickedList [4, 2], clicking row 2
                        // finds it at i = 1 and leaves [4].
                        clickedList.remove(i);
                        holder.checkButton.setBackgroundResource(R.drawable.checkmark_unchecked);
                        break;
                    }
                }
                if (!find)
                {
                    //If the button wasn't checked before. Set the background image and add it to the clicklist
                    clickedList.add(position);
                    holder.checkButton.setBackgroundResource(R.drawable.checkmark_checked);
                    VotesClickedInterface votesClickedInterface = (VotesClickedInterface)activity;
                    // The activity is called only when a row is selected, not when one is removed;
                    // removals still reach it because it holds this same list object.
                    votesClickedInterface.votesClicked(clickedList,productArrayList);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // One row per product, so the positions stored in clickedList run from 0 to this size
        // minus one.
        return productArrayList.size();
    }

    public class VotesViewHolder extends RecyclerView.ViewHolder
    {
        //Variables (Widgets)
        private Button checkButton;
        private TextView nameTextView, maxPlayersTextView, entranceFeeTextView;
        private CircleImageView imageView;

        //ContructorVotes
        public VotesViewHolder(View itemView)
        {
            super(itemView);

            //CircleImageView
            this.imageView = itemView.findViewById(R.id.RecyclerViewVotesCircleImageView);

            //TextView
            this.nameTextView = itemView.findViewById(R.id.RecyclerViewVotesNameTextView);
            this.maxPlayersTextView = itemView.findViewById(R.id.RecyclerViewVotesMaxPlayersTextView);
            this.entranceFeeTextView = itemView.findViewById(R.id.RecyclerViewVotesEntranceFeeTextView);

            //Button
            this.checkButton = itemView.findViewById(R.id.RecyclerViewVotesSelectCheckButton);
            this.checkButton.setTag(0);
        }
    }
}
