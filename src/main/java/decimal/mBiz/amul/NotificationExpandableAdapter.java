/*
 * Parses every message once in the constructor into a Group with a single child, so each group has
 * exactly one child and later changes to the list are not seen. Both levels are plain TextViews
 * made here. Ids are just positions, matching hasStableIds returning false.
 */
package decimal.mBiz.amul;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * NotificationScreen's messages: a stored "title~text" is a group with the title, whose child is
 * the text; a message without "~" is a group that holds it whole.
 */
public class NotificationExpandableAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<Group> groups = new ArrayList<Group>();

	public NotificationExpandableAdapter(Context context, List<String> messages) {
		this.context = context;
		for (String message : messages) {
			// The limit of 2 splits only at the first "~": "Sale~Milk~today" gives the title
			// "Sale" and the text "Milk~today". "Hello" gives "Hello" as both the group and its
			// child, and "" gives an empty group and child.
			String[] parts = message.split("~", 2);
			Group group = new Group(parts[0]);
			group.children.add(parts.length > 1 ? parts[1] : parts[0]);
			groups.add(group);
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition).string;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv = text(convertView);
		// Padding is in pixels; groups get more top padding than children.
		tv.setPadding(60, 20, 20, 20);
		tv.setTextAppearance(context, R.style.black_Txt_medium);
		tv.setText((String) getGroup(groupPosition));
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv = text(convertView);
		tv.setPadding(60, 5, 20, 20);
		// ARGB: black at alpha 0x88, so child text is semi-transparent.
		tv.setTextColor(0x88000000);
		tv.setText((String) getChild(groupPosition, childPosition));
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so tapping a message's text does nothing.
		return false;
	}

	private TextView text(View convertView) {
		// convertView is reused only when it is already a TextView; otherwise a new one is made.
		return convertView instanceof TextView ? (TextView) convertView : new TextView(context);
	}
}
