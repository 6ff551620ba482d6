/*
 * Shows a list of coding categories as rows, each with a name and a thumbnail loaded by Glide. The
 * constructor stores the list and starts loading one interstitial ad. Tapping a row opens
 * eBookCodingActivity for that category, passing its fields as intent extras, and then either
 * shows the ad or requests it again.
 */
package com.caldedex.programmingebooks.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.caldedex.programmingebooks.activities.eBookCodingActivity;
import com.caldedex.programmingebooks.models.CodingCategory;

import java.util.List;

public class CategoriesCodingAdapter extends RecyclerView.Adapter<CategoriesCodingAdapter.CategoryViewHolder> {
    private InterstitialAd interstitialAd;
    private Context context;
    private List<CodingCategory> codingCategoryList;

    public CategoriesCodingAdapter(Context context, List<CodingCategory> codingCategoryList) {
        this.context = context;
        this.codingCategoryList = codingCategoryList;

        // The ad is requested once, when the adapter is built, so it may be ready by the first
        // tap. Every view holder shares this one ad object.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false for attachToRoot lets RecyclerView add the row itself while the parent
        // still supplies its layout params.
        View view = inflater.inflate(R.layout.recyclerview_categories,parent,false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoriesCodingAdapter.CategoryViewHolder holder, int position) {
        CodingCategory category = codingCategoryList.get(position);

        holder.textView.setText(category.name);
        // The color is set again on every bind, so a recycled row never keeps a different color.
        holder.textView.setTextColor(Color.BLACK);
        // The placeholder drawable is shown until the thumbnail finishes loading into the recycled
        // image view.
        Glide.with(context)
                .load(category.thumb)
                .centerCrop()
                .placeholder(R.drawable.icc)
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return codingCategoryList.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        TextView textView;
        ImageView imageView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text_view_cat_name);
            imageView = itemView.findViewById(R.id.image_view);

            // The holder listens for clicks on the whole row, not on the text or the image alone.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row that is being removed or rebound has no position and opens nothing.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CodingCategory category = codingCategoryList.get(position);

            Intent intent = new Intent(context, eBookCodingActivity.class);
            // The key "name" carries the category's description, not its name. The receiving
            // activity must read exactly these three keys.
            intent.putExtra("category",category.name);
            intent.putExtra("name",category.desc);
            intent.putExtra("category_thumb",category.thumb);
            // The activity is started before the ad check, so a ready ad appears over the new
            // screen.
            context.startActivity(intent);
            // When the ad is not ready, this tap shows nothing and a new request is made for a
            // later tap. A shown ad is not reloaded here, so the next tap reloads it.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }else{
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

        }

    }
}
