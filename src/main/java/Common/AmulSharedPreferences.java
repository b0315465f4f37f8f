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
		ed.putBoolean("check", isLogin);
		ed.commit();
	}

	// Get CheckBox status method

	public static boolean isChecked(Context ct) {

		SharedPreferences info = ct.getSharedPreferences("checked",
				Context.MODE_PRIVATE);
		boolean eve = info.getBoolean("check", false);

		return eve;
	}
	
	//Saving Agency Name
	public static void saveAgencyName(Context ct, String agencyi) {

		SharedPreferences info = ct.getSharedPreferences("agency",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mena = info.edit();
		mena.clear();
		mena.commit();

		mena.putString("agencyname", agencyi);
		mena.commit();
	}
	
	//Saving Ad Account Name
	public static void saveADAcount(Context ct, String count) {

		SharedPreferences info = ct.getSharedPreferences("count",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mena = info.edit();
		mena.clear();
		mena.commit();

		mena.putString("saved", count);
		mena.commit();
	}
	
	//Saving All Ad Account Details
	public static void saveallADAcount(Context ct, String count) {

		SharedPreferences info = ct.getSharedPreferences("allcount",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mena = info.edit();
		mena.clear();
		mena.commit();

		mena.putString("all", count);
		mena.commit();
	}
	
	//Get ADAcount Name
	public static String getsavedADAcount(Context activity) {

		SharedPreferences info = activity.getSharedPreferences("count",
				Context.MODE_PRIVATE);
		String prp = info.getString("saved", null);

		return prp;
	}
	
	//Get Saved All ADAcount Details
	public static String getallADAcount(Context activity) {

		SharedPreferences info = activity.getSharedPreferences("allcount",
				Context.MODE_PRIVATE);
		String prp = info.getString("all", null);

		return prp;
	}

	// Get Agency Name
	public static String getAgencyName(Context activity) {

		SharedPreferences info = activity.getSharedPreferences("agency",
				Context.MODE_PRIVATE);
		String prp = info.getString("agencyname", null);

		return prp;
	}
	
	public static void saveAgencyCode(Context ct, String agencycode) {

		SharedPreferences info = ct.getSharedPreferences("agency1",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mena = info.edit();
		mena.clear();
		mena.commit();

		mena.putString("agencycode", agencycode);
		mena.commit();
	}

	// Get AgencyCode

	public static String getAgencyCode(Context activity) {

		SharedPreferences info = activity.getSharedPreferences("agency1",
				Context.MODE_PRIVATE);
		String prp = info.getString("agencycode", null);

		return prp;
	}
	
	//Saving Login Details
		public static void saveLoginDetails(Context ct, String testid, String userid, String pwd) {

			SharedPreferences info = ct.getSharedPreferences("login",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor mena = info.edit();
			mena.clear();
			mena.commit();

			mena.putString("testid", testid);
			mena.putString("userid", userid);
			mena.putString("pwd", pwd);
			mena.commit();
		}
		public static ArrayList<String> getLoginDetails(Context activity) {

			ArrayList<String> loginlist = new ArrayList<String>();

			SharedPreferences info = activity.getSharedPreferences("login",
					Context.MODE_PRIVATE);
			String testid = info.getString("testid", null);
			String userid = info.getString("userid", null);
			String pwd = info.getString("pwd", null);

			loginlist.add(testid);
			loginlist.add(userid);
			loginlist.add(pwd);

			return loginlist;
		}

		public static void saveLockcode(Context ct, String agencyi) {

			SharedPreferences info = ct.getSharedPreferences("lockcode",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor mena = info.edit();
			mena.clear();
			mena.commit();

			mena.putString("lockcodekey", agencyi);
			mena.commit();
		}

		public static String getLockCode(Context activity) {

			SharedPreferences info = activity.getSharedPreferences("lockcode",
					Context.MODE_PRIVATE);
			String prp = info.getString("lockcodekey", null);

			return prp;
		}

		// Last Sync Time
			
		public static void savelastSynctime(Context ct, long synctym) {

			SharedPreferences info = ct.getSharedPreferences("synctym",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor mena = info.edit();
			mena.putLong("synctymw", synctym);
			mena.commit();
		}

		public static long getLastSyncTyme(Context activity) {

			SharedPreferences info = activity.getSharedPreferences("synctym",
					Context.MODE_PRIVATE);
			long ls = info.getLong("synctymw", 0l);
			return ls;
		}
	
		// Saving app version
		public static void setAppVersion(Context context, String version) {

			SharedPreferences info = context.getSharedPreferences("version",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor mena = info.edit();
			mena.clear();
			mena.commit();

			mena.putString("ver", version);
			mena.commit();
		}

		public static String getAppVersion(Context activity) {

			SharedPreferences info = activity.getSharedPreferences("version",
					Context.MODE_PRIVATE);

			String aname = info.getString("ver", "1");
			return aname;

		}

}
