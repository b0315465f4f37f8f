/*
 * Pages through every retailer with a saved order for the stored agency, one at a time, showing
 * agency totals at the top and the current retailer's amount, item count, name and item-quantity
 * table below. retailercodes holds the codes from AmlADADB and prvforcheck indexes the one on
 * screen; Next and Previous move that index and call setTableData, which also hides the button at
 * each end. The options menu opens Modify for the current retailer or Summary. onResume redraws
 * the retailer and totals when the static ReviewSubmit.EditCheck flag reports an edit.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReviewBetween extends ActionBarActivity {
	Toolbar mToolbar;
	AmlADADB amuldb;
	Bundle bundle;
	String[] retailercodes;

	int totalretailers;
	TableRow tablerow;

	Button btnNext, btnPrevious;
	TextView tvitemname, tvquantity;
	TableLayout tlReviewSubmit;
	String agencycode;
	TextView TvRetailerAmount, tvRetailerName, tvRetailerQuantity,
			tvRetailerItems;
	TextView tvTotalItems, tvTotalAmount;
	static boolean EditCheck = false;
	/**
	 * Index into retailercodes of the retailer on screen; the button handlers keep it between 0
	 * and retailercodes.length - 1.
	 */
	public int prvforcheck = 0;
	final int MODIFY = 1;
	final int SUMMARY = 2;
	String agencyname, ShowRetailer;
	/**
	 * With both limits set in onCreate this formats with exactly two decimals, but the text is
	 * parsed back before display, so 40.0f becomes "40.00", then 40, and shows "40".
	 */
	DecimalFormat dtime = new DecimalFormat("#.##");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_between);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		agencyname = AmulSharedPreferences.getAgencyName(this);
		try {
			initialise();
			amuldb = AmlADADB.getDBAdapterInstance(this);
			dtime.setMaximumFractionDigits(2);
			dtime.setMinimumFractionDigits(2);
			bundle = getIntent().getExtras();

			if (bundle != null) {
				bundle.getString("Retailer_Name");
				try {
					// The "type" extra is written into the static Common.type, which is shared
					// process-wide, and prefixes the title; a failure here is swallowed so the
					// totals still load.
					Common.type = bundle.getString("type");
					setTitle(Common.type+"M-Review-Submit Order" + "-"
							+ amuldb.getLoginID());
				} catch (Exception e) {
					
				}
			}

			agencycode = amuldb.getAgencyCode(agencyname);
			int totalitems = amuldb.setTotalItems(agencycode);
			tvTotalItems.setText("" + totalitems);
			float totalamount = amuldb.setTotalamount(agencycode);
			tvTotalAmount.setText("" + dtime.parse(dtime.format(totalamount)));
			retailercodes = new String[amuldb.getTotalRetailerCodes(agencycode).length];
			retailercodes = amuldb.getTotalRetailerCodes(agencycode);
			// No codes hides both buttons and clears the name; one code makes both buttons inert
			// and setTableData hides them; more codes start at index 0 with Previous hidden.
			if ((retailercodes.length) == 0) {
				Toast.makeText(this, " There are 0 saved orders",
						Toast.LENGTH_SHORT).show();
				btnNext.setVisibility(View.GONE);
				btnPrevious.setVisibility(View.GONE);
				tvRetailerName.setText("");
			} else if (retailercodes.length == 1) {
				btnPrevious.setClickable(false);
				btnNext.setClickable(false);
				setTableData(retailercodes[0]);

			} else {
				btnPrevious.setVisibility(View.GONE);
				btnPrevious.setClickable(false);
				setTableData(retailercodes[0]);

			}

			btnNext.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// setTableData only hides buttons, so Previous is revealed here. Past the end
					// the index clamps to the last code: with 3 codes, index 3 becomes 2.
					prvforcheck += 1;
					btnPrevious.setVisibility(View.VISIBLE);

					if (prvforcheck == retailercodes.length || prvforcheck > retailercodes.length) {
						prvforcheck = (retailercodes.length) - (1);
						Log.i("prvnext", "prvnextIF==" + prvforcheck);
						setTableData(retailercodes[prvforcheck]);
					} else {
						Log.i("prvnext", "prvnextELSWE==" + prvforcheck);
						setTableData(retailercodes[prvforcheck]);
					}

				}
			});
			btnPrevious.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reveals Next for the same reason; an index below zero clamps to 0 so the
					// first retailer is redrawn.
					prvforcheck -= 1;
					btnNext.setVisibility(View.VISIBLE);
					if (prvforcheck == 0 || prvforcheck < 0) {
						prvforcheck = 0;
						setTableData(retailercodes[prvforcheck]);
						Log.i("prvprev", "prvprevIF==" + prvforcheck);
					} else {
						Log.i("prvprev", "prvprevELSE==" + prvforcheck);
						setTableData(retailercodes[prvforcheck]);
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag read is ReviewSubmit's static, not this class's own EditCheck; clearing it
		// after the reload makes the refresh run once per change.
		if (ReviewSubmit.EditCheck == true) {
			setTableData(retailercodes[prvforcheck]);
			ReviewSubmit.EditCheck = false;
			int totalitems = amuldb.setTotalItems(agencycode);
			tvTotalItems.setText("" + totalitems);
			float totalamount = amuldb.setTotalamount(agencycode);
			try {
				tvTotalAmount.setText(""
						+ dtime.parse(dtime.format(totalamount)));
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// With no saved orders the first two items of myleadsmenu are hidden, so their position in
		// that menu decides which ones.
		if (retailercodes.length == 0) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.myleadsmenu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent2;
		switch (item.getItemId()) {
		case R.id.mofidyRetailerOrder:
			try {
				intent2 = new Intent(this, Modify.class);
				// Modify receives the code at the current index, the Retailer_Name extra this
				// screen was given, and the agency code looked up again from the agency name.
				intent2.putExtra("retailercode", retailercodes[prvforcheck]);
				bundle.getString("Retailer_Name");

				intent2.putExtra("Retailer_Name",
						bundle.getString("Retailer_Name"));
				String agencycode = amuldb.getAgencyCode(agencyname);
				intent2.putExtra("agencycode", agencycode);
				ShowRetailer = retailercodes[prvforcheck];
				startActivity(intent2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.summary:
			try {
				intent2 = new Intent(this, Summary.class);
				intent2.putExtra("Retailer_Name",
						bundle.getString("Retailer_Name"));
				// finish only marks this activity to close, so the startActivity after it still
				// opens Summary.
				finish();
				startActivity(intent2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MODIFY:
			// A RESULT_OK for request code MODIFY is passed on to this screen's caller as -1, and
			// this screen closes.
			if (resultCode == RESULT_OK) {
				setResult(-1);
				finish();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Draws the retailer whose code is passed in, but the static Common.retailcodetry and the
	 * button visibility come from prvforcheck, so callers pass retailercodes[prvforcheck] to keep
	 * them in step. Next hides on the last index, Previous on index 0, both when there is one
	 * code.
	 */
	public void setTableData(String retailercode) {
		Common.retailcodetry = retailercodes[prvforcheck];
		if ((retailercodes.length) == 1) {
			btnNext.setVisibility(View.GONE);
			btnPrevious.setVisibility(View.GONE);
		} else if (prvforcheck == (retailercodes.length) - (1)) {
			btnNext.setVisibility(View.GONE);

		} else if (prvforcheck == 0) {

			btnPrevious.setVisibility(View.GONE);
		}

		String agencycode = amuldb.getAgencyCode(agencyname);
		Common.agencycode = agencycode;
		String retailerAmount = amuldb.getTotalRetailerAmountfromDb(
				retailercode, agencycode);
		try {
			// A non-numeric amount is caught and leaves the label showing the previous retailer's
			// amount.
			float retailamountfloat = Float.parseFloat(retailerAmount);
			TvRetailerAmount.setText("" + dtime.parse(dtime.format(retailamountfloat)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		String retaileritems = amuldb.getTotalRetailerQuantityfromDb(
				retailercode, Common.SAVEORDERTABLE, agencycode);
		tvRetailerItems.setText(retaileritems);

		String retailername = amuldb.getRetailerNameFromCode(retailercode,
				agencycode);
		tvRetailerName.setText("" + retailername);

		LinkedHashMap<String, String> hasitemsss = amuldb
				.getRetailerQuantityfromDb(retailercode, agencycode);

		Iterator it = hasitemsss.entrySet().iterator();
		tlReviewSubmit.removeAllViews();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			TableRow tr = new TableRow(this);
			// This fixed row height is replaced by the WRAP_CONTENT params passed to addView at
			// the end of the loop.
			tr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 50));
			tr.setOrientation(LinearLayout.VERTICAL);
			tr.setGravity(Gravity.CENTER);

			TextView tvitemname = new TextView(this);
			tvitemname.setText(pairs.getKey().toString());
			tvitemname.setTag(pairs.getKey().toString());

			Log.i("RetailWiseOrder-->tablelayout", "key" + pairs.getKey());
			Log.i("RetailWiseOrder-->tablelayout", "value" + pairs.getValue());
			new TableRow.LayoutParams();
			LayoutParams params1 = new TableRow.LayoutParams(0,
					TableRow.LayoutParams.FILL_PARENT, 1.5f);
			tvitemname.setLayoutParams(params1);
			tvitemname.setTextSize(18f);
			tvitemname.setGravity(17);
			tvitemname.setTextColor(Color.BLACK);
			tvitemname.setTypeface(null, Typeface.BOLD);
			tvitemname.setBackgroundColor(Color.TRANSPARENT);

			tvitemname.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});

			final TextView tvquant = new TextView(this);
			tvquant.setTag(pairs.getValue().toString());
			String h = "" + pairs.getValue();
			// Leading zeros are stripped while one character is kept: "010" shows "10" and "0"
			// stays "0".
			tvquant.setText(h.replaceFirst("^0+(?!$)", ""));
			tvquant.setTextSize(18f);
			tvquant.setPadding(15, 0, 10, 0);
			tvquant.setTextColor(Color.BLACK);
			tvquant.setTypeface(null, Typeface.BOLD);
			tvquant.setGravity(5);
			new TableRow.LayoutParams();
			LayoutParams params = new TableRow.LayoutParams(0,
					TableRow.LayoutParams.FILL_PARENT, 0.5f);
			tvquant.setLayoutParams(params);

			tr.addView(tvitemname);
			tr.addView(tvquant);
			tlReviewSubmit.addView(tr, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Binds the views that onCreate and setTableData use, so it must run before either touches
	 * them.
	 */
	private void initialise() {

		TvRetailerAmount = (TextView) findViewById(R.id.etretaileramountReviewSubmit);
		tvRetailerItems = (TextView) findViewById(R.id.etRetaileritemsReviewSubmit);

		tvTotalAmount = (TextView) findViewById(R.id.tvtotalamountReview);
		tvTotalItems = (TextView) findViewById(R.id.tvtotalitemsReview);
		tlReviewSubmit = (TableLayout) findViewById(R.id.tablelayoutReviewSubmit);

		tvRetailerName = (TextView) findViewById(R.id.tvretailernameReview);
		btnNext = (Button) findViewById(R.id.btnNextReview);
		btnPrevious = (Button) findViewById(R.id.btnPreviousReview);

	}

}
