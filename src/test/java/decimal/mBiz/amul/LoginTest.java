/*
 * Walks the first start: a fresh LockCodeActivity hands over to Settings, where typeLogin fills
 * organisation, login and password and presses Authenticate against the test server. After login
 * the lock code 1234 starts a reload and ADALoginActivity lists the agencies; the other tests
 * cover a reload on a dropped connection and refused logins.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import Common.AmulSharedPreferences;

/** J1: the first start, the login on Settings, the lock screen and the first reload. */
public class LoginTest extends AppTestBase {

	private Settings firstStart() {
		LockCodeActivity lock = Robolectric.buildActivity(LockCodeActivity.class).setup().get();
		Settings settings = follow(lock, Settings.class);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.etOrgId).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.btnAuth).getVisibility());
		return settings;
	}

	private void typeLogin(Settings settings, String password) {
		type(settings, R.id.etOrgId, "ORG1");
		type(settings, R.id.etLogin, "agent");
		type(settings, R.id.etPassword, password);
		click(settings, R.id.btnAuth);
	}

	@Test
	public void firstStartLogsInLocksAndLoadsTheAgencies() {
		// A password with &, a space and # must reach the server unchanged for the login to pass.
		server.accounts.get(0).password = "se&c ret#1";
		Settings settings = firstStart();
		typeLogin(settings, "se&c ret#1");
		waitForToast("Authentication Successful !! Settings saved !!");
		waitUntil(settings::isFinishing);
		assertEquals("agent", db.selectLogin()[0][2]);
		// The login also registers a push id with the server, prefixed by the package name.
		assertTrue(server.accounts.get(0).pushId.startsWith("decimal.mBiz.amul:"));

		LockCodeActivity lock = follow(settings, LockCodeActivity.class);
		type(lock, R.id.lockcode_editid, "1234");
		click(lock, R.id.nextbtn);
		waitForToast("Reload Done !!");
		ADALoginActivity agencies = follow(lock, ADALoginActivity.class);
		waitUntil(() -> ((ListView) agencies.findViewById(R.id.list)).getCount() == 2);
		assertEquals("Anand Distributors", ((ListView) agencies.findViewById(R.id.list)).getItemAtPosition(0));
	}

	@Test
	public void aReloadOnALostConnectionIsReportedAndNotCountedAsASync() {
		Settings settings = firstStart();
		typeLogin(settings, "secret");
		waitUntil(settings::isFinishing);
		LockCodeActivity lock = follow(settings, LockCodeActivity.class);
		// The connection is dropped only after login, so just the reload fails.
		dropConnections();
		type(lock, R.id.lockcode_editid, "1234");
		click(lock, R.id.nextbtn);
		waitForToast("Reload Failed !!");
		follow(lock, ADALoginActivity.class);
		// A failed reload leaves the last sync time at 0.
		assertEquals(0, AmulSharedPreferences.getLastSyncTime(app));
	}

	@Test
	public void emptyFieldsOrAWrongPasswordAreRefused() {
		Settings settings = firstStart();
		typeLogin(settings, "");
		// An empty password is refused on the spot, so the toast is read at once, while a wrong
		// one needs the server and is waited for; neither stores a login row.
		assertEquals("Please enter valid login details", ShadowToast.getTextOfLatestToast());
		typeLogin(settings, "wrong");
		waitForToast("Authentication Failed !! Please check all the fields and try again");
		assertEquals(0, db.selectLogin().length);
	}
}
