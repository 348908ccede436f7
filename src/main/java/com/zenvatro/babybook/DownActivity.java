/*
 * Lists the story books already saved on the device. On creation it finds six book images, gives
 * them one click listener, then scans the save directory and reveals each book whose numbered
 * folder holds at least one file. A click opens TitleActivity with the book's number, read from
 * the image tag, and a from value of native.
 */
package com.zenvatro.babybook;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.solderio.tingshu.R;
import com.zenvatro.babybook.constant.Constant;
import com.zenvatro.babybook.constant.MyApplication;

import java.io.File;

public class DownActivity extends SlidingActivity {
	private ImageView leftBut2;
	private ImageView book1;
	private ImageView book2;
	private ImageView book3;
	private ImageView book4;
	private ImageView book5;
	private ImageView book6;
	private Intent intent;
	private Context c;

	/**
	 * Folder names for the first four books; initDownFile compares them as text, so 241 matches a
	 * folder named "241".
	 */
	private static int YISUO = 241;
	private static int ANTUSHENG = 242;
	private static int GELIN = 243;
	private static int SLEEP = -1;
	private static int THOUSAND = 244;
	private static int LOVE = -1;

	@Override
	public void initCenter() {
		View v = getLayoutInflater().inflate(R.layout.ui_down, null);// 中间显示的布局
		leftBut2 = (ImageView) v.findViewById(R.id.left_but);
		leftBut2.setOnClickListener(ocl);
		mSlidingMenu.setCenterView(v);
	}

	@Override
	public void init() {
		MyApplication.getInstance().addActivitys(this);
		c = this;
		
		// Order matters here, because the two later steps dereference the book fields that
		// inBookView fills.
		inBookView();
		initListener();
		initDownFile();
	}

	/**
	 * 初始化界面
	 */
	private void inBookView() {
		book1 = (ImageView) findViewById(R.id.book1);
		book2 = (ImageView) findViewById(R.id.book2);
		book3 = (ImageView) findViewById(R.id.book3);
		book4 = (ImageView) findViewById(R.id.book4);
		book5 = (ImageView) findViewById(R.id.book5);
		book6 = (ImageView) findViewById(R.id.book6);
	}

	private void initListener() {
		book1.setOnClickListener(ocl2);
		book2.setOnClickListener(ocl2);
		book3.setOnClickListener(ocl2);
		book4.setOnClickListener(ocl2);
		book5.setOnClickListener(ocl2);
		book6.setOnClickListener(ocl2);
	}

	/**
	 * Only initDownFile sets the tag, and only for a folder it found, so the tag carries that
	 * folder's number into the sort extra.
	 */
	private View.OnClickListener ocl2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent = new Intent();
			intent.setClass(c, TitleActivity.class);
			intent.putExtra("sort", (Integer) v.getTag());
			intent.putExtra("from", "native");
			startActivity(intent);
			overridePendingTransition(R.anim.ri, R.anim.lo);
		}
	};

	/**
	 * Matches every entry of the save directory against the six book numbers; a book is shown and
	 * tagged only when its folder exists and is non-empty.
	 */
	private void initDownFile() {

		String dir = Constant.SAVEDIR;
		File dirFile = new File(dir);
		File[] dirs = dirFile.listFiles();
		// listFiles gives null when the save directory is missing or unreadable, and then every
		// book keeps its layout state.
		if (dirs != null) {
			for (File f : dirs) {
				// For a plain file this is null, which the per-book checks treat as having no
				// content.
				File[] files = f.listFiles();
				if (f.getName().equals(YISUO + "")) {
					if (files != null && files.length > 0) {
						book1.setBackgroundResource(R.drawable.book_yisuo);
						book1.setVisibility(View.VISIBLE);
						book1.setTag(Integer.valueOf(f.getName()));
					}
				}
				if (f.getName().equals(ANTUSHENG + "")) {
					if (files != null && files.length > 0) {
						book2.setBackgroundResource(R.drawable.book_antusheng);
						book2.setVisibility(View.VISIBLE);
						book2.setTag(Integer.valueOf(f.getName()));
					}
				}
				if (f.getName().equals(GELIN + "")) {
					if (files != null && files.length > 0) {
						book3.setBackgroundResource(R.drawable.book_gelin);
						book3.setVisibility(View.VISIBLE);
						book3.setTag(Integer.valueOf(f.getName()));
					}
				}
				if (f.getName().equals(THOUSAND + "")) {
					if (files != null && files.length > 0) {
						book4.setBackgroundResource(R.drawable.book_thousand);
						book4.setVisibility(View.VISIBLE);
						book4.setTag(Integer.valueOf(f.getName()));
					}
				}
				// The last two books are matched against Constant values rather than against
				// fields of this class.
				if (f.getName().equals(Constant.SLEEP + "")) {
					if (files != null && files.length > 0) {
						book5.setBackgroundResource(R.drawable.book_sleep);
						book5.setVisibility(View.VISIBLE);
						book5.setTag(Integer.valueOf(f.getName()));
					}
				}
				if (f.getName().equals(Constant.LOVE + "")) {
					if (files != null && files.length > 0) {
						book6.setBackgroundResource(R.drawable.book_love);
						book6.setVisibility(View.VISIBLE);
						book6.setTag(Integer.valueOf(f.getName()));
					}
				}
			}
		}

	}
	
}
