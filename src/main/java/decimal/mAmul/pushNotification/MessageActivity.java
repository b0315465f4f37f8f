/*
 * Shows every stored push message in one alert dialog and marks them all read as it does so.
 * getNotificationMsg reads the messages through the static DBHelper query, newest first, joins
 * their texts with line breaks and hands them to alert. alert reuses the same map to collect ids
 * for updateMessage. The OK button then purges messages older than seven days and reports how many
 * were deleted.
 */
package decimal.mAmul.pushNotification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageActivity extends Activity {
	DBHelper db;
	String regid;
	HashMap <String,String> set;
	public StringBuffer messageBuffer;
	String list[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on first launch and again from onNewIntent, which first makes the new intent current.
		getNotificationMsg();
		
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
		getNotificationMsg();
	}
	/**
	 * Does nothing when the current intent carries no extras; otherwise open() must come before
	 * returnMessage, because that static call uses the handle open() sets.
	 */
	public void getNotificationMsg(){
		db = new DBHelper(getApplicationContext());
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			extras.getString("msg");
			db.open();
			set = DBHelper.returnMessage();
			db.close();
			System.out.println("tracer0 set"+set);
			// Sized from the map, so the loop below fills every slot exactly once.
			list=new String[set.size()];
			int i = 0;
			Collection<String> values=set.values();
			Iterator messageIterator=values.iterator();
			messageBuffer=new StringBuffer();
			while(messageIterator.hasNext()){
				
				list[i]=messageIterator.next().toString();
				System.out.println("tracer1 list[i]"+list[i]);
				messageBuffer.append(list[i].toString());
				System.out.println("tracer15 strngbfr"+messageBuffer);
				messageBuffer.append(System.getProperty("line.separator"));
				System.out.println("tracer16 strngbfr"+messageBuffer);
				i++;
			}
                   
			System.out.println("tracer2 list[i] :"+messageBuffer);
			
			 String message = messageBuffer.toString();
			 alert("Notification_Message", message);
				
			
		}
	}
	public void alert(String title,String message) {
		
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		
		
		// Collects every shown message id; the messages are marked read as soon as the dialog is
		// built, before the user presses anything.
		String key[]=new String[set.size()];
		int i=0;
		for (Map.Entry<String, String> entry : set.entrySet()) {
		    System.out.println("tracer entry"+entry);
		   key[i]=entry.getKey();
		   i++;
		}
		System.out.println("tracer17 lenght key.length :"+key.length);
		 db.open();
		db.updateMessage(key);
		 db.close();
		// OK deletes messages older than seven days
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					// The deleteMessage count feeds the toast, and the dialog is dismissed only
					// after the database is closed.
					public void onClick(DialogInterface dialog, int which) {

						db.open();
						int deletedCount = db.deleteMessage();
						db.close();
						Toast.makeText(getBaseContext(), deletedCount+" Meassge has been deleted",Toast.LENGTH_SHORT).show();
						alertDialog.cancel();
						
					}
				});
		alertDialog.show();

	}
}
