/*
 * Gives the app its single handle on a prebuilt SQLite file copied from the assets, and turns each
 * query or write on its tables (retailers, agencies, SKUs, categories, saved orders, pending
 * submissions, inbox, login, sequence numbers) into one method. The data methods follow one cycle:
 * openDataBase backs up the file, opens it read-write into the shared myDB field, raw SQL runs,
 * and close releases it. Because every open replaces the same field, each method is one open/close
 * round rather than part of a longer session. createDataBase has to run before the first open so
 * the file exists and matches DATABASE_VERSION, which is kept in default shared preferences;
 * selectAuth triggers it. Many methods filter on, or fill, static fields of Common, so their
 * results depend on that shared state.
 */
package decimal.mBiz.amul;

import Common.CDOInbox;
import Common.CDOInboxDetails;
import Common.CDo;
import Common.Common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Extends SQLiteOpenHelper mainly for its constructor and close. The schema comes from the copied
 * asset file, which is why onCreate and onUpgrade do nothing.
 */
public class AmlADADB extends SQLiteOpenHelper { 
	/**
	 * Static, and set only by the constructor. The static checkDataBase and every path built from
	 * it therefore depend on getDBAdapterInstance having run at least once.
	 */
	private static String DB_PATH = "";
	/**
	 * Used both as the asset name read by copyDataBase and as the on-device file name under
	 * DB_PATH.
	 */
	private static final String DB_NAME = "amulada";

	/**
	 * The one instance handed out by getDBAdapterInstance for the rest of the process.
	 */
	private static AmlADADB mDBConnection;
	/**
	 * Reassigned by every openDataBase call and released by close. Every query method reads
	 * through this field, so two overlapping callers would share and close the same handle.
	 */
	private SQLiteDatabase myDB;
	/**
	 * The context given on the first call. It is used for assets, default preferences and the
	 * files directory.
	 */
	private final Context myContext;

	/**
	 * Private, so instances come only from getDBAdapterInstance. The version 1 given to the helper
	 * is unrelated to DATABASE_VERSION, which tracks the asset copy through preferences.
	 */
	private AmlADADB(Context context) {
		super(context, DB_NAME, null, 1);

		this.myContext = context;
		// Takes the parent directory of the database path plus a slash, so ".../databases/amulada"
		// becomes ".../databases/". Appending DB_NAME later rebuilds the full path.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Synchronized so two threads cannot both see null and build two helpers. Later calls ignore
	 * their context argument and return the first instance.
	 */
	public static synchronized AmlADADB getDBAdapterInstance(Context context) {
		if (mDBConnection == null) {
			mDBConnection = new AmlADADB(context);
		} 
		return mDBConnection;
	}

	/*
	 * this is creation of database and copying it from assets location.
	 */
	public void createDataBase() throws IOException {
		// The probe succeeds only when the file already opens. In that case the stored version
		// decides whether to replace it; otherwise a fresh copy is made.
		boolean dbExist = checkDataBase();
		if (dbExist) {
			SharedPreferences prefs = 
					PreferenceManager.getDefaultSharedPreferences(myContext);
			// A missing key defaults to 1. An install that never recorded a version is therefore
			// treated as version 1, and since DATABASE_VERSION is 2 it gets a fresh copy.
			int dbVersion = prefs.getInt(KEY_DB_VER,1);
			if (DATABASE_VERSION != dbVersion) {
				File dbFile = myContext.getDatabasePath(DB_NAME);
				// Preferences are cleared only when the delete succeeded. clear() wipes every
				// default preference, not just the version key, and copyDataBase then writes
				// KEY_DB_VER back.
				if (dbFile.delete())
				{
				prefs.edit().clear().commit();
				}
				else{
					Log.w("ContentValues", "Unable to update database");
				}
				// This runs whether or not the delete worked. FileOutputStream truncates an
				// existing file, so a file that survived the delete is overwritten in place.
				copyDataBase();
			}
		} else {
			// By calling this method an empty database will be created into
			// the default system path
			// of your application so we are able to overwrite that
			// database with our database.
			this.getReadableDatabase();
			// Closed first, so no journal of the empty database is left to hide the copy.
			close();

			try {
				copyDataBase();

			} catch (IOException e) {
				// Rethrown as an Error, which the IOException handlers of callers such as
				// selectAuth do not catch.
				throw new Error("Error copying database");
			}
		}
	}

	/*
	 * adds the truckno column to the retailer table
	 */
	private void updateDB(){
		
		try{
            openDataBase();
            // The ALTER fails once the column exists. The catch then closes the handle, so a
            // repeated call ends without changing the table.
            myDB.execSQL("ALTER TABLE retailer add truckno TEXT;");
            
            
		}
		catch(Exception e){
			if(myDB.isOpen())
				close();
		}finally{
			if(myDB.isOpen())
				close();
		}
	}
	/*
	 * check the DB installed or not
	 */
	public static boolean checkDataBase() {
		// Existence is probed by a read-only open. A missing or unreadable file throws
		// SQLiteException, leaves checkDB null, and the method returns false.
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			

	} catch (SQLiteException e) {
		e.printStackTrace();
	}
	if (checkDB != null) {
		// The probe handle is closed right away so it does not hold the file while createDataBase
		// deletes or overwrites it.
		checkDB.close();
	}
	return checkDB == null ? false : true;
}


	/**
	 * Copies source DB file from assets folder to mobile phone's default system
	 * path for DB
	 * */
	private void copyDataBase() throws IOException {
		// Streams the asset into DB_PATH+DB_NAME. The version is recorded only after all bytes are
		// written and flushed.
		try {
			InputStream myInput = myContext.getAssets().open(DB_NAME);
			String outFileName = DB_PATH + DB_NAME;

			OutputStream myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream. The loop also stops on 0, which a blocking read of
			// a non-empty buffer does not return before the end.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(myContext);
			SharedPreferences.Editor editor = prefs.edit();
			// Recording DATABASE_VERSION here is what keeps createDataBase from recopying on the
			// next start.
			editor.putInt(KEY_DB_VER, DATABASE_VERSION);
 			editor.commit();


			myOutput.close();
			myInput.close();

		} catch (Exception e) {
			// Errors are printed and swallowed. A failed copy therefore reaches no caller, and the
			// version key stays unset when the failure happens before this point.
			e.printStackTrace();
		}
	}

	/**
	 * Version of the bundled asset. Raising it makes createDataBase delete the existing file and
	 * recopy, discarding any rows written since the last copy.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Preference key under which the copied version is stored.
	 */
	private static String KEY_DB_VER = "key";

