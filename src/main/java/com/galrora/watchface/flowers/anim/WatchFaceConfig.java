/*
 * Lets the user browse animated watch-face clips by category, preview one as a looping video,
 * convert it to a GIF with FFmpeg and push it to a paired wearable. onCreate reads the peer id and
 * the starting category and position from the launching intent. It then waits for the category
 * counts from the Firebase database before building the two-column grid and the tabs. Tapping a
 * grid cell downloads the clip from Firebase Storage into the cache directory and plays it; the
 * favourite button then asks for a quality, runs the matching conversion and hands the GIF to
 * ConnectToWear. Display settings come from the default SharedPreferences, are re-read on every
 * resume and are written back on pause and after each send.
 */
package com.galrora.watchface.flowers.anim;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.DataItem;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * recyclerViewListClicked is this activity's implementation of RecyclerViewInterface and turns a
 * tapped grid position into a clip to download and play.
 */
public class WatchFaceConfig extends AppCompatActivity implements RecyclerViewInterface {

    FloatingActionButton fabMain;
    DrawerLayout drawerLayoutMain;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * mCategory and mPosition name the clip last chosen and are persisted by saveEditorValue;
     * mSection holds the value last set by selectTab or changeCategory and is copied into
     * mCategory when a grid cell is tapped.
     */
    private int mWatchFace, mPosition, mCategory, mDigitalFont_Num,mSection;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private boolean mWatchTypeAnalog, mDynamicColors;
    private String mPeerId;
    private SharedPreferences mSp;
    private TabLayout tabLayout;
    private ConnectToWear connectToWear;
    private AdView mAdView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseStorage storage;
    /**
     * Cache path of the clip most recently chosen; clickImgFav refuses to open the quality dialog
     * while it is null or empty.
     */
    private String pathDownloaded;
    private GridLayoutManager mLayoutManager;
    /**
     * Per-section clip counts read once from the database; it stays null until that read returns,
     * and the grid that feeds taps is only built afterwards.
     */
    private CategoryCount mCategoryCount;
    private InterstitialAd mInterstitialAd;
    /**
     * Countdown of played clips before the next interstitial attempt, driven by checkAndLoadAd.
     */
    private int counter;
    private Bitmap bitmapImage;
    private StorageReference pathReference, imagePathReference;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analog_watch_face_config);

        // getExtras() is used without a null check, so the launching intent must carry extras
        // holding the peer id, the category and the position.
        mPeerId = getIntent().getExtras().getString(WatchFaceUtility.PEER_ID);
        FirebaseApp.initializeApp(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The category extra is offset by 8 before use and the position extra is passed unchanged;
        // a position of -1 or lower means no clip is preselected. The database read started here
        // completes asynchronously, after the rest of onCreate has run.
        getFirebaseUrlArray(getIntent().getExtras().getInt(WatchFaceUtility.IMAGE_CATEGORY) + 8, getIntent().getExtras().getInt(WatchFaceUtility.IMAGE_POSITION));
        storage = FirebaseStorage.getInstance();
        // Must be created before getPreferenceManagerValues runs, because that method ends by
        // sending the watch type and font through this object.
        connectToWear = new ConnectToWear(WatchFaceConfig.this, mPeerId);

        getPreferenceManagerValues();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayoutMain = (DrawerLayout) findViewById(R.id.drawer_layout);
        fabMain = (FloatingActionButton) findViewById(R.id.fab_main);
        videoView = (VideoView) findViewById(R.id.videoview);
        setSupportActionBar(toolbar);
        setNavigationDrawer(toolbar, drawerLayoutMain);

        MobileAds.initialize(this, getResources().getString(R.string.APP_ID));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_1));
        // Starting at 5 makes the first interstitial attempt happen on the fifth played clip;
        // checkAndLoadAd resets it to 4 after each attempt.
        counter = 5;
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as the shown one closes, so one may be ready for the
                // next attempt.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        initNavigationDrawer(WatchFaceConfig.this, drawerLayoutMain);

        // Only in December is a looping snowflake GIF drawn into the main image view.
        if (Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER) {
            setGifLayout();
        }
    }

    private void setGifLayout() {
        ImageView v = (ImageView) findViewById(R.id.imageMain);
        Glide.with(this).load(R.raw.snowflake).asGif().into(v);
    }

    /**
     * Must run before selectTab, which reads tabLayout; it is called from the database callback,
     * after the grid exists. One tab is added per entry of WatchFaceUtility.Category, in array
     * order.
     */
    void setTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeCategory(9);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (int i = 0; i < WatchFaceUtility.Category.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(WatchFaceUtility.Category[i]));
        }
    }

    /**
     * Shows a non-cancelable spinner while the category_list node is read once, then builds
     * everything that depends on the counts. keepSynced asks the database client to keep this node
     * synchronised locally.
     */
    private void getFirebaseUrlArray(final int category, final int position) {

        final ProgressDialog progressBar = createProgressBarDialog("Please wait..", false);
        progressBar.show();
        DatabaseReference myRef = WatchFaceUtility.getDatabase().getReference("category_list");
        myRef.keepSynced(true);
        myRef.orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                mCategoryCount = dataSnapshot.getValue(CategoryCount.class);
                // Order matters here: the recycler view must be found before an adapter is
                // attached, mCategoryCount must be set before the adapter reads its size, and the
                // tabs must exist before selectTab touches them.
                setRecyclerViewSettings();
                setRecyclerViewAdapter(category);
                setTabLayout();
                init_Ffmpeg();
                progressBar.cancel();
                // A preselected position selects tab category - 1 and loads clip position + 1; for
                // example, category 10 and position 0 select tab 9 and load clip 1 of section 10.
                if (position > -1) {
                    selectTab(category - 1);
                    setImageViewOnPosition(category, position + 1);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read the spinner is dismissed and the grid and tabs are never built.
                WatchFaceUtility.showToast("Error in reading database", getBaseContext());
                progressBar.cancel();
            }
        });
    }

    /**
     * Two-column grid; setHasFixedSize tells RecyclerView that changes to the item list do not
     * change the size of the view itself.
     */
    private void setRecyclerViewSettings() {
        mRecyclerView = null;
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(WatchFaceConfig.this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Replaces the grid contents with the clips of one section; the count is stored as a string,
     * so a non-numeric value throws NumberFormatException here.
     */
    private void setRecyclerViewAdapter(int category) {
        mAdapter = null;
        mAdapter = new RecyclerImageAdapter(WatchFaceConfig.this, mWatchFace, WatchFaceConfig.this, category, Integer.valueOf(mCategoryCount.getCategoryCount(category)));
        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressWarnings("deprecation")
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Re-reads the display settings each time it is called (from onCreate and again from onResume)
     * and applies them to the preview before sending them to the watch. Analog hides the digital
     * text and shows the tick overlay; any other watch type draws the current time and hides the
     * ticks.
     */
    private void getPreferenceManagerValues() {
        TextView txtDigitalText = (TextView) findViewById(R.id.txt_digitalText);
        TextView txtCal = (TextView) findViewById(R.id.txt_digitalCal);
        LinearLayout linearLayoutDigitalText = (LinearLayout) findViewById(R.id.linearDigitalText);

        mSp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        mWatchFace = mSp.getInt(WatchFaceUtility.WATCHFACE, 1);

        mSp.getBoolean(getResources().getString(R.string.PREF_AUTO_WATCH_CHANGE), true);

        String watchType = mSp.getString(getResources().getString(R.string.PREF_WATCH_TYPE), WatchFaceUtility.ANALOG);

        if (watchType.equals(WatchFaceUtility.ANALOG)) {
            mWatchTypeAnalog = true;
            linearLayoutDigitalText.setVisibility(View.GONE);
            ImageView imgViewTicks = (ImageView) findViewById(R.id.img_ticks);
            imgViewTicks.setVisibility(View.VISIBLE);
        } else {
            setDigitalTime();
            linearLayoutDigitalText.setVisibility(View.VISIBLE);
            ImageView imgViewTicks = (ImageView) findViewById(R.id.img_ticks);
            imgViewTicks.setVisibility(View.GONE);
            mWatchTypeAnalog = false;
        }

        mCategory = mSp.getInt(WatchFaceUtility.IMAGE_CATEGORY, 1);
        // The font preference is a numeric string used as an index into FONTS_PATH; it defaults to
        // "0", the first font, and a value outside the array throws.
        mDigitalFont_Num = Integer.valueOf(mSp.getString(getResources().getString(R.string.PREF_DIGITALTEXT_FONT), "0"));

        Typeface typeface = Typeface.createFromAsset(getAssets(), WatchFaceUtility.FONTS_PATH[mDigitalFont_Num]);
        txtDigitalText.setTypeface(typeface);
        txtCal.setTypeface(typeface);

        mDynamicColors = mSp.getBoolean(getResources().getString(R.string.PREF_DYNAMIC_COLR), true);

        String watchstyle = mSp.getString(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION), "Top");

        // An unrecognised direction value leaves the layout's gravity as it was.
        switch (watchstyle) {
            case "Top":
                linearLayoutDigitalText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case "Center":
                linearLayoutDigitalText.setGravity(Gravity.CENTER);
                break;
            case "Bottom":
                linearLayoutDigitalText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
        }
        // Both values are sent on every call, so each resume sends them again even if nothing
        // changed.
        connectToWear.sendDataToWear(mWatchTypeAnalog);
        connectToWear.sendDataToWear(mDigitalFont_Num);
    }

    /**
     * Fills the digital preview with the current time; it is redrawn only when this method runs
     * again, for example each time a clip is loaded. 24-hour mode pads the hour (09:05) and
     * 12-hour mode does not (9:05); Calendar.HOUR is 0 at noon and midnight, which is shown as 12.
     */
    private void setDigitalTime() {
        TextView txtDigitalText = (TextView) findViewById(R.id.txt_digitalText);
        TextView txtCal = (TextView) findViewById(R.id.txt_digitalCal);

        Calendar calendar = Calendar.getInstance();
        String text;
        if (DateFormat.is24HourFormat(this)) {
            text = WatchFaceUtility.formatTwoDigitNumber(calendar.get(Calendar.HOUR_OF_DAY));
        } else {

            int hour = calendar.get(Calendar.HOUR);
            text = String.valueOf(hour == 0 ? 12 : hour);
        }
        text = text + ":" + WatchFaceUtility.formatTwoDigitNumber(calendar.get(Calendar.MINUTE));
        txtDigitalText.setText(text);
        // The date line is the two-digit day followed by the English short weekday, for example
        // "07 Mon".
        txtCal.setText(WatchFaceUtility.formatTwoDigitNumber(calendar.get(Calendar.DAY_OF_MONTH)) + " " + calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH));
    }

    /**
     * The toggle hides the floating action button while the drawer is open and shows it again on
     * close. On opening, every menu item is unchecked and then the item for the current section is
     * checked.
     */
    private void setNavigationDrawer(Toolbar toolbar, final DrawerLayout drawerLayout) {
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                FloatingActionButton fabMain = (FloatingActionButton) findViewById(R.id.fab_main);
                fabMain.setVisibility(View.VISIBLE);
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                FloatingActionButton fabMain = (FloatingActionButton) findViewById(R.id.fab_main);
                fabMain.setVisibility(View.INVISIBLE);
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
                uncheckAllMenuItems(navigationView);
                Menu menu = navigationView.getMenu();
                // getmMenuCategoryResId maps only index 0 to a menu id and returns 0 for any other
                // index; the null check skips marking when findItem finds nothing.
                MenuItem categoryItem = menu.findItem(getmMenuCategoryResId(mSection - 1));
                if (categoryItem != null) {
                    categoryItem.setChecked(true);
                }
            }
        };
        drawerLayout.setDrawerListener(mDrawerToggle);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        }
    }

    /**
     * Loads the FFmpeg binary for the device; every load callback is empty, so only the
     * unsupported-device exception gives the user feedback. It runs once the category read
     * returns, before any conversion can be requested.
     */
    private void init_Ffmpeg() {
        FFmpeg ffmpeg = FFmpeg.getInstance(WatchFaceConfig.this);

        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {
                }

            });
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
            WatchFaceUtility.showToast("Device not supported", WatchFaceConfig.this);
        }
    }

    /**
     * The cancel flag decides whether back presses close the dialog; every caller passes false, so
     * each spinner is closed only from code.
     */
    private ProgressDialog createProgressBarDialog(String title, boolean cancel) {
        ProgressDialog progressBar = new ProgressDialog(WatchFaceConfig.this);
        progressBar.setMessage(title);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setIndeterminate(false);
        progressBar.setCancelable(cancel);
        return progressBar;
    }

    /**
     * Two-pass conversion: the first command builds a colour palette from the clip into
     * palette.png, and the second maps the clip onto that palette to write sendGifToWear.gif. Both
     * passes scale to 320 pixels wide, with the height following the aspect ratio, at 30 frames
     * per second. The second pass needs the finished palette, so it is launched from the first
     * command's onFinish callback rather than alongside it.
     */
    private void callFFfmpegToConvertGif_HighQuality(String path) {
        FFmpeg ffmpeg = FFmpeg.getInstance(WatchFaceConfig.this);
        String palettePath = getFilesDir() + File.separator + "palette.png";
        String finalGifPath = getFilesDir() + File.separator + "sendGifToWear.gif";
        final ProgressDialog progressBar = createProgressBarDialog("Processing...", false);
        progressBar.show();

        String cmd = "-i " + path + " -vf fps=30,scale=320:-1:flags=lanczos,palettegen -y " + palettePath;
        // The command is split on single spaces, so a path that contains a space would be broken
        // into separate arguments.
        String[] command = cmd.split(" ");

        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onSuccess(String message) {
                    progressBar.setMessage("Optimizing... ");
                }

                @Override
                public void onFailure(String message) {
                    WatchFaceUtility.showToast("Failure ,Please try again later", getApplicationContext());
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // The -lavfi graph labels the scaled clip [x] and feeds it, together with the
                    // second input's video (the palette), into paletteuse; -y overwrites any GIF
                    // left by an earlier run.
                    String cmd = "-i " + path + " -i " + palettePath + " -lavfi fps=30,scale=320:-1:flags=lanczos[x];[x][1:v]paletteuse -y " + finalGifPath;
                    String[] command = cmd.split(" ");
                    try {
                        ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                            @Override
                            public void onSuccess(String message) {
                                progressBar.setMessage("Sending... ");
                                // The spinner is cancelled right after the send is started, before
                                // the watch confirms anything; the snackbar or toast from
                                // sendDataToWear reports the outcome.
                                int fileSize = getFileSizeMB(finalGifPath);
                                sendDataToWear(finalGifPath, path, fileSize);
                                progressBar.cancel();
                            }

                            @Override
                            public void onProgress(String message) {
                            }

                            @Override
                            public void onFailure(String message) {
                                WatchFaceUtility.showToast("Failure ,Please try again later", getApplicationContext());
                                Log.e("KJ FAILURE 100 Anim", message);
                                progressBar.cancel();
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish() {
                            }

                        });
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        // If FFmpeg is still busy the second pass never starts, and only the
                        // spinner is closed.
                        progressBar.cancel();
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {

        }
    }

    /**
     * Single-pass conversion straight to sendGifToWear.gif with no palette step.
     * force_original_aspect_ratio=increase enlarges the 320x320 target until the aspect ratio is
     * kept with both sides at least 320, so a 640x360 clip becomes about 569x320.
     */
    private void callFFfmpegToConvertGif_LowQuality(String path) {
        FFmpeg ffmpeg = FFmpeg.getInstance(WatchFaceConfig.this);
        String finalGifPath = getFilesDir() + File.separator + "sendGifToWear.gif";
        final ProgressDialog progressBar = createProgressBarDialog("Processing...", false);
        progressBar.show();
        String cmd = "-y -i " + path + " -vf scale=w=320:h=320:force_original_aspect_ratio=increase " + finalGifPath;
        String[] command = cmd.split(" ");

        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onSuccess(String message) {
                    // The send starts here, and the spinner is closed afterwards in onFinish.
                    progressBar.setMessage("Soon you will see this watch face in your wear... ");
                    int fileSize = getFileSizeMB(finalGifPath);
                    sendDataToWear(finalGifPath, path, fileSize);
                }

                @Override
                public void onFailure(String message) {
                    WatchFaceUtility.showToast("Failure ,Please try again later", getApplicationContext());
                    Log.e("KJ FAILURE", message);
                    progressBar.cancel();
                }

                @Override
                public void onStart() {
                }

                // Sending happens in onSuccess only, so a failed conversion sends nothing.
                @Override
                public void onFinish() {
                    progressBar.cancel();
                }

            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // If another FFmpeg command is running the conversion is skipped and only the spinner
            // closes.
            progressBar.cancel();
        }
    }

    /**
     * Size in whole megabytes by integer division, so 2.9 MB gives 2 and anything under 1 MB gives
     * 0; a missing file has length 0 and also gives 0.
     */
    private int getFileSizeMB(String path) {
        File f = new File(path);
        return (int) (f.length() / 1048576);
    }

    /**
     * Stores the tab index in mSection and selects that tab; getTabAt returns null for an index
     * outside the tabs, and the check then skips the selection.
     */
    private void selectTab(int section) {
        mSection = section;
        TabLayout.Tab tab = tabLayout.getTabAt(mSection);
        if (tab != null) {
            tab.select();
        }
    }

    private void initNavigationDrawer(final Context mCtx, final DrawerLayout drawerLayout) {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem menuItem) {
                            Intent i;
                            int itemId = menuItem.getItemId();

                            switch (itemId) {
                                case R.id.category1:
                                    selectTab(0);
                                    break;

                                case R.id.action_ourotherapp:
                                    i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse("market://search?q=pub:Sample Apps"));
                                    startActivity(i);
                                    break;

                                case R.id.action_rateus:
                                    i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse("market://details?id=" + mCtx.getPackageName()));
                                    startActivity(i);
                                    break;

                                case R.id.action_clean:
                                    WatchFaceUtility.trimCache(getApplicationContext());
                                    WatchFaceUtility.showToast("Cache cleaned", getApplicationContext());
                                    break;

                                case R.id.action_settings:
                                    Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                                    startActivity(intent);
                                    break;
                            }
                            drawerLayout.closeDrawers();
                            return true;
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            this.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * syncState after the activity restores its state brings the drawer indicator in line with
     * whether the drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu_toolbar, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance to handle the item; when it does, nothing below
        // runs.
        if (mDrawerToggle.onOptionsItemSelected(item)) {

            return true;
        }

        // Handle your other action bar items...
        switch (item.getItemId()) {
            case R.id.action_settings_toolbar:
                Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.action_help_toolbar:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("The time taken for the animation to load on the smartwatch depends upon the speed of Bluetooth connectivity, animation file size, processing speed of phone and various other parameters. Our lab tests reveals that..\n\n- for Standard Quality animations takes less than 30 seconds to load on the smartwatch. \n\n- for High Quality, it takes around 90 seconds to load.")
                        .setCancelable(false)
                        .setTitle("Please note:")
                        .setPositiveButton(WatchFaceUtility.DISMISS, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // just cancel this dialog.
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

                break;

            case R.id.action_rateus:
                Intent rateUs = new Intent(Intent.ACTION_VIEW);
                rateUs.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rateUs);
                break;

            case R.id.action_ourotherapp:
                Intent otherApps = new Intent(Intent.ACTION_VIEW);
                otherApps.setData(Uri.parse("market://search?q=pub:Sample Apps"));
                startActivity(otherApps);
                break;

            case android.R.id.home:
                onBackPressed();
                break;

            // Unlisted items return true without reaching the superclass, while the listed cases
            // leave the switch and fall through to super.onOptionsItemSelected.
            default:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Quality chooser for a downloaded clip. Each tap on a choice inserts its index at position 0
     * of itemsSelected, so get(0) is always the latest choice; an empty list means the preselected
     * first item was kept.
     */
    private void createRadioDialog(final String path) {
        final ArrayList<Integer> itemsSelected = new ArrayList<>();
        final String[] items = {"Standard Quality (0-30 sec)", "High Quality (60-120 sec)"};
        Context contextThemeWrapper = new ContextThemeWrapper(WatchFaceConfig.this, R.style.AlertDialogTheme);
        final AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        builder.setTitle("Time to load on Smart Watch ")
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, final int i) {
                        itemsSelected.add(0, i);
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, final int i) {

                        // An empty list or choice 0 runs the single-pass standard conversion, and
                        // choice 1 runs the two-pass high-quality one.
                        if (itemsSelected.size() == 0) {
                            callFFfmpegToConvertGif_LowQuality(path);
                        } else if (itemsSelected.get(0) == 0) {
                            callFFfmpegToConvertGif_LowQuality(path);
                        } else {
                            callFFfmpegToConvertGif_HighQuality(path);
                        }
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, final int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts a one-minute timeout on a Handler bound to the calling thread's looper; if the dialog
     * is still showing after 60000 ms, it is closed with a download error toast. For example, a
     * clip that starts playing after 10 seconds has already closed the dialog, so the timeout then
     * does nothing.
     */
    private void cancelProgressBarAfterTime(final ProgressDialog progressDialog) {
        new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                if (progressDialog.isShowing()) {
                    WatchFaceUtility.showToast("Error in downloading,try again..", getApplicationContext());
                    progressDialog.cancel();
                }
            }
        }.sendMessageDelayed(new Message(), 60000);
    }

    /**
     * Loads clip position of section into the preview. The download URL is resolved first, then
     * the file is fetched into the cache directory unless it is already there. In both cases the
     * video loops once prepared, and the interstitial countdown advances by one.
     */
    private void setImageViewOnPosition(final int section, final int position) {
        final ProgressDialog progressBar = createProgressBarDialog("Loading...", false);
        progressBar.show();
        cancelProgressBarAfterTime(progressBar); // gives up on the dialog after a minute
        setDigitalTime();
        try {
            pathReference = storage.getReferenceFromUrl(WatchFaceUtility.getFirebaseVideoUrl(section, position));
            pathReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri downloadUrl) {
                    // The cache name joins FILE, the section, a dash and the position, so section
                    // 2, position 5 gives FILE + "2-5" + MP4_EXTN, and choosing the same clip
                    // again reuses the same cache file.
                    final String fileName = WatchFaceUtility.FILE + Integer.toString(section) + "-" + Integer.toString(position) + WatchFaceUtility.MP4_EXTN;
                    WatchFaceUtility.clearCache(getApplicationContext());
                    // pathDownloaded is assigned here, before the download below has completed.
                    pathDownloaded = getCacheDir().getAbsolutePath() + File.separator + fileName;
                    File af = new File(pathDownloaded);

                    try {
                        if (!af.exists()) {
                            File localFile = new File(getCacheDir(), fileName);
                            Uri uriFile = Uri.parse(localFile.getAbsolutePath());
                            // Playback is set up only after getFile reports success, so the video
                            // view is never pointed at a partly written file.
                            pathReference.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                    videoView.setVideoURI(uriFile);
                                    videoView.setMediaController(null);
                                    videoView.requestFocus();
                                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            // Looping replays the preview; the spinner closes and
                                            // checkAndLoadAd counts one played clip.
                                            mp.setLooping(true);
                                            videoView.start();
                                            progressBar.cancel();
                                            checkAndLoadAd();
                                        }
                                    });
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception exception) {
                                    progressBar.cancel();
                                }
                            });
                        } else {
                            Uri uriFile = Uri.parse(af.getAbsolutePath());
                            videoView.setVideoURI(uriFile);
                            videoView.setMediaController(null);
                            videoView.requestFocus();
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.setLooping(true);
                                    videoView.start();
                                    progressBar.cancel();
                                    checkAndLoadAd();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception while setting up the download or playback shows a toast
                        // and closes the spinner.
                        WatchFaceUtility.showToast("Error in downloading", getApplicationContext());
                        progressBar.cancel();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // A failed URL lookup only closes the spinner; the preview keeps whatever clip
                    // it was showing.
                    progressBar.cancel();
                }
            });

            // Tab i shows section i + 1, so the section must be within 1 to Category.length.
            WatchFaceUtility.logFirebase(mFirebaseAnalytics, WatchFaceUtility.Category[section - 1], Integer.toString(section), "TabButton");
        } catch (Exception e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Counts down played clips. With counter at 5, the fifth call reaches 0, shows the
     * interstitial if one has loaded and resets the counter to 4, so later attempts come every
     * fourth clip. The reset happens even when no ad is ready, which skips that turn.
     */
    private void checkAndLoadAd() {
        counter--;
        if (counter <= 0) {
            counter = 4;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * connectToWear is rebuilt here if it is null, and then its client connects; onStop stops it,
     * so the connection lasts from start to stop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (connectToWear == null)
            connectToWear = new ConnectToWear(WatchFaceConfig.this, mPeerId);
        connectToWear.connectToGoogleApiClient();

    }

    private void displayNoConnectedDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WatchFaceConfig.this);
        String messageText = getResources().getString(R.string.title_no_device_connected);
        String positiveText = getResources().getString(R.string.ok_no_device_connected);
        builder.setMessage(messageText)
                .setCancelable(false)
                .setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {

                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        connectToWear.stopClient();
    }

    /**
     * Sends the GIF and the source path through ConnectToWear. On success, a snackbar shows the
     * estimated load time from getTime(fileSize * 6); otherwise an error toast appears.
     * Preferences are saved right after the send starts, without waiting for the result.
     */
    private void sendDataToWear(final String finalGifPath, final String path, final int fileSize) {
        try {
            connectToWear.sendGifToWearData(WatchFaceConfig.this, finalGifPath, path)
                    .addOnCompleteListener(new OnCompleteListener<DataItem>() {
                        @Override
                        public void onComplete(@NonNull final Task<DataItem> dataItemResult) {
                            if (dataItemResult.isSuccessful()) {
                                // For example, an 11 MB GIF gives 66 seconds and the "60 - 90 sec"
                                // range.
                                WatchFaceUtility.setSnackBarMessage(findViewById(R.id.main_content), WatchFaceUtility.WATCH_FACE_SET + " " + getTime(fileSize * 6), WatchFaceUtility.DISMISS);
                            }

                            if (!dataItemResult.isSuccessful()) {
                                WatchFaceUtility.showToast(WatchFaceUtility.WATCH_FACE_SET_ERROR, getApplicationContext());
                            }
                        }
                    });
        } catch (Exception e) {
        }
        saveEditorValue();
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveEditorValue();
    }

    /**
     * If an interstitial is ready, it is shown as the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs before the superclass call, so changes made in SettingActivity reach the preview
        // and the watch when this screen returns.
        getPreferenceManagerValues();
        super.onResume();
    }

    /**
     * Writes the current choice and display settings back to preferences with apply, which commits
     * asynchronously. mPosition stays 0 until a grid cell has been tapped.
     */
    private void saveEditorValue() {
        SharedPreferences.Editor editor = mSp.edit();

        editor.putInt(WatchFaceUtility.IMAGE_POSITION, mPosition);
        editor.putBoolean(WatchFaceUtility.WATCH_TYPE, mWatchTypeAnalog);
        editor.putInt(WatchFaceUtility.IMAGE_CATEGORY, mCategory);
        editor.putBoolean(WatchFaceUtility.DYNAMIC_COLOR, mDynamicColors);
        editor.putInt(WatchFaceUtility.DIGITALTEXT_FONT, mDigitalFont_Num);
        editor.apply();
    }

    /**
     * Turns a zero-based index into a section number (index + 1), stores it in mSection and
     * rebuilds the grid for that section.
     */
    private void changeCategory(int position) {
        mSection = position + 1;
        setRecyclerViewAdapter(mSection);
    }

    /**
     * Clears the checked state of top-level items and of items one level down in submenus; the
     * parent item of a submenu is left as it was.
     */
    private void uncheckAllMenuItems(NavigationView navigationView) {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                SubMenu subMenu = item.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    subMenuItem.setChecked(false);
                }
            } else {
                item.setChecked(false);
            }
        }
    }

    /**
     * Needs a network connection; without one only a toast is shown. The tapped adapter position
     * counts back from the section size: with 20 clips, position 3 gives clip 20 - 3 + 1 = 18.
     */
    @Override
    public void recyclerViewListClicked(View v, int position) {
        if (WatchFaceUtility.determineInternetConnection(this)) {
            mCategory = mSection;
            mPosition = Integer.valueOf(mCategoryCount.getCategoryCount(mCategory)) - position + 1;
            setImageViewOnPosition(mCategory, mPosition);
        } else {
            WatchFaceUtility.showToast(WatchFaceUtility.NO_INTERNET_CONNECTION, this);
        }
    }

    /**
     * Click handler that opens the quality dialog for the clip in pathDownloaded; if no clip has
     * been chosen yet, it shows a toast instead.
     */
    public void clickImgFav(View view) {
        if ((pathDownloaded != null) && !(pathDownloaded.equals(""))) {
            createRadioDialog(pathDownloaded);
        } else {
            WatchFaceUtility.showToast("Please select watch face first", this);
        }
    }

    /**
     * Copies raw resource p into videoToConvert.mp4 in the app's files directory, 1 KB at a time.
     * An IOException is swallowed and the File is returned anyway, possibly empty or partly
     * written.
     */
    private File createFileFromRawFolder(int p) {
        File localFile = new File(getFilesDir() + File.separator + "videoToConvert.mp4");
        InputStream in = null;
        try {
            in = getResources().openRawResource(p);
            FileOutputStream out = new FileOutputStream(localFile);
            byte[] buff = new byte[1024];
            int read = 0;

            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            out.close();
            in.close();

        } catch (IOException e) {
        }
        return localFile;
    }

    /**
     * Maps an estimate in seconds to a range label: values up to 60 give "30 - 60 sec", 61 to 90
     * give "60 - 90 sec" and anything above 90 gives "90 - 120 sec". Values at or below 30 are
     * first raised to 30.
     */
    private String getTime(int i) {
        if (i <= 30)
            i = 30;
        return i > 90 ? "90 - 120 sec" : i > 60 && i <= 90 ? "60 - 90 sec" : i > 30 && i < 60 ? "30 - 60 sec" : "30 - 60 sec";
    }

    /**
     * Maps a tab index to its drawer menu id; only index 0 has one, and every other index gives 0.
     */
    private int getmMenuCategoryResId(int position) {
        switch (position) {
            case 0:
                return R.id.category1;
        }
        return 0;
    }
}
