// Stand-in for the in-app billing service interface (its AIDL interface, with its methods under
// the obfuscated names the app calls).
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    /** Whether billing of this type ("inapp" or "subs") is supported: 0 when it is. */
    int a(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * The owned purchases of this type: RESPONSE_CODE, INAPP_PURCHASE_ITEM_LIST,
     * INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST.
     */
    Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** Details of the SKUs in skusBundle's ITEM_ID_LIST: RESPONSE_CODE and DETAILS_LIST. */
    Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /** The intent that buys sku: RESPONSE_CODE and BUY_INTENT (a PendingIntent). */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;
}
