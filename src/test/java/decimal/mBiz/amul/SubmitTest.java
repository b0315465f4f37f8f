/*
 * Covers the consolidated order screen, Summary. The tests choose or type the truck in
 * UpdateTruckNo, edit the agency's own order in ModifyFinalOrder, and submit the order. A
 * submission may be accepted, refused for a bad login, or held when there is no network.
 * openSummary books two shift A retailers in the database before the screen opens, and the submit
 * checks then pass through the dialogs and pickers the screen raises one after another.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

import Common.Common;

/** J11 the truck number, J12 the agency's own order, J13 submitting the consolidated order. */
public class SubmitTest extends AppTestBase {

	Summary openSummary() {
		synced();
		Common.type = "A";
		// The one map is reused: after the first save, MK1L is removed and MK500 is set to 6, so
		// R002 gets only 6 of MK500. The totals become 10 + 5 + 6 = 21 items.
		LinkedHashMap<String, String> items = new LinkedHashMap<>();
		items.put("MK500", "10");
		items.put("MK1L", "5");
		db.saveorderIntoDatabase(items, "R001", "A", "saveorder", "AG01");
		items.remove("MK1L");
		items.put("MK500", "6");
		db.saveorderIntoDatabase(items, "R002", "A", "saveorder", "AG01");
		return Robolectric.buildActivity(Summary.class,
				new Intent(app, Summary.class).putExtra("Retailer_Name", "Shree Dairy")).setup().get();
	}

	@Test
	public void theTruckComesFromTheServersListOrIsTyped() {
		Summary summary = openSummary();
		click(summary, R.id.etTruckNoSummary);
		UpdateTruckNo update = follow(summary, UpdateTruckNo.class);
		click(update, R.id.ivUpdateTruckNo);
		waitForToast("Reload Done !!");
		Spinner trucks = (Spinner) update.findViewById(R.id.spninnerUpdatetruckNo);
		// There are four entries: the "--Select--" prompt ahead of the three trucks the reload
		// brings.
		assertEquals(4, trucks.getCount());
		assertEquals("--Select--", trucks.getSelectedItem());
		click(update, R.id.btnUpdatetruckNo);
		waitForDialog("Please select Truck Number");
		// Choosing the last entry shows the free-text field, and an empty field is refused on
		// save.
		trucks.setSelection(3);
		waitUntil(() -> update.findViewById(R.id.etUpdatetruckNo).getVisibility() == View.VISIBLE);
		click(update, R.id.btnUpdatetruckNo);
		assertEquals("Please insert truck no", ShadowToast.getTextOfLatestToast());
		type(update, R.id.etUpdatetruckNo, "GJ01ZZ9999");
		click(update, R.id.btnUpdatetruckNo);
		// The typed number goes back to Summary as the "updatedTruckNo" result extra.
		assertEquals("GJ01ZZ9999", shadowOf(update).getResultIntent().getStringExtra("updatedTruckNo"));

		pickTruck(openSummary(), "GJ07CD5678");
		// A new Summary shows the truck picked on an earlier one, so the choice is kept outside
		// the activity.
		assertEquals("GJ07CD5678", text(openSummary(), R.id.etTruckNoSummary));
		// With the connections dropped, the same reload reports failure instead.
		dropConnections();
		click(update, R.id.ivUpdateTruckNo);
		waitForToast("Reload Failed !!");
	}

