/*
 * A broadcast receiver that calls deleteFrmPending on the AmlADADB instance for every broadcast it
 * receives; the incoming intent is not read.
 */
package decimal.mBiz.amul;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent arg1) {
		AmlADADB db = AmlADADB.getDBAdapterInstance(context);
		db.deleteFrmPending();
		System.out.println("MyReceiver is clld #####################################################");
	}
}
