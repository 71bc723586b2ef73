// Stand-in for the Firebase Realtime Database's Query (not served): a read of a path answers from
// database.json on the main thread; a missing file or node cancels the read.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;

public class Query {
    private final String mPath;

    Query(String path) {
        mPath = path;
    }

    /**
     * Orders nothing in this stub; Firebase returns a new query sorted by key.
     */
    public Query orderByKey() {
        return this;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Runnable answer;
        try (Reader reader = new FileReader(new File(FirebaseApp.getDataFolder(), "database.json"))) {
            JsonElement node = JsonParser.parseReader(reader);
            for (String key : mPath.split("/")) {
                node = node.getAsJsonObject().get(key);
                // A missing node cancels here; Firebase calls onDataChange with a null-valued
                // snapshot.
                if (node == null) {
                    throw new FileNotFoundException("No node at " + mPath);
                }
            }
            final DataSnapshot snapshot = new DataSnapshot(node);
            answer = new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            };
        } catch (Exception e) {
            answer = new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError());
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
