package Common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class Dialogs {

	/**
	 * A message dialog with one button; a null listener lets the button just dismiss it.
	 */
	public static Dialog createDialog(Context context, String title, String message,
			String buttonText, DialogInterface.OnClickListener listener, boolean cancelable) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, listener).setCancelable(cancelable).create();
	}
}
