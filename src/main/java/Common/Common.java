/*
 * Holds the app's process-wide state as mutable static fields, plus helpers that talk to the
 * server through one shared Connection. getProcessId turns a QID and an action word into the id
 * sent with each request. checkApplicationVersion pairs that id with a three-digit sequence number
 * kept in the default SharedPreferences, submits the version, then splits the reply it reads back
 * from resultSet. The sequence number is read before a submit and advanced after it, and those
 * reads go through contextApp. Noformat and doFormating are standalone formatters for amounts and
 * yyyyMMdd dates.
 */
package Common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import decimal.mBiz.amul.Connection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The lint check is silenced because doFormating builds SimpleDateFormat objects without a Locale,
 * so they use the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class Common {

	/**
	 * Every non-final field here is shared by all callers in the process and keeps its value until
	 * the process ends.
	 */
	public static SharedPreferences sharedPrefOrder;
	public static SharedPreferences sharedPrefNewRetailer;
	public static final CharSequence PleaseWait = "Please Wait";
	public static final String Downloading = "Downloading File..";
	public static final String DloadFile = "Downloaded File";
	public static final String Later = "Remind Later";
	public static final String UpdateNow = "Upgrade Now";
	public static final String Update = "Upgrade";
	public static final String NewVersion = "New version of the application is available";
	public static final String NewVersionMandate = "New version of the application is available";
	public static final String DloadFailed = "Download Failed";
	public static final String DloadFailedTryAgain = "Download Failed. Please try again";
	public static String checkvrUp = "";
	public static String CheckingNewVersion = "Checking for New Version";
	public static String deviceModel = "";
	public static String agencyName = "";
	/**
	 * The sequence-number methods read preferences through this context; any exception there makes
	 * them fall back to 1.
	 */
	public static Context contextApp = null;
	public static String lastAuthen = "autosync";
	public static String checkvalue2 = "";
	public static String errorinConnection = "";

	public static String agencycode = "";
	public static String arrivalDate = "";
	public static String arrivalTime = "";
	public static String connMode = "";
	public static String orgId = "";
	public static String login = "";
	public static String checkvalue = "";
	public static String lockcode = "";
	public static String password = "";
	public static String fromsetting = "";
	public static String assignedLeads = "";
	public static String PORT = "16440";
	public static String OrderMsg = "";
	public static String retailcodetry = "";
	/**
	 * Hashtable throws NullPointerException on a null key or value, unlike HashMap.
	 */
	public static Hashtable<String, String> hashSearch = new Hashtable<String, String>();
	public static Hashtable<String, String> hashAssignedLeads = new Hashtable<String, String>();
	public static Hashtable<String, String> hashDisposition = new Hashtable<String, String>();
	public static Hashtable<String, String> hashSubDisposition = new Hashtable<String, String>();
	public static Hashtable<String, String> hashLeadAppend = new Hashtable<String, String>();
	public static Hashtable<String, String> hashLeadReload = new Hashtable<String, String>();
	public static Hashtable<String, String> hashReasonReload = new Hashtable<String, String>();
	public static ConnectivityManager connectivityManager = null;

	/**
	 * checkApplicationVersion() reads its reply from this field right after the submit, expecting
	 * comma-separated version data.
	 */
	public static String resultSet = "";
	public static final String appOrgId = "AMUL";
	public static final String appCode = "1";
	public static final String appVersion = "1";
	/**
	 * Every process id begins with this prefix, and getProcessId appends a code to it.
	 */
	public static final String processIdPrefix = "AMUL11";

	public static String ModeSMS = "SMS";
	public static String ModeGPRS = "GPRS";
	public static String serverMessage = "";
	public static String SelectedMode = "";
	public static String sequenceNumber = "";
	public static String authenticate = "";

	public enum QueryResult {
		SUCCESS, FAIL, OUTOFSERVICE, TIMEELAPSED, PHONELOCKED
	};

	public enum Authentication {
		TRUE, NOTAUT, ORG, USR
	};

	public static final String Twodashs = "--";
	public static final String HASH = "##";
	public static final String DashODash = "-0-";
	public static final String baseSUB = "SUB";
	public static final String baseDIS = "DIS";
	public static final String baseADR = "ADR";
	public static final String baseLDS = "LDS";
	public static final String baseLOC = "LOC";
	public static final String baseCMP = "CMP";
	public static final String baseINC = "INC";
	public static final String baseOCC = "OCC";
	public static final String basePRD = "PRD";
	public static final String baseADV = "ADV";
	public static final String pD = "D";
	public static final String pR = "R";
	public static final String pA = "A";
	public static final int PR = 1;
	public static final int IN = 2;
	public static final int LO = 3;
	public static final int CA = 4;
	public static final int OC = 5;

	public static String serviceMsg = "";
	public static String deletedLead = "";

	public static String outboxtype = "";

	public static String[] DispositionString;

	public static Boolean notSetValues = false;

	public static String[] stringOrder;
	public static String[] stringRetailer;

	public static LinkedHashMap<String, String> hashmapOrder;

	public static LinkedHashMap<String, String> RetailItemsAdded;

	public static LinkedHashMap<String, String> hashmapRetailer;
	public static LinkedHashMap<String, String> hashordertype;

	public static String[][] abcDup = null;
	public static String[][] leads = null;
	public static String amountRetailerOrder = null;
	public static String quantityRetailerOrder = null;

	public static String SAVEORDERTABLE = "saveorder";
	public static String HISTORYORORDERTABLE = "orderhistory";

	public static String newName = "";
	public static String newPhone = "";
	public static String newRPhone = "";
	public static String newOPhone = "";
	public static Context context = null;
	public static String agencyId = "";
	public static String messageId = "";
	public static String version = "";
	public static String timeinbox = "";
	public static String versionLink = "";
	public static ArrayList<String> listArrivalDateTime;
	public static List<String> listOrdersOutbox;
	public static List<String> listRetailerOutBox;

	public static ArrayList<CDo> arrListRetailer = new ArrayList<CDo>();
	public static ArrayList<CDo> arrListOrder = new ArrayList<CDo>();

	 /**
	  * Each constant has a code in getProcessId under exactly one action word: submit, pending,
	  * autosubmit or reload.
	  */
	 public enum QID
			 {submitVersionDetails,submitOrder,AddNewRetailer, reloadRetailer, reloadCategory, reloadSKU, reloadHelp,
			 reloadRetailerNSKUMApp,reloadAddNewRetailer,reloadTruckNo,reloadInbox, pendingOrder, pendingRetailer,
			 agencyname, lastOrderReload, autosubmitorder,
			 autosubmitRetailer
	};

	public static String TruckNos;
	public static String type;
	public static int settingsClick = 1;

	// Created after the other static fields are set
	static Connection conn = new Connection();

	// Mehtod for generating processID with form QID
	// for given argument : queryType
	public static String getProcessId(QID reqCode, String argStr) {

		// initialize the processId with basedirectory
		String processID = processIdPrefix;
		// Example: (QID.submitOrder, "submit") gives "AMUL11SBPO_v1". The action word is compared
		// ignoring case, and a null argStr throws NullPointerException.
		if (argStr.equalsIgnoreCase("submit")) {
			if (reqCode == QID.submitOrder)
				processID = processID + "SBPO_v1";
			else if (reqCode == QID.submitVersionDetails)
				processID = processID + "CHK2";

			else if (reqCode == QID.AddNewRetailer)
				processID = processID + "SBRT";

		} else if (argStr.equalsIgnoreCase("pending")) {
			if (reqCode == QID.pendingOrder)
				processID = processID + "PNPO";

			else if (reqCode == QID.pendingRetailer)
				processID = processID + "PNRT";

		} else if (argStr.equalsIgnoreCase("autosubmit")) {
			if (reqCode == QID.autosubmitorder)
				processID = processID + "AUPO_v1";

			else if (reqCode == QID.autosubmitRetailer)
				processID = processID + "AURT";

		} else if (argStr.equalsIgnoreCase("reload")) {
			if (reqCode == QID.reloadRetailer)
				processID = processID + "RRET";

			else if (reqCode == QID.reloadCategory)
				processID = processID + "RCAT";

			else if (reqCode == QID.reloadHelp)
				processID = processID + "RHLP";

			else if (reqCode == QID.reloadSKU)
				processID = processID + "RSKU";

			else if (reqCode == QID.reloadRetailerNSKUMApp)
				processID = processID + "RSRM";

			else if (reqCode == QID.reloadAddNewRetailer)
				processID = processID + "RLOC";

			else if (reqCode == QID.reloadTruckNo)
				processID = processID + "RTKN";

			else if (reqCode == QID.agencyname)
				processID = processID + "RBGA";

			else if(reqCode == QID.reloadInbox)
				processID = processID + "ORDE";

			else if(reqCode == QID.lastOrderReload)
				processID = processID + "RLST";

		}

		// A QID paired with the wrong action word, such as (reloadSKU, "submit"), matches no
		// branch and returns the bare "AMUL11".
		return processID;
	}

	/**
	 * Truncates rather than rounds to at most two decimals, working from the double's string form;
	 * any exception gives "". Example: 1234.567 prints as "1234.567", and the result is "1234.56".
	 */
	public static String Noformat(double valuetoconvert) {
		String newreturnvalue = "";
		try {
			System.out.print(valuetoconvert);
			// The integer part comes from this cast, which drops the fraction toward zero, not
			// from the string.
			long valuetoconvertdoubletolong = (long) valuetoconvert;

			String valuetoconvertdoubletolongtostring = String
					.valueOf(valuetoconvertdoubletolong);
			String stringvaluetoconvert = String.valueOf(valuetoconvert);

			int lengthofstringvaluetoconvert = stringvaluetoconvert.length();
			int decimalindexnumber = stringvaluetoconvert.indexOf(".");
			String stringvalueafterdecimal = stringvaluetoconvert.substring(
					decimalindexnumber, stringvaluetoconvert.length());

			int charEindexnumber = stringvalueafterdecimal.indexOf("E");
			// A value printed without an exponent ("1234.5") keeps at most two digits after the point.
			if (charEindexnumber < 0) {
				return valuetoconvertdoubletolongtostring + stringvalueafterdecimal.substring(0, Math.min(3, stringvalueafterdecimal.length()));
			}
			// Values of 10^7 and above print in scientific form, e.g. 12345678.912 as
			// "1.2345678912E7". The digits between the point and E, "2345678912", are shifted by
			// the exponent 7, so substring(7, 9) gives "91" and the result is "12345678.91".
			String middlevaluebetweendecimalandcharE = stringvaluetoconvert
					.substring(decimalindexnumber + 1, charEindexnumber + 1);

			String valueaftercharE = stringvaluetoconvert.substring(
					charEindexnumber + 2, lengthofstringvaluetoconvert);
			int noaftercharE = Integer.parseInt(valueaftercharE);

			// When the substring bounds fall outside the digits, the exception is swallowed and
			// "00" is kept, so 1.2345678E7 gives "12345678.00".
			String newvalueafterdecimal = "00";
			try {
				newvalueafterdecimal = middlevaluebetweendecimalandcharE
						.substring(noaftercharE,
								middlevaluebetweendecimalandcharE.length() - 1);

			} catch (Exception e) {

			}
			String noformatafterdecimalfortwodigit;
			// At most two digits are kept; a shorter string is used as it is.
			if (newvalueafterdecimal.length() > 2) {
				noformatafterdecimalfortwodigit = newvalueafterdecimal
						.substring(0, 2);
			} else {
				noformatafterdecimalfortwodigit = newvalueafterdecimal;

			}
			newreturnvalue = valuetoconvertdoubletolongtostring
					+ "."
					+ noformatafterdecimalfortwodigit;
		} catch (Exception e) {
			System.out.print(e);
		}
		return newreturnvalue;
	}

	// This method sends the Application Version no. to the server and checks
	// whether New version is available
	public static ArrayList<String> checkApplicationVersion() {
		// Returns an empty list when the reply is empty; otherwise exactly four entries, in the
		// order versionAvailable, link, mandatory, version.
		ArrayList<String> resp = new ArrayList<String>();
		try {
			checkApplicationVersion(Common.version);
			String ver_str = resultSet;
			if (!ver_str.equalsIgnoreCase("")) {
				// split drops trailing empty fields, so "1,file,," has only two parts. Each
				// missing index is caught and left as "", while "1,file,0,1.1" fills all four.
				String[] arr = ver_str.split(",");
				String versionAvailable = "";
				String link = "";
				String mandatory = "";
				String version = "";
				try {
					versionAvailable = arr[0];
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					link = arr[1];
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					mandatory = arr[2];
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					version = arr[3];
				} catch (Exception e) {
					e.printStackTrace();
				}
				resp.add(versionAvailable);
				resp.add(link);
				resp.add(mandatory);
				resp.add(version);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resp;
	}

	public static void checkApplicationVersion(String version) {
		// The message is the version with ",A" appended, e.g. "1.0,A".
		String message = version + ",A";
		// The number is read before the submit and advanced only after DoSubmit returns, so each
		// request uses the current number once; if DoSubmit throws, it is not advanced.
		String seqNo = getNextSequenceNumber();
		conn.DoSubmit(getProcessId(QID.submitVersionDetails, "submit"),
				message, seqNo);
		updateWithNewSequenceNumber();
	}

	public static String down(String path) {
		return downloadFile(path);
	}

	public static String downloadFile(String path) {
		return conn.down(path);

	}

	public static void fillXtDetails(ArrayList<String> abcd) {
	}

	public static String getNextSequenceNumber() {
		// Pads to three digits: "7" becomes "007", "42" becomes "042", and "123" is unchanged.
		String sequenceNumber = getNextSequenceNumberInner();

		if (sequenceNumber.length() < 1) {

			sequenceNumber = "001";
		} else if (sequenceNumber.length() < 2) {

			sequenceNumber = "00" + sequenceNumber;
		} else if (sequenceNumber.length() < 3) {

			sequenceNumber = "0" + sequenceNumber;
		}

		return sequenceNumber;
	}

	public static String getNextSequenceNumberInner() {
		int globSequenceNumber = 1;

		try {

			// Reads the key "mSlamASeqNumber" from the default preferences, with 1 when absent;
			// any exception also leaves 1.
			globSequenceNumber = PreferenceManager
					.getDefaultSharedPreferences(Common.contextApp).getInt(
							"mSlamASeqNumber", 1);
		} catch (Exception e) {
		}

		return String.valueOf(globSequenceNumber);
	}

	public static void updateWithNewSequenceNumber() {

		SharedPreferences globSettings = null;
		int globSequenceNumber = 1;

		try {

			globSettings = PreferenceManager
					.getDefaultSharedPreferences(Common.contextApp);
			globSequenceNumber = globSettings.getInt("mSlamASeqNumber", 1);
		} catch (Exception e) {
		}

		// Keeps the range 1 to 999: 998 becomes 999, and 999 becomes 1000, which wraps to 1.
		globSequenceNumber++;

		if (globSequenceNumber > 999) {
			globSequenceNumber = 1;
		}

		// If the preferences could not be read, globSettings is still null, so edit() throws
		// NullPointerException and the catch leaves the stored number unchanged. commit() writes
		// synchronously.
		try {
			SharedPreferences.Editor editor = globSettings.edit();
			editor.putInt("mSlamASeqNumber", globSequenceNumber);
			editor.commit();
		} catch (Exception ex) {
		}
	}

	/**
	 * Converts yyyyMMdd to yyyy-MM-dd, e.g. "20261219" to "2026-12-19". An empty string gives
	 * "2000-01-01"; a null, a string shorter than four characters or an unparseable one falls to
	 * the default "0000-00-00".
	 */
	public static String doFormating(String str) {
		String formatDate = "0000-00-00";
		try {
			if (str.equalsIgnoreCase(""))
				formatDate = "2000-01-01";
			else {
				// A year of "0000" is not parsed; the value from
				// SharedUtility.getDateOnlyWithLeadZeros() is used instead.
				if (str.substring(0, 4).equalsIgnoreCase("0000")) {

					formatDate = SharedUtility.getDateOnlyWithLeadZeros();
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					SimpleDateFormat sdfDash = new SimpleDateFormat(
							"yyyy-MM-dd");
					Date date = sdf.parse(str);
					formatDate = sdfDash.format(date);
				}
			}

		} catch (Exception ex) {
		}

		return (formatDate);
	}
}
