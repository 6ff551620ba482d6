/*
 * Launcher screen that subscribes to the Firebase node categories in onCreate and fills a
 * RecyclerView with one CodingCategory per child through CategoriesCodingAdapter. The listener
 * stays attached, so every change to the node clears codingCategoryList, rebuilds it and sets a
 * fresh adapter. A failed read shows a toast instead. The options menu holds one item, and
 * choosing any item starts DownloadsActivity.
 */
package com.caldedex.programmingebooks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.programmingebooks.R;
import com.caldedex.programmingebooks.adapters.CategoriesCodingAdapter;
import com.caldedex.programmingebooks.models.CodingCategory;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the categories of the Firebase node "categories"; its menu opens the
 * Downloads screen.
 */
public class MainActivity extends AppCompatActivity {

    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Passed to each new adapter, and cleared and refilled on every data change.
     */
    List<CodingCategory> codingCategoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same toolbar, list and progress bar as a category's book list.
        setContentView(R.layout.activity_ebooks);

        Toolbar toolbar = findViewById(R.id.ebooksTool);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progressbar);

        FirebaseDatabase.getInstance().getReference("categories").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Hidden on every answer, even one where the node does not exist.
                progressBar.setVisibility(View.GONE);
                // When the node is missing, the list and the adapter are left as they were.
                if (dataSnapshot.exists()) {
                    codingCategoryList.clear();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        // A child without name, desc or thumb yields null for that field.
                        String name = postSnapshot.child("name").getValue(String.class);
                        String desc = postSnapshot.child("desc").getValue(String.class);
                        String thumb = postSnapshot.child("thumb").getValue(String.class);
                        codingCategoryList.add(new CodingCategory(name, desc, thumb));
                    }
                    // A new adapter is set on each change rather than notifying the old one, so
                    // the rows match the rebuilt list.
                    recyclerView.setAdapter(new CategoriesCodingAdapter(MainActivity.this, codingCategoryList));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The progress bar is left visible here; only the toast reports the failure.
                Toasty.error(MainActivity.this, "check your Internet connection!", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added without an id, so onOptionsItemSelected cannot tell it apart and does not try.
        menu.add("Downloads");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, DownloadsActivity.class));
        return true;
    }
}
