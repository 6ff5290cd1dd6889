/*
 * Process-wide application object, reachable through the static instance that the constructor
 * sets. onCreate sets up the shared services that activities reach through getters: preferences,
 * auth manager, cast manager, icon font, image loader and lifecycle callbacks. It also keeps a
 * two-hour session: startSession sets the expiry once, checkSessionExpiry ends the session after
 * that time, and endSession finishes tracked activities except FrontActivity and resets auth, plan
 * and settings. Subscription details are stored by setSubscription and read by the subscribe
 * screen.
 */
package net.pelnenex.android;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.pelnenex.android.settings.SettingsLoader;
import net.pelnenex.membership.AccountStatus;
import net.pelnenex.membership.SubscriptionPlan;

import java.util.ArrayList;
import java.util.Date;

public class PelneNexApp extends Application {
    
    /**
     * Set in the constructor, so it is non-null before onCreate, but the fields set in onCreate
     * are still unset until onCreate runs.
     */
    public static PelneNexApp instance = null;

    private boolean sessionActive = false;

    private Date expiryDate;
    
    private SharedPreferences preferences = null;
    
    final AuthManager authManager = AuthManager.instance;
    
    private final CastManager castManager = new CastManager();
    
    private PlaybackController playbackController = null;
    
    private ImageLoader imageLoader;
    
    private int versionCode = 0;
    
    private SubscriptionPlan plan = null;
    private AccountStatus status = null;
    /**
     * -1 until setSubscription gives a value; SubscribeActivity hides the days-left text for any
     * negative value.
     */
    private int daysLeft = -1;
    
    private Typeface iconFont;
    
    public PelneNexApp() {
        instance = this;
    }
    
    void setSubscription(SubscriptionPlan plan, AccountStatus status, int daysLeft) {
        this.plan = plan;
        this.status = status;
        this.daysLeft = daysLeft;
    }
    
    public boolean isSessionActive() {
        return sessionActive;
    }
    
    public void startSession() {
        // Only the first call while inactive sets the expiry, so calling it again does not extend
        // the session.
        if(!sessionActive) {
            sessionActive = true;
            // Session expires after two hours
            expiryDate = new Date(new Date().getTime() + 7200000L);
        }
    }
    
    public void checkSessionExpiry() {
        
        // expiryDate stays null until the first startSession, and it is only compared while a
        // session is active.
        if(this.sessionActive && this.expiryDate != null) {
            Date currentDate = new Date();
            // A session started at 10:00 expires at 12:00: a check at 12:01 ends it, a check at
            // 11:59 does nothing.
            if(expiryDate.before(currentDate)) {
                DebugLog.log(this, "Two hours is up, restarting");
                endSession();
            }
        }
    }
    
    public void endSession() {
    
        // Goes through the activities list and finishes every entry except FrontActivity, which
        // stays open.
        for(Activity activity : (ArrayList<Activity>) activities) {
            if(activity.getClass() != FrontActivity.class) {
                activity.finish();
            }
        }
        
        sessionActive = false;
        
        authManager.clearSession();
        
        // Only the plan is cleared; status and daysLeft keep their last values.
        plan = null;
        
        SettingsLoader.unload();
        
    }
    
    public SharedPreferences getPreferences() {
        return preferences;
    }
    
    public int getVersionCode() {
        return versionCode;
    }
    
    AuthManager getAuthManager() {
        return authManager;
    }
    
    CastManager getCastManager() {
        return castManager;
    }
    
    Typeface getIconFont() {
        return iconFont;
    }
    
    public ImageLoader getImageLoader() {
        return imageLoader;
    }
    
    PlaybackController getPlaybackController() {
        // Created on first use with a TwitterQuery and then reused on every later call.
        if(playbackController == null) {
            playbackController = new PlaybackController();
            playbackController.setQuery(new TwitterQuery());
        }
        return playbackController;
    }
    
    public SubscriptionPlan getPlan() {
        return plan;
    }
    
    AccountStatus getStatus() {
        return status;
    }
    
    int getDaysLeft() {
        return daysLeft;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.log(this, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate() {
        DebugLog.log(this, "OnCreate");
        
        try {
            // If the lookup fails, versionCode stays 0.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);     
        
        // Runs after preferences is loaded, since init receives it.
        authManager.init(preferences);
        
        castManager.initialize(this);
        castManager.addListener(new SessionListener(this));

        iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        
        // Memory cache of 1 * 1024 * 1024 = 1,048,576 bytes, given both as the LRU cache size and
        // as the configured cache size.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new LruMemoryCache(1 * 1024 * 1024))
                .memoryCacheSize(1 * 1024 * 1024)
             .build();
        
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
        
        // Called last, after every service above has been set up.
        super.onCreate();
                
    }

    @Override
    public void onLowMemory() {
        DebugLog.log(this, "onLowMemory");
        
        super.onLowMemory();
    }
    
    @Override
    public void onTerminate() {
        DebugLog.log(this, "onTerminate");
        // This method is for use in emulated process environments. It will never be called on a production Android device,
        // where processes are removed by simply killing them; no user code (including this callback) is executed when doing so.

        castManager.release();
        
        super.onTerminate();
    }

    /**
     * Raw list read by endSession; nothing in this class adds to it.
     */
    final ArrayList activities = new ArrayList();
    
}
