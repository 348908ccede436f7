/*
 * Base screen for the app: onCreate loads a layout holding a SlidingMenu, fills its left menu and
 * right panel, then calls the subclass's initCenter and init in that order. One shared listener,
 * ocl, serves the left-menu entries, the title-bar button and the sleep-timer dialog button,
 * choosing its action by view id. The sleep-timer dialog keeps its Dialog and EditText in fields
 * that the listener reads later. The clear entry runs a storage request on a worker thread while a
 * progress dialog is shown.
 */
package com.zenvatro.babybook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tingshu.R;
import com.zenvatro.babybook.base.BaseActivity;
import com.zenvatro.babybook.view.SlidingMenu;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SlidingActivity extends BaseActivity {
	
	public SlidingMenu mSlidingMenu ;
	
	public ImageView leftBut;
	private TextView downpage;
	private TextView seelpPage;
	private TextView aboutpage;
	private TextView questionpage;
	private TextView clearpage;
	private TextView firstPage;
	private EditText time;
	Dialog ad;
	Context context; 
	/**
	 * Created on the UI thread along with the activity, so runnables posted from the clear worker
	 * thread run there.
	 */
	private Handler handler = new Handler() ;
	/**
	 * Minutes most recently entered in the sleep dialog.
	 */
	public int t = 0; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_main);
		
		// Assigned before the init calls, since all of them place views into this menu.
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		initLeft();
		initRight();
		initCenter();
		init();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	public abstract void initCenter();
	public abstract void init ();
	
	/**
	 * 初始化右边布局
	 */
	private void initRight() {
		
		mSlidingMenu.setRightView(getLayoutInflater().inflate(R.layout.right, null));
	}
	/**
	 * 初始化左边布局
	 */
	public void initLeft() {
		View v = getLayoutInflater().inflate(R.layout.left, null);
		firstPage = (TextView) v.findViewById(R.id.first_page);
		downpage = (TextView) v.findViewById(R.id.load);
		seelpPage = (TextView) v.findViewById(R.id.sleep);
		aboutpage = (TextView) v.findViewById(R.id.aboutus);
		questionpage = (TextView) v.findViewById(R.id.ques);
		clearpage = (TextView) v.findViewById(R.id.clear);
		
		firstPage.setOnClickListener(ocl);
		downpage.setOnClickListener(ocl);
		seelpPage.setOnClickListener(ocl);
		aboutpage.setOnClickListener(ocl);
		questionpage.setOnClickListener(ocl);
		clearpage.setOnClickListener(ocl);
		mSlidingMenu.setLeftView(v);
	}
	

	/**
	 * showLeft————显示左边
	 */
	public void showLeft() {
		mSlidingMenu.showLeftView();
	}

	/**
	 * showRight————显示右边
	 */
	public void showRight() {
		mSlidingMenu.showRightView();
	}

	/**
	 * 自定义的监听程序
	 */
	public View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if (v.getId() == R.id.set_but) {
				ad.cancel();
				String st = time.getText().toString();
				// Blank input only closes the dialog; non-numeric text makes parseInt throw here,
				// because nothing catches it. Input "15" starts the service with opt 15 and a
				// toast naming 15 minutes; "0" still starts the service but shows the
				// invalid-number toast.
				if (!(st.trim ().equals(""))) {
					t = Integer.parseInt(st);
					intent.putExtra("opt",t);
					intent.setAction("baoyi.babybook.jacky.service.SleepService");
					intent.setPackage(getPackageName());
					startService(intent);
					if(t!=0){
						Toast.makeText(getApplicationContext(), "系统将在"+t+"分钟后退出", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), "无效的数字", Toast.LENGTH_SHORT).show();
					}
				}
				
				
			} else if (v.getId() == R.id.first_page) {
				// The home and download entries finish the current screen first, while the about
				// and question entries leave it on the back stack.
				SlidingActivity.this.finish();
				intent.setClass(getApplicationContext(), MainActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.load) {
				SlidingActivity.this.finish();
				intent.setClass(getApplicationContext(), DownActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.aboutus) {
				intent.setClass(getApplicationContext(), AboautusActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.ques) {
				intent.setClass(getApplicationContext(), QuestionActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.clear) {
				final ProgressDialog builder = new ProgressDialog(SlidingActivity.this);
				builder.setMessage("正在清理请稍后");
				
				builder.show();
				
				new Thread(){
					@Override
					public void run() {
						clearData();
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}finally{
							// Dismissal is posted from finally, so the progress dialog closes
							// after the two-second wait even if the sleep is interrupted.
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									builder.dismiss();
									
								}
							});
						}
						
					};
				}.start();
				
				
			} else if (v.getId() == R.id.left_but) {
				Log.d("click", "click");
				showLeft();
			} else if (v.getId() == R.id.sleep) {
				showALertDialog(SlidingActivity.this);
			}

		}
	};

	
	/**
	 * 显示定时退出对话框
	 */
	public void showALertDialog(final Context context) {
		// Each call replaces ad and time, so the set_but branch of ocl reads the latest dialog;
		// that branch depends on this method having run.
		ad = new Dialog(context,R.style.dialog);

		final View v = LayoutInflater.from(context).inflate(
				R.layout.alert_item, null);
		Button settime = (Button) v.findViewById(R.id.set_but);
		time = (EditText) v.findViewById(R.id.settime);
		settime.setOnClickListener(ocl);
		ad.setContentView(v);
		ad.show();
	}
	
	
	/**
	 * Looks up freeStorageAndNotify(long, IPackageDataObserver) by reflection on the runtime
	 * PackageManager class and asks it to free one byte less than the data partition's total size.
	 * The observer callback is empty, so completion is not awaited, and the listed reflection
	 * exceptions are printed and swallowed.
	 */
	private void clearData() {
		PackageManager pm = getPackageManager();

		// 通过反射机制,得到PackageManager类的隐藏函数
		Class[] typeArgs = new Class[2];
		typeArgs[0] = long.class;
		typeArgs[1] = IPackageDataObserver.class;
		
		try {
			Method method = pm.getClass().getMethod(
					"freeStorageAndNotify", typeArgs);
			// 调用freeStorageAndNotify方法释放存储空间
			
			Long size = getEnvironmentSize() - 1;
			method.invoke(pm,
					size,
					new IPackageDataObserver.Stub() {
						@Override
						public void onRemoveCompleted(
								String packageName, boolean succeeded)
								throws RemoteException {
						}
					});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获得Android手机内部存储总空间
	 */
	private static long getEnvironmentSize() {
		// Total size is the block count times the block size of the data directory's filesystem;
		// for example, 2,000,000 blocks of 4096 bytes gives 8,192,000,000.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;

	}
}
