/*
 * Shows the cast connection, the playback controls and text summaries of the tweets, theme and
 * settings, and sends taps on its views to listener objects. onCreateView binds the views, looks
 * up four settings and builds the listeners, each constructed with this fragment. onResume redraws
 * through updateState and then registers the playback, cast and settings listeners; onPause
 * removes those same three instances. updateState reads the cast manager, playback controller and
 * settings fresh on each call, so the screen depends only on their current state and not on
 * earlier calls.
 */
package net.pelnenex.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.pelnenex.android.settings.EnumSetting;
import net.pelnenex.android.settings.IntRangeSetting;
import net.pelnenex.android.settings.SettingChangeListener;
import net.pelnenex.android.settings.SettingsLoader;

/**
 * Shows the cast state, the playback controls and summaries of the tweets, theme and settings.
 */
public class CurrentFeedsFragment extends Fragment {

    // UI
    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private TextView chromecastText;
    private ImageView chromecastIcon;
    private ProgressBar progressBar;
    private TextView tweetsText;
    private TextView tweetsIconText;
    private TextView themeText;
    private TextView themeIconText;
    private TextView settingsText;
    private TextView settingsIconText;

    /**
     * Set in onCreateView and used by onPause, onResume and updateState; package-private, so
     * objects in this package that hold the fragment can reach it.
     */
    PelneNexApp app;

    /**
     * Looked up by id in onCreateView; getSetting returns null for an unknown id, and updateState
     * checks each one for null before use. A setting of another class under the same id would fail
     * the cast in onCreateView.
     */
    EnumSetting loopingSetting;
    IntRangeSetting tweetDelaySetting;
    IntRangeSetting pictureDelaySetting;
    IntRangeSetting videoDelaySetting;

    /**
     * The three listeners are created once per view and kept, so onPause removes exactly the
     * instances onResume added; SettingsRegistry.addListener also ignores an instance it already
     * holds.
     */
    private SettingChangeListener settingsListener;
    private CastEventListener stateListener;
    private PlaybackEventObserver playbackListener;
    /**
     * One instance shared by every updateState call; it runs only while a device is available but
     * not connected.
     */
    private Animation blinkAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The cast assumes the activity's application is PelneNexApp. All fields set here are
        // null until the view exists, so updateState must not run before onCreateView.
        app = (PelneNexApp) getActivity().getApplication();

        View v = inflater.inflate(R.layout.feeds_current, container,false);

        playButton = (ImageButton) v.findViewById(R.id.ImageButtonPlay);
        pauseButton = (ImageButton) v.findViewById(R.id.ImageButtonPause);
        stopButton = (ImageButton) v.findViewById(R.id.ImageButtonStop);

        chromecastText = (TextView) v.findViewById(R.id.TextChromecast);
        chromecastIcon = (ImageView) v.findViewById(R.id.ImageChromecastIcon);
        progressBar = (ProgressBar) v.findViewById(R.id.ProgressChromecast);

        tweetsText = (TextView) v.findViewById(R.id.TextTweets);
        tweetsIconText = (TextView) v.findViewById(R.id.TextTweetsIcon);
        themeText = (TextView) v.findViewById(R.id.TextTheme);
        themeIconText = (TextView) v.findViewById(R.id.TextThemeIcon);
        settingsText = (TextView) v.findViewById(R.id.TextSettings);
        settingsIconText = (TextView) v.findViewById(R.id.TextSettingsIcon);

        // Hidden until updateState finds a connected device in a state that shows it.
        progressBar.setVisibility(View.GONE);

        tweetsIconText.setTypeface(app.getIconFont());
        tweetsIconText.setText(R.string.fa_twitter);

        themeIconText.setTypeface(app.getIconFont());
        themeIconText.setText(R.string.fa_desktop);

        settingsIconText.setTypeface(app.getIconFont());
        settingsIconText.setText(R.string.fa_gear);

        // The ids "looping", "tweet_delay", "picture_delay" and "video_delay" must match ids in
        // the loaded settings, or the field stays null and its line is left out of the summary.
        loopingSetting = (EnumSetting) SettingsLoader.getSettings().getSetting("looping");
        tweetDelaySetting = (IntRangeSetting) SettingsLoader.getSettings().getSetting("tweet_delay");
        pictureDelaySetting = (IntRangeSetting) SettingsLoader.getSettings().getSetting("picture_delay");
        videoDelaySetting = (IntRangeSetting) SettingsLoader.getSettings().getSetting("video_delay");

