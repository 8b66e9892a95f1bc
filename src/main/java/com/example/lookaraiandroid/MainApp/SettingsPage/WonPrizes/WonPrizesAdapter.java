/*
 * Shows one row per won game in the prizes list: the product's image and name, the game's prize
 * message and a label for the prize status. Each row's product is looked up from the shared
 * product list by game ID at bind time.
 */
package com.example.lookaraiandroid.MainApp.SettingsPage.WonPrizes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.Objects.Games;
import com.example.lookaraiandroid.Objects.Product;
import com.example.lookaraiandroid.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class WonPrizesAdapter extends RecyclerView.Adapter<WonPrizesAdapter.WonPrizesViewHolder> {

    private Context ctx;
    private ArrayList<Product> productArrayList;
    private ArrayList<Games> gamesArrayList;
    /**
     * Created once per adapter and reused for the product lookup in every bind.
     */
    private HulpFunctions hulpFunctions = new HulpFunctions();

    public WonPrizesAdapter(Context ctx, ArrayList<Product> productArrayList, ArrayList<Games> gamesArrayList) {
        this.ctx = ctx;
        this.productArrayList = productArrayList;
        this.gamesArrayList = gamesArrayList;
    }

    @NonNull
    @Override
    public WonPrizesAdapter.WonPrizesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row is not attached here; RecyclerView adds it itself.
        View view = LayoutInflater.from(ctx).inflate(R.layout.recyclerview_won_prizes, null);
        WonPrizesAdapter.WonPrizesViewHolder wonPrizesViewHolder = new WonPrizesAdapter.WonPrizesViewHolder(view);
        return wonPrizesViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull WonPrizesAdapter.WonPrizesViewHolder holder, int position) {
        Games games = gamesArrayList.get(position);

        // The product list is not in row order, so each row searches it by the game's ID.
        Product product = hulpFunctions.getCorrectProduct(games.getGameID(), productArrayList);

        holder.productNameTextView.setText(product.getProductName());
        holder.messageTextView.setText(games.getPrizeMessage());
        // Glide loads the image URL asynchronously and fills the circular image view when the
        // image arrives.
        Glide.with(ctx).load(product.getProductImageURL()).into(holder.productImageView);
        // Four prize status values, the empty string among them, each pick their own label; any
        // other value sets no label text in this bind.
        switch (games.getStatusPrize()) {
            case "":
                holder.stateTextView.setText(R.string.a147);
                break;
            case "0":
                holder.stateTextView.setText(R.string.a146);
                break;
            case "1":
                holder.stateTextView.setText(R.string.a145);
                break;
            case "2":
                holder.stateTextView.setText(R.string.a144);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per won game; the length of the product list plays no part in the count.
        return gamesArrayList.size();
    }

    /**
     * Looks up the row's four views once, when the holder is created, so binding only has to set
     * their content.
     */
    public class WonPrizesViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView productImageView;
        private TextView productNameTextView, stateTextView, messageTextView;

        public WonPrizesViewHolder(@NonNull View itemView) {
            super(itemView);

            productImageView = itemView.findViewById(R.id.RecyclerViewWonPrizesProductImageView);
            productNameTextView = itemView.findViewById(R.id.RecyclerViewWonPrizesProductNameTextView);
            stateTextView = itemView.findViewById(R.id.RecyclerViewWonPrizesStateTextView);
            messageTextView = itemView.findViewById(R.id.RecyclerViewWonPrizesMessageTextView);
        }
    }
}
