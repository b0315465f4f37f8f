/*
 * Lists the dates returned by getAllCurrentDates for the agency saved in the shared preferences.
 * Tapping a row opens OutBoxPartialSummary with that row's text as the "dateclick" extra.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class OutBox extends ActionBarActivity implements AdapterView.OnItemClickListener {
	Toolbar mToolbar;
	private ListView listview;
	ArrayAdapter<String> adapter;
	AmlADADB amuldb;
	String agencycode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The whole setup is inside this try, so a failure is only printed and leaves a partly
		// set-up screen.
		try {
			super.onCreate(savedInstanceState);
			amuldb = AmlADADB.getDBAdapterInstance(OutBox.this);
			setContentView(R.layout.outbox);
			mToolbar = (Toolbar) findViewById(R.id.toolbar);

			String agencyname = AmulSharedPreferences.getAgencyName(OutBox.this);
			listview = (ListView) findViewById(R.id.listView);
			agencycode = amuldb.getAgencyCode(agencyname);
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle(agencyname);

			String[] Alldates = amuldb.getAllCurrentDates(agencycode);
			setTitle("Outbox-" + amuldb.getLoginID());
			
			// The third argument is passed unchanged to MySimpleArrayAdapter.
			MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(this,Alldates,9);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) 
	{
		// Assumes that each row is a LinearLayout whose first child is a TextView holding the
		// date. Any other layout makes these casts throw ClassCastException.
		LinearLayout ll = (LinearLayout)v;
		TextView tv = (TextView)ll.getChildAt(0);
		String dateclick = tv.getText().toString().trim();
		Intent intent = new Intent(OutBox.this,OutBoxPartialSummary.class);
		intent.putExtra("dateclick", dateclick);
		startActivity(intent);

	}

}
