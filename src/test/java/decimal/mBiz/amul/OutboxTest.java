/*
 * Covers AddNewRetailer, the outbox screens and the nightly purge. offline clears the active
 * network so submits go to the outbox, fillRetailer fills a valid form, and openWaitingOrder walks
 * OutBox, its day list and its order list, each expected to hold a single row, to the OutBoxOutPut
 * detail. Entries are made offline through the app or put straight in with waiting, then resent
 * from the detail screen, after which no outbox dates remain for AG01; the last test fires the
 * alarm Main schedules and waits for the outbox to empty.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.LinkedHashMap;

import Common.Common;


/** J14 a new retailer, J15 the outbox, J17 the nightly purge. */
public class OutboxTest extends AppTestBase {

	void offline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	AddNewRetailer fillRetailer(String name, String mobile) {
		AddNewRetailer form = Robolectric.buildActivity(AddNewRetailer.class).setup().get();
		type(form, R.id.etName, name);
		type(form, R.id.etAddress, "12, Station Road");
		type(form, R.id.etCity, "Anand");
		type(form, R.id.etContactPerson, "Ramesh");
		type(form, R.id.etmobileNo, mobile);
		((Spinner) form.findViewById(R.id.spinnerAddNEwRetail)).setSelection(2);
		return form;
	}

	@Test
	public void aNewRetailerIsRegisteredAndComesBackInTheReload() {
		synced();
		AddNewRetailer form = fillRetailer("Krishna Stores", "9876543210");
		click(form, R.id.btnSubmitAddNewRetailer);
		waitForDialog("Retailer Krishna Stores registered as N101");
		new Connection().DoReload("AMUL11RRET", "");
		// After the reload the new code N101 is found by name under AG01.
		assertEquals("N101", db.getRetailerCodeFromName("Krishna Stores", "AG01"));
		assertEquals("ADA01", db.getADA("AG01"));
	}

	@Test
	public void theFormIsCheckedClearedOrSavedToTheOutboxOffline() {
		synced();
		AddNewRetailer form = fillRetailer("Shop 24", "98765");
		type(form, R.id.etCity, "");
		click(form, R.id.btnSubmitAddNewRetailer);
		// Shop 24 fails the name check, and the blank city and five-digit mobile number add their
		// own lines, all in one dialog.
		waitForDialog("* Name is invalid\n\n* City cannot be left blank\n\n*Mobile Number must be equal to 10 digits\n");
		click(form, R.id.btnClearAddNewRetailer);
		assertEquals("", text(form, R.id.etAddress));

		offline();
		form = fillRetailer("Krishna Stores", "9876543210");
		click(form, R.id.btnSubmitAddNewRetailer);
		waitForDialog("Internet Unavailable. Retailer saved in Outbox successfully");
		// One retailer row is left waiting for AG01.
		assertEquals(1, db.getBufferDatafromPendingforAutoSubmit("retailer", "AG01").size());
	}

	/** Opens the outbox's only day and its only order. */
	OutBoxOutPut openWaitingOrder() {
		OutBox outbox = Robolectric.buildActivity(OutBox.class).setup().get();
		ListView dates = (ListView) outbox.findViewById(R.id.listView);
		// The list is filled after the activity starts, so the wait holds off the click until its
		// single row exists.
		waitUntil(() -> dates.getChildCount() == 1);
		shadowOf(dates).performItemClick(0);
		OutBoxPartialSummary day = follow(outbox, OutBoxPartialSummary.class);
		ListView orders = (ListView) day.findViewById(R.id.ListView02);
		waitUntil(() -> orders.getChildCount() == 1);
		shadowOf(orders).performItemClick(0);
		return follow(day, OutBoxOutPut.class);
	}

