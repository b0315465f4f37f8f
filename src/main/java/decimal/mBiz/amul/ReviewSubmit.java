/*
 * Shows an agency's saved orders for review, one retailer at a time, before they are submitted.
 * onCreate binds views through initialise, loads the agency code and grand totals from AmlADADB,
 * fills the swipe list with every retailer's amount and name, and draws the first retailer through
 * setTableData. The Next and Previous buttons move prvforcheck across retailercodes, and
 * setTableData, the menu, onResume and the list helpers all read that index, so it must stay
 * within the array. Common statics are written as shared state: the type here, and the agency
 * code and current retailer code in setTableData.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReviewSubmit extends ActionBarActivity {

	Toolbar mToolbar;
	AmlADADB amuldb;
	TextView TvRetailerAmount;
	TableRow tablerow;
	TextView tvquantity;
	TextView tvRetailerName;
	TextView tvitemname;
	TableLayout tlReviewSubmit;
	String[] retailercodes;
	int totalretailers;
	/**
	 * Index into retailercodes of the retailer whose order fills the table; the Next and Previous
	 * handlers clamp it to 0..length-1.
	 */
	public int prvforcheck = 0;
	Button btnNext;
	Button btnPrevious;
	String agencyname;
	Button back;
	Button osubmit;
	TextView tvRetailerQuantity;
	String agencycode;
	Bundle bundle;
	String ShowRetailer;
	private ListView lv_reView;
	TextView tvTotalAmount;
	TextView tvTotalItems;
	TextView tvRetailerItems;
	/**
	 * Static, so it outlives this instance; when set, the next onResume redraws the current
	 * retailer and the grand totals, then clears it.
	 */
	static boolean EditCheck = false;
	NumberFormat format;
	private ItemAdapter adapter;
	private SwipeListView swipelistview;
	/**
	 * 1 while no row is open, 0 after a front-view tap opened one; onBackPressed reads it to
	 * choose between closing the row and leaving. Only the tap callbacks change it, not swipe
	 * gestures.
	 */
	int swipeOpenState = 1;

	/**
	 * Request codes; onActivityResult tests MODIFY.
	 */
	final int MODIFY = 1;
	final int SUMMARY = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reviewsubmit);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		agencyname=AmulSharedPreferences.getAgencyName(ReviewSubmit.this);
		setSupportActionBar(mToolbar); 
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(agencyname); 
		osubmit=(Button) findViewById(R.id.submit);
		// Hands the retailer shown in the header and the incoming type to ReviewBetween, and
		// finishes this screen so it is not left on the back stack.
		osubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent4 = new Intent(ReviewSubmit.this,ReviewBetween.class);
				intent4.putExtra("Retailer_Name",tvRetailerName.getText().toString().trim());
				intent4.putExtra("type", bundle.getString("type"));
				finish();
				startActivity(intent4);

			}
		});
		try {
			// Must run before any view field is used below, since it binds them and sets up the
			// swipe list.
			initialise();

			amuldb=AmlADADB.getDBAdapterInstance(this);
			// dtime is a field initializer, so it already exists here; these settings give it two
			// decimals for the per-retailer amount and the refreshed total.
			dtime.setMaximumFractionDigits(2);
			dtime.setMinimumFractionDigits(2);
			bundle = getIntent().getExtras();
			if (bundle != null) {
				Common.type = bundle.getString("type");

				setTitle(Common.type + "M-Review-Submit Order-"+amuldb.getLoginID());
			}
			// Every later database call is keyed by this code, looked up from the agency name kept
			// in shared preferences.
			agencycode=amuldb.getAgencyCode(agencyname);

			int totalitems = amuldb.setTotalItems(agencycode);
			tvTotalItems.setText(""+totalitems);
			float totalamount = amuldb.setTotalamount(agencycode);
			tvTotalAmount.setText(""+format.format(totalamount));
			retailercodes=new String[amuldb.getTotalRetailerCodes(agencycode).length];
			// One entry per retailer with a saved order; this order is both the list row order and
			// the Next/Previous paging order.
			retailercodes = amuldb.getTotalRetailerCodes(agencycode);
			String[] itemamount=new String[retailercodes.length];
			String[] retailername=new String[retailercodes.length];
			// Builds parallel arrays so position i in the adapter matches retailercodes[i].
			for(int i=0;i<retailercodes.length;i++)
			{
				retailername[i] = amuldb.getRetailerNameFromCode(retailercodes[i], agencycode);
				itemamount[i] = amuldb.getTotalRetailerAmountfromDb(retailercodes[i], agencycode);
			}
			adapter = new ItemAdapter(ReviewSubmit.this, R.layout.custom_row,itemamount,retailername,retailercodes);
			swipelistview.setAdapter(adapter);
			// Zero retailers: paging is hidden and setTableData is never called, since it would
			// read retailercodes[0].
			if(retailercodes.length==0){
				Toast.makeText(ReviewSubmit.this, " There are 0 saved orders", 0).show();
				btnNext.setVisibility(View.GONE);
				btnPrevious.setVisibility(View.GONE);
				tvRetailerName.setText("");
			}else if(retailercodes.length==1){
				btnPrevious.setClickable(false);
				btnNext.setClickable(false);
				setTableData(retailercodes[0]);
			}
			else{
				// Several retailers: paging starts at index 0, so only Previous is hidden and Next
				// stays visible.
				btnPrevious.setVisibility(View.GONE);
				btnPrevious.setClickable(false);
				setTableData(retailercodes[0]);

			}

			btnNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Example with 3 retailers: from 0 a tap shows 1, another shows 2 and
					// setTableData then hides Next; any further tap clamps back to 2.
					prvforcheck+=1;
					btnPrevious.setVisibility(View.VISIBLE);
					if (prvforcheck>=retailercodes.length) {
						prvforcheck=retailercodes.length-1;
						Log.i("prvnext", "prvnextIF=="+prvforcheck);
						setTableData(retailercodes[prvforcheck]);
					} else {
						Log.i("prvnext", "prvnextELSWE=="+prvforcheck);
						setTableData(retailercodes[prvforcheck]);
					}

				}
			});

			btnPrevious.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mirror of Next: clamps at 0 and re-shows Next, which setTableData may have
					// hidden at the last index.
					prvforcheck-=1;
					btnNext.setVisibility(View.VISIBLE);
					if (prvforcheck==0|| prvforcheck<0) {
						prvforcheck=0;
						setTableData(retailercodes[prvforcheck]);
						Log.i("prvprev", "prvprevIF=="+prvforcheck);
					} 
					else{
						Log.i("prvprev", "prvprevELSE=="+prvforcheck);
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
		// prvforcheck still points at the retailer that was edited, so that same retailer is
		// redrawn.
		if(EditCheck){
			setTableData(retailercodes[prvforcheck]);
			EditCheck = false;

			int totalitems = amuldb.setTotalItems(agencycode);
			tvTotalItems.setText(""+totalitems);
			float totalamount = amuldb.setTotalamount(agencycode);
			try {
				// Round-trips through dtime: the value is rounded to two decimals, then parsed
				// back to a Number whose own text drops trailing zeros, so 12.5 gives "12.50" then
				// 12.5, and 12.0 gives "12.00" then 12, unlike onCreate, which keeps two decimals
				// through format.
				tvTotalAmount.setText(""+dtime.parse(dtime.format(totalamount)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mofidyRetailerOrder:
			try {
				Intent intent2 = new Intent(ReviewSubmit.this,Modify.class);
				// Edits the retailer currently shown; ShowRetailer remembers its code.
				intent2.putExtra("retailercode", retailercodes[prvforcheck]);
				String agencycode=amuldb.getAgencyCode(agencyname);
				intent2.putExtra("agencycode",agencycode);
				ShowRetailer=retailercodes[prvforcheck];
				startActivity(intent2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.summary:

			try {
				// Passes only the retailer name shown in the header, and finishes this screen
				// first.
				Intent intent4 = new Intent(ReviewSubmit.this,Summary.class);
				intent4.putExtra("Retailer_Name",tvRetailerName.getText().toString().trim());
				finish();
				startActivity(intent4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		// Reports every item as handled, including unknown ones.
		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case MODIFY:

			// When a MODIFY result comes back OK, this screen passes RESULT_OK on to its own
			// caller and closes.
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Pattern "00" forces at least two integer digits, so 7.5 becomes "07.50" before the parse in
	 * onResume and setTableData turns it back into 7.5.
	 */
	DecimalFormat dtime = new DecimalFormat("00");

	public void setTableData(String retailercode) {
		// Records the code at prvforcheck, which equals the argument for every caller here because
		// they all pass retailercodes[prvforcheck].
		Common.retailcodetry=retailercodes[prvforcheck];
		// Only hides buttons at the ends; the Next and Previous handlers are what make them
		// visible again.
		if(retailercodes.length==1){
			btnNext.setVisibility(View.GONE);
			btnPrevious.setVisibility(View.GONE);
		}else if(prvforcheck==retailercodes.length-1){
			btnNext.setVisibility(View.GONE);
		}else if(prvforcheck==0){
			btnPrevious.setVisibility(View.GONE);
		}
		String agencycode=amuldb.getAgencyCode(agencyname);
		Common.agencycode=agencycode;
		// The amount comes back as text; if it is not a float, the NumberFormatException is caught
		// and the previous amount stays on screen.
		String retailerAmount = amuldb.getTotalRetailerAmountfromDb(retailercode, agencycode);
		try {
			TvRetailerAmount.setText(""+dtime.parse(dtime.format(Float.parseFloat(retailerAmount))));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		String retaileritems = amuldb.getTotalRetailerQuantityfromDb(retailercode, Common.SAVEORDERTABLE, agencycode);
		tvRetailerItems.setText(retaileritems);
		String retailername = amuldb.getRetailerNameFromCode(retailercode, agencycode);

		tvRetailerName.setText(""+retailername);
		// Item name to quantity in insertion order, so rows keep the order the database returns.
		LinkedHashMap<String, String> hasitemsss = amuldb.getRetailerQuantityfromDb(retailercode, agencycode);
		Iterator<Map.Entry<String, String>> it = hasitemsss.entrySet().iterator();
		// Display each entry in the HashMap.
		tlReviewSubmit.removeAllViews();
		// The table was cleared just above, so drawing another retailer replaces the rows rather
		// than appending to them.
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			//Creating a dynamic table row
			TableRow tr = new TableRow(this);
			// Row height is 50 raw pixels, not dp.
			tr.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,50));
			tr.setOrientation(TableRow.VERTICAL);
			tr.setGravity(Gravity.CENTER);
			// item name column
			TextView tvitemname = new TextView(this);
			tvitemname.setText(pairs.getKey().toString());

			tvitemname.setTag(pairs.getKey().toString()); 
			Log.i("RetailWiseOrder-->tablelayout", "key"+pairs.getKey());
			Log.i("RetailWiseOrder-->tablelayout", "value"+pairs.getValue());

			TableRow.LayoutParams params1 = new TableRow.LayoutParams();
			// Zero widths with weights 1.5 and 0.5 split the row 3:1 between name and quantity.
			params1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.5f);
			tvitemname.setLayoutParams(params1);
			tvitemname.setTextSize(18);
			tvitemname.setGravity(Gravity.CENTER);
			tvitemname.setTextColor(Color.BLACK);
			tvitemname.setTypeface(null, Typeface.BOLD);
			tvitemname.setBackgroundColor(Color.TRANSPARENT);

			tvitemname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});

			TextView tvquant = new TextView(this);
			// The tag keeps the raw quantity, before leading zeros are stripped from the shown
			// text.
			tvquant.setTag(pairs.getValue().toString()); 
			String h=pairs.getValue()+"";
			// strip leading zeros, keeping a single "0"
			h = h.replaceFirst("^0+(?!$)", "");
			// For example "0050" shows as "50" and "000" as "0".
			tvquant.setText(h);
			tvquant.setTextSize(18);
			tvquant .setPadding(15, 0, 10, 0);
			tvquant.setTextColor(Color.BLACK);
			tvquant.setTypeface(null, Typeface.BOLD);
			tvquant.setGravity(Gravity.RIGHT);
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params = new TableRow.LayoutParams( 0, TableRow.LayoutParams.MATCH_PARENT, 0.5f);
			tvquant.setLayoutParams(params);
			tr.addView(tvitemname);
			tr.addView(tvquant);

			tlReviewSubmit.addView(tr, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	private void initialise() {
		TvRetailerAmount=(TextView) findViewById(R.id.etretaileramountReviewSubmit);
		back =(Button)findViewById(R.id.back);
		tvRetailerItems=(TextView) findViewById(R.id.etRetaileritemsReviewSubmit);
		tvTotalAmount=(TextView) findViewById(R.id.tvtotalamountReview);
		tvTotalItems=(TextView) findViewById(R.id.tvtotalitemsReview);
		tlReviewSubmit=(TableLayout) findViewById(R.id.tablelayoutReviewSubmit);
		tvRetailerName=(TextView) findViewById(R.id.tvretailernameReview);
		btnNext=(Button) findViewById(R.id.btnNextReview);
		btnPrevious=(Button) findViewById(R.id.btnPreviousReview);
		swipelistview = (SwipeListView) findViewById(R.id.example_swipe_lv_list);
		// Default-locale NumberFormat fixed to two decimals, used for the grand total in onCreate.
		format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {

			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onMove(int position, float x) {

			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("swipe", String.format("onStartOpen %d - action %d", position, action));
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("swipe", String.format("onStartClose %d", position));
			}

			@Override
			public void onClickFrontView(int position) {
				Log.d("swipe", String.format("onClickFrontView %d", position));
				// A tap on the front view opens that row and records it, so Back closes it before
				// leaving.
				swipeOpenState = 0;
				swipelistview.openAnimate(position);

			}

			@Override
			public void onClickBackView(int position) {
				Log.d("swipe", String.format("onClickBackView %d", position));
				swipelistview.closeAnimate(position);
				swipeOpenState = 1;
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {

			}

		});
		swipelistview.setSwipeMode(3);
		swipelistview.setSwipeActionLeft(3);
		swipelistview.setSwipeActionRight(0);
		// Both offsets are 0 dp, which converts to 0 px at any density.
		swipelistview.setOffsetLeft(convertDpToPixel(0f));
		swipelistview.setOffsetRight(convertDpToPixel(0f));
		swipelistview.setAnimationTime(500);
		swipelistview.setSwipeOpenOnLongPress(false);


		// Routes the on-screen back button through onBackPressed, so an open row is closed before
		// the screen is left.
		back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				ReviewSubmit.this.onBackPressed();

			}
		});

	}
	@Override
	public void onBackPressed() {
		if (swipeOpenState == 0) {
			swipelistview.closeOpenedItems();
			swipeOpenState = 1;
		}else{
			finish();
		}	
	}

	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// densityDpi / 160 is the dp-to-px scale: 10 dp at 240 dpi gives 15 px and at 320 dpi
		// gives 20 px; the cast truncates any fraction.
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}
	/**
	 * Same as the menu's modify action, but for a list position rather than prvforcheck.
	 */
	void mEditOrder(int position) {
		Intent intent2 = new Intent(ReviewSubmit.this,Modify.class);
		intent2.putExtra("retailercode", retailercodes[position]);
		String agencycode=amuldb.getAgencyCode(agencyname);
		intent2.putExtra("agencycode",agencycode);
		ShowRetailer=retailercodes[position];
		startActivity(intent2);						
	}

	/**
	 * The position is not used; the name sent is whichever retailer the header shows.
	 */
	void mSubmitOrder(int position) {
		Intent intent4 = new Intent(ReviewSubmit.this,Summary.class);
		intent4.putExtra("Retailer_Name",tvRetailerName.getText().toString().trim());
		finish();
		startActivity(intent4);
	}

	/**
	 * Deletes the retailer's order, then reloads codes, names and amounts and gives the swipe list
	 * a new adapter. Only the list is rebuilt: the header table and the totals keep their previous
	 * values, and prvforcheck moves back to the last retailer when it is past the end.
	 */
	void mDelete(String retailerCode) {
		amuldb.Deleteorder(retailerCode, amuldb.getAgencyCode(agencyname));
		retailercodes=new String[amuldb.getTotalRetailerCodes(agencycode).length];
		retailercodes = amuldb.getTotalRetailerCodes(agencycode);
		if (prvforcheck>=retailercodes.length) {
			prvforcheck=retailercodes.length-1;
		}
		String[] itemamount=new String[retailercodes.length];
		String[] retailername=new String[retailercodes.length];
		for(int i=0;i<retailercodes.length;i++)
		{
			retailername[i] = amuldb.getRetailerNameFromCode(retailercodes[i], agencycode);
			itemamount[i] = amuldb.getTotalRetailerAmountfromDb(retailercodes[i], agencycode);
		}
		adapter = new ItemAdapter(ReviewSubmit.this, R.layout.custom_row,itemamount,retailername,retailercodes);
		swipelistview.setAdapter(adapter);
	}
}
