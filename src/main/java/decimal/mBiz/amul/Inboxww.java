/*
 * An Activity with fields for an inbox ListView, a back Button, a TableLayout, an AmlADADB helper,
 * a retailer code array and an InboxListadapter.
 */
package decimal.mBiz.amul;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;

/**
 * onCreate only calls super.onCreate, so the screen shows nothing.
 */
public class Inboxww extends Activity {
	ListView inboxlist;
	Button btnback;
	TableLayout tlInbox;
	AmlADADB amuldb;
	String[] retailercodes;
	InboxListadapter inboxadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
