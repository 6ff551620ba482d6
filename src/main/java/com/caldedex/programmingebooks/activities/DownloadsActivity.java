/*
 * Builds a plain ListView screen of the PDF files in Downloads/CodingEBooks and starts
 * ReadActivity with the tapped file's name, minus its extension, as file_name.
 */
package com.caldedex.programmingebooks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldedex.programmingebooks.adapters.DownloadsAdapterList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the books in Downloads/CodingEBooks; a tap opens one in ReadActivity.
 */
public class DownloadsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        // The filter is case-sensitive, so notes.txt and any name ending in .PDF are left out;
        // listFiles gives null when the folder is missing or unreadable.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath() + "/CodingEBooks").listFiles((dir, name) -> name.endsWith(".pdf"));
        List<File> fileList = files == null ? new ArrayList<>() : Arrays.asList(files);
        listView.setAdapter(new DownloadsAdapterList(this, fileList));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String name = fileList.get(position).getName();
            Intent intent = new Intent(this, ReadActivity.class);
            // Dune.pdf becomes Dune, and ReadActivity adds .pdf back to find the same file.
            intent.putExtra("file_name", name.substring(0, name.length() - ".pdf".length()));
            startActivity(intent);
        });
    }
}
