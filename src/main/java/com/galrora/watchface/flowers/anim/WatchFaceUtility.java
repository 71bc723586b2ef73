/*
 * Collects static helpers and shared state for a watch face app: constant keys and messages, an
 * hourly alarm aimed at AlarmBootReceiver, conversion of bitmaps and files into Wearable Asset
 * bytes, and storage paths for each category's thumbnails and videos. A sorted in-memory
 * favourites list is loaded from SharedPreferences by initListFavImages and then shared by
 * insertIntoList, deleteFromList and searchList. All three encode an entry as a two-digit category
 * followed by a three-digit position, and initListFavImages must run before them or listFavImages
 * is still null. The class also trims the cache when usable space is low, reuses one Toast, and
 * lazily keeps one FirebaseDatabase with persistence turned on.
 */
package com.galrora.watchface.flowers.anim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.wearable.Asset;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every member is static, so listFavImages, toast1, mDatabase and mPersistenceEnabled are single
 * copies shared by all callers in the process.
 */
class WatchFaceUtility {


    static final String TAG = "WATCHFACE1000";
    static final String PATH_WITH_FEATURE = "/watch_face_config/watchfaceanimflowers";
    static final String PATH_WITH_FEATURE_IMAGE = "/watch_face_config/image/watchfaceanimflowers";
    static final String WATCH_IMAGE = "WATCH_IMAGE";
    static final String WATCH_TYPE = "WATCH_TYPE";
    static final String WATCHFACE = "WATCHFACE";
    static final String WATCH_GIF = "WATCH_GIF";
    static final String DIGITALTEXT_FONT = "DIGITALTEXT_FONT";
    static final String DIGITALTEXT_DIRECTION = "DIGITALTEXT_DIRECTION";
    static final String DYNAMIC_COLOR = "DYNAMIC_COLOR";
    static final String IMAGE_CATEGORY = "IMAGE_CATEGORY";
    static final String IMAGE_POSITION = "IMAGE_POSITION";
    static final String RECEIVER_ALARM = "RECEIVER_ALARM";
    /**
     * User-visible texts and labels; WATCH_FACE_SET ends with a space so a value can be appended
     * directly after it.
     */
    static final String SELECT_YOUR_WATCH = "Select your watch";
    static final String WATCH_FACE_SET = "Watchface will be set in ";
    static final String WATCH_FACE_SET_ERROR = "Error in sending watchface,Try again...";
    static final String ANALOG = "Analog";
    static final String DIGITAL = "Digital";
    static final String DISMISS = "Dismiss";
    /**
     * Key under which initListFavImages reads the set of favourite entries from SharedPreferences.
     */
    static final String STRING_SET = "STRING_SET";
    static final String SHAREDPREFERENCE_CATEGORYCHANGED = "CHANGED_CATEGORY";
    static final String PEER_ID = "PEER_ID";
    public static final String URL = "URL";

    public static final String PUBID = "PUBID";
    public static final String MARKET = "MARKET";

    public static final String FILE = "File";
    public static final String NO_INTERNET_CONNECTION = "No internet connection";
    /**
     * Extensions include the leading dot because the URL builders append them straight after the
     * file number.
     */
    public static final String IMG_EXTN = ".jpg";
    public static final String IMG_EXTN_PNG = ".png";
    public static final String MP4_EXTN = ".mp4";

    public static final String AVI_EXTN = ".avi";

