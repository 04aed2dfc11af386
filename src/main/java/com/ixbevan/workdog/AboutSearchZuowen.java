/*
 * Screen that inflates R.layout.act_search_question, sets its top_title text view to "关于作文晒", and
 * closes itself when the back view is tapped.
 */
package com.ixbevan.workdog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixbevan.searchzuowen.R;

public class AboutSearchZuowen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_question);

		((TextView) findViewById(R.id.top_title)).setText("关于作文晒");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
