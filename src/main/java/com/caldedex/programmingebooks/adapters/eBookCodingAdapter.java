/*
 * Shows coding books as cards with title, size, page count and a Glide thumbnail. A tap opens
 * eBookCodingDetails with the book's fields as extras. Taps from all rows feed one shared counter:
 * on every second tap an ad is attempted, an interstitial if it is ready, otherwise a StartApp ad.
 * Each ad network then gets a new load, so it may be ready for the next turn.
 */
package com.caldedex.programmingebooks.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.caldedex.programmingebooks.R;
import com.caldedex.programmingebooks.activities.eBookCodingDetails;
import com.caldedex.programmingebooks.models.CodingBook;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.List;

public class eBookCodingAdapter extends RecyclerView.Adapter<eBookCodingAdapter.EbookViewHolder>{
    private Context context;
    private List<CodingBook> codingBookList;
    private StartAppAd startAppAd;

    private InterstitialAd mInterstitialAd;

    /**
     * Counts taps across all rows, since the holders are inner classes that share this adapter
     * field; it cycles through 0 and 1 between ads.
     */
    int counter=0;
    public eBookCodingAdapter(Context context, List<CodingBook> codingBookList) {
        this.context = context;
        this.codingBookList = codingBookList;

        startAppAd = new StartAppAd(context);

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The interstitial is requested at construction so it may be ready by the second tap.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @NonNull
    @Override
    public EbookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.langue_card,parent,false);
        return new EbookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull eBookCodingAdapter.EbookViewHolder holder, int position) {

        CodingBook codingBook = codingBookList.get(position);

        holder.textName.setText(codingBook.title);
        // %s formats the value with its string form. A size of 12 shows "Size: 12MB", and a null
        // shows "Size: nullMB".
        holder.textSize.setText(String.format("Size: %sMB", codingBook.size));
        holder.textPages.setText(String.format("Pages: %s", codingBook.pages));

        Glide.with(context)
                .load(codingBook.thumb)
                .centerCrop()
                .placeholder(R.drawable.icc)
                .into(holder.imageView);


    }

    @Override
    public int getItemCount() {
        return codingBookList.size();
    }

    public class EbookViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        TextView textName;
        TextView textSize;
        TextView textPages;
        ImageView imageView;

        public EbookViewHolder(@NonNull View itemView) {
            super(itemView);

            textName = itemView.findViewById(R.id.language_name);
            textSize = itemView.findViewById(R.id.book_size);
            textPages = itemView.findViewById(R.id.book_pages);
            imageView = itemView.findViewById(R.id.language_logo);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // The current adapter position is used, not the one from binding, so the tap opens the
            // book now shown in that row.
            int position = getAdapterPosition();
            // A row that is being removed or rebound has no position and opens nothing.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CodingBook codingBook = codingBookList.get(position);
            Intent intent = new Intent(context, eBookCodingDetails.class);
            // These six keys are the contract with eBookCodingDetails and must match what it
            // reads.
            intent.putExtra("book_name",codingBook.title);
            intent.putExtra("book_url",codingBook.url);
            intent.putExtra("book_pages",codingBook.pages);
            intent.putExtra("book_size",codingBook.size);
            intent.putExtra("book_desc",codingBook.desc);
            intent.putExtra("book_thumb",codingBook.thumb);

            context.startActivity(intent);

            // Trace: the first tap makes the counter 1 and shows no ad. The second tap makes it 2,
            // enters the branch, and resets it to 0.
            counter++;
            if(counter == 2){

                // If the interstitial is shown, the StartApp ad is loaded for a later turn.
                // Otherwise the StartApp ad is shown and the interstitial is requested again.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                    startAppAd.loadAd();
                }else{
                    startAppAd.showAd();
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
                //resetting counter
                counter = 0;
            }

        }



    }
}
