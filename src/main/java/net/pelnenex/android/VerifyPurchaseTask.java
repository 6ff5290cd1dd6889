package net.pelnenex.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies that the purchase was legit by contacting the server.
 */
class VerifyPurchaseTask extends AsyncTask
{
	final SubscribeActivity activity;
	final String productData;
	final String signature;

	/**
	 * Creates the task for verifying the in-app purchase.
	 * 
	 * @param activity the screen in the UI displayed after purchase completes
	 * @param productData the raw information about the purchase from Google Play
	 * @param signature the signed (by Google) version of the purchase
	 */
	VerifyPurchaseTask(SubscribeActivity activity, String productData, String signature)
	{
		this.activity = activity;
		this.productData = productData;
		this.signature = signature;
	}

	/**
	 * Runs on the background thread and blocks on the server call.
	 */
	protected Boolean verifyPurchase(Void[] parameters)
	{
		// Create the JSON payload for the call and attach a few fields
		boolean verified = false;
		JSONObject json = new JSONObject();
		try
		{
			// These three field names make up the request body for the server.
			json.put("UserId", PelneNexApp.instance.getAuthManager().getUserId());
			json.put("AndroidProductData", productData);
			json.put("AndroidProductSignature", signature);

			// Have the server verify the purchase
			json = BillingHelper.postJson("/handle-app-purchase", json);

			// Return the result from the server
			verified = json.optBoolean("Verified", false);
		}
		catch (JSONException e) { e.printStackTrace();}

		// Return the verification result
		return verified;
	}

	/**
	 * Lets the user know if the purchase was not verified, otherwise move on to the next screen.
	 * 
	 * @param verified true if the purchase was verified, otherwise false
	 */
	protected void onVerified(Boolean verified)
	{
		// Both branches end the session and open FrontActivity. Failure just shows a notice first.
		if (!verified)
		{
			// The purchase could not be verified, show a popup to the user
			AlertDialog.Builder builder = (new AlertDialog.Builder(activity))
				.setTitle(R.string.purchase_not_verifed_title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(R.string.purchase_not_verifed_message)
				.setCancelable(false);
			builder.setPositiveButton(R.string.ok, new VerifyFailedListener(this));
			builder.show();
		}
		else
		{
			// The purchase was good, go to the home screen
			PelneNexApp.instance.endSession();
			Intent intent = new Intent(activity, FrontActivity.class);
			activity.startActivity(intent);
		}
	}

	@Override
	protected Object doInBackground(Object[] parameters)
	{
		return verifyPurchase((Void[])parameters);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		// Runs on the UI thread, so the dialog or the next screen can be opened safely.
		onVerified((Boolean)result);
	}

	@Override
	protected void onPreExecute()
	{
	}
}