        // Alpha goes from 0.4 to 1.0 in 500 ms and, with REVERSE, back again, so one full blink
        // lasts about one second and repeats until clearAnimation is called.
        blinkAnimation = new AlphaAnimation(0.4f, 1.0f);
        blinkAnimation.setDuration(500); // duration - half a second
        blinkAnimation.setStartOffset(20); // start offset
        blinkAnimation.setRepeatMode(Animation.REVERSE); // mode
        blinkAnimation.setRepeatCount(Animation.INFINITE); // repeat

        // Built here rather than in onResume, so every resume and pause adds and removes the same
        // objects.
        settingsListener = new SettingChangeRefresher(this);
        playbackListener = new FeedEventListener(this);
        stateListener = new PlayerEventListener(this);

        playButton.setOnClickListener(new PlayClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        stopButton.setOnClickListener(new StopClickListener(this));

        tweetsText.setOnClickListener(new OpenTweetsClickListener(this));
        tweetsIconText.setOnClickListener(new OpenTweetsButtonListener(this));
        themeText.setOnClickListener(new OpenThemesClickListener(this));
        themeIconText.setOnClickListener(new OpenThemesButtonListener(this));
        settingsText.setOnClickListener(new OpenSettingsClickListener(this));
        settingsIconText.setOnClickListener(new OpenSettingsButtonListener(this));

        chromecastText.setOnClickListener(new ActionViewClickListener(this));

        return v;
    }

