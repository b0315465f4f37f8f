/*
 * Lets the user change the item quantities of a retailer's saved order and write them back to the
 * save-order and history tables. startup reads the retailer code, name and both totals from
 * AmlADADB, fills Common.RetailItemsAdded through getTableData, and then setTableData builds one
 * row per catalog entry. Each row has a numeric field whose watcher adjusts the crate and amount
 * TextViews and the shared map on every edit. The TextViews' text is itself state, because each
 * watcher parses it back as a number. Save replaces the retailer's rows in both tables with the
 * map, clears the map and closes the screen.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screen for editing a retailer's already-saved order. Quantities live in the shared
 * Common.RetailItemsAdded map (item code to quantity string), and the two totals are kept up to
 * date by small changes as each field is edited rather than being recomputed.
 */
public class ModifyFinalOrder extends ActionBarActivity {
	Toolbar mToolbar;
	Button btnCancel, btnReset, btnSave;
	TableLayout tlModifyFinal;
	TextView tvTotalCrates, tvTotalAmount, tvRetailername;
	HashMap<String, String> hashRetaileritem = new HashMap<String, String>();
	AmlADADB amuldb;
	String[] retailercodes;
	/**
	 * With both fraction-digit counts set to 2 in onCreate, format then parse rounds to two places
	 * with the default half-even mode. For example, 7.456 becomes "7.46" and then 7.46, while 12.0
	 * becomes "12.00" and parses to the Long 12, so the label shows "12".
	 */
	DecimalFormat dtime = new DecimalFormat("#.##");
	Intent intent;
	/**
	 * Set by startup from getADA and read again by the Save button, so Save always targets the
	 * retailer loaded last.
	 */
	String retailercode;
	String type;
	String agencyname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.finalmodify);
		agencyname = AmulSharedPreferences.getAgencyName(ModifyFinalOrder.this);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(agencyname);

		amuldb = AmlADADB.getDBAdapterInstance(ModifyFinalOrder.this);
		initialise();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setTitle(Common.type + "M-Modify Final Order-" + amuldb.getLoginID());
		// These must be set before startup, because startup formats the initial amount with dtime.
		dtime.setMaximumFractionDigits(2);
		dtime.setMinimumFractionDigits(2);
		intent = getIntent();

		// Needs initialise to have found the views first, since it writes to them and fills the
		// table.
		startup();

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(
						ModifyFinalOrder.this).create();
				alertDialog.setTitle("Reset ");
				alertDialog
						.setMessage("Do You want to reset ? You might lose unsaved data..");
				alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Rebuilds the map and rows from the database, so any edits that were not
						// saved are dropped.
						tlModifyFinal.removeAllViews();
						startup();
					}
				});
				alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The map is empty when every field has been cleared or zeroed, because the
				// watcher removes those items.
				if (Common.RetailItemsAdded.size() == 0) {
					Toast.makeText(
							ModifyFinalOrder.this,
							"No data selected. Please insert atleast 1 item to save order",
							Toast.LENGTH_SHORT).show();
				} else {
					String agencycode = amuldb.getAgencyCode(agencyname);
					// Each table's rows are deleted before the insert, so items removed on this
					// screen do not survive next to the new rows.
					deleteOrderEntriesofRetailer(retailercode,
							Common.SAVEORDERTABLE);
					saveOrderToDatabase(Common.RetailItemsAdded, retailercode,
							Common.type, Common.SAVEORDERTABLE, agencycode);
					deleteOrderEntriesofRetailer(retailercode,
							Common.HISTORYORORDERTABLE);
					saveOrderToDatabase(Common.RetailItemsAdded, retailercode,
							Common.type, Common.HISTORYORORDERTABLE,
							agencycode);
					// Clears the shared map so the next screen that uses Common.RetailItemsAdded
					// does not inherit these items.
					clearconstants();
					finish();
				}
			}
		});
	}

	@SuppressLint("SetTextI18n")
	public void startup() {
		// A fresh map each time means a Reset starts from the database state only.
		Common.RetailItemsAdded = new LinkedHashMap<String, String>();
		String agencycode = amuldb.getAgencyCode(agencyname);
		retailercode = amuldb.getADA(agencycode);
		String retailername = amuldb.getRetailerNameFromCode(retailercode,
				agencycode);
		type = amuldb.getTypeforRetailer(retailercode);
		tvRetailername.setText("" + retailername);
		String retailerAmount = amuldb.getTotalRetailerAmountfromDb(
				retailercode, agencycode);
		// Throws NumberFormatException if the stored amount is not numeric, and
		// NullPointerException if it is null.
		float retailerAmountinFloat = Float.parseFloat(retailerAmount);
		try {
			tvTotalAmount.setText("" + dtime.parse(dtime.format(retailerAmountinFloat)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String retaileritems = amuldb.getTotalRetailerQuantityfromDb(
				retailercode, Common.SAVEORDERTABLE, agencycode);
		tvTotalCrates.setText("" + retaileritems);

		// The order matters: the map must be filled before setTableData reads it to prefill the
		// fields.
		getTableData(retailercode);
		setTableData(Common.RetailItemsAdded);

	}

	/**
	 * Merges the retailer's saved rows into Common.RetailItemsAdded, but only when
	 * checkRowsRetailers reports that rows exist.
	 */
	public void getTableData(String retailercode) {

		boolean valueexists = amuldb.checkRowsRetailers(retailercode);

		String agencycode=amuldb.getAgencyCode(agencyname);

		if (valueexists) {
			LinkedHashMap<String, String> hasitemsss = amuldb
					.getRetailerDetailsfromDb(retailercode,
							Common.SAVEORDERTABLE, agencycode);
			Iterator<Map.Entry<String, String>> it = hasitemsss.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> pairs = it.next();
				// When the code is already present, the quantities are added as floats. For
				// example, "3" plus "2" is stored as "5.0".
				if (Common.RetailItemsAdded.containsKey(pairs.getKey())) {
					String value = pairs.getValue();

					Log.i("value==", "hashitems value" + value);
					float totvalue = (Float.parseFloat(value)
							+ Float.parseFloat(Common.RetailItemsAdded
									.get(pairs.getKey())));

					Common.RetailItemsAdded.put(pairs.getKey(),
							String.valueOf(totvalue));
				} else {
					Common.RetailItemsAdded.put(pairs.getKey(),
							pairs.getValue());
				}
			}
		}
	}

	/**
	 * Rebuilds every row of the table from the full item list returned by getAllDetailsfromDb.
	 * Only the items that are in hashitems get a prefilled quantity.
	 */
	@SuppressLint("SetTextI18n")
	public void setTableData(
			LinkedHashMap<String, String> hashitems) {
		hashRetaileritem.clear();
		// From here on, hashRetaileritem refers to the same map object as the argument, not to a
		// copy.
		hashRetaileritem = hashitems;
		LinkedHashMap<String, String> allhashitems = new LinkedHashMap<String, String>();

		allhashitems = amuldb.getAllDetailsfromDb();
		Iterator<Map.Entry<String, String>> it = allhashitems.entrySet().iterator();
		tlModifyFinal.removeAllViews();
		while (it.hasNext()) {
			final Map.Entry<String, String> pairs = it.next();
			TableRow tr = new TableRow(this);
			tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			tr.setOrientation(LinearLayout.VERTICAL);
			tr.setGravity(Gravity.CENTER);

			TextView tvitemname = new TextView(ModifyFinalOrder.this);
			// The entry value is shown as the row label, and the entry key becomes the field's
			// tag.
			tvitemname.setText(pairs.getValue());
			Log.i("MODIFYFINAL", "itemcode==" + pairs.getKey() + "itemname=="
					+ pairs.getValue());
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f);
			tvitemname.setLayoutParams(params);
			tvitemname.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvitemname.setTextColor(Color.BLACK);
			tvitemname.setTextSize(15.0f);
			tvitemname.setBackgroundColor(Color.TRANSPARENT);
			tvitemname.setTypeface(null, Typeface.BOLD);

			final EditText etAddqnty = new EditText(ModifyFinalOrder.this);
			// The watcher reads the item code back from this tag.
			etAddqnty.setTag(pairs.getKey());
			etAddqnty.setHint("enter quantity");
			// Together with the number input type, this limits entries to at most four characters,
			// so 9999 is the largest quantity.
			etAddqnty.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			etAddqnty.setTextSize(16.0f);
			etAddqnty.setInputType(InputType.TYPE_CLASS_NUMBER);
			etAddqnty.setGravity(Gravity.CENTER);
			etAddqnty.setTextColor(Color.BLACK);
			params = new TableRow.LayoutParams();
			params = new TableRow.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.0f);
			etAddqnty.setLayoutParams(params);
			etAddqnty.setSingleLine();
			if (hashitems.containsKey(pairs.getKey())) {
				// The regex strips leading zeros but keeps the last character, so "007" shows as
				// "7" and "000" shows as "0".
				etAddqnty.setText(("" + hashitems.get(pairs.getKey())).replaceFirst("^0+(?!$)", ""));
				etAddqnty.setSelection(etAddqnty.getText().length());
				Common.RetailItemsAdded.put(pairs.getKey(),
						hashitems.get(pairs.getKey()));
			}
			Log.i("ModifyFinalOrder-->Tag", "TAG==" + pairs.getKey());
			// The listener is attached only after the prefill, so setting the initial text does
			// not add that quantity to the totals a second time.
			etAddqnty.addTextChangedListener(new TextWatcher() {

				@SuppressLint("SetTextI18n")
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					try {
						String quantity;
						// A cleared field counts as quantity 0, which leads to the removal branch.
						if (s.toString().trim().equals("")) {
							quantity = "0";
						} else {
							quantity = s.toString().trim();
						}
						String itemcode = (String) etAddqnty.getTag();
						
						// Values 0, 00, 000 and 0000 all mean "remove this item". Any other value takes
						// the old quantity back out of both totals and then adds the new one in.
						if (!(quantity.equals("0")) && !(quantity.equals("00")) && !(quantity.equals("000")) && !(quantity.equals("0000"))) {
							if (Common.RetailItemsAdded.containsKey(pairs
									.getKey())) {
								// Worked example: with 10 crates, an old quantity of 3 and a new
								// entry of 5, the total becomes 10 - 3 + 5 = 12. At an MRP of 20
								// and an amount of 200, the amount becomes 200 - 60 + 100 = 240.
								int olditemNo = Integer.parseInt(Common.RetailItemsAdded
										.get(itemcode));
								int Totalitems = Integer.parseInt(tvTotalCrates
										.getText().toString()) - olditemNo;
								int finalitems = Totalitems + Integer.parseInt(quantity);
								tvTotalCrates.setText("" + finalitems);

								float itemamount = amuldb.getMrpofItem(itemcode);
								float totalamount = Float.parseFloat(tvTotalAmount
										.getText().toString())
										- (olditemNo * itemamount);

								float finalamount = totalamount
										+ (Integer.parseInt(quantity) * itemamount);
								tvTotalAmount.setText(""+ dtime.parse(dtime.format(finalamount)));

							} else {
								// The item is new to the order, so there is no old quantity to
								// subtract.
								int Totalitems = Integer.parseInt(tvTotalCrates
										.getText().toString());
								int finalitems = Totalitems + Integer.parseInt(quantity);
								tvTotalCrates.setText("" + finalitems);

								float itemamount = amuldb.getMrpofItem(itemcode);
								float totalamount = Float.parseFloat(tvTotalAmount
										.getText().toString());
								float finalamount = totalamount
										+ (Integer.parseInt(quantity) * itemamount);

								tvTotalAmount.setText(""+ dtime.parse(dtime.format(finalamount)));
							}
							// The typed text is stored so that the next keystroke can subtract it
							// as the old quantity.
							Common.RetailItemsAdded.put(itemcode,
									quantity);

						} else {
							// Here quantity parses to 0, so the terms that add or subtract it
							// change nothing. The net effect is to subtract the old quantity and
							// its value.
							if (Common.RetailItemsAdded.containsKey(pairs
									.getKey())) {
								int olditemNo = Integer.parseInt(Common.RetailItemsAdded
										.get(itemcode));
								int Totalitems = Integer.parseInt(tvTotalCrates
										.getText().toString()) - olditemNo;
								int finalitems = Totalitems + Integer.parseInt(quantity);
								tvTotalCrates.setText("" + finalitems);
								float itemamount = amuldb.getMrpofItem(itemcode);
								float temp = Float.parseFloat(tvTotalAmount
										.getText().toString());
								float temp1 = olditemNo * itemamount;
								// The removed value is rounded to two places before it is
								// subtracted, which matches how the amount label was rounded.
								String temp1String = ""+ dtime.parse(dtime.format(temp1));
								float totalamount =  temp - Float.valueOf(temp1String);
								float finalamount = totalamount - (Integer.parseInt(quantity) * itemamount);
								tvTotalAmount.setText(""+ dtime.parse(dtime.format(finalamount)));
							} else {
								// The item is not in the order, so subtracting zero leaves both
								// totals as they were.
								int Totalitems = Integer.parseInt(tvTotalCrates
										.getText().toString());
								int finalitems = Totalitems + Integer.parseInt(quantity);
								tvTotalCrates.setText("" + finalitems);
								float itemamount = amuldb.getMrpofItem(itemcode);
								float totalamount = Float.parseFloat(tvTotalAmount
										.getText().toString());
								float finalamount = totalamount - Integer.parseInt(quantity) * itemamount;

								tvTotalAmount.setText(""+ dtime.parse(dtime.format(finalamount)));
							}
							// Once removed, the item is left out when Save writes the map.
							Common.RetailItemsAdded.remove(itemcode);

						}

						}catch (Exception e) {
						// Any exception is only printed. For example, a stored quantity such as
						// "5.0" makes Integer.parseInt fail, and any label updates made before the
						// failure stay.
						e.printStackTrace();
					}
				
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			tr.addView(tvitemname);
			tr.addView(etAddqnty);
			tlModifyFinal.addView(tr,
					new TableLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));

		}

	}

	public void updateRowTotal(EditText etquant, int totalquant) {

	}

	/**
	 * Must run after setContentView and before startup, which writes to these views.
	 */
	public void initialise() {
		btnCancel = (Button) findViewById(R.id.btnCancelFinalModify);
		btnReset = (Button) findViewById(R.id.btnResetQuantFinalModify);
		btnSave = (Button) findViewById(R.id.btnSaveFinalModify);
		tlModifyFinal = (TableLayout) findViewById(R.id.tablelayoutFinalModify);
		tvRetailername = (TextView) findViewById(R.id.tvRetailerNameFinalModify);
		tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmountFinalModify);
		tvTotalCrates = (TextView) findViewById(R.id.tvTotalCratesFinalModify);

	}

	public void saveOrderToDatabase(
			LinkedHashMap<String, String> hashitems, String retailcode,
			String types, String tablename, String agencycode) {

		// The call returns a count that is only logged.
		long num = amuldb.saveorderIntoDatabase(hashitems, retailcode, types,
				tablename, agencycode);

		Log.i("Number of rows inserted into database",
				"number of rows affcted into database==" + num);

		// Save calls this method once per table, so a successful save shows this toast twice.
		Toast.makeText(this, Common.type + "M order saved", Toast.LENGTH_SHORT)
				.show();

	}

	public void deleteOrderEntriesofRetailer(String retailcode, String tablename) {

		amuldb.deleteretailerITems(retailcode, tablename);

	}
	public void clearconstants(){
		// The map is cleared in place, so hashRetaileritem, which refers to the same object,
		// empties too.
		Common.RetailItemsAdded.clear();
	}

}
