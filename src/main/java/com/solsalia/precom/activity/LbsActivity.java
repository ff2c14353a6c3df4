/*
 * Lets the user pick a nearby place and returns it to the caller. On creation it starts continuous
 * high-accuracy location updates, and each fix is posted through mHandler to the thread that built
 * the activity. There it triggers a reverse-geocode query within 500 metres of the fix. When the
 * answer carries an address with a province, its nearby points of interest replace the list's
 * adapter. Tapping a row returns that row's text and the coordinates last stored in MyTools with
 * result code 11, then tears down the location client and finishes.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solsalia.precom.R;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.Utils;

import java.util.List;

public class LbsActivity extends BaseActivity implements
		GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {
	private ListView listview;

	private RelativeLayout btnBack;
	private TextView tvTitle;

	private TextView tv_logon;
	private SharedPreferences sharedPreferences;

	private Context context;

	/**
	 * Created in initLbs and set back to null by destroyLocation, whose null check lets the back
	 * key, the back button, a row tap and onDestroy all call it.
	 */
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Replaced by a new adapter on every successful geocode, so the list shows only the
	 * surroundings of the latest fix.
	 */
	private PoiTtemAdapter adapter;

	/**
	 * Message codes: 0 shows a toast that the current city is being located, 1 carries a new fix
	 * in msg.obj, and 2 shows a toast that location has stopped. The no-argument Handler binds to
	 * the looper of the thread constructing the activity, so geocode setup and list updates run
	 * there.
	 */
	Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			// 开始定位
			case 0:
				T.showShort(getApplicationContext(), "正在获取当前城市定位...");
				break;
			case 1:
				AMapLocation loc = (AMapLocation) msg.obj;
				Utils.getLocationStr(loc);
				
		        // A fresh geocoder and listener are built per fix; with continuous updates, every
		        // new fix repeats the query and rebuilds the list.
		        final GeocodeSearch geocoderSearch = new GeocodeSearch(context);
		        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

					@Override
					public void onRegeocodeSearched(RegeocodeResult result,
							int rCode) {
						// 1000 is handled as success, but the list is filled only if a formatted
						// address exists and its province is non-null; a null province gives a "no
						// data" toast instead.
						if (rCode == 1000) {
					        if (result != null && result.getRegeocodeAddress() != null
					                && result.getRegeocodeAddress().getFormatAddress() != null) {
					            if(result.getRegeocodeAddress().getProvince() == null){
					            	T.showShort(getApplicationContext(), "查无数据");
					            }else{
						            List<PoiItem> list = result.getRegeocodeAddress().getPois();
                                    adapter = new PoiTtemAdapter(context, list);
                                    listview.setAdapter(adapter);
					            }
					        } else {
					        	T.showShort(getApplicationContext(), "网络错误");
					        }
						} else if (rCode == 1100) {
							T.showShort(getApplicationContext(), "网络错误");
						} else if (rCode == 1002) {
							T.showShort(getApplicationContext(), "key无效");
						} else {
							// Any other status passes the numeric code itself to the toast helper.
							T.showShort(getApplicationContext(), rCode);
						}
						
					}

					@Override
					public void onGeocodeSearched(GeocodeResult geocodeResult,
							int rCode) {
					}
		        	
		        });
				LatLonPoint latLonPoint = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
				// Search radius of 500 metres around the fix, in the library's own coordinate
				// type.
				RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500f, GeocodeSearch.AMAP);
				// Asynchronous: the outcome arrives later in the anonymous onRegeocodeSearched
				// above.
				geocoderSearch.getFromLocationAsyn(query);
				break;
			case 2:
				T.showShort(getApplicationContext(), "定位停止");
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lbs);
		// Must be set before initLbs, because the location client and every geocoder are built
		// from this context.
		context=this;
		// init runs first so listview exists before any fix can set an adapter on it.
		init();
		initLbs();
	}

	@Override
	protected void onDestroy() {
		destroyLocation();
		super.onDestroy();
	}
	
	private void init() {
		listview = (ListView) findViewById(R.id.list);
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_text);
		tvTitle.setText("选择地点");
	}
	
	private void initLbs(){
		
		locationClient = new AMapLocationClient(context);
		
		locationOption = new AMapLocationClientOption();
		/*
		 * 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		 */
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Each fix is forwarded as message 1 and its latitude and longitude are stored in MyTools.
		// A row tap later returns these stored values, not the tapped place's position.
		locationClient.setLocationListener(new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				Message msg = mHandler.obtainMessage();
				msg.obj = amapLocation;
				msg.what = 1;
				mHandler.sendMessage(msg);
				MyTools.setLatitude(amapLocation.getLatitude());
				MyTools.setLongitude(amapLocation.getLongitude());
			}
		});

		// Continuous mode: updates keep arriving until destroyLocation, each starting another
		// geocode.
		locationOption.setOnceLocation(false);
		locationClient.startLocation();
		// Message 0 only shows the "locating" toast; it does not start anything itself.
		mHandler.sendEmptyMessage(0);

	}
	
	  /**
	   * 销毁定位。
	   */
	  private void destroyLocation() {
	    if (null != locationClient) {
	      locationClient.onDestroy();
	      locationClient = null;
	      locationOption = null;
	    }
	  }
	
	
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}
	
	/**
	 * Same branches as the handler's listener, but keyed on status 0 for success, 27 for network
	 * error and 32 for invalid key instead of 1000, 1100 and 1002.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
	        if (result != null && result.getRegeocodeAddress() != null
	                && result.getRegeocodeAddress().getFormatAddress() != null) {
	            if(result.getRegeocodeAddress().getProvince() == null){
	            	T.showShort(getApplicationContext(), "查无数据");
	            }else{
		            List<PoiItem> list = result.getRegeocodeAddress().getPois();
		            adapter = new PoiTtemAdapter(context, list);
		            listview.setAdapter(adapter);
	            }
	        } else {
	        	T.showShort(getApplicationContext(), "网络错误");
	        }
		} else if (rCode == 27) {
			T.showShort(getApplicationContext(), "网络错误");
		} else if (rCode == 32) {
			T.showShort(getApplicationContext(), "key无效");
		} else {
			T.showShort(getApplicationContext(), rCode);
		}
	}

	/**
	 * Reached from onClick for the title-bar back area.
	 */
	public void doBack(View v) {
		destroyLocation();
		finish();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes here, yet the key is still passed on and super's result is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			destroyLocation();
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds each PoiItem to a row of R.layout.poiitem; every row gets a click handler that ends
	 * the activity with a result.
	 */
	class PoiTtemAdapter extends BaseAdapter {
        private List<PoiItem> list;
        private Context context;
        /**
         * Keeps the given list by reference; getCount, getItem and getView read it directly.
         */
        public PoiTtemAdapter(Context context, List<PoiItem> list) {
               this.context = context;
               this.list = list;
        }

        @Override
        public int getCount() {
               return list.size();
        }

        @Override
        public Object getItem(int position) {
               return list.get(position);
        }

        @Override
        public long getItemId(int position) {
               // All rows report id 0; rows are identified only by position.
               return 0;
        }
 
        public class ViewHolder {
        	TextView title, snippet;// 根据自己定义的Item布局加入必要的控件
			RelativeLayout poitem;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// The holder made here is used only for a freshly inflated view; for a recycled view
        	// it is replaced by the one in the view's tag.
        	ViewHolder holder = new ViewHolder();
               if (convertView == null) {
                      LayoutInflater inflater = LayoutInflater.from(context);
                      convertView = inflater.inflate(R.layout.poiitem, null);

                      holder.title = (TextView) convertView.findViewById(R.id.title);
                      holder.snippet = (TextView) convertView.findViewById(R.id.snippet);
                      holder.poitem = (RelativeLayout) convertView.findViewById(R.id.rr_poitem);
                      // 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                      convertView.setTag(holder);
               } else {
                      holder = (ViewHolder) convertView.getTag();
               }
               holder.title.setText(list.get(position).getTitle());
               // The second line is snippet followed directly by title, with no separator; for
               // snippet "North Road" and title "City Park" it reads "North RoadCity Park".
               holder.snippet.setText(list.get(position).getSnippet()+list.get(position).getTitle());
               // Captures this row's combined text at bind time; this trimmed string is what the
               // caller receives as "address".
               final String address=holder.snippet.getText().toString().trim();
               holder.poitem.setOnClickListener(new View.OnClickListener() {
      			@Override
      			public void onClick(View v) {
      				Intent i=new Intent();
      				i.putExtra("address", address);
      				i.putExtra("longitude", MyTools.getLongitude());
      				i.putExtra("latitude", MyTools.getLatitude());
      				// Result code 11 with extras address, longitude and latitude.
      				setResult(11, i);
      				// Location is stopped before finishing; the cast works because the adapter is
      				// built with the activity as its context.
      				destroyLocation();
      				((Activity) context).finish();
      			}
      		});
               return convertView;
        }
	}


    @Override
    public void onClick(View v) {
        // Only the back area is handled; other clicks are ignored.
        switch(v.getId())
        {
            case R.id.top_blck:
                doBack(v);
                break;
        }
    }
}
