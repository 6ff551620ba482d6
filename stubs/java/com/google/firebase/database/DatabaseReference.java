// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the JSON tree, read anew
// from the file at each addValueEventListener; a removed listener gets no delivery still pending.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;

public class DatabaseReference {
    private final String path;
    private final Handler main = new Handler(Looper.getMainLooper());

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path + "/" + name);
    }

    /** Delivers the snapshot at this path, or onCancelled when the file can't be read, on the main looper. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        try (Reader in = new FileReader(System.getProperty("firebase.database"))) {
            DataSnapshot node = new DataSnapshot(null, new JsonParser().parse(in));
            // A leading or doubled slash gives an empty name and a missing node here, while
            // Firebase ignores such slashes.
            for (String name : path.split("/")) {
                node = node.child(name);
            }
            DataSnapshot snapshot = node;
            main.postDelayed(() -> listener.onDataChange(snapshot), listener, 0);
        } catch (Exception e) {
            main.postDelayed(() -> listener.onCancelled(new DatabaseError()), listener, 0);
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        main.removeCallbacksAndMessages(listener);
    }
}
