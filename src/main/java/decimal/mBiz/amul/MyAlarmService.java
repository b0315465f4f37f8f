/*
 * A service that, each time it is started, calls deleteFrmPending on the AmlADADB instance and
 * then stops itself; it refuses binding by returning null.
 */
package decimal.mBiz.amul;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyAlarmService extends Service {

	AmlADADB db;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		db = AmlADADB.getDBAdapterInstance(this);
	}
	@Override
	   public void onStart(Intent intent, int startId)
	   {
	      super.onStart(intent, startId);
	      db.deleteFrmPending();
	      System.out.println("Service is called ###########################################################");
	      stopSelf();
	   }
}
