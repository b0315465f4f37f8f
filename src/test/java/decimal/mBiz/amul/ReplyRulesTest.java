/*
 * Feeds raw reply strings to SharedFunctions.receiveMessage and checks what the database, the
 * Common fields and the saved preferences hold afterwards. It also checks sequence numbering,
 * settings storage, a phone check, amount formatting and lookups that are kept per retailer and
 * per agency. The db and app fields come from AppTestBase. Several tests set Common.type to A
 * first so that the shift-filtered reads use shift A.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;

import Common.AmulSharedPreferences;
import Common.Common;
import Common.SharedFunctions;
import Common.SharedUtility;

/**
 * The rules the reloads and submissions rest on: how replies land in the tables, the sequence
 * numbers, the saved settings, the field checks and the lookups.
 */
public class ReplyRulesTest extends AppTestBase {

	@Test
	public void serverMessageAndAcknowledgementAreReadByTheirDashFields() {
		db.insertIntoPending("007", "2026/12/18", "t", "order", "Anand", "1", "A,T,R1:X-1", "A", "AG01");
		// A second pending row, 008, gets no acknowledgement in the reply below, so the outbox
		// still holds an order for that date when it is queried.
		db.insertIntoPending("008", "2026/12/18", "t", "order", "Anand", "1", "A,T,R1:X-1", "A", "AG01");
		SharedFunctions.receiveMessage("--HSBMT-007=OK-E---SERVERMSG-S-1-Unknown retailer R9-E-");
		// The digit after "S-" in the SERVERMSG field goes to checkvalue, and the text after the
		// next dash goes to serviceMsg.
		assertEquals("1", Common.checkvalue);
		assertEquals("Unknown retailer R9", Common.serviceMsg);
		assertEquals("[order]", db.getSubmitType("2026/12/18").toString());
	}

	@Test
	public void trucksBuildUpOnTheAgencysOwnRowWhenItComesLast() {
		// The retailer flagged Y is the agency's own row and comes last in RRET. Each RTKN truck
		// for AG01 is then appended to that row, giving "T1,T2,Other" in the order the server sent
		// them.
		SharedFunctions.receiveMessage("RRET~R1=AG01=Shop=N=A,ADA01=AG01=Agency=Y=B-E-RTKN~1=AG01=T1,2=AG01=T2,3=AG01=Other-E-");
		assertEquals("T1,T2,Other", db.getTruckNumber("AG01"));
		assertEquals("ADA01", db.getADA("AG01"));
	}

	@Test
	public void lastOrdersSkipZeroQuantitiesAndCountForTheShiftAndBoth() {
		Common.type = "A";
		// With prices of 30 for M1 and 10 for M2, the total is 2 × 30 from shift A plus 3 × 10
		// from shift B, which is 90. M2's zero quantity adds nothing, and the P entry (100 × 30)
		// is left out under shift A.
		SharedFunctions.receiveMessage("RSKU~M1=C1=Milk=30.00=1=MRP:30,M2=C1=Curd=10.00=2=MRP:10-E-"
				+ "RLST~AG01=A=R1:M1-2--M2-0,AG01=B=R1:M2-3,AG01=P=R1:M1-100-E-");
		assertEquals("90.0", db.getTotalRetailerAmountfromHISTORY("R1"));
	}

	@Test
	public void aMalformedEntryStopsOnlyItsOwnRecord() {
		// "Broken" has no "=", so reading the category record stops there and C3 is never stored,
		// while the help record after it is still read.
		SharedFunctions.receiveMessage("RCAT~C1=Milk,Broken,C3=Butter-E-RHLP~Line one\\nLine two-E-");
		// The list starts with "All" ahead of the stored category names.
		assertEquals(Arrays.asList("All", "Milk"), db.getCategoryNameFromCategory(null));
		// The help text keeps its backslash and n as two characters rather than turning them into
		// a line break.
		assertEquals("Line one\\nLine two", db.getHelpMessage());
	}

	@Test
	public void sequenceNumbersArePaddedAndWrapAfter999() {
		// Before anything is stored, the next number is 001, padded to three digits.
		assertEquals("001", Common.getNextSequenceNumber());
		Common.updateWithNewSequenceNumber();
		assertEquals("002", Common.getNextSequenceNumber());
		// The preference holds the next number itself, so storing 999 makes 999 the next one, and
		// the update after it wraps to 001 rather than 1000 or 000.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("mSlamASeqNumber", 999).commit();
		assertEquals("999", Common.getNextSequenceNumber());
		Common.updateWithNewSequenceNumber();
		assertEquals("001", Common.getNextSequenceNumber());
	}

	@Test
	public void savedSettingsKeepEachOther() {
		// Saving the login details after the agency name, and all agency codes after the single
		// one, must leave the earlier value readable.
		AmulSharedPreferences.saveAgencyName(app, "Anand Distributors");
		AmulSharedPreferences.saveLoginDetails(app, "ORG1", "agent", "secret");
		assertEquals("Anand Distributors", AmulSharedPreferences.getAgencyName(app));
		AmulSharedPreferences.saveADAcount(app, "AG01");
		AmulSharedPreferences.saveallADAcount(app, "AG01,AG02");
		assertEquals("AG01", AmulSharedPreferences.getsavedADAcount(app));
	}

	@Test
	public void aPhoneNeedsDigitsAndAPlainAmountKeepsTwoDecimals() {
		// A value with a dash gives true, and ten plain digits give false.
		assertTrue(SharedUtility.phonefieldGreaterThanZero("98765-4321"));
		assertFalse(SharedUtility.phonefieldGreaterThanZero("9876543210"));
		// 1234.567 becomes 1234.56: the third decimal is dropped rather than rounded up to .57,
		// and no grouping separator is added.
		assertEquals("1234.56", Common.Noformat(1234.567));
	}

	@Test
	public void lookupsKeepToTheirRetailerAgencyAndShift() {
		Common.type = "A";
		db.insertIntoPending("050", "2026/12/18", "t", "order", "Anand", "6", ORDER, "A", "AG01");
		assertEquals(1, db.getBufferRetailerfromPendingforAutoSubmit().size());
		SharedFunctions.receiveMessage("RSRM~R001=MK500,R002=BT100-E-");
		assertEquals(Arrays.asList("MK500"), db.skuretailmapDB("R001"));
		LinkedHashMap<String, String> items = new LinkedHashMap<>();
		items.put("MK500", "10");
		// The same retailer saved under AG01 and AG02 makes two rows, and both the count and the
		// delete touch only the agency they are given.
		db.saveorderIntoDatabase(items, "R001", "A", "saveorder", "AG01");
		db.saveorderIntoDatabase(items, "R001", "A", "saveorder", "AG02");
		assertEquals(1, db.getSavedRetailerCount("saveorder", "AG01"));
		db.Deleteorder("R001", "AG02");
		assertEquals(1, db.getSavedRetailerCount("saveorder", "AG01"));
		DBHelperAudit audit = new DBHelperAudit(app);
		// The question is stored under id 5, and both the check and the list look it up by that
		// id.
		audit.insertQuesDetail(5, "Is the shop clean?");
		assertEquals("Is the shop clean?", audit.verificationQues(5, "Is the shop clean?"));
		assertEquals("Is the shop clean?", audit.returnQuesList().get(5));
	}
}
