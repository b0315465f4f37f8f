package decimal.mAmul.pushNotification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM's broadcast and hands it to GcmIntentService under a wake lock, which the service
 * releases with completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without extras carries no message. It is dropped here, because the wake
		// lock id that startWakefulService adds would hide that from the service's own check.
		if (intent.getExtras() == null) {
			return;
		}
		ComponentName service = new ComponentName(context.getPackageName(),
				GcmIntentService.class.getName());
		startWakefulService(context, intent.setComponent(service));
		setResultCode(Activity.RESULT_OK);
	}
}
