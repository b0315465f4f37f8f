/*
 * Builds a screen that first deletes messages through DBHelper.deleteMessage and then reads the
 * remaining ones with the static DBHelper.returnMessage. It shows each message's value as an entry
 * in an expandable list and then marks the messages as read with setRead. Each database step is
 * bracketed by open and close, and its failures are swallowed or logged.
 */
package decimal.mBiz.amul;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import decimal.mAmul.pushNotification.DBHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/*
 * This is to display all the push messages come 
 * */
@SuppressWarnings("deprecation")
public class NotificationScreen extends ActionBarActivity {
	
	Toolbar toolbar; // Declaring the Toolbar Object

	DBHelper db;
	ExpandableListView lvExp; 
	LinkedHashMap<String, String> hmPushMessage;
	NotificationExpandableAdapter notificationExpandableAdapter;
	LinearLayout ll_push;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_screen);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);  
		initialise();
		// Runs after initialise, so the list is already built when the messages are marked as
		// read.
		clearcount();
	}




	private void initialise() {
		
		ll_push = (LinearLayout) findViewById(R.id.ll_push);
		lvExp = (ExpandableListView) findViewById(R.id.lvExp);
		
		hmPushMessage = new LinkedHashMap<String, String>();
        
		this.db = new DBHelper(getApplicationContext());
		
		// Failures here are ignored silently. If the read below fails, hmPushMessage stays empty
		// and the list shows nothing.
		try
        {
            db.open();
            db.deleteMessage();
            db.close();
        }catch(Exception e){
        }
		
		try{
			db.open();
			hmPushMessage = DBHelper.returnMessage();
			db.close();
		}catch(Exception e)
        {
        }
		LinkedList<String> llPush = new LinkedList<String>();

		// Only the values are shown, in the map's insertion order, and the keys are dropped.
		Iterator<Map.Entry<String, String>> it = hmPushMessage.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> pair =  it.next();
			llPush.add(pair.getValue().toString());
		}
		notificationExpandableAdapter = new NotificationExpandableAdapter(NotificationScreen.this, llPush);
		lvExp.setAdapter(notificationExpandableAdapter);
		
	}

	private void clearcount(){

		try {
			db.open();
			db.setRead();
			db.close();
		} catch (Exception e) {
			Log.e("Exception in line 76",e.toString());
		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notification_screen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
