// Stand-in for the Firebase Realtime Database's DataSnapshot (not served): maps the node onto a
// class with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement mNode;

    DataSnapshot(JsonElement node) {
        mNode = node;
    }

    public <T> T getValue(Class<T> valueType) {
        return new Gson().fromJson(mNode, valueType);
    }
}
