/*
 * Shows a titled screen with a back button, a no-data label and a list that can only be pulled
 * down from the top. onCreate inflates the layout and then calls initTitleBar. initTitleBar binds
 * the views, builds a progress dialog and picks the title from the integer "type" extra of the
 * launching intent.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsalia.precom.R;
import com.solsalia.school.entity.SchoolTypeEntity;

public class SchoolSelecltTypeActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private RelativeLayout btnBack;
	
	private Dialog progressDialog = null;

	private TextView tv_text;

	private PullToRefreshListView list;

	private SchoolTypeEntity typeList;

	private int type;

	private TextView noDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_seleclt_type);
		context = this;
		initTitleBar();
	}
	
	private void initTitleBar() {
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		// Back presses or outside taps can dismiss the dialog whenever it is showing.
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("??????\u675e\u6212\u8151");

		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);

        tv_text = (TextView) findViewById(R.id.tv_text);

		noDate = (TextView)findViewById(R.id.school_tvNoData);

		list = (PullToRefreshListView) findViewById(R.id.school_list);
		// Pull-to-refresh is limited to the top of the list; pulling up from the bottom does
		// nothing.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// getExtras() is dereferenced directly, so the launching intent must carry extras with a
		// "type" entry. A missing key reads as 0.
		type = getIntent().getExtras().getInt("type");
		if(type == 0 ){
			tv_text.setText("\u7eeb\u8bf2??????");
		}else if(type == 1){
			tv_text.setText("??\u6d63???\u7ec9\u4f34????");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:
			
			finish();
			break;

		default:
			break;
		}
	}

	private void UserCouserList() {
	}
	
}
