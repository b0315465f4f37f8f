package decimal.mBiz.amul;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A 24-hour time picker that starts at the "hour" and "minute" arguments and reports to the
 * callback that Summary sets.
 */
public class TimePickerFragment extends DialogFragment {

	private TimePickerDialog.OnTimeSetListener callBack;

	public void setCallBack(TimePickerDialog.OnTimeSetListener callBack) {
		this.callBack = callBack;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new TimePickerDialog(getActivity(), callBack, args.getInt("hour"),
				args.getInt("minute"), true);
	}
}
