/*
 * Process-wide state lives in public static fields that any class can read and write; onCreate
 * builds the two recent-item database helpers from the application context. The static block turns
 * on vector drawables from resources before any activity inflates a layout. releaseBlendState
 * cancels the countdown timer only while isAdDisplayed is false, then returns early when a
 * BlendActivity instance is set.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;
import java.util.ArrayList;

import belsatra.photomixereditorpro.blendphoto.backgroundblend.BlendActivity;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.LandscapeBlendActivity;
import belsatra.photomixereditorpro.blendphoto.database.LandscapeRecentDatabaseHelper;
import belsatra.photomixereditorpro.blendphoto.database.RecentDatabaseHelper;

public class BlendMeApplication extends Application {


    /**
     * Starts true in each new process; markFirstLaunchDone clears it and does nothing once it is
     * already false.
     */
    public static boolean isFirstLaunch=true;
    public static RecentDatabaseHelper recentDatabaseHelper;
    public static LandscapeRecentDatabaseHelper landscapeRecentDatabaseHelper;
    public static boolean isAdDisplayed;
    public static boolean isShareEnabled;
    public static boolean isSaveEnabled;
    public static boolean isGalleryEnabled;
    public static boolean isCameraEnabled;
    public static ArrayList<File> savedFiles;
    private CountDownTimer countDownTimer;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The object returned is not the application Android created: it has no base context and its
     * onCreate has not run.
     */
    public static BlendMeApplication createInstance(){
        return new BlendMeApplication();
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void markFirstLaunchDone(){
        if(isFirstLaunch){
            isFirstLaunch=false;
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // The application context outlives any activity, so these helpers can be held in static
        // fields.
        recentDatabaseHelper = new RecentDatabaseHelper(getApplicationContext());
        landscapeRecentDatabaseHelper = new LandscapeRecentDatabaseHelper(getApplicationContext());
    }

    public void releaseBlendState(){

        if(!isAdDisplayed){
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
        }
        if(BlendActivity.instance!=null){
            return;
        }
        LandscapeBlendActivity landscapeInstance = LandscapeBlendActivity.instance;
    }
}
