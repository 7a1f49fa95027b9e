/*
 * Hosts the libGDX racing game on Android and connects it to platform services. onCreate starts
 * the game-center platform, the payment SDK and analytics, then hands a HillClimbGame to the
 * libGDX backend. The lifecycle callbacks forward pause, resume, stop and destroy to those
 * services. Game code asks for UI work by sending messages to two handlers: one shows an about
 * dialog, and the other maps a numeric purchase code onto parallel price tables, starts an SMS
 * payment and, on success, grants the item on the render thread. Every onStop reschedules daily
 * reminder notifications delivered through ReceiverAlarm.
 */
package com.belvevik.road.racing;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.telrarel.KNCallbackListener;
import com.telrarel.KenoSDKAPI;
import com.doodlemobile.gamecenter.Platform;
import com.umeng.analytics.game.UMGameAgent;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.screen.GameScreen;
import com.belvevik.road.racing.screen.MenuScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class MainActivity extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(getClass().getName(),"onCreate");
		
		Platform.onCreate(this);

		KenoSDKAPI.DefaultSDK().initSDK(this);
		
		// The window flag keeps the display on while this activity is visible; the libGDX wakelock
		// option is left off below.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		final MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		mspHelper.detectMobile_sp();
		
		try
		{
			// Sensor landscape needs API 9. On older versions the requested orientation is left
			// unchanged, and any exception from the call is ignored so startup continues.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		catch (Exception e)
		{
		}
		
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useWakelock = false;
		cfg.useAccelerometer = false;
		cfg.useCompass = false;

		// The field must be set before initialize starts the game; getHillClimbGame returns null
		// until onCreate has run.
		hillClimbGame = new HillClimbGame();
		initialize(hillClimbGame, cfg);
		
	    UMGameAgent.setDebugMode(false);
		UMGameAgent.init(this);
	}
	
	public HillClimbGame getHillClimbGame() {
		return hillClimbGame;
	}

	private HillClimbGame hillClimbGame;

	public static final int MSG_KEFU = 0;
	public static final int MSG_EXIT = 1;
	public static final int MSG_MORE = 2;

	@Override
	protected void onPause() {
		super.onPause();
		Log.e(getClass().getName(),"onPause");
		
		UMGameAgent.onPause(this);// 友盟统计
		KenoSDKAPI.DefaultSDK().onPause(this);// sdk相关暂停
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(getClass().getName(),"onResume");

		UMGameAgent.onResume(this);// 友盟统计
		KenoSDKAPI.DefaultSDK().onResume(this);// sdk相关回复
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(getClass().getName(),"onStart");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e(getClass().getName(),"onRestart");

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(getClass().getName(),"onStop");

		setAlarm();

		Platform.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(getClass().getName(),"onDestroy");

		Platform.onDestroy();

		// Ends the whole process after the platform cleanup, so the next launch starts with fresh
		// static state.
		System.exit(0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e(getClass().getName(),"onConfigurationChanged");

	}

	// sdk相关内容
	public static final String KenoExtend = "";
	/**
	 * Purchase codes sent to kenoHandler are a category offset plus an item index: 0 to 5 buy
	 * coins, 1000 and up unlock cars, 2000 and up unlock stages, and 3000 and up refill or revive.
	 * For example, 1004 is car item 4.
	 */
	public static final int CAR_BUY_OFFSET = 1000;
	public static final int STAGE_BUY_OFFSET = 2000;
	public static final int REVIVE_BUY_OFFSET = 3000;

	/**
	 * Display labels that match KenoChargeCount position by position.
	 */
	public static final String[] coinText = { "X 30,000", "X 100,000", "X 300,000", "X 800,000", "X 2,000,000", "X 3,000,000" };

	/**
	 * KenoName, KenoChargePoint and KenoChargeValue are parallel tables: the row is the category
	 * (coins, cars, stages, refill/revive) and the column is the item index. Their row lengths
	 * must stay equal: seven columns for cars and stages, six for the others.
	 */
	public static final String KenoName[][] = new String[][] {
			// coins
			{ "购买30000金币", "购买100000金币", "购买300000金币", "购买800000金币",
					"购买2000000金币", "购买3000000金币" },
			// cars
			{ "解锁吉普车", "解锁卡车", "解锁摩托车", "解锁跑车", "解锁哈雷摩托", "解锁装甲车",
					"解锁月球车" },
			// stages
			{ "解锁教学场景", "解锁森林场景", "解锁戈壁场景", "解锁冰山场景", "解锁高速公路场景",
					"解锁洞穴场景", "解锁外太空场景" },
			// oil
			{ "加满油箱", "复活一次", "复活一次", "复活一次", "复活一次", "复活一次" } };

	/**
	 * Cars 0 to 2 and stages 0 to 3 carry an empty charge point here and a zero price in
	 * KenoChargeValue.
	 */
	public static final String[][] KenoChargePoint = new String[][] {
			// coins
			{ "8", "9", "10", "11", "12", "13" },
			// cars
			{ "", "", "", "4", "5", "6", "7" },
			// stagas
			{ "", "", "", "", "1", "2", "3" },
			// oil
			{ "18", "14", "15", "15", "16", "17" } };

	/**
	 * Prices are whole numbers because kenoHandler casts them to int for the SDK and analytics.
	 */
	public static final float[][] KenoChargeValue = new float[][] {
			// coins
			{ 2, 4, 7, 12, 25, 30 },
			// cars
			{ 0, 0, 0, 8, 16, 24, 30 },
			// stagas
			{ 0, 0, 0, 0, 6, 10, 20 },
			// oil
			{ 1, 1, 2, 2, 4, 8 } };

	/**
	 * Coins credited for each coin item, matching row 0 of the tables index by index.
	 */
	public static final int KenoChargeCount[] = new int[] { 30000, 100000, 300000, 800000, 2000000, 3000000 };

	/**
	 * The activity is constructed on the main thread, so this no-argument Handler delivers on the
	 * UI thread; game code can send these what codes from the render thread to show dialogs.
	 */
	public final Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_KEFU:
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
				alertDialog.setTitle("关于");
				alertDialog.setMessage("应用名称：僵尸碾压传奇" + "\n" + "应用类型：单机休闲"
						+ "\n" + "公司名称：示范数码工作室" + "\n" + "客服电话：000-12345678" + "\n" + "客服QQ：123456789"
						+ "\n" + "工作时间：早9:00至晚6:00" + "\n"
						+ "免责声明：本游戏版权归示范数码工作室所有，游戏中的文字、图片等内容均为游戏版权所有者的个人态度或立场，炫彩公司（中国电信）对此不承担任何法律责任。"
						+ "\n" + "版本号：1.1");
				alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); // 对话框关闭
					}
				});
				alertDialog.create().show(); // 显示对话框
				break;
			// Exit and more requests are accepted but do nothing.
			case MSG_EXIT:
				break;
			case MSG_MORE:
				break;
			}
		}
	};

	/**
	 * msg.what carries a purchase code, and categories are tested from the highest offset down.
	 * For example, 2005 matches as stage 5 with charge point "2" and price 10, not as car 1005. A
	 * code past its row's length throws ArrayIndexOutOfBoundsException.
	 */
	public final Handler kenoHandler = new Handler(){
		@Override	
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			final int index = msg.what;
			String payName = "";
			String payCharge = "";
			float payValue = 0;
			int	payOffset = 0;
			if(index >= REVIVE_BUY_OFFSET){
				payOffset = index - REVIVE_BUY_OFFSET;
				payName = KenoName[3][payOffset];
				payCharge = KenoChargePoint[3][payOffset];
				payValue = KenoChargeValue[3][payOffset];
			}else if(index >= STAGE_BUY_OFFSET){
				payOffset = index - STAGE_BUY_OFFSET;
				payName = KenoName[2][payOffset];
				payCharge = KenoChargePoint[2][payOffset];
				payValue = KenoChargeValue[2][payOffset];
			}else if(index >= CAR_BUY_OFFSET){
				payOffset = index - CAR_BUY_OFFSET;
				payName = KenoName[1][payOffset];
				payCharge = KenoChargePoint[1][payOffset];
				payValue = KenoChargeValue[1][payOffset];
			}else{
				payOffset = index;
				payName = KenoName[0][index];
				payCharge = KenoChargePoint[0][index];
				payValue = KenoChargeValue[0][index];
			}
			// Final copies so the payment callback and the posted Runnable can capture them.
			final 	int  	index2 =  payOffset;
			final 	String 	payName2 = payName;
			final 	String 	payCharge2 = payCharge;
			final 	int  	payValue2 = (int)payValue;
		
			String keno_msg = "是否使用"+ payValue + "元人民币" + payName;
			// Starts the SMS payment with the row's charge point and integer price. In the
			// callback, result 0 grants the item; results 1 to 4 only show a toast.
			KenoSDKAPI.DefaultSDK().smspay(MainActivity.this,"8888", payCharge, "僵尸碾压传奇", payName, keno_msg, (int)payValue, new KNCallbackListener() {
				
				@Override
				public void callback(int resultCode, String message) {
					switch(resultCode){
					case 0:// 支付成功
						Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						Gdx.app.log("tag", "in app purchase success");
						// postRunnable moves the grant onto the libGDX render thread, so screens
						// and preferences are not touched from the thread delivering the SDK
						// callback.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								UMGameAgent.onEvent(MainActivity.this, "pay_success_:" + payName2);
								
								// the original message code selects the purchase kind, the offset selects the item
								if(index >= REVIVE_BUY_OFFSET){
									UMGameAgent.pay(payValue2, payValue2, 1);
									
									// If the game screen or its revive object is missing, the paid
									// revive is not applied.
									GameScreen screen = HillClimbGame.getGame().gameScreen;
									
									if(screen != null && screen.getGameUI().getRevive() != null)
										screen.getGameUI().getRevive().revive();
									
								}else if(index >= STAGE_BUY_OFFSET){
									UMGameAgent.pay(payValue2, payValue2, 1);
									MenuScreen screen = HillClimbGame.getGame().menuScreen;
									if(screen != null && screen.getLevel() != null)
										screen.getLevel().unlockThisStage(index2);
				                                      	
								}else if(index >= CAR_BUY_OFFSET){
									UMGameAgent.pay(payValue2, payValue2, 1);
									MenuScreen screen = HillClimbGame.getGame().menuScreen;
									
									if(screen != null && screen.getSelectCarGroup() != null)
										screen.getSelectCarGroup().unlockIndexCar(index2);
								}else{
									// Coin purchases save the credited amount to preferences even
									// when the menu screen is absent; the screen update only
									// refreshes the shown score. For example, index 2 adds 300000
									// coins and reports price 7.
									int coins = KenoChargeCount[index2];
									UMGameAgent.pay(payValue2, coins, 1);
									PreferenceSettings.updateCoins(coins, true);
									MenuScreen screen = HillClimbGame.getGame().menuScreen;
									if(screen != null && screen.getCommon() != null)
										screen.getCommon().updateScore();
								}
							}
						});
						break;
					case 1:// 支付失败
						Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						break;
					case 2: // 支付取消
						Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
						break;
					case 3:// 错误
						Toast.makeText(MainActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
						break;
					case 4:// 支付出错
						Toast.makeText(MainActivity.this, "支付错误", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 设置定时通知
	 */
	private void setAlarm() {

		// Whole days since the Unix epoch in UTC. 24*3600*1000 is 86,400,000, which fits in an
		// int.
		int now = (int) (System.currentTimeMillis() / (24 * 3600 * 1000));
		int last = PreferenceSettings.getLastLoginDate();
		int start = PreferenceSettings.getLoginNew();
		Gdx.app.log("tag", "mainactiviy ---------------------------------  setAlarm(): " + now+" "+last+" "+start);
		// If the current day is earlier than either stored day, as after moving the clock back,
		// nothing is scheduled.
		if(now < last || now < start)
			return;
		
		// The locale does not change the time zone. The target is tomorrow at 20:00 in the default
		// zone, keeping the current seconds.
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.add(Calendar.DAY_OF_YEAR, 1);
		c.set(Calendar.HOUR_OF_DAY, 20); // 24小时制的小时
		c.set(Calendar.MINUTE, 0); // 分钟

		ArrayList<Intent> intent_arr = new ArrayList<Intent>();

		// With no recorded last login and within six days of start, one reminder per remaining day
		// is queued: alarm_1 only when start is 0 or today, alarm_2 through start+4, and alarm_6
		// through start+5. For example, now = start+2 gives four intents, while start = 0 gives
		// only alarm_1.
		if (last == 0 && (start == 0 || now < start + 6)) {
			if(start == 0 || now <= start){
				Intent intent = new Intent(MainActivity.this, ReceiverAlarm.class);
				intent.putExtra("TITLE", getString(R.string.app_name));
				intent.putExtra("MESSAGE", getString(R.string.alarm_1));
				intent_arr.add(intent);
			}
			
			if (now <= start + 1) {
				Intent intent = new Intent(MainActivity.this, ReceiverAlarm.class);
				intent.putExtra("TITLE", getString(R.string.app_name));
				intent.putExtra("MESSAGE", getString(R.string.alarm_2));
				intent_arr.add(intent);
			}
			if (now <= start + 2) {
				Intent intent = new Intent(MainActivity.this, ReceiverAlarm.class);
				intent.putExtra("TITLE", getString(R.string.app_name));
				intent.putExtra("MESSAGE", getString(R.string.alarm_2));
				intent_arr.add(intent);
			}

			if (now <= start + 3) {
				Intent intent = new Intent(MainActivity.this, ReceiverAlarm.class);
				intent.putExtra("TITLE", getString(R.string.app_name));
				intent.putExtra("MESSAGE", getString(R.string.alarm_2));
				intent_arr.add(intent);
			}

			if (now <= start + 4) {
				Intent intent = new Intent(MainActivity.this, ReceiverAlarm.class);
				intent.putExtra("TITLE", getString(R.string.app_name));
				intent.putExtra("MESSAGE", getString(R.string.alarm_2));
				intent_arr.add(intent);
			}

			if (now <= start + 5) {
				Intent intent = new Intent(MainActivity.this, ReceiverAlarm.class);
				intent.putExtra("TITLE", getString(R.string.app_name));
				intent.putExtra("MESSAGE", getString(R.string.alarm_6));
				intent_arr.add(intent);
			}

			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

			// Reminder i fires i days after tomorrow at 20:00. Request code 100+i identifies its
			// PendingIntent, and cancel plus FLAG_UPDATE_CURRENT replace any earlier alarm and
			// extras under that code.
			for (int i = 0; i < intent_arr.size(); i++) {
				Gdx.app.log("tag", "intent: " + i);
				PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(),
						100 + i, intent_arr.get(i), PendingIntent.FLAG_UPDATE_CURRENT);

				am.cancel(pi);
				am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);

				c.add(Calendar.DAY_OF_YEAR, 1);
			}

		} else {

			// Otherwise two alarms are kept: alarm_7 tomorrow at 20:00 under code 200, and
			// alarm_miss two days later under code 201. Each onStop cancels both and moves them
			// forward.
			Gdx.app.log("tag", "intent: 200");
			Intent intent = new Intent(MainActivity.this, ReceiverAlarm.class);
			intent.putExtra("TITLE", getString(R.string.app_name));
			intent.putExtra("MESSAGE", getString(R.string.alarm_7));

			Intent intentMiss = new Intent(MainActivity.this, ReceiverAlarm.class);
			intentMiss.putExtra("TITLE", getString(R.string.app_name));
			intentMiss.putExtra("MESSAGE", getString(R.string.alarm_miss));

			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 200, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			am.cancel(pi);
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);

			c.add(Calendar.DAY_OF_YEAR, 2);

			PendingIntent piMiss = PendingIntent.getBroadcast(getApplicationContext(), 201, intentMiss,
					PendingIntent.FLAG_UPDATE_CURRENT);

			am.cancel(piMiss);
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), piMiss);

		}

	}
}
