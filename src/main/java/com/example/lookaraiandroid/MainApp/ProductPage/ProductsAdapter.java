package com.example.lookaraiandroid.MainApp.ProductPage;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.lookaraiandroid.Interfaces.GetDialogForResult;
import com.example.lookaraiandroid.Objects.Games;
import com.example.lookaraiandroid.Objects.Product;
import com.example.lookaraiandroid.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Binds each Product to a card showing its image, fee, name, max players and description, and lays
 * a closed overlay over the card when the product's current game cannot be joined.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {

    private Context ctx;
    private Activity activity;
    private ArrayList<Product> productArrayList;
    private FragmentManager fragmentManager;
    private GetDialogForResult dialogForResult;
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    public ProductsAdapter(ArrayList<Product> productArrayList, FragmentManager fragmentManager,
                           Activity activity, Context ctx, GetDialogForResult dialogForResult) {
        this.productArrayList = productArrayList;
        this.ctx = ctx;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.dialogForResult = dialogForResult;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the XML root are ignored;
        // onBindViewHolder sets explicit RelativeLayout params on the background instead.
        View v = LayoutInflater.from(ctx).inflate(R.layout.recyclerview_product_new, null);

        ProductViewHolder viewHolder = new ProductViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // Screen size is read on every bind. Each card is half the width minus an 80 px margin and
        // a third of the height; for example, 1080x2340 gives 460x780.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int widthMargin = 80;
        int staticWidth = width/2;
        int staticHeight = height/3;

        holder.backgroundLayout.setLayoutParams(new RelativeLayout.LayoutParams(staticWidth - widthMargin,staticHeight));

        // The position indexes straight into the shared list, so the list must not change without
        // notifying the adapter.
        Product product = productArrayList.get(position);

        //get de juiste game van het product
        //in de map kan de gameID met de game ervan getrokken worden
        Games game = product.getGames().get(product.getCurrentGameID());
        //doe de juiste dingen neerzette
        Glide.with(this.activity).load(product.getProductImageURL()).into(holder.productImageView);

        //get de prijs variatrns
        String value = product.getEntranceFree();
        // A fee of exactly "0" shows string a109 instead of a price. Any other value is shown as
        // given behind a euro sign, with no number formatting.
        if (value.equals("0")) {
            holder.entranceFeeTextView.setText(ctx.getString(R.string.a109));
        } else {
            holder.entranceFeeTextView.setText("\u20ac" + value);
        }

        holder.productNameTextView.setText(product.getProductName());
        holder.maxPlayerTextView.setText(String.valueOf(product.getMaxPlayers()));

        // In an English locale the English description is used only when it is set; else the
        // Dutch one is shown.
        if (Locale.getDefault().getLanguage().equals("en") && product.getProductDescriptionEN() != null) {
            holder.descriptionTextView.setText(product.getProductDescriptionEN());
        } else {
            holder.descriptionTextView.setText(product.getProductDescription());
        }

        //maak de layout clickable
        holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on every click and handed to the callback, so the host can
                // forward activity results to it.
                ProductDisplayDialog displayDialog = new ProductDisplayDialog(product);
                displayDialog.show(fragmentManager, "display product");
                dialogForResult.getDialog(displayDialog);
            }
        });

        //check of het product is open
        if (!"Opened".equals(game.getStatusGame())) {
            //het is gesloten
            Log.d("Jorin", "setClosed 4: voor " + product.getProductName());
            // Any status other than exactly "Opened", including null, counts as closed.
            setClosed(holder);
        } else {
            //het is open
            //check of er nog wel genoeg spelers zijn
            if (game.getPlayers() != null) {
                //er hebben al spelers meegedaan aan deze game
                if (game.getPlayers().size()<product.getMaxPlayers()) {
                    //het maximum aantal spelers is nog niet bereikt
                    //de open or closed status van het product
                    checkTime(game,holder);
                } else {
                    //het maximum aantal spelers is bereikt
                    //het is closed
                    Log.d("Jorin", "setClosed 3: voor " + product.getProductName());
                    // A full game, with players at or above max, stays closed even before its
                    // expiration date. A null players list means nobody has joined yet, so only
                    // the date decides.
                    setClosed(holder);
                }
            } else {
                //iedereen kan nog kopen, niemand is de eerste
                //de open or closed status van het product
                checkTime(game,holder);
            }
        }
    }

    /**
     * The card is open only while now is not after the expiration date, so a date equal to now is
     * still open. The date is parsed in the device's default time zone, with month abbreviations
     * matched against Dutch locale names. An unparsable date closes the card.
     */
    private void checkTime(Games game, ProductViewHolder holder) {
        String pattern = "dd-MMM-yyyy HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.forLanguageTag("nl"));

        try {
            Date matchDate = simpleDateFormat.parse(game.getExpirationDate());
            Date currentDate = new Date();

            //kijk of de huidige datum na de vervaldatum ligt

            if (currentDate.after(matchDate)) {
                //zo ja true
                //het product is closed
                setClosed(holder);
            } else {
                // zo nee, false
                //het product is open
                Log.d("Jorin", "checkTime: set open for " + game.getGameID());
                // Opening must be set explicitly because holders are recycled. A holder closed for
                // an earlier product would otherwise keep its overlay.
                setOpened(holder);
            }

        } catch (ParseException e) {
            Log.d("Jorin", "errorr met parse date ");
            setClosed(holder);
            e.printStackTrace();
        }
    }

    /**
     * The closed label and the overlay always change together; setOpened hides both with GONE.
     */
    private void setClosed(ProductViewHolder holder) {
        holder.productClosedTextView.setVisibility(View.VISIBLE);
        holder.closedLayout.setVisibility(View.VISIBLE);
    }

    private void setOpened(ProductViewHolder holder) {
        holder.productClosedTextView.setVisibility(View.GONE);
        holder.closedLayout.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImageView, userImageView;
        private TextView descriptionTextView, productNameTextView, entranceFeeTextView,
                maxPlayerTextView, productPrizeTextView, productClosedTextView;
        private RelativeLayout backgroundLayout, closedLayout;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            descriptionTextView = itemView.findViewById(R.id.RecyclerViewProductDescriptionTextView);
            backgroundLayout = itemView.findViewById(R.id.RecyclerViewProductBackground);
            closedLayout = itemView.findViewById(R.id.RecyclerViewProductClosedView);
            entranceFeeTextView = itemView.findViewById(R.id.RecyclerViewProductEntranceFeeTextView);
            productNameTextView = itemView.findViewById(R.id.RecyclerViewProductNameTextView);
            productClosedTextView = itemView.findViewById(R.id.RecyclerViewProductIsClosedTextView);
            maxPlayerTextView = itemView.findViewById(R.id.RecyclerViewProductMaxPlayersTextView);
            productImageView = itemView.findViewById(R.id.RecyclerViewProductImageView);
        }
    }
}
