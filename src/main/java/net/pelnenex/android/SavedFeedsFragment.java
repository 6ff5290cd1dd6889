package net.pelnenex.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import net.pelnenex.membership.SubscriptionPlan;

/**
 * Shows the list of saved feeds and lets the user select one.
 */
@SuppressWarnings("deprecation")
public class SavedFeedsFragment extends Fragment
{
	/**
	 * This stays null on the free plan, because only the paid branch creates it. The add button is
	 * only wired in that branch, so AddFeedClickListener never sees it null.
	 */
	SavedFeedsAdapter adapter = null;

	/**
	 * Sets up the view to show the list of feeds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state)
	{
		// Inflate the view and wire up the bits
		View root = inflater.inflate(R.layout.feeds_saved, parent, false);
		AbsListView list = (AbsListView)root.findViewById(R.id.listFeeds);
		Button saveButton = (Button)root.findViewById(R.id.buttonSaveFeed);
		TextView cantSaveText = (TextView)root.findViewById(R.id.textCantSave);

		// On the free plan the list and the save button are hidden, and no listeners are attached
		// to them.
		if (((PelneNexApp)getActivity().getApplication()).getPlan() == SubscriptionPlan.FREE)
		{
			// The user isn't allowed to save feeds
			list.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			cantSaveText.setVisibility(View.VISIBLE);
			cantSaveText.setText(R.string.requires_paid_savedfeeds);
		}
		else
		{
			// The user is allowed to save feeds
			adapter = new SavedFeedsAdapter(parent.getContext());
			list.setAdapter(adapter);
			// Single choice mode keeps at most one feed marked as selected.
			list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			list.setOnItemClickListener(new FeedItemClickListener(this, list));
			saveButton.setOnClickListener(new AddFeedClickListener(this));
		}

		// Return the inflated view
		return root;
	}

	@Override
	public void onPause()
	{
		DebugLog.log(this, "onPause");
		super.onPause();
	}

	@Override
	public void onResume()
	{
		DebugLog.log(this, "onResume");
		super.onResume();
	}
}
