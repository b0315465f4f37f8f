/*
 * Lists the inbox messages stored for the current agency and opens a detail screen for the tapped
 * one. onCreate looks up the agency code for the saved agency name through AmlADADB, loads the
 * CDOInbox rows for it and hands them to setData. setData turns each row into a HashMap, binds the
 * maps to row_layout_inbox with a SimpleAdapter and attaches the click listener. A tap writes the
 * row's message id and timestamp into static Common fields before Inbox_Details starts, so those
 * fields must be set before that screen is created.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.CDOInbox;
import Common.Common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Inbox extends Activity {
	ListView lvInbox;
	TextView tvDealer;
	ArrayList<CDOInbox> arrInbox;
	AmlADADB db;
	String agencyname;

	SimpleAdapter adapInbox;
	protected final int INBOX_DETAILS = 760;
	String time_stamp = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {

			super.onCreate(savedInstanceState);

			setContentView(R.layout.inbox);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.layout_custom_title);
			TextView t = (TextView) findViewById(R.id.custumtotle);
			agencyname = AmulSharedPreferences.getAgencyName(Inbox.this);

			t.setText(agencyname);

			db = AmlADADB.getDBAdapterInstance(this);
			arrInbox = new ArrayList<CDOInbox>();
			lvInbox = (ListView) findViewById(R.id.listInbox);
			// A cache colour hint of 0 (transparent) keeps the list from drawing a solid colour
			// behind rows while scrolling.
			lvInbox.setCacheColorHint(0);
			tvDealer = (TextView) findViewById(R.id.tvDealerName_I);

			Common.agencyName = AmulSharedPreferences
					.getAgencyName(Inbox.this);
			Common.agencyId = db.getAgencyCode(Common.agencyName);
			// The agency id is also stored in Common so Inbox_Details can query with the same
			// id.
			arrInbox = db.getInboxDataFromAgency(Common.agencyId);
			// On an empty result setData is skipped, so no adapter or click listener is attached
			// and the dealer label keeps its layout text.
			if (arrInbox.size() != 0) {
				setData(arrInbox);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setData(
			final ArrayList<CDOInbox> arrInbox2) {
		try {

			ArrayList<HashMap<String, String>> newList = new ArrayList<HashMap<String, String>>();

			for (CDOInbox cd : arrInbox2) {
				HashMap<String, String> map = new HashMap<String, String>();
				time_stamp = cd.getTimestamp();
				map.put("msgId", cd.getMsgId());
				// The "from" key carries the timestamp, not a sender; it fills tv_from and is
				// later copied into Common.timeinbox.
				map.put("from", cd.getTimestamp());
				map.put("date", cd.getDate());
				map.put("subject", cd.getSubject());
				newList.add(map);

			}
			tvDealer.setText(Common.agencyName);
			// Keys and view ids pair by position: "msgId" goes to tv_Dealer_Name_ID, "from" to
			// tv_from, "date" to tv_date and "subject" to tv_subject.
			adapInbox = new SimpleAdapter(Inbox.this, newList,
					R.layout.row_layout_inbox, new String[] { "msgId", "from",
							"date", "subject" }, new int[] {
							R.id.tv_Dealer_Name_ID, R.id.tv_from, R.id.tv_date,
							R.id.tv_subject });

			lvInbox.setAdapter(adapInbox);

			lvInbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						// The adapter items are the HashMaps built above, so this cast matches
						// what the list holds.
						@SuppressWarnings({ "unchecked" })
						HashMap<String, String> map = (HashMap<String, String>) (parent
								.getAdapter().getItem(position));
						// The details screen reads the message id and the timestamp from these
						// shared Common fields.
						Common.messageId = map.get("msgId");
						Common.timeinbox= map.get("from");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This runs even when the catch above fired, in which case Common keeps
					// whatever message id and timestamp it held before.
					Intent i = new Intent(Inbox.this, Inbox_Details.class);
					startActivityForResult(i, INBOX_DETAILS);

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
