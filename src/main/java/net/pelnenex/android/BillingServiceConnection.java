/*
 * Tracks the in-app billing service binding for the front activity by storing the wrapped billing
 * interface on the activity when connected and clearing it to null on disconnect.
 */
package net.pelnenex.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {
    final FrontActivity activity;

    BillingServiceConnection(FrontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        DebugLog.log(this, "BILLING onServiceDisconnected");
        activity.billingService = null;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        DebugLog.log(this, "BILLING onServiceConnected");
        activity.billingService = IInAppBillingService.Stub.asInterface(ibinder);
        // The field is set before waking every thread waiting on the activity's lock, so each
        // waiter sees the bound service.
        synchronized (activity.lock) {
            activity.lock.notifyAll();
        }
    }
}
