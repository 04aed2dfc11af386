package com.ixbevan.workdog;

import android.app.Activity;

/**
 * Base of the app's screens: each one builds its views and its data in its own two steps.
 */
public abstract class BaseActivity extends Activity {

	public abstract void initViews();

	public abstract void initDatas();
}
