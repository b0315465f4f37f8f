/*
 * Lists the pending outbox orders and new retailers for one date, filtered by AM, PM or Both, and
 * opens the chosen entry in OutBoxOutPut. onCreate takes the date from the "dateclick" extra,
 * resolves the agency code and fills both lists with the AM filter. The radio buttons each reload
 * one list through callListView or callRetailerListView. Tapping a row puts that row's key into
 * the shared Common.hashordertype map under "order" or "retailer", which is what OutBoxOutPut
 * reads, then closes this screen and starts that one.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class OutBoxPartialSummary extends ActionBarActivity {
	AmlADADB amuldb;
	String agencycode, clickdate;
	ListView lisview, listview2;
	RadioGroup rgOrderType, rgRetilerType;
	RadioButton rbOrderAm, rbOrderPm, rbRetailerAm, rbRetailerPm, rbRetailerBoth, rbPM, rbAM;
	ArrayList<String> list;
	MySimpleArrayAdapter2 adapter2;
	MySimpleArrayAdapter2 adapter;
	Toolbar mToolbar;
	TableLayout tlOrder, tlNewRetailer;
	String[] submittyp= new String[0];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.outboxpartialsummary);

			String agencyname = AmulSharedPreferences.getAgencyName(OutBoxPartialSummary.this);
			//for toolbar
			mToolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle(agencyname);

			listview2 = (ListView) findViewById(R.id.ListView02);
			lisview = (ListView) findViewById(R.id.ListView01);
			rgOrderType = (RadioGroup) findViewById(R.id.rgOrderOutboxPartialSumm);
			rgRetilerType = (RadioGroup) findViewById(R.id.rgRetailerOutboxPartialSumm);
			rbOrderAm = (RadioButton) findViewById(R.id.rbAMOrdrOutPartiSumm);
			rbOrderPm = (RadioButton) findViewById(R.id.rbPMOrdrOutPartiSumm);
			rbRetailerAm = (RadioButton) findViewById(R.id.rbAMRetilerOutPartiSumm);
			rbRetailerPm = (RadioButton) findViewById(R.id.rbPMRetilerOutPartiSumm);
			rbRetailerBoth = (RadioButton) findViewById(R.id.rbBothRetilerOutPartiSumm);

			amuldb = AmlADADB.getDBAdapterInstance(this);
			agencycode = amuldb.getAgencyCode(agencyname);
			setTitle("Outbox-" + amuldb.getLoginID());
			Bundle bundle = getIntent().getExtras();
			// Without extras, clickdate stays null and is passed as is to both list queries.
			if (bundle != null) {

				clickdate = bundle.getString("dateclick");

			}
			try {
					rgOrderType.getCheckedRadioButtonId();

					// Both lists start filtered to AM, code "A". "P" is PM, and "B", offered only
					// for retailers, is Both.
					callListView("A");
					// Common.outboxtype follows only the order filter; retailer filter changes
					// leave it unchanged.
					Common.outboxtype = "A";
					callRetailerListView("A");

					rbOrderAm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Common.outboxtype = "A";
							callListView("A");
						}
					});
					rbOrderPm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Common.outboxtype = "P";
							callListView("P");
						}
					});
					rbRetailerBoth.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callRetailerListView("B");
					}
				});
				rbRetailerAm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callRetailerListView("A");
					}
				});
				rbRetailerPm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callRetailerListView("P");
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		// Each row view must be a LinearLayout whose first child is a TextView holding the pending
		// entry key. Any other shape throws ClassCastException, the catch prints it, and nothing
		// opens.
		lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				try {
					LinearLayout layout = (LinearLayout) view;
					TextView tv = (TextView) layout.getChildAt(0);
					String entryKey = tv.getText().toString();
					Log.i("OutbocPartial", "outbox--" + entryKey);
					// The map is emptied before the key is stored, so OutBoxOutPut sees only
					// "retailer" and runs just its retailer branch.
					Common.hashordertype.clear();
					Intent intent = new Intent(OutBoxPartialSummary.this,
							OutBoxOutPut.class);
					Common.hashordertype.put("retailer", entryKey);
					// Calling finish before startActivity still launches the new screen. It keeps
					// this summary out of the back stack, so closing OutBoxOutPut returns to
					// whatever lies below it.
					finish();
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				try {
					LinearLayout layout = (LinearLayout) view;
					TextView tv = (TextView) layout.getChildAt(0);
					String entryKey = tv.getText().toString();
					Log.i("OutboxPartial", "outbox--" + entryKey);
					Intent intent = new Intent(OutBoxPartialSummary.this, OutBoxOutPut.class);
					Common.hashordertype.clear();
					// Only the "order" key remains, which selects OutBoxOutPut's order branch.
					Common.hashordertype.put("order", entryKey);
					finish();
					startActivity(intent);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		});

	}

	// ------------------------------------------------------------------------------------------

	public void callListView(String typeCheck) {
		// Replacing the map drops any key left over from an earlier selection. The retailer reload
		// does not do this.
		Common.hashordertype = new LinkedHashMap<String, String>();
		Common.arrListOrder.clear();
		// Order rows for the date, filter code and agency replace the static Common.arrListOrder,
		// which the new adapter then shows.
		Common.arrListOrder = amuldb.getOrderDetailsFrom("order", clickdate,typeCheck,agencycode);
		adapter2 = new MySimpleArrayAdapter2(this, android.R.layout.simple_list_item_1, Common.arrListOrder);
		listview2.setAdapter(adapter2);
	}

	// ------------------- Retailer pending tab list view
	// -------------------------------------------------
	public void callRetailerListView(String typeCheck) {

		list = amuldb.getSubmitType(clickdate);
		Common.arrListRetailer.clear();
			// Runs the same query for the "retailer" kind. The result becomes
			// Common.arrListRetailer behind a new adapter.
			Common.arrListRetailer = amuldb.getOrderDetailsFrom("retailer", clickdate, typeCheck,agencycode);
			adapter = new MySimpleArrayAdapter2(this, android.R.layout.simple_list_item_1, Common.arrListRetailer);
			lisview.setAdapter(adapter);
	}
}
