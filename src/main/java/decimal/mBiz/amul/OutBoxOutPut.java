/*
 * Displays one pending outbox entry and lets the user resubmit it. onCreate reads the entry key
 * from the shared Common.hashordertype map. Under "retailer" it loads the comma-separated buffer
 * and fills ten labels; under "order" it parses the buffer into per-item totals and builds a
 * table. The submit buttons call submitPendingRetailer or submitPendingOrder, which read the
 * fields timestp, agencycode, Newretailer and orderData, so they depend on onCreate having filled
 * them first. Each submit either sends through Connection when a network is up or raises the
 * entry's attempt count, then shows Common.serviceMsg and finishes.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows one pending outbox entry, either a new retailer or an order, chosen by the key in
 * Common.hashordertype, and lets the user resubmit it.
 */
public class OutBoxOutPut extends ActionBarActivity {

    AmlADADB amuldb;
    int sharedCounter;
    /**
     * orderData holds the order buffer as read, with every field kept, and is what the order
     * submit sends. Newretailer is the retailer buffer with the entry's date-time appended after a
     * comma. agencycode is looked up from the stored agency name.
     */
    public String orderData, Newretailer, agencycode;
    /**
     * timestp is the value stored under the "retailer" or "order" key in Common.hashordertype and
     * serves as the pending entry's lookup key. oldSeq is filled on the submit worker thread.
     */
    String timestp, oldSeq;
    Button btnBackRetailer, btnSubmitRetailer;
    Button btnBackOrder,btnSubmitOrder;
    TableLayout tloutboxorder;
    TextView tvname, tvaddress, tvcity, tvcontperson, tvMobNo, tvShopno, tvSapcode, tvtinNo, tvpanNo, tvNewRetilerType;

