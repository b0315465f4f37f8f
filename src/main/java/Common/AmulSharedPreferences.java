/*
 * Stores small app settings in Android SharedPreferences, giving each setting its own private
 * preferences file and key. The login group is the exception: it keeps three keys in one file.
 * Every saver has a matching getter that opens the same file and key. The string savers first
 * clear and commit their file, so each file keeps only the latest value; the checkbox and
 * sync-time savers write without clearing. Before anything is saved, getters return null for
 * strings, false for the checkbox, 0 for the sync time and "1" for the version, and callers must
 * handle these defaults.
 */
package Common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class AmulSharedPreferences {

	// Saving Check Box Details
	public static void saveCheckedState(Context ct, boolean isLogin) {

		SharedPreferences info = ct.getSharedPreferences("checked",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = info.edit();
		// The value goes under key "check" in file "checked", and isChecked reads the same pair,
		// so renaming either one breaks the round trip.
		ed.putBoolean("check", isLogin);
		ed.commit();
	}

	// Get CheckBox status method

	public static boolean isChecked(Context ct) {

		SharedPreferences info = ct.getSharedPreferences("checked",
				Context.MODE_PRIVATE);
		// Returns false when nothing has been saved yet.
		return info.getBoolean("check", false);
	}
	
	//Saving Agency Name
	public static void saveAgencyName(Context ct, String agencyName) {

		SharedPreferences info = ct.getSharedPreferences("agency",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		// Clearing and committing before the put empties the "agency" file. After the second
		// commit it holds only the new name.
		editor.clear();
		editor.commit();

		editor.putString("agencyname", agencyName);
		editor.commit();
	}
	
	//Saving Ad Account Name
	public static void saveADAcount(Context ct, String count) {

		SharedPreferences info = ct.getSharedPreferences("count",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.clear();
		editor.commit();

		editor.putString("saved", count);
		editor.commit();
	}
	
	//Saving All Ad Account Details
	public static void saveallADAcount(Context ct, String count) {

		SharedPreferences info = ct.getSharedPreferences("allcount",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.clear();
		editor.commit();

		editor.putString("all", count);
		editor.commit();
	}
	
	//Get ADAcount Name
	public static String getsavedADAcount(Context activity) {

		SharedPreferences info = activity.getSharedPreferences("count",
				Context.MODE_PRIVATE);
		// Returns what saveADAcount last wrote to file "count", or null if it has never been
		// called.
		return info.getString("saved", null);
	}
	
	//Get Saved All ADAcount Details
	public static String getallADAcount(Context activity) {

		SharedPreferences info = activity.getSharedPreferences("allcount",
				Context.MODE_PRIVATE);
		return info.getString("all", null);
	}

	// Get Agency Name
	public static String getAgencyName(Context activity) {

		SharedPreferences info = activity.getSharedPreferences("agency",
				Context.MODE_PRIVATE);
		return info.getString("agencyname", null);
	}
	
	public static void saveAgencyCode(Context ct, String agencycode) {

		SharedPreferences info = ct.getSharedPreferences("agency1",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.clear();
		editor.commit();

		editor.putString("agencycode", agencycode);
		editor.commit();
	}

	// Get AgencyCode

	public static String getAgencyCode(Context activity) {

		SharedPreferences info = activity.getSharedPreferences("agency1",
				Context.MODE_PRIVATE);
		return info.getString("agencycode", null);
	}
	
	//Saving Login Details
		public static void saveLoginDetails(Context ct, String orgId, String userid, String pwd) {

			SharedPreferences info = ct.getSharedPreferences("login",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = info.edit();
			editor.clear();
			editor.commit();

			// orgId is stored under key "testid", and getLoginDetails reads that same key back.
			editor.putString("testid", orgId);
			editor.putString("userid", userid);
			editor.putString("pwd", pwd);
			editor.commit();
		}
		public static ArrayList<String> getLoginDetails(Context activity) {

			ArrayList<String> loginlist = new ArrayList<String>();

			SharedPreferences info = activity.getSharedPreferences("login",
					Context.MODE_PRIVATE);
			String orgId = info.getString("testid", null);
			String userid = info.getString("userid", null);
			String pwd = info.getString("pwd", null);

			// The list always has three entries in the order orgId, userid, pwd. An entry is null
			// when its key was never saved, so callers index the list by position.
			loginlist.add(orgId);
			loginlist.add(userid);
			loginlist.add(pwd);

			return loginlist;
		}

		public static void saveLockcode(Context ct, String lockcode) {

			SharedPreferences info = ct.getSharedPreferences("lockcode",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = info.edit();
			editor.clear();
			editor.commit();

			editor.putString("lockcodekey", lockcode);
			editor.commit();
		}

		public static String getLockCode(Context activity) {

			SharedPreferences info = activity.getSharedPreferences("lockcode",
					Context.MODE_PRIVATE);
			return info.getString("lockcodekey", null);
		}

		// Last Sync Time
			
		public static void savelastSynctime(Context ct, long synctym) {

			SharedPreferences info = ct.getSharedPreferences("synctym",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = info.edit();
			// There is no clear here, so only this key is overwritten.
			editor.putLong("synctymw", synctym);
			editor.commit();
		}

		public static long getLastSyncTime(Context activity) {

			SharedPreferences info = activity.getSharedPreferences("synctym",
					Context.MODE_PRIVATE);
			// A return of 0 means no sync time has been recorded.
			return info.getLong("synctymw", 0l);
		}
	
		// Saving app version
		public static void setAppVersion(Context context, String version) {

			SharedPreferences info = context.getSharedPreferences("version",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = info.edit();
			editor.clear();
			editor.commit();

			editor.putString("ver", version);
			editor.commit();
		}

		public static String getAppVersion(Context activity) {

			SharedPreferences info = activity.getSharedPreferences("version",
					Context.MODE_PRIVATE);

			// Defaults to "1" instead of null when no version has been saved, so callers always
			// get a string.
			return info.getString("ver", "1");

		}

}
