/*
 * Stores audit questions and audit tokens in a local SQLite database, through an inner
 * SQLiteOpenHelper that creates both tables and, on a version change, drops and recreates them
 * with all data lost. Every public operation opens the database itself, runs its query or write,
 * and closes the helper again, so callers need not call open or close around it. The opened handle
 * sits in a static field, so all instances share whichever one was opened most recently. Question
 * rows are found by their question text: inserts add rows, the verification and update methods
 * match on ques, and the read methods turn rows into ^-separated strings or maps.
 */
package decimal.mBiz.amul;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DBHelperAudit
{

    public static final String ENCODED_IMAGE = "encoded_image";
    public static final String REMARK = "remark";
    public static final String ANSWER = "answer";
    public static final String QUES = "ques";
    public static final String QUES_ID = "ques_id";
    public static final String TICKET_REMARK = "ticket_remark";
    public static final String AUDIT_TOKEN = "audit_token";
    public static final String GROUP_ID = "group_id";
    public static final String TOKEN_TEXT = "token_text";
    public static final String TIMESTAMP = "timestamp";
    public static final String TABLE_QUES = "table_inbox";
    public static final String TABLE_TOKEN = "table_token";

    /**
     * Every column is nullable text, including ques_id, which insertQuesDetail fills from an int
     * and SQLite stores as text under that affinity.
     */
    public static final String CREATE_TABLE_QUES = "create table table_inbox(ques_id text null,ques text null,answer text null,remark text null,encoded_image text null);";

    public static final String CREATE_TABLE_TOKEN = "create table table_token(token_text text null,audit_token text null,ticket_remark text null,timestamp text null);";
    public static final String DATABASE_NAME = "zodiac_store_Report";
    public static final int DATABASE_VERSION = 1;
    Database_Helper dbhelper;
    Context ctx;
    /**
     * Shared by all instances; each method reassigns it through open() before using it.
     */
    static SQLiteDatabase db;
    public DBHelperAudit(Context ctx)
    {
        this.ctx = ctx;
        dbhelper = new Database_Helper(ctx);
    }

    /**
     * Inner helper bound to DATABASE_NAME at version 1; Android calls onCreate the first time the
     * database file is opened and onUpgrade when DATABASE_VERSION is raised above the stored
     * version.
     */
    public class Database_Helper extends SQLiteOpenHelper
    {
        public Database_Helper(Context ctx)
        {
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // The question table is created under the name table_inbox (TABLE_QUES).
            db.execSQL(CREATE_TABLE_QUES);
            db.execSQL(CREATE_TABLE_TOKEN);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Both tables are dropped and rebuilt empty, so raising the version discards every
            // stored question and token.
            db.execSQL("DROP TABLE IF EXISTS table_inbox");
            db.execSQL("DROP TABLE IF EXISTS table_token");
            onCreate(db);
        }
    }

    /**
     * Returns this so calls can be chained; getWritableDatabase may create or upgrade the file on
     * first use and throws if the database cannot be opened.
     */
    public DBHelperAudit open()
    {
        db = dbhelper.getWritableDatabase();
        return this;
    }

    public void close()
    {
        dbhelper.close();
    }

    /**
     * Adds a new row without checking for an existing question, so two calls with the same text
     * leave two rows, and later updates by question text change both. Answer, remark and image
     * start null. insertOrThrow raises SQLException when the insert fails.
     */
    public void insertQuesDetail(int _quesId,String _ques)
    {
        open();
        ContentValues content = new ContentValues();
        String answer = null;
        String remark = null;
        String encoded_image = null;

        content.put(QUES_ID, _quesId);
        content.put(QUES, _ques);
        content.put(ANSWER, answer);
        content.put(REMARK, remark);
        content.put(ENCODED_IMAGE, encoded_image);

        db.insertOrThrow(TABLE_QUES, null, content);

        close();
    }

    /**
     * Appends one token row with no duplicate check; verificationToken and removeTokenFixd later
     * find rows by token_text.
     */
    public void insertQuesToken(String _tokenText,String _audit_token,String _rmrk,String _timeStamp)
    {
        open();
        ContentValues content = new ContentValues();
        content.put(TOKEN_TEXT, _tokenText);
        content.put(AUDIT_TOKEN, _audit_token);
        content.put(TICKET_REMARK, _rmrk);
        content.put(TIMESTAMP, _timeStamp);
        db.insertOrThrow(TABLE_TOKEN, null, content);
        close();
    }

    /**
     * Returns _ques when a stored row has exactly that question text, otherwise null. Only the
     * first matching row is read. If its ques_id differs from _quesId, every row with that text is
     * given the new id. Example: stored (3, 'Is shelf clean?') and a call with (5, 'Is shelf
     * clean?') returns the text and rewrites ques_id to 5; an unknown question returns null.
     */
    public String verificationQues(int _quesId,String _ques) throws SQLException
    {
        open();
        Cursor c = null;
        String query1 = "Select * from table_inbox";
        // This full scan only decides whether the table is empty; it is closed before the real
        // lookup.
        Cursor cur = db.rawQuery(query1, null);

        String copy_Group = null;
        if (cur.getCount() == 0)
        {
            cur.close();
            close();
        }
        else
        {
            try
            {
                String query = "Select ques_id,ques from table_inbox where ques=?";
                cur.close();
                c = db.rawQuery(query, new String[] { String.valueOf(_ques) });
                if (c.moveToFirst())
                {
                    int quesSqnc = c.getInt(0);
                    String copy_Group1 = c.getString(1);
                    System.out.println("GroupSqnce = " + quesSqnc + "******Group Name****** = "
                            + copy_Group1);
                    // The where clause already required exact equality, so this trimmed comparison
                    // holds for any row found; a null stored question is never matched by ques=?.
                    if (copy_Group1.trim().equals(_ques.trim()))
                    {
                        copy_Group = _ques;
                        if (quesSqnc != _quesId)
                        {

                            ContentValues content = new ContentValues();
                            content.put(QUES_ID, _quesId);
                            String whereArgs = _ques;
                            db.update(TABLE_QUES, content, "ques=?", new String[] { whereArgs });
                        }

                        close();

                        return copy_Group;
                    }
                }
                close();
            }
            finally
            {
                // Runs on the early return as well, so the lookup cursor is closed on every path
                // that opened it.
                if (c != null)
                {
                    c.close();
                }
            }
        }

        return copy_Group;
    }


    /**
     * Mirrors verificationQues for tokens: returns the stored token text when a row has exactly
     * _tokenText, otherwise null. On a match it can rewrite audit_token to audit_Token for every
     * row with that token text.
     */
    public String verificationToken(String _tokenText,String audit_Token) throws SQLException
    {
        open();
        Cursor c = null;
        String query1 = "Select * from table_token";
        Cursor cur = db.rawQuery(query1, null);
        String copy_Group = null;
        if (cur.getCount() == 0)
        {
            cur.close();
            close();
        }
        else
        {
            try
            {
                String query = "Select token_text,audit_token from table_token where token_text=?";
                cur.close();
                c = db.rawQuery(query, new String[] { String.valueOf(_tokenText) });
                if (c.moveToFirst())
                {
                    String tokenTxt = c.getString(0);
                    String audit_token = c.getString(1);
                    if (tokenTxt.trim().equals(_tokenText.trim()))
                    {
                        copy_Group = tokenTxt;
                        if (audit_token != audit_Token)
                        {
                            ContentValues content = new ContentValues();
                            content.put(AUDIT_TOKEN, audit_Token);
                            String whereArgs = tokenTxt;
                            db.update(TABLE_TOKEN, content, "token_text=?", new String[] { whereArgs });
                        }

                        close();

                        return copy_Group;
                    }
                }
                close();
            }
            finally
            {
                if (c != null)
                {
                    c.close();
                }
            }
        }

        return copy_Group;
    }

    /**
     * Sets the answer on every row whose question text equals ques; when none matches, nothing
     * changes and nothing signals it.
     */
    public void updateMessage(String ques, String answer)
    {
        open();
        ContentValues content = new ContentValues();
        content.put(ANSWER, answer);
        String whereArgs = ques;

        db.update(TABLE_QUES, content, "ques=?", new String[] { whereArgs });
        close();
    }

    public void updateRemark(String _qusRmrk, String rmrk)
    {
        open();
        ContentValues content = new ContentValues();
        content.put(REMARK, rmrk);
        String whereArgs = _qusRmrk;

        db.update(TABLE_QUES, content, "ques=?", new String[] { whereArgs });
        close();
    }

    /**
     * Stores imageString unchanged in encoded_image of every row whose question text is _qusImg,
     * in the same way updateRemark stores a remark.
     */
    public void updateImage(String _qusImg, String imageString)
    {
        open();
        ContentValues content = new ContentValues();
        content.put(ENCODED_IMAGE, imageString);
        String whereArgs = _qusImg;

        db.update(TABLE_QUES, content, "ques=?", new String[] { whereArgs });
        close();
    }

    /**
     * Joins every question row into one string: rows are separated by '||' and fields by '^' as
     * id^question^answer^remark^image, and the result is null for an empty table. A null or blank
     * answer is sent as OK with a blank remark, a blank remark becomes a single space, and the
     * image field is a single space. Example: rows (1,'Q1','Yes','good') and (2,'Q2',null,null)
     * give '1^Q1^Yes^good^ ||2^Q2^OK^ ^ '.
     */
    public StringBuilder returnCompData()
    {
        open();
        StringBuilder ansRmrk = new StringBuilder();
        String mark = "";
        String sqlQuery = "Select ques_id,ques,answer,remark,encoded_image from table_inbox";

        Cursor cur = db.rawQuery(sqlQuery, null);
        int count = cur.getCount();
        if (count == 0)
        {
            cur.close();
            close();
            ansRmrk = null;
        }
        else
        {
            if (cur.moveToFirst())
            {
                for (int i = 0; i < count; i++)
                {
                    // The separator is set once the first row is written, so it comes before every
                    // later row but not before the first.
                    if (i > 0)
                    {
                        mark = "||";
                    }
                    int quesNum= cur.getInt(0);
                    String ques = cur.getString(1);
                    String ans = cur.getString(2);
                    String rmrk = cur.getString(3);
                    String image = " ";

                    if(ans!=null && !ans.trim().equalsIgnoreCase("")){
                        if(rmrk!=null && !rmrk.trim().equalsIgnoreCase("")){
                            if(image!=null && !image.trim().equalsIgnoreCase("")) {
                                ansRmrk.append(mark).append(quesNum).append("^")
                                        .append(ques).append("^")
                                        .append(ans)
                                        .append("^").append(rmrk).append("^").append(image);
                            }else{
                                ansRmrk.append(mark).append(quesNum).append("^")
                                        .append(ques).append("^")
                                        .append(ans)
                                        .append("^").append( rmrk).append("^").append(" ");
                            }
                        }else if(image!=null && !image.trim().equalsIgnoreCase("")){
                            ansRmrk.append(mark).append(quesNum).append("^")
                                    .append(ques).append("^")
                                    .append(ans)
                                    .append("^").append(" ").append("^").append(image);
                        }else{
                            ansRmrk.append(mark).append(quesNum).append("^")
                                    .append(ques).append("^")
                                    .append(ans)
                                    .append("^").append(" ").append("^").append(" ");
                        }
                    }else{
                        ansRmrk.append(mark).append(quesNum).append("^")
                                .append(ques).append("^")
                                .append("OK")
                                .append("^").append( " ").append("^").append(" ");
                    }

                    cur.moveToNext();
                }


            }
            cur.close();
            close();
        }
        return ansRmrk;
    }

    /**
     * Returns the answer of the first row whose question equals quesA, with '-' and the remark
     * appended when the remark is non-empty, or null when no row matches. Example: answer 'Yes'
     * with remark 'torn' gives 'Yes-torn'; with remark '' it gives 'Yes'.
     */
    public String returnQuesData(String quesA)
    {
        String ans = null;
        open();
        String sqlQuery = "Select ques,answer,remark from table_inbox where ques=?";
        Cursor cur = db.rawQuery(sqlQuery, new String[] { String.valueOf(quesA) });
        int count = cur.getCount();
        if (count == 0)
        {
            cur.close();
            close();
        }
        else
        {
            if (cur.moveToFirst())
            {
                System.out.println("Database = " + cur.getString(0));
                System.out.println("Database = " + cur.getString(1));
                System.out.println("Database = " + cur.getString(2));
                ans = cur.getString(1);
                String rmrk = cur.getString(2);

                if (rmrk != null && !rmrk.equals(""))
                {
                    ans = ans + "-" + rmrk;
                    close();
                }
                cur.close();
                close();
            }
            else
            {
                close();
            }
        }
        return ans;

    }

    /**
     * Empties only the question table; stored tokens are kept.
     */
    public void removeAll()
    {
        open();
        db.delete(TABLE_QUES, null, null);
        close();
    }

    public void removeTokenFixd(String txtToken){
        open();
        String s="Select * from table_token where token_text ='"+txtToken+"'";
        String whereArgs = txtToken;
        // Removes every token row whose text is exactly txtToken; no row is removed when none
        // matches.
        db.delete(TABLE_TOKEN,"token_text=?", new String[] { whereArgs });
        close();
    }

    /**
     * Maps each row's ques_id to its question, or to question^answer^remark^image once an answer
     * is stored, and returns null for an empty table. The id is read as text and parsed, so a null
     * id throws NumberFormatException, and rows sharing an id leave only the last one read.
     * Example: (4,'Q4','Yes','ok',null) maps 4 to 'Q4^Yes^ok^null'. HashMap iteration gives no
     * order by id.
     */
    @SuppressWarnings("unchecked")
    public HashMap<Integer, String> returnQuesList()
    {
        open();
        HashMap<Integer, String> hmap =new HashMap<>();
        int quesId=0,question=1,answer=2,remark=3,image=4;
        String sqlQuery = "Select ques_id ,ques,answer,remark,encoded_image from table_inbox";
        Cursor cur = db.rawQuery(sqlQuery, null);
        int count = cur.getCount();
        if (count == 0)
        {
            cur.close();
            close();
            hmap = null;
        }
        else
        {
            if (cur.moveToFirst())
            {

                String[] ss = new String[count];

                for (int i = 0; i < count; i++)
                {
                    if(cur.getString(answer)!=null  && !cur.getString(answer).equals("")) {
                        hmap.put(Integer.parseInt(cur.getString(quesId)),cur.getString(question) + "^" + cur.getString(answer) +
                                "^" + cur.getString(remark)+ "^" + cur.getString(image));
                    }
                    else{
                        hmap.put( Integer.parseInt(cur.getString(quesId)),cur.getString(question));
                    }
                    cur.moveToNext();

                }
            }
            TreeMap<Integer, String> map = new TreeMap<Integer, String>(hmap);
            close();
        }
        return hmap;
    }

    /**
     * Returns each token row as the key [token_text, ticket_remark, timestamp] mapped to its audit
     * token, or null when the table is empty. ArrayList keys compare by content, so two rows with
     * the same text, remark and timestamp collapse into one entry holding the audit token read
     * last.
     */
    public Map<ArrayList<String>,String> returntokenList(){
        open();
        Map<ArrayList<String>,String> map=null;
        Map<ArrayList<String>,String> map1=new HashMap<>();
        HashMap<ArrayList<String>,String> hmap=new HashMap<>();
        // The query is select *, so these indices follow the column order of CREATE_TABLE_TOKEN: 0
        // token_text, 1 audit_token, 2 ticket_remark, 3 timestamp.
        int tokenTxt=0,auditTokn=1;
        String sqlQuery = "Select * from table_token";
        Cursor cur = db.rawQuery(sqlQuery, null);
        int count = cur.getCount();
        if (count == 0)
        {
            cur.close();
            close();
        }
        else
        {
            if (cur.moveToFirst())
            {
                for (int i = 0; i < cur.getCount(); i++)
                {
                    ArrayList<String> arrayList=new ArrayList<String>();
                    String token_Audit=cur.getString(auditTokn);
                    String txtTokn=cur.getString(tokenTxt);
                    String txtrmrk=cur.getString(2);// remark
                    String txtTimeStamp=cur.getString(3);
                    arrayList.add(txtTokn);
                    arrayList.add(txtrmrk);
                    arrayList.add(txtTimeStamp);
                    hmap.put(arrayList,token_Audit);
                    cur.moveToNext();
                }
                // Order comes from String compareTo, so audit tokens '10' sort before '9'.
                map1 = sortByValues(hmap); // sorted in ascending order of audit tokens

            }
            close();
            map=map1;
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static HashMap sortByValues(HashMap map) {
        List list = new LinkedList(map.entrySet());
        // Defined Custom Comparator here
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((Comparable) ((Map.Entry) (o1)).getValue())
                        .compareTo(((Map.Entry) (o2)).getValue());
            }});
        // Copy the sorted list into a LinkedHashMap to preserve the insertion order
        HashMap sortedHashMap = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedHashMap.put(entry.getKey(), entry.getValue());
        }
        return sortedHashMap;
    }

    /**
     * Scans the flag column of table_color and returns the first flag equal to 2 or 3; otherwise
     * it returns the last row's flag, or 0 when there are no rows. Example: flags 1, 3, 2 return
     * 3; flags 1, 4 return 4.
     */
    public int returnCount(){
        int flag=0;
        open();
        String sqlQuery = "Select flag from table_color";
        Cursor cur = db.rawQuery(sqlQuery, null);
        if (cur.moveToFirst())
        {
            for (int i = 0; i < cur.getCount(); i++)
            {
                flag=cur.getInt(0);
                if(flag==2 || flag==3){
                    break;
                }
                cur.moveToNext();

            }
        }
        cur.close();
        close();
        return flag;
    }
}
