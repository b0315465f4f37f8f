/*
 * Stores push registration data and received notification messages in a local SQLite database with
 * two tables. One table holds uuid, registration id and flag rows; the other holds numbered
 * messages with a timestamp string and a read flag of "0" or "1". Instance methods and several
 * static methods share the single static db handle, so open() must run on some instance before any
 * query, and close() releases it through the helper. Message ids come from autoIncMsgId, and
 * deleteMessage relies on timestamps written in yyyy-MM-dd HH:mm:ss form.
 */
package decimal.mAmul.pushNotification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class DBHelper {

	public static final String DATABASE_NAME = "gcm";
	public static final int DATABASE_VERSION = 1;   
	public static final String TABLE_NAME1 = "gcm_message";
	public static final String UUID="uuid";
	public static final String REGISTRATION_ID="reg_id";
	public static final String FLAG="flag";
	public static final String TABLE_NAME2 = "notification_message";
	public static final String MESSAGE_ID="message_id";
	public static final String MESSAGE="message";
	public static final String DATE_NOTIFICATION="date_notification";
	public static final String fLAG_MESSAGE="flag";
	
	/**
	 * Every column is nullable text, and the column order uuid, reg_id, flag is what the
	 * index-based reads in returnData and flagData depend on.
	 */
	public static final String CREATE_TABLE_NAME1 = "create table "
			+ TABLE_NAME1 + "(" + UUID + " text null," + REGISTRATION_ID + " text null,"+ FLAG+" text null" +");";
	/**
	 * message_id is a plain int, not an autoincrement key, so unique ids depend on insertMessage
	 * going through autoIncMsgId.
	 */
	public static final String CREATE_TABLE_NAME2 = "create table "
			+ TABLE_NAME2 + "("+MESSAGE_ID+" int null,"+ MESSAGE + " text null," + DATE_NOTIFICATION
			+ " text null," + FLAG
			+ " text null" + ");";
	Context ctx;

	Database_Helper dbhelper = null;
	/**
	 * Static, so it is shared by every DBHelper instance; the most recent open() call decides
	 * which connection the static methods use.
	 */
	static SQLiteDatabase db;
	DBHelper pushDB;

	public DBHelper(Context ctx) {
		this.ctx = ctx;
		dbhelper = new Database_Helper(ctx);

	}

	/**
	 * Returns this so callers can chain open() with a query.
	 */
	public DBHelper open() {
		db = dbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbhelper.close();
	}

	public class Database_Helper extends SQLiteOpenHelper {

		public Database_Helper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_NAME1);
			db.execSQL(CREATE_TABLE_NAME2);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops both tables, so all stored registrations and messages are
			// lost before onCreate rebuilds them.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
			onCreate(db);
		}
	}

	public void insertData(String uuid, String reg_id) {
		ContentValues content = new ContentValues();
		content.put(UUID, uuid);
		content.put(REGISTRATION_ID, reg_id);
		content.put(FLAG, "0");
		// insertOrThrow raises SQLException on failure instead of returning -1; new rows start
		// with flag "0".
		db.insertOrThrow(TABLE_NAME1, null, content);
	}
	public static String returnData(String uuid) {
		String returnData = null;
		String query = "Select * from " + TABLE_NAME1  + " where uuid=?";
	    Cursor cur = db.rawQuery(query, new String[]{uuid});
		if (cur.moveToFirst()) {
			// Index 1 is reg_id; only the first matching row is read, and null is returned when no
			// row has this uuid.
			returnData = cur.getString(1);
			cur.moveToNext();
		}
		cur.close();
		return returnData;
	}
	public static String flagData() {
		String flagData = null;
		String query = "Select * from " + TABLE_NAME1 ;
		Cursor cur = db.rawQuery(query, null);
		if (cur.moveToFirst()) {
			// Index 2 is the flag column of whichever row the cursor returns first; an empty table
			// gives null.
			flagData = cur.getString(2);
			cur.moveToNext();
		}
		cur.close();
		return flagData;
	}
	public void insertMessage(String message, String notif_Date) {
		int message_id;
		// Computed before the insert from the current maximum, so with stored ids 1, 2 and 5 the
		// new message gets 6.
		message_id=autoIncMsgId();
		ContentValues content = new ContentValues();
		content.put(MESSAGE_ID, message_id);
		content.put(MESSAGE, message);
		content.put(DATE_NOTIFICATION, notif_Date);
		content.put(FLAG, "0");
		db.insertOrThrow(TABLE_NAME2, null, content);
	}
	public int getCount() {
		int Count;
		String query = "Select * from " + TABLE_NAME1 ;
		Cursor cur = db.rawQuery(query, null);
		Count = cur.getCount();
		cur.close();
		return Count;
	}
	public int getmessageCount() {
		int Count = 0;
		try{
		String query = "Select * from " + TABLE_NAME2 ;
		Cursor cur = db.rawQuery(query, null);
		Count = cur.getCount();
		cur.close();
		}
		catch(Exception e){
			// Any failure is logged and the method returns 0.
			Log.e("from push db",""+ e.toString());
		}
		return Count;
	}
	public int getUnreadCount() {
		int Count;
		String query = "Select * from " + TABLE_NAME1 ;
		Cursor cur = db.rawQuery(query, null);
		Count = cur.getCount();
		cur.close();
		return Count;
	}
	public int getNewMessage() {
		int NewCount;
		// Counts messages still flagged "0", that is, not yet marked read by setRead or
		// updateMessage.
		String query = "Select * from " + TABLE_NAME2 + " where "	+ FLAG+ "= '0'";
		Cursor cur = db.rawQuery(query, null);
		NewCount=cur.getCount();
		cur.close();
		return  NewCount;
	}
	public void setRead() {
		String query = "update " + TABLE_NAME2 + " set "	+ FLAG+ "='1' where flag= '0'";
		Cursor cur = db.rawQuery(query, null);
		cur.getCount();
		cur.close();
		
	}
	public int readmessage() {
		int UnreadCount = 0;
		String query = "Select * from " + TABLE_NAME1 ;
		Cursor cur = db.rawQuery(query, null);
		UnreadCount = cur.getCount();
		cur.close();
		return UnreadCount;
	}

	public static LinkedHashMap returnMessage() {
		LinkedHashMap set=new LinkedHashMap();
		Cursor c = db.rawQuery("Select "+MESSAGE_ID+","+MESSAGE+" from "+TABLE_NAME2+" order by "+MESSAGE_ID +" desc",
				null);
			if (c.moveToFirst())
		{  
			for(int i=0;i<c.getCount();i++)
			{
				
			// Rows arrive highest id first, and LinkedHashMap keeps that insertion order, so the
			// map iterates from the latest message down; keys are ids as strings.
			set.put(c.getString(0), c.getString(1));	
			System.out.println("h employeeid :"+c.getString(0));
			System.out.println("h name :"+c.getString(1));
					c.moveToNext();
			}
		}

		c.close();
		System.out.println("MESSAGE_ID set;"+set);
		return set;
	
	}
	public int autoIncMsgId(){
		
		int msgid=0;
		Cursor c = db.rawQuery("Select Max("+MESSAGE_ID+") from "+TABLE_NAME2, null);
		if(c.moveToFirst()){
			// MAX over an empty table yields null, which maps to id 1.
			if(c.getString(0)!=null){
			msgid=Integer.parseInt(c.getString(0))+1;}
			else {
				msgid=1;
			}
		}
		c.close();
		System.out.println("MESSAGE_ID ;"+msgid );
		return msgid;
		
	}
	public void updateMessage(String[] key) {
		
		ContentValues content = new ContentValues();
		content.put(FLAG, "1");
		// Each key marks the row with that message_id as read; an empty array changes nothing.
		for(int i = 0;i<key.length;i++)
			 db.update(TABLE_NAME2, content,MESSAGE_ID + "=?", new String[]{key[i]});
		
	}
	public int deleteMessage() {
		
		 SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 Calendar cal = Calendar.getInstance();
		 cal.setTimeInMillis(System.currentTimeMillis());
		 // seven days back
		    cal.add(Calendar.HOUR_OF_DAY, -168);
		int noOfRowsDeleted = 0;
		// The cutoff is 168 hours, that is 7 × 24, before now; text comparison orders these stamps
		// correctly because the format is fixed-width and year-first.
		String query = "DELETE from " + TABLE_NAME2 + " WHERE " + DATE_NOTIFICATION+
				" <= '"+(df.format(cal.getTime()))+ "'";
		 Cursor cur = db.rawQuery(query, null);
		 if(cur.getCount()>0)
		 {
		 String whereArgs[]= {df.format(cal.getTime())};
			noOfRowsDeleted = db.delete(TABLE_NAME2, DATE_NOTIFICATION + "=?", whereArgs);
		 }
		 cur.close();
		return noOfRowsDeleted;
	}
	public void clearNotification() {
		
		// The where clause "1" is always true, so every message row is removed.
		db.delete(TABLE_NAME2,"1",null);
	}
}
