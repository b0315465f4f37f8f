/*
 * Home screen for agency order work. onCreate reads the agency name, copies the stored login and
 * the agency code into static Common fields, starts DataSyncService and schedules a one-shot 23:00
 * broadcast alarm. Image buttons open the inbox, outbox, settings, new-retailer, review and
 * booking screens. The new-retailer, review and booking screens first need a completed sync. The
 * options menu either shows an agency key/value dialog that a timer closes after five seconds, or,
 * once a connection is found, runs a background reload of several server queries. onResume
 * refreshes the unread inbox count.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;
import Common.SharedUtility;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import decimal.mAmul.pushNotification.DBHelper;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends ActionBarActivity {
	/**
	 * Local database adapter obtained in onCreate; checkDataSync, the graph menu action and
	 * startup all read through it.
	 */
	AmlADADB db; 
	/**
	 * Created in onCreate and used only by the reload worker thread.
	 */
	Connection conn;
	/**
	 * Push-notification database, opened and closed around each inbox-count read in onResume.
	 */
	DBHelper dbPush;
	TextView tvAmRetailwiseOrder,incount;
	ImageView imgbtnAmRetailerwiseBook;
	TextView tvAmReviewSubmit;
	ImageView imgbtnAmReviewnSubmit;
	TextView tvPmRetailwiseOrder;
	ImageView imgbtnPmRetailerwiseBook;
	TextView tvPmReviewSubmit;
	ImageView imgbtnPmReviewnSubmit;
	TextView tvaddnewretailer;
	ImageView imgbtnAddNewRetailer;
	TextView tvinbox;
	ImageView imgbtnInbox;
	TextView tvoutbox;
	ImageView imgbtnOutput;
	TextView tvsettings;
	ImageView imgbtnSettingsll;
	TextView tvsyncall;
	ImageView imgbtnsyncall;
	String agencyname;
	String agencycode;
	/**
	 * Shared by the click handlers; each one overwrites it before starting its screen.
	 */
	Intent intent;
	/**
	 * Holds the most recent key/value dialog so DialogTimerTask can dismiss it; setValuesDY
	 * replaces it on every call.
	 */
	Dialog dialog;
	/**
	 * At most one timer is live: the graph menu action cancels any earlier one before scheduling,
	 * and DialogTimerTask cancels and clears it after firing.
	 */
	Timer timer;
	DialogTimerTask timerTask;
	int height;
	Toolbar mToolbar;
	SharedPreferences prefs = null;
	/**
	 * Request code for both booking screens; onActivityResult closes this activity only when a
	 * result arrives with this code and RESULT_OK.
	 */
	static final int requestcode = 1;
	String auth = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		/**
		 * Toolbar
		 */
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		
		 // Scheduled on every creation; because the same intent and request code give the same
		 // PendingIntent, each call replaces the earlier alarm rather than adding another.
		 setAlarmat11();
		/**
		 * Getting agency Name
		 */
		agencyname = AmulSharedPreferences.getAgencyName(this);
		// setSupportActionBar must come before the getSupportActionBar calls below, which
		// otherwise have no toolbar-backed bar to configure.
		setSupportActionBar(mToolbar);
		/**
		 * action bar home
		 */
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	    /**
	     * setting tittle name
	     */
		getSupportActionBar().setTitle(agencyname);
		
		/**
		 * Inbox count notification
		 */
		 incount = (TextView)findViewById(R.id.incount);

		
		dbPush = new DBHelper(getApplicationContext());
		
		
		// Must run before the listeners below are attached, since it assigns the button fields
		// they are set on.
		initialise();
		/**
		 * getting  Login details
		 */
		db = AmlADADB.getDBAdapterInstance(this);
		// Only the first login row is read; its columns 1 to 3 are trimmed into the static org id,
		// login and password. With no rows the Common values stay as they were.
		String[][] loginData = db.selectLogin();
		if(loginData.length>0) {
			Common.orgId = loginData[0][1].trim();
			Common.login = loginData[0][2].trim();
			Common.password = loginData[0][3].trim();
		}
		/**
		 * getting Agency Code from DB with Agency Name
		 */
		agencycode = db.getAgencyCode(agencyname);
		// Stored statically in Common, where any code that reads that field sees it.
		Common.agencycode = agencycode;
		
		/**
		 * Internet connections objects
		 */
		conn = new Connection();
		
		// Started on every creation; startService on a service that is already running delivers
		// another start request and does not create a second instance.
		startService(new Intent(Main.this, DataSyncService.class));
		try {
			// A failure here is only logged; startup continues with the listeners below.
			db.createDataBase();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		SharedUtility.clsId = 0;
		// Keeping the application context, not the activity, in a static field avoids holding this
		// activity reachable after it finishes.
		Common.contextApp = getApplicationContext();
		
		
		/**
		 * On Clicks
		 */
		
		imgbtnInbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * On Click of Inbox goes to Inbox Activity
				 */
				intent = new Intent(Main.this, InboxHistory.class);
				startActivity(intent);
					
			}
		});
		
		// This button, both review buttons and both booking buttons are gated on checkDataSync;
		// inbox, outbox and settings open without that check.
		imgbtnAddNewRetailer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/**
				 * On Click of add new retailer goes to add new retailer Activity
				 */
				if (checkDataSync()) {

				intent = new Intent(Main.this, AddNewRetailer.class);
				startActivity(intent);

				} else {
					showToastMessage();
				}
					
			}
		});
		
		imgbtnAmReviewnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/**
				 * On Click of review submit goes to review submit Activity
				 */
				if(checkDataSync()) {
					intent = new Intent(Main.this, ReviewSubmit.class);
					// The type extra is A for the Am pair of buttons and P for the Pm pair.
					intent.putExtra("type", "A");
					startActivity(intent);
				} else {
					showToastMessage();
				}
			}
		});
		
		
		imgbtnAmRetailerwiseBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * On Click of retailer wise Booking
				 */
				if(checkDataSync()) {
					intent = new Intent(Main.this, RetailWiseOrderBooking.class);
					intent.putExtra("type", "A");		
					// Started for a result so onActivityResult can close this screen when booking
					// reports RESULT_OK.
					startActivityForResult(intent, requestcode);
				} else {
					showToastMessage();
				}
			}
		});
		
		
		imgbtnPmReviewnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				if(checkDataSync()) {
					intent = new Intent(Main.this, ReviewSubmit.class);
					intent.putExtra("type", "P");
					startActivity(intent);
				} else {
					
					showToastMessage();
				}
			}
		});
		
		imgbtnPmRetailerwiseBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(checkDataSync()) {
					intent = new Intent(Main.this, RetailWiseOrderBooking.class);
					intent.putExtra("type", "P");		
					startActivityForResult(intent, requestcode);
				} else {
					
					showToastMessage();
				}
			}
		});
		
		
		
		imgbtnSettingsll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Intent i3=new Intent(Main.this, Settings.class);
				// Settings receives a lockcode extra whose value is the same text as its key.
				i3.putExtra("lockcode", "lockcode");
				startActivity(i3);
				
			}
		});
		
		imgbtnOutput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * On Click of Outbox goes to OutBox Activity
				 */
				intent = new Intent(Main.this, OutBox.class);
				startActivity(intent);
					
			}
		});
		
		height = mToolbar.getHeight();
	
	}
	
	
	/**
	 * Initializing view objects
	 */
	private void initialise() {
		
		
		imgbtnAmRetailerwiseBook = (ImageView) findViewById(R.id.imgbtnAmRetailerwisebookl);
		imgbtnAmReviewnSubmit = (ImageView) findViewById(R.id.imgbtnAmReviewnSubmitOrderl);
		imgbtnPmRetailerwiseBook = (ImageView) findViewById(R.id.imgbtnPmRetailerwisebookl);
		imgbtnPmReviewnSubmit = (ImageView) findViewById(R.id.imgbtnPmReviewnSubmitOrderl);
		imgbtnInbox = (ImageView) findViewById(R.id.imgbtnInboxl);
		imgbtnOutput = (ImageView)findViewById(R.id.imgbtnOutboxl);
		imgbtnSettingsll = (ImageView) findViewById(R.id.imgbtnSettingl);
		imgbtnAddNewRetailer = (ImageView)findViewById(R.id.imgbtnAddNewRetailerl);
		
	}
	
	
	
	
