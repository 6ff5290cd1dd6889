// Stand-in for the Play Store's in-app billing service: a local store that answers without any
// payment. Billing is supported for "inapp" and "subs"; nothing is owned unless a test records a
// purchase; the only product with details is the "plussubscription" subscription; a buy intent
// can be had, but this store completes no purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class StoreStandIn extends IInAppBillingService.Stub {
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int DEVELOPER_ERROR = 5;

    private static final String PLUS_SKU = "plussubscription";
    private static final String PLUS_DETAILS =
            "{\"productId\":\"plussubscription\",\"type\":\"subs\",\"price\":\"$2.99\",\"title\":\"Plus\"}";

    private final Context context;
    private final Owned inapp = new Owned();
    private final Owned subs = new Owned();

    public StoreStandIn(Context context) {
        this.context = context;
    }

    /**
     * Records an owned purchase of type "inapp" or "subs". For tests only: it is the only way a
     * purchase comes to be owned here, since this store completes none itself.
     */
    public synchronized void recordPurchase(String type, String sku, String purchaseData, String signature) {
        Owned owned = owned(type);
        if (owned == null) {
            throw new IllegalArgumentException("unknown purchase type " + type);
        }
        owned.skus.add(sku);
        owned.data.add(purchaseData);
        owned.signatures.add(signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return owned(type) != null ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        Owned owned = owned(type);
        if (owned == null) {
            answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
            return answer;
        }
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned.skus));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.data));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(owned.signatures));
        return answer;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> requested = skusBundle != null ? skusBundle.getStringArrayList("ITEM_ID_LIST") : null;
        if (requested == null) {
            answer.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
            return answer;
        }
        ArrayList<String> details = new ArrayList<String>();
        if ("subs".equals(type) && requested.contains(PLUS_SKU)) {
            details.add(PLUS_DETAILS);
        }
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // FLAG_UPDATE_CURRENT: the extras of the latest request replace those of an earlier one.
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE");
        purchase.putExtra("sku", sku);
        purchase.putExtra("type", type);
        purchase.putExtra("developerPayload", developerPayload);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, 0, purchase,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    private Owned owned(String type) {
        if ("inapp".equals(type)) {
            return inapp;
        }
        if ("subs".equals(type)) {
            return subs;
        }
        return null;
    }

    /** The owned purchases of one type, as three parallel lists. */
    private static final class Owned {
        final ArrayList<String> skus = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        final ArrayList<String> signatures = new ArrayList<String>();
    }
}
