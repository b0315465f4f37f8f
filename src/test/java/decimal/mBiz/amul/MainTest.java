/*
 * Opens the dashboard with a saved agency name and checks that, with only a login, three booking
 * buttons ask for a sync instead of opening a screen; after a full sync, the graph menu shows the
 * agency figures in a dialog that closes itself, and the Reload menu refills a table that was
 * emptied.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import Common.AmulSharedPreferences;

/** The dashboard: J6 its buttons before any sync, J7 the agency info dialog, J5 its Reload menu. */
public class MainTest extends AppTestBase {

	private Main open() {
		AmulSharedPreferences.saveAgencyName(app, "Anand Distributors");
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void withoutDataTheButtonsAskForASync() {
		loggedIn();
		Main main = open();
		for (int id : new int[] { R.id.imgbtnAmRetailerwisebookl, R.id.imgbtnPmReviewnSubmitOrderl, R.id.imgbtnAddNewRetailerl }) {
			// Reset per click so the latest toast is the one this button raised.
			ShadowToast.reset();
			click(main, id);
			assertEquals("Please click Sync All", ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void agencyInfoShowsTheFiguresForFiveSeconds() {
		syncAll();
		Main main = open();
		assertTrue(shadowOf(main).clickMenuItem(R.id.graph));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.dy);
		LinearLayout first = (LinearLayout) rows.getChildAt(0);
		assertEquals("Target for month", ((TextView) first.getChildAt(0)).getText().toString().trim());
		assertEquals("1200000", ((TextView) first.getChildAt(1)).getText().toString().trim());
		long shown = System.currentTimeMillis();
		waitUntil(() -> !dialog.isShowing());
		// More than 4000 ms must pass before the dialog closes, leaving room under the five
		// seconds it is shown.
		assertTrue(System.currentTimeMillis() - shown > 4000);
	}

	@Test
	public void reloadMenuRefillsTheTables() {
		syncAll();
		Main main = open();
		// The SKU rows are removed so the lookup below can only pass once the reload has put them
		// back.
		db.deleteFromSKU();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		waitUntil(() -> db.CheckSyncall());
		assertEquals("Taaza 1L", db.getItemNamefromItemcode("MK1L"));
	}
}
