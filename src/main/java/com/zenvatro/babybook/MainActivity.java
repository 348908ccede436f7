/*
 * Shows the home bookshelf. Six book images are tagged with fixed book numbers from Constant, and
 * a click opens TitleActivity with that number and a from value of net, unlike the downloaded
 * shelf, which sends native.
 */
package com.zenvatro.babybook;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.solderio.tingshu.R;
import com.baoyi.ad_client.util.Utils;
import com.zenvatro.babybook.constant.Constant;
import com.zenvatro.babybook.constant.MyApplication;

public class MainActivity extends SlidingActivity {
	
	private ImageView yisuoBook;
	private ImageView antushengBook;
	private ImageView gelinBook;
	private ImageView sleepBook;
	private ImageView thousandBook;
	private ImageView loveBook;
	private Context c;
	private Intent intent;

	@Override
	public void initCenter() {
		
		View v = getLayoutInflater().inflate(R.layout.ui_book, null);
		// leftBut is the inherited field; its listener, ocl, routes the left_but id to showing the
		// left menu.
		leftBut = (ImageView) v.findViewById(R.id.left_but);
		
		mSlidingMenu.setCenterView(v);
		leftBut.setOnClickListener(ocl);
	}

	@Override
	public void init() {
		MyApplication app = MyApplication.getInstance();
		app.addActivitys(this);
		c = this;
		
		// initView must run first because initListener uses the views it finds; both rely on
		// initCenter having set the center layout earlier in onCreate.
		initView();
		initListener();
		new Utils.getBanner().execute(this);
		
		
	}

	/**
	 * 初始化界面视图
	 */
	private void initView() {

		yisuoBook = (ImageView) findViewById(R.id.book_yisuo);
		yisuoBook.setTag(Constant.YISUO);
		antushengBook = (ImageView) findViewById(R.id.book_antusheng);
		antushengBook.setTag(Constant.ANTUSHENG);
		gelinBook = (ImageView) findViewById(R.id.book_gelin);
		gelinBook.setTag(Constant.GELIN);
		sleepBook = (ImageView) findViewById(R.id.book_sleep);
		sleepBook.setTag(Constant.SLEEP);
		thousandBook = (ImageView) findViewById(R.id.book_thousand);
		thousandBook.setTag(Constant.THOUSAND);
		loveBook = (ImageView) findViewById(R.id.book_love);
		loveBook.setTag(Constant.LOVE);
		
		
	}

	/**
	 * 初始化监听程序
	 */
	private void initListener() {
		yisuoBook.setOnClickListener(ocl2);
		antushengBook.setOnClickListener(ocl2);
		gelinBook.setOnClickListener(ocl2);
		sleepBook.setOnClickListener(ocl2);
		thousandBook.setOnClickListener(ocl2);
		loveBook.setOnClickListener(ocl2);
	}

	/**
	 * initView tags every book, so the Integer cast reads a Constant book number.
	 */
	private View.OnClickListener ocl2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			intent = new Intent();
			intent.setClass(c, TitleActivity.class);
			intent.putExtra("sort", (Integer) v.getTag());
			intent.putExtra("from", "net");
			startActivity(intent);
			overridePendingTransition(R.anim.ri, R.anim.lo);
		}
	};
	
}
