/*
 * Submits orders to the test server, opens the inbox from the dashboard and checks each list
 * entry: the first two open DetailActivity for the AM and PM order and the last opens
 * NotificationScreen. shown flattens DetailActivity's layout into key=value pairs, one order per
 * line, so a single string can be checked.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J18: the order history inbox, from the orders the server accepted. */
public class InboxTest extends AppTestBase {

	/** The key and value texts of DetailActivity's rows, one order a line. */
	static String shown(DetailActivity detail) {
		StringBuilder out = new StringBuilder();
		LinearLayout history = (LinearLayout) detail.findViewById(R.id.ll_history);
		for (int i = 0; i < history.getChildCount(); i++) {
			LinearLayout rows = (LinearLayout) history.getChildAt(i).findViewById(R.id.linearLayout);
			for (int r = 0; r < rows.getChildCount(); r++) {
				// Only LinearLayout children hold a key and value pair; other children are passed
				// over.
				if (rows.getChildAt(r) instanceof LinearLayout) {
					LinearLayout row = (LinearLayout) rows.getChildAt(r);
					out.append(((TextView) row.getChildAt(0)).getText()).append('=')
							.append(((TextView) row.getChildAt(1)).getText()).append(';');
				}
			}
			out.append('\n');
		}
		return out.toString();
	}

	@Test
	public void theInboxListsEachShiftsOrdersFromTheServer() {
		synced();
		Connection conn = new Connection();
		conn.DoSubmit("AMUL11SBPO_v1", "A,GJ07AB1234,R001:MK500-10,0,AG01,Select Date,Select Time,Robo Phone,1.0", "011");
		conn.DoSubmit("AMUL11SBPO_v1", "P,GJ07AB1234,R003:MK1L-4--BT100-1,0,AG01,Select Date,Select Time,Robo Phone,1.0", "012");
		// The third order is under AG02, and the wait below expects two inbox entries.
		conn.DoSubmit("AMUL11SBPO_v1", "A,GJ06XY0001,R101:MK500-1,0,AG02,Select Date,Select Time,Robo Phone,1.0", "013");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main, R.id.imgbtnInboxl);
		InboxHistory inbox = follow(main, InboxHistory.class);
		waitUntil(() -> db.getInbox() != null && db.getInbox().size() == 2);
		ListView choices = (ListView) inbox.findViewById(R.id.listView_orderHistory);
		assertEquals(3, choices.getCount());

		shadowOf(choices).performItemClick(0);
		String am = shown(follow(inbox, DetailActivity.class));
		assertEquals(1, am.split("\n").length);
		assertEquals(true, am.startsWith("Order No=SO1001;Order Shift=A;"));
		// The AM order was 10 of MK500, and 300.00 means 30 each.
		assertEquals(true, am.contains("Qty=10;Amount=300.00;"));

		shadowOf(choices).performItemClick(1);
		String pm = shown(follow(inbox, DetailActivity.class));
		assertEquals(true, pm.startsWith("Order No=SO1002;Order Shift=P;"));

		// Position 2 comes after the two shift orders and leads to the push message screen.
		shadowOf(choices).performItemClick(2);
		follow(inbox, NotificationScreen.class);
	}
}
