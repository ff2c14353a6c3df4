/*
 * Shows the description of a live entry passed in the fragment arguments under "live", and offers
 * an edit button only to the logged-in user whose id appears in that entry's liveuser value. The
 * login user is read from shared preferences when the view is created and again on each resume.
 * Edit opens LiveUpdateActivity with the entry and the user and finishes the host activity, or
 * opens Login with request code 7 when not logged in. delect posts a deletion request and maps the
 * reply code to a short message.
 */
package com.solsalia.precom.fragemnt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.LiveUpdateActivity;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

import java.util.Arrays;

public class LiveDetailsFragment extends Fragment implements View.OnClickListener {
	private TextView tv_details;
	private Button btn_details;
	private Button btn_delect;
	private LiveEntity live;
	private Context context;
	private String liveuser;
	private String uid;
	private SharedPreferences sharedPreferences;
	private Userinfo userinfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_details_fragment, null);
		this.context = this.getActivity();
		// getDate must run before initview, which dereferences live and reads userinfo.
		getDate();
		initview(view);
		return view;
	}

	private void initview(View v) {
		tv_details = (TextView) v.findViewById(R.id.tv_livedetails);
		btn_details = (Button) v.findViewById(R.id.btn_livedetails);
		btn_delect = (Button) v.findViewById(R.id.btn_livedetails_delect);
		// If the user's id appears in "3,12", the split gives ["3", "12"], so only ids 3 and 12
		// match.
		tv_details.setText(live.getDesc());
		if (userinfo != null) {
			uid = String.valueOf(userinfo.getId());
			// Matches whole ids only, so id "1" does not match a liveuser value such as "12".
			if (Arrays.asList(live.getLiveuser().split("\\D+")).contains(uid)) {
				btn_details.setVisibility(View.VISIBLE);
				btn_details.setOnClickListener(this);
				// Even for a matching user, the delete button stays hidden.
				btn_delect.setVisibility(View.GONE);
				btn_delect.setOnClickListener(this);
			}
		} else {
			// With no login user both buttons are hidden; a logged-in user who does not match
			// keeps the layout's default visibility.
			btn_details.setVisibility(View.GONE);
			btn_delect.setVisibility(View.GONE);
		}
	}

	private void getUser() {
		sharedPreferences = SPUtils.get(context);
		String user = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(user)) {
			userinfo = JSON.parseObject(user, Userinfo.class);
		}
	}

	private void getDate() {
		// The arguments must carry a serializable LiveEntity under "live".
		live = (LiveEntity) getArguments().getSerializable("live");
		getUser();
	}

	private void delect() {
		String url = MyTools.getRequestURL(getString(R.string.deleLive));
		RequestParams params = HttpUtil.getRequestParams();
		// Needs a non-null userinfo, since its id and sn go into the request together with the
		// entry id.
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());
		params.put("liveid", live.getId());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				T.showShort(context, "操作失败！");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				// The reply is compared as exact text; any other reply shows no message.
				if (result.equals("1202")) {
					T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
				} else if (result.equals("1001")) {
					T.showShort(getActivity(), "帐号不存在！");
				} else if (result.equals("1102")) {
					T.showShort(getActivity(), "帐号已锁定！");
				} else if (result.equals("1203")) {
					T.showShort(getActivity(), "不是记者！");
				} else if (result.equals("0")) {
					// "0" means the deletion succeeded: it closes the host activity, then shows
					// the toast.
					getActivity().finish();
					T.showShort(getActivity(), "删除成功！");
				} else if (result.equals("1")) {
					T.showShort(getActivity(), "删除失败！");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btn_livedetails:
			if (MyTools.isLogin(context)) {
				intent = new Intent(getActivity(), LiveUpdateActivity.class);
				bundle.putSerializable("live", live);
				bundle.putSerializable("user", userinfo);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			} else {
				intent = new Intent(context, Login.class);
				// Login opens with request code 7 while this fragment stays in place.
				startActivityForResult(intent, 7);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the login user so onClick and delect use the current account after returning
		// from Login.
		sharedPreferences = SPUtils.get(context);
		String user = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(user)) {
			userinfo = JSON.parseObject(user, Userinfo.class);
		}
	}
}
