/*
 * Reads the matching CDOInboxDetails rows from AmlADADB and shows Common.timeinbox as the heading
 * label. Each row overwrites the from, date and subject views and rebuilds the body, so with
 * several rows only the last one stays on screen. setValuesDY splits the body on newlines and adds
 * one horizontal row per line, built by getLinearLayout from getTextViewheader and getTextView,
 * followed by a separator from getView.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.CDOInboxDetails;
import Common.Common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one inbox message, selected by the agency id and message id that Inbox stored in Common.
 */
public class Inbox_Details extends Activity {

	TextView tvDealer, tvFrom, tvDate, tvSubject, tvText;
	ArrayList<CDOInboxDetails> arr;
	AmlADADB db;
	String agencyname;
	LinearLayout lay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.inboxwww);
			lay = (LinearLayout) findViewById(R.id.dy);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.layout_custom_title);
			TextView t = (TextView) findViewById(R.id.custumtotle);
			agencyname = AmulSharedPreferences.getAgencyName(Inbox_Details.this);

			t.setText(agencyname);
			tvFrom = (TextView) findViewById(R.id.tv_from);
			tvDate = (TextView) findViewById(R.id.tv_date);
			tvSubject = (TextView) findViewById(R.id.tvSubID);
			tvText = (TextView) findViewById(R.id.tvTextID);
			tvDealer = (TextView) findViewById(R.id.tv_Dealer_Name_ID);

			db = AmlADADB.getDBAdapterInstance(this);
			// This label shows the timestamp Inbox copied from its "from" column, not a dealer
			// name.
			tvDealer.setText(Common.timeinbox);
			arr = new ArrayList<CDOInboxDetails>();
			arr = db.getInboxDataFromDealer_MessageId(Common.agencyId,
					Common.messageId);
			// With no matching row, the views keep their layout text and the body container stays
			// as inflated.
			for (CDOInboxDetails cd : arr) {
				tvFrom.setText(cd.getFrom_date());
				tvDate.setText(cd.getDate_val());
				tvSubject.setText(cd.getSubject());

				setValuesDY(cd.getText_val());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Shows each line of the message text as its own row
	private void setValuesDY(final String text) {
		try {
			// Clearing first means each call replaces the previous row's lines instead of
			// appending to them.
			lay.removeAllViews();

			// For example, "a\nb" gives two rows, each with a separator, while "a\n" gives one row
			// because split drops trailing empty strings.
			String[] arr = text.split("\n");

			for (int i = 0; i < arr.length; i++) {
				// The second column always gets an empty string here, so only the left cell shows
				// text.
				lay.addView(getLinearLayout(arr[i], ""));
				lay.addView(getView());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private LinearLayout getLinearLayout(String val1, String val2) {
		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(LinearLayout.HORIZONTAL);
		lay.removeAllViews();
		lay.addView(getTextViewheader(val1));
		lay.addView(getTextView(val2));
		return lay;
	}

	public TextView getTextView(String param) {
		TextView tv = new TextView(this);
		TableRow.LayoutParams layout = new TableRow.LayoutParams();
		layout = new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 1);
		tv.setLayoutParams(layout);
		tv.setText(param);
		tv.setGravity(Gravity.RIGHT);
		tv.setPadding(20, 1, 4, 1);
		tv.setTextAppearance(this, R.style.black_Txt_medium);
		return tv;
	}

	public TextView getTextViewheader(String param) {
		TextView tv = new TextView(this);
		TableRow.LayoutParams layout = new TableRow.LayoutParams();
		layout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(layout);
		tv.setText(param);
		tv.setTextAppearance(this, R.style.black_Txt_medium);
		tv.setGravity(Gravity.LEFT);
		// This second style call replaces the one above, so black_Txt_mediumnoBold is the style
		// that applies.
		tv.setTextAppearance(this, R.style.black_Txt_mediumnoBold);
		return tv;
	}

	@SuppressWarnings("deprecation")
	public View getView() {
		View v = new View(this);
		v.setMinimumHeight(3);
		v.setMinimumWidth(WindowManager.LayoutParams.FILL_PARENT);
		v.setBackgroundColor(Color.WHITE);
		// 8 is View.GONE, so the separators take no space and never show.
		v.setVisibility(8);
		return v;
	}
}
