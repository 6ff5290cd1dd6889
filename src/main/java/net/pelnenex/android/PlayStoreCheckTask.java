/*
 * Verifies the user's subscription. Off the UI thread it waits briefly for the billing service,
 * then posts the owned Play Store purchases with user and device details to the /app-signon
 * endpoint. Back on the UI thread it applies the returned plan and status, or shows an error with
 * a retry button. When the app already has a plan, verifyPurchases returns null and the chain
 * simply continues. Billing and JSON failures become Error and ErrorDescription in the result, so
 * showPurchaseResult handles them like server errors; a returned Alert text is shown in a dialog
 * whose button resumes the chain through PlayStoreAlertListener.
 */
package net.pelnenex.android;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.pelnenex.membership.AccountStatus;
import net.pelnenex.membership.SubscriptionPlan;

final class PlayStoreCheckTask extends ChainedTask {
  
  final FrontActivity activity;
  
  public PlayStoreCheckTask(FrontActivity activity, AsyncTask next) {
    super(next);
    this.activity = activity;
  }

  /**
   * A null return means a plan is already known; showPurchaseResult then just calls runNext.
   */
  protected JSONObject verifyPurchases(Void... params) {
    JSONObject postResult = null;
    if (activity.app.getPlan() != null) {
      return postResult;
    }
    
    postResult = new JSONObject();
    
    DebugLog.log(this, "Checking Play Store");
    // Waits at most 3000 ms for billingService to be set, holding the monitor of activity.lock as
    // wait requires; an interrupt ends the wait early. If the service is still null, the else
    // branch below reports the error.
    synchronized (activity.lock) {
      if (activity.billingService == null) {
        try {
          activity.lock.wait(3000);
        } catch (InterruptedException e) {}
      }
    }
    
    if (activity.billingService != null) {
      try {
        List<Purchase> productList = BillingHelper.queryPurchases(
                activity.billingService, activity.getPackageName());
                      
        JSONArray productsArray = new JSONArray();
        for (Purchase detail: productList) {
          JSONObject json = new JSONObject();
          json.put("ProductId", detail.productId);
          json.put("ProductData", detail.purchaseData);
          json.put("ProductSignature", detail.signature);
          productsArray.put(json);
        }

        JSONObject postData = new JSONObject();
        postData.put("UserId", activity.authManager.getUserId());
        postData.put("VersionCodeAndroid", activity.app.getVersionCode());
        postData.put("OwnedProductsAndroid", productsArray);
        // ANDROID_ID identifies the device; UserEmail is only added when authManager has one.
        postData.put("DeviceIdAndroid", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        postData.put("DeviceNameAndroid", BillingHelper.getDeviceName());
        if (activity.authManager.getUserEmail() != null)
          postData.put("UserEmail", activity.authManager.getUserEmail());

        DebugLog.log(this, "Before app-signon");
        postResult = BillingHelper.postJson("/app-signon", postData);
        DebugLog.log(this, "After app-signon");
      } catch (RemoteException e) {
        // The exception message becomes ErrorDescription, so the UI shows it with a retry button.
        DebugLog.log(this, e.getMessage());
        try {
          postResult.put("Error", true);
          postResult.put("ErrorDescription", e.getMessage());
        } catch (JSONException jsonException) {}
      } catch (JSONException e) {
        DebugLog.log(this, e.getMessage());
        try {
          postResult.put("Error", true);
          postResult.put("ErrorDescription", e.getMessage());
        } catch (JSONException jsonException) {}
      }
    } else {
      DebugLog.log(this, "Could not get billing service");
      try {
        postResult.put("Error", true);
        postResult.put("ErrorDescription", "Could not get billing service");
      } catch (JSONException jsonException) {}
    }
    return postResult;
  }
  
  /**
   * A null response continues at once, and Error true shows ErrorDescription with retry. Otherwise
   * ProductType and ProductState must name constants of SubscriptionPlan and AccountStatus.
   */
  protected void showPurchaseResult(JSONObject response) {
    if (response == null) {
      runNext();
    } else if (response.optBoolean("Error")) {
      activity.statusText.setText(response.optString("ErrorDescription", "No error description available"));
      activity.statusText.setVisibility(View.VISIBLE);
      activity.extraText.setVisibility(View.GONE);
      activity.progressBar.setVisibility(View.GONE);
      activity.authorizeButton.setVisibility(View.GONE);
      activity.retryButton.setVisibility(View.VISIBLE);
    } else {
      try {
        String productType = response.getString("ProductType");
        String productState = response.getString("ProductState");
        // ProductDaysLeft falls back to -1 when absent, and a missing Alert gives null, which
        // skips the dialog.
        int productDaysLeft = response.optInt("ProductDaysLeft", -1);
        String alert = response.optString("Alert", null);

        // valueOf throws IllegalArgumentException for an unknown name, for example ProductType
        // "Gold" when no such constant exists, and that ends in the Invalid Product branch below.
        // A missing key does the same through JSONException.
        SubscriptionPlan type = SubscriptionPlan.valueOf(productType);
        AccountStatus state = AccountStatus.valueOf(productState);
        // The subscription is stored before any alert, so it is in place while the dialog is open.
        activity.app.setSubscription(type, state, productDaysLeft);
        if (alert != null) {
          AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                  .setTitle(R.string.alert_title)
                  .setIcon(android.R.drawable.ic_dialog_info)
                  .setMessage(alert)
                  .setCancelable(false);
          builder.setPositiveButton(R.string.ok, new PlayStoreAlertListener(this));
          builder.show();
        } else {
          runNext();
        }
      } catch (JSONException jsonException) {
        activity.statusText.setText("Invalid Product");
        activity.statusText.setVisibility(View.VISIBLE);
        activity.extraText.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.authorizeButton.setVisibility(View.GONE);
        activity.retryButton.setVisibility(View.VISIBLE);
      } catch (IllegalArgumentException argException) {
        activity.statusText.setText("Invalid Product");
        activity.statusText.setVisibility(View.VISIBLE);
        activity.extraText.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.authorizeButton.setVisibility(View.GONE);
        activity.retryButton.setVisibility(View.VISIBLE);
      }
    }
  }
  
  @Override
  protected void onPreExecute() {
    // Shows the Play Store status and progress bar; the status text is visible only with debug
    // logging.
    activity.statusText.setText(R.string.config_status_playstore);
    if (DebugLog.enabled) activity.statusText.setVisibility(View.VISIBLE);
    activity.extraText.setVisibility(View.GONE);
    activity.progressBar.setVisibility(View.VISIBLE);
    activity.authorizeButton.setVisibility(View.GONE);
    activity.retryButton.setVisibility(View.GONE);
  }
  
  @Override
  protected Object doInBackground(Object[] params) {
    return verifyPurchases((Void[]) params);
  }
  @Override
  protected void onPostExecute(Object response) {
    showPurchaseResult((JSONObject)response);
  }
}
