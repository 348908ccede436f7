/*
 * Shows the about-us screen inside the shared sliding-menu frame. Its own left button opens the
 * left menu through the inherited listener, and the screen registers itself with the application
 * when it is created.
 */
package com.zenvatro.babybook;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.solderio.tingshu.R;
import com.zenvatro.babybook.constant.MyApplication;

public class AboautusActivity extends SlidingActivity {

private ImageView leftBut2;

	@Override
	public void initCenter() {
		View v = getLayoutInflater().inflate(R.layout.ui_aboutus, null);
		leftBut2 = (ImageView) v.findViewById(R.id.left_but);
		leftBut2.setOnClickListener(ocl);
		mSlidingMenu.setCenterView(v);
	}

	@Override
	public void init() {
		MyApplication app = MyApplication.getInstance();
		app.addActivitys(this);
		
		
		
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("test", "asdfasfasfd");
		// A back press closes this screen directly; any other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	
	}
}
