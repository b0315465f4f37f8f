/*
 * Drives RetailWiseOrderBooking through Robolectric. open builds the screen for a shift type and
 * waits for its item table, and row, quantity and select find a table row by the item name in its
 * first cell, type into the EditText in its second cell, or pick a spinner entry by its text. The
 * tests check the running totals, the item info dialog, the save toast and the PartialSummary that
 * follows, the prefill from an earlier order when switching retailer, and the messages for an
 * empty save or an empty category.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J8: booking a retailer's AM or PM order. */
public class BookingTest extends AppTestBase {

	/**
	 * The type extra carries the shift, A or P, and the wait keeps callers from looking up rows
	 * before the table has been filled.
	 */
	RetailWiseOrderBooking open(String type) {
		synced();
		RetailWiseOrderBooking booking = Robolectric.buildActivity(RetailWiseOrderBooking.class,
				new Intent(app, RetailWiseOrderBooking.class).putExtra("type", type)).setup().get();
		waitUntil(() -> table(booking).getChildCount() > 0);
		return booking;
	}

	static TableLayout table(RetailWiseOrderBooking booking) {
		return (TableLayout) booking.findViewById(R.id.tablelayoutRetailer);
	}

	/** The row of an item shown in the table. */
	static TableRow row(RetailWiseOrderBooking booking, String itemName) {
		TableLayout table = table(booking);
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			if (((TextView) row.getChildAt(0)).getText().toString().equals(itemName)) {
				return row;
			}
		}
		// An AssertionError naming the item makes a missing row fail with a readable message
		// instead of a cast or null error.
		throw new AssertionError("no row " + itemName);
	}

	static void quantity(RetailWiseOrderBooking booking, String itemName, String quantity) {
		((EditText) row(booking, itemName).getChildAt(1)).setText(quantity);
	}

	static void select(RetailWiseOrderBooking booking, int spinnerId, String name) {
		Spinner spinner = (Spinner) booking.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (name.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				waitUntil(() -> true);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	public void anAmOrderIsTypedSavedAndSummarised() {
		RetailWiseOrderBooking booking = open("A");
		Spinner retailers = (Spinner) booking.findViewById(R.id.spinnerRetailer);
		assertEquals(3, retailers.getCount());
		assertEquals("Shree Dairy", retailers.getSelectedItem());
		quantity(booking, "Gold Milk 500ml", "10");
		quantity(booking, "Taaza 1L", "5");
		// Totals follow the unit prices: 10 Gold Milk 500ml at 30 is 300 and 5 Taaza 1L at 54 is
		// 270, so 15 items and 570; clearing Taaza brings them back to 10 and 300.
		assertEquals("15", text(booking, R.id.etitemordered));
		assertEquals("570", text(booking, R.id.etorderamt));
		quantity(booking, "Taaza 1L", "");
		assertEquals("10", text(booking, R.id.etitemordered));
		assertEquals("300", text(booking, R.id.etorderamt));

		((TextView) row(booking, "Gold Milk 500ml").getChildAt(0)).performClick();
		// Clicking the item name opens the info dialog with its MRP, pack and shelf life.
		waitForDialog("MRP:30\n\nPack:500 ml\n\nShelf life:2 days\n\n");

		click(booking, R.id.btnSaveReatilOrder);
		assertEquals("AM Order for ADA/Retailer Shree Dairy has been saved", ShadowToast.getTextOfLatestToast());
		PartialSummary summary = follow(booking, PartialSummary.class);
		assertEquals("Shree Dairy", text(summary, R.id.tvRetnamePartialSummary));
		assertEquals("10", text(summary, R.id.tvItemorderedPartialSummary));
		assertEquals("300", text(summary, R.id.tvretamountPartialSummary));
		click(summary, R.id.goHome);
		follow(summary, Main.class);
	}

	@Test
	public void theLastOrderPrefillsAndSwitchingRetailerAsksToSave() {
		synced();
		// An earlier PM order of 4 of MK1L for R003 is submitted first, so picking that retailer
		// prefills Taaza 1L with 4, which at 54 each gives 216.
		new Connection().DoSubmit("AMUL11SBPO_v1",
				"P,GJ07AB1234,R003:MK1L-4,0,AG01,Select Date,Select Time,Robo Phone,1.0", "005");
		RetailWiseOrderBooking booking = open("P");
		select(booking, R.id.spinnerRetailer, "Gokul Milk Point");
		waitUntil(() -> "4".equals(((EditText) row(booking, "Taaza 1L").getChildAt(1)).getText().toString()));
		assertEquals("216", text(booking, R.id.etorderamt));

		quantity(booking, "Butter 100g", "2");
		// Switching retailer with 2 Butter 100g typed asks to save; accepting saves the Gokul
		// order, and 216 plus 2 at 58 gives 332.
		select(booking, R.id.spinnerRetailer, "Om Stores");
		AlertDialog ask = waitForDialog("Do you want to save Order?");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PartialSummary summary = follow(booking, PartialSummary.class);
		assertEquals("Gokul Milk Point", text(summary, R.id.tvRetnamePartialSummary));
		assertEquals("332", text(summary, R.id.tvretamountPartialSummary));
	}

	@Test
	public void nothingEnteredOrAnEmptyCategoryIsSaid() {
		RetailWiseOrderBooking booking = open("A");
		click(booking, R.id.btnSaveReatilOrder);
		assertEquals("No data selected", ShadowToast.getTextOfLatestToast());
		db.saveIntoCategory("C9", "Ice cream");
		// With an empty category added, choosing it shows a toast and leaves the table with no
		// rows.
		booking.setCategoryPositon("R001");
		select(booking, R.id.spinnerProductCateory, "Ice cream");
		assertEquals("No records found", ShadowToast.getTextOfLatestToast());
		assertTrue(table(booking).getChildCount() == 0);
	}
}
