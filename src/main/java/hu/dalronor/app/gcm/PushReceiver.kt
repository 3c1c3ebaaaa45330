/*
 * Handles a broadcast carrying a PushNotification by storing a deep link that points at this
 * receiver in NotificationStore, then queuing the notification against that link. It then brings
 * MainActivity forward, either in a new task or by clearing the activities above an existing one.
 * Any exception is caught and dropped, so a bad extra silently ends processing.
 */
package hu.dalronor.app.gcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import hu.dalronor.app.Application
import hu.dalronor.app.MainActivity

class PushReceiver : BroadcastReceiver()
{

	override fun onReceive(context : Context, data : Intent)
	{
		try
		{
			// The cast throws if the extra is absent or of another type, which skips everything
			// below.
			val notification : PushNotification = data.getSerializableExtra("MyGcmListenerService::ENTITY") as PushNotification
			val deepLink : NotificationStore.DeepLink = NotificationStore.DeepLink()
			deepLink.version = 1
			deepLink.targetClass = PushReceiver::class.java
			deepLink.path = PushReceiver::class.java.getName()
			NotificationStore.getInstance(context).enqueue(context, deepLink)
			NotificationStore.getInstance(context).enqueueFor(context, deepLink, notification)
			val mainActivity : Context? = Application.getInstance().mainActivity
			var intent : Intent
			if(mainActivity == null)
			{
				// Create a new task for the new top activity
				intent = Intent(context, MainActivity::class.java)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			}
			else
			{
				// Clear the activities above MainActivity in the current task
				intent = Intent(mainActivity, MainActivity::class.java)
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			}
			if(mainActivity == null)
			{
				// A receiver context is not an activity, so starting one from it needs the
				// FLAG_ACTIVITY_NEW_TASK set above.
				context.startActivity(intent)
			}
			else
			{
				mainActivity!!.startActivity(intent)
			}
		}
		catch(th : Exception)
		{
		}

	}

}
