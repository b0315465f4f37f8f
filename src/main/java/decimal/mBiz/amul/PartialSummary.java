/*
 * Shows one retailer's saved order: the total amount, item count and name in header labels, and a
 * two-column table of item names and quantities, all read from AmlADADB using the retailer and
 * agency codes passed as Intent extras. onCreate binds the views and fills them once through
 * setTableData when extras are present. It also wires three buttons that leave the screen: one
 * opens RetailWiseOrderBooking for another retailer, one returns to Main, and one just closes.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PartialSummary extends ActionBarActivity {
	TableLayout tlpartialsummary;
	String agencyname;
	TextView tvretailquantity, tvretalamount, tvretalername;

	AmlADADB amuldb, db;
	Button addNewRetailer, home1, btnBack;
	/**
	 * Rounds amounts to at most two decimals when formatting; onCreate sets the same limit again.
	 */
	DecimalFormat dtime = new DecimalFormat("#.##");

	Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partialsummary);
		agencyname = AmulSharedPreferences.getAgencyName(this);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(agencyname);
		tvretailquantity = (TextView) findViewById(R.id.tvItemorderedPartialSummary);
		tvretalamount = (TextView) findViewById(R.id.tvretamountPartialSummary);
		tvretalername = (TextView) findViewById(R.id.tvRetnamePartialSummary);
		addNewRetailer = (Button) findViewById(R.id.anotherRetailer);
		home1 = (Button) findViewById(R.id.goHome);
		tlpartialsummary = (TableLayout) findViewById(R.id.tablelayoutPatialSummary);
		btnBack = (Button) findViewById(R.id.btnBackPartialSummary);

		final Bundle bundle = getIntent().getExtras();

		amuldb = AmlADADB.getDBAdapterInstance(this);
		dtime.setMaximumFractionDigits(2);
		setTitle(Common.type+"M-Retailer Summary" + "-" + amuldb.getLoginID());
		// Without extras the labels and table keep their layout defaults; the agency code is read
		// from the key "agencyncode", which the sender must use exactly.
		if (bundle != null) {
			final String retailcode = bundle.getString("retailcode");
			final String agencycode = bundle.getString("agencyncode");

			setTableData(retailcode, agencycode);
		}

		addNewRetailer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PartialSummary.this,
						RetailWiseOrderBooking.class);
				// -1 is the value of RESULT_OK, handed back to an activity that started this one
				// for a result; finishing after starting the next screen keeps this one off the
				// back stack.
				setResult(-1);
				startActivity(intent);
				finish();
			}
		});

		home1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(PartialSummary.this, Main.class);

				setResult(-1);
				startActivity(i);
				finish();
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// No result is set here, so a caller waiting for one receives RESULT_CANCELED.
				finish();
			}
		});
	}

	/**
	 * Fills the header and table for one retailer under one agency from four AmlADADB queries; it
	 * can run more than once because the table is cleared before rows are added.
	 */
	public void setTableData(String retailercode, String agencycode) {
		String retailerAmount = amuldb.getTotalRetailerAmountfromDb(
				retailercode, agencycode);
		try {
			float retailamountfloat = Float.parseFloat(retailerAmount);
			// Format then parse drops trailing zeros: 40.0f formats to "40", parses to 40 and
			// shows "40", while 12.5f shows "12.5". A null or non-numeric amount throws, is
			// caught, and leaves the label unchanged.
			tvretalamount.setText("" + dtime.parse(dtime.format(retailamountfloat)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String retaileritems = amuldb.getTotalRetailerQuantityfromDb(
				retailercode, Common.SAVEORDERTABLE, agencycode);
		tvretailquantity.setText("" + retaileritems);
		String retailername = amuldb.getRetailerNameFromCode(retailercode,
				agencycode);
		tvretalername.setText("" + retailername);
		LinkedHashMap<String, String> hasitemsss = amuldb
				.getRetailerQuantityfromDb(retailercode, agencycode);

		// The LinkedHashMap iterates in the order the database method inserted entries, so rows
		// follow that order; keys are item names and values quantities.
		Iterator it = hasitemsss.entrySet().iterator();
		tlpartialsummary.removeAllViews();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			TableRow tr = new TableRow(this);
			// These row params are replaced by the TableLayout.LayoutParams passed to addView at
			// the end of the loop.
			tr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));

			tr.setOrientation(LinearLayout.VERTICAL);
			tr.setGravity(Gravity.CENTER);
			tr.setWeightSum(2);

			TextView tvitemname = new TextView(this);
			tvitemname.setText(pairs.getKey().toString());
			tvitemname.setTag(pairs.getValue().toString());
			tvitemname.setTextColor(Color.WHITE);
			tvitemname.setBackgroundColor(Color.TRANSPARENT);
			tvitemname.setTextSize(16f);
			new TableRow.LayoutParams();
			// Zero width with weights 1.5 and 0.5 splits the row three to one between item name
			// and quantity.
			LayoutParams params1 = new TableRow.LayoutParams(0,
					TableRow.LayoutParams.FILL_PARENT, 1.5f);
			tvitemname.setLayoutParams(params1);
			tvitemname.setGravity(Gravity.LEFT);
			tvitemname.setTypeface(null, Typeface.BOLD);
			Log.i("RetailWiseOrder-->tablelayout", "key" + pairs.getKey());
			Log.i("RetailWiseOrder-->tablelayout", "value" + pairs.getValue());
			final TextView tvquant = new TextView(this);
			tvquant.setTag(pairs.getValue().toString());
			String h = "" + pairs.getValue();
			// Strips leading zeros but keeps the last character: "007" shows "7" and "000" shows
			// "0".
			tvquant.setText(h.replaceFirst("^0+(?!$)", ""));
			tvquant.setTextSize(18f);
			tvquant.setTextColor(Color.WHITE);
			new TableRow.LayoutParams();
			LayoutParams params = new TableRow.LayoutParams(0,
					TableRow.LayoutParams.FILL_PARENT, 0.5f);
			tvquant.setLayoutParams(params);
			tvquant.setTypeface(null, Typeface.BOLD);
			tvquant.setBackgroundColor(Color.TRANSPARENT);
			tvquant.setGravity(Gravity.CENTER);
			tvquant.setPadding(0, 0, 7, 0);

			tr.addView(tvitemname);

			tr.addView(tvquant);
			tlpartialsummary.addView(tr, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		}
	}

	private void showToastMessage() {
		Toast.makeText(this, "Please click Sync All", Toast.LENGTH_SHORT)
				.show();

	}

	private boolean checkDataSync() {
		return db.CheckSyncall();
	}
}
