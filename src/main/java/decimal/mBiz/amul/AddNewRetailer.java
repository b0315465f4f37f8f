/*
 * Activity form that collects a new retailer's details, checks them, and joins them into one
 * comma-separated message. On a background thread the message is sent through Connection when a
 * network is available, or else queued in the local pending table with an attempt counter kept in
 * the default SharedPreferences. A Handler on the UI thread then shows Common.serviceMsg and
 * closes the activity. checkValues must run before submitRetailer, because it fills the fields
 * that getDataBuffer reads.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddNewRetailer  extends ActionBarActivity {

    Button btnClear;
    Button btnSubmit;
    Button btnOptions;
    EditText etName;
    EditText etaddress;
    EditText etcity;
    EditText etcontactperson;
    EditText etmobno;
    EditText etshopno;
    EditText etTinNo;
    EditText etPanNo;
    EditText etsapcode;
    String name;
    String city;
    String address;
    String contactperson;
    String mobno;
    String shopno;
    String sapno;
    String agencycode;
    String agencyname;
    String tinNo;
    String PanNo;
    String retDtaBuffer;
    String errormsg;
    String spinnervalue;
    String UpdateSeqNo="";
    int sharedCounter;
    Toolbar mToolbar;
    Spinner spinnerRetaileType;
    AmlADADB amuldb;
    Connection conn;

    /**
     * initialise() must run before the listeners are attached, since it binds the buttons they are
     * set on.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnewretailer);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        agencyname= AmulSharedPreferences.getAgencyName(AddNewRetailer.this);
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(agencyname);
        initialise();
        retDtaBuffer=new String(" ");
        conn=new Connection();

        amuldb = AmlADADB.getDBAdapterInstance(AddNewRetailer.this);
        // The agency code is looked up from the agency name saved in preferences; it ends every
        // message and is stored with each queued row.
        agencycode=amuldb.getAgencyCode(agencyname);

        setTitle("Add New Retailer-" + amuldb.getLoginID());
        Common.sharedPrefNewRetailer= PreferenceManager.getDefaultSharedPreferences(this);
        // Counts retailers queued offline; each offline submit increments it and writes it back.
        sharedCounter=Common.sharedPrefNewRetailer.getInt("counter",0);
        btnSubmit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // checkValues both validates and copies the trimmed inputs into the fields that
                // submitRetailer sends.
                if(AddNewRetailer.this.checkValues())
                {
                    submitRetailer();
                }
                else
                {
                    // errormsg holds every failed check from checkValues, one message after
                    // another.
                    AlertDialog alertD=new AlertDialog.Builder(AddNewRetailer.this).create();
                    alertD.setTitle("Please Correct Errors");
                    alertD.setMessage(errormsg);
                    alertD.setButton("Ok",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }});
                    alertD.show();
                }
            }

        });
        // Clears only the text fields; the retailer-type spinner keeps its selection.
        btnClear.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                etName.setText("");
                etaddress.setText("");
                etcity.setText("");
                etcontactperson.setText("");
                etmobno.setText("");
                etshopno.setText("");
                etsapcode.setText("");
                etTinNo.setText("");
                etPanNo.setText("");
            }
        });
    }

    /**
     * Binds the views by id and fills the retailer-type spinner with the fixed choices AM, PM and
     * Both, which checkValues maps to A, P and B.
     */
    public void initialise()
    {
        etName=(EditText)findViewById(R.id.etName);
        etaddress=(EditText)findViewById(R.id.etAddress);
        etcity=(EditText)findViewById(R.id.etCity);
        etcontactperson=(EditText)findViewById(R.id.etContactPerson);
        etmobno=(EditText)findViewById(R.id.etmobileNo);
        etshopno=(EditText)findViewById(R.id.etshopPhNo);
        etsapcode=(EditText)findViewById(R.id.etsapcode);
        etTinNo=(EditText)findViewById(R.id.ettinNo);
        etPanNo=(EditText)findViewById(R.id.etPanNo);
        btnClear=(Button)findViewById(R.id.btnClearAddNewRetailer);
        btnSubmit=(Button)findViewById(R.id.btnSubmitAddNewRetailer);
        btnOptions=(Button)findViewById(R.id.btnOptionsAddNEwRetailer);
        spinnerRetaileType= (Spinner)findViewById(R.id.spinnerAddNEwRetail);

        String[] retailertypelist = {"AM", "PM", "Both"};
        ArrayAdapter<CharSequence> spinadapter=new ArrayAdapter<CharSequence>(AddNewRetailer.this,android.R.layout.simple_spinner_dropdown_item, retailertypelist);
        spinnerRetaileType.setAdapter(spinadapter);

    }

    /**
     * Called on the UI thread, so the Handler below is bound to the main looper and its callback
     * can touch the dialogs, while the network and database work runs on a new thread.
     */
    public void submitRetailer()
    {
        final ProgressDialog pd = ProgressDialog.show(AddNewRetailer.this, "Please Wait", "Submitting New Retailer..");
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Runs on both the online and offline paths: RESULT_OK is set either way, and the
                // message shown is whatever Common.serviceMsg holds, which the offline branch sets
                // below.
                pd.dismiss();
                AddNewRetailer.this.setResult(RESULT_OK);
                AlertDialog alertDialog = new AlertDialog.Builder(AddNewRetailer.this).create();
                alertDialog.setMessage(Common.serviceMsg);
                alertDialog.setTitle("New Retailer Confirmation");
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing the shared message and sequence number before finish keeps them
                        // from carrying over to a later submission.
                        Common.serviceMsg = "";
                        AddNewRetailer.this.UpdateSeqNo = "";
                        AddNewRetailer.this.finish();
                    }
                });
                alertDialog.show();
                return true;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The process ID names this screen's submit action for Common.
                String argProcessID = Common.getProcessId(Common.QID.AddNewRetailer, "submit");
                String argMessage = getDataBuffer();
                String session = "001";
                // The sequence number is read first and advanced after, as the other submitters do,
                // so the next submission gets a fresh number and does not reuse this one.
                UpdateSeqNo = Common.getNextSequenceNumber();
                Common.updateWithNewSequenceNumber();
                // Online: the message goes straight to the server under the new sequence number.
                if (isNetworkConnectionAvailable()) {
                    conn.DoSubmit(argProcessID, argMessage, UpdateSeqNo);
                } else {
                    // Pattern gives zero-padded month and day and 24-hour time, unlike CurrentDate
                    // below: a month of 3 and day of 7 appear as 03/07 here but as 3/7 there.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date date = new Date();
                    String currentDateTime = df.format(date);   // Find todays date

                    String timeStamp = currentDateTime;
                    String DisplayName = name;
                    String orderType = "retailer";
                    SharedPreferences.Editor editor = Common.sharedPrefNewRetailer.edit();
                    // The counter is incremented and committed synchronously, so the value read
                    // back a few lines down is this new count.
                    editor.putInt("counter", ++sharedCounter);
                    editor.commit();
                    Calendar cal = Calendar.getInstance();                      // Find todays date for SavedDate...
                    int day = cal.get(Calendar.DATE);
                    int month = cal.get(Calendar.MONTH) + 1;
                    int year = cal.get(Calendar.YEAR);
                    String CurrentDate = year + "/" + month + "/" + day;

                    // Re-reading the preferences yields attempno equal to the count just
                    // committed, e.g. 4 after three earlier offline saves.
                    Common.sharedPrefNewRetailer = PreferenceManager.getDefaultSharedPreferences(AddNewRetailer.this);
                    int attempno = Common.sharedPrefNewRetailer.getInt("counter", 0);

                    // Queues the retailer under the same sequence number with its display name,
                    // the type "retailer", the A/P/B code and the agency code; the returned row
                    // result is only logged.
                    long num = amuldb.insertIntoPending(UpdateSeqNo, CurrentDate, timeStamp, orderType, DisplayName, String.valueOf(attempno), argMessage, spinnervalue, agencycode);
                    Log.i("AddNEwRetailer-->Pending", "rows affected" + num);
                    // Calls deleteAlldata for this agency code once the row is queued.
                    deleteAllSavedData();
                    Common.serviceMsg = "Internet Unavailable. Retailer saved in Outbox successfully";
                }
                // Network state is checked a second time here; if it is still down, the pending
                // row for this sequence number gets submit flag "Y".
                if (!AddNewRetailer.this.isNetworkConnectionAvailable()) {
                    amuldb.UpdateSubmitFlagOfPending(UpdateSeqNo, "Y");
                }
                // An empty message is enough; it only wakes the UI-thread callback above.
                handler.sendEmptyMessage(0);
            }
        }).start();

    }

    public void deleteAllSavedData() {
        amuldb.deleteAlldata(agencycode);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as unavailable.
     */
    public boolean isNetworkConnectionAvailable(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) return false;
        return info.isAvailable()&&info.isConnected();
    }

    /**
     * Every check runs and appends its message, so one tap reports all errors; the result is true
     * only when errormsg stays empty.
     */
    public boolean checkValues() {
        errormsg = new String();
        name = etName.getText().toString().trim();
        city = etcity.getText().toString().trim();
        address = etaddress.getText().toString().trim();
        contactperson = etcontactperson.getText().toString().trim();
        mobno = etmobno.getText().toString().trim();
        shopno = etshopno.getText().toString().trim();
        sapno = etsapcode.getText().toString().trim();
        tinNo = etTinNo.getText().toString().trim();
        PanNo = etPanNo.getText().toString().trim();
        // The spinner's label is replaced by its one-letter code, e.g. "Both" becomes "B".
        spinnervalue=(String)spinnerRetaileType.getSelectedItem();
        if(spinnervalue.equals("AM"))
            spinnervalue="A";
        else if(spinnervalue.equals("PM"))
            spinnervalue="P";
        else
            spinnervalue="B";
        if (name.length() == 0) {
            errormsg += "* Name cannot be  left blank\n\n";
        }
        // A name containing any digit or one of - $ ~ ` fails once, and the break stops duplicate
        // messages; e.g. "Shop 7" fails at the 7.
        StringBuilder sb = new StringBuilder(name);
        for (int i = 0; i < sb.length();i++){
            char c =sb.charAt(i);
            if((('0'<=c)&&(c<='9'))||(c=='-')||(c=='$')||(c=='~')||(c=='`') ){
                errormsg += "* Name is invalid\n\n";
                break;
            }
        }
        if(city.length()==0){
            errormsg+="* City cannot be left blank\n\n";
        }
        if(address.length()==0){
            errormsg+="* Address cannot be left blank\n\n";
        }
        if(contactperson.length()==0){
            errormsg+="* Contact Person cannot be left blank\n\n";
        }
        // An empty number fails both this check and the length check, giving two messages; a
        // 9-character number gives only the length message.
        if(mobno.length()==0){
            errormsg+="* Mobile Number cannot be left blank\n\n";
        }
        if(mobno.length()!=10){
            errormsg+="*Mobile Number must be equal to 10 digits\n";
        }
        // Blank optional fields become null, which the string concatenation in getDataBuffer
        // writes as the text "null".
        if(shopno.length()==0){
            shopno=null;
        }
        if(sapno.length()==0){
            sapno=null;
        }
        if(tinNo.length()==0){
            tinNo=null;
        }
        if(PanNo.length()==0){
            PanNo=null;
        }
        if(errormsg.length()==0){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Joins eleven values in a fixed order, ending with the type code and agency code; e.g. with
     * all four optional fields blank the tail reads null,null,null,null,A, then the agency code.
     */
    public String getDataBuffer(){
        String finalmsg=name+",";
        finalmsg+=address + ",";
        finalmsg+=city +",";
        finalmsg+=contactperson+",";
        finalmsg+=mobno + ",";
        finalmsg+=shopno + ",";
        finalmsg+=sapno + ",";
        finalmsg+=tinNo + ",";
        finalmsg+=PanNo + ",";
        finalmsg+=spinnervalue + ",";
        finalmsg+=agencycode;
        finalmsg=finalmsg.trim();
        return finalmsg;
    }

}
