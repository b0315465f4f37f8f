/*
 * Gates entry to the app behind a lock code and then hands off to the login screen, or to a data
 * reload first. On create it restores the checkbox state. It then picks a route: Settings on the
 * first launch, straight to login when the box is checked, otherwise it loads the stored login row
 * into the shared `Common` fields. The Next button validates the code and either starts login or,
 * when `Common.fromsetting` is set, runs a reload. Reload, version check and download each run on
 * a worker thread that posts an empty message to a `Handler` built on the UI thread. The
 * `version_update`, `URL` and `filePath` fields carry results between those threads.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;
import Common.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class LockCodeActivity extends Activity {

	private EditText lockcodeedit;

	/**
	 * Activity-private preferences (mode 0); they hold only the "firstrun" flag, while the lock
	 * code and checkbox state live in `AmulSharedPreferences`.
	 */
	SharedPreferences prefs = null;
	String save = "save";
	boolean finalcheck = false;
	Button next;
	AmlADADB db;
	String lockid;
	String URL = "";
	/**
	 * Written by the version-check thread and read by its handler: index 0 is the check flag,
	 * index 1 the download URL, index 2 the mandatory marker.
	 */
	ArrayList<String> version_update;
	/**
	 * Set by the download thread: null means the download failed, and a value longer than one
	 * character is the path of the file to install.
	 */
	String filePath = "";
	Connection conn;
	CheckBox ch;
	/**
	 * Updated only when a reload finishes without any failure.
	 */
	long lastReload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_code_screen);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.layout_custom_title);
		db = AmlADADB.getDBAdapterInstance(this);
		prefs = getPreferences(0);
		conn = new Connection();

		// The database must exist before `selectLogin` runs below; an `IOException` is only
		// logged.
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		lockcodeedit = (EditText) findViewById(R.id.lockcode_editid);
		next = (Button) findViewById(R.id.nextbtn);
		ch = (CheckBox) findViewById(R.id.cheklockcodeid);

		// Every toggle is saved at once, and the field is disabled while the box is checked, so no
		// code can be typed then.
		ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				boolean check;
				check = ch.isChecked();
				AmulSharedPreferences.saveCheckedState(LockCodeActivity.this,
						check);

				if (!ch.isChecked()) {

					lockcodeedit.setEnabled(true);

				} else {
					lockcodeedit.setEnabled(false);
				}
			}
		});

		// Restoring a saved true state with `setChecked` also fires the listener above, which
		// saves true again.
		finalcheck = AmulSharedPreferences.isChecked(LockCodeActivity.this);
		if (finalcheck) {
			ch.setChecked(true);
			lockcodeedit.setEnabled(false);
		}

		boolean checked = AmulSharedPreferences
				.isChecked(LockCodeActivity.this);

		// A missing key defaults to true, so only the first launch goes to Settings; the flag is
		// written false right after that Activity is started.
		if (prefs.getBoolean("firstrun", true)) {
			// Do first run stuff here then set 'firstrun' as false
			try {

				Intent i3 = new Intent(this, Settings.class);
				i3.putExtra("firstrun", true);
				finish();
				startActivity(i3);
				Common.checkvrUp = "verup";
				prefs.edit().putBoolean("firstrun", false).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			// With the box checked this screen is skipped and login opens directly, tagged with
			// the "fromsettingauth" extra.
			if (checked) {

				Intent i3 = new Intent(LockCodeActivity.this,
						ADALoginActivity.class);
				finish();
				i3.putExtra("fromsettingauth", "fromsettingauth");
				startActivity(i3);

			} else {

				// Only the first row is used, with columns 0 to 3 as mode, org id, login and
				// password. An empty table sends the user to Settings, and any exception is logged
				// while this screen stays open.
				String[][] login = db.selectLogin();
				try {
					if (login.length > 0) {
						{
							Common.connMode = login[0][0];
							Common.orgId = login[0][1].trim();
							Common.login = login[0][2].trim();
							Common.password = login[0][3].trim();

							setTitle("mBiz-Fresh-" + db.getLoginID());
						}
					} else {
						Intent i3 = new Intent(LockCodeActivity.this,
								Settings.class);
						finish();
						startActivity(i3);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				lockid = lockcodeedit.getText().toString().trim();
				boolean ch = AmulSharedPreferences
						.isChecked(LockCodeActivity.this);
				String savedlockcoded = AmulSharedPreferences
						.getLockCode(LockCodeActivity.this);

				// The first code of four or more characters is stored only when none exists yet.
				// Example: entering "1234" stores it, then the check below compares "1234" with
				// "1234" and passes. A 3-character first entry is not stored and hits the length
				// error.
				if (savedlockcoded == null && lockid != null
						&& !lockid.equals("") && lockid.length() >= 4) {
					AmulSharedPreferences.saveLockcode(LockCodeActivity.this,
							lockid);
					Common.lockcode = "";
				}

				String savedlockcode = AmulSharedPreferences
						.getLockCode(LockCodeActivity.this);

				Intent i = getIntent();
				if (i != null) {
					i.getStringExtra("fromSettng");
				}
				// The branches are tested in order: empty and unchecked, short and unchecked,
				// empty while checked with a stored code, wrong code, and otherwise proceed. With
				// the box checked the field is disabled and empty, so a stored code always gives
				// the third error.
				if (lockid.equals("") && !ch) {
					Dialogs.createDialog(LockCodeActivity.this, "Error!",
							"Please enter lock code", "Ok", null, false).show();

				} else if (lockid != null && !lockid.equals("") && !ch
						&& lockid.length() < 4) {
					Dialogs.createDialog(LockCodeActivity.this, "Error!",
							"Please enter 4 digit lock code", "Ok", null, false)
							.show();

				} else if (lockid.equals("") && ch && savedlockcode != null) {
					Dialogs.createDialog(LockCodeActivity.this, "Error!",
							"Please enter lock code", "Ok", null, false).show();
				}

				else if (savedlockcode != null
						&& !savedlockcode.equals(lockid)) {

					Dialogs.createDialog(LockCodeActivity.this, "Error!",
							"Lock code is incorrect", "Ok", null, false).show();

				} else if ((Common.fromsetting).equals("fromsetting")) {

					if (checkInternet()) {
						processReload();
					}
					Common.fromsetting = "";

				} else {
					Intent ii2 = new Intent(LockCodeActivity.this,
							ADALoginActivity.class);
					finish();
					startActivity(ii2);
				}
			}
		});
	}

	/**
	 * Looks at network types 0 and 1 and returns true if either is CONNECTED. A dialog is shown
	 * only when one of them reports DISCONNECTED. Any other state, including both being absent,
	 * returns false silently.
	 */
	public boolean checkInternet() {

		boolean connected = false;

		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		conMgr.getActiveNetworkInfo();

		// Check for network connections
		// A device without a mobile radio (or without Wi-Fi) has no network info for that type.
		NetworkInfo.State mobile = conMgr.getNetworkInfo(0) == null ? null : conMgr.getNetworkInfo(0).getState();
		NetworkInfo.State wifi = conMgr.getNetworkInfo(1) == null ? null : conMgr.getNetworkInfo(1).getState();
		if (mobile == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTED) {

			connected = true;

		} else if (mobile == NetworkInfo.State.DISCONNECTED
				|| wifi == NetworkInfo.State.DISCONNECTED) {

			AlertDialog alertdialog = new AlertDialog.Builder(
					LockCodeActivity.this).create();
			alertdialog.setTitle("Inter Connection");
			alertdialog
					.setMessage("Internet is Off. Please Turn On Internet");

			alertdialog.setButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							return;
						}
					});

			alertdialog.show();
		}
		return connected;
	}

	/**
	 * The handler dismisses the progress dialog and acts only when the list has more than one item
	 * and starts with "CHKV=Y". Any exception, such as a missing index 2, is logged.
	 */
	private void checkApplicationVersion() {

		final ProgressDialog pdv = ProgressDialog.show(LockCodeActivity.this,
				Common.PleaseWait, "Checking application version..");

		final Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				pdv.dismiss();
				if (version_update.size() > 1
						&& version_update.get(0).equalsIgnoreCase("CHKV=Y")) {

					try {

						URL = version_update.get(1);

						confirmApplicationUpdate(version_update.get(2));

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				return false;
			}
		});

		new Thread(new Runnable() {

			@Override
			public void run() {
				Common.versionLink = "";
				version_update = Common.checkApplicationVersion();
				handler.sendEmptyMessage(0);
			}

		}).start();
	}


	/**
	 * For "Y-E-" only the Upgrade button is added, and the dialog cannot be cancelled. Any other
	 * marker also offers Remind Later.
	 */
	protected void confirmApplicationUpdate(String mandatory) {
		String message1 = "New version of the application is available";
		String message2 = "New version of the application is available";
		AlertDialog aldg = new AlertDialog.Builder(LockCodeActivity.this)
				.create();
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
	 * The positive button downloads from `URL`, which the version handler sets before it shows the
	 * dialog.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				downloadAndInstallFile(URL);
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.cancel();
			}
		}
	};

	private void downloadAndInstallFile(final String path) {

		final ProgressDialog pd = new ProgressDialog(LockCodeActivity.this);
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.setMessage("Downloading File..");
		pd.setTitle(Common.PleaseWait);
		pd.show();
		final Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// The progress dialog is dismissed only in the two branches below.
				if (filePath == null) {
					pd.setMessage("Download Failed");
					pd.dismiss();
					Toast.makeText(LockCodeActivity.this,
							"Download Failed. Please try again",
							Toast.LENGTH_SHORT).show();
				} else if (filePath.length() > 1) {

					pd.setMessage("Downloaded File");
					pd.dismiss();

					Intent promptInstall = new Intent(Intent.ACTION_VIEW);

					// Passing the file with the package-archive MIME type hands it to the system
					// installer; a failure to start that is only logged.
					promptInstall.setDataAndType(
							Uri.fromFile(new File(filePath)),
							"application/vnd.android.package-archive");

					try {
						startActivity(promptInstall);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				return false;
			}

		});

		new Thread(new Runnable() {

			@Override
			public void run() {
				filePath = Common.down(path);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void processReload() {

		final ProgressDialog pd = ProgressDialog.show(LockCodeActivity.this,
				"Please Wait", "Reloading...");

		final Handler handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				pd.dismiss();
				// The reload thread sends what 1 on failure and 0 on success. Either way the user
				// is sent to login with the "fromlockcode" extra.
				Toast.makeText(LockCodeActivity.this, msg.what == 1 ? "Reload Failed !!" : "Reload Done !!",
						Toast.LENGTH_SHORT).show();

				if (msg.what == 0) {
					updateLastSync();
				}

				Intent i = new Intent(LockCodeActivity.this,
						ADALoginActivity.class);
				finish();
				i.putExtra("fromlockcode", "fromlockcode");
				startActivity(i);

				return false;
			}

			// Saves the same moment both to preferences and to the `lastReload` field.
			private void updateLastSync() // To save the last reload time on
											// success
			{
				AmulSharedPreferences.savelastSynctime(LockCodeActivity.this,
						Calendar.getInstance().getTimeInMillis());
				lastReload = Calendar.getInstance().getTimeInMillis();
			}
		});

		new Thread(new Runnable() {
			public void run() {
				// `|=` makes any single FAIL mark the whole reload failed while every later call
				// still runs. Example: only the SKU call failing still sends 1.
				boolean failed = false;
				try {

					String argProcessID = Common.getProcessId(
							Common.QID.reloadRetailer, "reload");
					String argMessage = "";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;

					argProcessID = Common.getProcessId(
							Common.QID.reloadInbox, "reload");
					argMessage = "";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;

					argProcessID = Common.getProcessId(
							Common.QID.reloadHelp, "reload");
					argMessage = "";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;

					argProcessID = Common.getProcessId(
							Common.QID.agencyname, "reload");
					argMessage = "";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;

					argProcessID = Common.getProcessId(
							Common.QID.reloadCategory, "reload");
					argMessage = "";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;

					argProcessID = Common.getProcessId(
							Common.QID.reloadSKU, "reload");
					argMessage = "";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;

					// The inbox reload is requested a second time here, after the category and SKU
					// reloads.
					argProcessID = Common.getProcessId(
							Common.QID.reloadInbox, "reload");
					argMessage = "";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;

					argProcessID = Common.getProcessId(
							Common.QID.reloadTruckNo, "reload");
					argMessage = "";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;

					argProcessID = Common.getProcessId(
							Common.QID.lastOrderReload, "reload");
					argMessage = "";
					failed |= conn.DoReload(argProcessID, argMessage) == Common.QueryResult.FAIL;

				} catch (Exception ex) {
					ex.printStackTrace();
					failed = true;
				}
				handler.sendEmptyMessage(failed ? 1 : 0);
			}
		}).start();
	}

	/**
	 * Builds a comma-separated header from `Common.PORT`, device brand and model, OS release, an
	 * empty field, two 1s and two fixed strings. It is prefixed with a space keyword, the
	 * "AMUL11DATA" tag and "001" with no separator before the port, then sent by SMS.
	 */
	public void submitSupportRequest() {

		String decimalKEYWORD = " ";
		String Make = android.os.Build.BRAND + " " + android.os.Build.MODEL;
		String version = android.os.Build.VERSION.RELEASE;
		String headerMsgText = Common.PORT + "," + Make + "," + version
				+ ", " + "," + 1 + "," + 1 + "," + "amuldlh" + ","
				+ "G";
		String msg = decimalKEYWORD + " AMUL11DATA " + "001" + headerMsgText;

		String phoneNumber1 = "09000000000";
		String message = msg;

		sendSMS(phoneNumber1, message);

	}

	// ---sends an SMS message to another device---
	public void sendSMS(String phoneNumber, String message) {
		// Null sent and delivery intents mean no result is reported back; any exception is only
		// logged.
		try {
			
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(phoneNumber, null, message, null, null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
