/*
 * Lets the user book an order for one retailer at a time: choosing a retailer loads that
 * retailer's saved quantities, choosing a category lists that category's items with a quantity box
 * each, and every edit updates the item-count and amount totals on screen. The quantities being
 * edited live in Common.RetailItemsAdded. The totals are also kept in Common.quantityRetailerOrder
 * and Common.amountRetailerOrder so that they survive a change of category. Saving deletes and
 * rewrites the retailer's rows in both the save-order table and the history table, then opens
 * PartialSummary. Listeners are attached only after initialise has found the views and filled the
 * retailer spinner.
 */
package decimal.mBiz.amul;

import Common.AmulSharedPreferences;
import Common.CDOInbox;
import Common.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class RetailWiseOrderBooking extends ActionBarActivity {
	AmlADADB db1;

	//variables declarations
	String [] categorynamearray,categorycodearray,skucodearray,retaliercodearray,addProduct;
	String CategoryNameSpin,RetailerNameSpin,itemcode,  SearchOn = null, item_code,agencyname,agencyname1;
	int numOfTimesCalled = 0,spinnercategorycurrentposition;
	Spinner spinnerRetailer, spinnerCategory;
	public String catcode;
	TextView TvItemsOrdered, TvOrderAmount, msgc;
	TableLayout tlItems;
	Button  btnSave, btnCancel, prvsBtn;
	Button[] btnInstance ;
	Bundle bundle;
	String agencycode,prvsTempCatCode,prvs_spinner;
	/**
	 * Quantity per item, keyed as catcode + "_" + item code. Each row starts at 0 when it is
	 * built, and a blank box is stored as 0.
	 */
	HashMap<String, Integer> hmap = null;
	/**
	 * Item code to quantity for the current retailer. It comes from the save-order table when that
	 * retailer has saved rows, otherwise from the history table. Edits update it, and a quantity
	 * of zero removes the entry.
	 */
	LinkedHashMap<String, String> hashretaileritems;
	int spinnerretailecurrentposition;
	ArrayList<String> arraylist, savedRetailers, savedRetailersCodes;
	AmlADADB amuldb;
	/**
	 * Request code for PartialSummary; onActivityResult compares against the literal 1, which must
	 * stay equal to this.
	 */
	static final int requestcode = 1;
	public static String retailcode = null;
	ArrayList<CDOInbox> arrInbox;
	ScrollView scrollview;
	/**
	 * Rounds totals to at most two decimals, dropping trailing zeros: 151.0 formats as "151" and
	 * 7.456 as "7.46".
	 */
	DecimalFormat dtime = new DecimalFormat("#.##");
	Toolbar mToolbar; RelativeLayout RL_retailwise;
	/**
	 * Counts quantity edits since the last retailer switch. A non-zero value together with a
	 * non-empty item map makes a retailer change ask whether to save.
	 */
	public static int EditHashValueCheck=0;
	
	/**
	 * Retailer code whose items are in Common.RetailItemsAdded; the save prompt on a retailer
	 * change writes these items under this code, not under the newly chosen one.
	 */
	String prevRetailercode="";

	/**
	 * MRP of every item keyed by item code, filled at the end of onCreate; the zero-quantity
	 * branch of a row with a stored quantity reads prices from here.
	 */
	HashMap<String,String> allMrp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retailwiseorder);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);

		agencyname = AmulSharedPreferences.getAgencyName(this);
		msgc=(TextView)findViewById(R.id.incount);
		RL_retailwise=(RelativeLayout)findViewById(R.id.RL_retailwise);
		
		RL_retailwise.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {				
				try {
					hideSoftKeyboard(RetailWiseOrderBooking.this);
				} catch (Exception e) {
				}
				
			}
		});


		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(agencyname);




		amuldb = AmlADADB.getDBAdapterInstance(this);
		bundle=getIntent().getExtras();
		dtime.setMaximumFractionDigits(2);
		hmap = new HashMap<String, Integer>();


		allMrp = new HashMap<String,String>();

		// The soft keyboard is kept hidden when the screen opens; it appears only after a quantity
		// box is touched.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if(bundle!=null){
			Common.type=bundle.getString("type");//getting type of order
			setTitle(Common.type+"M-Retail-wise Order Booking-"+amuldb.getLoginID());

		}

		// The item map is recreated here and again after initialise, so each visit to the screen
		// starts with no items carried over from an earlier one.
		Common.RetailItemsAdded=new LinkedHashMap<String, String>();
		Common.RetailItemsAdded.clear();
		// This must run before initialise, because it assigns db1, which initialise uses to read
		// saved retailers.
		setInboxCounter();
		initialise();
		Common.RetailItemsAdded=new LinkedHashMap<String, String>();
		Common.RetailItemsAdded.clear();

		try {
			btnSave.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					SaveData();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					CancelData();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Retailer change: resolves the name to a code and reloads hashretaileritems. It clears
		// the stored totals so the category listener recomputes them from the database, then asks
		// whether to save edits made for the previous retailer.
		spinnerRetailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long arg3) {
				RetailerNameSpin=(String)spinnerRetailer.getItemAtPosition(pos);
				agencycode=amuldb.getAgencyCode(agencyname);
				Log.i("retailname==", "retailname=="+RetailerNameSpin);
				retailcode=RetailerCodeFromName(RetailerNameSpin.toString() , agencycode); //getting retailer code from retailer name
				Log.i("RetailOrder-->retailcode", "retailcode=="+retailcode);
				spinnerretailecurrentposition=pos;
				// checkRowsRetailers decides the source: rows in the save-order table win,
				// otherwise the retailer's history rows are loaded.
				boolean datainSave=amuldb.checkRowsRetailers(retailcode);
				if(datainSave){
					hashretaileritems=new LinkedHashMap<String, String>();
					hashretaileritems=amuldb.getRetailerDetailsfromDb(retailcode,Common.SAVEORDERTABLE,agencycode);				
				}else {
					hashretaileritems=new LinkedHashMap<String, String>();
					hashretaileritems= amuldb.getRetailerDetailsfromDb(retailcode,Common.HISTORYORORDERTABLE,agencycode);
				}
				Common.quantityRetailerOrder=null; //quantity at the time changing retailer
				Common.amountRetailerOrder=null; //amount at the time changing retailer 


				// Only edits made through the quantity boxes count; items merely prefilled from
				// the database fill RetailItemsAdded but leave EditHashValueCheck at 0, so no
				// prompt appears.
				if(!Common.RetailItemsAdded.isEmpty() && EditHashValueCheck>0){


					AlertDialog alertDialog = new AlertDialog.Builder(RetailWiseOrderBooking.this).create();

					// Setting Dialog Title
					alertDialog.setTitle("Save Order ");

					// Setting Dialog Message
					alertDialog.setMessage("Do you want to save Order?");


					alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Yes writes the previous retailer's items to both tables, deleting
							// its old rows first so that rows are not doubled. It then shows that
							// retailer's summary and closes this screen.
							deleteOrderEntriesofRetailer( prevRetailercode, Common.SAVEORDERTABLE);
							saveOrderToDatabase(Common.RetailItemsAdded, 
									prevRetailercode,Common.type,Common.SAVEORDERTABLE,
									agencycode);

							deleteOrderEntriesofRetailer( prevRetailercode, Common.HISTORYORORDERTABLE);
							saveOrderToDatabase(Common.RetailItemsAdded, 
									prevRetailercode,Common.type,Common.HISTORYORORDERTABLE,
									agencycode);


							clearConstant();


							Intent intent=new Intent(RetailWiseOrderBooking.this,PartialSummary.class);
							intent.putExtra("retailcode", prevRetailercode);
							intent.putExtra("agencyncode", agencycode);
							startActivity(intent);
							finish();


						}
					});



					alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// No drops the unsaved edits and rebuilds the category list for the
							// retailer now selected.
							Common.RetailItemsAdded.clear();

							Common.quantityRetailerOrder=null; //quantity at the time changing retailer
							Common.amountRetailerOrder=null; //amount at the time changing retailer 


							tlItems.removeAllViews();

							spinnerRetailer.setSelection(spinnerretailecurrentposition);

							setCategoryPositon(retailcode);

							EditHashValueCheck=0;
							prevRetailercode=retailcode;

							dialog.dismiss();
						}
					});
					// Showing Alert Message
					alertDialog.show();

				}
				else {
					System.out.print("Common.RetailItemsAdded SIZE" +Common.RetailItemsAdded.size());
					EditHashValueCheck=0;
					prevRetailercode=retailcode;
					Common.RetailItemsAdded.clear();
					setCategoryPositon(retailcode);
				}



			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Category change: the code "0" stands for "All". The displayed totals come from Common
		// when a session total exists. Otherwise they are summed from the table that
		// hashretaileritems was loaded from. The item table is then rebuilt for the new category.
		spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long arg3) {

				CategoryNameSpin=spinnerCategory.getItemAtPosition(pos).toString();
				Log.i("re==", "categoryname=="+CategoryNameSpin);
				spinnercategorycurrentposition=pos;
				if(CategoryNameSpin.trim().toString().equals("All")){
					catcode="0";
				}else {
					catcode=CategoryCodeFromName(CategoryNameSpin.trim().toString()); //getting catcode from catname
				}
				//to set amount and quantity from the values kept in Common
				if(Common.quantityRetailerOrder!=null&& Common.amountRetailerOrder!=null){
					try {
						// Formatting and re-parsing shows the amount rounded to two decimals
						// without trailing zeros, for example "151.0" is shown as 151.
						TvOrderAmount.setText(""+dtime.parse(dtime.format(Double.valueOf(Common.amountRetailerOrder))));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					TvItemsOrdered.setText(""+Common.quantityRetailerOrder);
				}else{

					boolean availDataSaveoder= amuldb.checkRowsRetailers(retailcode);

					if(availDataSaveoder){
						String retailerAmount=amuldb.getTotalRetailerAmountfromDb(retailcode,agencycode);
						// parseFloat throws NumberFormatException if the database returns null or
						// non-numeric text; only ParseException is caught here.
						float retailamountfloat=Float.parseFloat(retailerAmount);

						try {

							TvOrderAmount.setText(""+dtime.parse(dtime.format(retailamountfloat)));

						} catch (ParseException e) {
							e.printStackTrace();
						}

						String retaileritems=amuldb.getTotalRetailerQuantityfromDb(retailcode,Common.SAVEORDERTABLE,agencycode);

						TvItemsOrdered.setText(""+retaileritems);



					}else{
						String retailerAmount=amuldb.getTotalRetailerAmountfromHISTORY(retailcode);
						float retailerAmountinFloat=Float.parseFloat(retailerAmount);
						try {
							TvOrderAmount.setText(""+dtime.parse(dtime.format(retailerAmountinFloat)));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						String retaileritems=amuldb.getTotalRetailerQuantityfromDb(retailcode, Common.HISTORYORORDERTABLE,agencycode);
						TvItemsOrdered.setText(retaileritems);						
						Log.i("Retailwise ORder", "RETAILER ITEMSS===="+retaileritems);
					}

				}
				setTableData();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});	

		// Loaded last, after the listeners are set; row edits that read allMrp happen only through
		// user input later.
		allMrp=amuldb.getMrpofallItem();
	}

	/**
	 * Rebuilds the category spinner from the category names for categorycodearray. It resets the
	 * per-category arrays to one null slot per category and restores the previously chosen
	 * category index on the new adapter. The retailercode parameter is not read.
	 */
	public void setCategoryPositon(String retailercode){
		getCategoryNamesfromCat(categorycodearray);//generating categpry names from catcodes
		ArrayAdapter<CharSequence> spinadaptercatname = new ArrayAdapter(this, android.R.layout.simple_spinner_item, categorynamearray);
		addProduct = new String[categorynamearray.length];
		btnInstance = new Button[categorynamearray.length];
		int i=0;
		for ( i = 0; i < addProduct.length; i++) {
			addProduct[i] = null;
		}
		for ( i = 0; i < btnInstance.length; i++) {
			btnInstance[i] = null;
		}
		spinadaptercatname.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCategory.setAdapter(spinadaptercatname); 	
		spinnerCategory.setSelection(spinnercategorycurrentposition);
	}


	/**
	 * Finds the views, reads the retailer names for the current order type and agency, and gives
	 * the spinner adapter both the full list and the names of retailers that already have saved
	 * orders. It uses db1, which setInboxCounter assigns.
	 */
	private void initialise() {

		spinnerRetailer = (Spinner) findViewById(R.id.spinnerRetailer);
		spinnerCategory = (Spinner) findViewById(R.id.spinnerProductCateory);
		TvItemsOrdered = (TextView) findViewById(R.id.etitemordered);
		TvOrderAmount = (TextView) findViewById(R.id.etorderamt);
		tlItems = (TableLayout) findViewById(R.id.tablelayoutRetailer);
		btnSave = (Button) findViewById(R.id.btnSaveReatilOrder);
		btnSave.setBackgroundResource(R.drawable.save);
		btnCancel = (Button) findViewById(R.id.btnCancelReatilOrder);
		btnCancel.setBackgroundResource(R.drawable.cancel);
		scrollview = (ScrollView) findViewById(R.id.svRetailWiseOrder);
		arraylist=new ArrayList<String>();
		savedRetailers = new ArrayList<String>();
		savedRetailersCodes = new ArrayList<String>();
		agencycode = amuldb.getAgencyCode(agencyname);
		arraylist= amuldb.RetailerNamesDb(Common.type,agencycode); //getting retailer names from db
		String [] values = new String[arraylist.size()];
		Iterator<String> itr = arraylist.iterator();
		int i =0;

		while(itr.hasNext()){
			values[i] = itr.next();
			i++;
		}

		spinnerretailecurrentposition=0;

		//names of retailers with saved orders, passed to the spinner adapter
		savedRetailersCodes = db1.getSavedRetailers(agencycode);
		Iterator<String> it = savedRetailersCodes.iterator();
		// Each saved retailer code is mapped back to its name(s); all of them are appended to
		// savedRetailers in the order the codes were returned.
		while(it.hasNext()) {
			savedRetailers.addAll(amuldb.getRetailerName(it.next()));
		}

		customspinneradapter csadap = new customspinneradapter(this, arraylist, savedRetailers);
		spinnerRetailer.setAdapter(csadap);


	}
	public String CategoryCodeFromName(String name){

		String catcode= amuldb.categorycodefromname(name);

		return catcode;
	}
	/**
	 * Fills skucodearray with the SKU codes mapped to the retailer, in the order the database
	 * returns them.
	 */
	public void getSKuRetailerMap(String retailcode){
		ArrayList<String>skuids=new ArrayList<String>();
		skuids=amuldb.skuretailmapDB(retailcode);
		Iterator<String>itr=skuids.iterator();

		int i=0;
		skucodearray=new String[skuids.size()];

		while(itr.hasNext()){
			skucodearray[i]=itr.next();
			i++;

		}
		// Calling toString on an array logs its type and identity hash, not its contents.
		Log.i("RetailWiseOrder-->skuretailmap", "skucodes=="+skucodearray.toString());

	}

	/**
	 * Fills the categorynamearray field with the names for the given category codes; callers use
	 * that field, not the return value.
	 */
	public String[] getCategoryNamesfromCat(String[] catcodes){
		ArrayList<String>arralylistCategoryName=new ArrayList<String>();
		arralylistCategoryName=amuldb.getCategoryNameFromCategory(catcodes);
		Iterator<String>itr=arralylistCategoryName.iterator();
		int i=0;
		categorynamearray=new String[arralylistCategoryName.size()];
		while(itr.hasNext()){
			categorynamearray[i]=itr.next();
			i++;
		}
		return null;
	}

	public String RetailerCodeFromName(String name , String agencycode){
		String retailercode=amuldb.getRetailerCodeFromName(name, agencycode);

		return retailercode;

	}

	public String TypeforRetailer(String name){
		String retailercode=amuldb.getTypeforRetailer(name);
		return retailercode;

	}

	/**
	 * Fills categorycodearray with the category codes for the given SKUs; setCategoryPositon
	 * builds its names from this array.
	 */
	public void getCategorycodefromSku(String [] skucodes){
		ArrayList<String>arraylistCatcode=new ArrayList<String>();
		arraylistCatcode=amuldb.getcategorycodefromsku(skucodes);
		Iterator<String>itr=arraylistCatcode.iterator();
		int i=0;
		categorycodearray=new String[arraylistCatcode.size()];
		while(itr.hasNext()){
			categorycodearray[i]=itr.next();
			i++;
		}

	}
	/**
	 * Inserts the items for one retailer into the named table, then shows a toast. The toast says
	 * AM when Common.type is "A" and PM for any other value, and names the retailer currently
	 * selected in the spinner.
	 */
	public void saveOrderToDatabase(LinkedHashMap<String, String> hashitems, String retailcode, String type,String tablename,String agencycode){

		long num=amuldb.saveorderIntoDatabase(hashitems, retailcode, type, tablename,agencycode);
		Log.i("Number of rows inserted into database", "number of rows affcted into database=="+num);

		String ordertype;
		
		
		if (Common.type.equals("A")) {
			ordertype = "AM";
		}
		else
		{
			ordertype = "PM";
		}
		
		//toast
		Toast.makeText(RetailWiseOrderBooking.this,
				ordertype+" Order for ADA/Retailer "+spinnerRetailer.getSelectedItem().toString().trim()+" has been saved", Toast.LENGTH_SHORT).show();

	}
	/**
	 * Empties the item map and clears both stored totals, so the next category selection
	 * recomputes totals from the database.
	 */
	public void clearConstant(){
		Common.RetailItemsAdded.clear();
		Common.quantityRetailerOrder=null;
		Common.amountRetailerOrder=null;
	}
	public void deleteOrderEntriesofRetailer(String retailcode, String tbalename){

		amuldb.deleteretailerITems(retailcode, tbalename);
	}

	/**
	 * Rebuilds the item table for catcode: one row per entry from getitemnamesfromSku, with the
	 * key shown as the item name and the value used as the item code in the tags. An empty result
	 * shows a toast and an empty table.
	 */
	public void setTableData(){		
		LinkedHashMap<String,String>hashitems=new LinkedHashMap<String, String>();
		hashitems=amuldb.getitemnamesfromSku(catcode, SearchOn);

		if (hashitems.isEmpty())
		{
			Toast.makeText(this, "No records found", Toast.LENGTH_SHORT).show(); 
			tlItems.removeAllViews();
		}
		else
		{
			Iterator<Map.Entry<String, String>>it=hashitems.entrySet().iterator();
			tlItems.removeAllViews();

			while(it.hasNext()){
				final Map.Entry pairs=(Map.Entry)it.next();	


				final TableRow tr=new TableRow(this);
				tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 30));
				tr.setOrientation(TableRow.VERTICAL);
				tr.setGravity(Gravity.CENTER);


				final TextView tv=new TextView(this);

				TableRow.LayoutParams lp =new TableRow.LayoutParams();
				lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.5f);
				lp.setMargins(5, 5, 5, 5);
				tv.setLayoutParams(lp);
				tv.setTextColor(Color.parseColor("#010d65"));
				tv.setText(pairs.getKey().toString());

				tv.setTag(pairs.getValue().toString());
				tv.setGravity(Gravity.LEFT|Gravity.CENTER);
				tv.setTextAppearance(this, R.style.black_Txt_mediumtable);	

				// Tapping an item name shows a dialog with the details the database holds for that
				// item code.
				tv.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View arg0) {
						hideSoftKeyboard(RetailWiseOrderBooking.this);	
						String TVitemcode=(String)tv.getTag();

						String keyvalue=amuldb.getKeyValuePairfromItemcode(TVitemcode);



						AlertDialog alertDialog = new AlertDialog.Builder(RetailWiseOrderBooking.this).create();

						// Setting Dialog Title
						alertDialog.setTitle("Item Info");

						alertDialog.setMessage(""+keyvalue);

						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {



								dialog.dismiss();



							}
						});

						// Showing Alert Message
						alertDialog.show(); 
					}
				});

				final EditText et=new EditText(this);
				et.setOnTouchListener(new View.OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});	

				lp=new TableRow.LayoutParams();
				lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
				lp.setMargins(5, 5, 5, 5);
				et.setLayoutParams(lp);
				et.setTag(pairs.getValue().toString());
				// Resets this item's hmap entry each time the table is built, before any stored
				// quantity is shown.
				hmap.put(catcode+"_"+pairs.getValue().toString(), 0);		//======hash map introduced which contains code without pipe and value

				et.setHint("quantity");
				et.setTextSize(15);

				et.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_step));

				et.setInputType(InputType.TYPE_CLASS_NUMBER);

				et.setGravity(Gravity.CENTER);
				et.setTextColor(Color.parseColor("#010d65"));


				InputFilter[] filterArray = new InputFilter[1];
				// Four characters with numeric input allow quantities from 0 to 9999.
				filterArray[0] = new InputFilter.LengthFilter(4);
				et.setFilters(filterArray);

				et.setSingleLine();

				// A stored quantity prefills the box. "0" shows as blank, and leading zeros are
				// stripped, for example "0070" becomes "70" and "000" becomes "0". The item is
				// also added to RetailItemsAdded so that it is saved with the order.
				if(hashretaileritems.containsKey(pairs.getValue())){
					String text = ""+hashretaileritems.get(pairs.getValue());

					if(text.trim().equalsIgnoreCase("0"))
					{
						et.setText("");


					}
					else
					{
						/*
						 * checking each values starts with more than one zero entered
						 * remove all zeroes before a number will remove 
						 * */
						String text2=text.replaceFirst("^0+(?!$)", "");
						et.setText(text2);
					}

					Common.RetailItemsAdded.put(pairs.getValue().toString(), hashretaileritems.get(pairs.getValue()));
				}
				tr.addView(tv);
				tr.addView(et);




				// The watcher is attached after the prefill, so showing a stored quantity does not
				// change the totals or EditHashValueCheck; only later typing does.
				et.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {

						String s1;
						if(s.toString().trim().equals(""))
							s1="0";
						else
							s1=s.toString().trim();

						// Integer.parseInt is safe here because the box accepts at most four
						// digits.
						hmap.put(catcode+"_"+pairs.getValue().toString(), Integer.parseInt(s1));


					}
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					// Each keystroke replaces this item's old contribution with the new one. The
					// old quantity comes from RetailItemsAdded and the price comes from the
					// database or allMrp. Any exception, such as a blank total box, is only
					// printed and leaves the totals as they were.
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// code for amount textchanged
						try {
							et.setFocusable(true);	
							et.requestFocus();


							String quantity;

							if(s.toString().trim().equals("")){
								quantity= "0";
							}else {								
								quantity= s.toString().trim();
							}
							final String itemcode=(String)et.getTag();					


							// A quantity of "0", "00", "000" or "0000" counts as clearing the item. The
							// totals are reduced and the item is dropped from both maps, not
							// stored as zero.
							if(!(quantity.equals("0")|| quantity.equals("00")|| quantity.equals("000")|| quantity.equals("0000"))){//condition if quantity not equal to zero

								// An item that already has a quantity is first subtracted.
								// Example: totals of 10 items and 100, old quantity 2, MRP 25.5,
								// new entry 4. The count becomes 10 - 2 + 4 = 12. The amount
								// becomes 100 - 2*25.5 = 49, plus 4*25.5, giving 151.
								if(hashretaileritems.containsKey(pairs.getValue())){

									int olditemNo=Integer.parseInt(Common.RetailItemsAdded.get(itemcode));


									int Totalitems=Integer.parseInt(TvItemsOrdered.getText().toString())-olditemNo;

									int finalitems= Totalitems+Integer.parseInt(quantity);

									TvItemsOrdered.setText(""+finalitems);


									float itemamount=amuldb.getMrpofItem(itemcode);
									double totalamount=Double.parseDouble(TvOrderAmount.getText().toString())-((double)olditemNo*itemamount);
									// The intermediate total is rounded through dtime before the
									// new line amount is added, so each edit works from a
									// two-decimal value.
									double finalamount=Double.parseDouble(dtime.format(totalamount))+(itemamount*Double.parseDouble(quantity));

									TvOrderAmount.setText(""+dtime.parse(dtime.format(finalamount)));
									Common.amountRetailerOrder=finalamount+"";
									Common.quantityRetailerOrder=finalitems+"";

									EditHashValueCheck++;


								}else {

									// A new item only adds: with totals of 10 items and 100,
									// entering 3 at MRP 20 gives 13 items and 160.
									int Totalitems=Integer.parseInt(TvItemsOrdered.getText().toString());

									int finalitems= Totalitems+Integer.parseInt(quantity);

									TvItemsOrdered.setText(""+finalitems);


									float itemamount=amuldb.getMrpofItem(itemcode);
									double totalamount=Double.parseDouble(TvOrderAmount.getText().toString());
									double finalamount=totalamount+(itemamount*Double.parseDouble(quantity));

									TvOrderAmount.setText(""+dtime.parse(dtime.format(finalamount)));
									Common.amountRetailerOrder=finalamount+"";
									Common.quantityRetailerOrder=finalitems+"";
									EditHashValueCheck++;


								}


								// The item is written to both maps, so the next keystroke on this
								// row treats it as already present and subtracts this quantity
								// first.
								Common.RetailItemsAdded.put(itemcode,quantity);
								hashretaileritems.put(itemcode,quantity);
							}
							else {

								// For a cleared item, its old quantity and its line amount,
								// rounded to two decimals, are taken off. Example: totals of 12
								// and 151, old quantity 4, MRP 25.5 gives 8 items and 151 - 102 =
								// 49. The quantity term here is zero.
								if(hashretaileritems.containsKey(pairs.getValue())){

									int olditemNo=Integer.parseInt(Common.RetailItemsAdded.get(itemcode));


									int Totalitems=Integer.parseInt(TvItemsOrdered.getText().toString())-olditemNo;

									int finalitems= Totalitems+Integer.parseInt(quantity);

									TvItemsOrdered.setText(""+finalitems);


									float itemamount= Float.valueOf(allMrp.get(itemcode));


									Double temp=Double.parseDouble(TvOrderAmount.getText().toString());
									double temp1=((double)olditemNo*itemamount);

									String temp1String=""+dtime.parse(dtime.format(temp1));


									double totalamount=temp-Double.parseDouble(temp1String);


									double finalamount=Double.parseDouble(dtime.format(totalamount))-(itemamount*Double.parseDouble(quantity));

									TvOrderAmount.setText(""+dtime.parse(dtime.format(finalamount)));
									Common.amountRetailerOrder=finalamount+"";

									Common.quantityRetailerOrder=finalitems+"";

									EditHashValueCheck++;

								}else {

									int Totalitems=Integer.parseInt(TvItemsOrdered.getText().toString());

									int finalitems= Totalitems+Integer.parseInt(quantity);

									TvItemsOrdered.setText(""+finalitems);


									float itemamount=amuldb.getMrpofItem(itemcode);
									double totalamount=Double.parseDouble(TvOrderAmount.getText().toString());
									double finalamount=Double.parseDouble(dtime.format(totalamount))-(itemamount*Double.parseDouble(quantity));

									TvOrderAmount.setText(""+dtime.parse(dtime.format(finalamount)));
									Common.amountRetailerOrder=finalamount+"";	
									Common.quantityRetailerOrder=finalitems+"";
									EditHashValueCheck++;

								}


								// Removing the item from both maps means a cleared item is neither
								// saved nor subtracted again on the next keystroke.
								Common.RetailItemsAdded.remove(itemcode);

								hashretaileritems.remove(itemcode);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


					}
				});



				tlItems.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			}

		}

	}
	/**
	 * Pads an amount string to two decimals: "12" becomes "12.00" and "12.5" becomes "12.50".
	 * "12.05" and "12.50" stay as they are because their fraction starts with 0 or is already 10
	 * or more.
	 */
	public String DecimalTwoPlaces(String value)
	{
		ArrayList<String> returnArray;
		String returnString;
		if(value.contains("."))
		{
			returnArray = SplitRows(value,".");
			if(Integer.parseInt(returnArray.get(1))<10&&returnArray.get(1).startsWith("0")==false)
				returnString = value+"0"; 
			else
				returnString = value;

		}
		else
			returnString = value+".00";
		return returnString;
	}
	/**
	 * Splits on any character of splitter, skipping empty tokens, so "12.5" with "." gives ["12",
	 * "5"]. It returns null if tokenizing throws.
	 */
	public static ArrayList<String> SplitRows(String data, String splitter)
	{

		ArrayList<String> list = null;
		try
		{
			StringTokenizer token = new StringTokenizer(data, splitter);
			list = new ArrayList<String>();

			while (token.hasMoreTokens())
			{
				list.add(token.nextToken());
			}

		}
		catch (Exception e)
		{
			return null;
		}
		return list;
	}
	/**
	 * Back makes the retailer spinner visible again, then keeps the default back handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			spinnerRetailer.setVisibility(View.VISIBLE);
			break;        


		default:
			break;
		}
		boolean result = super.onKeyDown(keyCode, event);
		return result;
	}  

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
	/**
	 * With no items it only shows a toast. Otherwise it replaces the current retailer's rows in
	 * the save-order and history tables, clears the session state, and opens PartialSummary for a
	 * result. The extras key "agencyncode" must match what PartialSummary reads.
	 */
	public void SaveData(){
		if(Common.RetailItemsAdded.isEmpty()){
			Toast.makeText(this, "No data selected", Toast.LENGTH_SHORT).show();
		}else {



			deleteOrderEntriesofRetailer( retailcode, Common.SAVEORDERTABLE);
			saveOrderToDatabase(Common.RetailItemsAdded, 
					retailcode,Common.type,Common.SAVEORDERTABLE,
					agencycode);

			deleteOrderEntriesofRetailer( retailcode, Common.HISTORYORORDERTABLE);
			saveOrderToDatabase(Common.RetailItemsAdded, 
					retailcode,Common.type,Common.HISTORYORORDERTABLE,
					agencycode);

			clearConstant();

			Intent intent=new Intent(RetailWiseOrderBooking.this,PartialSummary.class);
			intent.putExtra("retailcode", retailcode);
			intent.putExtra("agencyncode", agencycode);
			startActivityForResult(intent, requestcode);
		}
	}

	/**
	 * After confirmation, clears the screen, the item map and the stored totals. It then resolves
	 * the selected retailer's code again and rebuilds the category spinner. With no items it only
	 * shows a toast.
	 */
	public void ResetData(){
		AlertDialog alertDialog = new AlertDialog.Builder(RetailWiseOrderBooking.this).create();

		// Setting Dialog Title
		alertDialog.setTitle("Reset ");

		// Setting Dialog Message
		alertDialog.setMessage("Do You want to reset ? You might lose unsaved data..");

		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(Common.RetailItemsAdded.isEmpty()){
					Toast.makeText(RetailWiseOrderBooking.this, "There is no data to reset", Toast.LENGTH_SHORT).show();
				}
				else {

					try {

						tlItems.removeAllViews();
						spinnerRetailer.setSelection(spinnerretailecurrentposition, false);
						spinnerCategory.setSelection(spinnercategorycurrentposition, false);

						TvItemsOrdered.setText("");
						TvOrderAmount.setText("");
						Common.RetailItemsAdded.clear();
						Common.quantityRetailerOrder=null;
						Common.amountRetailerOrder=null;
						hashretaileritems=new LinkedHashMap<String, String>();
						hashretaileritems.clear();
						spinnerRetailer.setSelection(spinnerretailecurrentposition);
						spinnerCategory.setSelection(spinnercategorycurrentposition);
						RetailerNameSpin=(String)spinnerRetailer.getItemAtPosition(spinnerretailecurrentposition);
						Log.i("retailname==",  "retailname=="+RetailerNameSpin);
						agencycode=amuldb.getAgencyCode(agencyname);
						retailcode=RetailerCodeFromName(RetailerNameSpin.toString() , agencycode); //getting retailer code from retailer name
						Log.i("RetailOrder-->retailcode",  "retailcode=="+retailcode);
						agencycode=amuldb.getAgencyCode(agencyname);
						retailcode=RetailerCodeFromName(RetailerNameSpin.trim().toString(), agencycode); //getting retailer code from retailer name
						setCategoryPositon(retailcode);

						dialog.dismiss();

					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			}
		});

		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		});



		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Confirming Cancel closes the screen without saving; items not yet saved are lost.
	 */
	public void CancelData(){
		AlertDialog alertDialog = new AlertDialog.Builder(RetailWiseOrderBooking.this).create();

		// Setting Dialog Title
		alertDialog.setTitle("Cancel ");

		// Setting Dialog Message
		alertDialog.setMessage("Do You want to cancel ?");

		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				finish();

				dialog.dismiss();

			}
		});

		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		});



		// Showing Alert Message
		alertDialog.show();
	}


	@Override
	protected void onResume() {


		super.onResume();

	}


	/**
	 * Assigns db1 and the agency fields in Common, and shows the agency's inbox message count in
	 * msgc. Any failure is only printed, which would leave db1 unset for initialise.
	 */
	public void setInboxCounter(){

		try{
			db1 = AmlADADB.getDBAdapterInstance(this);	
			arrInbox = new ArrayList<CDOInbox>();



			Common.agencyName = AmulSharedPreferences.getAgencyName(this);
			Common.agencyId = db1.getAgencyCode(Common.agencyName);
			arrInbox=db1.getInboxDataFromAgency(Common.agencyId);

			if (arrInbox.size()!=0){
				msgc.setText(arrInbox.size()+"");
			}else{
				msgc.setText("0");
			}

		}catch(Exception e){
			e.printStackTrace();
		}


	}

	/**
	 * When PartialSummary returns RESULT_OK, this screen passes RESULT_OK to its own caller and
	 * closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) { // SUCCESS
				try {
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {

				}  
			}
		}

	}
	/**
	 * Hides the keyboard only while an input method is accepting text, using the window token of
	 * the view that currently has focus.
	 */
	public void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = 
				(InputMethodManager) activity.getSystemService(
						Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			if (inputMethodManager.isAcceptingText()) {
				inputMethodManager.hideSoftInputFromWindow(
						activity.getCurrentFocus().getWindowToken(), 0);
			}
		}

	}

}
