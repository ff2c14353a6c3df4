/*
 * Shows the logged-in user's study progress: the target and completed credits and hours, each
 * split into compulsory and elective. onCreate builds the views and a loading dialog, then reads
 * the saved login JSON from shared preferences. Only when that JSON is non-blank does it request
 * progress for the stored user ID. The response's msg field chooses the outcome: "1" fills eight
 * labels and two pass-flag labels, while "0" and "-1" show a short error toast. The views must
 * exist before the request, because its callback writes to them and to the dialog.
 */
package com.solsalia.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.school.entity.SchoolCommandEntityOne;
import com.solsalia.school.entity.SchoolCommandEntityOne.AppTargetResult;
import com.solsalia.school.entity.SchoolUserEntityOne;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/*
 * 功能：查看当前进度的界面
 * */
public class SchoolCommandInfoActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout btnBack;
	TextView tv_bx_xf, tv_xx_xf, tv_wc_bx_xf, tv_wc_xx_xf, tv_bx_xs, tv_xx_xs,
			tv_wc_bx_xs, tv_wc_xx_xs, xf_isok, xs_isok;// 必修学分，选修学分,必修完成学分，选修完成学分
	private TextView tv_text;
	private Context context;
	private Dialog progressDialog = null;
	private SharedPreferences sharedPreferences;
	private SchoolUserEntityOne userInfo;// 登陆的对象
	private SchoolUserEntityOne.AppUser user;
	private String Peopleid;
	private AppTargetResult command;// 当前进度

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_command_info);
		context = this;
		// initView must run before getUser_2, because the request started there shows
		// progressDialog and its callback sets text on the labels that initView looks up.
		initView();
		getUser_2();// 获取登陆用户信息
	}

	// 获取用户信息
	private void getUser_2() {
		// 获取保存的登录用户信息
		sharedPreferences = SPUtils.get(context);
		// The empty-string default makes a missing key count as no login, so the blank check below
		// skips the request and the labels keep their layout text.
		String userjson = sharedPreferences.getString("schoolLoginUser", "");
		if (StringUtils.isNotBlank(userjson)) {
			userInfo = JSON.parseObject(userjson, SchoolUserEntityOne.class);
			// The stored login entity nests the user under getList, and its userId is what
			// CommandInfo sends as the userID parameter.
			user = userInfo.getList();
			Peopleid = user.getUserId();
			CommandInfo(Peopleid);// 网络请求我当前的学习进度
		}

	}

	private void initView() {
		tv_bx_xf = (TextView) findViewById(R.id.tv_bx_xf);
		tv_xx_xf = (TextView) findViewById(R.id.tv_xx_xf);
		tv_wc_bx_xf = (TextView) findViewById(R.id.tv_wc_bx_xf);
		tv_wc_xx_xf = (TextView) findViewById(R.id.tv_wc_xx_xf);
		tv_bx_xs = (TextView) findViewById(R.id.tv_bx_xs);
		tv_xx_xs = (TextView) findViewById(R.id.tv_xx_xs);
		tv_wc_bx_xs = (TextView) findViewById(R.id.tv_wc_bx_xs);
		tv_wc_xx_xs = (TextView) findViewById(R.id.tv_wc_xx_xs);
		xf_isok = (TextView) findViewById(R.id.xf_isok);
		xs_isok = (TextView) findViewById(R.id.xs_isok);
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setText("当前进度");
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView tvmsg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		tvmsg.setText("卖力加载中");
	}
	

	// 获取我的当前学习进度
	private void CommandInfo(String clientID) {
		// The dialog is shown before the request starts and stays up until a callback branch
		// dismisses it. setCancelable(true) lets Back close it sooner.
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		// The endpoint path comes from the demand string resource and is turned into a full
		// address by MyTools.getSchoolRequestURL.
		String url = MyTools.getSchoolRequestURL(getString(R.string.demand));
		params.put("userID", clientID);
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// new String(byte[]) decodes the body with the platform default charset.
				String json = new String(arg2);
				SchoolCommandEntityOne pro = JSON.parseObject(json,
						SchoolCommandEntityOne.class);
				String msg = pro.getMsg();
				// msg acts as a status code: "1" means progress data is present, and "0" and "-1"
				// each get their own toast.
				if (msg.equals("1")) {
					command = pro.getList();
					// With msg "1" but a null list, the screen does not change.
					if (command != null) {
						progressDialog.dismiss();
						String xx_target_score = command.getTargetXuanXiuPoint();//选修要求学分
						String xx_target_time = command.getTargetXuanXiuStudyTime();//选修要求学时
						String bx_target_score = command.getTargetBiXiuPoint();//必修要求学分
						String bx_target_time = command.getTargetBiXiuStudyTime();//必修要求学时
						String xx_accumulative_score = command.getXuanXiuPoint();
						String xx_accumulative_time = command.getXuanXiuStudyTime();
						String bx_accumulative_score = command.getBiXiuPoint();
						String bx_accumulative_time = command.getBiXiuStudyTime();
						String isqualified_score = command.getPassFlag();
						// Each missing field is given a default ("0" for credits, "00:00:00" for
						// hours) so that concatenation never shows "null". For example, a null
						// getBiXiuStudyTime yields "必修: 00:00:00".
						if (xx_target_score == null) {
							xx_target_score = "0";
						}
						if (bx_target_score == null) {
							bx_target_score = "0";
						}
						if (xx_target_time == null) {
							xx_target_time = "00:00:00";
						}
						if (bx_target_time == null) {
							bx_target_time = "00:00:00";
						}
						if (xx_accumulative_score == null) {
							xx_accumulative_score = "0";
						}
						if (bx_accumulative_score == null) {
							bx_accumulative_score = "0";
						}
						if (xx_accumulative_time == null) {
							xx_accumulative_time = "00:00:00";
						}
						if (bx_accumulative_time == null) {
							bx_accumulative_time = "00:00:00";
						}
						// Label pairing: tv_*_xf shows target credits, tv_wc_*_xf completed
						// credits, tv_*_xs target hours and tv_wc_*_xs completed hours. In each
						// pair, bx is compulsory and xx is elective.
						tv_bx_xf.setText("必修: " + bx_target_score);
						tv_xx_xf.setText("选修: " + xx_target_score);
						tv_wc_bx_xf.setText("必修: " + bx_accumulative_score);
						tv_wc_xx_xf.setText("选修: " + xx_accumulative_score);
						tv_bx_xs.setText("必修: " + bx_target_time);
						tv_xx_xs.setText("选修: " + xx_target_time);
						tv_wc_bx_xs.setText("必修: " + bx_accumulative_time);
						tv_wc_xx_xs.setText("选修: " + xx_accumulative_time);
						
						// Both result labels are turned red and given the same passFlag text,
						// whatever its value. passFlag gets no default, so a null flag leaves them
						// showing empty text.
						xf_isok.setTextColor(context.getResources().getColor(
								R.color.school_text_red));
						xs_isok.setTextColor(context.getResources().getColor(
								R.color.school_text_red));
						xf_isok.setText(isqualified_score);
						xs_isok.setText(isqualified_score);
					}

				} else if (msg.equals("0")) {
					progressDialog.dismiss();
					T.showShort(context, "获取进度异常");
				} else if (msg.equals("-1")) {
					progressDialog.dismiss();
					T
							.showShort(context, "获取年度要求的学时学分失败");
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// On a network failure the dialog is only dismissed: no toast is shown and the
				// labels keep their layout text.
				progressDialog.dismiss();
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Only the top back bar registers this listener, so no other id reaches the switch.
		switch (v.getId()) {
		case R.id.top_blck:
			finish();
			break;

		}
	}
}
