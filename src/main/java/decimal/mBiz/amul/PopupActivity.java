/*
 * Help pop-up that reads a help message from AmlADADB, splits it on the two-character sequence
 * backslash-n, and lets the user contact support through two TextViews. Tapping the phone view
 * opens the dialer with its text; tapping the e-mail view, or a dial that throws, opens an e-mail
 * app chooser addressed to the e-mail view's text.
 */
package decimal.mBiz.amul;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Vector;

public class PopupActivity extends Activity implements OnClickListener {
	TextView helpSupport, email,helpmsg;

	AmlADADB db;

	Connection conn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);

		db = AmlADADB.getDBAdapterInstance(this);

		helpSupport = (TextView) findViewById(R.id.helpSupport);
		email = (TextView) findViewById(R.id.emailSupport);

		String message = db.getHelpMessage();

		if (!message.equals("")) {

			String newLineChar = "\\n";

			// The separator is the two characters backslash and n, not a newline, so text stored
			// with a literal "\n" is what gets split.
			String arr[] = customSplitStringCSver(message, newLineChar);

			// Each line is shown above the phone number and e-mail address.
			ViewGroup box = (ViewGroup) helpSupport.getParent();
			for (int i = 0; i < arr.length; i++) {
				helpmsg = getView(arr[i]);
				box.addView(helpmsg, box.indexOfChild(helpSupport));
			}
		}

		helpSupport.setOnClickListener(this);
		email.setOnClickListener(this);
	}

	private TextView getView(String arr) {

		TextView tv = new TextView(this);
		tv.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(15);
		tv.setText(arr);

		tv.setGravity(Gravity.CENTER);

		return tv;
	}

	/**
	 * Splits p_text on every occurrence of p_seperator and always returns at least one element;
	 * each match advances by 1 + extraLengthOfDED, so the separator must be exactly two
	 * characters. With separator backslash-n, "AB\nC" finds the separator at 2, adds "AB", resumes
	 * at 4 and adds the tail "C"; a trailing separator yields a final empty element.
	 */
	public String[] customSplitStringCSver(String p_text, String p_seperator) {
		int extraLengthOfDED = 1; // Skips two characters past each separator

		Vector vecStrings = new Vector();

		int prevIdx = 0;

		while (true) {
			// Get the next seperator number index

			int index = p_text.indexOf(p_seperator, prevIdx);

			if (index > -1) {

				vecStrings.addElement(p_text.substring(prevIdx, index));

				prevIdx = index + 1 + extraLengthOfDED;

			}

			else {

				// No further separators
				break;
			}
		}

		// Get the substring after the last separator

		vecStrings.addElement(p_text.substring(prevIdx));

		// Return the array of strings

		String result[] = new String[vecStrings.size()];

		vecStrings.copyInto(result);

		return result;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.helpSupport:
			try {
				Intent intentToDial = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL only fills the dialer with the number; the user still places the
				// call.
				intentToDial.setData(Uri.parse("tel:"
						+ helpSupport.getText().toString()));
				startActivity(intentToDial);
				// Returning here keeps a successful dial from falling through into the e-mail
				// case.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When dialling fails, the e-mail chooser is offered instead
		case R.id.emailSupport: {
			try {

				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { email.getText().toString() });

				// The message/rfc822 type limits the chooser to apps that handle e-mail messages.
				emailIntent.setType("message/rfc822");
				startActivity(Intent.createChooser(emailIntent,
						"Choose an Email client :"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
	}
}
