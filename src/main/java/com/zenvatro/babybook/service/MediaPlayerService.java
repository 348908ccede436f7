/*
 * Plays one audio track at a time, taken from Constant.m, and acts on the "dowhat" extra of each
 * start intent: start playing, toggle pause and resume, or stop. Network tracks are prepared on an
 * AsyncTask, while local files are prepared and started directly inside play(). After a start, a
 * runnable reposts itself on TitleActivity.handler every second to send the position and the
 * buffer percent. errorFlag is shared by play(), loadFailed(), the error listener and
 * doPauseResume(). A call-state listener registered in onCreate pauses playback while the phone
 * rings or a call is taken, and onDestroy unregisters it.
 */
package com.zenvatro.babybook.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenvatro.babybook.TitleActivity;
import com.zenvatro.babybook.constant.Constant;

import java.io.IOException;

/**
 * Started service, not bound, that owns one MediaPlayer and reports every state change to
 * TitleActivity.handler by message code: 0 preparing, 1 duration, 7 paused, stopped or failed,
 * 8 resumed, 10 started, 100 progress, 200 completed.
 */
public class MediaPlayerService extends Service{
	private MediaPlayer player;
	private Context context;
	private Handler handler=new Handler();
	/**
	 * Last buffering percent from onBufferingUpdate, reset to 0 before each load and sent as arg2
	 * of every progress message.
	 */
	private int secoundProgress=0;
	private String from;
	private String musicPath;
    private int dowhat;
    private Boolean errorFlag=false;//一个错误标志
	private MyPhoneStateListener phoneListener=new MyPhoneStateListener();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		context=this;
		// The listener stays registered for the life of the service and must be removed with
		// LISTEN_NONE in onDestroy.
		TelephonyManager tpm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);  
		@SuppressWarnings("deprecation")
		int events=PhoneStateListener.LISTEN_CALL_STATE;
		tpm.listen(phoneListener,events);
	}
	@Override
	public void onStart(Intent intent, int startId){
		Log.d("myserver","onstart");
	    super.onStart(intent, startId);
	}
	@Override
	public int onStartCommand(Intent intent,int flags,int startId){
		Log.d("myserver","onstartcommend");
		// With a null intent, dowhat and from keep the values from the previous command, so that
		// command runs again.
		if(intent!=null){
			dowhat=intent.getIntExtra("dowhat",0);
			from=intent.getStringExtra("from");
		}
		if(dowhat==Constant.DOPLAYBUTTON)
			play();
		if(dowhat==Constant.Dochangestate)
			doPauseResume();
		//关闭播放
		if(dowhat==Constant.dostop){
			// Only a playing player is stopped, so a paused one is left as it is; a later play()
			// still works because it calls reset() before setDataSource.
			if(player!=null&&player.isPlaying()){
				player.stop();
				TitleActivity.handler.sendEmptyMessage(Constant.dopause);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	
/*
 * pause&resume
 * */
	private void doPauseResume(){
		// After an error the listener released and nulled the player, or the track failed to load,
		// so resuming needs a full play() that rebuilds it.
		if(errorFlag)
			play();
		else{
			// With no player and no error flag, such as before the first play, the toggle does
			// nothing.
			if(player!=null){
				if(player.isPlaying()){
					player.pause();
					Constant.isPlaying=false;
					TitleActivity.handler.sendEmptyMessage(Constant.dopause);
				}else{
					player.start();
					Constant.isPlaying=true;
					TitleActivity.handler.sendEmptyMessage(Constant.doreume);
				}
			}
		}
	}

	public void play(){
		// A network track needs a live connection; its path is the server prefix joined to the
		// track url.
		if(this.from!=null&&this.from.equals("net")){
			if(!com.baoyi.util.Utils.isNetworkAvailable(this.context)){
				com.baoyi.utils.Utils.showMessage(context, "网络中断，请检查您的网络");
				return ;
			}
			else
			musicPath=Constant.mp3server+Constant.m.getUrl();
		}
		// A native track's url is used directly as a local path.
		if(from.equals("native"))
			musicPath=Constant.m.getUrl();
		// The player is built lazily and built again after the error listener has released it and
		// set it to null.
		if(player==null)
			initPlayer();
		// onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
		// thread, so the blocking prepare() stays off the UI.
		AsyncTask<Void,Void,Void> task=new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				com.baoyi.utils.Utils.showMessage(context, "正在准备歌曲");
				secoundProgress = 0;
				errorFlag=false;
                TitleActivity.handler.sendEmptyMessage(Constant.onPreparing);
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				// A failure sets errorFlag, and onPostExecute then reports it instead of starting.
				try {
					player.reset();
					player.setDataSource(musicPath);
					player.prepare();
				} catch (IllegalArgumentException | SecurityException
						| IllegalStateException | IOException e) {
					errorFlag=true;
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The started code is sent before the flag check, so on failure the activity gets
				// it followed by the pause code from loadFailed().
				TitleActivity.handler.sendEmptyMessage(10);
				if(errorFlag){
					loadFailed();
					return;
				}
				initHandler();
				player.start();
				Constant.isPlaying=true;
			}
		};
		// Only "net" and "native" load anything; any other source only gets the player built.
		if(from.equals("net"))
		   task.execute();
		if(from.equals("native")){
			// The flag is set first and cleared only after start() succeeds, so any caught
			// exception leaves it set for the check below.
			errorFlag=true;
			try {
				player.reset();
				player.setDataSource(musicPath);
				// prepare() blocks the calling thread until the local file is ready.
				player.prepare();
				player.start();
				Constant.isPlaying=true;
				errorFlag=false;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(errorFlag){
				loadFailed();
				return;
			}
			TitleActivity.handler.sendEmptyMessage(10);
			secoundProgress = 0;
			initHandler();
		}	
	}
	// A track that failed to load: errorFlag is set, so the next toggle plays it again.
	private void loadFailed(){
		com.baoyi.utils.Utils.showMessage(context, "播放出错，请检查网络");
		Constant.isPlaying=false;
		TitleActivity.handler.sendEmptyMessage(Constant.dopause);
	}
	//初始化player
	public void initPlayer(){
		// Listeners are attached once, and the same player is reused for later tracks through
		// reset().
		player=new MediaPlayer();
		//可以加入是否循环播放
		player.setLooping(false);
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// percent runs from 0 to 100.
				secoundProgress=percent;
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				TitleActivity.handler.sendEmptyMessage(Constant.complete);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				com.baoyi.utils.Utils.showMessage(context, "播放出错，请检查网络");
				TitleActivity.handler.sendEmptyMessage(Constant.dopause);
				// works reads player, so it must be removed before player is set to null below.
				TitleActivity.handler.removeCallbacks(works);
				errorFlag=true;
				Constant.isPlaying=false;
				// Returning true marks the error as handled, so the completion listener is not
				// called for it.
				player.reset();
				player.release();
				player=null;
				return true;
			}
		});
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Log.d("duration", mp.getDuration()+"");
				Message message=new Message();
				message.what=Constant.onPrepared;
				// arg1 carries the duration in milliseconds.
				message.arg1=mp.getDuration();
				TitleActivity.handler.sendMessage(message);
			}
		});
	}
	
	//开启进度条更新
	public void initHandler(){
		// The first progress message goes out 1000 ms after playback starts.
		TitleActivity.handler.postDelayed(works, 1000);
	}

	private Runnable works=new Runnable() {
		@Override
		public void run() {
		    Message msg=new Message();
		    msg.what=Constant.progress;
			// Example: 12.5 s into a track with 40% buffered, arg1 is 12500 and arg2 is 40.
			msg.arg1=player.getCurrentPosition();
			msg.arg2=secoundProgress;
			TitleActivity.handler.sendMessage(msg);
			// It reposts itself, so it runs once a second until removeCallbacks is called in
			// onError or onDestroy.
			TitleActivity.handler.postDelayed(works, 1000);
		}
	};
	@Override
	public void onDestroy(){
		((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,PhoneStateListener.LISTEN_NONE);
		if(player!=null){
			if(TitleActivity.handler!=null)
			   TitleActivity.handler.removeCallbacks(works);
			player.reset();
			player.release();
			player=null;
		}
		super.onDestroy();
	}
	
	class MyPhoneStateListener extends PhoneStateListener{
        @Override
        public void onCallStateChanged(int state, String incomingNumber){
            switch(state){  
                //电话等待接听  
            case TelephonyManager.CALL_STATE_RINGING:  
                // Ringing and off-hook both pause; idle does not resume, so the user must toggle
                // again.
                if(player!=null&&player.isPlaying()){
                	player.pause();
                	TitleActivity.handler.sendEmptyMessage(Constant.dopause);
                }
                break;  
                //电话接听  
            case TelephonyManager.CALL_STATE_OFFHOOK:  
                if(player!=null&&player.isPlaying()){
                	player.pause();
                	TitleActivity.handler.sendEmptyMessage(Constant.dopause);
                }  
                break;  
                //电话挂机  
            case TelephonyManager.CALL_STATE_IDLE:  
                break;  
            } 
        }
    }
}
