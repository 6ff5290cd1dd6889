/*
 * Subscription screen. It shows the current plan, status and days left from the app object, binds
 * the in-app billing service, and loads products in a task that gets the same lock object as the
 * service connection. requestPurchase asks the billing service for a buy intent and launches it.
 * The result comes back to onActivityResult, which passes the purchase data and signature to
 * VerifyPurchaseTask. billingService is used directly, so it must be set before a purchase is
 * requested.
 */
package net.pelnenex.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import net.pelnenex.membership.AccountStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeActivity extends BaseActivity {
    
    IInAppBillingService billingService;
    
    private ServiceConnection billingConnection = null;
    
    /**
     * The developer payload is a JSON object with the app id, version code, product sku, user name
     * and device id, sent as a string with the buy request.
     */
    final void requestPurchase(String sku, String type) {
        
        try {
            
            JSONObject developerPayload = new JSONObject();
            
            try {
                
                developerPayload.put("app", "net.pelnenex.android");
                developerPayload.put("appVersionCode", PelneNexApp.instance.getVersionCode());
                developerPayload.put("product", sku);
                developerPayload.put("twitterUser", PelneNexApp.instance.getAuthManager().getUserName());
                developerPayload.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                
            } catch (JSONException e) {
                // Will never throw
            }
            
            // Asks billing API version 3 for a buy intent for this package, product and type.
            Bundle buyIntentBundle = billingService.getBuyIntent(3, this.getPackageName(), sku, type, developerPayload.toString());
            int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
            
            // A response code of 0 means success in the billing API; any other code is only logged
            // and nothing is launched.
            if(responseCode == 0) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Request code 1001 brings the result back to onActivityResult; the three zeros
                // are the flags mask, flag values and extra flags.
                this.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
            } else {
                DebugLog.log(this, "Errors from getBuyIntent " + responseCode);
            }
        
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        DebugLog.log(this, "request code:" + requestCode + " result code:" + resultCode + " data:" + data.toString());
        
        Bundle bundle = data.getExtras();
        // Any response code other than 0 stops the flow after logging; 0 sends the purchase on to
        // verification.
        int i = bundle.getInt("RESPONSE_CODE");
        
        if(i == 0) {
            String purchaseData = bundle.getString("INAPP_PURCHASE_DATA");
            String signature = bundle.getString("INAPP_DATA_SIGNATURE");
            
            DebugLog.log(this, purchaseData);
            DebugLog.log(this, signature);
            
            new VerifyPurchaseTask(this, purchaseData, signature).execute(new Void[0]);
        } else {
            DebugLog.log(this, "Error from onActivityResult " + i);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        DebugLog.log(this, "OnCreate");
        
        super.onCreate(savedInstanceState);
        
        if(skipCreate) return;
        
        setContentView(R.layout.activity_subscribe);
        
        // A local object, given to both the service connection and LoadProductsTask, which share
        // it.
        Object lock = new Object();
        
        billingConnection = new SubscribeBillingConnection(this, lock);
        Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billingIntent.setPackage("com.android.vending");
        bindService(billingIntent, billingConnection, Context.BIND_AUTO_CREATE);
        
        TextView productTypeText = (TextView) findViewById(R.id.textProductType);
        TextView productStateText = (TextView) findViewById(R.id.textProductState);
        TextView productDaysLeftText = (TextView) findViewById(R.id.textProductDaysLeft);
        
        Button plusButton = (Button) findViewById(R.id.buttonPlus);
        
        // getPlan() is dereferenced, so the app must hold a plan by the time this screen opens.
        productTypeText.setText(PelneNexApp.instance.getPlan().getDisplayName());
            
        // FREE hides both detail lines. Any other status shows its label, plus a days-left line
        // only when the value is 0 or more: 5 gives "5 days left", while -1 hides it.
        if(PelneNexApp.instance.getStatus() == AccountStatus.FREE) {
            
            productStateText.setVisibility(TextView.GONE);
            productDaysLeftText.setVisibility(TextView.GONE);
            
        } else {

            productStateText.setVisibility(TextView.VISIBLE);
            productStateText.setText(PelneNexApp.instance.getStatus().getLabel());
            
            int daysLeft = PelneNexApp.instance.getDaysLeft();
            if(daysLeft >= 0) {
                productDaysLeftText.setText(daysLeft + " days left");
                productDaysLeftText.setVisibility(TextView.VISIBLE);
            } else {
                productDaysLeftText.setVisibility(TextView.GONE);
            }
        }

        new LoadProductsTask(this, lock, plusButton).execute(new Void[0]);

        plusButton.setOnClickListener(new SubscribeClickListener(this));
        
    }
    
    @Override
    protected void onDestroy() {
      // Releases the billing binding made in onCreate.
      super.onDestroy();
      
      if(billingConnection != null) {
          unbindService(billingConnection);
      }
    }
}