//	 11 PM Alarm Set	
		public void setAlarmat11() {
				// The new calendar already holds the current date; only the day and month are
				// copied over from cur_cal, and the year stays as created.
				Calendar cur_cal = new GregorianCalendar();
				cur_cal.setTimeInMillis(System.currentTimeMillis());
				Calendar cal = new GregorianCalendar();
				// The alarm time is 23:00:00 on the current date, keeping the current millisecond.
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 00);
				cal.set(Calendar.SECOND, 00);
				cal.set(Calendar.MILLISECOND, cur_cal.get(Calendar.MILLISECOND));
				cal.set(Calendar.DAY_OF_MONTH, cur_cal.get(Calendar.DAY_OF_MONTH));
				cal.set(Calendar.MONTH, cur_cal.get(Calendar.MONTH));
		
				Intent intent = new Intent(this, MyReceiver.class);
				// MyReceiver is a broadcast receiver, so the alarm is delivered as a broadcast.
				PendingIntent pintent = PendingIntent.getBroadcast(this, 0, intent, 0);
				
				AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				
					// set makes a one-shot alarm; if 23:00 has already passed today, the time lies
					// in the past and the alarm is delivered at once.
					alarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);
					
			}
	
	
	

	/**
	 * Refreshing the inbox count
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		try {
		
		// Read between open and close on each resume, so returning from the inbox updates the
		// badge; any exception is logged and leaves the previous count on screen.
		dbPush.open();
		incount.setText (String.valueOf(dbPush.getNewMessage()));
		dbPush.close();
		} catch (Exception e) {
			Log.e("exception occurred in line 507 Main.java", e.toString());
		}
		
	}
	
	
	
	/**
	 * Reloading the data from the server
	 */
	private void processReload() {
		
		// Shown on the UI thread and dismissed by the handler, which runs on this thread because
		// it is constructed here.
		final ProgressDialog pd = ProgressDialog.show(this, "Please Wait", "Reloading...");
		
		final Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message message) {
				pd.dismiss();
				// what is 1 for a failure and 0 for success, matching the sendEmptyMessage call at
				// the end of the worker.
				Toast.makeText(Main.this, message.what == 1 ? "Reload Failed !!" : "Reload Done !!", Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		
		
		// The network queries run on a worker thread, since Android does not allow network calls
		// on the main thread.
		Thread th = new Thread(new Runnable() {
			
			@Override
			public void run() {
			boolean failed = false;
			try {
					
					// Each query is sent in turn even after an earlier one fails; failed is
					// combined with OR, so a single FAIL marks the whole reload failed. Example:
					// success, FAIL, success gives false, true, true.
					String ProcessID = Common.getProcessId(Common.QID.reloadRetailer, "reload");
					String Message = "";
					failed |= conn.DoReload(ProcessID, Message) == Common.QueryResult.FAIL;
					ProcessID = Common.getProcessId(Common.QID.reloadHelp, "reload");
					Message = "";
					failed |= conn.DoReload(ProcessID, Message) == Common.QueryResult.FAIL;
					ProcessID = Common.getProcessId(Common.QID.reloadCategory, "reload");
					Message = "";
					failed |= conn.DoReload(ProcessID, Message) == Common.QueryResult.FAIL;
					ProcessID = Common.getProcessId(Common.QID.reloadInbox, "reload");
					Message = "";
					failed |= conn.DoReload(ProcessID, Message) == Common.QueryResult.FAIL;
					ProcessID = Common.getProcessId(Common.QID.reloadSKU, "reload");
					Message = "";
					failed |= conn.DoReload(ProcessID, Message) == Common.QueryResult.FAIL;
					
					ProcessID = Common.getProcessId(Common.QID.reloadTruckNo, "reload");
					Message = "";
					failed |= conn.DoReload(ProcessID, Message) == Common.QueryResult.FAIL;
					
					ProcessID = Common.getProcessId(Common.QID.agencyname, "reload");
					Message = "";
					failed |= conn.DoReload(ProcessID, Message) == Common.QueryResult.FAIL;
					
					
					 ProcessID = Common.getProcessId(Common.QID.reloadInbox, "reload");
					 Message = "";
					 failed |= conn.DoReload(ProcessID, Message) == Common.QueryResult.FAIL;
					 
					 ProcessID = Common.getProcessId(Common.QID.lastOrderReload, "reload");
					 Message = "";
					 failed |= conn.DoReload(ProcessID, Message) == Common.QueryResult.FAIL;
				
			} catch(Exception e) {
				e.printStackTrace();
				// An exception skips the remaining queries and reports the reload as failed.
				failed = true;
			}
			
			// This is sent even after a failure, so the progress dialog is always dismissed.
			handler.sendEmptyMessage(failed ? 1 : 0);
			}
			
		});
		th.start();
		
	}
	
	
	/**
	 * Checking internet connection
	 * @return true/false
	 */
	public boolean checkInternet() {
		boolean value = false;
		ConnectivityManager conMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		conMgr.getActiveNetworkInfo();
		// Network types 0 and 1 are TYPE_MOBILE and TYPE_WIFI. The result is true if either is
		// connected. The alert is shown only when one of them is DISCONNECTED, so other states
		// return false silently.
		// A device without a mobile radio (or without Wi-Fi) has no network info for that type.
		NetworkInfo.State mobile = conMgr.getNetworkInfo(0) == null ? null : conMgr.getNetworkInfo(0).getState();
		NetworkInfo.State wifi = conMgr.getNetworkInfo(1) == null ? null : conMgr.getNetworkInfo(1).getState();
		// Example: mobile DISCONNECTED and Wi-Fi CONNECTED returns true with no alert; mobile
		// CONNECTING with no Wi-Fi info returns false with no alert.
		if( mobile == NetworkInfo.State.CONNECTED 
				|| wifi == NetworkInfo.State.CONNECTED) {
			value = true;
		} else if( mobile == NetworkInfo.State.DISCONNECTED  
				|| wifi == NetworkInfo.State.DISCONNECTED ) {
			AlertDialog alertdialog = new AlertDialog.Builder(this).create();
			alertdialog.setTitle("Inter Connection");
			alertdialog.setMessage("Internet is Off. Please Turn On Internet");
			alertdialog.setButton("Ok", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertdialog.show();
		}
		return value;		
	}
	
	/**
	 * Setting keys and values for Dialog
	 * @param keyValueList
	 */
	private void setValuesDY(String keyValueList) {
			// A failure while building is logged and nothing is shown, though the dialog field
			// already refers to the new instance.
			try {
				dialog = new Dialog(this);
				/**
				 * Initialising the Dialog
				 */
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialoghome);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.getWindow().getAttributes().windowAnimations = R.style.side_dialog_animation;
				WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();    
				/**
				 * Adding Dialog with height and width
				 */
			    int margin = mToolbar.getHeight();
			    wmlp.gravity = Gravity.TOP;
			    wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			    wmlp.y = margin;   //y position
			    wmlp.dimAmount = 0.10f;
			    
			    /**
                 * keys and values will be added to the Dialog
                 */
				LinearLayout lay = (LinearLayout) dialog.findViewById(R.id.dy);
	
				dialog.setCanceledOnTouchOutside(true);
				lay.removeAllViews();
				// Entries are separated by semicolons, each written key:value. Example:
				// "Name:X;Code:7" yields rows Name|X and Code|7 with one divider between them.
				String[] arr = keyValueList.split(";");
				for (int i = 0; i < arr.length; i++) {
					String keyValue = arr[i];
					String[] splitKeyValue = keyValue.split(":");
					String key = "";
					String value = "";
					// A missing part becomes an empty string. split drops trailing empty strings,
					// so "Key:" gives no index 1 and produces a row with an empty value.
					try {
						key = splitKeyValue[0];
					} catch (Exception e) {
						key = "";
						e.printStackTrace();
					}
					try {
						value = splitKeyValue[1];
					} catch (Exception e) {
						value = "";
						e.printStackTrace();
					}
					lay.addView(getLinearLayout(key, value));
					// Dividers go only between rows, never after the last one.
					if (i != arr.length-1)
					lay.addView(getView());
				}
				dialog.show();
				
			} catch (Exception e) {
				e.printStackTrace();
			}				
	}

	/**
	 * Retrieving  retailer information for view in the Dialog
	 * @param header
	 * @param value
	 * @return
	 */
	private LinearLayout getLinearLayout(String header, String value) {
		// Builds one horizontal row holding the key view on the left and the value view on the
		// right.
		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(LinearLayout.HORIZONTAL);
		lay.removeAllViews();
		lay.addView(getTextViewheader(header));
		lay.addView(getTextView(value));
		
		return lay;
	}
	
	/**
     * Values added on the view of Dialog
     * @param param
     * @return
     */
	public TextView getTextView(String param) {
		TextView tv = new TextView(this);
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		// TableRow.LayoutParams extends LinearLayout.LayoutParams, so zero width with weight 1
		// makes the key and value share the row width equally.
		params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
		tv.setLayoutParams(params);
		tv.setText(param.trim());
		tv.setPadding(20, 3, 0, 3);
		tv.setTextColor(Color.WHITE);
		return tv;
	}
	
	/**
     * Keys added on the view of Dialog
     * @param param
     * @return textview
     */
	public TextView getTextViewheader(String param) {
		TextView tv = new TextView(this);
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
		tv.setLayoutParams(params);
		tv.setText(param.trim());
		// The key gets 10 px left padding and the value 20 px; otherwise the two views are built
		// the same way.
		tv.setPadding(10, 3, 0, 3);
		tv.setTextColor(Color.WHITE);
		return tv;
	}
	
	/**
	 * Returns a full-width, one-pixel-high white line used as the divider between rows.
	 */
	public View getView() {
		
		View v = new View(this);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		v.setBackgroundColor(Color.WHITE);
		return v;
	}
	
	
	/**
	 * Runs on the Timer's background thread, so dismissal is posted to the UI thread; it also
	 * cancels and clears the timer, whose one task has then already run.
	 */
	class DialogTimerTask extends TimerTask {
		public void run() {
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (dialog != null) {
						dialog.dismiss();	
					}
					
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				}
			});
		}
		
	}
	
	
	/**
	 * Checking Sync all
	 * @return
	 */
	private boolean checkDataSync() {
		// A false result blocks every gated button and shows the Sync All toast instead.
		boolean isData = db.CheckSyncall();
		return isData;
		
	}
	
	
	/**
	 * Displaying toast message when data not sync
	 */
	private void showToastMessage() {
		Toast.makeText(Main.this, "Please click Sync All", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * support requests
	 */
	public void submitSupportRequest(){
		String decimalKEYWORD = " ";
		
		String Make = Build.BRAND + " " + Build.MODEL; 

		String version = Build.VERSION.RELEASE;
		
		// Comma-separated header: port, brand and model, OS release, a blank field, two fields of
		// 1, a fixed account string and G.
		String headerMsgText = Common.PORT + ","
				+ Make + "," + version + ","
						+" " + ","
						+ "1" + "," + "1" + ","
						+ "amuldlh" + "," + "G"; 
		
		
	
	
		String mode = "001";

		// The mode is joined directly onto the header with no separator, after the leading keyword
		// and the data tag.
		String Message = decimalKEYWORD + " AMUL11DATA" + " "
				+ mode + headerMsgText; // (Data by sms)
				
				String phoneNumber1 = "09100000000"; // Phone Number
				String message = Message;
				sendSMS(phoneNumber1, message);
	}
	
	//Sending data and support requests
	public void sendSMS(final String phoneNumber, final String message) {
		try{
		SmsManager sms = SmsManager.getDefault();
		// Sent as one text message with no sent or delivery callbacks; any exception, such as a
		// missing SMS permission, is only printed.
		sms.sendTextMessage(phoneNumber, null, message, null, null);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.agency_data, menu);
		return true;
	}
	
	
	/**
	 * Click events of menu items
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean success = true;
		int id = item.getItemId();
		
		if (id == R.id.graph) {
			
			try {
				
				// Cancelling any earlier timer first means a repeated tap restarts the five-second
				// window instead of letting an older task close the new dialog.
				if (timer!= null) {
					timer.cancel();
					timer = null;
				}
				timer = new Timer();
				timerTask = new DialogTimerTask();
				// 5000 ms from now, DialogTimerTask dismisses whichever dialog is current; the
				// timer is started before the dialog is built.
				timer.schedule(timerTask, 5000);
				
				
				String keyValPair = db.getkeyvalue(agencyname);
				// With no stored pairs no new dialog appears, but the timer still runs and
				// dismisses any earlier dialog still held in the field.
				if (keyValPair!=null && keyValPair.length()!=0)
					setValuesDY(keyValPair);
			
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			
		} else if (id == R.id.action_settings) {
			// The reload runs only when checkInternet finds a connection; otherwise checkInternet
			// may already have shown its alert.
			if(checkInternet())
				processReload();
		} else {
			// Any other item goes to the superclass, and its result is returned.
			success = super.onOptionsItemSelected(item);
		}
		return success;
	}
	
	
	/**
	 * Back to Activity finish
	 * Finishing the activity when back to screen
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from a booking screen closes this home screen; any other result leaves
		// it open.
		if(requestCode == requestcode && resultCode == RESULT_OK) {
			finish();
		}
	}

}
