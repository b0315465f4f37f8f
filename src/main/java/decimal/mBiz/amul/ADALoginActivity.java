/*
 * Serves as the app's start screen: it loads the stored login row into static Common fields,
 * checks the installed version against the server's, reloads master data, and lists agency names
 * from the local database. Tapping an agency saves its name and code to preferences and opens
 * Main. Network work runs on worker threads, and each one reports to a Handler that dismisses its
 * progress dialog and rebuilds the list adapter from the database. Unless an upgrade dialog is
 * shown, the version check's handler goes on to processReloadAutosync, and that dialog's negative
 * button leads there too. Worker threads write URL, filePath, version_update and rid, and handlers
 * or later steps read them.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import decimal.mAmul.pushNotification.notificationMainClass;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ADALoginActivity extends ActionBarActivity {

	private EditText  adaloginid;
	/**
	 * Intent the activity was started with; onCreate reads its "autheticatesync" extra.
	 */
	Intent i;
	ListView lv;
	ArrayAdapter<String> adapter;
	Connection conn;
	AmlADADB db;
	/**
	 * Code looked up from the tapped agency name, saved to preferences before Main is opened.
	 */
	String agencycode;
	String adalogin;
	/**
	 * Written only by getCurrentdate inside the help button listener.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Last sync time in milliseconds, read from preferences by checkSynced.
	 */
	private long reload;
	ImageView syncbtn,helpbtn;
	/**
	 * Copy of the "autheticatesync" extra; autosync does its work only when this holds that same
	 * value.
	 */
	String syncFlag,ty;
	Toolbar mToolbar;
	/**
	 * Registration id written by getRid's worker thread and read by Submitrid's worker, which
	 * skips sending while it is null.
	 */
	private String rid;
	Intent i2;
	TextView tvVer;
	
	 Common.Authentication authentication;
	 
	 /**
	  * Server reply from Common.checkApplicationVersion: index 0 is the check flag, 1 the download
	  * link, 2 the update type passed to the dialog, and 3 the version stored in preferences.
	  */
	 ArrayList<String> version_update;
		/**
		 * Download link copied from version_update before the upgrade dialog opens; the positive
		 * button passes it to downloadAndInstallFile.
		 */
		String URL="";
		/**
		 * Set by the download thread: null makes the handler report failure, longer than one
		 * character starts the installer, and any other value matches neither branch.
		 */
		String filePath="";
	
	 /**
	  * Activity-private preferences (mode 0) holding the "SameDay" date that autosync compares
	  * against.
	  */
	 SharedPreferences prefs=null;
	 
	 /**
	  * Shared by both upgrade-dialog buttons: positive downloads from URL, negative reloads data
	  * and closes the dialog. The dialog is not cancelable, so a button press is the only way it
	  * leaves.
	  */
	 DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 if (which == DialogInterface.BUTTON_POSITIVE)
                 {
                    //Yes button clicked
					downloadAndInstallFile(URL);
                	 
                 }
                 else if (which == DialogInterface.BUTTON_NEGATIVE) {
                	//No button clicked
                	 processReloadAutosync();
                 	dialog.cancel();
                 }
			}
	 };

	
	
	Button nxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ada_login_screen);
		
		// Starts empty so the version handler's size check passes safely if the worker never
		// replaces the list.
		version_update=new ArrayList<String>();
		
		PackageInfo pInfo = null;
		try {
			// The version name is shown in tvVer and later compared with the version the server
			// reported.
			pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		 
		 
		 mToolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle("Agencies");
		 
		Common.version=pInfo.versionName;
		
		syncbtn=(ImageView)findViewById(R.id.syncbtn);
		tvVer=(TextView)findViewById(R.id.tvVer);
		tvVer.setText("Version P: "+Common.version);
		helpbtn=(ImageView)findViewById(R.id.helpbtn);
		// Mode 0 is Context.MODE_PRIVATE.
		prefs=getPreferences(0);
		db=AmlADADB.getDBAdapterInstance(this);
		conn=new Connection();
		
		try {
		// Creates the database before any query runs; an IOException is only printed and the
		// queries below still run.
		db.createDataBase();
		}catch (IOException e) {
		e.printStackTrace();
		}
		
		// Only the first row is used, its columns taken as connection mode, org id, login and
		// password. An empty table leaves the Common fields and the title unchanged.
		String loginTable[][] = db.selectLogin();
		if(loginTable.length>0)
		{
			Common.connMode=loginTable[0][0];
			Common.orgId=loginTable[0][1].trim();
			Common.login=loginTable[0][2].trim();
			Common.password = loginTable[0][3].trim();
			setTitle("mBiz-Fresh-"+db.getLoginID());
		}
		
		String get=null;
		i=getIntent();
		if (i!=null){
			get=i.getStringExtra("autheticatesync");
			 syncFlag=get;
		}
		// With the extra set, a full reload starts at once; without it, autosync is tried.
		if(get!=null && get.equals("autheticatesync")){
			if(checkInternet()){
				processReload();
			}
		}
		if(get==null)
		{
			if(checkInternet())
				autosync();
		}
		
		try {
			pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Common.version=pInfo.versionName;
		
		// The version check goes on to processReloadAutosync in every branch except the one that
		// shows the upgrade dialog.
		if(checkInternet())
			checkApplicationVersion();
		
		lv=(ListView)findViewById(R.id.list);
		// Initial list comes straight from the local database and is rebuilt after each reload.
		String[] agencies=db.getAgencyName();
		adapter=new ArrayAdapter<String>(this, R.layout.list_row,R.id.textid, agencies);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
				// The code is looked up by the displayed name, so each name maps to whatever
				// getAgencyCode returns for it. Name and code are both saved before Main starts.
				String selectedFromList =(String) (lv.getItemAtPosition(myItemInt));
				AmulSharedPreferences.saveAgencyName(ADALoginActivity.this, selectedFromList);
				agencycode=db.getAgencyCode(selectedFromList);
				AmulSharedPreferences.saveAgencyCode(ADALoginActivity.this, agencycode);
				AmulSharedPreferences.getAgencyCode(ADALoginActivity.this);
				Intent i =new Intent(ADALoginActivity.this,Main.class);
					startActivity(i);

			}
		});
		syncbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When offline, checkInternet has already shown its alert, so nothing else happens
				// here.
				if(checkInternet())
					SyncAll();
				
			}
		});
		helpbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The help button only opens PopupActivity.
				Intent i=new Intent(ADALoginActivity.this,PopupActivity.class);
				startActivity(i);
				
			}
			 // Builds an unpadded day-month-year string and adds 1 to Calendar.MONTH because that
			 // field counts from zero; day 5 with MONTH 2 gives "5-3-" followed by the year. An
			 // exception is printed and the empty string is returned.
			 private String getCurrentdate()
			 {
					String Currentdate="";
			        
					try
					{

				        // Instanciate a Calendar class to manipulate date fields.
				        Calendar c = Calendar.getInstance();

				        // Get Current Year
				        mYear = c.get(Calendar.YEAR);        

				        // Get Current Month
				        mMonth = c.get(Calendar.MONTH);

				        // Get Current Day        
				        mDay = c.get(Calendar.DAY_OF_MONTH);

				        
				    
				        Currentdate = (mDay + "-" + (mMonth + 1) + "-" + mYear);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					
					return Currentdate;
						
			 }
		});
		
		
	}
	/**
	 * True when the stored sync time falls on a different local calendar day than now, comparing
	 * year, month and day of month through Date's getters; a sync earlier today gives false.
	 */
	private boolean checkSynced(){
		reload=AmulSharedPreferences.getLastSyncTime(this);
		final Date reload_date = new Date(reload);
		Date today = new Date();
       return (today.getYear() != reload_date.getYear() || today.getMonth() != reload_date.getMonth() ||
           today.getDate() != reload_date.getDate());

		
	}
	
	
	
	/**
	 * Shows a progress dialog while a worker fetches the version reply and stores its element 3 as
	 * the app version. The handler then reads that stored value back and compares it with the
	 * installed one.
	 */
	private void checkApplicationVersion()
	{
		final ProgressDialog pdv=ProgressDialog.show(this, Common.PleaseWait, "Checking application version..");
		final Handler handler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message arg0) {
				pdv.dismiss();
				String version =AmulSharedPreferences.getAppVersion(ADALoginActivity.this);
				// The upgrade path needs a reply of more than one element, a first element equal
				// to "CHKV=Y" ignoring case, and an installed version that differs from the stored
				// one. Every other outcome reloads data instead.
				if(version_update.size()>1)
				{
				if(version_update.get(0).equalsIgnoreCase("CHKV=Y"))

				{
					if(!Common.version.equals(version))
				{
				try
				{
					// With exactly two elements, get(2) throws; the catch only prints it, so
					// neither the dialog nor a reload follows.
					URL=version_update.get(1);
					confirmApplicationUpdate(version_update.get(2));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				}
				else
				{
					processReloadAutosync();
				}
				}
				else
				{
					processReloadAutosync();
				}
			
				}
				else
				{
					processReloadAutosync();
				}
				return false;
			}
		});
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try
				{
					Common.versionLink="";
					version_update=Common.checkApplicationVersion();
					// If the reply has fewer than four elements, get(3) throws and the stored
					// version is not updated. The catch still sends the message, so the dialog is
					// always dismissed.
					AmulSharedPreferences.setAppVersion(ADALoginActivity.this, version_update.get(3));
					handler.sendEmptyMessage(0);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
				
			}
		}).start();
	
		
	}

	/**
	 * Type "Y-E-" (any case) shows only an Upgrade button on a non-cancelable dialog, so the user
	 * cannot skip it. Any other type adds Remind Later, which leads to processReloadAutosync
	 * through the shared listener.
	 */
	protected void confirmApplicationUpdate(String mType) {
		 String message1 ="New version of the application is available";
		 String message2 ="New version of the application is available";
		AlertDialog aldg = new AlertDialog.Builder(this).create();
		aldg.setCancelable(false);
		if(mType.equalsIgnoreCase("Y-E-"))
		{
			aldg.setMessage(message1);
			aldg.setButton(DialogInterface.BUTTON_POSITIVE, "Upgrade", dialogClickListener);
			
		}
		else
		{
			aldg.setMessage(message2);
			aldg.setButton(DialogInterface.BUTTON_POSITIVE, "Upgrade Now", dialogClickListener);
			aldg.setButton(DialogInterface.BUTTON_NEGATIVE, "Remind Later", dialogClickListener);
		}
		aldg.show();
	}
	/**
	 * Common.down runs on a worker thread and its result goes into filePath. The handler then
	 * either reports failure or hands the file to the package installer.
	 */
	private void downloadAndInstallFile(final String mPath)
	{
		final ProgressDialog pd=new ProgressDialog(this);
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.setMessage("Downloading File..");
		pd.setTitle(Common.PleaseWait);
		pd.show();
		final Handler handler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message arg0) {
				if(filePath==null)
				{
					pd.setMessage("Download Failed");
					pd.dismiss();
					Toast.makeText(ADALoginActivity.this, "Download Failed. Please try again", Toast.LENGTH_SHORT).show();
				}
				else if(filePath.length()>1)
				{
					pd.setMessage("Downloaded File");
					pd.dismiss();
					// An ACTION_VIEW intent with a file Uri and the APK MIME type asks the system
					// to install the package; a failure to start it is only printed.
					Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File(filePath)), 
                                    "application/vnd.android.package-archive");
					try
					{
						startActivity(promptInstall);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				filePath=Common.down(mPath);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
 /**
  * Compares today's "dd-MMM-yyyy" date with the stored "SameDay" value, whose default of a single
  * space never matches a formatted date. On a new day it saves the date before reloading, so the
  * day counts as done even if the reload fails.
  */
 private void autosync() {
		Calendar calender = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		String formattedDate = df.format(calender.getTime());
		 if(syncFlag!=null && syncFlag.equals("autheticatesync")){
			
		 if(prefs.getString("SameDay", " ").equals(formattedDate)){
			 System.out.println("Current Date Same Day  &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
		     }else{
			 System.out.println("Current Date : "+ formattedDate);    
			 prefs.edit().putString("SameDay", formattedDate).commit();
		     processReload();
			 System.out.println("Current Date Another Day  &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
		     processReload();
		    }
		 }
	}

 
 
 
 /**
  * Calls DoReload for each data set in a fixed order, each with an empty message. The handler
  * rebuilds the agency list in every case but saves the last sync time only when message 0
  * arrives.
  */
 private void processReload()
	{
		final ProgressDialog pd=ProgressDialog.show(this, "Please Wait", "Reloading...");
		final Handler handler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message arg0) {
				// Handler for reload
				pd.dismiss();
				String[] agencies=db.getAgencyName();
				adapter=new ArrayAdapter<String>(ADALoginActivity.this, R.layout.list_row,R.id.textid, agencies);
				if (arg0.what == 0) {
					AmulSharedPreferences.savelastSynctime(ADALoginActivity.this, Calendar.getInstance().getTimeInMillis());
				}
				lv.setAdapter(adapter);
				return false;
			}
		});

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The non-short-circuit |= means one FAIL marks the whole run failed while the
				// later reloads still run. An exception skips the remaining calls and also marks
				// it failed.
				boolean failed = false;
				try{
					// Api for Reloads
					String argProcessID = Common.getProcessId(Common.QID.reloadRetailer,"reload");
					String argMessage = "";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
				
					argProcessID = Common.getProcessId(Common.QID.reloadInbox,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
				
					argProcessID = Common.getProcessId(Common.QID.reloadHelp,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
				
					argProcessID = Common.getProcessId(Common.QID.reloadCategory,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
				
					argProcessID = Common.getProcessId(Common.QID.reloadSKU,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
				
					argProcessID = Common.getProcessId(Common.QID.reloadTruckNo,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
					argProcessID = Common.getProcessId(Common.QID.agencyname,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
					
					argProcessID = Common.getProcessId(Common.QID.reloadInbox,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
					argProcessID = Common.getProcessId(Common.QID.lastOrderReload,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
					
					}catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
				// Message 1 stops the handler from saving the sync time, so checkSynced keeps
				// returning true until a reload fully succeeds.
				handler.sendEmptyMessage(failed ? 1 : 0);
			}
		}).start();
		
	}
	/**
	 * Same sequence and handler as processReload, but it first clears the pending table. An
	 * exception there skips every reload and counts as a failure.
	 */
	private void processReloadAutosync()
	{
		final ProgressDialog pd=ProgressDialog.show(this, "Please Wait", "Reloading...");
		final Handler handler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message arg0) {
				// Handler for reload
				pd.dismiss();
				String[] agencies=db.getAgencyName();
				adapter=new ArrayAdapter<String>(ADALoginActivity.this, R.layout.list_row,R.id.textid, agencies);
				if (arg0.what == 0) {
					AmulSharedPreferences.savelastSynctime(ADALoginActivity.this, Calendar.getInstance().getTimeInMillis());
				}
				lv.setAdapter(adapter);
				return false;
			}
		});

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				boolean failed = false;
				try{
					db.deleteFrmPending();
					// Api for Reloads
					String argProcessID = Common.getProcessId(Common.QID.reloadRetailer,"reload");
					String argMessage = "";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
				
					argProcessID = Common.getProcessId(Common.QID.reloadInbox,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
				
					argProcessID = Common.getProcessId(Common.QID.reloadHelp,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
				
					argProcessID = Common.getProcessId(Common.QID.reloadCategory,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
				
					argProcessID = Common.getProcessId(Common.QID.reloadSKU,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
				
					argProcessID = Common.getProcessId(Common.QID.reloadTruckNo,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
					argProcessID = Common.getProcessId(Common.QID.agencyname,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
					
					argProcessID = Common.getProcessId(Common.QID.reloadInbox,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
					argProcessID = Common.getProcessId(Common.QID.lastOrderReload,"reload");
					argMessage ="";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;
					
					}catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
				handler.sendEmptyMessage(failed ? 1 : 0);
			}
		}).start();
		
	}
	
	 /**
	  * getNetworkInfo types 0 and 1 are mobile and Wi-Fi. Either one CONNECTED returns true.
	  * Otherwise, if either is DISCONNECTED, an alert is shown and false returned. Any other
	  * state, or both null, returns false with no alert.
	  */
	 public boolean checkInternet() {
	        boolean connected = false;

	        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	        conMgr.getActiveNetworkInfo();

	        // A device without a mobile radio (or without Wi-Fi) has no network info for that type.
	        NetworkInfo.State mobile = conMgr.getNetworkInfo(0) == null ? null : conMgr.getNetworkInfo(0).getState();
	        // A device without a Wi-Fi radio returns null here, which is treated as not connected.
	        NetworkInfo.State wifi = conMgr.getNetworkInfo(1) == null ? null : conMgr.getNetworkInfo(1).getState();
	        if (mobile == NetworkInfo.State.CONNECTED ||
	                wifi == NetworkInfo.State.CONNECTED) {
	            connected = true;
	        } else if (
	                mobile == NetworkInfo.State.DISCONNECTED ||
	                        wifi == NetworkInfo.State.DISCONNECTED) {

	            AlertDialog alertdialog = new AlertDialog.Builder(ADALoginActivity.this).create();

	            alertdialog.setTitle("Inter Connection");
	            alertdialog.setMessage("Internet is Off. Please Turn On Internet");


	            alertdialog.setButton("Ok", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }

	            });

	            alertdialog.show();
	            connected = false;
	        }

	        return connected;
	    }

	 /**
	  * Asks before finishing the activity; No only closes the dialog, and setCancelable(false)
	  * means a back press cannot close it either.
	  */
	 @Override
	    public void onBackPressed(){
		 AmulSharedPreferences.isChecked(this);
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setTitle("Alert");
					alert.setMessage("Do you want to exit the application");
					alert.setCancelable(false);
					alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					alert.setNegativeButton("No",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					});
					alert.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.retailerwisemenu, menu);
        return true;
	}
	
	/**
	 * Only the settings item acts, opening Settings with a "lockcode" extra; every item reports
	 * the event as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case R.id.launch_settings:
			try
			{	
				Intent i3=new Intent(this,Settings.class);
				i3.putExtra("lockcode", "lockcode");
				startActivity(i3);
				
				break;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
		
	}
	
	 
	
/**
 * Manual sync: same data sets as processReload but inbox only once, and each DoReload result is
 * ignored. The handler always gets message 0, rebuilds the list and never saves a sync time.
 */
private void SyncAll()
{
	final ProgressDialog pd=ProgressDialog.show(this, "Please Wait", "Reloading...");
	final Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message arg0) {
			// Handler for reload
			pd.dismiss();
			String[] agencies=db.getAgencyName();
			adapter=new ArrayAdapter<String>(ADALoginActivity.this, R.layout.list_row,R.id.textid, agencies);
			lv.setAdapter(adapter);
			return false;
		}
	});

	new Thread(new Runnable() {
		
		@Override
		public void run() {
			try{
				// Api for Reloads
				String argProcessID = Common.getProcessId(Common.QID.reloadRetailer,"reload");
				String argMessage = "";
				conn.DoReload(argProcessID, argMessage);
				
				
				argProcessID = Common.getProcessId(Common.QID.reloadHelp,"reload");
				argMessage ="";
				conn.DoReload(argProcessID, argMessage);
			
				argProcessID = Common.getProcessId(Common.QID.reloadCategory,"reload");
				argMessage ="";
				conn.DoReload(argProcessID, argMessage);
			
				argProcessID = Common.getProcessId(Common.QID.reloadSKU,"reload");
				argMessage ="";
				conn.DoReload(argProcessID, argMessage);
			
				argProcessID = Common.getProcessId(Common.QID.reloadTruckNo,"reload");
				argMessage ="";
				conn.DoReload(argProcessID, argMessage);
				
				argProcessID = Common.getProcessId(Common.QID.agencyname,"reload");
				argMessage ="";
				conn.DoReload(argProcessID, argMessage);
				
				argProcessID = Common.getProcessId(Common.QID.reloadInbox,"reload");
				argMessage ="";
				conn.DoReload(argProcessID, argMessage);
				
				argProcessID = Common.getProcessId(Common.QID.lastOrderReload,"reload");
				argMessage ="";
				conn.DoReload(argProcessID, argMessage);
				
				
				
			
				}catch (Exception e) {
				e.printStackTrace();
			}
			// Sent after the try block, so the dialog is dismissed even when a reload throws.
			handler.sendEmptyMessage(0);
		}
	}).start();
}
	
	/**
	 * A worker obtains a registration id through notificationMainClass. On success the handler
	 * runs Submitrid on the calling thread; on an exception it sets RESULT_OK instead.
	 */
	protected void getRid() {
		
		final ProgressDialog pd=ProgressDialog.show(this,"Please Wait", 
											    "Getting Id..");
		 final Handler handler=new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					pd.dismiss();
					switch (msg.what) {
					case 0:
						Submitrid();
						break;
					case 1:
						setResult(RESULT_OK);
						break;
					}
					
					return false;
				}
			});
		 
		 new Thread(new Runnable() {
				
				@Override
				public void run() {
					try
					{
					 notificationMainClass getnotification = new notificationMainClass();
					 rid = getnotification.notificationCall(ADALoginActivity.this, "jdj", "YOUR_GCM_SENDER_ID");
					 // Log.d with a null message can throw; the catch then sends message 1, so
					 // Submitrid is skipped.
					 Log.d("Registration id",rid);
					 handler.sendEmptyMessage(0);
					}
					catch(Exception e)
					{
						pd.dismiss();
						handler.sendEmptyMessage(1);
						e.printStackTrace();
					}
					
				}
		 }).start();


		
	}
	
	/**
	 * A worker sends the registration id with a padded sequence number when rid is set, then
	 * always sends message 1, so the handler shows "Done".
	 */
	protected void Submitrid()
	{
		
		new Geocoder(this);
			
			final ProgressDialog pd=ProgressDialog.show(this,"", "Please Wait");
			final Handler handler=new Handler(new Handler.Callback() {
				
				public boolean handleMessage(Message msg) {
					pd.dismiss();
				
					switch (msg.what) {
					case 1:
						Toast.makeText(ADALoginActivity.this, "Done", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(ADALoginActivity.this,"Could not find your Location", Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					if(rid!=null)
					{
						
						Common.sequenceNumber = db.getSeqNumber();
								 // Left-pads the stored sequence number to three characters: ""
								 // becomes "001", "7" becomes "007", "42" becomes "042", and three
								 // or more characters stay unchanged.
								 if(Common.sequenceNumber.length()<1){ Common.sequenceNumber="001";}else if(Common.sequenceNumber.length()<2){ Common.sequenceNumber="00"+Common.sequenceNumber;}else if(Common.sequenceNumber.length()<3){Common.sequenceNumber="0"+Common.sequenceNumber;}
								 System.out.println("Registration ======"+rid);
								 if(Common.sequenceNumber.length()<1){ Common.sequenceNumber="001";}else if(Common.sequenceNumber.length()<2){ Common.sequenceNumber="00"+Common.sequenceNumber;}else if(Common.sequenceNumber.length()<3){Common.sequenceNumber="0"+Common.sequenceNumber;}
								conn.sendRegistration("AMUL11PUSH",rid, Common.sequenceNumber);
							

			
					}
					handler.sendEmptyMessage(1);
				}
			}).start();
						
		
	}

	
}
