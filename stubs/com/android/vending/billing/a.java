// Stand-in for the in-app billing service's binder stub (shipped under an obfuscated name). Only
// local binders are supported: a service in the same process is handed over as it is.
package com.android.vending.billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class a extends Binder implements IInAppBillingService {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    public a() {
        attachInterface(this, DESCRIPTOR);
    }

    /** The service behind binder, or null for null or a binder of another process. */
    public static IInAppBillingService a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IInAppBillingService) {
            return (IInAppBillingService) local;
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
