package decimal.mAmul.pushNotification;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Gives the push registration id for a sender: the one kept in the gcm_message table under the
 * key, or a new one from GCM, which is then kept. It blocks, so callers run it off the main thread.
 */
public class notificationMainClass {

	/**
	 * Never null and never throws: when GCM cannot register, the id is "".
	 */
	public String notificationCall(Context context, String key, String senderId) {
		DBHelper db = new DBHelper(context);
		try {
			db.open();
			String regId = DBHelper.returnData(key);
			if (regId == null) {
				Globals.GCM_SENDER_ID = senderId.trim();
				regId = GoogleCloudMessaging.getInstance(context).register(Globals.GCM_SENDER_ID);
				db.insertData(key, regId);
			}
			return regId;
		} catch (Exception e) {
			Log.e(Globals.TAG, "GCM registration failed: " + e);
			return "";
		} finally {
			db.close();
		}
	}
}
