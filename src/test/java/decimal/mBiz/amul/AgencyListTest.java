/*
 * Drives ADALoginActivity under Robolectric against the server replacement that AppTestBase
 * starts. Each test saves a login, builds the activity, then polls the main looper until a dialog,
 * the list rows or a started activity appear. The tests cover the upgrade offer and its download,
 * dismissing it, the sync button refilling the tables, picking an agency and leaving, and the help
 * screen's dial and mail intents.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import Common.AmulSharedPreferences;

/** The agency list: J4 on this screen, J5 sync, J6 picking an agency and leaving, J20 help. */
public class AgencyListTest extends AppTestBase {

	/**
	 * loggedIn must run before the activity is built so it finds a saved login; setup() takes it
	 * through create, start and resume.
	 */
	private ADALoginActivity open() {
		loggedIn();
		ADALoginActivity list = Robolectric.buildActivity(ADALoginActivity.class).setup().get();
		return list;
	}

	private static ListView agencies(ADALoginActivity list) {
		return (ListView) list.findViewById(R.id.list);
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		// A latest version above the app's triggers the upgrade offer when the list opens.
		server.latestVersion = "1.1";
		ADALoginActivity list = open();
		AlertDialog offer = waitForDialog("New version of the application is available");
		assertEquals("Remind Later", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The install intent is started after the download finishes off the main thread, so the
		// test polls for it.
		waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent install = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The file the intent points at must match the stub APK byte for byte, so the whole
		// download reached disk.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/mbiz-fresh.apk")),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void remindLaterGoesOnWithTheReload() {
		server.latestVersion = "1.1";
		ADALoginActivity list = open();
		// The negative button is Remind Later; after it, the reload still fills the list with two
		// agencies.
		waitForDialog("New version of the application is available").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> agencies(list).getCount() == 2);
	}

	@Test
	public void syncAllRefillsTheTablesAndTheList() {
		ADALoginActivity list = open();
		waitUntil(() -> agencies(list).getCount() == 2);
		// Emptying the tables first makes the check prove that the sync refills them, rather than
		// counting stale rows.
		db.deleteFromCategories();
		db.deleteFromAgencies();
		click(list, R.id.syncbtn);
		waitUntil(() -> db.CheckSyncall());
		assertEquals(2, agencies(list).getCount());
	}

	@Test
	public void anAgencyOpensItsDashboardAndBackAsksToExit() {
		ADALoginActivity list = open();
		waitUntil(() -> agencies(list).getCount() == 2);
		// Position 1 is the second agency, whose code AG02 must be saved to preferences before
		// Main opens.
		shadowOf(agencies(list)).performItemClick(1);
		assertEquals("AG02", AmulSharedPreferences.getAgencyCode(app));
		Main main = follow(list, Main.class);
		assertEquals("Vadodara Agency", main.getSupportActionBar().getTitle());

		// Back on the list asks for confirmation, and only the positive button finishes it.
		list.onBackPressed();
		AlertDialog exit = waitForDialog("Do you want to exit the application");
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(list::isFinishing);
	}

	@Test
	public void helpShowsTheServersTextAndDialsOrMails() {
		ADALoginActivity list = open();
		waitUntil(() -> agencies(list).getCount() == 2);
		click(list, R.id.helpbtn);
		PopupActivity help = follow(list, PopupActivity.class);
		// The help texts are read as siblings of helpSupport at children 1 to 3, so the layout's
		// child order matters.
		android.view.ViewGroup box = (android.view.ViewGroup) help.findViewById(R.id.helpSupport).getParent();
		assertEquals("Call 1800-000-000 for help", ((TextView) box.getChildAt(1)).getText().toString());
		assertEquals("Mail support@example.test", ((TextView) box.getChildAt(2)).getText().toString());
		assertEquals("Orders close at 22:00", ((TextView) box.getChildAt(3)).getText().toString());

		click(help, R.id.helpSupport);
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:1800-000-000", dial.getDataString());
		click(help, R.id.emailSupport);
		// Mail goes through a chooser, so the real mail intent is the EXTRA_INTENT of the one
		// started.
		Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "support@example.test" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
