/*
 * Runs the login and settings screen: the user enters an organisation id, login and password, and
 * can set a lock code. Stored credentials are loaded from the database into the static fields of
 * Common, which the rest of the flow reads and overwrites. The authenticate button goes through
 * alertYes. That method wipes tables and checks connectivity, then runs either the version check
 * (checkApplicationVersion, which may download and install an update) or the registration-id chain
 * (getRid → Submitrid → Authenticate). Network calls run on plain threads and report back through
 * Handlers created on the main thread. The outcome travels in the authentication field and in
 * shared statics such as Common.authenticate, Common.DispositionString,
 * Common.sequenceNumber and Common.checkvrUp.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;
import Common.Common.Authentication;
import Common.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import decimal.mAmul.pushNotification.DBHelper;
import decimal.mAmul.pushNotification.GcmIntentService;
import decimal.mAmul.pushNotification.notificationMainClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The activity holds all its view references and working state in fields, because the click
 * listeners, Handler callbacks and worker threads created below all read and write them.
 */
public class Settings extends ActionBarActivity {
	Toolbar mToolbar;
	private LinearLayout lockcodebox;
	/**
	 * These views are static, so they point at the views of the most recently created instance of
	 * this activity, and other code can reach them without an instance.
	 */
	static EditText etOrgId, etLogin, etPassword, lockCode,etmode;
	AmlADADB database;
	/**
	 * Push registration id, set by getRid or ReceiveAndSubmitRid and read by Submitrid; a null
	 * value makes Submitrid skip the server registration.
	 */
	private String rid;
	Button  btnAuth, btnSave;
	Connection conn;
	Bundle bundle;
	Intent launchIntent;
	Intent authIntent;
	/**
	 * Written on a worker thread just before handler.sendEmptyMessage and read in the Handler
	 * callback on the main thread; it keeps its previous value between attempts, and null matches
	 * no branch there.
	 */
	Authentication authentication;
	Context context;
	String slctdSpinner;
	String[][] login;
	boolean firstrun;
	CheckBox lockCodeCheckBox;
	TextView  locktext,tv_app_version;
	Button btnsend;
	ImageView imageshare;
	GcmIntentService gcmService;
	DBHelper dbNotification;
    String spinmodeValue;
	/**
	 * Built at the end of onCreate, outside the try, so btnsend has a builder even when view setup
	 * threw.
	 */
	NotificationCompat.Builder mBuilder;
	/**
	 * Replaced wholesale by the result of Common.checkApplicationVersion; the handler reads
	 * index 0 as the update flag, index 1 as the download URL and index 2 as the mandatory marker.
	 */
	ArrayList<String> version_update;
	String intentsrte=null;
	/**
	 * URL is filled from version_update before the update dialog is shown; filePath is written by
	 * the download thread, and a null value means the download failed.
	 */
	String URL = "", filePath = "";
	SharedPreferences prefs = null;
	private String appVersion = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Nearly all setup sits in one try block, so an exception part-way leaves later listeners
		// unattached; it is only printed.
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.settings);

			mToolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle("Login");
			dbNotification = new DBHelper(getApplicationContext());
			
			version_update = new ArrayList<String>();

			// If the package info lookup fails, appVersion stays empty, so the version label shows
			// nothing and Common.version keeps its earlier value.
			try {
				Common.version = getPackageManager().getPackageInfo(getPackageName(),
								0).versionName;
				appVersion = "Ver P : " + Common.version;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Activity-scoped preferences, separate from those handled by AmulSharedPreferences.
			prefs = this.getPreferences(Context.MODE_PRIVATE);

			lockCodeCheckBox = (CheckBox) findViewById(R.id.cheklockcodeid);
			locktext = (TextView) findViewById(R.id.locktext);
			tv_app_version = (TextView) findViewById(R.id.tv_app_version);
			tv_app_version.setText(appVersion);

			imageshare = (ImageView) findViewById(R.id.imageshare);
			imageshare.setVisibility(View.VISIBLE);

			imageshare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					// The share sheet sends a fixed subject and download link as plain text;
					// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET stops the chooser from staying in this
					// task after a task reset.
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					share.putExtra(Intent.EXTRA_SUBJECT,
							"Link to download Acme mBiz Application");
					share.putExtra(
							Intent.EXTRA_TEXT,
							"http://downloads.example/acme_v2/Android"
									+ "/acme_mbiz_fresh" + ".apk");

					startActivity(Intent.createChooser(share, "Share link!"));
				}
			});
			lockcodebox = (LinearLayout) findViewById(R.id.lockcodebox);

			lockCode = (EditText) findViewById(R.id.lockCode);
			bundle = new Bundle();
			// When a stored agency name exists it replaces the "Login" title set above.
			String agencyname = AmulSharedPreferences.getAgencyName(this);
			if (agencyname != null) {
				getSupportActionBar().setTitle(agencyname);
			}
			database = AmlADADB.getDBAdapterInstance(this);
			conn = new Connection();
			context = getApplicationContext();

			firstrun = getIntent().getBooleanExtra("firstrun", false);


			etOrgId = (EditText) findViewById(R.id.etOrgId);
			etLogin = (EditText) findViewById(R.id.etLogin);
			etPassword = (EditText) findViewById(R.id.etPassword);

			btnsend = (Button) findViewById(R.id.btnsend);

			// Each login row is read with column 0 as the mode, 1 as org id, 2 as login and 3 as
			// password, and only the first row is used; values are trimmed before being copied
			// into the Common statics.
			database.selectAuth();
			login = database.selectLogin();
			if (login.length > 0) {
				Common.orgId = login[0][1].trim();
				Common.login = login[0][2].trim();
				Common.password = login[0][3].trim();
				spinmodeValue=login[0][0];

				etOrgId.setText(login[0][1].trim());
				etLogin.setText(login[0][2].trim());
				etPassword.setText(login[0][3].trim());
			}
			
			// The fields are filled from the Common statics again, so values left from earlier
			// in the process still appear when the login table is empty; when a row existed these
			// are the same trimmed values.
			etOrgId.setText(Common.orgId);
			etPassword.setText(Common.password);
			etLogin.setText(Common.login);

			btnAuth = (Button) findViewById(R.id.btnAuth);
			btnSave = (Button) findViewById(R.id.btnSave);
			etmode=(EditText)findViewById(R.id.editspinmode);
			
			btnsend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fixed id of 1 means repeated taps replace the same notification instead of
					// stacking new ones.
					int mNotificationId = 1;
					NotificationManager mNotifyMgr = (NotificationManager) Settings.this.getSystemService(NOTIFICATION_SERVICE);
					mNotifyMgr.notify(mNotificationId,mBuilder.build());
				}
			});


			btnSave.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Only a minimum length is checked: "" gives "Please enter lock code", "123"
					// gives the 4-digit error, and "12345" is accepted and saved.
					String lockcode = lockCode.getText().toString().trim();
					if (lockcode.equals("")) {
						Dialog d = Dialogs.createDialog(Settings.this, "Error!",
								"Please enter lock code", "Ok", null, false);
						d.show();
					}
					else if (lockcode.length() <4){
			 			Dialog d = Dialogs.createDialog(Settings.this, "Error!",
								"Please enter 4 digit lock code", "Ok", null, false);
								d.show();
					}
					else if (lockcode != null && !lockcode.equals("")
							&& lockcode.length() >= 4) {
						Toast.makeText(Settings.this, "Settings Saved !!",
								Toast.LENGTH_SHORT).show();
						// On a valid code the code is stored, a login row is written with
						// Common.ModeSMS and the current statics, the record is marked
						// authenticated, and the screen closes.
						AmulSharedPreferences.saveLockcode(Settings.this,
								lockcode);
						AmulSharedPreferences
								.getLockCode(Settings.this);
						
						database.saveIntoLogin(Common.ModeSMS,
								Common.orgId, Common.login,
								Common.password);

						database.updateAuthenticate();

						finish();
					}

				}
			});
			// The "lockcode" extra marks a launch from the lock-code flow; it is read again in the
			// auth button handler, the block below and both authenticate threads.
			Intent is = getIntent();
			if (is != null){
				intentsrte=is.getStringExtra("lockcode");
			}

			// In GPRS mode the credential fields and authenticate button are shown, Save is
			// hidden, and Common.SelectedMode is set, which later decides the mode stored with
			// the login row.
			if (etmode.getText().toString().trim().equals("GPRS"))
			{
				etOrgId.setVisibility(View.VISIBLE);
				etLogin.setVisibility(View.VISIBLE);
				etPassword.setVisibility(View.VISIBLE);
				btnAuth.setVisibility(View.VISIBLE);
				btnSave.setVisibility(View.GONE);
				Common.SelectedMode = "GPRS";
				}

			else if (etmode.getText().toString().trim().equals("GPRS") && intentsrte!= null && intentsrte.equals("lockcode")){
					try {
						etOrgId.setVisibility(View.VISIBLE);
						etLogin.setVisibility(View.VISIBLE);
						etPassword.setVisibility(View.VISIBLE);
						btnAuth.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Common.SelectedMode = "GPRS";
				}
			

			// When launched from the lock-code flow with an org id and login matching the current
			// statics (case-insensitive), the user re-authenticates without clearing data; a
			// different account first needs a Yes on the data-loss prompt, and any other launch
			// goes straight to alertYes.
			btnAuth.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String intentsrt = null;
					authIntent = getIntent();
					if (authIntent != null) {
						intentsrt = authIntent.getStringExtra("lockcode");
					}
					if (intentsrt != null && intentsrt.equals("lockcode")) {
						if (etOrgId.getText().toString().equalsIgnoreCase(Common.orgId) && etLogin.getText().toString().equalsIgnoreCase(Common.login)) {
							AuthenticateWithoutDeletion();
						} else {
							AlertDialog alertDialog = new AlertDialog.Builder(Settings.this).create();
							alertDialog.setTitle("Alert ");
							alertDialog.setMessage("Your previous data will be lost. Would you like to continue?");
							alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									try {
										dialog.dismiss();
										Settings.this.alertYes();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							alertDialog.show();
						}
					} else {
						alertYes();

					}

				}
			});
			String intentsrt = null;
			launchIntent = getIntent();
			if (launchIntent != null) {

				intentsrt = launchIntent.getStringExtra("lockcode");

			}
			// The lock-code box appears only for a lock-code launch; a checked box means the
			// lock-code entry and Save button stay hidden, and an unchecked box shows them.
			if (intentsrt != null && intentsrt.equals("lockcode")) {
				lockcodebox.setVisibility(View.VISIBLE);

				boolean lockCodeChecked = AmulSharedPreferences
						.isChecked(this);
				if (lockCodeChecked == true) {
					lockCodeCheckBox.setChecked(true);
				} else {
					lockCodeCheckBox.setChecked(false);
					Log.i("fstvisible", "visible");
					lockCode.setVisibility(View.VISIBLE);
					locktext.setVisibility(View.VISIBLE);
					btnSave.setVisibility(View.VISIBLE);
				}

				// Each toggle flips the same three views and persists the new checked state, so
				// the next lock-code launch restores it in the block above.
				lockCodeCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								boolean check = lockCodeCheckBox.isChecked();
								String lockcode = lockCode.getText().toString()
										.trim();
								if (check == false) {
									lockCode.setVisibility(View.VISIBLE);
									locktext.setVisibility(View.VISIBLE);
									btnSave.setVisibility(View.VISIBLE);
								} else {
									lockCode.setVisibility(View.GONE);
									locktext.setVisibility(View.GONE);
									btnSave.setVisibility(View.GONE);

								}
								AmulSharedPreferences.saveCheckedState(
										Settings.this, check);

							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The builder is created after the try block so it exists even if setup failed; it is only
		// used by the btnsend listener.
		mBuilder =
				new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.amul_logo)
						.setContentTitle("My notification")
						.setContentText("Hello World!");
	}

	/**
	 * The alert cannot be cancelled by its button without closing the screen, because OK dismisses
	 * the dialog and then finishes the activity.
	 */
	private void showAlert() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("Alert");
		alert.setMessage("Alreday logged in with this username and password");
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		alert.show();
	}

	/**
	 * All three fields must be non-empty, or only a toast is shown; otherwise tables are cleared
	 * before the connectivity check, so the data is gone even when the device turns out to be
	 * offline.
	 */
	public void alertYes() {


		try {
			if (!etLogin.getText().toString().equalsIgnoreCase("")
					&& !etOrgId.getText().toString().equalsIgnoreCase("")
					&& !etPassword.getText().toString().equalsIgnoreCase("")) {
				// Entries equal to the current statics (all three compared case-insensitively)
				// force the version-check path by setting checkvrUp to "verup".
				if (etOrgId.getText().toString().equalsIgnoreCase(Common.orgId)
						&& etLogin.getText().toString().equalsIgnoreCase(Common.login)
						&& etPassword.getText().toString().equalsIgnoreCase(Common.password)) {
					Common.checkvrUp="verup";

					database.DeleteAllTables(1);
					if (checkInternet()) {

						// Because checkvrUp was set just above, this path always goes to
						// checkApplicationVersion with the statics refreshed from the fields.
						if(Common.checkvrUp.equals("verup")){
							Common.orgId = etOrgId.getText().toString();
							Common.password = etPassword.getText().toString();
							Common.login = etLogin.getText().toString();
							
							checkApplicationVersion();
					}
						else{
						getRid();
						
						}
					}
				} else {
		
					// For different credentials the route depends on checkvrUp: "verup", set by an
					// earlier failed attempt, runs the version check, and any other value, such as
					// the "" left after a version check, authenticates directly.
					database.DeleteAllTables(1);

					if (checkInternet()) {
						if(Common.checkvrUp.equals("verup")){

							Common.orgId = etOrgId.getText().toString();
							Common.password = etPassword.getText().toString();
							Common.login = etLogin.getText().toString();
							
							checkApplicationVersion();
						}
						else{
						Authenticate();
					}
					}
				}

			} else {
				Toast.makeText(getApplicationContext(),
						"Please enter valid login details", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Authenticates on a worker thread while a progress dialog is shown, then maps the result to a
	 * toast in the Handler; on success the thread also saves the login, clears tables, finishes
	 * this screen and opens the next one.
	 */
	public void Authenticate() {
		etOrgId.getText().toString();
		etLogin.getText().toString();
		etPassword.getText().toString();

		final ProgressDialog pd = ProgressDialog.show(this, "Please Wait",
				"Authenticating..");

		final Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The worker may send more than one message; only the first, while the dialog is
				// still up, is handled.
				if (!pd.isShowing()) {
					return false;
				}
				// Each failure branch sets checkvrUp to "verup", so the next alertYes call on
				// different credentials goes through the version check again; the NOTAUT branch
				// also reads the first two saved login details for logging.
				if (authentication == Authentication.NOTAUT) {
					pd.setMessage("Authentication Failed");
					ArrayList<String> logindetailslist = AmulSharedPreferences
							.getLoginDetails(Settings.this);
					Log.i("orgid1fail", logindetailslist.get(0) + " ");
					Log.i("orgid2fail", logindetailslist.get(1) + " ");
					Log.i("orgid3fail", "**** ");
                    Common.checkvrUp="verup";
					Toast.makeText(
							Settings.this,
							"Authentication Failed !! Please check all the fields and try again",
							1).show();
				}

				else if (authentication == Authentication.ORG) {
					pd.setMessage("Authentication Failed");
					Common.checkvrUp="verup";
					Toast.makeText(
							Settings.this,
							"Authentication Failed !! Please check all the fields and try again",
							1).show();
				} else if (authentication == Authentication.USR) {
					pd.setMessage("Authentication Failed");
					Common.checkvrUp="verup";
					Toast.makeText(
							Settings.this,
							"Authentication Failed !! Please check all the fields and try again",
							1).show();
				} else if (authentication == Authentication.TRUE) {
					// Success copies the entered values into the Common statics before saving
					// the login row with the selected mode, so the row holds what was typed rather
					// than the values loaded in onCreate.
					Common.orgId = etOrgId.getText().toString();
					Common.password = etPassword.getText().toString();
					Common.login = etLogin.getText().toString();

					pd.setMessage("Authentication Successful");
					Toast.makeText(
							Settings.this,
							"Authentication Successful !! Settings saved !!",
							1).show();
					database.saveIntoLogin(Common.SelectedMode,
							Common.orgId, Common.login, Common.password);

					ArrayList<String> logindetailslist = AmulSharedPreferences
							.getLoginDetails(Settings.this);
					Log.i("orgid1save", logindetailslist.get(0) + " ");
					Log.i("orgid2save", logindetailslist.get(1) + " ");
					Log.i("orgid3save", "**** ");
				}
				// The dialog is dismissed whichever branch ran, including when authentication is
				// still null.
				pd.dismiss();

				return false;
			}
		});

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String argProcessID = "GPRS-AUTHR";
					// The sequence number is left-padded with zeros to three characters: ""
					// becomes "001", "7" becomes "007", "42" becomes "042", and "123" or longer is
					// kept as is.
					Common.sequenceNumber = database.getSeqNumber();

					if (Common.sequenceNumber.length() < 1) {
						Common.sequenceNumber = "001";
					} else if (Common.sequenceNumber.length() < 2) {
						Common.sequenceNumber = "00"
								+ Common.sequenceNumber;
					} else if (Common.sequenceNumber.length() < 3) {
						Common.sequenceNumber = "0"
								+ Common.sequenceNumber;
					}

					conn.DoAuthenticate(argProcessID, etOrgId.getText().toString(),
							etLogin.getText().toString(), etPassword.getText().toString(),
							Common.sequenceNumber);

					// The server result is read from Common.authenticate after DoAuthenticate
					// returns; "1" means success and "0" means failure with detail in
					// Common.DispositionString.
					if (Common.authenticate.trim().equalsIgnoreCase("1")) {
						try {
							authentication = Authentication.TRUE;

							// The success message is posted before the database writes, so the
							// toast and login save in the Handler can run while this thread is
							// still updating tables.
							handler.sendEmptyMessage(0);

							database.saveIntoLogin(Common.SelectedMode,
									Common.orgId, Common.login,
									Common.password);

							database.updateAuthenticate();
							
							// Tables are cleared only after the login row is saved and marked
							// authenticated.
							database.DeleteAllTables(1);

							// Finishing first does not stop the startActivity calls below, so this
							// screen leaves the back stack while the next screen opens.
							Settings.this.finish();
							String intentsrt = null;
							Intent savedIntent = getIntent();
							if (savedIntent != null) {
								intentsrt = savedIntent
										.getStringExtra("lockcode");
							}
							// A lock-code launch saves the entered details to shared preferences,
							// registers the push id synchronously on this worker thread, and
							// clears stored notifications, then opens ADALoginActivity; any other
							// launch marks Common as coming from settings and opens
							// LockCodeActivity.
							if (intentsrt != null
									&& intentsrt.equals("lockcode")) {
								AmulSharedPreferences.saveLoginDetails(
										Settings.this,
										etOrgId.getText().toString(),
										etLogin.getText().toString(),
										etPassword.getText().toString());
								ArrayList<String> logindetailslist = AmulSharedPreferences
										.getLoginDetails(Settings.this);
								String org = etOrgId.getText().toString();
								String login = etLogin.getText().toString();
								Log.i("orgid1", logindetailslist.get(0) + " "
										+ org);
								Log.i("orgid2", logindetailslist.get(1) + " "
										+ login);
								Log.i("orgid3", "**** ****");
								
								ReceiveAndSubmitRid();
								try {

									// A failure while clearing notifications is only printed, so
									// it never blocks the move to the login screen.
									dbNotification.open();
									dbNotification.clearNotification();
									dbNotification.close();
								} catch (Exception e) {
									String s = e.getMessage().toString();
									e.printStackTrace();
								}
								Intent i = new Intent(Settings.this,
										ADALoginActivity.class);
								i.putExtra("autheticatesync", "autheticatesync");
										startActivity(i);

							} else {
								Intent i = new Intent(Settings.this,
										LockCodeActivity.class);
								Common.fromsetting = "fromsetting";
								Common.lockcode = "lockcode";
								i.putExtra("fromSettng", "fromSettng");
								startActivity(i);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (Common.authenticate.trim().equalsIgnoreCase(
							"0")) {
						// The failure reason comes from DispositionString: "NOTAUT" in element 0
						// gives NOTAUT, and the later checks test elements 0, 1 and 2 in order,
						// with a later assignment overwriting an earlier one before the Handler
						// reads it.
						if (Common.DispositionString[0].trim()
								.equalsIgnoreCase("NOTAUT")) {
							authentication = Authentication.NOTAUT;
							handler.sendEmptyMessage(0);
						}
						if (Common.DispositionString.length == 0) {
							if (Common.DispositionString[0].trim()
									.equalsIgnoreCase("ORG")) {
								authentication = Authentication.ORG;
								handler.sendEmptyMessage(0);
							} else if (Common.DispositionString[0].trim()
									.equalsIgnoreCase("USR")) {
								authentication = Authentication.USR;
								handler.sendEmptyMessage(0);
							}
						}
						if (Common.DispositionString.length >= 1) {
							if (Common.DispositionString[0].trim()
									.equalsIgnoreCase("0")) {
								authentication = Authentication.ORG;
								handler.sendEmptyMessage(0);
							} else if (Common.DispositionString[1].trim()
									.equalsIgnoreCase("1")) {
								authentication = Authentication.USR;
								handler.sendEmptyMessage(0);
							} else if (Common.DispositionString[2].trim()
									.equalsIgnoreCase("2")) {
								authentication = Authentication.ORG;
								handler.sendEmptyMessage(0);
							} else if (Common.DispositionString[2].trim()
									.equalsIgnoreCase("0")) {
								authentication = Authentication.USR;
								handler.sendEmptyMessage(0);
							} else if (Common.DispositionString[2].trim()
									.equalsIgnoreCase("NOTAUT")) {
								authentication = Authentication.NOTAUT;
								handler.sendEmptyMessage(0);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This extra message makes the Handler run even after a caught exception, so the
				// progress dialog is always dismissed; the toast then reflects whatever
				// authentication already held.
				handler.sendEmptyMessage(0);

			}
		}).start();

	}

	/**
	 * Checks for a newer build on a worker thread; the Handler clears checkvrUp and then either
	 * offers the update or falls through to getRid.
	 */
	private void checkApplicationVersion() {
		final ProgressDialog pdv = ProgressDialog.show(this,Common.PleaseWait,"Checking application version..");

		final Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				pdv.dismiss();
                Common.checkvrUp="";
				// An update is offered only when the list has more than one entry and element 0
				// equals "CHKV=y" (case-insensitive); any other reply, or an empty list, continues
				// with registration.
				if (version_update.size() > 1) {
					if (version_update.get(0).equalsIgnoreCase("CHKV=y")) {
						try {

							URL = version_update.get(1);
							confirmApplicationUpdate(version_update.get(2));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else
					{
						getRid();
					}
				} else {
					getRid();
				}
				return false;
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
                // Common.versionLink is reset before the check so a link from an earlier check
                // is not reused.
                Common.versionLink="";
				version_update = Common.checkApplicationVersion();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * The dialog cannot be cancelled. "Y-E-" (case-insensitive) makes the update mandatory by
	 * offering only Upgrade; any other marker also offers Remind Later.
	 */
	protected void confirmApplicationUpdate(String mandatory) {
		String message1 = "New version of the application is available";
		String message2 = "New version of the application is available";
		AlertDialog aldg = new AlertDialog.Builder(this).create();
		aldg.setCancelable(false);
		if (mandatory.equalsIgnoreCase("Y-E-")) {
			aldg.setMessage(message1);
			aldg.setButton(DialogInterface.BUTTON_POSITIVE, "Upgrade",
					dialogClickListener);
		} else {
			aldg.setMessage(message2);
			aldg.setButton(DialogInterface.BUTTON_POSITIVE, "Upgrade Now",
					dialogClickListener);
			aldg.setButton(DialogInterface.BUTTON_NEGATIVE, "Remind Later",
					dialogClickListener);
		}
		aldg.show();
	}
	/**
	 * Shared by both buttons of the update dialog: Upgrade downloads from the URL field, and
	 * Remind Later goes straight to Authenticate, skipping the registration-id step.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:

					downloadAndInstallFile(URL);
					break;

				case DialogInterface.BUTTON_NEGATIVE:

					Authenticate();
					dialog.cancel();
					break;
			}
		}
	};

	/**
	 * Downloads on a worker thread into filePath, and the Handler offers installation only when
	 * the file passes the signature check; toast durations 0 and 1 are Toast.LENGTH_SHORT and
	 * Toast.LENGTH_LONG.
	 */
	private void downloadAndInstallFile(final String path) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.setMessage("Downloading File..");
		pd.setTitle(Common.PleaseWait);
		pd.show();

		// Download file
		final Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (filePath == null) {
					pd.setMessage("Download Failed");
					pd.dismiss();
					Toast.makeText(Settings.this,"Download Failed. Please try again",0).show();
				} else if (filePath.length() > 1 && !hasInstalledAppSignature(filePath)) {
					pd.setMessage("Download Failed");
					pd.dismiss();
					new File(filePath).delete();
					Toast.makeText(Settings.this,"Download Failed. Please try again",0).show();
				} else if (filePath.length() > 1) {
					pd.setMessage("Downloaded File");
					pd.dismiss();
					// Installation is handed to the system installer through ACTION_VIEW with the
					// APK MIME type; a failure to start it is only printed.
					Intent promptInstall = new Intent(Intent.ACTION_VIEW);
					promptInstall.setDataAndType(Uri.fromFile(new File(filePath)),
							"application/vnd.android.package-archive");
					try {
						Settings.this.startActivity(promptInstall);
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
				return false;
			}
		});
		new Thread(new Runnable() {

			public void run() {
				filePath = Common.down(path);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	/**
	 * Compares the signer sets of the archive and the installed app as sets, so order does not
	 * matter; a missing archive, no signers on either side, a different package name or any
	 * exception all return false.
	 */
	private boolean hasInstalledAppSignature(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same request and result mapping as Authenticate, but on success it neither saves the login
	 * row in the thread nor clears tables, registers a push id or clears notifications, and
	 * failures leave checkvrUp unchanged.
	 */
	public void AuthenticateWithoutDeletion() {
		etOrgId.getText().toString();
		etLogin.getText().toString();
		etPassword.getText().toString();

		final ProgressDialog pd = ProgressDialog.show(this, "Please Wait",
				"Authenticating..");

		final Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Only the first message, while the dialog is still up, is handled.
				if (!pd.isShowing()) {
					return false;
				}
				if (authentication == Authentication.NOTAUT) {
					pd.setMessage("Authentication Failed");
					ArrayList<String> logindetailslist = AmulSharedPreferences
							.getLoginDetails(Settings.this);
					Log.i("orgid1fail", logindetailslist.get(0) + " ");
					Log.i("orgid2fail", logindetailslist.get(1) + " ");
					Log.i("orgid3fail", "**** ");

					Toast.makeText(
							Settings.this,
							"Authentication Failed !! Please check all the fields and try again",
							1).show();
				}

				else if (authentication == Authentication.ORG) {
					pd.setMessage("Authentication Failed");
					Toast.makeText(
							Settings.this,
							"Authentication Failed !! Please check all the fields and try again",
							1).show();
				} else if (authentication == Authentication.USR) {
					pd.setMessage("Authentication Failed");
					Toast.makeText(
							Settings.this,
							"Authentication Failed !! Please check all the fields and try again",
							1).show();
				} else if (authentication == Authentication.TRUE) {
					pd.setMessage("Authentication Successful");
					Common.orgId = etOrgId.getText().toString();
					Common.password = etPassword.getText().toString();
					Common.login = etLogin.getText().toString();
					Toast.makeText(
							Settings.this,
							"Authentication Successful !! Settings saved !!",
							1).show();
					database.saveIntoLogin(Common.SelectedMode,
							Common.orgId, Common.login, Common.password);

					ArrayList<String> logindetailslist = AmulSharedPreferences
							.getLoginDetails(Settings.this);
					Log.i("orgid1save", logindetailslist.get(0) + " ");
					Log.i("orgid2save", logindetailslist.get(1) + " ");
					Log.i("orgid3save", "**** ");
				}
				pd.dismiss();

				return false;
			}
		});

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String argProcessID = "GPRS-AUTHR";
					Common.sequenceNumber = database.getSeqNumber();

					if (Common.sequenceNumber.length() < 1) {
						Common.sequenceNumber = "001";
					} else if (Common.sequenceNumber.length() < 2) {
						Common.sequenceNumber = "00"
								+ Common.sequenceNumber;
					} else if (Common.sequenceNumber.length() < 3) {
						Common.sequenceNumber = "0"
								+ Common.sequenceNumber;
					}

					conn.DoAuthenticate(argProcessID, etOrgId.getText().toString(),
							etLogin.getText().toString(), etPassword.getText().toString(),
							Common.sequenceNumber);

					// On success only the authenticated flag is updated before the screen
					// finishes, so existing local data is kept for the same account.
					if (Common.authenticate.trim().equalsIgnoreCase("1")) {
						try {
							authentication = Authentication.TRUE;

							handler.sendEmptyMessage(0);

							database.updateAuthenticate();

							Settings.this.finish();
							String intentsrt = null;
							Intent savedIntent = getIntent();
							if (savedIntent != null) {
								intentsrt = savedIntent
										.getStringExtra("lockcode");
							}
							if (intentsrt != null
									&& intentsrt.equals("lockcode")) {
								AmulSharedPreferences.saveLoginDetails(
										Settings.this,
										etOrgId.getText().toString(),
										etLogin.getText().toString(),
										etPassword.getText().toString());
								ArrayList<String> logindetailslist = AmulSharedPreferences
										.getLoginDetails(Settings.this);
								String org = etOrgId.getText().toString();
								String login = etLogin.getText().toString();
								Log.i("orgid1", logindetailslist.get(0) + " "
										+ org);
								Log.i("orgid2", logindetailslist.get(1) + " "
										+ login);
								Log.i("orgid3", "**** ****");

								Intent i = new Intent(Settings.this,
										ADALoginActivity.class);
								i.putExtra("autheticatesync", "autheticatesync");
								startActivity(i);

							} else {
								Intent i = new Intent(Settings.this,
										LockCodeActivity.class);
								Common.fromsetting = "fromsetting";
								Common.lockcode = "lockcode";
								i.putExtra("fromSettng", "fromSettng");
								startActivity(i);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (Common.authenticate.trim().equalsIgnoreCase(
							"0")) {
						if (Common.DispositionString[0].trim()
								.equalsIgnoreCase("NOTAUT")) {
							authentication = Authentication.NOTAUT;
							handler.sendEmptyMessage(0);
						}
						if (Common.DispositionString.length == 0) {
							if (Common.DispositionString[0].trim()
									.equalsIgnoreCase("ORG")) {
								authentication = Authentication.ORG;
								handler.sendEmptyMessage(0);
							} else if (Common.DispositionString[0].trim()
									.equalsIgnoreCase("USR")) {
								authentication = Authentication.USR;
								handler.sendEmptyMessage(0);
							}
						}
						if (Common.DispositionString.length >= 1) {
							if (Common.DispositionString[0].trim()
									.equalsIgnoreCase("0")) {
								authentication = Authentication.ORG;
								handler.sendEmptyMessage(0);
							} else if (Common.DispositionString[1].trim()
									.equalsIgnoreCase("1")) {
								authentication = Authentication.USR;
								handler.sendEmptyMessage(0);
							} else if (Common.DispositionString[2].trim()
									.equalsIgnoreCase("2")) {
								authentication = Authentication.ORG;
								handler.sendEmptyMessage(0);
							} else if (Common.DispositionString[2].trim()
									.equalsIgnoreCase("0")) {
								authentication = Authentication.USR;
								handler.sendEmptyMessage(0);
							} else if (Common.DispositionString[2].trim()
									.equalsIgnoreCase("NOTAUT")) {
								authentication = Authentication.NOTAUT;
								handler.sendEmptyMessage(0);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// As in Authenticate, this final message guarantees the dialog is dismissed even
				// after an exception.
				handler.sendEmptyMessage(0);

			}
		}).start();

	}

	/**
	 * Runs six reload requests one after another on a worker thread, each with an empty message
	 * and its own process id from Common.getProcessId; an exception skips the remaining reloads,
	 * yet the Handler still toasts "Reload Done !!" and opens Main.
	 */
	private void processReload() {

		final ProgressDialog pd = ProgressDialog.show(this, "Please Wait",
				"Reloading...");

		final Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				pd.dismiss();
				Toast.makeText(Settings.this, "Reload Done !!",
						Toast.LENGTH_SHORT).show();
				Intent i = new Intent(Settings.this, Main.class);
				startActivity(i);
				return false;
			}
		});

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String argProcessID = Common.getProcessId(
							Common.QID.reloadRetailer, "reload");
					String argMessage = "";

					conn.DoReload(argProcessID, argMessage);

					argProcessID = Common.getProcessId(Common.QID.reloadHelp,
							"reload");
					argMessage = "";

					conn.DoReload(argProcessID, argMessage);

					argProcessID = Common.getProcessId(Common.QID.reloadInbox,
							"reload");
					argMessage = "";

					conn.DoReload(argProcessID, argMessage);

					argProcessID = Common.getProcessId(
							Common.QID.reloadCategory, "reload");
					argMessage = "";

					conn.DoReload(argProcessID, argMessage);

					argProcessID = Common.getProcessId(Common.QID.reloadSKU,
							"reload");
					argMessage = "";

					conn.DoReload(argProcessID, argMessage);

					argProcessID = Common.getProcessId(
							Common.QID.reloadTruckNo, "reload");
					argMessage = "";

					conn.DoReload(argProcessID, argMessage);

				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);

			}
		}).start();

	}
	/**
	 * len is passed straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	private void showToast(String str, int len) {
		Toast.makeText(this, str, len).show();
		return;
	}
	/**
	 * Returns true when either the mobile or the Wi-Fi network reports CONNECTED; otherwise, if
	 * either reports DISCONNECTED, an "Internet is Off" dialog is shown and false is returned.
	 */
	public boolean checkInternet() {
		boolean connected = false;
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

		// Example: Wi-Fi CONNECTING and mobile DISCONNECTED fails the first test and passes the
		// second, so the dialog appears and false is returned.
		// A device without a mobile radio (or without Wi-Fi) has no network info for that type.
		NetworkInfo.State mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null : conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		NetworkInfo.State wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? null : conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (mobile == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTED) {

			connected = true;
		} else if (mobile == NetworkInfo.State.DISCONNECTED
				|| wifi == NetworkInfo.State.DISCONNECTED) {
			AlertDialog alertdialog = new AlertDialog.Builder(this).create();
			alertdialog.setTitle("Inter Connection");
			alertdialog
					.setMessage("Internet is Off. Please Turn On Internet");
			alertdialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			alertdialog.show();

		}
		return connected;
	}

	/**
	 * Gets a push registration id on a worker thread: message 0 continues to Submitrid, and an
	 * exception sends message 1, which sets RESULT_OK and authenticates without registering.
	 */
	protected void getRid() {

		final ProgressDialog pd = ProgressDialog.show(this, "Please Wait",
				"Getting Id..");

		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				pd.dismiss();
				switch (msg.what) {
				case 0:
					Submitrid();
					break;
				case 1:
					setResult(RESULT_OK);
					Authenticate();
					break;
				default:
					break;
				}
				return false;
			}
		});
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					notificationMainClass getnotification = new notificationMainClass();

					String senderId = "YOUR_GCM_SENDER_ID";
					String decimalKey = "jdj";

					rid = getnotification.notificationCall(Settings.this,
							decimalKey, senderId);

					Log.d("Registration id", "" + rid);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					// The dialog is dismissed here and again in the Handler; both happen before
					// authentication starts on this failure path.
					pd.dismiss();
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Registers the id in rid with the server on a worker thread, then always sends message 1, so
	 * authentication follows whether or not rid was null.
	 */
	protected void Submitrid() {
		Geocoder coder = new Geocoder(this);

		final ProgressDialog pd = ProgressDialog.show(this, "", "Please Wait");

		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				pd.dismiss();
				switch (msg.what) {
				case 1:
					Toast.makeText(Settings.this, "Done", Toast.LENGTH_SHORT)
							.show();

					setResult(RESULT_OK);

					Authenticate();
					break;

				default:
					Toast.makeText(Settings.this, "Could not find your Location", Toast.LENGTH_SHORT).show();
					break;
				}
				return false;
			}
		});

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Register the push id with the server

				if (rid != null) {

					// Same three-character zero padding as in Authenticate; the second pass below
					// leaves the value unchanged, since the first already made it at least three
					// characters long.
					Common.sequenceNumber = database.getSeqNumber();
					if (Common.sequenceNumber.length() < 1) {
						Common.sequenceNumber = "001";
					} else if (Common.sequenceNumber.length() < 2) {
						Common.sequenceNumber = "00"
								+ Common.sequenceNumber;
					} else if (Common.sequenceNumber.length() < 3) {
						Common.sequenceNumber = "0"
								+ Common.sequenceNumber;
					}

					System.out.println("Alex ======" + rid);
					if (Common.sequenceNumber.length() < 1) {
						Common.sequenceNumber = "001";
					} else if (Common.sequenceNumber.length() < 2) {
						Common.sequenceNumber = "00"
								+ Common.sequenceNumber;
					} else if (Common.sequenceNumber.length() < 3) {
						Common.sequenceNumber = "0"
								+ Common.sequenceNumber;
					}
					String argUniqueId = "AMUL11PUSH";
					String argRegId = rid;

					// The registration request reuses the current padded Common.sequenceNumber,
					// the same shared static the authenticate threads set.
					conn.sendRegistration(argUniqueId, argRegId,
							Common.sequenceNumber);

				}

				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	/**
	 * Fetches and submits the registration id synchronously on the calling thread; it is called
	 * from Authenticate's worker thread, so these blocking calls stay off the main thread.
	 */
	public void ReceiveAndSubmitRid() {
		notificationMainClass getnotification = new notificationMainClass();
		rid = getnotification.notificationCall(this, "jdj",
				"YOUR_GCM_SENDER_ID ");
		Log.d("Registration id", "" + rid);
		// With a null id nothing is sent to the server, and the caller goes on to open the login
		// screen anyway.
		if (rid != null) {

			Common.sequenceNumber = database.getSeqNumber();
			if (Common.sequenceNumber.length() < 1) {
				Common.sequenceNumber = "001";
			} else if (Common.sequenceNumber.length() < 2) {
				Common.sequenceNumber = "00" + Common.sequenceNumber;
			} else if (Common.sequenceNumber.length() < 3) {
				Common.sequenceNumber = "0" + Common.sequenceNumber;
			}

			System.out.println("Alex ======" + rid);
			if (Common.sequenceNumber.length() < 1) {
				Common.sequenceNumber = "001";
			} else if (Common.sequenceNumber.length() < 2) {
				Common.sequenceNumber = "00" + Common.sequenceNumber;
			} else if (Common.sequenceNumber.length() < 3) {
				Common.sequenceNumber = "0" + Common.sequenceNumber;
			}
			String argUniqueId = "AMUL11PUSH";
			String argRegId = rid;

			conn.sendRegistration(argUniqueId, argRegId,
					Common.sequenceNumber);
			
		}
	}
}