	/**
	 * Copies the live database file byte for byte into the app's private files directory as
	 * "AMulMBizDB", overwriting the earlier copy. openDataBase calls it before each open, so the
	 * copy reflects the state after the previous close.
	 */
	private void copyDataBaseOut() throws IOException {
		InputStream myInput = new FileInputStream(DB_PATH+DB_NAME);

		File backupDB = new File(myContext.getFilesDir(), "AMulMBizDB");
		if(!backupDB.exists())
		{
			backupDB.createNewFile();	
		}

		OutputStream myOutput = new FileOutputStream(backupDB);

		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Maps each inbox_master row matching both the agency id and the message id into a
	 * CDOInboxDetails, in cursor order. The result is an empty list when nothing matches or the
	 * query throws.
	 */
	public ArrayList<CDOInboxDetails> getInboxDataFromDealer_MessageId(String dealer, String messageId){
		ArrayList<CDOInboxDetails> inboxData = new ArrayList<CDOInboxDetails>();
		openDataBase();
		try {
			String []args = {dealer,messageId};
			Cursor cur = myDB.rawQuery("select from_date,date_val,subject,text_val from inbox_master where agency_id = ? and msg_id = ?" , args);

			if(cur.moveToFirst()){
				do {
					CDOInboxDetails cdo = new CDOInboxDetails();
					cdo.setFrom_date(cur.getString(0));
					cdo.setDate_val(cur.getString(1));
					cdo.setSubject(cur.getString(2));
					cdo.setText_val(cur.getString(3));
					inboxData.add(cdo);
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
		e.printStackTrace();
		}
		// Placed outside the try so the handle is released even when the query fails.
		close();
		return inboxData;
	}

	/**
	 * Same pattern as the dealer lookup, but only the agency is filtered. The six selected columns
	 * map in order to timestamp, msg id, from, date, subject and body.
	 */
	public ArrayList<CDOInbox> getInboxDataFromAgency(String agency){
		ArrayList<CDOInbox> arr = new ArrayList<CDOInbox>();
		openDataBase();
		try {
			Cursor c = myDB.rawQuery("select reload_timestamp,msg_id,from_date,date_val,subject,text_val from inbox_master where agency_id = ?" , new String[]{agency});

			if(c.moveToFirst()){
				do {
					CDOInbox cdo = new CDOInbox();
					cdo.setTimestamp(c.getString(0));
					cdo.setMsgId(c.getString(1));
					cdo.setFrom(c.getString(2));
					cdo.setDate(c.getString(3));
					cdo.setSubject(c.getString(4));
					cdo.setData(c.getString(5));
					arr.add(cdo);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
		e.printStackTrace();
		}
		close();
		return arr;
	}

	/**
	 * open DB
	 * 
	 * @throws SQLException
	 */
	public void openDataBase() throws SQLException {
		// Refreshes the backup copy first, then opens read-write. A failure here is only printed,
		// so myDB keeps its previous value (null or a closed handle), and the caller's next query
		// fails inside the caller's own catch.
		try {
			copyDataBaseOut();
			String myPath = DB_PATH + DB_NAME;
			myDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * close DB
	 */
	@Override
	public synchronized void close() {
		// Closes the handle from openDataBase, then the helper's own, which createDataBase opened
		// through getReadableDatabase.
		if (myDB != null)
			myDB.close();
		super.close();
	}

	/**
	 * Left empty because the tables come from the asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void sendSMS(String phoneNumber, String message)
	{
		// Sends one plain-text SMS with no sent or delivery intents, so the outcome is not
		// reported back. Exceptions, such as a missing SMS permission, are only printed.
		try {
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(phoneNumber, null, message, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always clears the master tables: retailers, categories, SKUs, the SKU map, saved truck
	 * numbers and agencies. Only i == 1 also clears saved orders, pending submissions, inbox
	 * history and order history; any other value keeps them.
	 */
	public void DeleteAllTables(int i) 
	{
		try {
			openDataBase();
			myDB.execSQL("DELETE FROM retailer");
			myDB.execSQL("DELETE FROM category");
			myDB.execSQL("DELETE FROM sku");
			myDB.execSQL("DELETE FROM retailerSkuMap");
			myDB.execSQL("DELETE FROM SavedTruckNo"); 
			myDB.execSQL("DELETE FROM AgencyTable"); 
			if(i==1){
				myDB.execSQL("DELETE FROM saveorder");
				myDB.execSQL("DELETE FROM pending");
				myDB.execSQL("DELETE FROM inboxhistory"); 
				myDB.execSQL("DELETE FROM orderhistory");
			}
			close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Empties the whole pending table. Any error is swallowed without a trace.
	 */
	public void deleteFrmPending() {
		try {
			openDataBase();
			myDB.execSQL("DELETE FROM pending");
			close();
		} catch (Exception ex) {

		}

	}
	/**
	 * Collects the distinct truckno values of the agency's rows flagged 'Y' and returns the last
	 * one the cursor yields, or "" when none exist. The value may be the comma-joined list built
	 * by saveIntoTruckNo.
	 */
	public String getTruckNumber(String agency){
		String truckno = "";
		try {
			openDataBase();
			String query  = "Select distinct truckno from retailer where flag = 'Y' and agency = ? ";
			Cursor c = myDB.rawQuery(query, new String[]{agency});
			if(c.moveToFirst()){
				do{
					truckno = c.getString(0);
				}
				while(c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return truckno;
	}
/**
 * Reads availableCredit for the agency name. If several rows match, the last wins; with no match
 * the result is "".
 */
public String getAvailableCredit(String agencyname){
		
		String availableCredit = "";
		try {
			openDataBase();
			String query =	"Select availableCredit from AgencyTable where agencyname = ? ";
			Cursor c = myDB.rawQuery(query, new String[]{agencyname});
			if(c.moveToFirst()){
				do {
					availableCredit = c.getString(0);
				} while (c.moveToNext());
			}
			c.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return availableCredit;
	}

	/**
	 * Reads the bankGrnt column. saveIntoAgency does not fill this column; it stores its third
	 * argument in keyvalue.
	 */
	public String getBusinessGuarantee(String agencyname){
		
		String businessGuarantee = "";
		try {
			openDataBase();
			String query =	"Select bankGrnt from AgencyTable where agencyname = ? ";
			Cursor c = myDB.rawQuery(query, new String[]{agencyname});
			if(c.moveToFirst()){
				do {
					businessGuarantee = c.getString(0);
				} while (c.moveToNext());
			}
			c.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return businessGuarantee;
	}
	
	/**
	 * Any open handle is closed first, before openDataBase replaces the field.
	 */
	public int getRetailerCount(String agency){
		if(myDB != null && myDB.isOpen())
			close();
		int i;
		try {
			openDataBase();
			// Counts the retailer rows for this agency whose type equals the static Common.type.
			String query =	"Select * from retailer where agency = ? and type= ?";
			Cursor c = myDB.rawQuery(query, new String[]{agency, Common.type});
			i = c.getCount() ;
			// The count is returned plus one, so 4 matching rows give 5 and an empty match gives
			// 1. A failed query returns 0 instead.
			++i;
			c.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		close();
		return i;
	}
	
	/**
	 * Reads keyvalue, the column saveIntoAgency fills from its bankGrnt parameter.
	 */
	public String getkeyvalue(String agencyname){
		
		String keyvalue = "";
		try {
			openDataBase();
			String query =	"Select keyvalue from AgencyTable where agencyname = ? ";
			Cursor c = myDB.rawQuery(query, new String[]{agencyname});
			if(c.moveToFirst()){
				do {
					keyvalue = c.getString(0);
				} while (c.moveToNext());
			}
			c.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return keyvalue;
	}

	/**
	 * Reads the agencuid column, spelled as in the table and in saveIntoAgency. The last match
	 * wins, and "" means no row.
	 */
	public String getAgencyCode(String agencyname){
		
		String agencyCode = "";
		try {
			openDataBase();
			String query =	"Select agencuid from AgencyTable where agencyname = ? ";
			Cursor c = myDB.rawQuery(query, new String[]{agencyname});
			if(c.moveToFirst()){
				do {
					agencyCode = c.getString(0);
				} while (c.moveToNext());
			}
			c.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return agencyCode;
	}
	
	/**
	 * Same single-column lookup pattern for targetForMonth, keyed by agency name.
	 */
	public String getTargetForMonth(String agencyname){
		
		String targetForMonth = "";
		try {
			openDataBase();
			String query =	"Select targetForMonth from AgencyTable where agencyname = ? ";
			Cursor c = myDB.rawQuery(query, new String[]{agencyname});
			if(c.moveToFirst()){
				do {
					targetForMonth = c.getString(0);
				} while (c.moveToNext());
			}
			c.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return targetForMonth;
	}
	
	/**
	 * The array is sized to the row count and filled in cursor order. An empty table gives a
	 * zero-length array because the count check skips the loop; a failed query leaves null.
	 */
	public String[] getAgencyName(){
		
		String [] retailertype = null;
		int i = 0;
		try {
			openDataBase();
			String query =	"Select agencyname from AgencyTable";
			Cursor c = myDB.rawQuery(query, null);
			retailertype = new String[c.getCount()];
			c.moveToFirst();
			if (c.getCount() > 0) {
				do {
					retailertype[i] = c.getString(0); i++;
				} while (c.moveToNext());
			}
			c.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retailertype;
	}

	
	/**
	 * These delete helpers have no catch, so an SQL error from execSQL reaches the caller.
	 */
	public void deleteFromRetailer(){
		openDataBase();
		myDB.execSQL("DELETE From retailer");
		close();
	}

	public void deleteFromInbox(){
		openDataBase();
		myDB.execSQL("DELETE From inbox_master");
		close();
	}
	
	public void deleteFromLastOrder(){
		openDataBase();
		myDB.execSQL("DELETE From orderHistory");
		close();
	}
	
	public void deleteFromAgencies(){
		openDataBase();
		myDB.execSQL("DELETE From AgencyTable");
		close();
	}
	public void deleteFromCategories(){
		openDataBase();
		myDB.execSQL("DELETE From category");
		close();
	}
	
	public void deleteFromSKU () {
		openDataBase();
		myDB.execSQL("DELETE From sku");
		close();
	}
	public void deleteFromTruckNo () {
		openDataBase();
		// Nothing is deleted here. Every retailer row gets the placeholder "--Select--" as its
		// truckno, across all agencies.
		myDB.execSQL("update retailer set truckno = '--Select--' ");
		close();
	}
	
	/**
	 * A positional insert, so the values must follow the table's column order (agency, truckno,
	 * type, code, desc, flag), which differs from the parameter order.
	 */
	public void saveIntoRetailer(String agency,String code,String desc,String flag,String type,String  trucknum) {
		try {
			openDataBase();
			myDB.execSQL("insert into retailer values(?,?,?,?,?,?)", new Object[]{agency,trucknum,type,code,desc,flag});
			close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Names its columns, so truckno is left unset for the new row.
	 */
	public void saveIntoRetailer(String code,String agency,String desc,String flag,String type) {
		try {
			openDataBase();
			myDB.execSQL("insert into retailer(code,agency,desc,flag,type) values(?,?,?,?,?)", new Object[]{code,agency,desc,flag,type});
			close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void saveIntoAgency(String agencuid,String agencyname,String bankGrnt){
		try {
			openDataBase();
			// On a key conflict, "insert or replace" deletes the old row and inserts this one. The
			// bankGrnt argument is written to keyvalue, which getkeyvalue reads.
			myDB.execSQL("insert or replace into AgencyTable(agencuid,agencyname,keyvalue) values(?,?,?)", new Object[]{agencuid,agencyname,bankGrnt});
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveIntoTrucknum(String id,String agencycode,String trucknum){
		try {
			openDataBase();
			// agecycode is the column spelling used by every SavedTruckNo query in this class.
			myDB.execSQL("insert into SavedTruckNo(id,agecycode,truckno) values(?,?,?)", new Object[]{id,agencycode,trucknum});
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every pending row whose seqno equals the given code.
	 */
	public void deleteEntryfromPendingbasedonHsmbt(String code) {
		try {

			String newcode = code;
			openDataBase();
			myDB.execSQL("delete from pending where seqno = ? ", new Object[]{newcode});
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	/*
	 * To get Retailer type from DB
	 */
	public String[] getRetailerTypes(){
		
		// Returns the distinct retailer types in cursor order. With an empty table the first
		// getString throws, the catch prints it, and the zero-length array is returned.
		String [] retailertype = null;
		int i = 0;
		try {
			openDataBase();
			String query =	"select distinct type from retailer";
			Cursor c = myDB.rawQuery(query, null);
			retailertype = new String[c.getCount()];
			c.moveToFirst();
			if (c != null) {
				do {
					retailertype[i] = c.getString(0); i++;
				} while (c.moveToNext());
			}
			c.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retailertype;
	}
	
	public void saveIntoCategory(String catcode,String catname) {
		try {
			openDataBase();
			// Positional (catcode, catname). A conflicting category row is replaced rather than
			// duplicated.
			myDB.execSQL("insert or replace into category values(?,?)", new Object[]{catcode,catname});
			close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveIntoInbox(String key,String value) {
		try {
			openDataBase();
			// Stores only the timestamp and the message id. The other inbox_master columns stay
			// empty until filled elsewhere.
			myDB.execSQL("insert or replace into inbox_master(reload_timestamp,msg_id) values(?,?)", new Object[]{key,value});
			close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Parameter names do not follow the columns: catcode goes to agencycode, catname to type,
	 * three to retailercode, four to itemcode and five to quantity.
	 */
	public void saveIntoLastReload(String catcode,String catname,String three,String four,String five) {
		try {
			openDataBase();
			myDB.execSQL("insert or replace into orderhistory(agencycode,type,retailercode,itemcode,quantity) values(?,?,?,?,?)", new Object[]{catcode,catname,three,four,five});
			close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveIntoSku(String code,String catcode,String desc,String price,String seqno,String keyvalue) {
		int seqnumber;
		String tmpsequence = seqno;
		try {
			openDataBase();
			// The sequence is parsed to an int and written back as text, so "007" is stored as
			// "7". Non-numeric input throws NumberFormatException, which the catch prints, and no
			// row is written.
			seqnumber = Integer.parseInt(tmpsequence);
			// Positional order is keyvalue, code, catcode, desc, price, then the normalised
			// sequence.
			myDB.execSQL("insert or replace into sku values(?,?,?,?,?,?)", new Object[]{keyvalue,code,catcode,desc,price,String.valueOf(seqnumber)});
			close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void saveIntoSkuMap(String retailerid ,String skuid) {
		try {
			openDataBase();
			// Positional (retailerid, skuid). skuretailmapDB reads these pairs back by retailer.
			myDB.execSQL("insert or replace into retailerSkuMap values(?,?)", new Object[]{retailerid,skuid});
			close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the new truck number to the agency's current value: an existing "T1" plus "T2"
	 * becomes "T1,T2", and an empty existing value becomes just "T2". checkAgencyName opens and
	 * closes its own handle before this method opens.
	 */
	public void saveIntoTruckNo(String trucknostring,String agencycode) {
		try {
			String truck = checkAgencyName(agencycode);
			// checkAgencyName maps null and errors to "", so the empty check alone decides the
			// branch.
			if(!truck.equalsIgnoreCase("") && truck != null){
				truck = truck +","+trucknostring;
			}else{
				truck = trucknostring;
			}
			openDataBase();
			// Written to every flagged 'Y' row of the agency, which is where getTruckNumber and
			// saveTruckNum read it back.
			myDB.execSQL("update retailer set truckno = ? where agency = ? and flag = 'Y'", new Object[]{truck,agencycode});
			
			close();
		} 
		catch (Exception e) {
			Log.i("notinserted","");
			close();
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Unlike getTruckNumber, this ignores the flag. It returns the last distinct truckno for the
	 * agency, turning null and query errors into "".
	 */
	public String checkAgencyName(String agency){
		String truckNo = "" ;
		openDataBase();
		try {
			Cursor c = myDB.rawQuery("Select distinct truckno from retailer where agency = ?", new String[]{agency});
			if(c.moveToFirst()){
				do {
					truckNo = c.getString(0);
					if(truckNo == null)
						truckNo  = "";
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			truckNo = "";
		}
		close();
		return truckNo;
	}
	
	/**
	 * Returns the sentinel "foo" as soon as a null truckno is met among the agency's flagged rows.
	 * Otherwise it returns the last value, or "" when there is none.
	 */
	public String saveTruckNum(String agencycode){
		
		openDataBase();
		String truckno = "";
		try {
			Cursor c = myDB.rawQuery("Select distinct truckno from retailer where flag = 'Y' and  agency = ? ", new String[]{agencycode});
				
			if(c.moveToFirst()){
				do {
					truckno = c.getString(0);
					if(truckno == null){
						return "foo";
					}					
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
		}
		close();
		return truckno;
	}
	
	/**
	 * Stores the help message in the help table.
	 * 
	 * @param msg
	 */
	public void saveIntoHelp(String msg) {
		try {
			openDataBase();
			myDB.execSQL("insert or replace into help(message) values(?)", new Object[]{msg});
			close();
		} catch (Exception e) {
		e.printStackTrace();
		}
	}

	/**
	 * Builds a map from reload_timestamp, parsed as an int, to msg_id. An empty inbox returns null
	 * rather than an empty map. Duplicate timestamps keep the last msg_id, and the HashMap gives
	 * no key order.
	 */
	public HashMap<Integer, String> getInbox() {
		openDataBase();
		HashMap<Integer, String> hmap = new HashMap<Integer, String>();
		ArrayList<String> arlist = new ArrayList<String>();
		
		int key = 0;
		int value = 1;

		String sqlQuery = "Select reload_timestamp,msg_id from inbox_master";
		Cursor cur = myDB.rawQuery(sqlQuery, null);
		int count = cur.getCount();
		if (count == 0) {
			cur.close();
			close();
			return hmap = null;

		}
		if (cur.moveToFirst()) {
			String[] ss = new String[count];
			for (int i = 0; i < count; i++) {
				// No catch here, so a non-numeric or null timestamp throws out of the method to
				// the caller.
				hmap.put(Integer.parseInt(cur.getString(key)),cur.getString(value));
				cur.moveToNext();
			}
		}
		TreeMap<Integer, String> map = new TreeMap<Integer, String>(hmap);
		cur.close();
		close();
		return hmap;
	}
	
	/**
	 * Returns one single-entry map per inbox row, in cursor order, keyed by the timestamp string.
	 * An empty inbox returns null.
	 */
	public ArrayList<HashMap<String, String>> getInboxNew() {
		openDataBase();
		HashMap<Integer, String> hmap = new HashMap<Integer, String>();
		ArrayList<HashMap<String, String>> arList = new ArrayList<HashMap<String,String>>();
		
		int key = 0;
		int value = 1;

		String sqlQuery = "Select reload_timestamp,msg_id from inbox_master";
		Cursor cur = myDB.rawQuery(sqlQuery, null);
		int count = cur.getCount();
		if (count == 0) {
			cur.close();
			close();
			return  arList = null;

		}
		if (cur.moveToFirst()) {
			String[] ss = new String[count];
			for (int i = 0; i < count; i++) {
				HashMap<String, String> hmNew = new HashMap<String, String>();
				// toString on a null column throws, and with no catch the exception reaches the
				// caller.
				hmNew.put( cur.getString(key).toString(),cur.getString(value).toString());
				arList.add(hmNew);
				cur.moveToNext(); 
			}
		}
		TreeMap<Integer, String> map = new TreeMap<Integer, String>(hmap);
		
		close();
		return arList;
	}
	
	/**
	 * Returns the stored help message.
	 */
	public String getHelpMessage() {
		// Returns the message of the last help row, or "" when the table is empty or the query
		// fails.
		String helpmessage = "";
		try {
			openDataBase();
			String query = "Select message from help";
			Cursor c = myDB.rawQuery(query, null);
			if (c.moveToFirst()) {
				do {
					helpmessage = c.getString(0);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return helpmessage;
	}
	/**
	 * Method created to delete data from help table
	 */
	public void deleteFromHelp() {
		// Clears the help table with no catch, so errors reach the caller.
		openDataBase();
		myDB.execSQL("DELETE From help");
		close();
	}
	
	/**
	 * Adds an inboxhistory row with del_flag "N" and returns the new row id. SQLiteDatabase.insert
	 * returns -1 when the row is rejected; the result stays 0 if an exception comes first.
	 */
	public long insertIntoInbox(String currentDate, String timestamp, String submitType,
			String displayName, String data, String type, String agencycode) 
	{
		long num = 0;
		try {
			openDataBase();
			ContentValues cv = new ContentValues();
			cv.put("currentdate",currentDate); 
			cv.put("timestamp",timestamp); 
			cv.put("submittype",submitType); 
			cv.put("displayname",displayName); 
			cv.put("bufferdata", data);
			cv.put("type", type);
			cv.put("agencycode",agencycode);
			cv.put("del_flag","N");

			num = myDB.insert("inboxhistory", null, cv);
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	
	/**
	 * New pending rows start with submit_flag "N". UpdateSubmitFlagOfPending sets it to 'Y', which
	 * the auto-submit queries require.
	 */
	public long insertIntoPending(String seqNo, String currentDate, String timestamp, String submitType,
			String displayName, String attemptNo, String data, String type, String agencycode)
	{
		long num = 0;
		try {
			openDataBase();
			ContentValues cv = new ContentValues();
			cv.put("seqno",seqNo); 
			cv.put("currentdate",currentDate);
			cv.put("timestamp",timestamp); 
			cv.put("submittype", submitType);
			cv.put("displayname",displayName); 
			cv.put("attemptno",attemptNo); 
			cv.put("bufferdata",data); 
			cv.put("type", type);
			cv.put("agencycode",agencycode);
			cv.put("submit_flag","N");

			num = myDB.insert("pending", null, cv);
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	
	/**
	 * Stores the agency code in emp_id, the date in text1 and the time in text2.
	 * getArrivalDateTime reads them back in that order.
	 */
	public long insertIntoArrivalTime(String agencyCode, String arrivalDate, String arrivalTime)
	{
		long num = 0;
		try {
			openDataBase();
			ContentValues cv = new ContentValues();
			cv.put("emp_id",agencyCode); 
			cv.put("text1",arrivalDate);
			cv.put("text2", arrivalTime);
		
	
			num = myDB.insert("arrive_time", null, cv);
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	
	/**
	 * Sets submit_flag to 'Y' for the pending row with this seqno, the state the auto-submit
	 * queries select. The flag value is fixed in the SQL.
	 */
	public long UpdateSubmitFlagOfPending(String seqNo, String submitFlag)
	{
		long num = 0;
		try {
			openDataBase();			
			
			try {
				myDB.execSQL("update pending set submit_flag='Y' where seqno = ? ", new Object[]{seqNo});
			} catch (Exception e) {
				e.printStackTrace();
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	return num;
		
	
	}
	
	/**
	 * Removes pending rows by timestamp, the key that getAttemptNo and UpdateOrder also use.
	 */
	public void deletefromPending(String tmpst) {
		try {
			openDataBase();
			myDB.execSQL("delete from pending where timestamp=?", new Object[]{tmpst});
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns the last matching attemptno as stored text, or null when no pending row has this
	 * timestamp.
	 */
	public String getAttemptNo(String timestamp){
		String attpno = null;
		try {
			openDataBase();
			String query  = "Select attemptno from pending where timestamp = ? ";
			Cursor c = myDB.rawQuery(query, new String[]{timestamp});
			if(c.moveToFirst()){
				do{
					attpno = c.getString(0);
				}
				while(c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return attpno;
	}
	
	/**
	 * Replaces the shared lists Common.listOrdersOutbox and Common.listRetailerOutBox, then fills
	 * them with pairs (displayname, then timestamp) for that day's pending rows. Rows (t1, A,
	 * "order") and (t2, B, other) give [A, t1] and [B, t2].
	 */
	public void getDateDetails(String clickdate){
		
		try {
			ArrayList<String> arrDesp = new ArrayList<String>();
			openDataBase();
			
			String query  = "select timestamp,displayname,submittype from pending where currentdate = ? ";
			Cursor c = myDB.rawQuery(query, new String[]{clickdate});
	 		Common.listOrdersOutbox = new ArrayList<>();
			Common.listRetailerOutBox = new ArrayList<>();

			int i =0;
			int j = 0;

			// On an empty result the first getString throws, the catch prints it, and both lists
			// stay empty but newly assigned.
			c.moveToFirst();
			if (c != null) {
				do {
					
				// Trimming lets "order " with trailing spaces still count as an order. Every other
				// submit type goes to the retailer list.
				if(c.getString(2).trim().equals("order")){
					Common.listOrdersOutbox.add(c.getString(1));
					Common.listOrdersOutbox.add(c.getString(0));
					i++;
				}else{
					Common.listRetailerOutBox.add(c.getString(1));
					Common.listRetailerOutBox.add(c.getString(0));
	
					j++;
				}
				
				}
				while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
	}
	
	/**
	 * Lists name and timestamp of the pending rows for a submit type and date. Each timestamp is
	 * stored in the CDo date field.
	 */
	public  ArrayList<CDo>  getRetailerDetailsFrom(String submitform,String date){
		openDataBase();
		ArrayList<CDo> arr = new ArrayList<CDo>();
		try {
			String []args = {submitform,date};
			Cursor c  = myDB.rawQuery("Select displayname,timestamp from pending where submittype = ? and currentdate = ?" , args);
		
			if(c.moveToFirst()){
				do {
					CDo cdo = new CDo();
					cdo.setDate(c.getString(1));
					cdo.setName(c.getString(0));
					arr.add(cdo);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
		e.printStackTrace();
		}
		close();
		return arr;
	}
	
	/**
	 * Same as the retailer variant, with type and agency code added as filters.
	 */
	public  ArrayList<CDo>  getOrderDetailsFrom(String submitform,String date,String typecheck,String agencycode){
		openDataBase();
		ArrayList<CDo> arr = new ArrayList<CDo>();
		try {
			String []args = {submitform,date,typecheck,agencycode};
			Cursor c  = myDB.rawQuery("Select displayname,timestamp from pending where submittype = ? and currentdate = ? and type = ? and agencycode=?" , args);
		
			if(c.moveToFirst()){
				do {
					CDo cdo = new CDo();
					cdo.setDate(c.getString(1));
					cdo.setName(c.getString(0));
					arr.add(cdo);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
		e.printStackTrace();
		}
		close();
		return arr;
	}


	
	/**
	 * Returns bufferdata of the last pending row matching timestamp and agency. With no match the
	 * getString on the empty cursor throws, the catch prints it, and null is returned.
	 */
	public String getBufferDatafromPending(String timestp, String agencycode){
		String data = null;
		try {
			openDataBase();
			Cursor c1 = myDB.rawQuery("select bufferdata from pending  where timestamp = ? and agencycode= ?", new String[]{timestp,agencycode});
			c1.moveToFirst();
			if(c1!=null)
			{
				do { 
					data = c1.getString(0);
					
				}while (c1.moveToNext());
			}
			c1.close();
			close();
			
	} catch (Exception e) {
		e.printStackTrace();
	}
		return data;
	}
	
/**
 * Same lookup pattern returning currentdate. It also returns null when nothing matches.
 */
public String getDateTimefromPending(String timestp, String agencycode){
		String data = null;
		try {
			openDataBase();
			Cursor c1 = myDB.rawQuery("select currentdate from pending  where timestamp = ? and agencycode= ?", new String[]{timestp,agencycode});
			c1.moveToFirst();
			if(c1!=null)
			{
				do { 
					data = c1.getString(0);
					
				}while (c1.moveToNext());
			}
			c1.close();
			close();
			
	} catch (Exception e) {
		e.printStackTrace();
	}
		return data;
	}


/**
 * Replaces Common.listArrivalDateTime with flat triples (emp_id, text1, text2) per row for this
 * agency. It returns the static list itself, so the caller and Common share one object until the
 * next call assigns a new one.
 */
public ArrayList getArrivalDateTime(String agencycode, String date, String time ){
	
	try {
		openDataBase();
		Cursor c1 = myDB.rawQuery("select emp_id, text1, text2 from arrive_time  where emp_id = ?", new String[]{agencycode});
		Common.listArrivalDateTime = new ArrayList<>();
		c1.moveToFirst();
		if(c1!=null)
		{
			do {
				Common.listArrivalDateTime.add(c1.getString(0));
				Common.listArrivalDateTime.add(c1.getString(1));
				Common.listArrivalDateTime.add(c1.getString(2));

			}while (c1.moveToNext());
		}
		c1.close();
		close();

	} catch (Exception e) {
		e.printStackTrace();
	}
	return Common.listArrivalDateTime;
}
	
	/**
	 * Maps timestamp to bufferdata for flagged 'Y' pending rows of this submit type and agency
	 * with attemptno below 5. A duplicate timestamp keeps the last row. An empty result ends in
	 * the caught exception and yields an empty map.
	 */
	public HashMap<String, String> getBufferDatafromPendingforAutoSubmit(String ordertype , String agencycode){
		HashMap<String, String> messages = new HashMap<String, String>();
		try {
			openDataBase();
			Cursor c1 = myDB.rawQuery("select timestamp,bufferdata from pending  where attemptno < 5 and submittype = ? and agencycode = ? and submit_flag = 'Y' ", new String[]{ordertype,agencycode});
			c1.moveToFirst();
			if(c1!=null)
			{
				do
				{ 
					messages. put(c1.getString(0),c1.getString(1));
					
				}while (c1.moveToNext());
			}
			c1.close();

			close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	
	/**
	 * Same as the auto-submit lookup, but without the attempt limit.
	 */
	public HashMap<String, String> getBufferDatafromPendingforAutoSubmitTest(String ordertype , String agencycode){
		HashMap<String, String> messages = new HashMap<String, String>();
		try {
			openDataBase();
			Cursor c1 = myDB.rawQuery("select timestamp,bufferdata from pending  where submittype = ? and agencycode = ? and submit_flag = 'Y' ", new String[]{ordertype,agencycode});
			c1.moveToFirst();
			if(c1!=null)
			{
				do
				{ 
					messages. put(c1.getString(0),c1.getString(1));
					
				}while (c1.moveToNext());
			}
			c1.close();

			close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}
	/**
	 * Picks order rows with attemptno above 5 across all agencies and flags. A row at exactly 5
	 * matches neither this query nor the one that requires fewer than 5.
	 */
	public HashMap<String, String> getBufferRetailerfromPendingforAutoSubmit(){
		HashMap<String, String> messages = new HashMap<String, String>();
		try {
			openDataBase();
			Cursor c1 = myDB.rawQuery("select timestamp,bufferdata from pending  where attemptno > 5 and submittype = 'order'  ", null);
			c1.moveToFirst();
			if(c1!=null)
			{
				do
				{ 
					messages. put(c1.getString(0),c1.getString(1));
					
				}while (c1.moveToNext());
			}
			c1.close();

			close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	
	
	
	/**
	 * Lists the submit type of every pending row on the date, duplicates included, in cursor
	 * order.
	 */
	public ArrayList<String> getSubmitType(String date){
		openDataBase();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			String []args = {date};
			Cursor c  = myDB.rawQuery("Select submittype from pending where currentdate = ?" , args);
		
			if(c.moveToFirst()){
				do {
					arr.add(c.getString(0));
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
		e.printStackTrace();
		}
		close();
		return arr;
	}

	/**
	 * Returns the distinct pending dates for the agency, trimmed. An empty result throws on the
	 * first getString and returns a zero-length array, and close still runs after the catch.
	 */
	public String[] getAllCurrentDates(String agencycode) {
		
		String [] alldates = null;
		int i = 0;
		try {
			openDataBase();
			String query = "SELECT distinct currentdate from pending where agencycode =?";
			Cursor c1 = myDB.rawQuery(query, new String[]{agencycode});
			alldates = new String[c1.getCount()];
			c1.moveToFirst();
			if (c1 != null) {
				do {
					alldates[i] =  	c1.getString(0).toString().trim();
					i++;
				} while (c1.moveToNext());
			}
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return alldates;
	}
	
	/**
	 * Deletes saved orders and saved truck numbers of the current Common.type for this agency.
	 * SavedTruckNo uses the agecycode column spelling.
	 */
	public void deleteAlldata(String agencycode){
		try {
			openDataBase();
			myDB.execSQL("delete from saveorder where type =? and agencycode = ?", new Object[]{Common.type,agencycode});
			myDB.execSQL("delete from SavedTruckNo where type =? and agecycode = ?", new Object[]{Common.type,agencycode});

			close();
		} catch (Exception  e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads seqno for id '1', defaulting to "001". An empty table makes getString throw, which
	 * leaves the default in place.
	 */
	public String getNextSeqNum() {
		String sequenceNumber = new String("001");
		try {
			openDataBase();
			Cursor c1 = myDB.rawQuery("select seqno from seqnumber  where id = '1'", null);

			if (c1 != null) {
				int Column1 = c1.getColumnIndex("seqno");
				c1.moveToFirst();
				sequenceNumber = c1.getString(Column1);
			}
			c1.close();
				close();
		} catch (Exception e) {
			close();
			e.printStackTrace();

		}


		// Left-pads to three characters: "" gives "001", "7" gives "007", "42" gives "042", and
		// "123" stays as it is.
		if (sequenceNumber.length() < 1) {
			sequenceNumber = "001";
		}
		else if (sequenceNumber.length() < 2) {
			sequenceNumber = "00" + sequenceNumber;
		}
		else if (sequenceNumber.length() < 3) {
			sequenceNumber = "0" + sequenceNumber;
		}
		return  sequenceNumber;
	}

	public void updateWithNewSequenceNumber(String seqNumber) {
		String newSeqNum = new String("001");
		String id = new String("1");

		long longseqNumber = 0;
		try{
			// Text that does not parse stays 0, so the next number stored is 1.
			longseqNumber =  Long.parseLong(seqNumber.trim());
		}
		catch(Exception e){

		}
		longseqNumber = longseqNumber + 1;
		// Wraps after 999, so "999" gives 1, which getNextSeqNum reads back as "001". Numbers are
		// stored unpadded.
		if (longseqNumber > 999) {
			longseqNumber = 1;
		}
		newSeqNum = String.valueOf(longseqNumber);
		try {
			openDataBase();
			// The delete and insert share one transaction, so the table ends with the single
			// (seqno, '1') row that getNextSeqNum looks up.
			myDB.beginTransaction();
			myDB.execSQL("Delete from seqnumber");
			myDB.execSQL("insert or replace into seqnumber values('" + newSeqNum + "','" + id + "')");
			myDB.setTransactionSuccessful();
			myDB.endTransaction();
			close();
		}
		catch (Exception e) {

			close();

		}	  

	}

	/*
	 * returns the sequence number from the seqNo table.
	 */
	public String getSeqNumber(){
		// Reads SequenceNumber from SeqNo, the counter that updateSeqNo advances; it is separate
		// from the seqnumber table. The last row wins.
		String SeqNumber="";
		try {
			openDataBase();
			Cursor c1 = myDB.rawQuery("select SequenceNumber from seqNo", null);
			int Column1 = c1.getColumnIndex("SequenceNumber");
			c1.moveToFirst();
			if(c1!=null) {
				do {
					SeqNumber = c1.getString(Column1);

				}while(c1.moveToNext());
			}
			c1.close();
			close();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return SeqNumber;
	}
	/**
	 * Returns the seqno of the pending row for timestamp and agency, or "" when the lookup fails.
	 */
	public String getOldPendingSeqNumber(String timestamp,String agencycode){
		String SeqNumber="";
		try {
			openDataBase();
			Cursor c1 = myDB.rawQuery("select seqno from pending where timestamp = ? and agencycode = ?", new String[]{timestamp,agencycode});

			c1.moveToFirst();
			if(c1!=null){
				do {
					SeqNumber = c1.getString(0);

				}
				while(c1.moveToNext());
			}
			c1.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SeqNumber;
	}
	/**
	 * True when saveorder holds at least one row of any type or agency.
	 */
	public boolean checkRowsExists(){

		try {
			openDataBase();
			Cursor c1 = myDB.rawQuery("select * from saveorder", null);
			int count = c1.getCount();
			c1.close();
			close();
			if(count > 0){
				return true;
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return false;

	}  

	/**
	 * True when saveorder has rows for the retailer code under the current Common.type.
	 */
	public boolean checkRowsRetailers(String retcode){
		Cursor c1=null;
		try {
			openDataBase();
			c1 = myDB.rawQuery("select * from saveorder where retailercode = ? and type = ? ", new String[]{retcode,Common.type});
			if(c1.getCount() > 0){
				close();
				c1.close();
				return true;
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		c1.close() ;
		close();
		return false;

	}
	/*
	 * increments the sequence number in the SeqNo table.
	 */
	public void updateSeqNo() {
		try {
			openDataBase();
			// Sets every row to the maximum plus one. With the single row the table holds, 41
			// becomes 42.
			myDB.execSQL("UPDATE SeqNo SET SequenceNumber=(SELECT MAX( SequenceNumber)+1 FROM SeqNo)");
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * marks the user as authenticated in the Authenticate table.
	 */ 
	public void updateAuthenticate() {
		try {
			openDataBase();
			// Marks every Authenticate row with '1', the value selectAuth later returns.
			myDB.execSQL("update Authenticate set authenticate='1'");
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the stored login details with the given ones.
	 * 
	 * @param mode
	 * @param orgId
	 * @param login
	 * @param password
	 */

	public void saveIntoLogin(String mode, String orgId, String login, String password) 
	{	
		try {
			openDataBase();
			// Deleting first keeps at most one Login row, which the Login getters depend on. The
			// steps are not in a transaction, so a failed insert leaves the table empty.
			myDB.execSQL("Delete from Login ");
			myDB.execSQL("insert into Login values(?,?,?,?)", new Object[]{mode,orgId,login,password});
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void UpdateOrder(String tmpst, int attpno) 
	{	
		try {
			openDataBase();
			// The int is spliced into the SQL as quoted text, so attemptno is stored as, say, '3'.
			// Only the timestamp is bound as a parameter.
			myDB.execSQL("update pending set attemptno ='"+attpno+ "' where timestamp = ? ", new Object[]{tmpst});
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Makes sure the database is in place and returns the value stored in the
	 * Authenticate table.
	 */
	public String selectAuth() {
		// Runs createDataBase first, so the first call on a new install copies the asset before
		// reading. It returns the last authenticate value, or "" on error.
		try {
			createDataBase();  
		} catch (IOException e1) { 
			e1.printStackTrace();
		} 
		String Number = "";
		try{
			openDataBase();
			Cursor c1 = myDB.rawQuery("select authenticate from Authenticate",null);
			int Column1 = c1.getColumnIndex("authenticate");
			c1.moveToFirst();
			if (c1.moveToFirst()) {
				do {
					Number = c1.getString(Column1);
				} while (c1.moveToNext());
			}
			c1.close();
			close();
		}catch (Exception e) {
			Log.i("error in yo", "yo");
			e.printStackTrace();
			Log.e("yo", e.getMessage());
		}
		return Number;
	}

	/**
	 * Reads the stored login details from the Login table.
	 */
	public String[][] selectLogin() {
		// One array row is allocated per Login row, but only index 0 is written, with later rows
		// overwriting it. With the single row that saveIntoLogin keeps, index 0 holds it; an empty
		// table gives a zero-length array.
		String[][] login = null;
		try {
			openDataBase();
			String query = "select * from Login";
			Cursor c1 = myDB.rawQuery(query, null);
			login = new String[c1.getCount()][4];
			c1.moveToFirst();
			if (c1.getCount() > 0) {
				do { 
					login[0][0] = c1.getString(0);
					login[0][1] = c1.getString(1);
					login[0][2] = c1.getString(2);
					login[0][3] = c1.getString(3);
				} while (c1.moveToNext());
			}
			c1.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login;
	}

	/**
	 * No catch here. An empty Login table makes getString throw out to the caller, and the last
	 * row's OrgId is returned otherwise.
	 */
	public String getOrgIdFromLogin(){
		
		openDataBase();
		Cursor c = myDB.rawQuery("Select OrgId from Login",null);
		String orgId ;
		c.moveToFirst();
		do{
			orgId = c.getString(0);
		}
		while(c.moveToNext());
		c.close();
		close();
		return orgId;
		
	}
	
	/**
	 * Same pattern for LoginId. An empty table throws to the caller.
	 */
	public String getLoginIdFromLogin(){
		
		openDataBase();
		Cursor c = myDB.rawQuery("Select LoginId from Login",null);
		String loginId ;
		c.moveToFirst();
		do{ 
			loginId = c.getString(0);
		}
		while(c.moveToNext());
		c.close();
		close();
		return loginId;
		
	}
	
	/**
	 * Same pattern for Password. An empty table throws to the caller.
	 */
	public String getPasswordFromLogin(){
		
		openDataBase();
		Cursor c = myDB.rawQuery("Select Password from Login",null);
		String password ;
		c.moveToFirst();
		do{
			password = c.getString(0);
		}
		while(c.moveToNext());
		c.close();
		close();
		return password;
		
	}
	
	/**
	 * Searches the Leads table for rows matching all of the given values.
	 * 
	 * @param name
	 * @param number
	 * @param subDis
	 * @param loc
	 * @param campaign
	 */
	public String[][] search(String name, String number, String subDis, String loc, String campaign) {
		String[][] result = null;
		try {
			openDataBase();
			String query  = "SELECT clientid,name,mobile," + "location," +
					"subdispositionid FROM Leads where name like ? and mobile like ? and campaign like ? and location like ? and subDispositionid like ?";
			// Each filter gets % on both sides, so an empty argument matches every non-null value
			// of that column. Each argument lines up with the placeholder of the same column.
			String[] args = {"%"+name+"%", "%"+number+"%", "%"+campaign+"%", "%"+loc+"%", "%"+subDis+"%"};
			Cursor c1 = myDB.rawQuery(query, args);
			c1.moveToFirst();
			if(c1!=null && c1.moveToFirst())
			{
				int []a = {c1.getCount(),5};
				// The array is sized from the count, and each row lands at its cursor position
				// with five columns. When nothing matches, null is returned.
				result= new String[a[0]][a[1]];
				do 
				{
					result[c1.getPosition()][0] = c1.getString(0); 
					result[c1.getPosition()][1] = c1.getString(1);
					result[c1.getPosition()][2] = c1.getString(2);
					result[c1.getPosition()][3] = c1.getString(3);
					result[c1.getPosition()][4] = c1.getString(4);

				}while(c1.moveToNext());
			}
			c1.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result; 
	}
	
	/**
	 * Returns the description of the last SKU with this code, or null if there is none.
	 */
	public String getItemNamefromItemcode(String itemcode){
		
		String itemname = null;
		openDataBase();
		try {
			String queryRetailercode = "select desc from sku where code =? ";
			Cursor c1 = myDB.rawQuery(queryRetailercode, new String[]{itemcode});
			if (c1.moveToFirst()) {
				do {
					itemname = c1.getString(0);
				} while (c1.moveToNext());
			}
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return itemname;
	}
	
	/**
	 * Splits keyvalue on "--" and joins the parts with blank lines, so "a--b" becomes
	 * "a\n\nb\n\n". Results from several matching rows are appended.
	 */
	public String getKeyValuePairfromItemcode(String itemcode){
		
		String keyvalue = "";
		openDataBase();
		try {
			String queryRetailercode = "select keyvalue from sku where code =? ";
			Cursor c1 = myDB.rawQuery(queryRetailercode, new String[]{itemcode});
			if (c1.moveToFirst()) {
				do {
				       String[] names = c1.getString(0).split("--");
					 for(int i=0 ; i<names.length ; i++){
					 	keyvalue = keyvalue+ names[i]+"\n\n";
					 }
				} while (c1.moveToNext());
			}
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return keyvalue;
	}
	

	
	/**
	 * Returns every category name, preceded by "All" only when at least one category exists. An
	 * empty table gives an empty list.
	 */
	public ArrayList<String> getCategoryNameFromCategory(String[] catcodes){
		openDataBase();
		ArrayList<String> arraylistcatname = new ArrayList<String>();		
		try {
			String querycatname = "select catname from category";
			Cursor c1 = myDB.rawQuery(querycatname, null);
			if (c1.moveToFirst()) {
				arraylistcatname.add("All");
				do {
				    arraylistcatname.add(c1.getString(0));	
				} while (c1.moveToNext());
			}
			
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
			
		return arraylistcatname;
	
	}
		
	/**
	 * Finds a retailer code by description within an agency. The last match wins, and null means
	 * none.
	 */
	public String getRetailerCodeFromName(String name,String agencycode ){
		
		openDataBase();
		String retailercode = null;
		try {
			String queryRetailercode = "select code from retailer where desc =? and agency =?";
			Cursor c1 = myDB.rawQuery(queryRetailercode, new String[]{name,agencycode});
			if (c1.moveToFirst()) {
				do {
				    retailercode = c1.getString(0);					
				} while (c1.moveToNext());
			}
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return retailercode;
	}
	
	/**
	 * The argument is matched against the code column, not the name.
	 */
	public String getTypeforRetailer(String name){
		
		openDataBase();
		String retailertype = null;
		try {
			String queryRetailertype = "select type from retailer where code =? ";
			Cursor c1 = myDB.rawQuery(queryRetailertype, new String[]{name});
			if (c1.moveToFirst()) {
				do {
					retailertype = c1.getString(0);					
				} while (c1.moveToNext());
			}
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return retailertype;
	}
	
	public void deleteretailerITems(String retailcode,String tablename){
		String typesss = "B";
		try {
			openDataBase();			
			// The table name is spliced into the SQL in quotes. Retailer and type values are
			// bound, with "B" alongside Common.type.
			String querydelte = "DELETE FROM '"+tablename+"' where retailercode = ? and ( type = ? or type = ?) ";
			Log.i("retailer order to be deleted", "retailercode=="+retailcode);
			Cursor c1 = myDB.rawQuery(querydelte, new String[]{retailcode,typesss,Common.type});
			// rawQuery compiles the DELETE without running it; getCount fills the cursor and so
			// executes the delete.
			Log.i("deleted entries", "no of deleted rows"+c1.getCount());
			c1.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
			
	/**
	 * Writes one row per map entry into the given table, in the map's insertion order. It returns
	 * the row id of the last insert, 0 for an empty map, or -1 if that last insert was rejected.
	 */
	public long saveorderIntoDatabase(LinkedHashMap<String,String> hashitems,String retailcode,String type,String tablename,String agencyCode){
		openDataBase();
		long num = 0;	
		try {
		
		Iterator<Map.Entry<String, String>> iterator = hashitems.entrySet().iterator();
		while (iterator.hasNext())
		{
				Map.Entry pairs = iterator.next();
				ContentValues cv = new ContentValues();
				cv.put("retailercode",retailcode); 
				cv.put("itemcode",pairs.getKey().toString()); 
				cv.put("quantity",pairs.getValue().toString());
				cv.put("agencyCode",agencyCode);
				cv.put("type",type);
				num = myDB.insert(tablename, null, cv);
				Log.i("cv values", cv.getAsString("itemcode"));
				Log.i("itemcode==", pairs.getKey().toString());
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return num;
	}

	//get unique category codes of the given sku codes
	public ArrayList<String> getcategorycodefromsku(String [] skucodes){	
		// Collects the distinct category codes of the given SKUs, in first-seen order. The list
		// check drops repeats.
		openDataBase();
		ArrayList<String> arraylistCatCode = new ArrayList<String>();

		try{		
			for (String skucode : skucodes) {
				String queryCatcodefromsku = "select catcode from sku where code =? ";
				Cursor c1 = myDB.rawQuery(queryCatcodefromsku, new String[]{skucode});
				if (c1.moveToFirst()) {
					do {
						if((arraylistCatCode.contains(c1.getString(0)))!= true){						
							arraylistCatCode.add(c1.getString(0));	
						}
					} while (c1.moveToNext());
				}

				c1.close();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		close();
		return arraylistCatCode;
	}
	
	 public LinkedHashMap<String,String> getitemnamesfromSku(String catno,String Search){
	
		 LinkedHashMap<String, String> LinkedHashMap = new LinkedHashMap<String, String>();		
		 openDataBase();
		 String queryitemname=null;
		 String[] args = null;
		 // Search is used as a prefix, with no leading %. A search of "Mi" matches descriptions
		 // that start with "Mi".
		 String searBy = Search+"%";
		 try {
			 // With no search text, catno "0" selects every SKU and any other value selects that
			 // category. When search text is given, catno is always applied as a filter, "0"
			 // included.
			 if(Search==null){
				 if(catno.equals("0")){

					 queryitemname = "select code,desc from sku order by seqnum";
				 }
				 else{
					 queryitemname = "select code,desc from sku where catcode=? order by seqnum";
					 args = new String[]{catno};
				 }
			 }
			 else{
				 queryitemname = "Select code,desc from sku where catcode=? and desc like ? order by seqnum ";
				 args = new String[]{catno,searBy};
			 }

			 Cursor c1 = myDB.rawQuery(queryitemname, args);

			 if (c1.moveToFirst()) {

				 do {
					 // Keyed by description, mapping to code, in seqnum order. Two SKUs with the
					 // same description keep one entry, in its first position, holding the later
					 // code.
					 LinkedHashMap.put(c1.getString(1),c1.getString(0));
				 } while (c1.moveToNext());

			 }

			 c1.close();
		 } 
		 catch (Exception e) {
			 e.printStackTrace();
		 }
		 close();
		 return LinkedHashMap;
	 }
	 
	 /**
	  * Returns the seqnum of the last SKU with this description, or null.
	  */
	 public String getItemPositionfromDesc(String Desc){
			
		 	String seqnum = null;
			openDataBase();
			try {
				String queryitemname = "select seqnum from sku where desc=? ";
				
				Cursor c1 = myDB.rawQuery(queryitemname, new String[]{Desc});
				
				if (c1.moveToFirst()) {
					do {
						seqnum =c1.getString(0);
					} while (c1.moveToNext());			
				}
				c1.close();
			
			} 
			catch (Exception e) {
				e.printStackTrace();
			}	
			close();
			return seqnum;		
		}
 
	 /**
	  * Returns the SKU description for an item code. Null means no match.
	  */
	 public String getRetaileritemnamesfromSku(String itemcode){
			
		 	String itemname = null;
			openDataBase();
			try {
				String queryitemname = "select desc from sku where code=? ";
				
				Cursor c1 = myDB.rawQuery(queryitemname, new String[]{itemcode});
				
				if (c1.moveToFirst()) {
					do {
						itemname =c1.getString(0);
					} while (c1.moveToNext());			
				}
				c1.close();
			
			} 
			catch (Exception e) {
				e.printStackTrace();
			}	
			close();
			return itemname;		
	}

	 /**
	  * Translates a category name into its code. The last match wins, and null means none.
	  */
	 public String categorycodefromname(String codname){
			
		 	String code = null;
			openDataBase();
			try {
				String queryCatCode = "select catcode from category where catname =? ";
				Cursor c1 = myDB.rawQuery(queryCatCode, new String[]{codname});
				if (c1.moveToFirst()) {
					do {
						code =c1.getString(0);
					} while (c1.moveToNext());			
				}
				c1.close();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}	
			close();
			return code;		
	}

	 /**
	  * Lists every SKU id mapped to the retailer in retailerSkuMap, in cursor order.
	  */
	 public ArrayList<String> skuretailmapDB(String retailcode){
			
		openDataBase();
		ArrayList<String> arraylistskuid = new ArrayList<String>();		
		try {
			
			String queryRetailerName = "select skuid from retailerSkuMap where retailerid = ?";
			Cursor c1 = myDB.rawQuery(queryRetailerName, new String[]{retailcode});
			
			if (c1.moveToFirst()) {
				do {
				    arraylistskuid.add(c1.getString(0));
				} while (c1.moveToNext());
			}
			
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return arraylistskuid;
	}

	/**
	 * Sums quantity as an int over saved orders of Common.type or "B" for the agency: quantities 2
	 * and 3 give 5. A non-integer quantity throws, and the sum so far is returned.
	 */
	public int setTotalItems(String agencycode) {
		
		int toalitems = 0;
		String[] args = {Common.type,"B",agencycode};

		try {
			openDataBase();

			String querytotitems = "select quantity from saveorder where (type = ? or type = ?) and agencycode=?";
			
			Cursor c1 = myDB.rawQuery(querytotitems, args);
			
			if (c1.moveToFirst()) {
				do {
					int integr = Integer.parseInt(c1.getString(0));
					toalitems = toalitems + integr ;
				} while (c1.moveToNext());
			}
			
			c1.close();
		
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return toalitems;
	}

	/**
	 * Returns the description of the retailer with this code in this agency, or null.
	 */
	public String getRetailerNameFromCode(String retailcode,String agencycode) {
		
		String retname = null;
		
		try {
			openDataBase();

			String queryretailname = "select desc from retailer where code = ? and agency = ? ";
			
			Cursor c1 = myDB.rawQuery(queryretailname, new String[]{retailcode,agencycode});
			
			if (c1.moveToFirst()) {
				do {
					retname = c1.getString(0);
				} while (c1.moveToNext());
			}
			
			c1.close();	
		} catch (Exception e) {
		e.printStackTrace();
		}
		close();
		return retname;
	}

	/**
	 * Returns the code of the last retailer flagged 'Y' for the agency, or "".
	 */
	public String getADA(String agencycode){
		String retcode = "";
		try {
			openDataBase();

			String queryAdacode = "select code from retailer where flag = 'Y' and agency=? ";
			Cursor c1= myDB.rawQuery(queryAdacode,new String[]{agencycode});
			if (c1.moveToFirst()) {
				do {
					retcode = c1.getString(0);
				} while (c1.moveToNext());
			}
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		
		return retcode;
	}
	
	
	/**
	 * Maps each SKU code to its description, in seqnum order.
	 */
	public LinkedHashMap<String,String> getAllDetailsfromDb(){
		
		LinkedHashMap<String,String> hashmaptotalitems  = new LinkedHashMap();
		openDataBase();
		try {
			String queryitemname = "select code,desc from sku order by seqnum";
			Cursor c1 = myDB.rawQuery(queryitemname, null);
			if (c1.moveToFirst()) {
				do {
					if(hashmaptotalitems.containsKey(c1.getString(0))){
						String value = hashmaptotalitems.get(c1.getString(0));
						int totvalue =  Integer.parseInt(value) + Integer.parseInt(c1.getString(1));
						hashmaptotalitems.put(c1.getString(0), String.valueOf(totvalue));
					}
					else{
						hashmaptotalitems.put(c1.getString(0), c1.getString(1));

					}
					
				} while (c1.moveToNext());
			}
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return hashmaptotalitems;
	}
	
	/**
	 * Merges repeated item codes by adding their quantities as ints: rows (I1, 2) and (I1, 3) give
	 * I1 = "5". The table name is spliced in, and rows of Common.type or "B" for the agency count.
	 */
	public LinkedHashMap<String,String> getRetailerDetailsfromDb(String retailcode,String tablename,String agencycode){
		
		LinkedHashMap<String,String> hashmapitems  = new LinkedHashMap();
		String []stringArray = {retailcode,Common.type,"B",agencycode};
	
		openDataBase();
		 
		try {
			String queryitemname = "select itemcode,quantity from '"+tablename+"' where retailercode = ? and (type = ? or type = ? ) and agencycode = ?";
			Cursor c1 = myDB.rawQuery(queryitemname, stringArray);
			if (c1.moveToFirst()) {
				do {
					
					if(hashmapitems.containsKey(c1.getString(0))){
						String value = hashmapitems.get(c1.getString(0));
						int totvalue =  Integer.parseInt(value) + Integer.parseInt(c1.getString(1));
						hashmapitems.put(c1.getString(0), String.valueOf(totvalue));
					}
					else{
						hashmapitems.put(c1.getString(0), c1.getString(1));

					}
				} while (c1.moveToNext());
			}
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		
		return hashmapitems;
	}
	
	/**
	 * Counts saved rows, not distinct retailers, of Common.type or "B" for the agency in the given
	 * table.
	 */
	public int getSavedRetailerCount(String tablename,String agencycode){

		LinkedHashMap<String,String> hashmapit  = new LinkedHashMap();
		int i =0;
		String []stringArray = {Common.type,"B",agencycode};
	
		openDataBase();	
		try {
			String queryitemname = "select * from '"+tablename+"' where (type = ? or type = ?) and agencycode = ?";
			Cursor c1 = myDB.rawQuery(queryitemname, stringArray);
			
			i = c1.getCount();
			
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
			return i;
		}
		close();
		return i;
	}
	
	/**
	 * Only Common.type rows are read, not "B". A repeated item code keeps its last quantity
	 * instead of a sum.
	 */
	public LinkedHashMap<String,String> getRetailerItemCodeQuantityfromSaveOrder(String retailcode,String agencycode){
		
		LinkedHashMap<String,String> hashmapitems  = new LinkedHashMap();
		openDataBase();	
		try {
			String queryitemname = "select itemcode,quantity from saveorder where retailercode=? and type = ? and agencycode = ? " ;
			Cursor c1 = myDB.rawQuery(queryitemname, new String[]{retailcode,Common.type,agencycode});
			if(c1.moveToFirst())
			{
				do
				{
					hashmapitems.put(c1.getString(0), c1.getString(1));
				}
				while(c1.moveToNext());
			
			c1.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return hashmapitems;
	}
	/**
	 * Works in two steps: first item code to quantity (the last row wins), then each code is
	 * swapped for its SKU description. Codes without an SKU row drop out, and two codes with the
	 * same description collapse into one entry.
	 */
	public LinkedHashMap<String,String> getRetailerQuantityfromDb(String retailcode,String agencycode){
	
		String typesss = "B";
		LinkedHashMap<String,String> hashmapitems  = new LinkedHashMap();
		LinkedHashMap<String,String> hashnameitems  = new LinkedHashMap();

		openDataBase();	
		
		try 
		{
			String queryitemname = "select itemcode,quantity from saveorder where (type = ? or type = ?) and retailercode=? and agencycode=? " ;
			Cursor c1 = myDB.rawQuery(queryitemname, new String[]{Common.type,typesss,retailcode,agencycode});
			if (c1.moveToFirst()) {
				do
				{
					hashmapitems.put(c1.getString(0), c1.getString(1));
				}
				while(c1.moveToNext());
			}
			c1.close();
			
			Iterator<Map.Entry<String, String>> iterator = hashmapitems.entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry pairs = iterator.next();
				String queryname = "select desc from sku where code =?";
				Cursor c2 = myDB.rawQuery(queryname, new String[]{(String) pairs.getKey()});
				if (c2.moveToFirst()) {
					do {	
						hashnameitems.put(c2.getString(0), (String) pairs.getValue());		
					} while (c2.moveToNext());
				}
				c2.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return hashnameitems;
	}
	
	
	/**
	 * Returns the distinct retailer codes with saved orders of Common.type or "B" for the agency,
	 * sized to the row count.
	 */
	public String[] getTotalRetailerCodes(String agencycode) {

		String [] retailercodes = null;
		String[] args = {Common.type,"B",agencycode};
		int i = 0;
		try {
			openDataBase();

			String queryretailercode = "select distinct retailercode from saveorder where (type = ? or type = ?) and agencycode=?";
			Cursor c1 = myDB.rawQuery(queryretailercode, args);
			retailercodes = new String[c1.getCount()];
			if (c1.moveToFirst()) {
				do {
					retailercodes[i] = c1.getString(0); i++;
					
				} while (c1.moveToNext());
			}
			
			c1.close();
			
		} catch (Exception e) {

			e.printStackTrace();
		}
		close();
		return retailercodes;
	}
	
	/**
	 * Returns the last distinct truck number saved for Common.type or "B", or "".
	 */
	public String getSavedTruckNo() {

		String retailertruckkno = "";
		String[] args = {Common.type,"B"};
		int i = 0;
		try {
			openDataBase();

			String queryretailercode = "select distinct truckno from SavedTruckNo where type = ? or type = ? ";
			Cursor c1 = myDB.rawQuery(queryretailercode, args);
			if (c1.moveToFirst()) {
				do {
					retailertruckkno = c1.getString(0); i++;
					
				} while (c1.moveToNext());
			}
			
			c1.close();
			
		} catch (Exception e) {

			e.printStackTrace();
		}
		close();
		return retailertruckkno;
	}

	/**
	 * Merges quantities per item as floats, then adds quantity times skumrp. Item qty 2 and 3 at
	 * MRP 10.5 gives 5 × 10.5, returned as "52.5". Items without an SKU row add nothing.
	 */
	public String getTotalRetailerAmountfromDb(String retailcode, String agencycode) {

		String[] args = {Common.type,"B",retailcode,agencycode};
		float totalamount = 0;
		LinkedHashMap<String,String> hashitemscode = new LinkedHashMap<String,String>();

		try {
			openDataBase();
			String queryitemcodes = "select itemcode,quantity from saveorder where (type = ? or type = ?) and retailercode = ? and agencycode=?";
			Cursor c1 = myDB.rawQuery(queryitemcodes, args);
			if (c1.moveToFirst()) {
				do {
				
					if(hashitemscode.containsKey(c1.getString(0))){
						String value = hashitemscode.get(c1.getString(0));
						float totvalue = Float.parseFloat(value) + Float.parseFloat(c1.getString(1));
						hashitemscode.put(c1.getString(0), String.valueOf(totvalue));
					}
					else
						hashitemscode.put(c1.getString(0), c1.getString(1));
				
				} while (c1.moveToNext());
			}
			c1.close();
			
			Iterator<Map.Entry<String, String>> iterator = hashitemscode.entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry pairs = iterator.next();
				String queryamount = "select skumrp from sku where code =?";
				Cursor c2 = myDB.rawQuery(queryamount, new String[]{(String) pairs.getKey()});
				if (c2.moveToFirst()) {
					do {
						String skumrp = c2.getString(0);
						float price = Float.parseFloat(skumrp);
						totalamount =  totalamount + (Float.parseFloat((String) pairs.getValue()) * price);
					} while (c2.moveToNext());
				}
				c2.close();
			}
		} catch (Exception e) {

			// A non-numeric quantity or price throws, and the total so far is returned.
			e.printStackTrace();
		}
		close();	
		return String.valueOf(totalamount);
	}
	
	/**
	 * Same calculation as the saved-order total, but read from orderhistory, with no agency
	 * filter.
	 */
	public String getTotalRetailerAmountfromHISTORY(String retailcode) {

		String[] args = {Common.type,"B",retailcode};
		float totalamount = 0;
		LinkedHashMap<String,String> hashitemscode = new LinkedHashMap<String,String>();
		try {
			openDataBase();
			String queryitemcodes = "select itemcode,quantity from orderhistory where (type = ? or type = ?) and retailercode = ? ";
			Cursor c1 = myDB.rawQuery(queryitemcodes, args);
			if (c1.moveToFirst()) {
				do {
					if(hashitemscode.containsKey(c1.getString(0))){
						String value = hashitemscode.get(c1.getString(0));
						float totvalue = Float.parseFloat(value) + Float.parseFloat(c1.getString(1));
						hashitemscode.put(c1.getString(0), String.valueOf(totvalue));
					}
					else
						hashitemscode.put(c1.getString(0), c1.getString(1));
				
				} while (c1.moveToNext());
			}
			c1.close();
			Iterator<Map.Entry<String, String>> iterator = hashitemscode.entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry pairs = iterator.next();
				String queryamount = "select skumrp from sku where code =?";
				Cursor c2 = myDB.rawQuery(queryamount, new String[]{(String) pairs.getKey()});
				if (c2.moveToFirst()) {
					do {
						String skumrp = c2.getString(0);
						float price = Float.parseFloat(skumrp);
						totalamount =  totalamount + (Float.parseFloat((String) pairs.getValue()) * price);
					} while (c2.moveToNext());
				}
				c2.close();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		close();	
		return String.valueOf(totalamount);
	}

	
	/**
	 * Sums quantity over the retailer's orderhistory rows: no rows gives "0", while a parse
	 * failure leaves null.
	 */
	public  String getTotalRetailerQuantityfromHISTORY(String retailcode) {
		String quant = null;
		String[] args = {Common.type,"B",retailcode};

		try {
			openDataBase();
			String queryretailercode = "select quantity from orderhistory where (type = ? or type = ? ) and retailercode = ? ";
			Cursor c1 = myDB.rawQuery(queryretailercode, args);
			int tempquant=0;
			if (c1.moveToFirst()) {
				do {
					tempquant = tempquant+  Integer.parseInt(c1.getString(0));
				} while (c1.moveToNext());
			}
			 c1.close();
		quant = String.valueOf(tempquant);
		} catch (Exception e) {

			e.printStackTrace();
		}
		close();
		return quant;
	}
	
	/**
	 * Same sum read from the given table and filtered by agency. No rows gives "0"; an error gives
	 * null.
	 */
	public String getTotalRetailerQuantityfromDb(String retailcode,String tablename,String agencycode) {
		String quant = null;
		String[] args = {Common.type,"B",retailcode,agencycode};

		try {
			openDataBase();
			String queryretailercode = "select quantity from '"+tablename+"' where (type = ? or type = ? ) and retailercode = ? and agencycode =?";
			Cursor c1 = myDB.rawQuery(queryretailercode, args);
			int tempquant=0;
			if (c1.moveToFirst()) {
				do {
					tempquant = tempquant+  Integer.parseInt(c1.getString(0));
				} while (c1.moveToNext());
			}
			 c1.close();
		quant = String.valueOf(tempquant);
		} catch (Exception e) {

			e.printStackTrace();
		}
		close();
		return quant;
	}

	/**
	 * Returns the MRP of the last SKU with this code, parsed as a float. The result is 0 when the
	 * code is missing or the price does not parse.
	 */
	public float getMrpofItem(String itemcode)
	{
		float amount = 0;
		try 
		{
			openDataBase();
			String queryamount = "select skumrp from sku where code = ? ";
			Cursor c1 = myDB.rawQuery(queryamount, new String[]{itemcode});
			if (c1.moveToFirst()) {
				do {
					String skumrp = c1.getString(0);
					float price = Float.parseFloat(skumrp);
					amount = price;
				} while (c1.moveToNext());
			}	
			c1.close();
			close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return amount;
	}
	
	/**
	 * Totals quantity times MRP over all saved orders of Common.type or "B" for the agency.
	 * Quantities are merged as ints here, so a decimal quantity throws and the partial total is
	 * returned.
	 */
	public float setTotalamount(String agencycode){

		float totalamount = 0;
		String type = Common.type; 
		String []args = {Common.type,"B",agencycode};
		LinkedHashMap<String,String> hashitemscode = new LinkedHashMap<String,String>();	
		
		try {
			openDataBase();
			String queryitemcodes = "select itemcode,quantity from saveorder where (type = ? or type = ?) and agencycode=? ";
			Cursor c1 = myDB.rawQuery(queryitemcodes, args);
			if (c1.moveToFirst()) {
				do {
					if(hashitemscode.containsKey(c1.getString(0))){
						String value = hashitemscode.get(c1.getString(0));
						int totvalue = Integer.parseInt(value) + Integer.parseInt(c1.getString(1));
						hashitemscode.put(c1.getString(0), String.valueOf(totvalue));
					}
					else
						hashitemscode.put(c1.getString(0), c1.getString(1));
				
				} while (c1.moveToNext());
			}
			c1.close();
			Iterator<Map.Entry<String, String>> iterator = hashitemscode.entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry pairs = iterator.next();
				String queryamount = "select skumrp from sku where code =?";
				Cursor c2 = myDB.rawQuery(queryamount, new String[]{(String) pairs.getKey()});
				if (c2.moveToFirst()) { do 
				{ totalamount =totalamount + (Float.parseFloat((String) pairs.getValue()) * Float.parseFloat(c2.getString(0))); } while (c2.moveToNext()); } c2.close(); }
		} catch (Exception e) { e.printStackTrace(); } close(); return totalamount;
	}

	public ArrayList<String> RetailerNamesDb(String typeofretailer,String agencycode) {

		// Retailers of the requested type and those of type "B" are both listed for the agency.
		String [] args = {typeofretailer,"B",agencycode};
		openDataBase();
		ArrayList<String> arraylistretailername = new ArrayList<String>();		
		try {
			
			String queryRetailerName = "select desc from retailer where (type = ? or type = ?) and agency = ? ";
			Cursor c1 = myDB.rawQuery(queryRetailerName, args);
			if (c1.moveToFirst()) {
				do {
				    arraylistretailername.add(c1.getString(0));
				} while (c1.moveToNext());
			}
			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return arraylistretailername;
	}
	
	/**
	 * True only when retailer, category, sku and AgencyTable each hold at least one row.
	 */
	public boolean CheckSyncall(){
		try {
			openDataBase();
			String queryRetailer = "select * from retailer ";
			String querycategory = "select * from category ";
			String querySku = "select * from sku ";
			String agency = "select * from AgencyTable ";
			Cursor c1 = myDB.rawQuery(queryRetailer, null);
			Cursor c2 = myDB.rawQuery(querycategory, null);
			Cursor c3 = myDB.rawQuery(querySku, null);
			Cursor c5 = myDB.rawQuery(agency, null);
			if(c1.getCount() > 0 && c2.getCount() > 0 && c3.getCount() > 0  && c5.getCount() > 0){
				c1.close();
				c2.close();
				c3.close();
				c5.close();
				close();
				return true;
			}
			c1.close();
			c2.close();
			c3.close();
			c5.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void UpdateTruckNoIntoSaveTruckNO(String trucknostring,String agencycode) {


		String [] args = {trucknostring,Common.type,"B",agencycode};
		
		try {
			openDataBase();
		
			String queryRetailerName = "update SavedTruckNo set truckno = ?  where (type = ? or type = ?) and agecycode=? ";
			myDB.rawQuery(queryRetailerName,args).close();
			// The update is applied by execSQL with the same four bound values.
			myDB.execSQL(queryRetailerName,args);
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
				}
	
	public void InsertTruckNoIntoSaveTruckNO(String retailertype,String trucknostring) {

		openDataBase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("truckno",trucknostring); 
			cv.put("type",Common.type);
			// Type and agency come from Common, not from the parameters.
			cv.put("agecycode",Common.agencycode);
			myDB.insert("SavedTruckNo", null, cv);
			Log.i("cv values", cv.getAsString("itemcode"));
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
	}
	

	 /**
	  * Counts SavedTruckNo rows of Common.type or "B" across agencies. The count stays 0 on error.
	  */
	 public int CheckSavedTruckNo(){
		 int count = 0;
		 String [] args = {Common.type,"B"};
		try {
			openDataBase();
		
			String queryRetailerName = "select * from SavedTruckNo   where type = ? or type = ? ";
			Cursor c1 = myDB.rawQuery(queryRetailerName,args);
			 count = c1.getCount();
			 c1.close();
			close();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
		return count;
		 
	 }


	/**
	 * Returns the LoginId of the last Login row, or "".
	 */
	public String getLoginID(){
		String logid="";
		
		try {
			openDataBase();
			String queryamount = "select LoginId from Login";
			Cursor c1 = myDB.rawQuery(queryamount, null);
			if (c1.moveToFirst()) {
				do {
				    logid = c1.getString(0);
				    
				} while (c1.moveToNext());
			}	
			c1.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return logid;	
	}
	
	
	 /**
	  * Joins the six columns of each unprocessed availability row with '~', as "a~b~c~d~e~f". A
	  * row whose join throws is skipped by the inner catch, and later rows are still added.
	  */
	 public ArrayList<String> AutoSubmitData(){
 		ArrayList<String> messages = new ArrayList<String>();
 		 		
 		try {
 			openDataBase();
 			Cursor cur = myDB.rawQuery("select seq_no,inteviewid,brandcode,q1,q2,q3 from availability where processed = 'N' ",null);
 			String message = null;
 			if (cur.moveToFirst()) 
 			{
 				do
 				{
 					try {
 						message = cur.getString(0) + '~'+
 								cur.getString(1)+'~' +	
 								cur.getString(2)+'~' +
 								cur.getString(3)+'~' +
 								cur.getString(4)+'~' +
 								cur.getString(5);
 						messages.add(message);

 					} catch (Exception e) {
 						e.printStackTrace();
 					}

 				}while (cur.moveToNext());
 			}
 			cur.close();

 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		close();
 		return messages;
 	}
	
	/**
	 * Deletes the retailer's saved order rows for the agency, of every type.
	 */
	public void Deleteorder(String retailcode,String agencycode){
			String []ss={retailcode,agencycode};
		try {
			openDataBase();
			String queryitemcodes = "delete from saveorder where  retailercode = ? and agencycode = ?" ;
			myDB.execSQL(queryitemcodes, ss);

		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
	}

	
	/**
	 * Adds one entry per saveorder row, so a retailer with three saved items appears three times.
	 */
	public ArrayList<String> getSavedRetailers(String agencyCode){
		Cursor c1;
		ArrayList<String> retailers = new ArrayList<String>();
		try {
			openDataBase();
			String savedRetail = "select retailercode from  saveorder where agencycode= ?";
			c1 = myDB.rawQuery(savedRetail,new String[]{agencyCode});
			c1.moveToFirst();
			while(!c1.isAfterLast()){
				retailers.add(c1.getString(0).toString());
				c1.moveToNext();
			}
			c1.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retailers;
	}
	
	
	
	/**
	 * This Method will return the retailer name using code
	 */
	public ArrayList<String> getRetailerName(String  RetailerCode) {
		
		// Returns the names of every retailer with this code, across all agencies, as a list.
		Cursor c1;
		ArrayList<String> retailers = new ArrayList<String>();
		try {
			openDataBase();
			String savedRetail = "select desc from  retailer where code= ?";
			c1 = myDB.rawQuery(savedRetail,new String[]{RetailerCode});
			c1.moveToFirst();
			while(!c1.isAfterLast()){
				retailers.add(c1.getString(0).toString());
				c1.moveToNext();
			}
			c1.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retailers;
	}
	
	/**
	 * Maps every SKU code to its MRP text. A null code makes toString throw, and the partial map
	 * is returned.
	 */
	public HashMap<String,String> getMrpofallItem() {
		
		
		Cursor c1;
		HashMap<String, String> h = new HashMap<String, String>();
		try {
			openDataBase();
			String queryamount = "select code, skumrp from sku";
			c1 = myDB.rawQuery(queryamount,null);
			c1.moveToFirst();
			while(!c1.isAfterLast()){
				h.put(c1.getString(0).toString(), c1.getString(1));
				c1.moveToNext();
			}
			c1.close();
			close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return h;
	}


}
