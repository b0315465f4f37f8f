/*
 * Runs the app's Connection against the local server, with SharedFunctions filling AmlADADB from
 * the replies. The tests check the reloaded tables, the authentication flag, and the removal of an
 * acknowledged outbox row.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Common.Common;

/** The app's own Connection, SharedFunctions and AmlADADB against the server replacement. */
public class ServerTest extends AppTestBase {

	@Test
	public void aReloadFillsTheTablesTheScreensRead() {
		syncAll();
		assertArrayEquals(new String[] { "Anand Distributors", "Vadodara Agency" }, db.getAgencyName());
		assertEquals("AG01", db.getAgencyCode("Anand Distributors"));
		assertEquals("ADA01", db.getADA("AG01"));
		assertEquals("GJ07AB1234,GJ07CD5678,Other", db.getTruckNumber("AG01"));
		assertEquals("Gold Milk 500ml", db.getItemNamefromItemcode("MK500"));
		assertTrue(db.CheckSyncall());
	}

	@Test
	public void aWrongPasswordIsRefused() {
		// The flag is overwritten on each call, so a refusal followed by the right password ends
		// at "1".
		new Connection().DoAuthenticate("GPRS-AUTHR", "ORG1", "agent", "wrong", "001");
		assertEquals("0", Common.authenticate);
		new Connection().DoAuthenticate("GPRS-AUTHR", "ORG1", "agent", "secret", "001");
		assertEquals("1", Common.authenticate);
	}

	@Test
	public void aSubmittedOrderIsAcknowledgedAndItsOutboxRowRemoved() {
		syncAll();
		// Six fields follow the two retailer blocks, crates and agency first. The server checks
		// the agency there and answers with the number of retailer blocks, here 2.
		String order = "A,GJ07AB1234,R001:MK500-10--MK1L-5~ADA01:CD400-3,0,AG01,2026-12-18,06:30,Robo Phone,1.0";
		// The pending row uses sequence 007, the same number DoSubmit sends, so the
		// acknowledgement for 007 removes this row.
		db.insertIntoPending("007", "2026/12/18", "2026/12/18 10:00:00", "order", "Anand Distributors", "1", order, "A", "AG01");
		new Connection().DoSubmit("AMUL11SBPO_v1", order, "007");
		assertEquals("0", Common.checkvalue);
		assertEquals("Order SO1001 received for 2 retailers", Common.serviceMsg);
		assertEquals(0, db.getAllCurrentDates("AG01").length);
	}
}
