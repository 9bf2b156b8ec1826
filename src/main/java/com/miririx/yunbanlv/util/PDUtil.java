/*
 * Dismisses a progress dialog, doing nothing when it is null.
 */
package com.miririx.yunbanlv.util;

import android.app.ProgressDialog;

public class PDUtil {
	public static void dismiss(ProgressDialog pd) {
		if (pd != null) {
			pd.dismiss();
		}
	}
}
