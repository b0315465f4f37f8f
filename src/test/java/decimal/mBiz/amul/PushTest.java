/*
 * Feeds GCM-style broadcasts through the app and checks what follows: push sends the receive
 * action, confirms the receiver started GcmIntentService, runs that service by hand and returns
 * only the notifications it added, and unread reads the new message count from the push DBHelper.
 * Messages arrive as title~text; the tests follow them to the dashboard count, NotificationScreen,
 * which lists the newest first and marks them read, and MessageActivity, and also cover error
 * broadcasts, the seven-day cleanup, a login as another account and a table upgrade.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import decimal.mAmul.pushNotification.DBHelper;
import decimal.mAmul.pushNotification.GcmIntentService;
import decimal.mAmul.pushNotification.MessageActivity;

/** J19: push messages, from GCM's broadcast to the notification, the count and the screens. */
public class PushTest extends AppTestBase {

	/** Delivers a broadcast as GCM does and runs the service the receiver starts. */
	List<Notification> push(Intent gcm) {
		app.sendBroadcast(gcm.setAction("com.google.android.c2dm.intent.RECEIVE"));
		waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> before = shadowOf(manager).getAllNotifications();
		// Robolectric only records started services, so the service is built and its intent
		// handled here.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
		waitUntil(() -> true);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		// Notifications posted before this push are removed from the list, so only the new ones
		// are returned.
		posted.removeAll(before);
		return posted;
	}

	int unread() {
		// Opened and closed around the single read.
		DBHelper push = new DBHelper(app);
		push.open();
		int count = push.getNewMessage();
		push.close();
		return count;
	}

	@Test
	public void aMessageIsNotifiedCountedListedAndRead() {
		synced();
		List<Notification> posted = push(new Intent().putExtra("message", "Rate change~Gold Milk is 31.00 from Monday"));
		assertEquals(1, posted.size());
		// The text before ~ becomes the title and the rest the body.
		assertEquals("Rate change", shadowOf(posted.get(0)).getContentTitle());
		assertEquals("Gold Milk is 31.00 from Monday", shadowOf(posted.get(0)).getContentText());
		assertEquals(1, push(new Intent().putExtra("message", "Holiday~No PM orders on Friday")).size());

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Two pushes give a count of 2 on the dashboard.
		assertEquals("2", text(main, R.id.incount));

		NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.lvExp);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// The second message is group 0, as the newest is listed first.
		assertEquals("Holiday", list.getExpandableListAdapter().getGroup(0));
		assertEquals("No PM orders on Friday", list.getExpandableListAdapter().getChild(0, 0));
		// Opening the screen marks all messages read.
		assertEquals(0, unread());

		Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class).putExtra("msg", "open")).setup();
		// The message dialog lists every stored message, newest first, each as it was pushed with
		// its ~.
		assertEquals("Holiday~No PM orders on Friday\nRate change~Gold Milk is 31.00 from Monday\n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void errorsPostTheirOwnNoticeAndAnEmptyBroadcastIsIgnored() {
		List<Notification> posted = push(new Intent().putExtra("message_type", "send_error").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertTrue(shadowOf(posted.get(0)).getContentTitle().toString().startsWith("Send error: Bundle["));
		posted = push(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		assertTrue(shadowOf(posted.get(0)).getContentTitle().toString().startsWith("Deleted messages on server: "));
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
		waitUntil(() -> true);
		// A broadcast with no extras starts no service, and the two error notices still count as
		// unread.
		assertEquals(null, shadowOf(app).getNextStartedService());
		assertEquals(2, unread());
	}

	@Test
	public void oldMessagesAreCleanedAfterSevenDays() {
		DBHelper push = new DBHelper(app);
		push.open();
		push.insertMessage("Old~Eight days ago", "2000-01-01 10:00:00");
		// The dates are far in the past and future, so only the old one is past seven days
		// whatever the current date.
		push.insertMessage("New~Today", "2999-01-01 10:00:00");
		push.close();
		NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.lvExp);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("New", list.getExpandableListAdapter().getGroup(0));
	}

	@Test
	public void loggingInAsAnotherAccountFromTheDashboardClearsTheMessages() {
		synced();
		push(new Intent().putExtra("message", "Rate change~Gold Milk is 31.00 from Monday"));
		Settings settings = Robolectric.buildActivity(Settings.class,
				new Intent(app, Settings.class).putExtra("lockcode", "lockcode")).setup().get();
		type(settings, R.id.etOrgId, "ORG2");
		type(settings, R.id.etLogin, "solo");
		type(settings, R.id.etPassword, "pass1234");
		click(settings, R.id.btnAuth);
		// The change of account is confirmed before login goes on, and the pushed message is gone
		// afterwards.
		waitForDialog("Your previous data will be lost. Would you like to continue?")
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("Authentication Successful !! Settings saved !!");
		follow(settings, ADALoginActivity.class);
		assertEquals(0, unread());
	}

	@Test
	public void anUpgradeMakesThePushTablesAfresh() {
		DBHelper.Database_Helper helper = new DBHelper(app).new Database_Helper(app);
		// Upgrading from 1 to 2 makes the tables again, so reopening finds no messages.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		new DBHelper(app).open();
		assertEquals(0, DBHelper.returnMessage().size());
	}
}
