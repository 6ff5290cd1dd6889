package net.pelnenex.android;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Clicking on the response to the failed purchase verification takes the user on to the front
 * screen of the application.
 */
class VerifyFailedListener implements DialogInterface.OnClickListener
{
	final VerifyPurchaseTask task;

	VerifyFailedListener(VerifyPurchaseTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Matches the success path in VerifyPurchaseTask: end the session, then open the front
		// screen.
		PelneNexApp.instance.endSession();
		Intent intent = new Intent(task.activity, FrontActivity.class);
		task.activity.startActivity(intent);
	}
}
