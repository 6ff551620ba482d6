// Stand-in for Firebase Realtime Database's entry point: the database is the JSON file that the
// system property "firebase.database" names.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * Any string is taken as the path; Firebase rejects one holding . # $ [ or ].
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