    Connection conn;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);
            amuldb = AmlADADB.getDBAdapterInstance(this);

            Common.context = this;
            Common.contextApp = this;
            conn = new Connection();
            // The two branches are separate checks, not else-if. OutBoxPartialSummary clears the
            // map before putting a single key, so only one branch runs when opened from there.
            if (Common.hashordertype.containsKey("retailer")) {

                setContentView(R.layout.outputretailer);

                String agencyname = AmulSharedPreferences.getAgencyName(OutBoxOutPut.this);
                //for toolbar
                mToolbar = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(mToolbar);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setTitle(agencyname);


                // The agency code scopes every pending-table lookup that follows, together with
                // timestp.
                agencycode = amuldb.getAgencyCode(agencyname);

                btnBackRetailer = (Button) findViewById(R.id.btnBackOutPutRetailer);
                btnSubmitRetailer = (Button) findViewById(R.id.btnSubmitOutputRetailer);
                tvname = (TextView) findViewById(R.id.tvNameoutputretailer);
                tvaddress = (TextView) findViewById(R.id.tvAddressoutputretailer);
                tvcity = (TextView) findViewById(R.id.tvCityoutputretailer);
                tvcontperson = (TextView) findViewById(R.id.tvContactPersonoutputretailer);
                tvMobNo = (TextView) findViewById(R.id.tvmobileNooutputretailer);
                tvShopno = (TextView) findViewById(R.id.tvshopPhNooutputretailer);
                tvSapcode = (TextView) findViewById(R.id.tvsapcodeoutputretailer);
                tvtinNo = (TextView) findViewById(R.id.tvtinNooutputretailer);
                tvpanNo = (TextView) findViewById(R.id.tvPanNooutputretailer);
                tvNewRetilerType = (TextView) findViewById(R.id.tvRetailerTypeoutputretailer);

                btnBackRetailer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                btnSubmitRetailer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitPendingRetailer(Newretailer);
                    }
                });
                timestp = Common.hashordertype.get("retailer");

                // Both lookups use the same (timestp, agencycode) pair, so they refer to the same
                // pending entry.
                String data = amuldb.getBufferDatafromPending(timestp, agencycode);
                String datetime = amuldb.getDateTimefromPending(timestp, agencycode);
                // Example: data "N,Addr,City,...,A" and datetime "D" give Newretailer
                // "N,Addr,City,...,A,D". The submitted message therefore carries one more field
                // than the labels use.
                Newretailer = data + "," + datetime;

                String retailerData = data;
                // The buffer needs at least ten comma-separated fields. With fewer, an index below
                // throws ArrayIndexOutOfBoundsException, the outer catch prints it, and the
                // remaining labels stay unset. String.split drops trailing empty strings, so an
                // empty tenth field at the end also throws.
                String[] buffervalues = retailerData.split(",");
                tvname.setText("" + buffervalues[0]);
                tvaddress.setText("" + buffervalues[1]);
                tvcity.setText("" + buffervalues[2]);
                tvcontperson.setText("" + buffervalues[3]);
                tvMobNo.setText("" + buffervalues[4]);
                tvShopno.setText("" + buffervalues[5]);
                tvSapcode.setText("" + buffervalues[6]);
                tvtinNo.setText("" + buffervalues[7]);
                tvpanNo.setText("" + buffervalues[8]);
                // Type code A shows AM and B shows Both. Any other value, including P, shows PM.
                if (buffervalues[9].equals("A")) {
                    tvNewRetilerType.setText("AM");
                } else if (buffervalues[9].equals("B")) {
                    tvNewRetilerType.setText("Both");
                } else {
                    tvNewRetilerType.setText("PM");
                }


            }

            if (Common.hashordertype.containsKey("order")) {

                setContentView(R.layout.outboxorder);
                String agencyname = AmulSharedPreferences.getAgencyName(OutBoxOutPut.this);
                // Agency name and code are read again here because this branch does not rely on
                // the retailer branch having run.
                agencycode = amuldb.getAgencyCode(agencyname);
                //for toolbar
                mToolbar = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(mToolbar);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setTitle(agencyname);

                TextView tvTotalRetailer = (TextView) findViewById(R.id.tvRetailerOutboxorder);
                btnBackOrder = (Button) findViewById(R.id.btnBackoutboxorder);
                btnSubmitOrder = (Button) findViewById(R.id.btnSubmitoutboxorder);

                tloutboxorder = (TableLayout) findViewById(R.id.tloutboxorder);

                timestp = Common.hashordertype.get("order");
                String rawdata = amuldb.getBufferDatafromPending(timestp, agencycode);
                amuldb.getDateTimefromPending(timestp, agencycode);
                // orderData keeps the fields that are stripped below for display, so the full
                // buffer is what gets resubmitted.
                orderData = rawdata;

                btnBackOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        submitPendingOrder(orderData);

                    }
                });

                // drop the first two fields (type, truck) and the last six (crates, agency,
                // arrival date and time, device, version) that Summary writes
                String[] removeReturnCrate = rawdata.split(",");
                String rawdata1 = "";
                // With fewer than nine fields the loop runs zero times and rawdata1 stays empty.
                // For "a,b,c,d,e,f,g,h,i,j" it becomes "c,d".
                for (int mm = 2; mm < removeReturnCrate.length - 6; mm++) {
                    if (rawdata1.equals(""))
                        rawdata1 = removeReturnCrate[mm];
                    else
                        rawdata1 = rawdata1 + "," + removeReturnCrate[mm];
                }
                // Retailers are separated by '~'. If rawdata1 is empty, split still returns one
                // empty element, so the count shows 1 and the ':' split below throws.
                String[] tempdata = rawdata1.split("~"); //retailer info splitted into seperate array with ~ sign
                int totalretailers = tempdata.length;
                tvTotalRetailer.setText("" + totalretailers);
                LinkedHashMap<String, String> hashitems = new LinkedHashMap<String, String>();
                hashitems.clear();

                ArrayList<String> listitemswithquantcolon = new ArrayList<String>();

                // Each retailer chunk is expected as "retailer:items". Only the text between the
                // first and second ':' is kept. A chunk without ':' throws, which ends parsing in
                // the outer catch.
                for (int i = 0; i < tempdata.length; i++) //retailer individual split
                {
                    if (tempdata.length > 1) {
                        listitemswithquantcolon.add(tempdata[i].split(":")[1]); //colon split to get qunatity
                    } else {
                        listitemswithquantcolon.add(tempdata[i].split(":")[1]);
                    }
                }
                String[] itemswithquantcolon = new String[listitemswithquantcolon.size()];
                for (int i = 0; i < listitemswithquantcolon.size(); i++) {
                    itemswithquantcolon[i] = listitemswithquantcolon.get(i);
                }

                ArrayList<String> listitemswithquant = new ArrayList<String>();
                for (int j = 0; j < itemswithquantcolon.length; j++) {
                    // Items within one retailer are separated by "--". Example:
                    // "R1:I1-5--I2-3~R2:I1-2" yields I1-5, I2-3 and I1-2 here, and the retailer
                    // count above shows 2.
                    String[] tpdata = itemswithquantcolon[j].split("--");
                    for (int k = 0; k < tpdata.length; k++) {
                        listitemswithquant.add(tpdata[k]);
                    }
                }
                String[] itemswithquant = new String[listitemswithquant.size()];
                for (int i = 0; i <= listitemswithquant.size() - 1; i++)
                    itemswithquant[i] = listitemswithquant.get(i);

                // sum quantities per item code
                for (int k = 0; k < itemswithquant.length; k++) {

                    // Each item is read as "code-quantity", and a missing quantity part throws.
                    // Continuing the example, the map ends as I1→7 and I2→3. A LinkedHashMap keeps
                    // codes in first-seen order, which is the row order of the table.
                    String[] data = itemswithquant[k].split("-");
                    int quant;
                    if (hashitems.containsKey(data[0])) {

                        // Both the running total and the new quantity must parse as int. A
                        // non-numeric value throws NumberFormatException before any row is added.
                        quant = Integer.parseInt(hashitems.get(data[0])) + Integer.parseInt(data[1]);
                        hashitems.put(data[0], String.valueOf(quant));

                    } else {
                        // A first occurrence is stored exactly as written, so "005" stays "005"
                        // until display. A summed value is already normalized by String.valueOf.
                        hashitems.put(data[0], String.valueOf(data[1]));
                    }

                }

                Iterator it = hashitems.entrySet().iterator();

                // Clears the table so it ends up holding exactly one row per distinct item code.
                tloutboxorder.removeAllViews();

                while (it.hasNext()) {

                    Map.Entry pairs = (Map.Entry) it.next();
                    TableRow tr = new TableRow(this);
                    tr.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT, 2.0f));
                    tr.setOrientation(TableRow.VERTICAL);
                    tr.setGravity(Gravity.CENTER);

                    TextView tvitemname = new TextView(this);
                    tvitemname.setText(pairs.getKey().toString());
                    tvitemname.setGravity(Gravity.CENTER);
                    tvitemname.setTextSize(15);
                    tvitemname.setLayoutParams(new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    tvitemname.setTypeface(null, Typeface.BOLD);
                    tvitemname.setTextColor(Color.BLACK);
                    tvitemname.setBackgroundColor(Color.TRANSPARENT);
                    // The text set from the item code just above is replaced by the name looked up
                    // for that code.
                    String itemname = amuldb.getItemNamefromItemcode((String) pairs.getKey());
                    tvitemname.setText("" + itemname);

                    TextView tvquant = new TextView(this);
                    tvquant.setTextColor(Color.BLACK);
                    tvquant.setBackgroundColor(Color.TRANSPARENT);
                    String quantText = "" + pairs.getValue();
                    // The regex strips leading zeros but keeps a final digit: "005" shows 5 and
                    // "000" shows 0.
                    tvquant.setText(quantText.replaceFirst("^0+(?!$)", ""));
                    tvquant.setTextSize(15);
                    tvquant.setGravity(Gravity.LEFT);
                    tvquant.setLayoutParams(new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    tvquant.setTypeface(null, Typeface.BOLD);

                    tr.addView(tvitemname);
                    tr.addView(tvquant);
                    tloutboxorder.addView(tr, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (Exception ex) {

            // Any parse, lookup or index failure above lands here. The screen keeps whatever was
            // filled before the throw.
            ex.printStackTrace();
        }

    }

    /**
     * Runs the send on a worker thread; the handler, created on the UI thread, dismisses the
     * dialog, shows Common.serviceMsg and closes with RESULT_OK whether or not sending worked.
     */
    public void submitPendingOrder(final String data) {

        final ProgressDialog pd = ProgressDialog.show(OutBoxOutPut.this, "Please Wait", "Submitting Order..");

        final Handler handler = new Handler(new Handler.Callback() {


            @Override
            public boolean handleMessage(Message msg) {
                pd.dismiss();

                // Online, the message shown is whatever DoPendingSubmit left in
                // Common.serviceMsg.
                Toast.makeText(OutBoxOutPut.this, Common.serviceMsg, Toast.LENGTH_SHORT).show();

                setResult(RESULT_OK);
                finish();
                return true;
            }


        });

        new Thread(new Runnable() {
            public void run() {

                // The sequence number stored earlier for this entry is passed along with a fresh
                // one from Common.getNextSequenceNumber.
                oldSeq = amuldb.getOldPendingSeqNumber(timestp, agencycode);
                String argProcessID = Common.getProcessId(Common.QID.pendingOrder, "pending");
                // The message sent is the orderData field filled in onCreate.
                String argMessage = orderData;
                String argMAC = new String("001");
                String sequenceNumber = Common.getNextSequenceNumber();
                if (isNetworkConnectionAvailable()) {

                    conn.DoPendingSubmit(oldSeq, argProcessID, argMessage, sequenceNumber);
                    // Common.updateWithNewSequenceNumber is called only on the online path, after
                    // DoPendingSubmit returns. Offline attempts leave it uncalled.
                    Common.updateWithNewSequenceNumber();

                } else {

                    // Offline, the attempt count stored under the order key is parsed, raised by
                    // one and written back, so a stored "2" becomes 3. Nothing is deleted on this
                    // path.
                    String attemptNoText = amuldb.getAttemptNo(Common.hashordertype.get("order"));
                    int attemptNo = Integer.parseInt(attemptNoText);
                    attemptNo = attemptNo + 1;
                    amuldb.UpdateOrder(Common.hashordertype.get("order"), attemptNo);
                    Common.serviceMsg = "Internet Unavailable. Order saved into OutBox successfully";
                }
                // Posting to the handler is the last step on both paths, so the dialog closes only
                // after the send or the count update has finished.
                handler.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * Follows the same flow as submitPendingOrder, but for the retailer entry. The message sent is
     * the Newretailer field, the process id comes from Common.QID.pendingRetailer, and the offline
     * message differs.
     */
    public void submitPendingRetailer(String newretail) {

        final ProgressDialog pd = ProgressDialog.show(OutBoxOutPut.this, "Please Wait", "Submitting New Retailer..");

        final Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                pd.dismiss();

                Toast.makeText(OutBoxOutPut.this, Common.serviceMsg, Toast.LENGTH_SHORT).show();

                setResult(RESULT_OK);
                finish();
                return true;
            }


        });

        new Thread(new Runnable() {
            public void run() {

                oldSeq = amuldb.getOldPendingSeqNumber(timestp, agencycode);
                String argProcessID = Common.getProcessId(Common.QID.pendingRetailer, "pending");
                String argMessage = Newretailer;
                String argMAC = new String("001");
                String sequenceNumber = Common.getNextSequenceNumber();
                if (isNetworkConnectionAvailable()) {

                    conn.DoPendingSubmit(oldSeq, argProcessID, argMessage, sequenceNumber);
                    Common.updateWithNewSequenceNumber();

                } else {

                    // The attempt count is read and written under the "retailer" key, mirroring
                    // the order path.
                    String attemptNoText = amuldb.getAttemptNo(Common.hashordertype.get("retailer"));
                    int attemptNo = Integer.parseInt(attemptNoText);
                    attemptNo = attemptNo + 1;
                    amuldb.UpdateOrder(Common.hashordertype.get("retailer"), attemptNo);
                    Common.serviceMsg = "Internet Not Available";
                }
                handler.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available. No active network gives false.
     */
    public boolean isNetworkConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else if (ni.isConnected() && ni.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Removes the pending row whose key is stored under "order" in Common.hashordertype.
     */
    public void deleteOrderfromPending() {
        amuldb.deletefromPending(Common.hashordertype.get("order"));
    }

    /**
     * Removes the pending row whose key is stored under "retailer".
     */
    public void deleteRetailerfromPending() {
        amuldb.deletefromPending(Common.hashordertype.get("retailer"));
    }

}
