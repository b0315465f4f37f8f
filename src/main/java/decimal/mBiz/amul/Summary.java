/*
 * Shows an agency's consolidated order and submits it. On each resume it loads the agency's
 * retailer codes from the database, sums each item's quantity across those retailers into the
 * shared Common.RetailItemsAdded map, and draws one table row per item. Submit checks the truck
 * number and arrival date and time, then a background thread builds a comma- and tilde-delimited
 * payload, records it as pending, and either sends it through Connection or, with no network,
 * deletes the saved order data and flags the pending row. A Handler then shows the result dialog,
 * whose OK button acts on Common.checkvalue. State passes through Common statics such as
 * serviceMsg, errorinConnection, arrivalDate and arrivalTime.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Summary Class shows the consolidated order of an agency. It gets all the
 * retailer codes of that particular agency from db and for each retailercode
 * items data is stored with it. For eg. is if retailercode1 has itemcode1 with
 * quantity 6 and itemcode2 with quantity 5. So these data will be stored in
 * linkedhashmap with the item as key and quantity as it's value.
 */

public class Summary extends ActionBarActivity {

	Toolbar mToolbar;
	Button btnModify, btnHome, btnSubmit, btnUpdateTruckNo;
	TextView tvDate, tvTime;
	TextView tvTotalAmount, tvTotalitems, tvTotalretailers, tvTuckNo;
	EditText edTruckOthr;
	LinearLayout ll_ed_trckOthr;
	TableLayout tlSummary;
	/**
	 * Segment for one retailer, rebuilt from empty on every getSubmitData call.
	 */
	String retDtaBuffer;
	String agencycode;
	AmlADADB amuldb;
	Connection conn;
	private Calendar calender;

	boolean isInternetAvailable;
	String dealerName;

	ArrayList<String> RetailersInSummary;
	/**
	 * Filled from the database in onResume; its order sets both the row aggregation order and the
	 * order of retailer segments in the payload.
	 */
	public String[] retailercodes;
	int sharedCounter;
	String agencyname;
	/**
	 * Number of retailer segments already built; getDataBuffer sets it to 0 before its loop, and
	 * any nonzero value makes the next segment start with "~".
	 */
	int tildecount = 0;
	EditText etCratesReturned;
	Spinner spCratesTrckReturned_summary;
	/**
	 * Spinner entries from getSpinnerTruckNOValues; never an empty array, since the fallback is a
	 * single empty string.
	 */
	String[] values;

	/**
	 * onCreate forces exactly two fraction digits on this format, which onResume uses to round the
	 * total amount.
	 */
	DecimalFormat dtime = new DecimalFormat("#.##");

	/**
	 * Kept in step with the spinner by its selection listener.
	 */
	String selectedtrucknum = "";
	/**
	 * Mirrors the crates field, holding "0" when the field is blank; updated by the TextWatcher
	 * added in onResume.
	 */
	String cratesreturned = "";
	/**
	 * Sequence number of the submit in progress; set on the background thread, used to flag the
	 * pending row, and cleared after the result dialog is handled.
	 */
	String UpdateSeq = "";

