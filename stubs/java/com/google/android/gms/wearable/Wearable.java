// Stand-in for Play services' Wearable API (not served), in place of the watch: no watch is
// connected until a test connects one, and each data item put is kept by its path, in order, so a
// test can read what reached the watch.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Wearable {
    public static final Api API = new Api();
    public static final CapabilityApi CapabilityApi = new CapabilityApi();
    public static final NodeApi NodeApi = new NodeApi();

    /**
     * State is static: it carries over between tests until reset clears it.
     */
    static final List<Node> sConnectedNodes = new ArrayList<>();
    static final Set<Node> sNodesWithApp = new LinkedHashSet<>();
    static final Map<String, List<DataMap>> sDataItems = new HashMap<>();

    public static DataClient getDataClient(Context context) {
        return new DataClient();
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient();
    }

    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient();
    }

    /**
     * Connects a watch, with or without the wear app; the capability listeners hear of it.
     */
    public static Node connectWatch(String id, boolean withWearApp) {
        Node node = new Node(id);
        sConnectedNodes.add(node);
        if (withWearApp) {
            sNodesWithApp.add(node);
        }
        CapabilityApi.notifyListeners();
        return node;
    }

    /**
     * The data map last put at this path, or null.
     */
    public static DataMap getDataItem(String path) {
        List<DataMap> items = getDataItems(path);
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /**
     * Each data map put at this path, in order: the watch hears of every one.
     */
    public static List<DataMap> getDataItems(String path) {
        List<DataMap> items = sDataItems.get(path);
        return items == null ? new ArrayList<DataMap>() : items;
    }

    /**
     * Disconnects every watch and forgets what was put.
     */
    public static void reset() {
        sConnectedNodes.clear();
        sNodesWithApp.clear();
        sDataItems.clear();
        CapabilityApi.clearListeners();
    }
}
