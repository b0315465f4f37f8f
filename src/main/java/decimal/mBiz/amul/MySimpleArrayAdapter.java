package decimal.mBiz.amul;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * OutBox's list of dates: each row is a rowlayout whose first child, label, holds the raw date.
 * The int that OutBox passes is not used.
 */
public class MySimpleArrayAdapter extends ArrayAdapter<String> {

	public MySimpleArrayAdapter(Context context, String[] values, int flag) {
		super(context, R.layout.rowlayout, values);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.rowlayout, parent, false);
		}
		TextView label = (TextView) row.findViewById(R.id.label);
		label.setTextAppearance(getContext(), R.style.black_Txt_medium);
		label.setText(getItem(position));
		return row;
	}
}
