/*
 * Launch activity that routes the user either to WatchFaceConfig or to an outside link. Intent
 * extras carrying a category or position are forwarded to configuration, while store, publisher or
 * web link extras open another activity and finish this one. Without extras, a shape saved in
 * default SharedPreferences skips straight to configuration; otherwise a round/square chooser
 * saves the pick, then offers to open the Play Store on watches lacking the Wear app before moving
 * on. A GoogleApiClient connected in onResume and disconnected in onPause runs two asynchronous
 * lookups, watches with the app capability and all connected watches, whose results fill two
 * fields that verifyNodeAndUpdateUI checks together.
 */
package com.galrora.watchface.flowers.anim;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.wearable.intent.RemoteIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectWatch extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        CapabilityApi.CapabilityListener {

    private static final String TAG = "MainMobileActivity";
    /**
     * Capability name a watch must advertise to count as having the Wear app; used for both the
     * lookup and the change listener.
     */
    private static final String CAPABILITY_WEAR_APP = "verify_remote_example_wear_app";
    /**
     * Opened through RemoteIntent on each watch found without the app.
     */
    private static final String PLAY_STORE_APP_URI = "market://details?id=com.galrora.watchface.flowers.anim";

    /**
     * Of these texts, only NO_DEVICES reaches the user, as a toast; the install status messages
     * are only written to the log.
     */
    private static final String MISSING_ALL_MESSAGE = "Welcome to Flowers Animated Watch Faces!\n\nYou are missing the Wear app on all your Wear Devices, please click on the button below to install it on those device(s).\n";
    /**
     * Each %s is filled with the toString of the Set of nodes that have the app.
     */
    private static final String INSTALLED_SOME_DEVICES_MESSAGE = "Welcome to Flowers Animated Watch Faces!\n\nWear app installed on some your device(s) (%s)!\n\nYou can now use the MessageApi, DataApi, etc.\n\nTo install the Wear app on the other devices, please click on the button below.\n";
    private static final String INSTALLED_ALL_DEVICES_MESSAGE = "Welcome to Flowers Animated Watch Faces!\n\nWear app installed on all your devices (%s)!\n\nYou can now use the MessageApi, DataApi, etc.";
    private static final String CHECKING_MESSAGE = "Welcome to Flowers Animated Watch Faces!\n\nChecking for Wear Devices for app...\n";
    private static final String NO_DEVICES = "You have no android wear devices connected to your phone at this time.\n";
    private static final String WELCOME_MESSAGE = "Welcome to Flowers Animated Watch Faces!\n\n";

    private GoogleApiClient mGoogleApiClient;
    /**
     * Both stay null until their first lookup succeeds, which is how verifyNodeAndUpdateUI tells
     * that results are still pending.
     */
    private Set<Node> mWearNodesWithApp;
    private List<Node> mAllConnectedNodes;

    /**
     * Defaults set in onCreate are category 1 and position -1; extras may replace them before they
     * are forwarded to WatchFaceConfig.
     */
    private int mCategory;
    private int mPosition;

    /**
     * Set true once the connected-node lookup returns an empty list.
     */
    private boolean noDeviceConnected;

    private SharedPreferences mSp;
    /**
     * Meaning depends on where it was set: from extras, 0 marks a category or position launch and
     * 1 a link launch; from preferences or the chooser, 0 means no shape chosen yet, 1 round and 2
     * square.
     */
    private int watchType;

    /**
     * Built with a Handler on the thread that creates the activity, so remote Play Store launch
     * results are delivered on the main thread.
     */
    private final ResultReceiver mResultReceiver =
            new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    Log.d(TAG, "onReceiveResult: " + resultCode);
                    switch (resultCode) {
                        case RemoteIntent.RESULT_OK:
                            //Don't show toast on success
                            break;
                        case RemoteIntent.RESULT_FAILED:
                            WatchFaceUtility.showToastLonger("Play Store Request Failed. Wear device(s) may not support Play Store,  that is, the Wear device may be version 1.0.", getApplicationContext());
                            break;
                        default:
                            // Only the two RemoteIntent result codes are expected here; any other
                            // code throws.
                            throw new IllegalStateException("Unexpected result " + resultCode);
                    }
                }

    };

    private boolean show_tutorial;

    private Button btnNext;

    private ImageView ivRound;
    private ImageView ivSquare;
    /**
     * False until the first Next press; after that, Next installs the companion app or continues
     * to configuration.
     */
    private boolean installCompanion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCategory = 1;
        mPosition = -1;

        // Built here but connected only in onResume, so onConnected and its node lookups run after
        // every resume.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        if(getIntent().getExtras() != null)
        {
            // Every key is checked, so watchType ends with the value of the last matching key in
            // the bundle's iteration order.
            for(String key: getIntent().getExtras().keySet())
            {
                Object value = getIntent().getExtras().get(key);
                switch(key)
                {
                    case WatchFaceUtility.IMAGE_CATEGORY:
                        watchType = 0;
                        // Integer.valueOf throws NumberFormatException if the extra's text is not
                        // a decimal integer.
                        mCategory = Integer.valueOf(value.toString());
                        break;

                    case WatchFaceUtility.IMAGE_POSITION:
                        watchType = 0;
                        mPosition = Integer.valueOf(value.toString());
                        break;

                    case WatchFaceUtility.MARKET:
                        watchType = 1;
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id="+value.toString()));
                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(marketIntent);
                        // finish() only marks the activity to close; the loop and the watchType
                        // check below still run.
                        finish();

                        break;

                    case WatchFaceUtility.URL:
                        watchType = 1;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(value.toString()));
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(browserIntent);
                        finish();
                        break;

                    case WatchFaceUtility.PUBID:
                        watchType = 1;
                        Intent intentPub = new Intent(Intent.ACTION_VIEW);
                        intentPub.setData(Uri.parse("market://search?q=pub:"+value.toString()));
                        intentPub.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentPub);
                        finish();
                        break;

                }
            }
            // Extras with none of the known keys leave watchType at its default 0, so they also go
            // straight to configuration.
            if(watchType == 0)
            {
                callIntentAnalog();
            }
        }
        else {
            // mSp is assigned only on this no-extras branch, which is also the only branch that
            // inflates the chooser layout clickNext saves from.
            mSp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            setTitle(WatchFaceUtility.SELECT_YOUR_WATCH);
            // Default 0 means no shape has been saved yet, which shows the chooser.
            watchType = mSp.getInt(WatchFaceUtility.WATCHFACE, 0);
            if (watchType == 0) {
                setContentView(R.layout.activity_choose_watch_no_background);
                setTitle(WatchFaceUtility.SELECT_YOUR_WATCH);
                ivRound = (ImageView) findViewById(R.id.imageViewRound);
                ivSquare = (ImageView) findViewById(R.id.imageViewSquare);
                btnNext = (Button) findViewById(R.id.btnNext);
                // Next stays hidden until a shape is tapped.
                if (btnNext != null)
                    btnNext.setVisibility(View.INVISIBLE);

            } else {
                callIntentAnalog();
            }
        }
        noDeviceConnected = false;
    }

    /**
     * Highlights the round image, greys the square, reveals Next and records 1 as the round
     * choice.
     */
    public void clickRoundGrey(View view) {

        btnNext.setVisibility(View.VISIBLE);
        ivRound.setImageResource(R.drawable.circle_color);
        ivSquare.setImageResource(R.drawable.square_grey);
        watchType = 1;
    }

    /**
     * Mirror of clickRoundGrey for the square shape, recording 2.
     */
    public void clickSquareGrey(View view) {
        btnNext.setVisibility(View.VISIBLE);
        ivRound.setImageResource(R.drawable.circle_grey);
        ivSquare.setImageResource(R.drawable.square_color);
        watchType = 2;
    }


    /**
     * Three presses in sequence: the first saves the shape and swaps to the install panel, the
     * second tries to open the Play Store on watches without the app and relabels the button Next,
     * the third goes to configuration.
     */
    public void clickNext(View view) {
        if(!installCompanion)
        {
            installCompanion = true;
            SharedPreferences.Editor editor = mSp.edit();
            // Saving a nonzero shape makes later launches without extras skip the chooser.
            editor.putInt(WatchFaceUtility.WATCHFACE, watchType);
            editor.apply();
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearMainWatch);
            linearLayout.setVisibility(View.GONE);
            linearLayout = (LinearLayout) findViewById(R.id.linearInstallCompanion);
            linearLayout.setVisibility(View.VISIBLE);
            btnNext.setText("INSTALL COMPANION APP");
        }
        else {
            // The flow is keyed on the button text, so the labels set here and in the finally
            // block must stay in step with this check.
            if (btnNext.getText().toString().equals("Next")) {
                callIntentAnalog();
            } else {
                try {
                    // This throws if the node results have not arrived yet, because the lists are
                    // still null. The catch below tells the user that no watch was found.
                    openPlayStoreOnWearDevicesWithoutApp();
                    WatchFaceUtility.showToastLonger("Look at your watch to continue...", this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    WatchFaceUtility.showToastLonger(NO_DEVICES, this);
                } finally {
                    // Runs whether or not the launch worked, so the next press always continues to
                    // configuration.
                    btnNext.setText("Next");
                }
            }
        }

    }

    /**
     * Goes to WatchFaceConfig only when WatchFaceUtility reports an internet connection, else
     * shows a toast; both outcomes finish this activity.
     */
    private void callIntentAnalog() {
        if (WatchFaceUtility.determineInternetConnection(this)) {
            Intent intent = new Intent(SelectWatch.this, WatchFaceConfig.class);

            // The peer id is read from this activity's own launch intent and may be null when that
            // extra is absent; it is forwarded as is.
            String peerId = getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID");
            intent.putExtra(WatchFaceUtility.PEER_ID, peerId);
            intent.putExtra(WatchFaceUtility.IMAGE_CATEGORY, mCategory);
            intent.putExtra(WatchFaceUtility.IMAGE_POSITION, mPosition);

            startActivity(intent);
            finish();
        } else {
            WatchFaceUtility.showToastLonger(WatchFaceUtility.NO_INTERNET_CONNECTION,this);
            finish();
        }

    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        Log.d(TAG, "onCapabilityChanged(): " + capabilityInfo);

        // Nodes with the app come from the event, and the list of all connected nodes is requested
        // again.
        mWearNodesWithApp = capabilityInfo.getNodes();

        findAllWearDevices();

        // This call sees the previous all-nodes list, since findAllWearDevices answers
        // asynchronously; its callback runs verifyNodeAndUpdateUI again with the fresh list.
        verifyNodeAndUpdateUI();

    }

    private void findWearDevicesWithApp() {
        Log.d(TAG, "findWearDevicesWithApp()");
        PendingResult<CapabilityApi.GetCapabilityResult> pendingResult =
                Wearable.CapabilityApi.getCapability(mGoogleApiClient, CAPABILITY_WEAR_APP,0);

        pendingResult.setResultCallback(new ResultCallback<CapabilityApi.GetCapabilityResult>() {
            @Override
            public void onResult(@NonNull CapabilityApi.GetCapabilityResult getCapabilityResult) {
                Log.d(TAG, "onResult(): " + getCapabilityResult);
                // On failure the field keeps its earlier value, null before any success, so later
                // checks keep waiting.
                if (getCapabilityResult.getStatus().isSuccess()) {

                    CapabilityInfo capabilityInfo = getCapabilityResult.getCapability();

                    mWearNodesWithApp = capabilityInfo.getNodes();

                    verifyNodeAndUpdateUI();
                } else {
                    Log.d(TAG, "Failed CapabilityApi: "
                            + getCapabilityResult.getStatus());
                }
            }
        });
    }

    private void findAllWearDevices() {
        Log.d(TAG, "findAllWearDevices()");

        PendingResult<NodeApi.GetConnectedNodesResult> pendingResult =
                Wearable.NodeApi.getConnectedNodes(mGoogleApiClient);

        pendingResult.setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(@NonNull NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                // Same failure handling as the capability lookup: only logged, with the list left
                // unchanged.
                if (getConnectedNodesResult.getStatus().isSuccess()) {

                    mAllConnectedNodes = getConnectedNodesResult.getNodes();

                    verifyNodeAndUpdateUI();

                } else {
                    Log.d(TAG, "Failed CapabilityApi: "
                            + getConnectedNodesResult.getStatus());
                }

            }
        });


    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
        // The listener is removed only while connected; since onResume reconnects, onConnected
        // adds it again and reruns both lookups.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Wearable.CapabilityApi.removeCapabilityListener(mGoogleApiClient, this, CAPABILITY_WEAR_APP);
            mGoogleApiClient.disconnect();
        }

    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

    }

    private void verifyNodeAndUpdateUI() {
        Log.d(TAG, "verifyNodeAndUpdateUI()");

        // The two lookups can finish in either order, so nothing is decided until each field holds
        // a result.
        if ((mWearNodesWithApp == null) || (mAllConnectedNodes == null)) {
            Log.d(TAG, "Waiting on Results for both connected nodes and nodes with app");
        } else if (mAllConnectedNodes.isEmpty()) {
            // No connected watches: the only outcome here that is shown to the user, as a toast.
            Log.d(TAG, NO_DEVICES);
            noDeviceConnected = true;
            WatchFaceUtility.showToastLonger(NO_DEVICES, this);
        } else if (mWearNodesWithApp.isEmpty()) {
            Log.d(TAG, MISSING_ALL_MESSAGE);
        } else if (mWearNodesWithApp.size() < mAllConnectedNodes.size()) {
            // Reached when fewer nodes have the app than are connected; only the counts are
            // compared, not which nodes.
            String installMessage = String.format(INSTALLED_SOME_DEVICES_MESSAGE, mWearNodesWithApp);
            Log.d(TAG, installMessage);
        } else {
            String installMessage = String.format(INSTALLED_ALL_DEVICES_MESSAGE, mWearNodesWithApp);
            Log.d(TAG, installMessage);
        }
    }

    /**
     * Sends the Play Store intent to each connected node not in the app set; with connected A, B
     * and C and the app on B, A and C each get one request.
     */
    private void openPlayStoreOnWearDevicesWithoutApp() {
        Log.d(TAG, "openPlayStoreOnWearDevicesWithoutApp()");

        ArrayList<Node> nodesWithoutApp = new ArrayList<>();

        for (Node node : mAllConnectedNodes) {
            if (!mWearNodesWithApp.contains(node)) {
                nodesWithoutApp.add(node);
            }
        }

        if (!nodesWithoutApp.isEmpty()) {
            Log.d(TAG, "Number of nodes without app: " + nodesWithoutApp.size());

            // The same intent goes to every node, and each launch's result is reported to
            // mResultReceiver.
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .setData(Uri.parse(PLAY_STORE_APP_URI));

            for (Node node : nodesWithoutApp) {
                RemoteIntent.startRemoteActivity(
                        getApplicationContext(),
                        intent,
                        mResultReceiver,
                        node.getId());
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // While registered, capability changes arrive in onCapabilityChanged.
        Wearable.CapabilityApi.addCapabilityListener(
                mGoogleApiClient,
                this,
                CAPABILITY_WEAR_APP);

        // Initial request for devices with our capability, aka, our Wear app installed.
        findWearDevicesWithApp();

        // Initial request for all Wear devices connected (with or without our capability).
        findAllWearDevices();

        // A saved or extras-set watchType skips the chooser even after the node lookup starts; a
        // shape picked on the chooser (ivRound set) waits for Next. Connection failure and
        // suspension below take the same path, so the user is never blocked by Play services.
        if(watchType != 0 && ivRound == null)
        {
            callIntentAnalog();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        if(watchType != 0 && ivRound == null)
        {
            callIntentAnalog();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if(watchType != 0 && ivRound == null)
        {
            callIntentAnalog();
        }
    }
}
