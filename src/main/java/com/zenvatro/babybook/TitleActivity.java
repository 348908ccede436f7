/*
 * Shows the story list for one book, chosen by the "sort" extra, from the network or from local
 * storage according to the "from" extra, and drives playback by sending intents to
 * MediaPlayerService. init reads the extras, builds the views through initView, installs the
 * static handler and then loads rows, either by paged AsyncTask requests or by scanning the save
 * directory. The handler turns incoming messages into UI changes: play and pause button state,
 * seek bar progress on the highlighted row, row deletion and moving on when a track completes. The
 * selection lives in position and m and is copied into static Constant fields, which lets a later
 * visit to the same book restore the highlight.
 */
package com.zenvatro.babybook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tingshu.R;
import com.baoyi.ad_client.util.Utils;
import com.baoyi.audio.service.DownloadService;
import com.baoyi.audio.task.DownTask;
import com.baoyi.util.RpcUtils;
import com.by.itingnew.dao.MusicApi;
import com.by.itingnew.dao.MusicDao;
import com.by.itingnew.entity.Music;
import com.by.itingnew.rpc.MusicRpc;
import com.zenvatro.babybook.adapter.ListAdapter;
import com.zenvatro.babybook.constant.Constant;
import com.zenvatro.babybook.constant.MyApplication;
import com.zenvatro.babybook.service.MediaPlayerService;
import com.zenvatro.babybook.view.Seeker;
import com.zenvatro.babybook.view.lv.PullToRefreshBase;
import com.zenvatro.babybook.view.lv.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class TitleActivity extends SlidingActivity {

	private ImageView book_img;
	private TextView book_title;
	private TextView book_info;
	private Context context;
	private PullToRefreshListView pullView;
	private ListView listView;
	private ListAdapter adapter;
	/**
	 * Static, and reassigned by setCurrentViewBg to the seek bar of the highlighted row, so
	 * progress messages update only that row.
	 */
	private static Seeker seeker;
	private Intent mpIntent;
	private ImageView leftBut2;
	private Intent intent;
	private int sort;
	/**
	 * Index into list of the selected row; -2 means no row is selected, and delete also resets it
	 * to -2.
	 */
	private int position = -2;
	private View bgView;
	/**
	 * first and count hold the visible window from the last onScroll call; setCurrentViewBg uses
	 * them to map position to a child view.
	 */
	private int first;
	private int count;
	private Music m;
	private ProgressBar gressBar;
	/**
	 * Starts at ORDER; setPlayMode cycles it ORDER, RANDOM, LOOP, SINGLE, then back to ORDER.
	 */
	private int playMode = ORDER;
	private static int OrderType = 1;
	private List<Music> list = new ArrayList<Music>();
	private Button preButton;
	private Button nextButton;
	private Button playButton;
	private ImageView setImageView;
	private Button downButton;
	private String from;
	private int downsize;
	private static TextView percentTex;
	private static String downMessage = "请等待下载完成后再试      ";
	private AlertDialog.Builder downDialog;
	/**
	 * Cleared while the service prepares a track and set again by message 10; while it is false,
	 * taps on net rows are refused.
	 */
	private boolean isready = true;
	private AlertDialog.Builder dialog;
	private File dir;
	private File files[];
	private Timer timer;
	private ImageView bookImg;
	private TextView bookInfo;
	private TextView bookName;
	private TextView topTitle;
	private int totalCount;
	/**
	 * Next page to request; it advances only after a page arrives with data, so a failed request
	 * is retried for the same page.
	 */
	private int pageNum = 0;
	public static final int RANDOM = 1;
	public static final int ORDER = 2;
	public static final int LOOP = 3;
	public static final int SINGLE = 4;
	/**
	 * Public and static so code outside this instance can post to it; each init replaces the
	 * previous instance's handler.
	 */
	public static Handler handler;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initCenter() {
		// Inflates ui_play as the sliding menu's center view.
		View v = getLayoutInflater().inflate(R.layout.ui_play, null);
		leftBut2 = (ImageView) v.findViewById(R.id.left_but);
		leftBut2.setOnClickListener(ocl);
		mSlidingMenu.setCenterView(v);
		new Utils.getBanner().execute(this);
		new Utils.getCP().execute(this);
	}


	@Override
	public void init() {
		MyApplication app = MyApplication.getInstance();
		app.addActivitys(this);
		context = this;
		// The dialog cannot be dismissed by back or outside taps; its OK button only ends any
		// pull-up refresh in progress.
		downDialog = new AlertDialog.Builder(context);
		downDialog.setCancelable(false);
		downDialog.setTitle("  系统正在下载");

		downDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pullView.onRefreshComplete();
			}
		});
		intent = getIntent();
		// Without the extra, sort is -1. It must be read before initView, which picks the title
		// and cover and sets the list mode from sort and from.
		sort = intent.getIntExtra("sort", -1);
		from = intent.getStringExtra("from");
		initView();
		// Sorts -2 and -3 only show a toast and page nothing. No service intent or handler is created
		// for them.
		if (sort == -2 || sort == -3) {
			Toast.makeText(context, "暂无歌曲，请期待", Toast.LENGTH_SHORT).show();
			pullView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			mpIntent = new Intent(context, MediaPlayerService.class);
			mpIntent.setAction(Constant.MPService);
			handler = new Handler() {
				@Override
				public void handleMessage(final Message msg) {
					super.handleMessage(msg);
					if (msg.what == Constant.dodel) {
						// arg1 carries the index of the row to delete, captured as final for the
						// dialog callback.
						final int index = msg.arg1;
						dialog = new AlertDialog.Builder(context);
						dialog.setTitle("确定要删除么");
						dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								File f = new File(list.get(index).getUrl());
								// When the file is already gone, nothing changes: the row stays in
								// list and no toast is shown.
								if (f.exists()) {
									f.delete();
									Log.d("delete", index + "/" + position);
									// Deleting the row that is playing sends dowhat 9 to the
									// service and clears the selection before the row leaves list;
									// deleting a row above it moves the selection up with it.
									if (position == index) {
										mpIntent.putExtra("dowhat", Constant.dostop);
										startService(mpIntent);
										Constant.curPositon = position = -2;
										m = null;
									} else if (position > index) {
										Constant.curPositon = --position;
									}
									list.remove(index);
									adapter.notifyDataSetChanged();
									Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
								}
							}
						});
						dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						dialog.show();
					}

					if (msg.what == Constant.complete) {
						changeMusic();
					}

					// arg1 is the track duration; it is stored in Constant.curduration so
					// setCurrentViewBg can apply it again to a seek bar that scrolls back into
					// view.
					if (msg.what == Constant.onPrepared) {
						setCurrentViewBg();
						if (seeker != null) {
							seeker.setPastime(0);
							seeker.setDurrention(msg.arg1);
						}
						Constant.curduration = msg.arg1;
					}

					if (msg.what == Constant.downProgress) {
						downsize = msg.arg1;
					}

					// Shows the play button and blocks new net row taps until message 10 arrives.
					if (msg.what == Constant.onPreparing) {
						isready = false;
						showPlayButton();
					}

					if (msg.what == 10) {
						showPauseButton();
						isready = true;
					}

					if (msg.what == Constant.dopause) {
						showPlayButton();
					}

					if (msg.what == Constant.doreume) {
						showPauseButton();
					}

					if (msg.what == 110) {
						task.cancel(true);
						Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
						pullView.onRefreshComplete();
						gressBar.setVisibility(View.INVISIBLE);
					}

					// arg1 is the elapsed time for the seek bar and arg2 the percent shown in the
					// row's text.
					if (msg.what == Constant.progress) {
						if (seeker != null && percentTex != null) {
							seeker.setPastime(msg.arg1);
							percentTex.setText(msg.arg2 + "%");
						}
					}

					if (msg.what == Constant.getDatacomplete) {

						// Restores the highlight only when the book and source recorded in
						// Constant by play() match this screen and a row was selected; for
						// example, leaving while sort 3 plays from "net" and reopening sort 3 from
						// "net" restores position and m.
						if (Constant.curPage == sort && Constant.from.equals(from) && Constant.curPositon >= 0) {
							position = Constant.curPositon;
							m = Constant.m;
							if (Constant.isPlaying) {
								showPauseButton();
							}
							setCurrentViewBg();
						}

					}

				}
			};
			// With no network, init returns after the handler is installed, so no data is loaded
			// and the list stays empty.
			if (from.equals("net")) {
				boolean isNetworkAvailable = com.baoyi.util.Utils.isNetworkAvailable(context);
				if (!isNetworkAvailable) {
					com.baoyi.utils.Utils.showMessage(context, "网络中断，请检查您的网络");
					return;
				} else {
					getNetMusicData();
				}
			}

			if (from.equals("native")) {
				getNativeMusicData();
			}
			Log.d("mylog", Constant.curPositon + "//");

		}
	}



	public void initView() {
		gressBar = (ProgressBar) findViewById(R.id.myprogress);
		pullView = (PullToRefreshListView) findViewById(R.id.story_list);
		listView = pullView.getRefreshableView();
		bookImg = (ImageView) findViewById(R.id.book_img);
		bookInfo = (TextView) findViewById(R.id.book_introduction);
		bookName = (TextView) findViewById(R.id.book_title);
		// The adapter is given the same list object that the loaders fill, so notifyDataSetChanged
		// alone shows new rows.
		adapter = new ListAdapter(context, list, from);
		pullView.setAdapter(adapter);
		preButton = (Button) findViewById(R.id.before_btn);
		nextButton = (Button) findViewById(R.id.next_btn);
		playButton = (Button) findViewById(R.id.play_btn);
		setImageView = (ImageView) findViewById(R.id.order_btn);
		downButton = (Button) findViewById(R.id.load_but);
		topTitle = (TextView) findViewById(R.id.top_title);
		if (from.equals("native")) {
			pullView.setMode(PullToRefreshBase.Mode.DISABLED);
			downButton.setVisibility(View.INVISIBLE);
		}
		if (from.equals("net")) {
			pullView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		}
		book_img = (ImageView) findViewById(R.id.book_img);
		book_title = (TextView) findViewById(R.id.book_title);
		book_info = (TextView) findViewById(R.id.book_introduction);

		if (sort == Constant.ANTUSHENG) {
			book_info.setText(Constant.introduction_antusheng);
			book_title.setText("安徒生童话");
			topTitle.setText("安徒生童话");
			book_img.setImageResource(R.drawable.book_antusheng);
		}
		if (sort == Constant.GELIN) {
			book_info.setText(Constant.introduction_gelin);
			book_title.setText("格林童话");
			topTitle.setText("格林童话");
			book_img.setImageResource(R.drawable.book_gelin);
		}
		if (sort == Constant.THOUSAND) {
			book_info.setText(Constant.introduction_thousand);
			book_title.setText("一千零一夜");
			topTitle.setText("一千零一夜");
			book_img.setImageResource(R.drawable.book_thousand);
		}
		if (sort == Constant.YISUO) {
			book_info.setText(Constant.introduction_yisuo);
			book_title.setText("伊索寓言");
			topTitle.setText("伊索寓言");
			book_img.setImageResource(R.drawable.book_yisuo);
		}
		if (sort == Constant.SLEEP) {
			book_info.setText(Constant.introduction_sleep);
			book_title.setText("睡前小故事");
			topTitle.setText("睡前小故事");
			book_img.setImageResource(R.drawable.book_sleep);
		}
		if (sort == Constant.LOVE) {
			book_info.setText(Constant.introduction_love);
			book_title.setText("爱的教育");
			topTitle.setText("爱的教育");
			book_img.setImageResource(R.drawable.book_love);
		}
		preButton.setOnClickListener(ocl2);
		nextButton.setOnClickListener(ocl2);
		playButton.setOnClickListener(ocl2);
		setImageView.setOnClickListener(ocl2);
		downButton.setOnClickListener(ocl2);

		pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPos, long id) {
				if (from.equals("native")) {
					// The list view's positions are one ahead of list indexes, so itemPos 1 maps
					// to list.get(0); setCurrentViewBg adds the 1 back.
					position = itemPos - 1;
					m = list.get(position);
					play();
				}
				if (from.equals("net")) {
					if (isready) {
						position = itemPos - 1;
						m = list.get(position);
						play();
					} else {
						Toast.makeText(context, "操作过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
					}

				}
				Log.d("itemp", itemPos + "");
			}
		});

		pullView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				first = view.getFirstVisiblePosition();
				count = view.getChildCount();
				// Rows are views that scroll in and out, so highlight and seek bar state are
				// applied again on each scroll.
				setCurrentViewBg();
			}
		});

		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.d("132", "123");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (from.equals("net")) {
					getNetMusicData();
				} else {
					// Native lists have no further pages; resending getDatacomplete only reapplies
					// the saved selection.
					handler.sendEmptyMessage(Constant.getDatacomplete);
				}

			}
		});
	}

	private void setCurrentViewBg() {

		// A row's child index is position - first + 1. With position 4 and first 2, child 3 is
		// highlighted and every other visible child is reset.
		for (int i = 0; i < count; i++) {
			if (i == position - first + 1) {
				bgView = listView.getChildAt(position - first + 1);
				if (bgView != null) {
					// Stored in the static percentTex so progress messages can update this row's
					// percent text.
					percentTex = (TextView) bgView.findViewById(R.id.percent);
					if (from.equals("net") && percentTex != null) {
						percentTex.setVisibility(View.VISIBLE);
					}
					seeker = (Seeker) bgView.findViewById(R.id.seeker);
					if (seeker != null) {
						seeker.setSeekEnnable(true);
						seeker.setDurrention(Constant.curduration);
					}
				}

			} else {
				View v;

				v = listView.getChildAt(i);
				if (v != null) {
					View s = v.findViewById(R.id.seeker);
					View t = v.findViewById(R.id.percent);
					if (t != null) {
						t.setVisibility(View.INVISIBLE);
					}

					if (s != null) {
						Seeker seek = (Seeker) s;
						// Clears elapsed time and disables seeking on rows that are not selected.
						seek.setPastime(0);
						seek.setSeekEnnable(false);
					}
				}

			}
		}

	}

	public void play() {
		// While Constant.downflag is set, net playback shows the download dialog instead of
		// starting the service; native playback goes ahead.
		if (Constant.downflag && from.equals("net")) {
			showDownDialog();
		} else {
			// The track, index, book and source are written to Constant so the getDatacomplete
			// check can match this screen later.
			Constant.m = m;
			Constant.curPositon = position;
			mpIntent.putExtra("dowhat", Constant.DOPLAYBUTTON);
			mpIntent.putExtra("from", from);
			startService(mpIntent);
			Constant.curPage = sort;
			Constant.from = from;
		}
	}

	/**
	 * 本地歌曲数据
	 */
	private void getNativeMusicData() {
		// Local files are saved under SAVEDIR followed by the sort number, one directory per book.
		String spPath = Constant.SAVEDIR + sort;
		dir = new File(spPath);
		files = dir.listFiles();
		// A null result from listFiles, such as for a missing directory, is treated as an empty
		// folder.
		for (File file : files == null ? new File[0] : files) {
			String name = file.getName();
			int dex = name.lastIndexOf(".");
			String sf = name.substring(dex);
			// Only names whose last extension is exactly ".mp3" become rows; "Story.mp3" gives the
			// name "Story" and the file path as url.
			if (sf.equals(".mp3")) {
				Music m = new Music();
				m.setName(name.substring(0, dex));
				m.setUrl(file.getPath());
				list.add(m);
			}
		}
		adapter.notifyDataSetChanged();
		// Posting first means getDatacomplete reaches the queue only after the current message
		// loop step finishes, so init completes first.
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(Constant.getDatacomplete);
			}
		});
	}

	private AsyncTask<Void, Void, MusicRpc> task;

	/**
	 * 网络歌曲数据
	 */
	public void getNetMusicData() {
		if (Constant.downflag) {
			showDownDialog();
		} else {
			int size = list.size();
			Log.d("listsize", size+ "");
			task = new AsyncTask<Void, Void, MusicRpc>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					gressBar.setVisibility(View.VISIBLE);
				}

				@Override
				protected MusicRpc doInBackground(Void... params) {
					MusicApi api = RpcUtils.getDao("musicApi", MusicDao.class, TitleActivity.this);
					MusicDao dao = RpcUtils.getMusicDao(TitleActivity.this);
					MusicRpc rpc = null;
					// The LOVE book always asks for one block of 30 items at page 0, SLEEP asks
					// for pages of 50 through the dao, and every other book uses the api with
					// pages of 50 and an extra argument of 1.
					if(sort == Constant.LOVE){
						rpc = dao.pageBySpecial(Constant.LOVE, 30, 0);
					}else if(sort == Constant.SLEEP){
						rpc = dao.pageBySpecial(sort, 50, pageNum);
					}else{
						 rpc = api.pageBySpecial(sort, 50, pageNum, 1);
					}
					
					return rpc;
				}

				@Override
				protected void onPostExecute(MusicRpc result) {
					gressBar.setVisibility(View.INVISIBLE);
					if (result != null && result.getDatas() != null) {
						if (sort == Constant.LOVE) {
							// LOVE items are sorted by the number at the end of their names, and
							// pulling is disabled because this book is loaded only once.
							list.addAll(order(result.getDatas()));
							pullView.setMode(PullToRefreshBase.Mode.DISABLED);
						}else{
							list.addAll(result.getDatas());
						}
						adapter.notifyDataSetChanged();
						pageNum++;
					} else {
						Toast.makeText(context, "网络异常 或 无更多歌曲 ", Toast.LENGTH_SHORT).show();
					}
					Log.d("listsize", list.size()+"");
					// Runs whether or not data arrived, ending the pull animation and letting the
					// handler restore the saved selection.
					pullView.onRefreshComplete();
					handler.sendEmptyMessage(Constant.getDatacomplete);
				}
			};
			task.execute();
		}
	}

	public void showDownDialog() {
		// Shows the download percentage held in Constant.downSize at the moment of the call.
		downDialog.setMessage("请稍后再试,   已下载  " + Constant.downSize + "%");
		downDialog.show();
	}

	/**
	 * 播放暂停按钮，向service 发送 消息
	 */
	private void doPauseResume() {
		// The service decides whether to pause or resume; the button image changes only when
		// dopause or doreume comes back to the handler.
		mpIntent.putExtra("dowhat", Constant.Dochangestate);
		mpIntent.putExtra("from", from);
		startService(mpIntent);
	}

	private void showPauseButton() {
		playButton.setBackgroundResource(R.drawable.pause_selector);
	}

	private void showPlayButton() {
		playButton.setBackgroundResource(R.drawable.play_selector);
	}

	private View.OnClickListener ocl2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Previous and next need a selected track, since they step from position.
			if (v.getId() == R.id.before_btn) {
				Log.d("click", "click");
				if (m == null) {
					Toast.makeText(context, "请选择要播放的故事", Toast.LENGTH_SHORT).show();
				} else {
					preMusic();
				}
			} else if (v.getId() == R.id.next_btn) {
				Log.d("click", "click");
				if (m == null) {
					Toast.makeText(context, "请选择要播放的故事", Toast.LENGTH_SHORT).show();
				} else {
					nextMusic();
				}
			}

			if (v.getId() == R.id.play_btn) {
				Log.d("click", "click");
				if (m == null) {
					Toast.makeText(context, "请选择要播放的故事", Toast.LENGTH_SHORT).show();
				} else {
					doPauseResume();
				}
			}
			// The order button needs no selection; it only changes how the next track is chosen.
			if (v.getId() == R.id.order_btn) {
				Log.d("click", "click");
				setPlayMode();
			}
			if (v.getId() == R.id.load_but) {
				Log.d("click", "click");
				if (m == null) {
					Toast.makeText(context, "请选择要下载的故事", Toast.LENGTH_SHORT).show();
				} else {
					downMusic();
				}
			}
		}
	};

	private void downMusic() {
		String url = m.getUrl();
		String mState = Environment.getExternalStorageState();
		// Nothing happens unless external storage is mounted.
		if (mState.equals(Environment.MEDIA_MOUNTED)) {
			new DownTask().execute(m.getId());
			// The saved path uses the url's extension; with url "a/b.mp3", sort 3 and name "X" it
			// is SAVEDIR + "3/X.mp3".
			String ext = url.substring(url.lastIndexOf("."));
			String f = Constant.SAVEDIR + sort + "/" + m.getName() + ext;
			Log.d("mPath", f);
			File file = new File(f);
			if (file.exists()) {
				com.baoyi.utils.Utils.showMessage(this, "您要下载的故事 已存在");
			} else {
				downmp3();
			}
		}
	}

	private void downmp3() {
		com.baoyi.utils.Utils.showMessage(this, "开始下载:" + m.getName());
		if (com.baoyi.utils.Utils.IsCanUseSdCard()) {
			m.getSpecialname();
			Intent intent = new Intent(this, DownloadService.class);
			intent.setAction("add_to_download");
			// The download is named specialid/name, and the url is prefixed with
			// Constant.mp3server.
			intent.putExtra("name", m.getSpecialid() + "/" + m.getName());
			intent.putExtra("url", Constant.mp3server + m.getUrl());
			intent.putExtra("isfront", false);
			startService(intent);
		}
	}

	/**
	 * 设置播放模式
	 */
	public void setPlayMode() {
		// Each tap moves one step, and the button image shows the new mode.
		if (playMode == SINGLE) {
			setImageView.setBackgroundResource(R.drawable.order_play);
			playMode = ORDER;
		} else if (playMode == ORDER) {
			setImageView.setBackgroundResource(R.drawable.radom_play);
			playMode = RANDOM;
		} else if (playMode == RANDOM) {
			setImageView.setBackgroundResource(R.drawable.loop_play);
			playMode = LOOP;
		} else if (playMode == LOOP) {
			setImageView.setBackgroundResource(R.drawable.single_loop);
			playMode = SINGLE;
		}
	}

	/**
	 * SINGLE plays the same row again. ORDER stops after the last row, and LOOP wraps to 0.
	 */
	private void changeMusic() {
		if (playMode == LOOP) {
			if (position < list.size() - 1) {
				position++;
				// initData must run before play so m matches the new position; SINGLE calls play
				// with the current m unchanged.
				initData();
				play();
			} else {
				position = 0;
				initData();
				play();
			}
		}
		if (playMode == ORDER) {
			if (position < list.size() - 1) {
				position++;
				initData();
				play();
			}
		}

		if (playMode == RANDOM) {
			position = randomChange();
			initData();
			play();
		}

		if (playMode == SINGLE) {
			play();
		}
	}

	// 播放前一首，item position -1;
	private void preMusic() {
		// In SINGLE mode neither preMusic nor nextMusic has a branch, so the buttons do nothing in
		// that mode.
		if (playMode == LOOP) {
			if (position > 0) {
				position--;
				initData();
				play();
			} else {
				// At the first row, LOOP wraps to the last row; ORDER shows a message and stays
				// put.
				position = list.size() - 1;
				initData();
				play();
			}
		}

		if (playMode == ORDER) {
			if (position > 0) {
				position--;
				initData();
				play();
			} else {
				com.baoyi.utils.Utils.showMessage(context, "已经是第一个了!");
				return;
			}
		}

		if (playMode == RANDOM) {
			position = randomChange();
			initData();
			play();
		}

	}

	// 播放下一首，item position +1;
	private void nextMusic() {

		if (playMode == LOOP) {
			if (position < list.size() - 1) {
				position++;
				initData();
				play();
			} else {
				position = 0;
				initData();
				play();
			}
		}

		if (playMode == ORDER) {
			if (position < list.size() - 1) {
				position++;
				initData();
				play();
			} else {
				com.baoyi.utils.Utils.showMessage(context, "已经是最后一个了!");
				return;
			}
		}

		if (playMode == RANDOM) {
			position = randomChange();
			initData();
			play();
		}
	}

	private void initData() {
		if (list != null) {
			// Reads list at the current position; the callers set position first.
			m = list.get(position);
		}
	}

	// 随机选一个与当前不同的位置；只有一首时无法换歌
	private int randomChange() {
		if (list.size() == 1) {
			return 0;
		}
		// Draws again until the index differs from position; with two rows and position 0 it
		// always returns 1.
		while (true) {
			int n = (int) (Math.random() * list.size());
			if (n != position) {
				return n;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("test", "asdfasfasfd");
		// Back finishes the screen with the li and ro animations; other keys follow the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			this.overridePendingTransition(R.anim.li, R.anim.ro);
			return true;
		}

		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Sorts by the two digits at the end of each name, parsed as an int, using an exchange sort
	 * that keeps each Music with its key.
	 */
	public List<Music> order(List<Music> list) {
		List<Music> ms = new ArrayList<Music>();
		int len = list.size();
		Music[] src  = new Music[len];
		int[] arr = new int[len];
	
		for (int i = 0; i < len; i++) {
			src[i] = list.get(i);
			String name = list.get(i).getName();
			String substring = name.substring(name.length()-2);
			arr[i] = Integer.parseInt(substring);
		}
		for (int i = 0; i < len; i++) {
			for (int j = i+1; j < len; j++) {
				// The key and item swap together; for keys [12, 3, 7] the order becomes [3, 12, 7]
				// and then [3, 7, 12].
				if (arr[i] > arr[j]) {
					int temp = arr[j];
					Music tempMusic = src[j];
					arr[j] = arr[i];
					src[j] = src[i];
					arr[i] = temp;
					src[i] = tempMusic;
				}
			}
		}
		
		for (int i = 0; i < len; i++) {
			ms.add(src[i]);
		}
		return ms;
	}

}
