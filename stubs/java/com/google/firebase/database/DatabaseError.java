// Stand-in for Firebase Realtime Database's DatabaseError: a read that was cancelled.
package com.google.firebase.database;

/**
 * This is empty, unlike Firebase's, which carries a code and message.
 */
public class DatabaseError {
}
