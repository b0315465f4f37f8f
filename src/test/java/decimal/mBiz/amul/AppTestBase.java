package decimal.mBiz.amul;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import Common.AmulSharedPreferences;
import Common.Common;
import Common.SharedFunctions;
import orderserver.OrderServer;

/**
 * Runs each test against a fresh order server replacement (stubs/server) on a free port of this
 * machine, with a fresh app database; the app's own singletons are pointed at this test's context.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static HttpServer http;
	static volatile OrderServer server;
	protected Application app;
	protected AmlADADB db;

	@Before
	public void startApp() throws Exception {
		server = new OrderServer(Paths.get("stubs/server/orders.txt"));
		if (http == null) {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", ex -> server.handle(ex));
			http.start();
			System.setProperty("amul.server", "http://127.0.0.1:" + http.getAddress().getPort() + OrderServer.PATH);
		}
		app = RuntimeEnvironment.getApplication();
		setStatic(AmlADADB.class, "mDBConnection", null);
		db = AmlADADB.getDBAdapterInstance(app);
		db.createDataBase();
		setStatic(SharedFunctions.class, "db", db);
		Common.context = app;
		Common.contextApp = app;
		Common.resultSet = "";
		Common.checkvalue = "";
		Common.serviceMsg = "";
		Common.authenticate = "";
		Common.fromsetting = "";
		Common.checkvrUp = "";
		// A device with Wi-Fi and no mobile radio, as a tablet is.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** From now on the server replacement drops every connection, as a lost network would. */
	protected static void dropConnections() {
		server = null;
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** The account of the server's data, as Settings leaves it after a login. */
	protected void loggedIn() {
		Common.orgId = "ORG1";
		Common.login = "agent";
		Common.password = "secret";
		db.saveIntoLogin("GPRS", "ORG1", "agent", "secret");
	}

	/** Runs the main looper until the condition holds, while the app's worker threads go on. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
				throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast() + "; last dialog: "
						+ (dialog instanceof android.app.AlertDialog ? shadowOf((android.app.AlertDialog) dialog).getMessage() : dialog));
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for a dialog with this message and returns it. */
	protected static android.app.AlertDialog waitForDialog(String message) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Starts the activity that this one asked for last, as Android would, and waits out its progress dialogs. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
		}
		T activity = Robolectric.buildActivity(expected, next).setup().get();
		waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()
				&& ((ContextWrapper) d.getContext()).getBaseContext() == activity));
		return activity;
	}

	/** Opens UpdateTruckNo from Summary, picks the truck and hands the result back. */
	protected static void pickTruck(Summary summary, String truck) {
		click(summary, R.id.etTruckNoSummary);
		Intent request = shadowOf(summary).peekNextStartedActivityForResult().intent;
		UpdateTruckNo update = follow(summary, UpdateTruckNo.class);
		Spinner trucks = (Spinner) update.findViewById(R.id.spninnerUpdatetruckNo);
		for (int i = 0; i < trucks.getCount(); i++) {
			if (trucks.getItemAtPosition(i).equals(truck)) {
				trucks.setSelection(i);
			}
		}
		waitUntil(() -> true);
		click(update, R.id.btnUpdatetruckNo);
		assertTrue(update.isFinishing());
		shadowOf(summary).receiveResult(request, Activity.RESULT_OK, shadowOf(update).getResultIntent());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	static final String ORDER = "A,GJ07AB1234,R001:MK500-10--MK1L-5~R002:BT100-2,3,AG01,2026-12-19,06:30,Robo Phone,1.0";

	/** Synced, with Anand Distributors picked on the agency list. */
	void synced() {
		syncAll();
		AmulSharedPreferences.saveAgencyName(app, "Anand Distributors");
		Common.agencycode = "AG01";
	}

	/** A flagged outbox row, as Summary or AddNewRetailer leave it when offline. */
	void waiting(String seq, String timestamp, String kind, String buffer, String type) {
		db.insertIntoPending(seq, "2026/12/18", timestamp, kind, "Waiting " + kind, "1", buffer, type, "AG01");
		db.UpdateSubmitFlagOfPending(seq, "Y");
	}

	/** Fills the tables as the reloads after a login do. */
	protected void syncAll() {
		loggedIn();
		Connection conn = new Connection();
		for (Common.QID q : new Common.QID[] { Common.QID.reloadRetailer, Common.QID.reloadHelp,
				Common.QID.reloadCategory, Common.QID.reloadSKU, Common.QID.reloadTruckNo,
				Common.QID.agencyname, Common.QID.reloadInbox, Common.QID.lastOrderReload }) {
			conn.DoReload(Common.getProcessId(q, "reload"), "");
		}
	}
}
