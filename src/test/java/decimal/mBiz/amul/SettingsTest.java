/*
 * Exercises the Settings screen: logging in when the server advertises a newer version,
 * re-authenticating from the dashboard, and the share and send buttons. Each test starts the
 * activity through Robolectric, clicks its views, and waits for the resulting dialog, toast,
 * started activity or notification.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Settings: J4 the version check at login, J1 re-authenticating from the dashboard, J21 share and send. */
public class SettingsTest extends AppTestBase {

	private Settings loginWithNewerVersionOnServer() {
		// The server compares this version part by part with the one the app sends, and offers the
		// upgrade only when its own is higher.
		server.latestVersion = "1.1";
		// LockCodeActivity starts Settings, and follow picks it up as a running activity.
		Settings settings = follow(Robolectric.buildActivity(LockCodeActivity.class).setup().get(), Settings.class);
		type(settings, R.id.etOrgId, "ORG1");
		type(settings, R.id.etLogin, "agent");
		type(settings, R.id.etPassword, "secret");
		click(settings, R.id.btnAuth);
		return settings;
	}

	@Test
	public void anUpgradeNotSignedAsTheAppIsRefused() {
		loginWithNewerVersionOnServer();
		// Accepting the offer starts the download, which this test expects to end in the failure
		// toast.
		waitForDialog("New version of the application is available").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("Download Failed. Please try again");
	}

	@Test
	public void remindLaterGoesOnWithTheLogin() {
		loginWithNewerVersionOnServer();
		AlertDialog offer = waitForDialog("New version of the application is available");
		// Declining the offer must not stop the login that triggered the version check.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("Authentication Successful !! Settings saved !!");
	}

	@Test
	public void reAuthenticatingFromTheDashboardGoesToTheAgencyList() {
		loggedIn();
		// The "lockcode" extra opens Settings as it is opened from the dashboard, with the saved
		// login already filled in.
		Settings settings = Robolectric.buildActivity(Settings.class,
				new Intent(app, Settings.class).putExtra("lockcode", "lockcode")).setup().get();
		assertEquals("agent", text(settings, R.id.etLogin));
		click(settings, R.id.btnAuth);
		waitForToast("Authentication Successful !! Settings saved !!");
		waitUntil(settings::isFinishing);
		ADALoginActivity list = follow(settings, ADALoginActivity.class);
		// The next screen receives an extra whose value is the same string as its name.
		assertEquals("autheticatesync", list.getIntent().getStringExtra("autheticatesync"));
	}

	@Test
	public void shareOffersTheLinkAndSendPostsANotification() {
		loggedIn();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		click(settings, R.id.imageshare);
		// The share button starts a chooser whose wrapped intent carries the download link as its
		// text.
		Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://downloads.example/acme_v2/Android/acme_mbiz_fresh.apk", share.getStringExtra(Intent.EXTRA_TEXT));

		click(settings, R.id.btnsend);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The send button posts its notification under id 1.
		Notification posted = shadowOf(manager).getNotification(1);
		assertEquals("My notification", shadowOf(posted).getContentTitle());
	}
}
