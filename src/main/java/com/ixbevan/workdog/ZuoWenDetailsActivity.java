/*
 * Shows one essay whose id comes from the "id" intent extra, which the search list sets. getData
 * requests the details with a progress dialog. On success it fills the grade, title, genre and
 * word-count fields and renders the HTML body in MyWebView; a failure only shows a toast, so the
 * fields stay empty.
 */
package com.ixbevan.workdog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.QAAsyncHttp;
import com.ixbevan.searchzuowen.R;
import com.ixbevan.workdog.bean.ZuoWenDetailsBean;
import com.ixbevan.workdog.view.MyWebView;

public class ZuoWenDetailsActivity extends Activity {
	private String id;
	private TextView nianJi;
	private TextView title;
	private TextView ticai;
	private TextView zishu;
	
	private MyWebView myWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuowen_details);
		
		// The id is passed unchanged to the request and is null if the extra is missing.
		id = getIntent().getStringExtra("id");
		
		initView();
		getData();
	}

	private void initView() {
		((TextView)findViewById(R.id.top_title)).setText(R.string.zuowen_details);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				ZuoWenDetailsActivity.this.finish();
			}
		});
		nianJi = (TextView)findViewById(R.id.zuowen_details_nianji);
		title = (TextView)findViewById(R.id.zuowen_details_title);
		ticai = (TextView)findViewById(R.id.zuowen_details_ticai);
		zishu = (TextView)findViewById(R.id.zuowen_details_zishu);
		
		myWebView = (MyWebView)findViewById(R.id.webview_zuowen);
	}
	
	public void getData(){
		QAAsyncHttp.setDispDialogAble(true);
		QAAsyncHttp.getZuoWenDetails(this, id, new QAAsyncHttp.OnAsyncHttpResult() {	
			@Override
			public void onSuccess(int code, Object object) {
				ZuoWenDetailsBean bean = (ZuoWenDetailsBean)object;
				// A null bean leaves every field as the layout set it.
				if(bean != null){
					nianJi.setText(bean.nianji);
					title.setText(bean.name);
					ticai.setText(bean.ticai);
					zishu.setText(bean.zishu);
					// The body is loaded as UTF-8 HTML with about:blank as its base URL, so
					// relative links have no host to resolve against.
					myWebView.loadDataWithBaseURL("about:blank", bean.content, "text/html", "utf-8", null); 
				}
			}
			
			@Override
			public void onFailure(int code, Object object) {
				Toast.makeText(ZuoWenDetailsActivity.this, R.string.network_is_not_work, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
