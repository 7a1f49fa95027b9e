/*
 * Stores game progress and one-time flags in a libGDX Preferences store named by file, which opens
 * once when the class loads. Each setter writes its key and flushes at once, so the value is on
 * disk before the call returns. Coins work differently: init loads them into totalCoins,
 * getCoinsAll reads that copy, and updateCoins changes it but writes it to storage only when
 * asked. Stage records are keyed by the stage's enum name. The first time a record reaches a
 * stage's unlock distance, an analytics event is also sent.
 */
package com.belvevik.road.racing.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.junerking.dragon.sound.AudioController;
import com.umeng.analytics.game.UMGameAgent;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.screen.Level;

public class PreferenceSettings {
	static final String tag = "PreferenceSettings";
	public static final String file = ".hillclimb";

    public static final String RATE_SHOW = "RateShow";
	public static final String RATE_COUNT = "RateCount";
	public static final String LOGIN_DAYS = "LoginDays";
	public static final String LOGIN_DATE_ARR = "LoginNewDateArr_";
	public static final String LOGIN_NEW = "LoginNew";
	public static final String AD_FREE = "AdsFree";
	public static final String LIMIT_EVENT_START = "LimitEventStart";
	public static final String Boom = "SkillBoom";
	public static final String Speed = "SkillSpeed";
	public static final String Power = "SkillPower";
	public static final String Oil = "SkillOil";
	public static final String Gold = "SkillGold";
	public static final String LAST_LOGIN_DATE = "LastLoginDate";
	
	/**
	 * The store opens during class initialization, so Gdx.app must already be set before any
	 * member here, or Var.teachFinished, is first touched.
	 */
	public static Preferences prefs = Gdx.app.getPreferences(file);

	/**
	 * In-memory coin balance. It holds 0 until init runs, and it can run ahead of the stored value
	 * after unsaved updates.
	 */
	static long totalCoins;
	
	/**
	 * A skill key that was never written reads as true. setSkillShow can only turn it off, never
	 * back on.
	 */
	public static boolean getSkillShow(String type) {
		return prefs.getBoolean(type, true);
	}
	
	public static void setSkillShow(String type) {
		prefs.putBoolean(type, false);
		prefs.flush();
	}
	
	/**
	 * The first call stores the current time, so every later call, even after a restart, returns
	 * that same moment.
	 */
	public static long getLimitEventStart() {
		long res = prefs.getLong(LIMIT_EVENT_START, -1);
		if(res < 0) {
			res = System.currentTimeMillis();
			prefs.putLong(LIMIT_EVENT_START, res);
			prefs.flush();
		}
		return res;
	}
	
	public static boolean isRateShow(){
		boolean res = prefs.getBoolean(RATE_SHOW, false);
		Gdx.app.log(tag, "isRateShow: " + res);
		return res;
	}
	
	public static void setRateShow(){
		prefs.putBoolean(RATE_SHOW, true);
		prefs.flush();
	}
	
	public static int getRateCount() {
		return prefs.getInteger(RATE_COUNT, 0);
	}

	/**
	 * Reads the stored count, adds one and writes it back, so a stored 2 becomes 3.
	 */
	public static void addRateCount() {
		int cnt = getRateCount();
		prefs.putInteger(RATE_COUNT, cnt + 1);
		prefs.flush();
	}
	
	public static int getLoginDays() {
		return prefs.getInteger(LOGIN_DAYS, 0);
	}
	
	public static void setLoginDays(int loginDays) {
		prefs.putInteger(LOGIN_DAYS, loginDays);
		prefs.flush();
	}
	
	/**
	 * Uses one boolean per day number, stored under the prefix followed by the day, so day 3 is
	 * LOGIN_DATE_ARR plus 3. Days never set read as false.
	 */
	public static boolean getLoginNewDateArr(int day) {
		return prefs.getBoolean(LOGIN_DATE_ARR + day, false);
	}	

	public static void setLoginNewDateArr(int day) {
		prefs.putBoolean(LOGIN_DATE_ARR + day, true);
		prefs.flush();
	}		
	
	public static int getLoginNew() {
		return prefs.getInteger(LOGIN_NEW, 0);
	} 
	
	public static void setLoginNew(int loginDate) {
		prefs.putInteger(LOGIN_NEW, loginDate);
		prefs.flush();
	}
	
	public static int getLastLoginDate() {
		return prefs.getInteger(LAST_LOGIN_DATE, 0);
	} 
	
	public static void setLastLoginDate(int lastDate) {
		prefs.putInteger(LAST_LOGIN_DATE, lastDate);
		prefs.flush();
	}
	
