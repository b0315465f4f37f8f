/*
 * Shows one retailer's saved order for editing and writes the edited quantities back. onCreate
 * reads the retailer and agency codes from the intent. setTableData then builds one row per item
 * returned by getAllDetailsfromDb, prefills each quantity from the retailer's saved rows and
 * copies those quantities into the shared Common.RetailItemsAdded map. A TextWatcher on each
 * quantity field keeps hashretaileritems, Common.RetailItemsAdded and the on-screen item and
 * amount totals in step as the user types. Save clears the retailer's rows in the saved-order and
 * history tables, rewrites both from Common.RetailItemsAdded, empties that map and finishes.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.Common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Modify extends ActionBarActivity {

    TextView tvretailquantity, tvretalamount, tvretalername;

    TableLayout tlmodify;
    /**
     * Item code to quantity for this retailer's saved order. Edits add, replace or drop entries,
     * so it holds the quantity the on-screen totals were last computed from.
     */
    LinkedHashMap<String, String> hashretaileritems;
    Button btnSave, btnReset, btnCancel;
    Toolbar mToolbar;
    AmlADADB amuldb;
    /**
     * Rounds amounts to two decimals by formatting and parsing back; used for every amount shown
     * in tvretalamount.
     */
    DecimalFormat dtime;

    String retailcode, agencycode, type, agencyname;
    /**
     * Set in initialise from the retailer's count, or 0 when that lookup throws.
     */
    int xRetailerCount;
    Bundle bundle;


    /**
     * dtime is built here so that it exists before onCreate fixes its fraction digits at two.
     */
    public  Modify(){

        dtime=new DecimalFormat("#.##");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify);
        agencyname = AmulSharedPreferences.getAgencyName(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(agencyname);

        amuldb = AmlADADB.getDBAdapterInstance(this);
        // The soft keyboard stays hidden when the screen opens, until a quantity field is touched.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initialise();
        // The title reflects the current Common.type and login ID.
        setTitle(Common.type + "M-Modify Final Order-" + amuldb.getLoginID());
        // With exactly two fraction digits, format(12.5f) gives "12.50", and parsing that back
        // gives 12.5, so the amount shows as "12.5"; a whole 12.00 shows as "12".
        dtime.setMaximumFractionDigits(2);
        dtime.setMinimumFractionDigits(2);

        // The shared map is replaced before setTableData, because setTableData puts every
        // prefilled quantity into it and Save writes from it.
        Common.RetailItemsAdded = new LinkedHashMap<String, String>();
        bundle = getIntent().getExtras();
        if (bundle == null) {
            Log.i("bundle is null", "bundle is null");


        } else {
            Log.i("Bundle is not null", "bundle is not null==" + bundle.getString("retailercode"));
            retailcode = bundle.getString("retailercode");
            agencycode = bundle.getString("agencycode");
            // The type is fetched for the retailer from the intent. The save itself uses
            // Common.type.
            type = amuldb.getTypeforRetailer(retailcode);
            // setTableData runs only when extras exist; without them the table stays empty and
            // retailcode stays unset.
            setTableData(retailcode, agencycode);

        }

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Each table is cleared for the retailer before it is written, so the edited set
                // replaces the old rows instead of adding to them.
                deleteOrderEntriesofRetailer(retailcode, Common.SAVEORDERTABLE);
                // This local agency code comes from the agency name in preferences, not from the
                // intent, and hides the field of the same name.
                String agencycode = amuldb.getAgencyCode(agencyname);
                saveOrderToDatabase(Common.RetailItemsAdded, retailcode, Common.type, Common.SAVEORDERTABLE, agencycode);
                deleteOrderEntriesofRetailer(retailcode, Common.HISTORYORORDERTABLE);
                saveOrderToDatabase(Common.RetailItemsAdded, retailcode, Common.type, Common.HISTORYORORDERTABLE, agencycode);
                // The map is emptied only after both writes have used it.
                Common.RetailItemsAdded.clear();
                // The static flag is set before finish() so the screen that returns can see that
                // an edit was saved.
                ReviewSubmit.EditCheck = true;
                finish();

            }
        });




    }

    private void initialise() {

        tvretailquantity = (TextView) findViewById(R.id.tvItemorderedModify);
        tvretalamount = (TextView) findViewById(R.id.tvretamountModify);
        tvretalername = (TextView) findViewById(R.id.tvRetnameModify);
        tlmodify = (TableLayout) findViewById(R.id.tablelayoutModify);
        btnSave = (Button) findViewById(R.id.btnSaveModify);


        // Any exception here, including one from bundle being null, leaves xRetailerCount at 0.
        try {
            retailcode = bundle.getString("retailercode");
            xRetailerCount = amuldb.getRetailerCount(retailcode);
        } catch (Exception e) {

            xRetailerCount = 0;
        }

    }

    /**
     * Fills the name, amount and quantity labels from the database, then rebuilds the table with
     * one row per entry of getAllDetailsfromDb. Each row shows the entry's value as its label, and
     * the entry's key tags both the label and the quantity field. The queries use the field
     * retailcode.
     */
    public void setTableData(String retailercode, final String agencycode) {
        String retailername = amuldb.getRetailerNameFromCode(retailcode, agencycode);
        tvretalername.setText("" + retailername);
        String retailerAmount = amuldb.getTotalRetailerAmountfromDb(retailcode, agencycode);
        // Float.parseFloat throws NumberFormatException on a non-numeric amount string, and
        // nothing here catches it.
        float retailerAmountinFloat = Float.parseFloat(retailerAmount);
        try {
            tvretalamount.setText("" + dtime.parse(dtime.format(retailerAmountinFloat)));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        String retaileritems = amuldb.getTotalRetailerQuantityfromDb(retailcode, Common.SAVEORDERTABLE, agencycode);
        tvretailquantity.setText("" + retaileritems);
        hashretaileritems = new LinkedHashMap<String, String>();
        hashretaileritems = amuldb.getRetailerDetailsfromDb(retailcode, Common.SAVEORDERTABLE, agencycode);

        LinkedHashMap<String, String> hashall;
        hashall = new LinkedHashMap<String, String>();
        hashall = amuldb.getAllDetailsfromDb();

        Iterator iterator = hashall.entrySet().iterator();


        // The old rows are removed first, so calling this again rebuilds the table instead of
        // appending to it.
        tlmodify.removeAllViews();

        while (iterator.hasNext()) {

            final Map.Entry pairs = (Map.Entry) iterator.next();
            TableRow tr = new TableRow(this);

            // Each row is 30 pixels high, with a 5-pixel margin on every side.
            android.widget.TableRow.LayoutParams nParams = new android.widget.TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 30);
            nParams.setMargins(5, 5, 5, 5);
            tr.setLayoutParams(nParams);
            tr.setOrientation(LinearLayout.VERTICAL);
            tr.setGravity(Gravity.CENTER);


            final TextView tv = new TextView(this);
            tv.setText(pairs.getValue().toString());
            tv.setTag(pairs.getKey().toString());
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setBackgroundColor(Color.TRANSPARENT);

            tv.setTextSize(17);
            Log.i("RetailWiseOrder-->tablelayout", "key" + pairs.getKey());
            Log.i("RetailWiseOrder-->tablelayout", "value" + pairs.getValue());
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            TableRow.LayoutParams params = new TableRow.LayoutParams();
            // The weights are 1.5 for the label and 1 for the field, so the label takes 60% of the
            // row width and the field 40%.
            params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.5f);
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.topMargin = 10;
            params.bottomMargin = 10;

            tv.setLayoutParams(params);
            TableRow.LayoutParams params1 = new TableRow.LayoutParams();
            params1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
            params1.setMargins(5, 5, 5, 5);
            final EditText et = new EditText(this);
            et.setTag(pairs.getKey().toString());
            Log.i("Retailsewise-->Tag", "Tag==" + pairs.getValue().toString());
            et.setHint("enter quantity");
            et.setTextSize(17);
            et.setTextColor(Color.WHITE);
            et.setBackgroundResource(R.drawable.circle_step);
            et.setGravity(Gravity.CENTER);
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            et.setTextColor(Color.WHITE);
            // Digits-only input capped at four characters keeps quantities within 0 to 9999, so
            // Integer.parseInt in the watcher cannot overflow.
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});  //---restrict quantity to 4 digits
            et.setSingleLine();
            params1.leftMargin = 10;
            params1.rightMargin = 10;
            params1.topMargin = 10;
            params1.bottomMargin = 10;
            et.setLayoutParams(params1);

            // The field is prefilled before its TextWatcher is attached, so prefilling does not
            // change the totals read from the database.
            if (hashretaileritems.containsKey(pairs.getKey())) {
                String h = "" + hashretaileritems.get(pairs.getKey());
                // Leading zeros are stripped but one digit is always kept: "0050" becomes "50" and
                // "000" becomes "0".
                h = h.replaceFirst("^0+(?!$)", ""); //----inorder to remove zeroes from front of a string
                et.setText(h);
                et.setSelection(et.getText().length());
                // Only items that also appear in getAllDetailsfromDb are copied into the map that
                // Save writes.
                Common.RetailItemsAdded.put(pairs.getKey().toString(), hashretaileritems.get(pairs.getKey()));
            }

            tr.addView(tv);
            tr.addView(et);

            // keep the total quantity and amount in step with each edited item quantity
            et.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {
                        String quantity;
                        // A cleared field counts as quantity "0", so it goes down the removal
                        // path.
                        if (s.toString().trim().equals("")) {
                            quantity = "0";

                        } else {
                            quantity = s.toString().trim();
                        }
                        String itemcode = (String) et.getTag();
                        // Quantities of "0", "00", "000" or "0000" remove the item from the order. Both
                        // maps drop the key, so saving writes no row for it.
                        if (quantity.equals("0") || quantity.equals("00") || quantity.equals("000") || quantity.equals("0000")) {
                            if (hashretaileritems.containsKey(pairs.getKey())) {
                                // The previous quantity comes from Common.RetailItemsAdded. That
                                // map and hashretaileritems must hold the same keys and
                                // quantities, or this lookup fails and the catch below swallows
                                // the edit.
                                int olditemNo = Integer.parseInt(Common.RetailItemsAdded.get(itemcode));
                                // Example: totals of 10 items and 500, an old quantity of 4 and an
                                // MRP of 25 give 6 items and an amount of 500 - 100 = 400.
                                int Totalitems = Integer.parseInt(tvretailquantity.getText().toString()) - olditemNo;
                                int finalitems = Totalitems + Integer.parseInt(quantity);
                                tvretailquantity.setText("" + finalitems);
                                float itemamount = amuldb.getMrpofItem(itemcode);
                                float temp = Float.parseFloat(tvretalamount.getText().toString());
                                float temp1 = olditemNo * itemamount;
                                // The old line amount is rounded to two decimals before it is
                                // subtracted: 3 × 33.333 = 99.999 becomes 100.
                                String temp1String = "" + dtime.parse(dtime.format(temp1));
                                float totalamount = (temp - Float.valueOf(temp1String));
                                float finalamount = (totalamount - Integer.parseInt(quantity) * itemamount);
                                tvretalamount.setText("" + dtime.parse(dtime.format(finalamount)));


                            } else {
                                // The item is not on the order, so zero is added and subtracted
                                // and the totals stay the same. Only the removals below have any
                                // effect.
                                int Totalitems = Integer.parseInt(tvretailquantity.getText().toString());
                                int finalitems = Totalitems + Integer.parseInt(quantity);
                                tvretailquantity.setText("" + finalitems);
                                float itemamount = amuldb.getMrpofItem(itemcode);
                                float totalamount = Float.parseFloat(tvretalamount.getText().toString());
                                float finalamount = (totalamount - Integer.parseInt(quantity) * itemamount);
                                tvretalamount.setText("" + dtime.parse(dtime.format(finalamount)));

                            }
                            hashretaileritems.remove(itemcode);
                            Common.RetailItemsAdded.remove(itemcode);

                        } else {
                            if (hashretaileritems.containsKey(pairs.getKey())) {
                                int olditemNo = Integer.parseInt(Common.RetailItemsAdded.get(itemcode));
                                // Example: totals of 10 items and 500, an old quantity of 4, a new
                                // quantity of 6 and an MRP of 25 give 12 items and 500 - 100 + 150
                                // = 550.
                                int Totalitems = Integer.parseInt(tvretailquantity.getText().toString()) - olditemNo;
                                int finalitems = Totalitems + Integer.parseInt(quantity);
                                tvretailquantity.setText("" + finalitems);
                                float itemamount = amuldb.getMrpofItem(itemcode);
                                float totalamount = Float.parseFloat(tvretalamount.getText().toString()) - (olditemNo * itemamount);
                                float finalamount = (totalamount + Integer.parseInt(quantity) * itemamount);
                                tvretalamount.setText("" + dtime.parse(dtime.format(finalamount)));


                            } else {
                                // This is the item's first quantity, so it is added on top of the
                                // current totals.
                                int Totalitems = Integer.parseInt(tvretailquantity.getText().toString());
                                int finalitems = Totalitems + Integer.parseInt(quantity);
                                tvretailquantity.setText("" + finalitems);
                                float itemamount = amuldb.getMrpofItem(itemcode);
                                float totalamount = Float.parseFloat(tvretalamount.getText().toString());
                                float finalamount = (totalamount + Integer.parseInt(quantity) * itemamount);
                                tvretalamount.setText("" + dtime.parse(dtime.format(finalamount)));

                            }
                            // Recording the new quantity in both maps lets the next keystroke
                            // subtract it as the old quantity.
                            Common.RetailItemsAdded.put(itemcode, quantity);

                            hashretaileritems.put(itemcode, quantity);
                        }

                    } catch (Exception e) {

                        // Any failure, such as a non-numeric total label or a missing previous
                        // quantity, is logged and skips the rest of this keystroke's updates.
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            tlmodify.addView(tr, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }


    public void deleteOrderEntriesofRetailer(String retailcode, String tablename) {
        // Deletes the retailer's rows from the named table; Save calls this for each table before
        // writing to it.
        amuldb.deleteretailerITems(retailcode, tablename);


    }

    public void saveOrderToDatabase(LinkedHashMap<String, String> hashitems, String
            retailcode, String typesss, String tbalname, String agencycode) {
        // Writes one table from the given map, logs the count the adapter returns and shows a
        // toast. Save calls this twice, so the toast shows twice.
        long num = amuldb.saveorderIntoDatabase(hashitems, retailcode, typesss, tbalname, agencycode);
        Log.i("Number of rows inserted into database", "number of rows affcted into database==" + num);
        Toast.makeText(Modify.this, Common.type + "M Order has been modified", Toast.LENGTH_SHORT).show();
    }


}
