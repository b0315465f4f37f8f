/*
 * Shows the stored inbox messages for one shift as stacked key/value cards, with the agency name
 * as the toolbar title. The intent extra Selected_History picks the page: 'A' or 'P' keeps only
 * messages that carry that shift marker, and 'Push Notification message' takes the notification
 * path instead. Messages come from the database adapter as a list of maps whose values are
 * flattened into list_ques. Each kept message is split into ';'-separated 'key:value' pairs shown
 * one row per pair, followed by a white divider line.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DetailActivity extends ActionBarActivity {

    ArrayList<String> list_ques;
    LinearLayout ll_history;
    HashMap<Integer, String> quesMap;
    ArrayList<java.util.HashMap<String,String>> quesMapNew;
    String pageToBeCreated,agencyname;
    AmlADADB database;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        agencyname = AmulSharedPreferences.getAgencyName(DetailActivity.this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(agencyname);
        initializeFields();
    }

    private void initializeFields() {
        database = AmlADADB.getDBAdapterInstance(DetailActivity.this);
        // The extra must be present; a null value makes the equals call below throw.
        pageToBeCreated = getIntent().getStringExtra("Selected_History");
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        list_ques = new ArrayList<String>();
        if(pageToBeCreated.equals("Push Notification message"))
            createNotificationPage();
        else {
            quesMap= new HashMap<Integer,String>();
            quesMapNew=new ArrayList<HashMap<String, String>>();
            // A failed load is swallowed here, and the page is then shown without cards.
            try {
                quesMap=database.getInbox();
                quesMapNew=database.getInboxNew();
            }catch (Exception e){

            }
            try {
                // Values are added in each map's iteration order, which a HashMap does not define,
                // so the order of messages within one map is not guaranteed.
                for(java.util.HashMap<String,String> map:quesMapNew){


                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        list_ques.add(entry.getValue());
                    }
                }
                createPage();
            }catch (Exception e){}
        }
    }

    /**
     * Any page value other than 'A' or 'P' shows no messages. 'A' needs the full text 'Order
     * Shift:A', while 'P' only needs 'hift:P', so both 'Order Shift:P' and 'shift:P' match. Each
     * message has its own try, so one bad message does not stop the rest.
     */
    private void createPage()
    {
        for(int i=0;i<list_ques.size();i++) {
            try {
                if(list_ques.get(i).length()!=0 && list_ques.get(i)!=null) {
                    if (pageToBeCreated.equals("A")) {
                        if (list_ques.get(i).contains("Order Shift:A"))
                            setValuesDY(list_ques.get(i).toString(), pageToBeCreated);
                    } else if (pageToBeCreated.equals("P")) {
                        if (list_ques.get(i).contains("hift:P"))
                            setValuesDY(list_ques.get(i).toString(), pageToBeCreated);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createNotificationPage()
    {
        for(int i=0;i<list_ques.size();i++)
        {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_row, null);
            @SuppressWarnings("unused")
            TextView txtDate = (TextView)view.findViewById(R.id.txtDate);
            @SuppressWarnings("unused")
            TextView txtNotificationMsg = (TextView)view.findViewById(R.id.txtNotificationMsg);
            ll_history.addView(view);
        }

    }

    /**
     * Builds one card from a message. Splitting on ';' gives the pairs and splitting on ':' gives
     * key and value, so only the text between the first and second colon is shown, and a piece
     * with no colon gets an empty value. Example: 'Order Shift:A;Qty:10' yields the rows ('Order
     * Shift','A') and ('Qty','10').
     */
    private void setValuesDY(String values,String shift)
    {
        View view;
        LinearLayout linearLayout;
        String key = "", value = "";
        String[] arr, KeyValue;
        try {
            view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listrow_details, null);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            linearLayout.removeAllViews();

            //get the values of array of strings
            arr = values.split(";");
            for (int index = 0; index < arr.length; index++) {

                KeyValue = arr[index].split(":");
                try {
                    key = KeyValue[0];
                } catch (Exception e) {
                    key = "";
                    e.printStackTrace();
                }
                try {
                    value = KeyValue[1];
                } catch (Exception e) {
                    value = "";
                    e.printStackTrace();
                }
                linearLayout.addView(getLinearLayout(key, value));
            }
            linearLayout.addView(getView());
            ll_history.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both TextViews have zero width and weight 1, so the header and value columns split the row
     * width evenly.
     */
    private LinearLayout getLinearLayout(String header, String value){
        LinearLayout lay=new LinearLayout(this);
        lay.setLayoutParams(new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));
        lay.setOrientation(LinearLayout.HORIZONTAL);
        lay.removeAllViews();
        lay.addView(getTextViewheader(header));
        lay.addView(getTextView(value));
        return lay;
    }
    /**
     * Value cell: the text is trimmed and indented 20 px from the left, twice the header's 10 px.
     */
    @SuppressWarnings("deprecation")
    public TextView getTextView(String param)
    {
        TextView tv = new TextView(this);
        TableRow.LayoutParams lp_tv = new TableRow.LayoutParams();
        lp_tv = new TableRow.LayoutParams(0, ActionBar.LayoutParams.WRAP_CONTENT, 1f);
        tv.setLayoutParams(lp_tv);
        tv.setText(param.trim());
        tv.setPadding(20, 3, 0, 3);
        tv.setTextAppearance(this, R.style.white_Txt_medium);
        return tv;

    }
    @SuppressWarnings("deprecation")
    public TextView getTextViewheader(String param)
    {
        TextView tv = new TextView(this);
        TableRow.LayoutParams lp_tv = new TableRow.LayoutParams();
        lp_tv = new TableRow.LayoutParams(0, ActionBar.LayoutParams.WRAP_CONTENT, 1f);
        tv.setLayoutParams(lp_tv);
        tv.setText(param.trim());
        tv.setPadding(10, 3, 0, 3);
        tv.setTextAppearance(this, R.style.white_Txt_medium);
        return tv;

    }
    /**
     * White separator with a minimum height of 1 px, added after a card's rows.
     */
    @SuppressWarnings("deprecation")
    public View getView()
    {
        View v = new View(this);
        v.setMinimumHeight(1);
        v.setPadding(5, 5, 5, 5);
        v.setMinimumWidth(ActionBar.LayoutParams.MATCH_PARENT);
        v.setBackgroundColor(Color.WHITE);
        v.setVisibility(View.VISIBLE);
        return v;
    }
}
