/*
 * Service connection for the in-app billing service. On connect it wraps the binder as an
 * IInAppBillingService, stores it in the subscription activity and wakes any thread waiting on the
 * shared lock. On disconnect it clears the stored service.
 */
package net.pelnenex.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

/**
 * Handles connections to the Google Play in-app billing service when it is connected or disconnected.
 */
class SubscribeBillingConnection implements ServiceConnection
{
	/**
	 * The activity whose billingService field this connection sets and clears.
	 */
	final SubscribeActivity activity;
	/**
	 * Shared with LoadProductsTask, which waits on it until the service connects.
	 */
	final Object lock;

	/**
	 * Creates the connection handler for the service.
	 * 
	 * @param activity the subscription screen to handle updating when the service is connected
	 * @param lock the synchronization object used to signal when the screen can start using the service
	 */
	SubscribeBillingConnection(SubscribeActivity activity, Object lock)
	{
		this.activity = activity;
		this.lock = lock;
	}

	/**
	 * Connects the in-app billing library to the Google Play service.
	 * 
	 * @param name the name of the component being connected to
	 * @param service provides the interface used to talk to the service
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// The service is stored before notifyAll. A waiting thread reads billingService right
		// after it wakes up.
		activity.billingService = IInAppBillingService.Stub.asInterface(service);
		// notifyAll must be called while holding the lock's monitor, or it throws.
		synchronized (lock)
		{
			// notifyAll wakes every thread waiting on the lock, not just one.
			lock.notifyAll();
		}
	}

	/**
	 * Disconnects the in-app billing library when the service is disconnected..
	 * 
	 * @param name the name of the component being disconnected from
	 */
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// Later loads see null here and skip the product query.
		activity.billingService = null;
	}
}
