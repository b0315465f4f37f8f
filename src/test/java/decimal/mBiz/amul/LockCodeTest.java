/*
 * Tests the lock screen a logged-in user sees on a later start and the Settings screen that
 * changes or disables the code. laterStart marks the first run as done, so LockCodeActivity does
 * not send the user to Settings, and stores 1234 only when no code is saved yet, so a code set
 * earlier in a test survives a second start.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

import Common.AmulSharedPreferences;

/** J2 unlocking with the lock code, J3 setting it or switching it off. */
public class LockCodeTest extends AppTestBase {

	/** A later start: logged in, with a lock code. */
	private LockCodeActivity laterStart() {
		loggedIn();
		app.getSharedPreferences("LockCodeActivity", 0).edit().putBoolean("firstrun", false).commit();
		if (AmulSharedPreferences.getLockCode(app) == null) {
			AmulSharedPreferences.saveLockcode(app, "1234");
		}
		return Robolectric.buildActivity(LockCodeActivity.class).setup().get();
	}

	private void next(LockCodeActivity lock, String code) {
		type(lock, R.id.lockcode_editid, code);
		click(lock, R.id.nextbtn);
	}

	@Test
	public void theLockCodeUnlocksTheAgencyList() {
		dropConnections();
		LockCodeActivity lock = laterStart();
		// No screen follows until a code is typed.
		assertEquals(null, shadowOf(lock).getNextStartedActivity());
		next(lock, "");
		waitForDialog("Please enter lock code");
		next(lock, "123");
		waitForDialog("Please enter 4 digit lock code");
		next(lock, "9999");
		waitForDialog("Lock code is incorrect");
		next(lock, "1234");
		follow(lock, ADALoginActivity.class);
	}

	@Test
	public void settingsSavesANewCodeOrSwitchesTheLockOff() {
		laterStart();
		Settings settings = Robolectric.buildActivity(Settings.class,
				new Intent(app, Settings.class).putExtra("lockcode", "lockcode")).setup().get();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.lockcodebox).getVisibility());
		type(settings, R.id.lockCode, "567");
		click(settings, R.id.btnSave);
		waitForDialog("Please enter 4 digit lock code");
		type(settings, R.id.lockCode, "56789");
		click(settings, R.id.btnSave);
		waitForToast("Settings Saved !!");
		// The three-digit code is refused while the five-digit one is saved and closes Settings.
		assertTrue(settings.isFinishing());

		LockCodeActivity lock = laterStart();
		next(lock, "1234");
		waitForDialog("Lock code is incorrect");
		next(lock, "56789");
		follow(lock, ADALoginActivity.class);

		((CheckBox) lock.findViewById(R.id.cheklockcodeid)).setChecked(true);
		follow(laterStart(), ADALoginActivity.class);
	}
}
