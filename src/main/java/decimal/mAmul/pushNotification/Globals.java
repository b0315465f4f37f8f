/*
 * Holds shared push-notification constants: preference names, a log tag and a message lifetime,
 * plus mutable static sender-ID and server-key fields.
 */
package decimal.mAmul.pushNotification;

import android.content.Context;
import android.content.SharedPreferences;

public class Globals {

	/**
	 * 60 × 60 × 24 × 7 × 4 = 2,419,200, the number of seconds in four weeks.
	 */
	public static final long GCM_TIME_TO_LIVE = 60L * 60L * 24L * 7L * 4L; 
	public static final String PREFS_NAME = "PUSH_NOTIFICATION";
	public static final String PREFS_PROPERTY_REG_ID = "registration_id";
	public static String GCM_SENDER_ID;
	public static final String TAG = "PUSH NOTIFICATON";
	public static String GCM_SERVER_KEY;
	
	Context _context;
	int PRIVATE_MODE = 0;
	SharedPreferences pref;
	SharedPreferences.Editor editor;


}
