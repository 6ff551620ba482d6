// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the JSON tree, read anew
// from the file at each addValueEventListener.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path + "/" + name);
    }

    /** Delivers the snapshot at this path, or onCancelled when the file can't be read, on the main looper. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try (Reader in = new FileReader(System.getProperty("firebase.database"))) {
            DataSnapshot node = new DataSnapshot(null, new JsonParser().parse(in));
            for (String name : path.split("/")) {
                node = node.child(name);
            }
            DataSnapshot snapshot = node;
            main.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            main.post(() -> listener.onCancelled(new DatabaseError()));
        }
        return listener;
    }
}
