/*
 * Binds three parallel arrays by position: retailername feeds the ArrayAdapter, and itemamount and
 * retailercodes are read at the same index, so all three must match in length and order. Edit and
 * submit call back with the row position, while delete passes the retailer code.
 */
package decimal.mBiz.amul;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * ReviewSubmit's swipe list: a row per retailer with a saved order. The front view shows the
 * retailer's name and amount; the back view edits, submits or deletes that retailer's order.
 */
public class ItemAdapter extends ArrayAdapter<String> {

	private final ReviewSubmit reviewSubmit;
	private final int resource;
	private final String[] itemamount;
	private final String[] retailercodes;
	private final NumberFormat format = NumberFormat.getInstance();

	public ItemAdapter(Context context, int resource, String[] itemamount,
			String[] retailername, String[] retailercodes) {
		super(context, resource, retailername);
		// The context must be a ReviewSubmit, or construction fails with ClassCastException.
		this.reviewSubmit = (ReviewSubmit) context;
		this.resource = resource;
		this.itemamount = itemamount;
		this.retailercodes = retailercodes;
		// Always two fraction digits in the default locale, e.g. "1234.5" shows as "1,234.50" in
		// an English locale; a non-numeric amount throws NumberFormatException in getView.
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		// A recycled row may have been left showing its back view, so each bind resets it to the
		// front.
		row.findViewById(R.id.swipelist_frontview).setVisibility(View.VISIBLE);
		row.findViewById(R.id.swipelist_backview).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.tvRowName)).setText(getItem(position));
		((TextView) row.findViewById(R.id.tvRowAmount)).setText(format.format(Float.parseFloat(itemamount[position])));
		// The listeners are replaced on every bind, so a recycled row's buttons act on its new
		// position.
		row.findViewById(R.id.btnEditRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reviewSubmit.mEditOrder(position);
			}
		});
		row.findViewById(R.id.btnSubmitRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reviewSubmit.mSubmitOrder(position);
			}
		});
		row.findViewById(R.id.btnDeleteRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reviewSubmit.mDelete(retailercodes[position]);
			}
		});
		return row;
	}
}
