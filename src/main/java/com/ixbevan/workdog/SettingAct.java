/*
 * Runs the about screen: it shows the app's own versionName and starts syncing feedback with a
 * FeedbackAgent. Taps go back, open the about-search screen, open the feedback UI, or log an
 * analytics event and open an external download link.
 */
package com.ixbevan.workdog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixbevan.searchzuowen.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class SettingAct extends Activity implements View.OnClickListener {
	private FeedbackAgent fb;
    /**
     * Event id logged with MobclickAgent when the download entry is tapped.
     */
    private static final String DOWNTAG = "zuoyegouxiazai";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_act);
		initView();
	}

	private void initView() {
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("关于");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.about_search).setOnClickListener(this);
		findViewById(R.id.feed_back).setOnClickListener(this);
		findViewById(R.id.download_zuoyegou).setOnClickListener(this);
		
		PackageManager manager = this.getPackageManager();  
        PackageInfo info = null;
		try {
			// Flag 0 asks only for basic package info, which includes versionName.
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}   
        String version = info.versionName;
        ((TextView) findViewById(R.id.setting_version)).setText(version);	
        fb = new FeedbackAgent(this);
        // The agent is created here, so the feedback tap in onClick relies on initView having run.
        fb.sync();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.about_search:
			startActivity(new Intent(this, AboutSearchZuowen.class));
			break;
		case R.id.feed_back:
			fb.startFeedbackActivity();
			break;
		case R.id.download_zuoyegou:
            MobclickAgent.onEvent(this, DOWNTAG);
            Uri uri = Uri.parse("https://downloads.example/app/app-release.apk");
            // ACTION_VIEW lets the system choose an app that can open the link.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
			break;
		}

	}
}