	public static boolean isAdsFree(){
		boolean res = prefs.getBoolean(AD_FREE, false);
		Gdx.app.log(tag, "isAdFree: " + res);
		return res;
	}
	
	public static void setAdsFree(){
		prefs.putBoolean(AD_FREE, true);
		prefs.flush();
	}

	public static boolean isTeachFinished(){
		boolean res = prefs.getBoolean("teach", false);
		Gdx.app.log(tag, "isTeachFinished: " + res);
		return res;
	}
	
	public static void setTeachFinish(){
		Gdx.app.log(tag, "setTeachFinish: " + true);
		prefs.putBoolean("teach", true);
		prefs.flush();
	}
	
	public static boolean isWomanDriverBought(){
		boolean res = prefs.getBoolean("womanbought", false);
		Gdx.app.log(tag, "isWomanDriverBought: " + res);
		return res;
	}
	
	public static void buyWomanDriver(){
		Gdx.app.log(tag, "buyWomanDriver: " + true);
		prefs.putBoolean("womanbought", true);
		prefs.flush();
	}
	
	public static boolean isLastDriverMan(){
		boolean res = prefs.getBoolean("lastDriver", true);
		Gdx.app.log(tag, "isLastDriverMan: " + res);
		return res;
	}
	
	public static void updateLastDriverMan(boolean isMan){
		Gdx.app.log(tag, "updateLastDriverMan: " + isMan);
		prefs.putBoolean("lastDriver", isMan);
		prefs.flush();
	}
	
	public static void init() {
		totalCoins = getCoinsFromFile();
	}
	
	public static long getCoinsAll(){
		return totalCoins;
	}
	
	/**
	 * On a first run, with no value stored yet, the player starts with 3000 coins.
	 */
	private static long getCoinsFromFile(){
		long coins = prefs.getLong("coin", 3000);
		Gdx.app.log(tag, "getCoinsAll: " + coins);
		return coins;
	}
	
	/**
	 * Adds update, which may be negative, to the in-memory balance; the sound plays only for
	 * gains. With save false, storage lags behind: from 3000, updateCoins(-500, false) leaves 3000
	 * stored and 2500 in memory, and a later updateCoins(100, true) writes 2600.
	 */
	public static void updateCoins(int update, boolean save){
		Gdx.app.log(tag, "updateCoins: " + update);
		totalCoins += update;
		if(update > 0)
			AudioController.getInstance().playSound(10);
		if(save){
			prefs.putLong("coin", totalCoins);
			prefs.flush();
		}
	}

	public static int getBestMeter(Var.Stages stage) {
		int meter = prefs.getInteger(stage.toString(), 0);
		Gdx.app.log(tag, "getBestMeter: "+meter);
		return meter;
	}

	public static void updateBestMeter(Var.Stages stage, int meter) {
		Gdx.app.log(tag, "updateBestMeter: "+stage + " " + meter);
		// Returns early only when the stored record is strictly greater, so an equal distance is
		// still written again.
		if ( prefs.getInteger(stage.toString(), 0) > meter ){
			return;
		}
		// umeng 上传事件, 解锁该关卡
		if( stage.ordinal() < Level.stageUnlockMeters.length 
				&& getBestMeter(stage) < Level.stageUnlockMeters[stage.ordinal()] 
				&& meter >= Level.stageUnlockMeters[stage.ordinal()] ){
			UMGameAgent.onEvent((MainActivity)Gdx.app, "unlock_meters_"+stage.name());
		}
		prefs.putInteger(stage.toString(), meter);
		prefs.flush();
	}

	/**
	 * Car 0 counts as owned without reading storage. Every other car uses the key carBought
	 * followed by its index.
	 */
	public static boolean isCarBought(int carIndex){
		Gdx.app.log(tag, "isCarBought: "+carIndex);
		return carIndex == 0? true: prefs.getBoolean("carBought" + carIndex, false);
	}

	public static void updateCarBought(int carIndex) {
		Gdx.app.log(tag, "updateCarBought: "+carIndex);
		prefs.putBoolean("carBought" + carIndex, true);
		prefs.flush();		
	}

	/**
	 * FOREST is owned from the start. Every other stage uses its enum name followed by bought,
	 * such as GOBIbought.
	 */
	public static boolean isStageBought(Var.Stages stage) {
		if(stage == Var.Stages.FOREST)
			return true;
		boolean res = prefs.getBoolean(stage.toString() + "bought", false);
		Gdx.app.log(tag, "isStageBought: " + res);
		return res;
	}

	public static void setStageBought(Var.Stages stage) {
		Gdx.app.log(tag, "setStageBought: " + stage);
		prefs.putBoolean(stage.toString() + "bought", true);
		prefs.flush();		
	}

}
