package net.pelnenex.android;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.TextView;

import net.pelnenex.membership.AccountStatus;
import net.pelnenex.membership.SubscriptionPlan;

import java.util.List;

/**
 * Loads the product details in a separate thread and updates the UI when the task is complete.
 */
@SuppressWarnings("deprecation")
final class LoadProductsTask extends AsyncTask
{
	final SubscribeActivity activity;
	final Object lock;
	final Button button;

	/**
	 * Creates the task to load the product details using the provided billing service.  When the task
	 * completes the caller will be able to start the purchase flow.
	 * 
	 * @param activity the subscription screen that needs to have it's UI updated when the details have loaded
	 * @param lock used to signal when the billing service is available
	 * @param button the button the user can click to request the purchase
	 */
	LoadProductsTask(SubscribeActivity activity, Object lock, Button button)
	{
		this.activity = activity;
		this.lock = lock;
		this.button = button;
	}

	/**
	 * Loads the pricing details from Google Play.
	 * 
	 * @param parameters the product details to load
	 * @return the list of products and their details
	 */
	protected List loadProducts(Void[] parameters)
	{
		// If the billing service hasn't connected yet, wait for it
		synchronized (lock)
		{
			if (activity.billingService == null)
			{
				// This runs on the worker thread from doInBackground, so blocking here does not
				// freeze the UI.
				try { lock.wait(3000); }
				catch (InterruptedException e) { }
			}
		}

		// Get the details for the product we meed
		List details = null;
		// If the service is still missing, or the query throws RemoteException, details stays null
		// and no price is shown.
		if (activity.billingService != null)
		{
			try {
				details = BillingHelper.querySubscriptionDetails(
					activity.billingService, activity.getApplication().getPackageName());
			} catch (RemoteException e) { e.printStackTrace(); }
		}
		return details;
	}

	/**
	 * Updates the UI to let the user request a purchase.
	 * 
	 * @param details the item details to update the screen with
	 */
	protected void showProducts(List details)
	{
		// Check if we need to display pricing info
		if (details != null)
		{
			// Loop over all the products and find the one we want there pricing for
			for (SkuDetails detail: (List<SkuDetails>)details)
			{
				// Check if this is the product we are interested in
				if (detail.productId.equals(SubscriptionPlan.PLUS_SUBSCRIPTION.getSku()))
				{
					// Display the pricing information to the user
					TextView text = (TextView)activity.findViewById(R.id.textProductPlusPrice);
					text.setText(detail.price);
					// The buy button is enabled only when a Plus price was found.
					button.setEnabled(true);
				}
			}
		}

		// If the user has already made the purchase, disable the buy button
		if (PelneNexApp.instance.getStatus() == AccountStatus.PURCHASED &&
			PelneNexApp.instance.getPlan() == SubscriptionPlan.PLUS_SUBSCRIPTION)
			button.setEnabled(false);
	}

	@Override
	protected Object doInBackground(Object[] parameters)
	{
		// Runs on a background thread. onPostExecute then passes the result to showProducts on the
		// UI thread.
		return loadProducts((Void[])parameters);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showProducts((List)result);
	}

	@Override
	protected void onPreExecute()
	{
	} 
}
