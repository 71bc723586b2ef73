/*
 * Sends watch face settings from the phone to wearables over the Wearable Data Layer. Each send
 * method builds a PutDataMapRequest for a fixed path, puts one value into its DataMap and passes
 * it to putDataRequest, which marks it urgent and writes it through the DataClient obtained from
 * the stored Context. The image and GIF sends return the resulting Task, or a failed Task when
 * building the request throws; the setting sends drop the Task and only log exceptions.
 * connectToGoogleApiClient registers this object as a DataClient listener, and stopClient removes
 * it from the data, message and capability clients.
 */
package com.galrora.watchface.flowers.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

//This code sends the watch face configuration to wearables for every change in configuration,
//images are converted to assets and packed into a putdatarequest

class ConnectToWear implements DataClient.OnDataChangedListener,
        MessageClient.OnMessageReceivedListener, CapabilityClient.OnCapabilityChangedListener {

    private String mPeerId;
    /**
     * Every Wearable client lookup in this class uses this constructor-supplied Context.
     */
    private Context context;

    /*
    This constructor is used to initialize context and
    peer id
     */

    public ConnectToWear(Context context, String mPeerId) {
        this.mPeerId = mPeerId;
        this.context = context;
    }

    /**
     * Registers only the DataClient listener, by way of callonResume.
     */
    public void connectToGoogleApiClient() {
        callonResume();
    }

    /*
    This method sends the appropriate image as an asset to the wearable
    under the path which the wearable uses to read data
     */
    public Task<DataItem> sendImageToWearDataApi(Context context, Bitmap mBitmap) {
        try {
//            Bitmap image converted to asset and
//            sets in putdatarequest so that it gets automatically sent to wear
            Asset asset = WatchFaceUtility.createAssetFromBitmap(mBitmap);
            // PATH_WITH_FEATURE is also the path of the boolean, string and int setting sends, so
            // the wearable reads the image and those settings from the same data path.
            PutDataMapRequest dataMap = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
            dataMap.getDataMap().putAsset(WatchFaceUtility.WATCH_IMAGE, asset);
            return putDataRequest(dataMap);
        } catch (Exception e) {
            // Any failure is logged, and the caller gets it as a failed task.
            Log.e(WatchFaceUtility.TAG, "Sending to wear failed", e);
            return Tasks.forException(e);
        }
    }

    /**
     * Reads the GIF at gifPath into an asset and writes it under PATH_WITH_FEATURE_IMAGE, a
     * different path from the still image; returns the put Task, or a failed Task if reading or
     * building throws.
     */
    public Task<DataItem> sendGifToWearData(Context context, String gifPath, String videoPath) {
        try {
//            Gif converted to asset and
//            sets in putdatarequest so that it gets automatically sent to wear
            Asset asset = WatchFaceUtility.createAssetFromGif(gifPath);
            PutDataMapRequest dataMap = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE_IMAGE);
            dataMap.getDataMap().putAsset(WatchFaceUtility.WATCH_GIF, asset);
            return putDataRequest(dataMap);
        } catch (Exception e) {
            Log.e(WatchFaceUtility.TAG, "Sending to wear failed", e);
            return Tasks.forException(e);
        }
    }

    /**
     * Unlike the image sends, the Task from the put is discarded, so the caller learns nothing
     * about delivery; only exceptions raised while building or submitting the request are logged.
     */
    public void sendDataToWear(boolean watchTypeAnalog) {
        try {
            PutDataMapRequest dataMap = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
            dataMap.getDataMap().putBoolean(WatchFaceUtility.WATCH_TYPE, watchTypeAnalog);
            putDataRequest(dataMap);
        } catch (Exception e) {
            Log.e(WatchFaceUtility.TAG, "Sending to wear failed", e);
        }
    }

    /**
     * Writes flag under DYNAMIC_COLOR; a call with an int and a boolean resolves to this overload,
     * while a lone int goes to the font overload.
     */
    public void sendDataToWear(int watchTypePos, boolean flag) {
        try {
            PutDataMapRequest dataMap = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
            dataMap.getDataMap().putBoolean(WatchFaceUtility.DYNAMIC_COLOR, flag);
            putDataRequest(dataMap);
        } catch (Exception e) {
            Log.e(WatchFaceUtility.TAG, "Sending to wear failed", e);
        }

    }


    public void sendDataToWear(String textDirection) {
        try {
            PutDataMapRequest dataMap = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
            dataMap.getDataMap().putString(WatchFaceUtility.DIGITALTEXT_DIRECTION, textDirection);
            putDataRequest(dataMap);
        } catch (Exception e) {
            Log.e(WatchFaceUtility.TAG, "Sending to wear failed", e);
        }

    }

    public void sendDataToWear(int textFont) {
        try {
            PutDataMapRequest dataMap = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
            dataMap.getDataMap().putInt(WatchFaceUtility.DIGITALTEXT_FONT, textFont);
            putDataRequest(dataMap);
        } catch (Exception e) {
            Log.e(WatchFaceUtility.TAG, "Sending to wear failed", e);
        }
    }

    /**
     * Shared final step of every send: marking the request urgent asks the Data Layer to sync it
     * right away rather than letting it be delayed, and the DataClient write returns the Task that
     * the image sends hand back.
     */
    private Task<DataItem> putDataRequest(PutDataMapRequest dataMapRequest) {
        PutDataRequest dataRequest = dataMapRequest.asPutDataRequest();
        dataRequest.setUrgent();
        return Wearable.getDataClient(context).putDataItem(dataRequest);
    }

    /**
     * Without this registration onDataChanged receives no data events; stopClient undoes it.
     */
    public void callonResume() {
        Wearable.getDataClient(context).addListener(this);
    }

    @Override
    public void onDataChanged(@NonNull DataEventBuffer dataEventBuffer) {

    }

    @Override
    public void onMessageReceived(@NonNull MessageEvent messageEvent) {

    }

    public void stopClient() {
        Wearable.getDataClient(context).removeListener(this);
        Wearable.getMessageClient(context).removeListener(this);
        Wearable.getCapabilityClient(context).removeListener(this);
    }

    @Override
    public void onCapabilityChanged(@NonNull CapabilityInfo capabilityInfo) {
    }
}
