/*
 * Lists the ebooks stored under one category node of the Firebase Realtime Database, with a
 * toolbar search that narrows the list by title. onCreate reads the display name, category key and
 * fallback thumbnail from the launching intent, sets up the list views and calls fetchAll. After
 * that, each change to the search text calls filter, or fetchAll when the text is empty. Both
 * methods swap the single listener field, so only one value listener is attached to dbBooks at a
 * time, and onDestroy detaches it. Every data change refills the shared codingBookList and
 * installs a new adapter over it.
 */
package com.caldedex.programmingebooks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.caldedex.programmingebooks.R;
import com.caldedex.programmingebooks.adapters.eBookCodingAdapter;
import com.caldedex.programmingebooks.models.CodingBook;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class eBookCodingActivity extends AppCompatActivity {

    ProgressBar progressBar;
    String name,category,catThumb;
    /**
     * Starts as an immutable empty list and is replaced in onCreate by a mutable ArrayList before
     * any listener runs; both listeners clear and refill that same instance.
     */
    List<CodingBook> codingBookList = Collections.emptyList();
    RecyclerView recyclerView;
    eBookCodingAdapter adapter;
    /**
     * Points at ebooks/<category>; it stays null when the intent carries no category extra.
     */
    DatabaseReference dbBooks;
    /**
     * The listener currently attached to dbBooks, kept so the next fetch or onDestroy can detach
     * it.
     */
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebooks);

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        category = intent.getStringExtra("category");
        // Fallback cover for books whose own thumb is stored as the text "null".
        catThumb = intent.getStringExtra("category_thumb");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.ebooksTool);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);

        codingBookList = new ArrayList<CodingBook>();

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        progressBar = findViewById(R.id.progressbar);

        if (category != null) {
           dbBooks = FirebaseDatabase.getInstance().getReference("ebooks").child(category);
        }
        //getting data
        progressBar.setVisibility(View.VISIBLE);
        fetchAll();
    }

    //filter data
    private void filter(final String searchQue) {

        // The listener replaces the previous one and fires with the current data and again on every
        // change under this category node, until the next search or the end of the screen.
        if (listener != null) {
            dbBooks.removeEventListener(listener);
        }
        // addValueEventListener returns the listener it was given, so this assignment keeps the
        // reference needed to remove it later.
        listener = dbBooks.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                progressBar.setVisibility(View.GONE);
                // When the category node does not exist, the previous list and adapter stay on
                // screen unchanged.
                if (dataSnapshot.exists()) {
                    //clear list
                    codingBookList.clear();

                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        String id = postSnapshot.getKey();
                        String title = postSnapshot.child("title").getValue(String.class);
                        String desc = postSnapshot.child("desc").getValue(String.class);
                        String url = postSnapshot.child("url").getValue(String.class);
                        String size = postSnapshot.child("size").getValue(String.class);
                        String pages = postSnapshot.child("pages").getValue(String.class);

                        String thumb = postSnapshot.child("thumb").getValue(String.class);
                        // Only the stored string "null" switches to the category thumbnail; a
                        // thumb that is absent from the database stays null.
                        if (thumb != null){
                            if (thumb.equals("null")){
                                thumb = catThumb;
                            }
                        }
                        CodingBook codingBook = new CodingBook(id, title,desc ,url,size,pages,thumb,category);

                        // Case-insensitive substring match on the title only: the query "JAVA"
                        // keeps "Effective Java", but it drops a book whose description alone
                        // mentions Java.
                        if (codingBook.title.toLowerCase().contains(searchQue.toLowerCase())) {
                            codingBookList.add(codingBook);
                        }
                    }
                    // A fresh adapter is set on every change instead of notifying the old one; it
                    // wraps the same list instance.
                    adapter = new eBookCodingAdapter(eBookCodingActivity.this, codingBookList);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Every cancellation shows the same connection message, whatever its cause; if
                // this happens before any data arrives, the progress bar stays visible.
                Toasty.error(eBookCodingActivity.this, "check your Internet connection!", Toast.LENGTH_LONG).show();
            }
        });

    }

    //fetch all
    private void fetchAll() {

        // Like filter, this replaces the previous listener; each data change refills the list with
        // every book in the category.
        if (listener != null) {
            dbBooks.removeEventListener(listener);
        }
        listener = dbBooks.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                progressBar.setVisibility(View.GONE);
                if (dataSnapshot.exists()) {
                    //clear list
                    codingBookList.clear();

                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        String id = postSnapshot.getKey();
                        String title = postSnapshot.child("title").getValue(String.class);
                        String desc = postSnapshot.child("desc").getValue(String.class);
                        String url = postSnapshot.child("url").getValue(String.class);
                        String size = postSnapshot.child("size").getValue(String.class);
                        String pages = postSnapshot.child("pages").getValue(String.class);
                        String thumb = postSnapshot.child("thumb").getValue(String.class);

                        if (thumb != null){
                            if (thumb.equals("null")){
                                thumb = catThumb;
                            }
                        }

                        CodingBook codingBook = new CodingBook(id, title,desc ,url,size,pages,thumb,category);
                        // No filtering here: every child of the category node is added.
                        codingBookList.add(codingBook);
                    }
                    adapter = new eBookCodingAdapter(eBookCodingActivity.this, codingBookList);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toasty.error(eBookCodingActivity.this, "check your Internet connection!", Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            dbBooks.removeEventListener(listener);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Submit and text change route the same way, so every keystroke re-queries the
                // category, and clearing the field brings back the full list.
                if (!TextUtils.isEmpty(s)) {
                    filter(s);
                } else {
                    fetchAll();
                }
                // Returning false leaves the SearchView to run its default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                if (!TextUtils.isEmpty(s)) {
                    filter(s);
                } else {
                    fetchAll();
                }
                return false;
            }
        });
        searchView.setQueryHint("Search Here...");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            // Marks the search item's click as handled; the expanding SearchView does the actual
            // work.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
