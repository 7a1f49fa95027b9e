/*
 * Builds the game-over overlay as a scene2d group: a gray nine-patch backdrop, a left frame
 * holding a screenshot of the last moment and the cause of death, a right panel of run statistics,
 * and menu and restart buttons. The constructor fetches the gameUI atlas, creates and places every
 * actor, then wires the button listeners. The shared pixmap field is filled by captureScreen from
 * the framebuffer, written to a local file by writePixmap and restored by readPixmap. updateData
 * stores a new best distance in preferences before filling the labels, and setActions slides the
 * parts in from off-screen.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ScreenUtils;
import com.junerking.dragon.sound.AudioController;
import com.belvevik.road.racing.Actor.MyFont;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

//死亡界面时显示
public class Die extends Group{
	Image grayBack;
	Button menu;
	Button restart;
	
	//存储的是得分画面截图
	Pixmap pixmap;
	
	static int dieCnt = 0;
	
	DieFrame dieLeftFrame;
	DieData dieRightData;
	
	//图集
	TextureAtlas atlas;
	
	//父对象
	GameUIStage ui;
	
	public enum DieReason{
		DriverDown,						//车毁人亡
		OutOfOil					//燃料耗尽
	}
	
	public Die(GameUIStage _ui){
		ui = _ui;
		
		atlas = ui.screen.getGame().getAssetManager().get("pic/gameUI.atlas");
		
		loadImage();
		
		setPosition();
		
		setupListener();
	}
	
	//加载需要的图片
	private void loadImage(){
		TextureRegion regionTmp;
		regionTmp = atlas.findRegion("key_1_off");
		// Borders are 55 left, 55 right, 30 top and 80 bottom; with the middle set to 800x480 the
		// patch totals 910x590, so placing it at -55,-80 makes the stretched middle cover the
		// 800x480 layout exactly.
		NinePatch nine = new NinePatch(regionTmp, 55, 55, 30, 80);
		//设置大小
		nine.setMiddleHeight(480);
		nine.setMiddleWidth(800);
		grayBack = new Image(new NinePatchDrawable(nine));
		
		menu = initButton("key_3_off", "key_3_off", "menu", "menu");
		restart = initButton("key_3_off", "key_3_off", "restart", "restart");
		
		dieLeftFrame = new DieFrame();
		dieRightData = new DieData();
		
		addActor(grayBack);
		addActor(menu);
		addActor(restart);
		addActor(dieLeftFrame);
		addActor(dieRightData);
	}
	
	private void setPosition(){
		grayBack.setPosition(-55, -80);
		
		menu.setPosition(20, 20);
		// Right-aligns restart with a 20-pixel margin inside the 800-wide layout; setActions uses
		// the same target, so the two must stay in sync.
		restart.setPosition(800-restart.getWidth()-20, 20);
		
		dieLeftFrame.setPosition(150, 130);
		dieRightData.setPosition(380, 130);
	}
	
	/**
	 * Each part jumps off-screen first and then moves back to the spot set in setPosition: buttons
	 * in 0.3 s, the two panels in 1 s with a bounce.
	 */
	public void setActions(){
		menu.setX(-menu.getWidth());
		menu.addAction(Actions.moveTo(20, 20, 0.3f));
		
		restart.setX(800);
		restart.addAction(Actions.moveTo(800-restart.getWidth()-20, 20, 0.3f));
		
		dieLeftFrame.setX(-270);
		dieLeftFrame.addAction(Actions.moveTo(150, 130, 1.0f, Interpolation.bounceOut));
		
		dieRightData.setX(800);
		dieRightData.addAction(Actions.moveTo(380, 130, 1.0f, Interpolation.bounceOut));
	}
	
	private void setupListener(){
		// Sets the load task before switching to the load screen so that screen knows to load the
		// menu; remove() detaches this overlay from its stage.
		menu.addListener(new ChangeListener() {				
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				//音效
				AudioController.getInstance().playSound(1);
				
				ui.screen.getGame().getLoadScreen().setLoadTask(Var.LoadTask.LoadMenu);
				ui.screen.getGame().setScreen(ui.screen.getGame().getLoadScreen());
				remove();
				
				//此处没有走函数restart()因此需要加下面这句
				GameScreen.paused = false;
				ui.isDieShowed = false;
				
				//隐藏游戏中出现的FeatureView
				HillClimbGame.hideFeatureView();
			}
		});
		
		restart.addListener(new ChangeListener() {
		
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Restarts through the game screen, then has the parent stage close this overlay.
				ui.screen.restart();
				
				ui.isDieShowed = false;
				ui.closeDieScreen();
				
				//隐藏游戏中出现的FeatureView
				HillClimbGame.hideFeatureView();
			}
		});
	}
	
	/**
	 * Only the left frame uses the reason, to pick its caption.
	 */
	public void dieReason(DieReason dieReason) {		
		dieLeftFrame.setDieReason(dieReason);
	}
	
	public void writePixmap(){
		dieLeftFrame.savePixmap();
	}
	
	public void readPixmap(){
		dieLeftFrame.readPixmap();
	}
	
	public void captureScreen(){
		dieLeftFrame.captureScreen();
	}
	
	/**
	 * Builds a three-state button: up shows the on icon over frameUp, down shows it over frameDown
	 * offset to sit centred in the up frame, and checked shows the off icon. Offsets use integer
	 * division, e.g. a 100-wide up frame and a 90-wide down frame give an x offset of 5. The
	 * button takes the up drawable's max size.
	 */
	private Button initButton(String name_frameUp, String name_frameDown, String name_on, String name_off) {
		TextureRegion frameUp = atlas.findRegion(name_frameUp);
		TextureRegion frameDown = atlas.findRegion(name_frameDown);
		TextureRegion on = atlas.findRegion(name_on);
		TextureRegion off = atlas.findRegion(name_off);
		
		Vector2 offSet = new Vector2((frameUp.getRegionWidth() - frameDown.getRegionWidth()) / 2, (frameUp.getRegionHeight() - frameDown
				.getRegionHeight()) / 2);
		
		MyDrawable up = new MyDrawable(frameUp, on);
		up.setOffSet(new Vector2(0, 0), new Vector2((frameUp.getRegionWidth() - on
				.getRegionWidth()) / 2, (frameUp.getRegionHeight() - on.getRegionHeight()) / 2));
		MyDrawable down = new MyDrawable(frameDown, on);
		down.setOffSet(offSet, new Vector2((frameDown.getRegionWidth() - on.getRegionWidth()) / 2,
				(frameDown.getRegionHeight() - on.getRegionHeight()) / 2));
		down.setBigger();
		MyDrawable checked = new MyDrawable(frameUp, off);
        checked.setOffSet(new Vector2(0, 0), new Vector2((frameUp.getRegionWidth() - off.getRegionWidth()) / 2, (frameUp.getRegionHeight() - off.getRegionHeight()) / 2));

        Button button = new Button(up, down, checked);
        button.setSize(up.getMaxWidth(), up.getMaxHeight());
		
		return button;
	}
	
	//更新死亡信息，有变化的东西
	public void updateData(){
		// Removes the previous milestone image so repeated calls don't stack images in the frame.
		if (dieLeftFrame.bestFrame != null) {
			dieLeftFrame.bestFrame.remove();
		}
		
		//里程碑头像按当前关卡选取
		dieLeftFrame.bestFrame = new Image(atlas.findRegion("framel_best" + (Var.currentStage.getIndex()-1)));
		dieLeftFrame.bestFrame.setPosition(10, 200);
		
		// Inserted before the label so the best-distance number draws on top of the image.
		dieLeftFrame.addActorBefore(dieLeftFrame.bestLabel, dieLeftFrame.bestFrame);
		
		//记录历史最高纪录
		if(MissionData.getRunSingleGame() > PreferenceSettings.getBestMeter(Var.currentStage)){
			PreferenceSettings.updateBestMeter(Var.currentStage, MissionData.getRunSingleGame());
		}
		
		//若破纪录，则播放新纪录音效并显示"新纪录"图案动画
		if(MissionData.getRunSingleGame() > MissionData.getLastRunSingleGame()){
			AudioController.getInstance().playSound(16);
			dieRightData.dieStamp.setVisible(true);
			dieRightData.dieStamp.addAction(Actions.sequence(Actions.alpha(0f),
					Actions.delay(0.8f),
					Actions.alpha(1.0f),
					Actions.scaleTo(2.5f, 2.5f), 
					Actions.scaleTo(1f, 1f, 0.5f, Interpolation.pow4In)));
		}else{
			dieRightData.dieStamp.setVisible(false);
		}
		
		//按位数调整最高纪录的位置
		String bestText = String.valueOf(PreferenceSettings.getBestMeter(Var.currentStage));
		// Shifts the label left as the number grows so it stays roughly centred; e.g. 350 has
		// three digits and goes to x 27, while five or more digits go to x 15.
		if (bestText.length() == 1) {
			dieLeftFrame.bestLabel.setPosition(40, 210);
		} else if (bestText.length() == 2) {
			dieLeftFrame.bestLabel.setPosition(35, 210);
		} else if (bestText.length() == 3) {
			dieLeftFrame.bestLabel.setPosition(27, 210);
		} else if (bestText.length() == 4) {
			dieLeftFrame.bestLabel.setPosition(23, 210);
		} else {
			dieLeftFrame.bestLabel.setPosition(15, 210);
		}
		
		dieLeftFrame.bestLabel.setText("" + PreferenceSettings.getBestMeter(Var.currentStage));
		
		//更新右侧得分信息
		dieRightData.distance.setText(MissionData.getRunSingleGame() + " M");
		// Shows the total coins from preferences, not the coins of this run.
		dieRightData.coinNum.setText(String.valueOf(PreferenceSettings.getCoinsAll()));
		dieRightData.zombieNum.setText(String.valueOf(MissionData.getZombieSingleGame()));
		dieRightData.airTime.setText("空中漫游 X   "+ String.valueOf(MissionData.getAirTimeSingleGame()));
		dieRightData.flip.setText("前空翻   X   "+ String.valueOf(MissionData.getFrontFlipSingleGame()));
		dieRightData.backFlip.setText("后空翻   X   "+ String.valueOf(MissionData.getBackFlipSingleGame()));
	}
	

	//左侧，存死亡画面及原因
	class DieFrame extends Group{
		/**
		 * The capture size is in 800x480 reference units; widthWillUse and heightWillUse are the
		 * size of the window inside the frame that the screenshot is scaled to fill.
		 */
		final static int capWidth = 200;
		final static int capHeight = 200;
		final static float widthWillUse = 166;
		final static float heightWillUse = 188;
		
		/**
		 * Real-pixel capture size, set by captureScreen; readPixmap reuses it to size its region.
		 */
		int capture_w = 0;	
		int capture_h = 0;
		
		DieReason reason;
		Image dieFrame = new Image(atlas.findRegion("frame1"));
		MyFont dieReason;
		Image bestFrame;
		Image dead;
		Image dieImg;			//死亡画面截图
		MyLabel bestLabel;
		
		public DieFrame(){		
			dieFrame.setPosition(0, 0);
			
			dieReason = new MyFont(HillClimbGame.getGame().getFont(), "");
			dieReason.setText("燃料耗尽");
			dieReason.setPosition((dieFrame.getWidth() - dieReason.getWidth()) / 2, 50);
			
			//“您已挂了”
			dead = new Image(atlas.findRegion("dead"));
			dead.setPosition((dieFrame.getWidth() - dead.getWidth()) / 2, 80);
			
			addActor(dieFrame);
			addActor(dieReason);
			
			bestLabel = new MyLabel();
			bestLabel.setPosition(20, 150);
			addActor(bestLabel);
		}
		
		public DieReason getDieReason() {
			return reason;
		}
		
		/**
		 * Re-centres the caption after the text changes, because the two texts differ in width.
		 */
		public void setDieReason(DieReason newReason){
			reason= newReason;
			switch (newReason) {
			case DriverDown:
				dieReason.setText("车毁人亡");
				break;
			case OutOfOil:
				dieReason.setText("燃料耗尽");
				break;
			default:
				break;
			}
			
			dieReason.setPosition((dieFrame.getWidth() - dieReason.getWidth()) / 2, 50);
		}
	
		//截取最后的死亡画面，显示在左侧框中
		public void captureScreen(){
			final float STANDARD_W = 800.0f;					//标准的screen_width
			final float STANDARD_H = 480.0f;					//标准的screen_heigth
			
			float screen_width = Gdx.graphics.getWidth();		//屏幕实际宽度
			float screen_height = Gdx.graphics.getHeight();		//屏幕实际高度
			
			Gdx.app.log(getClass().getName(), "w: " + screen_width + " h: " + screen_height);
			
			//按实际屏幕尺寸换算截图大小
			capture_w = (int) (capWidth * screen_width / STANDARD_W);
			capture_h = (int) (capHeight * screen_height / STANDARD_H);
			
			Gdx.app.log(getClass().getName(), "capW: " + capture_w + " capH: " + capture_h);
			
			//从帧缓冲中读取截图
			if (pixmap != null) {
				pixmap.dispose();
			}
			pixmap = ScreenUtils.getFrameBufferPixmap(
					(int) (100 * screen_width / STANDARD_W)
					,(int) (70 * screen_height / STANDARD_H),
					capture_w, capture_h);
			
			
			if (pixmap != null) {
				Gdx.app.log(getClass().getName(), "pixW: " + pixmap.getWidth() + " pixH: " + pixmap.getHeight());
				
				Texture texture = new Texture(pixmap);
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				
				TextureRegion region = new TextureRegion(texture, 0, 0,
						capture_w, capture_h);
				// Framebuffer rows are read bottom-up, so the region is flipped vertically to show
				// the picture upright.
				region.flip(false, true);
				

				// Each capture makes a new texture, so the old image's texture is disposed after
				// the image is detached.
				if (dieImg != null) {
					dieImg.remove();
					((TextureRegionDrawable) dieImg.getDrawable()).getRegion().getTexture().dispose();
				}
				
				//此处能更换最新的图片
				dieImg = new Image(region);
				
				
				dieImg.setOrigin(0, 0);
				//缩放截图以填满框内区域
				dieImg.setScaleX(widthWillUse / capture_w);
				dieImg.setScaleY(heightWillUse / capture_h);
				dieImg.setPosition(23, 63);
				
				// Placed right after the frame background, so it draws over the frame but under
				// the caption added later in the constructor.
				addActorAfter(dieFrame, dieImg);
			}
		}
		
		public void savePixmap(){			
			// A fixed file name means each save overwrites the last; failures are only printed.
			FileHandle file = Gdx.files.local("current.cim");
			if (pixmap != null) {
				try {
					PixmapIO.writeCIM(file, pixmap);
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
		}
		
		public void readPixmap(){
			try {
				// Reads into a local first so the current pixmap is disposed only once the new one
				// has loaded.
				Pixmap read = PixmapIO.readCIM(Gdx.files.local("current.cim"));
				if (pixmap != null) {
					pixmap.dispose();
				}
				pixmap = read;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Builds the image the same way captureScreen does, but keeps the texture's default
			// filter.
			if (pixmap != null) {				
				Texture texture = new Texture(pixmap);
				TextureRegion region = new TextureRegion(texture, 0, 0,
						capture_w, capture_h);
				region.flip(false, true);

				if (dieImg != null) {
					dieImg.remove();
					((TextureRegionDrawable) dieImg.getDrawable()).getRegion().getTexture().dispose();
				}
				
				dieImg = new Image(region);
				
				dieImg.setOrigin(0, 0);
				dieImg.setScaleX(widthWillUse / capture_w);
				dieImg.setScaleY(heightWillUse / capture_h);
				dieImg.setPosition(23, 63);
				
				addActorAfter(dieFrame, dieImg);
			}
		}
		
	}
	
	//右侧，存游戏得分相关信息
	class DieData extends Group{
		Image background;
		Image dieTitle;
		Image distanceImg;
		MyLabel distance;
		Image coin;
		MyLabel coinNum;
		Image zombie;
		MyLabel zombieNum;
		MyFont airTime;
		MyFont flip;
		MyFont backFlip;
		
		//新记录
		Image dieStamp;
		
		/**
		 * Children draw in the order they are added, so the title and then the record stamp, added
		 * last, sit on top.
		 */
		public DieData(){
			background = new Image(atlas.findRegion("framel2"));
			background.setPosition(0, 0);
			
			//“你已挂了”
			dieTitle = new Image(atlas.findRegion("dead"));
			dieTitle.setPosition(((background.getWidth() - dieTitle.getWidth()) / 2), 225);

			distanceImg = new Image(atlas.findRegion("die_distance"));
			distanceImg.setPosition(30, 190);
			distanceImg.setScale(0.95f);
			distance = new MyLabel();
			distance.setPosition(180, 190);
			
			coin = new Image(atlas.findRegion("money2"));
			coin.setPosition(30, 140);
			coinNum = new MyLabel();
			coinNum.setPosition(70, 140);
			
			zombie = new Image(atlas.findRegion("kill"));
			zombie.setPosition(170, 135);
			zombieNum = new MyLabel();
			zombieNum.setPosition(210, 140);
			
			airTime = new MyFont(HillClimbGame.getGame().getFont(), "");
			airTime.setPosition(35, 125);
			
			flip = new MyFont(HillClimbGame.getGame().getFont(), "");
			flip.setPosition(35, 90);
			
			backFlip = new MyFont(HillClimbGame.getGame().getFont(), "");
			backFlip.setPosition(35, 55);
			
			dieStamp = new Image(atlas.findRegion("new_record"));
			dieStamp.setPosition(170, 35);
			dieStamp.setOrigin(dieStamp.getWidth()/2, dieStamp.getHeight()/2);
			// Origin set to the centre so both the 45-degree tilt and the scale animation in
			// updateData pivot around the stamp's middle.
			dieStamp.setRotation(45);
			
			addActor(background);
			addActor(coin);
			addActor(zombie);
			addActor(distanceImg);
			addActor(distance);
			addActor(coinNum);
			addActor(zombieNum);
			addActor(airTime);
			addActor(backFlip);
			addActor(flip);
			addActor(dieTitle);
			addActor(dieStamp);
		}
		
		public void setData(int distance, int achivement, int coin, int achiveGot, int airTime, int backFlipCount, int flip, int neckFlip){
			
		}
		
	}
	
}
