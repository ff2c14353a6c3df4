/*
 * Hosts five tab pages in a ViewPager under a PagerSlidingTabStrip, and opens the circle search
 * screen from a search icon. The inner adapter takes its page count and titles from the titles
 * array and builds each page's fragment lazily, storing it in one of the activity's fields so the
 * same position gets the same instance again. Two back presses within two seconds close the
 * screen, and Umeng page timing is started on each resume and ended on each pause.
 */
package com.solsalia.precom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solsalia.precom.R;
import com.solsalia.precom.fragemnt.BaseFragment;
import com.solsalia.precom.fragemnt.CircleFocusFragment;
import com.solsalia.precom.fragemnt.CircleRecommendFragment;
import com.solsalia.precom.fragemnt.MerchantFragment;
import com.solsalia.precom.fragemnt.MoviesFragment;
import com.solsalia.precom.fragemnt.PublicServiceFragment;
import com.solsalia.precom.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

public class CircleActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private CircleRecommendFragment recommemdFragment;
	private CircleFocusFragment fpcousFragment;
	private MerchantFragment merchantFragment;
	private PublicServiceFragment serviceFragment;
	private MoviesFragment moviesfragment;
	private ImageView iv_search_bar;

	// tab的标题文字
	String[] titles = { "达人", "公共服务", "圈子", "商户", "关注" };// 跟标题要一一对应

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		initView();
	}

	private void initView() {
		pager = (ViewPager) findViewById(R.id.mViewPager);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		pager.setAdapter(new MyAdapter(getSupportFragmentManager(), titles));

		iv_search_bar = (ImageView) findViewById(R.id.iv_search_bar);
		iv_search_bar.setOnClickListener(this);

		pager.setCurrentItem(0);
		// With five pages and a limit of 5 on each side, every page stays attached once created,
		// so switching tabs does not rebuild their views.
		pager.setOffscreenPageLimit(5);

		tabs.setTextColor(getResources().getColor(R.color.tab));

		tabs.setViewPager(pager);
		tabs.setShouldExpand(false);

	}

	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		switch (keyCode) {
		// The menu key is consumed, returning true, without doing anything.
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			// Example: the hint shows at t=10000 ms; a second press at 11500 gives 1500, not over
			// 2000, so the activity finishes, while a press at 12500 gives 2500 and shows the hint
			// again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			break;
		default:
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_bar:
			Intent intent = new Intent(this, SearchCircleActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	/**
	 * Page count and titles come from the array passed in, here titles with five entries, so
	 * getItem's cases 0 to 4 cover every position; any other position would get null.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		String[] _titles;

		public MyAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			_titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return _titles[position];

		}

		@Override
		public int getCount() {
			return _titles.length;// 数组的长度

		}

		/**
		 * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
		 * position; the null checks also make repeated calls return the cached instance.
		 */
		@Override
		public Fragment getItem(int position) {

			BaseFragment baseFragment = null;
			switch (position) {
			case 0:// 看电影
				if (moviesfragment == null) {
					moviesfragment = new MoviesFragment();
				}
				baseFragment = moviesfragment;
				break;
			case 1:
				if (serviceFragment == null) {
					serviceFragment = new PublicServiceFragment();
				}
				baseFragment = serviceFragment;
				break;
			case 2:
				if (recommemdFragment == null) {
					recommemdFragment = new CircleRecommendFragment();
				}
				baseFragment = recommemdFragment;
				break;
			case 3:
				if (merchantFragment == null) {
					merchantFragment = new MerchantFragment();
				}
				baseFragment = merchantFragment;
				break;
			case 4:
				if (fpcousFragment == null) {
					fpcousFragment = new CircleFocusFragment();
				}
				baseFragment = fpcousFragment;
				break;
			default:
				break;
			}
			return baseFragment;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end, and session resume and pause, are paired across onResume and onPause
		// so the visit is timed under the name 圈子主页.
		MobclickAgent.onPageStart("圈子主页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("圈子主页");
		MobclickAgent.onPause(this);
	}
}
