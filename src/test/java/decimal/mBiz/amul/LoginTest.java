package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void firstStartOpensTheLoginScreen() {
		LockCodeActivity lock = Robolectric.buildActivity(LockCodeActivity.class).setup().get();
		Intent next = Shadows.shadowOf(lock).getNextStartedActivity();
		assertEquals(Settings.class.getName(), next.getComponent().getClassName());
		Settings settings = Robolectric.buildActivity(Settings.class, next).setup().get();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.etOrgId).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.btnAuth).getVisibility());
		assertNotNull(settings.findViewById(R.id.etPassword));
	}
}
