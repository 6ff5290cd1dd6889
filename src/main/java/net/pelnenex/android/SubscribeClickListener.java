package net.pelnenex.android;

import android.view.View;

import net.pelnenex.membership.SubscriptionPlan;

/**
 * Hooks the button on the screen to initiate a purchase.
 */
class SubscribeClickListener implements View.OnClickListener
{
	final SubscribeActivity activity;

	/**
	 * Creates the handler for the subscribe button being clicked on the subscription screen.
	 * 
	 * @param activity the subscription screen hosting the purchase button and making calls to the server
	 */
	SubscribeClickListener(SubscribeActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Starts the purchase of the Plus subscription.
	 * 
	 * @param view the component that launched the purchase request
	 */
	@Override
	public void onClick(View view)
	{
		// Request a purchase of the Plus subscription
		activity.requestPurchase(SubscriptionPlan.PLUS_SUBSCRIPTION.getSku(), "subs");
	}
}
