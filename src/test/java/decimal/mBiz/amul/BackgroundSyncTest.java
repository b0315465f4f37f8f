package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J16: DataSyncService resends the flagged outbox rows. In a class of its own, since the service's
 * scheduler goes on running until the test JVM ends (one JVM per test class, see pom.xml).
 */
public class BackgroundSyncTest extends AppTestBase {

	@Test
	public void theServiceResendsFlaggedRowsInTheBackground() {
		synced();
		waiting("043", "2026/12/18 09:10:00", "order", ORDER, "A");
		waiting("044", "2026/12/18 09:11:00", "retailer",
				"Krishna Stores,Station Road,Anand,Ramesh,9876543210,null,null,null,null,A,AG01", "A");
		db.insertIntoPending("045", "2026/12/18", "2026/12/18 09:12:00", "order", "Unflagged", "1", ORDER, "A", "AG01");
		db.insertIntoPending("047", "2026/12/18", "2026/12/18 09:13:00", "order", "Tried five times", "5", ORDER, "A", "AG01");
		db.UpdateSubmitFlagOfPending("047", "Y");
		Robolectric.buildService(DataSyncService.class).create().startCommand(0, 1);
		waitUntil(() -> db.getSubmitType("2026/12/18").size() == 2);
		assertEquals("045", db.getOldPendingSeqNumber("2026/12/18 09:12:00", "AG01"));
		assertEquals("047", db.getOldPendingSeqNumber("2026/12/18 09:13:00", "AG01"));
		new Connection().DoReload("AMUL11RRET", "");
		assertEquals("N101", db.getRetailerCodeFromName("Krishna Stores", "AG01"));
	}

}
