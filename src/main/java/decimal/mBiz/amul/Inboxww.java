package decimal.mBiz.amul;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;

/**
 * onCreate does nothing, not even super.onCreate, so starting this activity fails.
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

	}
}