	/**
	 * Closes this screen and opens Main explicitly instead of returning to whatever screen opened
	 * this one.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(Summary.this, Main.class);
		finish();
		startActivity(i);
	}

	public ArrayList<String> getSavedRetailers() {
		return RetailersInSummary;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary);

		// Shared statics in Common point at this activity while it is open.
		Common.contextApp = Summary.this;
		Common.context = Summary.this;

		calender = Calendar.getInstance();
		String agencyname = AmulSharedPreferences.getAgencyName(Summary.this);
		dealerName = getIntent().getStringExtra("Retailer_Name");
		amuldb = AmlADADB.getDBAdapterInstance(Summary.this);
		// Every later database query keys on this code, which is looked up from the agency name
		// saved in preferences.
		agencycode = amuldb.getAgencyCode(agencyname);
		agencyname = AmulSharedPreferences.getAgencyName(Summary.this);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(agencyname);

		initialise();

		// Cleared so deleteDataBasedOnOrderMsg does not read a value left over from before.
		Common.checkvalue = "";
		// Must run before the adapter below is built, because the adapter takes the values array.
		getSpinnerTruckNOValues();
		ArrayAdapter<CharSequence> spinadapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, values);
		spinadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCratesTrckReturned_summary.setAdapter(spinadapter);

		Common.agencycode = agencycode;

		// keep the soft keyboard hidden when the screen opens
		Summary.this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Summary.this.setTitle(Common.type + "M-Summary-"
				+ amuldb.getLoginID());

		// Minimum and maximum of two means 12.5 formats as "12.50".
		dtime.setMaximumFractionDigits(2);
		dtime.setMinimumFractionDigits(2);

		// Restores the saved truck number into the label that the submit check requires to be
		// non-blank.
		tvTuckNo.setText(amuldb.getSavedTruckNo().trim());

		// On a fresh activity cratesreturned is "", so the field starts empty.
		etCratesReturned.setText(cratesreturned);
		setOnClickListener();
	}

	public void startup() {
	}

	private void setOnClickListener() {
		// The date and time labels act as buttons that open the pickers, whose callbacks write the
		// chosen values back into the labels.
		tvDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		tvTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTimePicker();
			}
		});
	}

	/**
	 * Method initialise used to initialise the buttons,TextView and other
	 * fields.
	 */
	public void initialise() {
		tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmountSummary);
		tvTotalitems = (TextView) findViewById(R.id.tvTotalItemsSummary);
		tvTotalretailers = (TextView) findViewById(R.id.tvTotalRetailerSummary);
		btnUpdateTruckNo = (Button) findViewById(R.id.btnUpdateTruckNoSummary);
		ll_ed_trckOthr = (LinearLayout) findViewById(R.id.ll_ed_trckOthr);
		edTruckOthr = (EditText) findViewById(R.id.edTruckOthr);
		btnModify = (Button) findViewById(R.id.btnModifySummary);
		btnSubmit = (Button) findViewById(R.id.btnSubmitSummary);
		tlSummary = (TableLayout) findViewById(R.id.tablelayoutSummary);
		btnHome = (Button) findViewById(R.id.btnHomeSummary);
		tvTuckNo = (TextView) findViewById(R.id.etTruckNoSummary);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvTime = (TextView) findViewById(R.id.tvTime);
		// Opens UpdateTruckNo with request code 1; onActivityResult copies the returned number
		// into this label.
		tvTuckNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Summary.this, UpdateTruckNo.class);
				startActivityForResult(intent, 1);

			}
		});
		etCratesReturned = (EditText) findViewById(R.id.etCratesReturned_summary);
		spCratesTrckReturned_summary = (Spinner) findViewById(R.id.spCratesTrckReturned_summary);
		spCratesTrckReturned_summary
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Selecting "Other" (trimmed, any case) reveals the free-text truck row,
						// and any other choice hides it.
						selectedtrucknum = (String) spCratesTrckReturned_summary
								.getSelectedItem();
						if(selectedtrucknum.trim().equalsIgnoreCase("Other"))
						{
							ll_ed_trckOthr.setVisibility(View.VISIBLE);
						}else
							ll_ed_trckOthr.setVisibility(View.GONE);
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
	}

	/**
	 * Checks if any item added to that retailer is <bold>already pesent</bold>
	 * to some other retailer. If so adds their values otherwise inserts it to
	 * Common.RetailItemsAdded linkedhashmap
	 * 
	 * @param retailercode
	 *            to fetch items from db for that retailercode
	 * @declare hasitems is a linkedhashmap which contains data of <item,value>
	 */
	public void getTableData(String retailercode, String agencycode) {
		// Map of SKU to quantity string for one retailer's saved order.
		LinkedHashMap<String, String> hasitemsss = amuldb
				.getRetailerDetailsfromDb(retailercode,
						Common.SAVEORDERTABLE, agencycode);
		
		Iterator<Map.Entry<String, String>> it = hasitemsss.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			// The key is converted to an item name, so different SKUs with the same name merge
			// into one row.
			String itemname = amuldb.getRetaileritemnamesfromSku(pairs.getKey()
					.toString());
			// Callers must reset Common.RetailItemsAdded first, as onResume does, or quantities
			// from an earlier pass are added again.
			if (Common.RetailItemsAdded.containsKey(itemname)) {
				String value = (String) pairs.getValue();
				Log.i("value==", "hashitems value" + value);
				// If one retailer has item A at 6 and the next has A at 5, the entry goes from "6"
				// to "11"; a non-numeric quantity makes parseInt throw NumberFormatException.
				int totvalue = Integer.parseInt(value)
						+ Integer.parseInt(Common.RetailItemsAdded
								.get(itemname));
				Common.RetailItemsAdded.put(itemname,
						String.valueOf(totvalue));
			} else {
				Common.RetailItemsAdded
						.put(itemname, (String) pairs.getValue());
			}
		}

	}

	/**
	 * Method used to add the data to the Table obtained from Linkedhashmap
	 * @param hashitems
	 *            The linkedhashmap consisting of all items with itemcode
	 */
	public void setTableData(LinkedHashMap<String, String> hashitems) {
		Iterator<Map.Entry<String, String>> it = hashitems.entrySet().iterator();
		// Old rows are removed so that redrawing on each resume does not stack duplicate rows.
		tlSummary.removeAllViews();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			TableRow tr = new TableRow(Summary.this);
			tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 50));
			tr.setOrientation(TableRow.VERTICAL);
			tr.setGravity(Gravity.CENTER);

			TextView tvitemname = new TextView(Summary.this);
			tvitemname.setText(pairs.getKey().toString());
			tvitemname.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			tvitemname.setTextSize(15);
			tvitemname.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			tvitemname.setTextColor(Color.BLACK);
			tvitemname.setPadding(0, 0, 10, 0);
			tvitemname.setTypeface(null, Typeface.BOLD);
			tvitemname.setBackgroundColor(0X000000);
			tvitemname.setSingleLine();

			TextView tvquant = new TextView(Summary.this);

			// The second column is set here from the key, but the setText further down replaces
			// it, so the column ends up showing the quantity.
			String itemname = amuldb.getItemNamefromItemcode((String) pairs
					.getKey());
			tvquant.setText("" + itemname);
			tvquant.setTextSize(15);
			tvquant.setPadding(5, 0, 0, 0);
			tvquant.setTextColor(Color.BLACK);
			tvquant.setTypeface(null, Typeface.BOLD);
			tvquant.setSingleLine();
			tvquant.setBackgroundColor(0X000000);
			tvquant.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			tvquant.setGravity(Gravity.RIGHT);

			String itemquant = "" + pairs.getValue();
			// The lookahead keeps the last digit, so "007" becomes "7" and "000" becomes "0".
			itemquant = itemquant.replaceFirst("^0+(?!$)", ""); // to remove
																// leading zeros
			tvquant.setText(itemquant);
			tr.addView(tvitemname);
			tr.addView(tvquant);

			tlSummary.addView(tr, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
		}

	}

	/**
	 * Method submitOrder used to call the data which is saved in db and send it
	 * to the callservice with subFinal data in which we add those data and send
	 * to connection class to call the service.
	 */
	public void submitOrder() {

		// The Handler is created on the UI thread, so handleMessage can dismiss the dialog and
		// show the alert after the worker thread posts.
		final ProgressDialog pd = ProgressDialog.show(Summary.this,
				"Please Wait", "Submitting Order..");
		final Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message arg0) {
				pd.dismiss();
				Summary.this.setResult(RESULT_OK);
				Summary.this.showOrderConfirmationAlert();
				return true;
			}
		});

		new Thread(new Runnable() {
			@Override
			public void run() {
				String argProcessID = Common.getProcessId(
						Common.QID.submitOrder, "submit");
				// Building the payload also sets Common.arrivalDate and arrivalTime, which
				// insertIntoArrivalTime reads below, so this call must come first.
				String argMessage = getDataBuffer(agencycode);
				String argPathID = "001";
				String sequenceNumber = Common.getNextSequenceNumber();
				// Kept in the field so that deleteDataBasedOnOrderMsg can flag this pending row
				// after the user answers the dialog.
				UpdateSeq = sequenceNumber;
				SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Date date = new Date();
				String currentDateTime = df.format(date);

				String timeStamp = currentDateTime;
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DATE);
				int month = cal.get(Calendar.MONTH) + 1;
				int year = cal.get(Calendar.YEAR);

				// Fields are not zero-padded, so the fifth of March gives ".../3/5".
				String CurrentDate = year + "/" + month + "/" + day;
				String DisplayName = "Consolidated summary"
						+ currentDateTime.toString();
				String orderType = "order";
				String orderStatus = "1";
				// The pending row is written before any send, so the order stays recorded even
				// when the network is absent.
				long num = amuldb.insertIntoPending(sequenceNumber,
						CurrentDate, timeStamp, orderType, DisplayName,
						orderStatus, argMessage, Common.type, agencycode);
				amuldb.insertIntoArrivalTime(agencycode, Common.arrivalDate,
						Common.arrivalTime);

				Log.i("Summary-->Pending", "rows affected" + num);

				// When online, the payload is sent and a copy goes to the inbox; when offline, the
				// saved order is deleted, the pending row is flagged "Y", and serviceMsg ends as
				// the outbox message that showOrderConfirmationAlert checks for.
				if (isNetworkConnectionAvailable()) {
					conn.DoSubmit(argProcessID, argMessage, sequenceNumber);
					isInternetAvailable = true;
					amuldb.insertIntoInbox(CurrentDate, timeStamp, orderType,
							dealerName, argMessage, Common.type, agencycode);

				} else {
					isInternetAvailable = false;
					Common.serviceMsg = "Internet is not Available";
					deleteAllSavedData(agencycode);
					Common.serviceMsg = "Order is moved to outbox as internet is not available";
					amuldb.UpdateSubmitFlagOfPending(UpdateSeq, "Y");

				}

				// The sequence is advanced on both paths, before the UI is told the submit has
				// finished.
				Common.updateWithNewSequenceNumber();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Method used to show the order confimation and also does all the action
	 * regarding the confirmation of an order and execute the rest of the fall
	 * from here.
	 */
	protected void showOrderConfirmationAlert() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Checks run in order: a connection error comes first, then the offline message, and
		// otherwise serviceMsg is shown as it stands.
		if (Common.errorinConnection.equals("Error In Connection")) {
			alertDialog.setTitle("Error!");
			alertDialog
					.setMessage("Error in connecting to the server.Order moved to outbox successfully.");
		} else if (Common.serviceMsg
				.equals("Order is moved to outbox as internet is not available")) {
			alertDialog.setTitle("Order Failure");
			alertDialog.setMessage(Common.serviceMsg);
		} else {
			alertDialog.setTitle("Order Confirmation");
			alertDialog.setMessage(Common.serviceMsg);
		}
		// The dialog's OK button decides, through deleteDataBasedOnOrderMsg, whether saved data is
		// removed and the screen closes.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deleteDataBasedOnOrderMsg(dialog);
			}
		});
		alertDialog.show();
	}

	/**
	 * This is a method which calls saved data based on whether the order is
	 * "success" or "failure" or any order which is already processed.
	 * 
	 * @param dialog
	 *            contains the dialog closeable
	 */
	protected void deleteDataBasedOnOrderMsg(DialogInterface dialog) {
		// "0" deletes saved data and closes; "1" only dismisses, keeping data and screen; any
		// other value deletes the data, flags the pending row "Y" and closes.
		if (Common.checkvalue.equals("0")) {
			deleteAllSavedData(agencycode);
			dialog.dismiss();
			finish();

		} else if (Common.checkvalue.equals("1")) {
			dialog.dismiss();
		} else {
			deleteAllSavedData(agencycode);
			amuldb.UpdateSubmitFlagOfPending(UpdateSeq, "Y");
			dialog.dismiss();
			finish();

		}
		// Resets the per-submit state so the next submit starts without this attempt's message or
		// sequence.
		isInternetAvailable = false;
		Common.serviceMsg = "";
		UpdateSeq = "";

	}

	/**
	 * This method gives the data buffer which will be passed as a parameter to
	 * the call service.
	 * 
	 * @return subFinalData called from subfinal
	 */
	public String getDataBuffer(String agencycode) {
		// Clears the shared item map, which onResume rebuilds before it draws the table.
		Common.RetailItemsAdded.clear();
		// Reset so that the first retailer segment gets no leading "~".
		tildecount = 0;
		String subFinalData = "";
		for (String retailcode : retailercodes) {
			subFinalData = subFinalData + getSubmitData(retailcode);
		}
		String truckno = tvTuckNo.getText().toString().trim();
		String tempCratesreturned = etCratesReturned.getText().toString();
		String tempCrtTruckReturn = (String) spCratesTrckReturned_summary
				.getSelectedItem();
		// Read from the labels and published in Common for insertIntoArrivalTime in submitOrder.
		Common.arrivalDate = tvDate.getText().toString().trim();
		Common.arrivalTime = tvTime.getText().toString().trim();
		Common.deviceModel = getDeviceName();
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Converts the label's dd-MM-yyyy text to yyyy-MM-dd; if parsing fails, as with the
		// "Select Date" placeholder, the trace is printed and arrivalDate keeps the raw label
		// text.
		try {
			SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
			Date input = inputFormat.parse(Common.arrivalDate);
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);
			String finaldate = outputFormat.format(input);
			Common.arrivalDate = finaldate;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (tempCrtTruckReturn.trim().equalsIgnoreCase("Other")) {
			edTruckOthr.getText().toString();
		}
			
		// A blank crates field is sent as "0".
		if (tempCratesreturned.equalsIgnoreCase("") || tempCratesreturned == null)
			tempCratesreturned = "0";
		
		// Fields are joined by commas in this order: type, truck number, retailer segments, crates
		// returned, agency code, arrival date, arrival time, device name and app version.
		if (selectedtrucknum.equals("Other") && selectedtrucknum.equals("Others")) {
			subFinalData = Common.type + "," + truckno + "," + subFinalData
					+ "," + tempCratesreturned + ","
					+ agencycode + "," + Common.arrivalDate + "," + Common.arrivalTime + "," + Common.deviceModel + "," + version;
		} else {
			subFinalData = Common.type + "," + truckno + "," + subFinalData
					+ "," + tempCratesreturned + ","
					+ agencycode + "," + Common.arrivalDate + "," + Common.arrivalTime + "," + Common.deviceModel + "," + version;
		}
		return subFinalData;
	}

	public void deleteAllSavedData(String agencycode) {

		amuldb.deleteAlldata(agencycode);
	}

	public String getSubmitData(String retailercode) {
		retDtaBuffer = new String("");
		// Map of item code to quantity for this retailer, read from the saved-order table.
		LinkedHashMap<String, String> hasitemsss = amuldb
				.getRetailerItemCodeQuantityfromSaveOrder(retailercode,
						agencycode);
		// tildecount counts the blocks of the payload being built. Every block after the first is
		// prefixed with "~", so two retailers join as "R1:A-6~R2:C-3".
		if (tildecount > 0) {
			retDtaBuffer = retDtaBuffer + "~";
		}

		retDtaBuffer = retDtaBuffer + retailercode + ":";
		Iterator<Map.Entry<String, String>> it = hasitemsss.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			// Each item is written as "code-qty", and items are joined with "--", so items A at 6
			// and B at 5 give "R1:A-6--B-5".
			retDtaBuffer = retDtaBuffer + pairs.getKey() + "-";
			retDtaBuffer = retDtaBuffer + pairs.getValue();
			if (it.hasNext()) {
				retDtaBuffer = retDtaBuffer + "--";
			}

		}
		// Incremented after each segment so the next retailer's segment starts with "~".
		tildecount++;
		return retDtaBuffer;
	}

	public boolean isNetworkConnectionAvailable() {
		// Returns false when there is no active network; otherwise the network must be both
		// available and connected.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			boolean isConnected = ni.isAvailable() && ni.isConnected();
			return isConnected;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request code 1 is the truck number update screen
		if (resultCode == RESULT_OK && requestCode == 1) {
			// Only the truck screen's result (request code 1) is read here; returning from any
			// screen also runs onResume, which redraws totals and rows.
			String msg = data.getStringExtra("updatedTruckNo");
			tvTuckNo.setText(msg);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// A fresh map each resume keeps totals from adding up again after a return from
		// ModifyFinalOrder.
		Common.RetailItemsAdded = new LinkedHashMap<String, String>();
		conn = new Connection();

		retailercodes = new String[amuldb.getTotalRetailerCodes(agencycode).length];

		retailercodes = amuldb.getTotalRetailerCodes(agencycode);
		int a = amuldb.getRetailerCount(agencycode);

		// Shows the number of codes returned over getRetailerCount, so 3 of 10 reads "3/10".
		tvTotalretailers.setText(retailercodes.length + "/" + a);

		try {
			// Formatting and then parsing rounds to two places; because the parse gives a Number,
			// 12.3456 shows as "12.35" but 12.50 shows as "12.5".
			tvTotalAmount.setText("" + dtime.parse(dtime.format(amuldb
					.setTotalamount(agencycode))));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		tvTotalitems.setText("" + amuldb.setTotalItems(agencycode));

		boolean rowexits = amuldb.checkRowsExists();

		// With no saved rows, the Modify and Submit buttons are hidden, so an empty order cannot
		// be submitted.
		if (rowexits) {
			for (String retailcode : retailercodes) {
				getTableData(retailcode, agencycode);

			}

			setTableData(Common.RetailItemsAdded);
		} else {
			Toast.makeText(Summary.this, "No data inserted so far",
					Toast.LENGTH_SHORT).show();
			btnModify.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
		}

		etCratesReturned.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				String s = "";
				// A blank or whitespace-only field is stored as "0".
				if (cs.toString().trim().equals(""))
					s = "0";
				else
					s = cs.toString().trim();
				cratesreturned = s;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		btnUpdateTruckNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Summary.this, UpdateTruckNo.class);
				startActivityForResult(intent, 1);
			}
		});

		btnModify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Summary.this, ModifyFinalOrder.class);
				// Request code 2 is not read in onActivityResult; the refresh comes from onResume.
				startActivityForResult(intent, 2);

			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					final AlertDialog alertD = new AlertDialog.Builder(Summary.this).create();
					// A blank truck number stops the submit with an alert.
					if (tvTuckNo.getText().toString().trim().equals("")|| tvTuckNo.getText().toString().trim() == null) {
						alertD.setMessage("Truck No cannot be blank.");
						alertD.setButton("Ok",new DialogInterface.OnClickListener() 
								   {
							          public void onClick(DialogInterface dialog, int which) 
									  {
								            dialog.dismiss();
							          }
						        });
							   alertD.show();
					}
					else if (tvDate.getText().toString().trim().equalsIgnoreCase("Select Date") && !tvTime.getText().toString().trim().equalsIgnoreCase("Select Time")) {
						alertD.setMessage("Arrival Date cannot be blank.");
						alertD.setButton("Ok",new DialogInterface.OnClickListener() 
									   {
								          public void onClick(DialogInterface dialog, int which) 
										  {
									            dialog.dismiss();
								          }
							        });
								   alertD.show();
					}else if (tvTime.getText().toString().trim().equalsIgnoreCase("Select Time") && !tvDate.getText().toString().trim().equalsIgnoreCase("Select Date")) {
						alertD.setMessage("Arrival Time cannot be blank.");
						alertD.setButton("Ok",new DialogInterface.OnClickListener() 
									   {
								          public void onClick(DialogInterface dialog, int which) 
										  {
									            dialog.dismiss();
								          }
							        });
								   alertD.show();
					}else {
						try {
							// Cleared before submitting so that showOrderConfirmationAlert sees
							// only this attempt's connection error.
							Common.errorinConnection = "";
							submitOrder();
						} catch (Exception e) {
							e.printStackTrace();
						}
	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Home just finishes this screen, unlike Back, which opens Main.
				Summary.this.finish();
			}
		});
	}

	private void getSpinnerTruckNOValues() {
		// Truck numbers come as one comma-separated string, so "T1,T2" gives two spinner entries;
		// null or empty gives a single blank entry, so the adapter always has an item.
		String truckNOstring = amuldb.getTruckNumber(agencycode);
		if (truckNOstring != null && !truckNOstring.equals("")) {
			String arrTruck[] = truckNOstring.split(",");
			values = new String[arrTruck.length];
			for (int i = 0; i < arrTruck.length; i++) {
				values[i] = arrTruck[i];
			}
		} else {
			values = new String[1];
			values[0] = "";
		}
	}

	private void showDatePicker() {
		DatePickerFragment date = new DatePickerFragment();
		/**
		 * Set Up the last chosen (or current) Date Into dialog
		 */

		Bundle args = new Bundle();
		// The dialog opens on the calender field, which keeps the last date picked, so reopening
		// shows that date.
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/**
		 * Set Call back to capture selected date
		 */

		date.setCallBack(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {

				// The label is written as dd-MM-yyyy, the format getDataBuffer parses.
				calender.set(selectedYear, selectedMonth, selectedDay);
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				tvDate.setText(sdf.format(calender.getTime()));
			}
		});
		date.show(getFragmentManager(), "");

	}

	private void showTimePicker() {
		TimePickerFragment timePickerFragment = new TimePickerFragment();
		// The time dialog always opens on the current time, not on the last time picked.
		Calendar cal = Calendar.getInstance();
		// Setup current Time Into dialog
		Bundle args = new Bundle();
		args.putInt("hour", cal.get(Calendar.HOUR_OF_DAY));
		args.putInt("minute", cal.get(Calendar.MINUTE));
		timePickerFragment.setArguments(args);
		// Set Callback to capture selected time
		timePickerFragment
				.setCallBack(new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// Only hour and minute matter; the label shows them as 24-hour HH:mm.
						Calendar calenSelected = Calendar.getInstance();
						calenSelected.set(calenSelected.get(Calendar.YEAR),
								calenSelected.get(Calendar.MONTH),
								calenSelected.get(Calendar.DAY_OF_MONTH),
								hourOfDay, minute);
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						tvTime.setText(sdf.format(calenSelected.getTime()));

					}
				});
		timePickerFragment.show(getSupportFragmentManager(), "");
	}

	public String getDeviceName() {
		// If the model already starts with the manufacturer, only the model is used; manufacturer
		// "abc" with model "Z9" gives "Abc Z9".
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	private String capitalize(String s) {
		// Null or empty gives ""; otherwise only the first character is uppercased and the rest is
		// left as it is.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

}