    /**
     * Relative font file paths in a fixed order; there are 28 entries, so a stored index must lie
     * in 0 to 27, and inserting an entry shifts the index of every later one.
     */
    public static final String[] FONTS_PATH = {
            "fonts/Aldrich-Regular.ttf",
            "fonts/Alef-Regular.ttf",
            "fonts/Aubrey-Regular.ttf",
            "fonts/Audiowide-Regular.ttf",
            "fonts/Dosis-Regular.ttf",
            "fonts/Electrolize-Regular.ttf",
            "fonts/Exo-Regular.ttf",
            "fonts/FontdinerSwanky.ttf",
            "fonts/FreckleFace-Regular.ttf",
            "fonts/JockeyOne-Regular.ttf",
            "fonts/Jura-Regular.ttf",
            "fonts/Khand-Regular.ttf",
            "fonts/LuckiestGuy.ttf",
            "fonts/Marvel-Regular.ttf",
            "fonts/Michroma.ttf",
            "fonts/Monoton-Regular.ttf",
            "fonts/NixieOne-Regular.ttf",
            "fonts/Orbitron-Regular.ttf",
            "fonts/Oregano-Regular.ttf",
            "fonts/PassionOne-Regular.ttf",
            "fonts/PatrickHand-Regular.ttf",
            "fonts/PoiretOne-Regular.ttf",
            "fonts/Quantico-Regular.ttf",
            "fonts/Rajdhani-Regular.ttf",
            "fonts/Rationale-Regular.ttf",
            "fonts/Risque-Regular.ttf",
            "fonts/RobotoCondensed-Regular.ttf",
            "fonts/Sarpanch-Regular.ttf"
    };
    /**
     * Instance returned by getDatabase; null before the first call and again after
     * setFirebaseNull.
     */
    private static FirebaseDatabase mDatabase;
    /**
     * Set once and never cleared, so a database fetched again after setFirebaseNull is not
     * configured a second time.
     */
    private static boolean mPersistenceEnabled;
    public static final String[] Category = {
            "Christmas",
    };
    /**
     * Request code shared by createAlarm and cancelAlarm; together with the receiver class and
     * RECEIVER_ALARM action it must match for the cancel to reach the same PendingIntent.
     */
    private static final int pendingIntentId = 1;
    /**
     * Null until initListFavImages runs; kept sorted after every insert and delete, and each entry
     * is the five-character string built by getStringCatPos.
     */
    public static List<String> listFavImages;

    /**
     * Base paths per video folder; each ends in "file", and the URL builder appends the file
     * number and extension with no separator.
     */
    private static final String FirebaseStorageVideoGS1 = "gs://media-storage.example/Animation Video/Category1/file";
    private static final String FirebaseStorageVideoGS2 = "gs://media-storage.example/Animation Video/Category2/file";
    private static final String FirebaseStorageVideoGS3 = "gs://media-storage.example/Animation Video/Category3/file";
    private static final String FirebaseStorageVideoGS4 = "gs://media-storage.example/Animation Video/Category4/file";
    private static final String FirebaseStorageVideoGS5 = "gs://media-storage.example/Animation Video/Category5/file";
    private static final String FirebaseStorageVideoGS6 = "gs://media-storage.example/Animation Video/Category6/file";
    private static final String FirebaseStorageVideoGS7 = "gs://media-storage.example/Animation Video/Category7/file";
    private static final String FirebaseStorageVideoGS8 = "gs://media-storage.example/Animation Video/Category8/file";
    private static final String FirebaseStorageVideoGS9 = "gs://media-storage.example/Animation Video/Category9/file";
    private static final String FirebaseStorageVideoGS10 = "gs://media-storage.example/Animation Video/Category10/file";
    private static final String FirebaseStorageVideoGS11 = "gs://media-storage.example/Animation Video/Category11/file";
    private static final String FirebaseStorageVideoGS12 = "gs://media-storage.example/Animation Video/Category12/file";
    private static final String FirebaseStorageVideoGS13 = "gs://media-storage.example/Animation Video/Category13/file";
    private static final String FirebaseStorageVideoGS14 = "gs://media-storage.example/Animation Video/Category14/file";
    private static final String FirebaseStorageVideoGS15 = "gs://media-storage.example/Animation Video/Category15/file";
    private static final String FirebaseStorageVideoGS16 = "gs://media-storage.example/Animation Video/Category16/file";
    private static final String FirebaseStorageVideoGS17 = "gs://media-storage.example/Animation Video/Category17/file";
    private static final String FirebaseStorageVideoGS18 = "gs://media-storage.example/Animation Video/Category18/file";
    private static final String FirebaseStorageVideoGS19 = "gs://media-storage.example/Animation Video/Category19/file";
    /**
     * Thumbnail base paths in the same shape as the video ones, one per folder.
     */
    private static final String FirebaseStorageThumbGS1 = "gs://media-storage.example/Thumbnails/Category1/file";
    private static final String FirebaseStorageThumbGS2 = "gs://media-storage.example/Thumbnails/Category2/file";
    private static final String FirebaseStorageThumbGS3 = "gs://media-storage.example/Thumbnails/Category3/file";
    private static final String FirebaseStorageThumbGS4 = "gs://media-storage.example/Thumbnails/Category4/file";
    private static final String FirebaseStorageThumbGS5 = "gs://media-storage.example/Thumbnails/Category5/file";
    private static final String FirebaseStorageThumbGS6 = "gs://media-storage.example/Thumbnails/Category6/file";
    private static final String FirebaseStorageThumbGS7 = "gs://media-storage.example/Thumbnails/Category7/file";
    private static final String FirebaseStorageThumbGS8 = "gs://media-storage.example/Thumbnails/Category8/file";
    private static final String FirebaseStorageThumbGS9 = "gs://media-storage.example/Thumbnails/Category9/file";
    private static final String FirebaseStorageThumbGS10 = "gs://media-storage.example/Thumbnails/Category10/file";
    private static final String FirebaseStorageThumbGS11 = "gs://media-storage.example/Thumbnails/Category11/file";
    private static final String FirebaseStorageThumbGS12 = "gs://media-storage.example/Thumbnails/Category12/file";
    private static final String FirebaseStorageThumbGS13 = "gs://media-storage.example/Thumbnails/Category13/file";
    private static final String FirebaseStorageThumbGS14 = "gs://media-storage.example/Thumbnails/Category14/file";
    private static final String FirebaseStorageThumbGS15 = "gs://media-storage.example/Thumbnails/Category15/file";
    private static final String FirebaseStorageThumbGS16 = "gs://media-storage.example/Thumbnails/Category16/file";
    private static final String FirebaseStorageThumbGS17 = "gs://media-storage.example/Thumbnails/Category17/file";
    private static final String FirebaseStorageThumbGS18 = "gs://media-storage.example/Thumbnails/Category18/file";
    private static final String FirebaseStorageThumbGS19 = "gs://media-storage.example/Thumbnails/Category19/file";

