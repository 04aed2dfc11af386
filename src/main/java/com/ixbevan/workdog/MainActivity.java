/*
 * Home screen whose two buttons open SettingAct and SearchZuoWenActivity, and which closes only
 * after two back presses within 1.5 seconds.
 */
package com.ixbevan.workdog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ixbevan.searchzuowen.R;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Its only job is to clear isExit when the delayed EXIT_MSG arrives, which ends the window in
	 * which a second back press exits.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case EXIT_MSG:
				isExit=false;
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.setting).setOnClickListener(this);
		findViewById(R.id.search_button).setOnClickListener(this);
	}

	@Override
	public void initViews() {

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setting:
			startActivity(new Intent(this,SettingAct.class));
			break;
		case R.id.search_button:
			startActivity(new Intent(this, SearchZuoWenActivity.class));
			break;
		}
	}
	@Override
	public void initDatas() {

	}

	private boolean isExit = false;
	private static final int EXIT_MSG = 0X10001;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the first press this sets isExit, shows the exit hint, schedules the reset after
			// 1500 ms and returns true to consume the key; a second press before the reset reaches
			// finish() and then the default handling.
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, R.string.confirm_exit_app,
						Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessageDelayed(EXIT_MSG, 1500);
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
