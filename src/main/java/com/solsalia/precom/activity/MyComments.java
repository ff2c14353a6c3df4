/*
 * Shows a "my comments" screen as a ViewPager under three tab headers (news, blog, circle), but
 * only the news fragment is added to pagerItemList. Tapping a header moves the pager to that
 * header's index. Each page change restyles the headers and passes the index to an optional
 * MyPageChangeListener. MyAdapter takes its count and its pages from pagerItemList.
 */
package com.solsalia.precom.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.fragemnt.MyCommNewsFragment;
import com.solsalia.precom.util.Common;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MyComments extends FragmentActivity {
	private RelativeLayout btnBack,rltNews, rltBlog, rltCirle;
	private TextView tvTitle,tvNews, tvBlog, tvCirle,tvBusiness;

	private ViewPager mPager;// 页卡内容
	private MyPageChangeListener myPageChangeListener;
	private MyAdapter mAdapter;// 页卡的adapter

	/**
	 * Backing list for MyAdapter, filled once in initView.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.my_comments);
		PushAgent.getInstance(this).onAppStart();
		
		initTitleBar();
		initView();		
	}

	private void initTitleBar() {
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(viewClick);

		tvTitle = (TextView) findViewById(R.id.tv_text);
		tvTitle.setText("我的评论");
	}

	private void initView() {
		mPager = (ViewPager) findViewById(R.id.myComments_vPager);

		rltNews = (RelativeLayout) findViewById(R.id.myComments_rltNews);
		rltNews.setOnClickListener(new MyOnClickListener(0));
		rltBlog = (RelativeLayout) findViewById(R.id.myComments_rltBlog);
		rltBlog.setOnClickListener(new MyOnClickListener(1));
		rltCirle = (RelativeLayout) findViewById(R.id.myComments_rltCirle);
		rltCirle.setOnClickListener(new MyOnClickListener(2));

		tvNews = (TextView) findViewById(R.id.myComments_tvNews);
		tvBlog = (TextView) findViewById(R.id.myComments_tvBlog);
		tvCirle = (TextView) findViewById(R.id.myComments_tvCirle);
		
		MyCommNewsFragment mCommNewsFragment = new MyCommNewsFragment();
		pagerItemList.add(mCommNewsFragment);
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(0);
		mPager.setOffscreenPageLimit(3);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// No page-change event fires for the first page shown, so the news tab is styled as
		// checked here.
		tabChecked(rltNews, tvNews);
	}

	private void tabChecked(RelativeLayout Rlship,
			TextView Tvship) {
		// A checked tab uses the main colour at 18sp and an unchecked tab uses the user_name
		// colour at 17sp; neither method uses Rlship.
		Common.setTextColorinSrc(Tvship, R.color.main, this);
		Tvship.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
	}

	private void tabUncheck(RelativeLayout Rlship,
			TextView Tvship) {
		Common.setTextColorinSrc(Tvship, R.color.user_name, this);
		Tvship.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
	}

	private View.OnClickListener viewClick = new View.OnClickListener() {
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
	};

	public class MyOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pageIdx) {
			// Indexes 0 to 2 each leave exactly one header checked. Any other index leaves the
			// styling unchanged but is still passed to the listener.
			if (pageIdx == 0) {
				tabChecked(rltNews, tvNews);
				tabUncheck(rltBlog, tvBlog);
				tabUncheck(rltCirle, tvCirle);
			} else if (1 == pageIdx) {
				tabUncheck(rltNews, tvNews);
				tabChecked(rltBlog, tvBlog);
				tabUncheck(rltCirle, tvCirle);
			} else if (2 == pageIdx) {
				tabUncheck(rltNews, tvNews);
				tabUncheck(rltBlog, tvBlog);
				tabChecked(rltCirle, tvCirle);
			}

			// Null until setMyPageChangeListener is called.
			if (myPageChangeListener != null)
				myPageChangeListener.onPageSelected(pageIdx);
		}
	}

	public boolean isEnd() {
		// True on the last page; with the single entry in pagerItemList, that is page 0.
		return mPager.getCurrentItem() == pagerItemList.size() - 1;
	}

	public void setMyPageChangeListener(MyPageChangeListener listener) {
		myPageChangeListener = listener;
	}

	public interface MyPageChangeListener {
		void onPageSelected(int id);
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// index is fixed when the listener is built: 0 for news, 1 for blog, 2 for circle.
			mPager.setCurrentItem(index);
		}
	}

	public class MyAdapter extends FragmentPagerAdapter {
		@Override
		public int getCount() {
			return pagerItemList.size();
		}
		
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		public Fragment getItem(int position) {
			// A position past the end of the list falls back to the first fragment instead of
			// throwing.
			if (position < pagerItemList.size()) {
				return pagerItemList.get(position);
			} else
				return pagerItemList.get(0);
		}
	}
}
