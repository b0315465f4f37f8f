/*
 * Lets the user choose a truck number for the current agency and save it locally. The spinner is
 * filled from a comma-separated string in the local database, and choosing "Other" switches input
 * to a free-text field. On the update button, checkValidations copies the chosen number into
 * gbSavedTruckNo and into the launching intent, then that value is updated or inserted in the
 * saved-truck table and the activity finishes with RESULT_OK. The reload icon, when a network is
 * connected, clears the stored truck numbers on a background thread and asks the server for them
 * again; a main-thread handler then rebuilds the spinner.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;
import Common.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

public class UpdateTruckNo extends Activity {
	EditText ettruckNo;
	Button btnUpdateTruckNo;
	Intent intent;
	Spinner spinnerTruckNo;
	String[] values;
	ImageView ivtruckNo;
	AmlADADB amuldb;
	String agencycode;
	Connection conn;
	Toolbar mToolbar;
	/**
	 * Set by the spinner listener on every selection and read by the update button, so it holds
	 * the latest spinner entry even while the free-text field is in use.
	 */
	String selectedtrucknum;
	/**
	 * Empty until checkValidations succeeds; the button writes it to the database right after
	 * validation, so the two steps must stay in that order.
	 */
	String gbSavedTruckNo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatetruckno);
	
		String agencyname = AmulSharedPreferences.getAgencyName(this);
		// Views must be bound here before the adapter and listeners below touch them.
		initialise();
		amuldb = AmlADADB.getDBAdapterInstance(this);
		// agencycode must be resolved before getSpinnerTruckNOValues, which looks up truck numbers
		// by it.
		agencycode=amuldb.getAgencyCode(agencyname);
		setTitle(Common.type + "M-Retail-wise Order Booking-" + amuldb.getLoginID());
		conn = new Connection();
		intent = getIntent();
		
		
		// To get the Arrays for spinner
		getSpinnerTruckNOValues();
	

		ArrayAdapter<CharSequence> spinadapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, values);

		spinadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTruckNo.setAdapter(spinadapter);

		ivtruckNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInternet()) {
					processReload();
				}

			}
		});
		
		spinnerTruckNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					selectedtrucknum= (String) spinnerTruckNo.getSelectedItem();
					
					// Choosing "Other" reveals the free-text field; checkValidations branches on
					// that visibility to decide where the number comes from.
					if(selectedtrucknum.trim().equalsIgnoreCase("Other")){
						ettruckNo.setVisibility(View.VISIBLE);
						
					}else{
						
						ettruckNo.setVisibility(View.GONE);
					}
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		
		btnUpdateTruckNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// "--Select--" is treated as a placeholder entry, so picking it shows an alert and
				// nothing is saved.
				if(selectedtrucknum.equals("--Select--"))
				{
					Dialogs.createDialog(UpdateTruckNo.this, "Alert!", "Please select Truck Number", "Ok", null, false).show();
				}
				else
				{

					if (checkValidations()) {
						
						// A saved row already existing means update in place; otherwise a new row
						// is inserted, keyed by Common.type.
						if(amuldb.CheckSavedTruckNo()>0)
						{
							amuldb.UpdateTruckNoIntoSaveTruckNO(gbSavedTruckNo,agencycode);
						}
						else
						{
							amuldb.InsertTruckNoIntoSaveTruckNO(Common.type,gbSavedTruckNo);
						}
						
						// The returned intent is the one that started this activity, now carrying
						// the "updatedTruckNo" extra added during validation.
						setResult(RESULT_OK, intent);
						Toast.makeText(UpdateTruckNo.this, "Truck number has been saved", Toast.LENGTH_LONG)
								.show();
							finish();
					}

				}

			}
		});
	}

	private void synctrucknum() {
	}

	public void initialise() {
		ettruckNo = (EditText) findViewById(R.id.etUpdatetruckNo);
		spinnerTruckNo = (Spinner) findViewById(R.id.spninnerUpdatetruckNo);
		btnUpdateTruckNo = (Button) findViewById(R.id.btnUpdatetruckNo);
		ivtruckNo = (ImageView) findViewById(R.id.ivUpdateTruckNo);

	}

	/**
	 * Takes the number from the spinner when the text field is hidden, or from the field when it
	 * is visible. It returns false only for a blank visible field. As side effects it sets the
	 * intent extra and gbSavedTruckNo; if the field is INVISIBLE, neither is set and it still
	 * returns true.
	 */
	private boolean checkValidations() {

		boolean verified = true;

		if (View.GONE == ettruckNo.getVisibility()) {
			try {
				spinnerTruckNo.getSelectedItem()
						.toString().trim();
		
				intent.putExtra("updatedTruckNo", spinnerTruckNo
						.getSelectedItem().toString().trim());
				
				gbSavedTruckNo = spinnerTruckNo
						.getSelectedItem().toString().trim();

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (ettruckNo.getVisibility() == View.VISIBLE) {
			// Trimming first means whitespace-only input such as "   " counts as empty and is
			// rejected.
			if (ettruckNo.getText().toString().trim().length() == 0 || ettruckNo.getText().toString().trim() == null) {
				Toast.makeText(this, "Please insert truck no", Toast.LENGTH_SHORT).show();
				verified = false;
			} else {
				intent.putExtra("updatedTruckNo", ettruckNo.getText()
						.toString().trim());
			
				gbSavedTruckNo = ettruckNo.getText()
						.toString().trim();
				
			}

		}

		return verified;

	}

	private void processReload() {

		final ProgressDialog pd = ProgressDialog.show(UpdateTruckNo.this,
				"Please Wait", "Reloading...");

		// The handler is built on the UI thread, so handleMessage can dismiss the dialog and reset
		// the adapter safely; message 1 means failure, anything else success.
		final Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				pd.dismiss();
				Toast.makeText(UpdateTruckNo.this, msg.what == 1 ? "Reload Failed !!" : "Reload Done !!",
						Toast.LENGTH_SHORT).show();
				// Rebuild the spinner from the reloaded truck numbers
				getSpinnerTruckNOValues();

				ArrayAdapter<CharSequence> spinadapter1 = new ArrayAdapter<CharSequence>(
						UpdateTruckNo.this, android.R.layout.simple_spinner_item,
						values);
				spinadapter1
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerTruckNo.setAdapter(spinadapter1);

				// Returning false lets Handler.handleMessage run as well, which does nothing for a
				// plain Handler.
				return false;
			}
		});
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean failed = false;
				try {
					// To delete the previously stored truck numbers
					amuldb.deleteFromTruckNo();

					// for reload
					final String qid = Common.getProcessId(
							Common.QID.reloadTruckNo, "reload");
					final String info = "";
					// Only an explicit FAIL result or an exception counts as failure; any other
					// result is reported as done.
					failed = conn.DoReload(qid, info) == Common.QueryResult.FAIL;
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}

				// Sent even if the reload failed, so the progress dialog is always dismissed; after
				// a failure the list may be empty because the delete already ran.
				handler.sendEmptyMessage(failed ? 1 : 0);

			}
		}).start();
	}

	/**
	 * Splits the stored string on commas, so "MH01AA1111,Other" gives two entries. A null or empty
	 * string yields a single empty entry, so the spinner is never given an empty array. Java's
	 * split drops trailing empty pieces, so "A,B," gives two entries.
	 */
	private void getSpinnerTruckNOValues() {

		String truckNOstring = amuldb.getTruckNumber(agencycode);
		
		if (truckNOstring!=null && !truckNOstring.equals("")) {
			String[] arrTruck = truckNOstring.split(",");
			values = new String[arrTruck.length];

			for (int i = 0; i < arrTruck.length; i++) {
				values[i] = arrTruck[i];

			}
		} else { 
			values = new String[1];
			values[0] = "";
		}
	}
	

	/**
	 * Returns true if either mobile or Wi-Fi reports CONNECTED. It shows the alert only when one
	 * of them reports DISCONNECTED; other states, or no info for both types, return false with no
	 * message.
	 */
	public boolean checkInternet() {
		boolean flag = false;
		ConnectivityManager conMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		conMgr.getActiveNetworkInfo();

		// A device without a mobile radio (or without Wi-Fi) has no network info for that type.
		NetworkInfo.State mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null : conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		NetworkInfo.State wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? null : conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (mobile == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTED) {
			
			flag = true;

		} else if (mobile == NetworkInfo.State.DISCONNECTED
				|| wifi == NetworkInfo.State.DISCONNECTED) {
			
			AlertDialog alertdialog = new AlertDialog.Builder(this).create();
			alertdialog.setTitle("Inter Connection");
			alertdialog.setMessage("Internet is Off. Please Turn On Internet");
			alertdialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertdialog.show();
		}

		return flag;

	}

}
