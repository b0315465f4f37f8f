/*
 * Supplies a RecyclerView with rows, each built in code as one padded, grey TextView that fills
 * the parent's width and is wrapped in a ViewHolder; the message list and context are held from
 * construction.
 */
package decimal.mBiz.amul;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class AdapterPushRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Keep a list of message for this Adapter
    List<String> LsMessages;
    // Keep a context used to create the item views
    Context context;

    public AdapterPushRecycler(Context context, List LsMessages) {
        this.LsMessages = LsMessages;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Density converts dp to pixels, e.g. a density of 2.0 gives 36 px left padding and 10 px
        // top and bottom; the int casts drop any fraction.
        float dp = context.getResources().getDisplayMetrics().density;
        int subItemPaddingLeft = (int) (18 * dp);
        int subItemPaddingTopAndBottom = (int) (5 * dp);

        TextView itemTextView = new TextView(context);
        itemTextView.setPadding(subItemPaddingLeft, subItemPaddingTopAndBottom, 0, subItemPaddingTopAndBottom);
        // ARGB value: half-transparent black text.
        itemTextView.setTextColor(0x88000000);
        itemTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemTextView) {};

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;

    }
}
