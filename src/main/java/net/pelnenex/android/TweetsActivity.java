/*
 * Lets the user build a Twitter query and hand it to the playback controller. onCreate fills the
 * form from the controller's query. onResume refreshes the play button and registers the cast and
 * playback listeners, and onPause removes them before submitting. The hasQueryText and
 * hasQueryType flags gate both the play button and submission.
 */
package net.pelnenex.android;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.pelnenex.android.settings.SettingsLoader;
import net.pelnenex.android.settings.SortableLabel;

/**
 * Screen for editing the query held by the playback controller. The query is read back in onCreate
 * and written in onPause.
 */
public class TweetsActivity extends BaseActivity {
		
	EditText queryText;
	Spinner queryTypeSpinner;
	Spinner languageSpinner;	
	ToggleButton retweetsToggle;

	/**
	 * Nothing in this class sets these flags; while both are false the play button stays disabled
	 * and onPause submits nothing.
	 */
	boolean hasQueryText = false;
	boolean hasQueryType = false;
	private ImageButton playButton;
	private CastEventListener playerListener = null;
	private PlaybackEventObserver feedListener = null;	
	
	/**
	 * Enables the button at full opacity only when a cast device is connected in the PLAYING,
	 * READY or PAUSED state and the form has a query type or text; otherwise it is disabled at
	 * half opacity. For example, a device that is connected but STARTED leaves it disabled.
	 */
	final void updatePlayButton() {
		boolean connected = PelneNexApp.instance.getCastManager().isConnected();
		if (connected) {
			switch(PelneNexApp.instance.getCastManager().getState()) {
				case PLAYING:
				case READY:
				case PAUSED:
					connected = true;
					break;
				case NOTSTARTED:
				case STARTED:
				case UNKNOWN:
				default:
					connected = false;
					break;
			}			
		}		
		
		if (connected && (hasQueryType || hasQueryText)) {
			playButton.setEnabled(true);
			playButton.setAlpha(1.0f);
		} else {
			playButton.setEnabled(false);
			playButton.setAlpha(.5f);
		}
	}	
	

	/**
	 * Builds a fresh query from the current form state and replaces the controller's query with
	 * it.
	 */
	public void submitQuery() {
		TwitterQuery query = new TwitterQuery();

		QueryType type = QueryType.fromPosition(queryTypeSpinner.getSelectedItemPosition());
		query.setType(type);
		
		// User-timeline and own-tweets queries take no text or language, so those fields stay
		// unset for them.
		if (type != QueryType.USERTIMELINE && type != QueryType.MYTWEETS) {
			query.setText(queryText.getText().toString());
			query.setLanguage((SortableLabel) languageSpinner.getSelectedItem());
		}
		
		query.setIncludeRetweets(retweetsToggle.isChecked());
		
		PelneNexApp.instance.getPlaybackController().setQuery(query);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.log(this, "OnCreate");
		super.onCreate(savedInstanceState);
	
		// When the create is skipped, no layout is set, so the view fields and listeners stay null.
		if (!skipCreate) {
			setContentView(R.layout.activity_tweets);
			playButton = (ImageButton) findViewById(R.id.ImageButtonPlay);
			queryTypeSpinner = (Spinner) findViewById(R.id.spinnerQueryType);
			queryText = (EditText) findViewById(R.id.editQueryText);
			languageSpinner = (Spinner) findViewById(R.id.spinnerLanguage);
			retweetsToggle = (ToggleButton) findViewById(R.id.toggleRetweets);
			TextView searchOperatorsText = (TextView) findViewById(R.id.textSearchOperators);
			LinearLayout queryLayout = (LinearLayout) findViewById(R.id.layoutSearchExpression);
			LinearLayout languageLayout = (LinearLayout) findViewById(R.id.layoutLanguage);
	
	        ArrayAdapter<SortableLabel> adapter = new ArrayAdapter<SortableLabel>(this,
	        	android.R.layout.simple_spinner_item, SettingsLoader.getLanguages().getLanguages());
	       	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	       	languageSpinner.setAdapter(adapter);
	
			searchOperatorsText.setMovementMethod(LinkMovementMethod.getInstance());
			
			queryTypeSpinner.setOnItemSelectedListener(new QueryTypeSelectionListener(this, queryLayout, languageLayout));
	
			queryText.addTextChangedListener(new QueryTextWatcher(this));
	
			// These listeners are only created here; they are registered in onResume.
			feedListener = new QueryChangeListener(this);
			playerListener = new PlayerStateListener(this);
			
			playButton.setOnClickListener(new PlayButtonListener(this));
			
			TwitterQuery query = PelneNexApp.instance.getPlaybackController().getQuery();
			
			QueryType qt = query.getType();
			// Selection uses the enum ordinal, which matches how submitQuery maps the position
			// back with fromPosition.
			queryTypeSpinner.setSelection(qt.ordinal());
			queryText.setTag(qt.getTagValue());
			queryText.setText(query.getText());
			languageSpinner.setSelection(query.getLanguage().getOrder());
			retweetsToggle.setChecked(query.includesRetweets());			
		}
	}
		
   
	@Override
	protected void onPause() {
		
		// Listeners are removed first, so no callback reaches the activity while it is paused.
		PelneNexApp.instance.getPlaybackController().removeListener(feedListener);
		PelneNexApp.instance.getCastManager().removeListener(playerListener);

		CastState state = PelneNexApp.instance.getCastManager().getState();
		
		// While the cast device is playing or paused the query is left as it is; in READY, for
		// example, a form with a type or text is submitted.
		if (state != CastState.PLAYING && state != CastState.PAUSED) {
			if (hasQueryType || hasQueryText) {
				submitQuery();
			}
		}
		
		super.onPause();
	}


	@Override
	protected void onResume() {
		
		super.onResume();
		
		// The button state is recomputed on each resume because the cast state may have changed
		// while paused.
		updatePlayButton();

		PelneNexApp.instance.getCastManager().addListener(playerListener);
		PelneNexApp.instance.getPlaybackController().addListener(feedListener);
	}

}
