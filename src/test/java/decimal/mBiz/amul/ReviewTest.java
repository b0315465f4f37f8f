/*
 * Drives the saved-order review screens through Robolectric. Orders are written to the database as
 * the booking screen would store them, and ReviewSubmit is opened for one shift. The tests then
 * page through the retailers, use the swipe list to edit or delete a row, and follow the started
 * activities to Modify and ReviewBetween. Totals are read back from the views, and reopening a
 * screen shows what was written to the database.
 */
package decimal.mBiz.amul;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

/** J9 reviewing the saved orders, J10 modifying one retailer's order. */
public class ReviewTest extends AppTestBase {

	/** Saves an order as the booking screen does. */
	void booked(String retailer, String type, String... itemQuantities) {
		// itemQuantities alternates item code and quantity, so it must have an even length or the
		// i + 1 read throws. A repeated code keeps its last quantity.
		LinkedHashMap<String, String> items = new LinkedHashMap<>();
		for (int i = 0; i < itemQuantities.length; i += 2) {
			items.put(itemQuantities[i], itemQuantities[i + 1]);
		}
		db.saveorderIntoDatabase(items, retailer, type, "saveorder", "AG01");
	}

	/**
	 * setup runs the activity through create, start and resume, so the screen has already read the
	 * saved orders when it is returned.
	 */
	ReviewSubmit open(String type) {
		return Robolectric.buildActivity(ReviewSubmit.class,
				new Intent(app, ReviewSubmit.class).putExtra("type", type)).setup().get();
	}

	static String firstItem(android.app.Activity screen, int tableId) {
		// Reads the first two cells of the first table row, the item name and the quantity, as
		// "name=quantity".
		TableRow row = (TableRow) ((TableLayout) screen.findViewById(tableId)).getChildAt(0);
		return ((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText();
	}

	@Test
	public void savedOrdersAreListedPagedAndDeleted() {
		synced();
		booked("R001", "A", "MK500", "10");
		booked("R002", "A", "MK1L", "2", "BT100", "1");
		// R003 is booked for shift P, so the shift A review counts only R001 and R002: 10 + 2 + 1
		// = 13 items. The 466.00 fits prices of 30 for MK500, 54 for MK1L and 58 for BT100 (300 +
		// 108 + 58).
		booked("R003", "P", "MK1L", "7");
		ReviewSubmit review = open("A");
		assertEquals("13", text(review, R.id.tvtotalitemsReview));
		assertEquals("466.00", text(review, R.id.tvtotalamountReview));
		assertEquals("Shree Dairy", text(review, R.id.tvretailernameReview));
		assertEquals("Gold Milk 500ml=10", firstItem(review, R.id.tablelayoutReviewSubmit));
		click(review, R.id.btnNextReview);
		assertEquals("Om Stores", text(review, R.id.tvretailernameReview));
		// The second retailer is the last page, so Next is hidden there.
		assertEquals(View.GONE, review.findViewById(R.id.btnNextReview).getVisibility());

		ListView list = (ListView) review.findViewById(R.id.example_swipe_lv_list);
		// The wait lets the list lay out both rows before they are read.
		waitUntil(() -> list.getChildCount() == 2);
		View row = list.getChildAt(1);
		assertEquals("Om Stores", ((TextView) row.findViewById(R.id.tvRowName)).getText().toString());
		assertEquals("166.00", ((TextView) row.findViewById(R.id.tvRowAmount)).getText().toString());
		// Item clicks alternate: the first shows the row's back view, the second shows the front
		// view again, and the third reopens the row so its delete button can be pressed.
		shadowOf(list).performItemClick(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.swipelist_backview).getVisibility());
		shadowOf(list).performItemClick(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.swipelist_frontview).getVisibility());
		shadowOf(list).performItemClick(1);
		row.findViewById(R.id.btnDeleteRow).performClick();
		waitUntil(() -> list.getChildCount() == 1);
		// Deleting removes the retailer's saved order from the database, not just the list row.
		assertEquals(1, db.getTotalRetailerCodes("AG01").length);
		shadowOf(review).clickMenuItem(R.id.mofidyRetailerOrder);
		assertEquals("Shree Dairy", text(follow(review, Modify.class), R.id.tvRetnameModify));

		click(review, R.id.submit);
		ReviewBetween between = follow(review, ReviewBetween.class);
		assertEquals("Shree Dairy", text(between, R.id.tvretailernameReview));
		// A fresh ReviewBetween started without an intent still shows 10 items, the one order left
		// in the database.
		between = Robolectric.buildActivity(ReviewBetween.class).setup().get();
		assertEquals("10", text(between, R.id.tvtotalitemsReview));
	}

	@Test
	public void withoutSavedOrdersItSaysSo() {
		synced();
		open("P");
		// The expected toast begins with a space.
		assertEquals(" There are 0 saved orders", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void modifyStoresNewQuantitiesThatTheReviewShows() {
		synced();
		booked("R001", "A", "MK500", "10");
		ReviewSubmit review = open("A");
		ListView list = (ListView) review.findViewById(R.id.example_swipe_lv_list);
		waitUntil(() -> list.getChildCount() == 1);
		shadowOf(list).performItemClick(0);
		list.getChildAt(0).findViewById(R.id.btnEditRow).performClick();
		Modify modify = follow(review, Modify.class);
		assertEquals("Shree Dairy", text(modify, R.id.tvRetnameModify));
		TableLayout table = (TableLayout) modify.findViewById(R.id.tablelayoutModify);
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			String item = ((TextView) row.getChildAt(0)).getText().toString();
			// The Modify table lists Butter 100g even though it was not ordered, so quantities can
			// be added there as well as changed.
			if (item.equals("Gold Milk 500ml")) {
				((EditText) row.getChildAt(1)).setText("4");
			} else if (item.equals("Butter 100g")) {
				((EditText) row.getChildAt(1)).setText("3");
			}
		}
		// The totals follow the typed quantities before saving: 4 + 3 = 7 items, and 4 × 30 + 3 ×
		// 58 = 294.
		assertEquals("7", text(modify, R.id.tvItemorderedModify));
		assertEquals("294", text(modify, R.id.tvretamountModify));
		click(modify, R.id.btnSaveModify);
		assertEquals("AM Order has been modified", ShadowToast.getTextOfLatestToast());

		// A new ReviewSubmit reads the database again, which shows that the saved quantities
		// replaced the booked ones.
		ActivityController<ReviewSubmit> again = Robolectric.buildActivity(ReviewSubmit.class,
				new Intent(app, ReviewSubmit.class).putExtra("type", "A")).setup();
		assertEquals("7", text(again.get(), R.id.tvtotalitemsReview));
		assertEquals("294", text(again.get(), R.id.tvtotalamountReview));
	}
}
