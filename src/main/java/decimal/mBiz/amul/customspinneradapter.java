/*
 * Spinner adapter over retailer names whose dropdown rows are colored by whether each name is in a
 * second list of saved retailers. Both lists are kept by reference, so changes the caller makes to
 * them show in later row renders. Rows reuse a ViewHolder kept in the view's tag to avoid repeated
 * findViewById calls. Only the dropdown view is customised; the closed spinner uses ArrayAdapter's
 * default row.
 */
package decimal.mBiz.amul;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class customspinneradapter extends ArrayAdapter<String> {

	TextView tv;
	private Context context;
	private ArrayList<String> users;
	ArrayList<String> retailername;
	private ArrayList<String> savedRetailers;
	private View v;
	AmlADADB amuldb;
	String agencyCode;
	String []s;
	public customspinneradapter(Context context, ArrayList<String> retailernames, ArrayList<String> arrSavedRetailers) {
		super(context, R.layout.customretailerspinner,
		R.id.retailerrow, retailernames);

		this.users = retailernames;
		this.context = context;
		this.savedRetailers = arrSavedRetailers;
		
		
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		// v is a field, so every call overwrites it; its value is only meaningful within the
		// current call.
		v = convertView;  
		ViewHolderItem viewHolder;
		if (v == null) {
			viewHolder = new ViewHolderItem();
			// Inflate the layout
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.customretailerspinner, null);
			// Retrieve Views
			viewHolder.textViewItem = (TextView) v
					.findViewById(R.id.retailerrow);
			// Store views in tag
			v.setTag(viewHolder);
		} else {
			// A recycled row carries the holder set when it was first inflated, so its TextView is
			// reused without another lookup.
			viewHolder = (ViewHolderItem) convertView.getTag();
		}

		// contains uses equals, so only exact, case-sensitive name matches get the saved-row
		// green; all other rows get the teal background.
		if(savedRetailers.contains(users.get(position)))
		{
			v.setBackgroundColor(Color.parseColor("#66FF99"));
		}
		else
		{
			v.setBackgroundColor(Color.parseColor("#0096AD"));
		}
		
		viewHolder.textViewItem.setText(String.valueOf(users.get(position)).toString());
		
		return v;
		
	}
	
	static class ViewHolderItem {
		TextView textViewItem;
	}

}