    /**
     * Last Toast shown by either showToast method, kept so the next call can cancel it first.
     */
    private static Toast toast1;

    public static String formatTwoDigitNumber(int hour) {
        // Pads with a leading zero to at least two characters: 7 gives "07", 12 gives "12", and
        // 123 stays "123".
        return String.format("%02d", hour);
    }

    /**
     * Schedules an hourly repeating alarm starting at the next full hour.
     */
    public static void createAlarm(Context context) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // Adding an hour and then zeroing minutes and seconds gives the start of the next hour: at
        // 14:37:20 the first trigger is 15:00:00; milliseconds keep their current value.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The action, together with the receiver class and request code, identifies the
        // PendingIntent; cancelAlarm rebuilds exactly this intent to find it.
        Intent intent = new Intent(context, AlarmBootReceiver.class);
        intent.setAction(RECEIVER_ALARM);
        // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent before making a new one, so
        // calling createAlarm again leaves one alarm rather than two.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, pendingIntentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Inexact repetition lets the system shift each delivery to batch it with other alarms,
        // and RTC_WAKEUP wakes the device for it.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pIntent);

    }

    /**
     * Initialize list of Favourite Images
     *
     * @param sharedPref shared preference
     */
    public static void initListFavImages(SharedPreferences sharedPref) {
        // Copies the stored set into a new one instead of using it directly; a missing key yields
        // an empty set and so an empty list.
        Set<String> set = new HashSet<>(sharedPref.getStringSet(STRING_SET, new HashSet<>()));
        listFavImages = new ArrayList<>(set);
        // Because every entry has a fixed width and zero padding, string order equals
        // category-then-position order, for example "02005" before "02010" before "03001".
        Collections.sort(listFavImages);
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmBootReceiver.class);
        intent.setAction(RECEIVER_ALARM);
        // FLAG_UPDATE_CURRENT returns the matching PendingIntent if one exists, so both the
        // PendingIntent and the alarm registered with it can be cancelled.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, pendingIntentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntent.cancel();
        alarmManager.cancel(pIntent);
    }

    /**
     * Builds an {@link Asset} from a bitmap.
     */
    public static Asset createAssetFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // JPEG at quality 100 drops any transparency, and the whole encoded image is held in
        // memory before the Asset is built.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }

    public static Asset createAssetFromGif(final String filePath) {
        File file = new File(filePath);
        // Passes on whatever convertFileToByteArray returns, which is null when the file cannot be
        // read.
        return Asset.createFromBytes(convertFileToByteArray(file));
    }


    /**
     * Reads the whole file into memory in 8 KB chunks; try-with-resources closes the stream, and
     * any exception, such as a missing file, is printed and leaves the result null.
     */
    private static byte[] convertFileToByteArray(File f) {
        byte[] byteArray = null;
        try (InputStream inputStream = new FileInputStream(f)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int i;
            while ((i = inputStream.read(b)) != -1) {
                bos.write(b, 0, i);
            }
            // Assigned only after the loop finishes, so a read that fails partway returns null
            // rather than partial bytes.
            byteArray = bos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    public static boolean determineInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Maps a category id to a thumbnail folder: catId 1 uses folder 19 with a .png file, and catId
     * 2 to 19 uses folder catId minus one with a .jpg file. Index is one-based, so the file number
     * is index minus one; catId 3 with index 5 gives Category2 ending in "file4.jpg". Any other
     * catId returns an empty string.
     */
    public static String getFirebaseThumbnailUrl(int catId, int index) {
        String thumbUrl = "";
        switch (catId) {
            case 1:
                thumbUrl = FirebaseStorageThumbGS19 + Integer.toString(index - 1) + IMG_EXTN_PNG;
                break;
            case 2:
                thumbUrl = FirebaseStorageThumbGS1 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 3:
                thumbUrl = FirebaseStorageThumbGS2 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 4:
                thumbUrl = FirebaseStorageThumbGS3 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 5:
                thumbUrl = FirebaseStorageThumbGS4 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 6:
                thumbUrl = FirebaseStorageThumbGS5 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 7:
                thumbUrl = FirebaseStorageThumbGS6 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 8:
                thumbUrl = FirebaseStorageThumbGS7 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 9:
                thumbUrl = FirebaseStorageThumbGS8 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 10:
                thumbUrl = FirebaseStorageThumbGS9 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 11:
                thumbUrl = FirebaseStorageThumbGS10 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 12:
                thumbUrl = FirebaseStorageThumbGS11 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 13:
                thumbUrl = FirebaseStorageThumbGS12 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 14:
                thumbUrl = FirebaseStorageThumbGS13 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 15:
                thumbUrl = FirebaseStorageThumbGS14 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 16:
                thumbUrl = FirebaseStorageThumbGS15 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 17:
                thumbUrl = FirebaseStorageThumbGS16 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 18:
                thumbUrl = FirebaseStorageThumbGS17 + Integer.toString(index - 1) + IMG_EXTN;
                break;
            case 19:
                thumbUrl = FirebaseStorageThumbGS18 + Integer.toString(index - 1) + IMG_EXTN;
                break;
        }
        return thumbUrl;
    }

    public static void setSnackBarMessage(View view, String message, final String stringButton) {
        // The action button's listener does nothing, so tapping the button only dismisses the
        // Snackbar.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                .setAction(stringButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /*****************
     * @param catId The category value for downloading Firebase
     * @return The Firebase String for Downloading
     *********************/
    public static String getFirebaseVideoUrl(int catId, int index) {
        // Uses the same mapping as getFirebaseThumbnailUrl, but always with .mp4: catId 1 uses
        // folder 19, and catId 4 with index 1 gives Category3 ending in "file0.mp4". Any catId
        // outside 1 to 19 returns an empty string.
        String videoUrl = "";
        switch (catId) {
            case 1:
                videoUrl = FirebaseStorageVideoGS19 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 2:
                videoUrl = FirebaseStorageVideoGS1 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 3:
                videoUrl = FirebaseStorageVideoGS2 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 4:
                videoUrl = FirebaseStorageVideoGS3 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 5:
                videoUrl = FirebaseStorageVideoGS4 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 6:
                videoUrl = FirebaseStorageVideoGS5 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 7:
                videoUrl = FirebaseStorageVideoGS6 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 8:
                videoUrl = FirebaseStorageVideoGS7 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 9:
                videoUrl = FirebaseStorageVideoGS8 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 10:
                videoUrl = FirebaseStorageVideoGS9 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 11:
                videoUrl = FirebaseStorageVideoGS10 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 12:
                videoUrl = FirebaseStorageVideoGS11 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 13:
                videoUrl = FirebaseStorageVideoGS12 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 14:
                videoUrl = FirebaseStorageVideoGS13 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 15:
                videoUrl = FirebaseStorageVideoGS14 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 16:
                videoUrl = FirebaseStorageVideoGS15 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 17:
                videoUrl = FirebaseStorageVideoGS16 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 18:
                videoUrl = FirebaseStorageVideoGS17 + Integer.toString(index - 1) + MP4_EXTN;
                break;
            case 19:
                videoUrl = FirebaseStorageVideoGS18 + Integer.toString(index - 1) + MP4_EXTN;
                break;
        }
        return videoUrl;
    }

    public static void showToast(String message, Context context) {
        // Cancelling the previous toast first makes rapid messages replace each other instead of
        // queueing one after another.
        if (toast1 != null)
            toast1.cancel();
        toast1 = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast1.show();
    }

    public static void showToastLonger(String message, Context context) {
        // Shares toast1 with showToast, so a short and a long message also cancel each other.
        if (toast1 != null)
            toast1.cancel();
        toast1 = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast1.show();
    }


    /**
     * Sends one SELECT_CONTENT event whose bundle carries the given item id, item name and content
     * type.
     */
    public static void logFirebase(FirebaseAnalytics mFirebaseAnalytics, String in,
                                   String iName, String cType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, in);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, iName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, cType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


    /**
     * @return 0 if the favourite list is full, 1 if the entry was added, 2 if it already exists
     */
    public static int insertIntoList(int cat, int pos) {
        // The size cap is checked before the duplicate test, so on a full list of 50 an existing
        // entry also returns 0, not 2.
        if (listFavImages.size() >= 50) {
            return 0;
        } else if (!searchList(cat, pos)) {
            // cat must be within 0 to 99 and pos within 0 to 999 to fit the two-digit and
            // three-digit fields of the stored string.
            listFavImages.add(getStringCatPos(cat, pos));
            Collections.sort(listFavImages);
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Returns 0 for an empty list, 1 when an entry was removed and 2 when no matching entry
     * exists. A cat of 0 means pos is an index into the sorted list rather than a position number.
     */
    public static int deleteFromList(int cat, int pos) {
        if (listFavImages.size() == 0) {
            return 0;
        }
        int result = 1;
        if (cat == 0) {
            // Decodes the entry at that index back into its numbers: "03012" gives category 3 and
            // position 12. An index outside the list throws IndexOutOfBoundsException.
            String temp = listFavImages.get(pos);
            int catNew = Integer.parseInt(temp.substring(0, 2));
            int posNew = Integer.parseInt(temp.substring(2, 5));
            if (searchList(catNew, posNew)) {
                // Removes by value, matching the rebuilt five-character string rather than an
                // index.
                listFavImages.remove(getStringCatPos(catNew, posNew));
            } else {
                result = 2;
            }
        } else {
            if (searchList(cat, pos)) {
                listFavImages.remove(getStringCatPos(cat, pos));
            } else {
                result = 2;
            }
        }
        Collections.sort(listFavImages);
        return result;
    }

    private static String getStringCatPos(int cat, int pos) {
        String category = Integer.toString(cat);
        String pos1 = Integer.toString(pos);
        // Pads by putting zeros in front and then cutting as many leading characters as the number
        // has digits: cat 3 gives "003" cut by 1 to "03", and pos 12 gives "00012" cut by 2 to
        // "012", so the result is "03012".
        String templ = "00" + category;
        category = templ.substring(category.length());
        templ = "000" + pos1;
        pos1 = templ.substring(pos1.length());
        return category + pos1;
    }

    /**
     * @param cat Category ID
     * @param pos Position id
     * @return Search the exclusive string in the favourite list
     */
    public static boolean searchList(int cat, int pos) {
        if (listFavImages.size() == 0) {
            return false;
        }
        boolean exist = false;
        // Linear scan comparing numbers, not strings; every entry must follow the five-digit
        // format or parseInt throws NumberFormatException.
        for (String temp : listFavImages) {
            int catNew = Integer.parseInt(temp.substring(0, 2));
            int posNew = Integer.parseInt(temp.substring(2, 5));
            if (cat == catNew && pos == posNew) {
                exist = true;
                break;
            }
        }
        return exist;
    }


    public static void clearCache(Context context) {
        File cache = context.getCacheDir();
        // This is the usable space left on the volume that holds the cache directory, not the size
        // of the cache itself.
        long freeSpaceCache = cache.getUsableSpace();
        // Divides by 1,000,000 to get decimal megabytes: 85,000,000 bytes gives 85, which is under
        // 100 and triggers trimCache.
        long freeSpaceCacheMB = freeSpaceCache / 1000000;
        if (freeSpaceCacheMB < 100) {
            trimCache(context);
        }
    }

    public static void trimCache(Context context) {
        // Any exception while deleting is caught and ignored, so a failed trim leaves no trace for
        // the caller.
        try {
            File dir = context.getCacheDir();

            if (dir != null && dir.isDirectory()) {
                // Deletes the cache directory's contents and then the directory itself.
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Recursive and depth first; returns false at the first child that cannot be deleted, leaving
     * that child and any not yet visited in place. A plain file skips the loop and goes straight
     * to delete.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        try {
            return dir.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static FirebaseDatabase getDatabase() {
        // Persistence is enabled only once, when the instance is first fetched here. The Firebase
        // database requires this setting before the instance is otherwise used.
        if (mDatabase == null) {
            mDatabase = FirebaseDatabase.getInstance();
            if (!mPersistenceEnabled) {
                mDatabase.setPersistenceEnabled(true);
                mPersistenceEnabled = true;
            }
        }
        return mDatabase;
    }
    /**
     * After this call, the next getDatabase call fetches the instance again; persistence stays
     * enabled on it.
     */
    public static void setFirebaseNull(){
        mDatabase = null;
    }
}
