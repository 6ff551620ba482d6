/*
 * Reader screen: it builds the PDF path from the file_name extra and shows the file at once when
 * it exists; otherwise it hands the url extra to FileLoader, whose completion calls showBook.
 * showBook opens the document with PDFBox and sets an adapter that renders one page as a bitmap
 * per row on bind. It then scrolls to the page stored in the default SharedPreferences under
 * fileName and, from then on, stores the first visible page on every scroll. The document stays
 * open for this lazy rendering until onDestroy closes it.
 */
package com.caldedex.programmingebooks.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.mobile.loader.FileLoader;
import com.caldedex.programmingebooks.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;

/**
 * Shows the book Downloads/CodingEBooks/<file_name>.pdf one page a row, loading it from "url" when
 * it is not on the device, and saves the first visible page under file_name.
 */
public class ReadActivity extends AppCompatActivity {

    String fileName;
    SharedPreferences prefs;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    PDDocument document;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        // PDFBox needs its resources initialised before PDDocument.load runs in showBook.
        PDFBoxResourceLoader.init(getApplicationContext());

        // Used both in the path and as the preferences key for the saved page.
        fileName = getIntent().getStringExtra("file_name");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.pages);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The same path eBookCodingDetails downloads to.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath() + "/CodingEBooks/" + fileName + ".pdf");
        if (file.exists()) {
            // When the file exists the url extra is never read, so it may be null.
            showBook(file);
        } else {
            // All four callbacks arrive on the main thread, so the views can be changed in them
            // directly; on error FileLoader has already deleted the partial file.
            new FileLoader(getIntent().getStringExtra("url"), file)
                    .setOnStart(() -> progressBar.setVisibility(View.VISIBLE))
                    .setOnProgress(progressBar::setProgress)
                    .setOnCompleted(() -> showBook(file))
                    .setOnError((message, throwable) -> Toasty.error(this, message, Toast.LENGTH_LONG).show())
                    .load();
        }
    }

    private void showBook(File file) {
        // Hidden before the load attempt, so it is gone whether or not the book opens.
        progressBar.setVisibility(View.GONE);
        PDFRenderer renderer;
        try {
            document = PDDocument.load(file);
            renderer = new PDFRenderer(document);
        } catch (IOException e) {
            Toasty.error(this, "This book can't be opened: " + e.getMessage(), Toast.LENGTH_LONG).show();
            // No adapter is set, so the list stays empty.
            return;
        }
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView page = new ImageView(ReadActivity.this);
                page.setAdjustViewBounds(true);
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(page) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Rendering happens on bind, on the main thread, with the adapter position as the
                // zero-based page index.
                try {
                    ((ImageView) holder.itemView).setImageBitmap(renderer.renderImage(position));
                } catch (IOException e) {
                    Toasty.error(ReadActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public int getItemCount() {
                return document.getNumberOfPages();
            }
        });
        // Opens at the saved page (counted from 1) and saves the first visible page on each scroll.
        layoutManager.scrollToPositionWithOffset(prefs.getInt(fileName, 1) - 1, 0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                // NO_POSITION comes back when no row is laid out; storing it would save 0.
                if (first != RecyclerView.NO_POSITION) {
                    // Position 2 is stored as 3, and reopening subtracts 1 to scroll back to
                    // position 2; with nothing stored, the default 1 opens at position 0.
                    prefs.edit().putInt(fileName, first + 1).apply();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Null when the book never opened, either because loading failed or because the
            // activity closed before loading finished.
            if (document != null) document.close();
        } catch (IOException ignored) {
        }
    }
}
