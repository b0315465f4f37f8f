/*
 * Shows a three-entry history menu for the current agency. The AM and PM entries open
 * DetailActivity with a one-letter flag, and the third entry opens NotificationScreen. When a
 * network is connected, onCreate also asks the server, through Connection.DoReload on a background
 * thread, to reload the inbox for the agency code. A progress dialog covers the screen until a
 * Handler dismisses it after the request ends. The agency code is looked up once in onCreate and
 * then read by that thread.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class InboxHistory extends Activity {

	AmlADADB amuldb;
	ListView listView_orderHistory;
	/**
	 * These strings are also the match keys in the click listener, so changing one here needs the
	 * same change there.
	 */
	String[] orderHistory = { "AM Order History", "PM Order History",
			"Push Notification message" };
	Connection conn;
	String agencyname, agencycode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox_history);

		agencyname = AmulSharedPreferences.getAgencyName(this);
		amuldb = AmlADADB.getDBAdapterInstance(this);
		agencycode = amuldb.getAgencyCode(agencyname);
		listView_orderHistory = (ListView) findViewById(R.id.listView_orderHistory);
		conn = new Connection();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				InboxHistory.this, android.R.layout.simple_list_item_1,
				orderHistory);
		listView_orderHistory.setAdapter(adapter);

		// Reload the inbox from the server when a network is available
		if (isNetworkConnectionAvailable()) {
			getInbox();
		}
		listView_orderHistory
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View arg1,
							int position, long arg3) {
						String slctdHistory = (String) listView_orderHistory
								.getItemAtPosition(position);
						// The choice goes by the displayed text; for example, position 1 yields
						// "PM Order History" and passes "P".
						if (slctdHistory.equals("AM Order History")) {
							passIntent("A");
						} else if (slctdHistory.equals("PM Order History")) {
							passIntent("P");
						} else if (slctdHistory
								.equals("Push Notification message")) {
							Intent i = new Intent(InboxHistory.this,
									NotificationScreen.class);
							startActivity(i);
						}
					}
				});
	}

	/** Function to pass intent to DetailActivity.class **/
	public void passIntent(String slctdHistory) {
		Intent intent = new Intent(this, DetailActivity.class);
		// From this screen the extra is only ever "A" or "P".
		intent.putExtra("Selected_History", slctdHistory);
		startActivity(intent);
	}

	public boolean isNetworkConnectionAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the early false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null)
			return false;
		// Both checks must pass; a network that is available but still connecting counts as no
		// connection.
		return info.isAvailable() && info.isConnected();
	}

	/** Reloads the inbox in the background while showing a progress dialog **/
	@SuppressWarnings("deprecation")
	private void getInbox() {
		final ProgressDialog pd = ProgressDialog.show(this, "Please Wait",
				"Reloading...");
		// The Handler is created on the main thread during onCreate, so handleMessage and the
		// dismiss run on the UI thread.
		final Handler handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				pd.dismiss();
				return false;
			}
		});
		Thread _wsRequestH = new Thread(new Runnable() {

			public void run() {
				try {
					String argProcessID = Common.getProcessId(Common.QID.reloadInbox,
							"reload");

					String argMessage = agencycode;
					conn.DoReload(argProcessID, argMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This is sent outside the try, so the dialog closes whether DoReload returns or
				// throws.
				handler.sendEmptyMessage(0);
			}
		});
		_wsRequestH.start();
	}

}