	@Test
	public void theAgencysOwnOrderIsModified() {
		Summary summary = openSummary();
		click(summary, R.id.btnModifySummary);
		ModifyFinalOrder own = follow(summary, ModifyFinalOrder.class);
		assertEquals("Anand Distributors", text(own, R.id.tvRetailerNameFinalModify));
		click(own, R.id.btnSaveFinalModify);
		// Saving with no quantity entered is refused with a toast, and the screen stays open.
		assertEquals("No data selected. Please insert atleast 1 item to save order", ShadowToast.getTextOfLatestToast());
		TableLayout table = (TableLayout) own.findViewById(R.id.tablelayoutFinalModify);
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			if (((TextView) row.getChildAt(0)).getText().toString().equals("Butter 100g")) {
				((EditText) row.getChildAt(1)).setText("8");
			}
		}
		click(own, R.id.btnSaveFinalModify);
		assertTrue(own.isFinishing());
		// The quantity is stored against ADA01, the agency's own retailer code, within AG01.
		assertEquals("{BT100=8}", db.getRetailerItemCodeQuantityfromSaveOrder("ADA01", "AG01").toString());
	}

	@Test
	public void theOrderIsSubmittedAndConfirmed() {
		Summary summary = openSummary();
		assertEquals("21", text(summary, R.id.tvTotalItemsSummary));
		assertEquals("2/2", text(summary, R.id.tvTotalRetailerSummary));
		// 750 fits 16 × 30 for MK500 plus 5 × 54 for MK1L. The first row sums MK500 over both
		// retailers.
		assertEquals("750", text(summary, R.id.tvTotalAmountSummary));
		TableRow first = (TableRow) ((TableLayout) summary.findViewById(R.id.tablelayoutSummary)).getChildAt(0);
		assertEquals("Gold Milk 500ml 16", ((TextView) first.getChildAt(0)).getText() + " " + ((TextView) first.getChildAt(1)).getText());

		// Submit checks the fields one at a time: the truck first, then the arrival date and time,
		// with each blank one raising its own dialog.
		click(summary, R.id.btnSubmitSummary);
		waitForDialog("Truck No cannot be blank.");
		pickTruck(summary, "GJ07CD5678");
		assertEquals("GJ07CD5678", text(summary, R.id.etTruckNoSummary));
		click(summary, R.id.tvDate);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 11 is the twelfth month. The label shows day,
		// month and year.
		date.updateDate(2026, 11, 19);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> text(summary, R.id.tvDate).equals("19-12-2026"));
		click(summary, R.id.btnSubmitSummary);
		waitForDialog("Arrival Time cannot be blank.");
		click(summary, R.id.tvTime);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(6, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> text(summary, R.id.tvTime).equals("06:30"));
		type(summary, R.id.etCratesReturned_summary, "4");

		click(summary, R.id.btnSubmitSummary);
		AlertDialog confirmation = waitForDialog("Order SO1001 received for 2 retailers");
		// The outbox row is already gone while the confirmation is still showing, because the
		// reply acknowledged it.
		assertEquals(0, db.getAllCurrentDates("AG01").length);
		confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(summary::isFinishing);
		// Pressing OK also clears the saved orders.
		assertEquals(0, db.getTotalRetailerCodes("AG01").length);
		new Connection().DoReload("AMUL11ORDE", "AG01");
		String history = db.getInbox().get(1001);
		// The history entry carries the server's current date, so only its start and end are
		// compared. The key 1001 is the order number.
		assertTrue(history, history.startsWith("Order No:SO1001;Order Shift:A;"));
		assertTrue(history, history.endsWith(";Truck:GJ07CD5678;Retailers:2;Qty:21;Amount:750.00"));
	}

	@Test
	public void aRefusedOrderIsSentAgainWhole() {
		Summary summary = openSummary();
		pickTruck(summary, "GJ07CD5678");
		// Changing the password on the server makes the submit fail with "Invalid login". After it
		// is restored, the retry gets order 1001 for both retailers, so the refused attempt
		// created no order.
		server.accounts.get(0).password = "changed";
		click(summary, R.id.btnSubmitSummary);
		waitForDialog("Invalid login").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		server.accounts.get(0).password = "secret";
		click(summary, R.id.btnSubmitSummary);
		waitForDialog("Order SO1001 received for 2 retailers");
	}

	@Test
	public void offlineTheOrderWaitsInTheOutbox() {
		Summary summary = openSummary();
		pickTruck(summary, "GJ07AB1234");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the submit queues the order instead of sending it, leaving one
		// outbox date and one pending order buffer for AG01.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(summary, R.id.btnSubmitSummary);
		waitForDialog("Order is moved to outbox as internet is not available");
		assertEquals(1, db.getAllCurrentDates("AG01").length);
		assertEquals(1, db.getBufferDatafromPendingforAutoSubmit("order", "AG01").size());
	}
}