    @Override
    public void onDestroy() {
        DebugLog.log(this,"OnDestory");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Unregisters all three sources before the fragment pauses, so no callback reaches these
        // views while it is paused.
        app.getPlaybackController().removeListener(playbackListener);
        app.getCastManager().removeListener(stateListener);
        SettingsLoader.getSettings().removeListener(settingsListener);
        DebugLog.log(this, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        DebugLog.log(this, "onResume");
        // Redraws before the listeners are added, so the screen is current even if no event
        // arrives after resume; the fields it uses were set in onCreateView, which runs before
        // onResume.
        updateState();
        app.getPlaybackController().addListener(playbackListener);
        app.getCastManager().addListener(stateListener);
        SettingsLoader.getSettings().addListener(settingsListener);
        super.onResume();
    }

    @Override
    public void onStart() {
        // onStart, onStop and onDestroy only log; the listener work happens in onResume and
        // onPause.
        DebugLog.log(this, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        DebugLog.log(this,"OnStop");
        super.onStop();
    }


    /**
     * Rebuilds every widget from the cast manager, playback controller and settings, so it can be
     * called on any event. Every branch must assign all three secondary flags, since Java requires
     * them definitely assigned before use.
     */
    final void updateState() {
        // Secondary
        boolean secondaryPlayEnabled;
        boolean secondaryPauseEnabled;
        boolean secondaryStopEnabled;
        // Primary
        boolean primaryVisible;
        String primaryText;

        // Connected takes priority over available: if the device is connected, the available
        // branch is never checked.
        if (app.getCastManager().isConnected()) {
            chromecastIcon.setImageResource(R.drawable.mr_ic_media_route_on_holo_light);

            // NOTSTARTED, STARTED and UNKNOWN show the progress bar with all three buttons
            // disabled; READY enables only play, PAUSED enables play and stop, and PLAYING enables
            // pause and stop.
            switch (app.getCastManager().getState()) {
                case NOTSTARTED:
                    primaryText = getString(R.string.feeds_state_starting);
                    primaryVisible = true;
                    secondaryPlayEnabled = false;
                    secondaryPauseEnabled = false;
                    secondaryStopEnabled = false;
                    break;
                case PLAYING:
                    primaryText = getString(R.string.feeds_state_playing);
                    primaryVisible = false;
                    secondaryPlayEnabled = false;
                    secondaryPauseEnabled = true;
                    secondaryStopEnabled = true;
                    break;
                case READY:
                    primaryText = getString(R.string.feeds_state_ready);
                    primaryVisible = false;
                    secondaryPlayEnabled = true;
                    secondaryPauseEnabled = false;
                    secondaryStopEnabled = false;
                    break;
                case PAUSED:
                    primaryText = getString(R.string.feeds_state_paused);
                    primaryVisible = false;
                    secondaryPlayEnabled = true;
                    secondaryPauseEnabled = false;
                    secondaryStopEnabled = true;
                    break;
                case STARTED:
                    primaryText = getString(R.string.feeds_state_starting);
                    primaryVisible = true;
                    secondaryPlayEnabled = false;
                    secondaryPauseEnabled = false;
                    secondaryStopEnabled = false;
                    break;
                case UNKNOWN:
                    primaryText = getString(R.string.feeds_state_connecting);
                    primaryVisible = true;
                    secondaryPlayEnabled = false;
                    secondaryPauseEnabled = false;
                    secondaryStopEnabled = false;
                    break;
                // Any other state hides the progress bar and disables every button, but still
                // shows the unknown-state text.
                default:
                    primaryText = getString(R.string.feeds_state_unknown);
                    primaryVisible = false;
                    secondaryPlayEnabled = false;
                    secondaryPauseEnabled = false;
                    secondaryStopEnabled = false;
                    break;
            }
            progressBar.setVisibility(primaryVisible ? View.VISIBLE : View.GONE);
            // With debug logging on, the state text always follows the device name. Otherwise it
            // is left out while the progress bar shows: in PLAYING the text is the device name, "
            // - " and the playing text, while in STARTED it is only the device name.
            if (DebugLog.enabled) {
                chromecastText.setText(app.getCastManager().getDeviceName() + " - " + primaryText);
            } else {
                if (primaryVisible) {
                    chromecastText.setText(app.getCastManager().getDeviceName());
                } else {
                    chromecastText.setText(app.getCastManager().getDeviceName() + " - " + primaryText);
                }
            }
            // Stops any blink started earlier in the available branch, which would otherwise keep
            // running after a connection.
            chromecastText.clearAnimation();
        } else if (app.getCastManager().isAvailable()) {
            chromecastIcon.setImageResource(R.drawable.mr_ic_media_route_off_holo_light);
            chromecastText.setText(R.string.feeds_state_pick);
            chromecastText.startAnimation(blinkAnimation);
            progressBar.setVisibility(View.GONE);
            secondaryPlayEnabled = false;
            secondaryPauseEnabled = false;
            secondaryStopEnabled = false;
        } else {
            chromecastIcon.setImageResource(R.drawable.mr_ic_media_route_off_holo_light);
            chromecastText.setText(R.string.feeds_state_nodevice);
            chromecastText.clearAnimation();
            progressBar.setVisibility(View.GONE);
            secondaryPlayEnabled = false;
            secondaryPauseEnabled = false;
            secondaryStopEnabled = false;
        }

        // Secondary
        if (secondaryPlayEnabled) {
            playButton.setEnabled(true);
            playButton.setAlpha(1.0f);
        } else {
            playButton.setEnabled(false);
            playButton.setAlpha(0.5f);
        }
        if (secondaryPauseEnabled) {
            pauseButton.setEnabled(true);
            pauseButton.setAlpha(1.0f);
        } else {
            pauseButton.setEnabled(false);
            pauseButton.setAlpha(0.5f);
        }
        if (secondaryStopEnabled) {
            stopButton.setEnabled(true);
            stopButton.setAlpha(1.0f);
        } else {
            stopButton.setEnabled(false);
            stopButton.setAlpha(0.5f);
        }

        // Feeds
        String tweetsSummary = app.getPlaybackController().getTweetsSummary();
        tweetsText.setText(tweetsSummary);

        // Theme
        String themeSummary = app.getPlaybackController().getThemeName();
        themeText.setText(themeSummary);

        // Settings
        StringBuilder settingsSummary = new StringBuilder();
        // Builds one line per setting that is present: looping shows only the chosen value's name,
        // and each delay shows "<name> <saved value> sec", so a tweet delay saved as 10 gives
        // "<name> 10 sec". The video line has no trailing newline, but a missing video setting
        // leaves the picture line's newline at the end.
        if (loopingSetting != null) {
            settingsSummary.append(loopingSetting.getSelectedValue().getName() + "\n");
        }
        if (tweetDelaySetting != null) {
            settingsSummary.append(tweetDelaySetting.getName() + " " + tweetDelaySetting.getSavedValue() + " sec\n");
        }
        if (pictureDelaySetting != null) {
            settingsSummary.append(pictureDelaySetting.getName() + " " + pictureDelaySetting.getSavedValue() + " sec\n");
        }
        if (videoDelaySetting != null) {
            settingsSummary.append(videoDelaySetting.getName() + " " + videoDelaySetting.getSavedValue() + " sec");
        }
        settingsText.setText(settingsSummary.toString());
    }



}
