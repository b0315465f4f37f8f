/*
 * A list adapter over CDo objects. Each row is the rowlayout view, with the date in label and the
 * name in label1, both in black medium text. The count and the items come from the list passed to
 * the constructor, so the adapter reflects later changes to that list.
 */
package decimal.mBiz.amul;

import Common.CDo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class MySimpleArrayAdapter2 extends ArrayAdapter<CDo> {
	private Context context;
	private List<CDo> orders = new ArrayList<CDo>();
	CDo cItem = null;
	private TextView cardNo, cName;
	public MySimpleArrayAdapter2(Context context, int textViewResourceId, List<CDo> objects) {
		super(context,textViewResourceId, objects);
		this.context = context;
		this.orders = objects;
	}
	@Override
	public int getCount() {
		return this.orders.size();
	}
	
	@Override
	public CDo getItem(int index) {
		return this.orders.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused and only re-inflated when none is supplied. Every field is
		// reset below, so no stale text carries over from a reused row.
		if(row==null)
		{
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.rowlayout, parent, false);
		}
		// cItem and the two TextView fields are overwritten on each call and hold only the row
		// bound most recently.
		cItem = getItem(position);
		cardNo= (TextView) row.findViewById(R.id.label);
		cName= (TextView) row.findViewById(R.id.label1);
		cName.setTextColor(Color.BLACK);
		cName.setTextAppearance(context, R.style.black_Txt_medium);
		cName.setText(cItem.getName());
		cardNo.setTextColor(Color.BLACK);
		cardNo.setTextAppearance(context, R.style.black_Txt_medium);
		cardNo.setText(cItem.getDate());
		return row;
	}

	
}
