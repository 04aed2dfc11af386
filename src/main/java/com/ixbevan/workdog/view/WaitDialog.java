package com.ixbevan.workdog.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning wait dialog shown while a request is under way.
 */
public class WaitDialog extends ProgressDialog {

	public WaitDialog(Context context) {
		super(context);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}
}