	@Test
	public void theOutboxShowsAndResubmitsAWaitingOrder() {
		synced();
		waiting("041", "2026/12/18 09:00:00", "order", ORDER, "A");
		OutBoxOutPut order = openWaitingOrder();
		assertEquals("2", text(order, R.id.tvRetailerOutboxorder));
		TableLayout items = (TableLayout) order.findViewById(R.id.tloutboxorder);
		// The order table has three rows, and the retailer count 2 matches the toast after the
		// resend.
		assertEquals(3, items.getChildCount());
		TableRow last = (TableRow) items.getChildAt(2);
		assertEquals("Butter 100g 2", ((TextView) last.getChildAt(0)).getText() + " " + ((TextView) last.getChildAt(1)).getText());

		click(order, R.id.btnSubmitoutboxorder);
		waitForToast("Order SO1001 received for 2 retailers");
		// A resent entry leaves the outbox, so no dates remain.
		assertEquals(0, db.getAllCurrentDates("AG01").length);
	}

	@Test
	public void theOutboxResubmitsAWaitingRetailer() {
		synced();
		waiting("042", "2026/12/18 09:05:00", "retailer",
				"Krishna Stores,Station Road,Anand,Ramesh,9876543210,null,null,null,null,B,AG01", "B");
		OutBoxPartialSummary day = Robolectric.buildActivity(OutBoxPartialSummary.class,
				new Intent(app, OutBoxPartialSummary.class).putExtra("dateclick", "2026/12/18")).setup().get();
		// The list is read after pressing the Both radio button; the waiting row was stored with
		// type B, shown as Both.
		click(day, R.id.rbBothRetilerOutPartiSumm);
		ListView retailers = (ListView) day.findViewById(R.id.ListView01);
		waitUntil(() -> retailers.getChildCount() == 1);
		shadowOf(retailers).performItemClick(0);
		OutBoxOutPut retailer = follow(day, OutBoxOutPut.class);
		assertEquals("Krishna Stores", text(retailer, R.id.tvNameoutputretailer));
		assertEquals("Both", text(retailer, R.id.tvRetailerTypeoutputretailer));
		click(retailer, R.id.btnSubmitOutputRetailer);
		waitForToast("Retailer Krishna Stores registered as N101");
		assertEquals(0, db.getAllCurrentDates("AG01").length);
	}

	@Test
	public void resendingAnOfflineOrderLeavesTheOfflineRetailerWaiting() {
		synced();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The online network info is kept so it can be restored before the resend.
		NetworkInfo online = cm.getActiveNetworkInfo();
		offline();
		click(fillRetailer("Krishna Stores", "9876543210"), R.id.btnSubmitAddNewRetailer);
		waitForDialog("Internet Unavailable. Retailer saved in Outbox successfully");
		// Common.type is a static field and is set to the AM shift before the order is saved.
		Common.type = "A";
		LinkedHashMap<String, String> items = new LinkedHashMap<>();
		items.put("MK500", "10");
		db.saveorderIntoDatabase(items, "R001", "A", "saveorder", "AG01");
		Summary summary = Robolectric.buildActivity(Summary.class).setup().get();
		pickTruck(summary, "GJ07AB1234");
		click(summary, R.id.btnSubmitSummary);
		waitForDialog("Order is moved to outbox as internet is not available");

		shadowOf(cm).setActiveNetworkInfo(online);
		click(openWaitingOrder(), R.id.btnSubmitoutboxorder);
		waitForToast("Order SO1001 received for 1 retailers");
		// Resending the order reports 1 retailer and leaves the offline retailer row still
		// waiting.
		assertEquals(1, db.getBufferDatafromPendingforAutoSubmit("retailer", "AG01").size());
	}

	@Test
	public void theNightlyAlarmEmptiesTheOutboxAt23() {
		synced();
		waiting("046", "2026/12/18 09:20:00", "order", ORDER, "A");
		Robolectric.buildActivity(Main.class).setup();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR), at.get(Calendar.YEAR));
		assertEquals(now.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		// The alarm Main sets is for 23:00 on the current day.
		assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));

		PendingIntent operation = alarm.operation;
		assertTrue(shadowOf(operation).isBroadcast());
		Intent fired = shadowOf(operation).getSavedIntent();
		assertEquals(MyReceiver.class.getName(), fired.getComponent().getClassName());
		// The broadcast is sent by hand, as Robolectric's alarm manager only records alarms; the
		// wait then holds until the outbox has no dates.
		app.sendBroadcast(fired);
		waitUntil(() -> db.getAllCurrentDates("AG01").length == 0);
	}
}
