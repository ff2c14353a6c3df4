/*
 * Shows a circle's details from a CircleDetailsEntity passed whole as the Serializable extra
 * "CircleDetailsEntity", so no request is made. The background image is loaded through the shared
 * ImageLoader with list options. Each text view gets a fixed label prefix, followed by either the
 * trimmed value or the placeholder 暂无信息 when the value is blank.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.CircleDetailsEntity;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang3.StringUtils;

public class DetailsCircleActivity extends Activity implements View.OnClickListener{
	RelativeLayout btnBack;
	private TextView tvTitle;
	CircleDetailsEntity entity;
	private ImageView iv_bg;
	private ImageView authentication;
	private TextView tv_text;
	private TextView et_circleName;
	private TextView et_follownum;
	private TextView et_address;
	private TextView tv_name;
	DisplayImageOptions listoptions;
	/**
	 * Process-wide Universal Image Loader instance.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_circle);
		initTitleBar();
		initView();
	}
	
	private void initTitleBar(){
		btnBack = (RelativeLayout)findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView)findViewById(R.id.tv_text);
		tvTitle.setText("圈子详情");
	}
	
	private void initView() {
		listoptions = Options.getListOptions();
		iv_bg=(ImageView) this.findViewById(R.id.iv_bg);
		
		authentication=(ImageView) this.findViewById(R.id.authentication);
		// Views are matched by id, not by field name: tv_text shows the circle name, et_circleName
		// shows the admin name, and tv_name shows the description.
		tv_text=(TextView) this.findViewById(R.id.et_circle);
		et_circleName=(TextView) this.findViewById(R.id.et_circleName);
		et_follownum=(TextView) this.findViewById(R.id.et_follownum);
		et_address=(TextView) this.findViewById(R.id.et_address);
		tv_name=(TextView) this.findViewById(R.id.et_intro);
		
		Intent i=getIntent();
		
		// The launching Intent must carry this extra. The entity is read once and never refreshed.
		entity = (CircleDetailsEntity) i.getExtras().getSerializable("CircleDetailsEntity");
		// The background path is passed through MyTools.getRequestURL before loading; a null or
		// blank path shows the bundled bg drawable instead.
		if( entity.getCirclebg() != null && StringUtils.isNotBlank(entity.getCirclebg())){
			String imgurl = MyTools.getRequestURL(entity.getCirclebg());
			imageLoader.displayImage(imgurl,iv_bg, listoptions);
	 	}else{
			iv_bg.setImageDrawable(this.getResources().getDrawable(R.drawable.bg));
		}
		 
		 // Only 0 and 1 are handled: 0 hides the authentication image and 1 shows it. Any other
		 // value leaves the visibility set by the layout.
		 int isv=entity.getIsv();
	     if(isv==0)
	     {
	    	authentication.setVisibility(View.GONE);
	     }
	     else if(isv==1)
	     {
	    	authentication.setVisibility(View.VISIBLE);
	     }
	     
		// The follower count is shown as it is, including 0.
		et_follownum.setText("关注数:"+String.valueOf(entity.getFollownum()));
		String address=entity.getAddress();
		String context=entity.getDescript();
		String Circlename=entity.getCirclename();
		String Username=entity.getUsername();
		// Each optional text is trimmed before display, and null or whitespace-only values get the
		// placeholder.
		if(address != null &&  StringUtils.isNotBlank(address)){
			et_address.setText("地址:"+address.toString().trim());
		}else{
			et_address.setText("地址:暂无信息");
		}
		
		if(context != null &&  StringUtils.isNotBlank(context)){
			tv_name.setText("简介:"+entity.getDescript().toString().trim());
		}else{
			tv_name.setText("简介:：暂无信息");
		}
		
		if(Circlename != null &&  StringUtils.isNotBlank(Circlename)){
			tv_text.setText("圈子:"+Circlename.toString().trim());
		}else{
			tv_text.setText("圈子:：暂无信息");
		}
		if(Username != null &&  StringUtils.isNotBlank(Username)){
			et_circleName.setText("管理员:"+Username.toString().trim());                                                                                                                                                                                                                          
		}else{
			et_circleName.setText("管理员:暂无信息");                                                                                                                                                                                                                          
		}
	 	
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the back bar is handled, and it closes the screen.
		case R.id.top_blck:
			finish();
			break;
		}
	}
}
