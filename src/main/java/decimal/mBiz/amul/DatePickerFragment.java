package decimal.mBiz.amul;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A date picker that starts at the "year", "month" and "day" arguments and reports to the
 * callback that Summary sets.
 */
public class DatePickerFragment extends DialogFragment {

	private DatePickerDialog.OnDateSetListener callBack;

	public void setCallBack(DatePickerDialog.OnDateSetListener callBack) {
		this.callBack = callBack;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new DatePickerDialog(getActivity(), callBack, args.getInt("year"),
				args.getInt("month"), args.getInt("day"));
	}
}
