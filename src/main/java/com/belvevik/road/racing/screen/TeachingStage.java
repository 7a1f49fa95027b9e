/*
 * Runs the driving tutorial as an overlay stage on the game screen, with gas and brake buttons, a
 * fuel gauge, a pointing finger and a helper figure that shows prompts. Each act call checks
 * Var.leftPosition against rising thresholds (-1000, 1000, 2000, 5500, 7500) and runs every step
 * whose threshold has been passed, so later steps run alongside earlier ones. Steps freeze the
 * game through screen.paused and resume it when the matching button is pressed. Nothing advances
 * until the help screen calls onDismiss, and tapping the helper at the end marks the tutorial as
 * done and loads the menu.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;

public class TeachingStage extends Stage implements HelpMan.TappedMan, HelpScreen.DialogCallBack {



	GameScreen screen;

	TextureAtlas atlas;

	/**
	 * Flags read by act; the constructor resets both so each new tutorial starts with no tank and
	 * no kills counted.
	 */
	public static boolean TANK_BOOM = false;
	public static int DIED_ZOMBIES = 0;

	Image fuel;
	Image back;
	TextureRegion region;
	Image front;
	/**
	 * Fraction of the fuel bar that is drawn, from 0 to 1; it starts at 0.4, which is also the
	 * floor the drain in act stops at.
	 */
	float ratio = 0.4f;
	boolean once = false;
	Group fuelGroup ;
	ImageButton brake;
	ImageButton gas;


	Image finger;

	/**
	 * One-shot flags, one per tutorial step, so each prompt is shown and cleared only once even
	 * though act checks every step on every frame.
	 */
	boolean startGas = false;
	boolean startBrake = false;
	boolean killZombie = false;
	boolean collectTank = false;
	boolean ratioStop = false;
	boolean finishTeach = false;

	boolean isHelpScreenShow = true;

	public TeachingStage(int width, int height, boolean stretch, SpriteBatch batch, GameScreen screen) {
		super(new StretchViewport(width, height), batch);
		this.screen = screen;
		this.atlas = screen.game.getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class);
		DIED_ZOMBIES =0;
		TANK_BOOM = false;
		fuel = new Image(atlas.findRegion("gasoline1"));
		back = new Image(atlas.findRegion("gasoline2"));
		region = new TextureRegion(atlas.findRegion("gasoline3"));
		region.flip(true, false);

		// Draws the fuel fill at a fixed stage position, cropped to ratio of its width, e.g. a 200
		// px region at ratio 0.4 draws 80 px.
		front = new Image(){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(region, 75,430-7,(int)(region.getRegionWidth()* ratio),region.getRegionHeight());
			}
		};

		fuelGroup = new Group();


		fuelGroup.addActor(back);
		fuelGroup.addActor(front);
		fuelGroup.addActor(fuel);

		fuel.setPosition(0+10,430-27);
		front.setPosition(75,430-5);
		back.setPosition(50,430-17);
		fuelGroup.setPosition(0,0);



		TextureRegion backOn = atlas.findRegion("key_1_off");
		TextureRegion backOff = atlas.findRegion("key_1_on");
		brake = new ImageButton(new TextureRegionDrawable(backOn), new TextureRegionDrawable(backOff)) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {

				// Widens the touch area: local x from -getX() reaches stage x 0, and both axes
				// reach 100 px past the button, e.g. with the button at (30,10), x runs from -30
				// to width+100.
				if(x>=-brake.getX() && x<brake.getWidth()+100 &&
					y>=-brake.getY() && y<brake.getHeight()+100
				) {
					return this;
				}else{
					return null;
				}
			}
		};

		TextureRegion frontOn = new TextureRegion(backOn);
		TextureRegion frontOff = new TextureRegion(backOff);

		// The gas button reuses the brake art mirrored horizontally.
		frontOn.flip(true, false);
		frontOff.flip(true, false);


		gas = new ImageButton(new TextureRegionDrawable(frontOn), new TextureRegionDrawable(frontOff)) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {

				if(x>=-brake.getX() && x<brake.getWidth()+100 &&
					y>=-brake.getY() && y<brake.getHeight()+100
				) {
					return this;
				}else{
					return null;
				}
			}
		};
		finger = new Image(atlas.findRegion("shouzhi"));
		finger.setTouchable(Touchable.disabled);

		brake.setPosition(20+10,10);
		gas.setPosition(650,10);

		helpMan = new HelpMan(atlas,this);

		helpScreen = new HelpScreen(this);

		// Only gas and the help screen start on the stage; brake, finger, helper and fuel gauge
		// are added by later steps in act.
		addActor(gas);

		addActor(helpScreen);
	}

	@Override
	public void draw() {


		super.draw();
	}

	HelpMan helpMan;

	@Override
	public void act(float delta) {
		super.act(delta);

		// super.act still runs above, so the help screen keeps animating while the tutorial logic
		// waits for onDismiss.
		if(isHelpScreenShow) return;

		// Drains 0.04 of the bar per second while above 0.4, so a full bar set by a tank falls
		// back to 0.4 in 15 seconds; ratioStop freezes it at the end.
		if(ratio>0.4f &&!ratioStop) ratio-=Gdx.graphics.getDeltaTime()*0.04f;
		if(Var.leftPosition>-1000){
			// Shows the gas prompt while the helper is not on the stage; the finger appears after
			// a 1 s delay and then bobs 40 px over the gas button.
			if(!startGas && helpMan.getParent()==null) {
				finger.clearActions();
				finger.setPosition(670,100);
				finger.setVisible(false);
				finger.addAction(Actions.delay(1, new Action() {
					@Override
					public boolean act(float delta) {
						finger.setVisible(true);
						finger.addAction(Actions.forever(Actions.sequence(Actions.moveTo(670,60,0.5f),Actions.moveTo(670,100,0.5f))));
						return true;
					}
				}));
				addActor(finger);
				addActor(helpMan);
				helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.None);
				helpMan.setSpeakText("点击这里发动引擎.");
				helpMan.speakText.setMaxWidth(250);
				helpMan.speakText.setScale(0.95f);
				helpMan.speakText.setPosition(20,70);
				helpMan.setHaveListener(false);
				helpMan.manGroup.setPosition((800-helpMan.manGroup.getWidth())/2,45);
			}
			if(gas.isPressed()) {
				resumeGame();
				screen.getCar().gas();
				// Only the first press removes the prompt; later presses just resume and
				// accelerate.
				if(!startGas) {
					finger.remove();
					startGas = true;
					helpMan.manGroup.clearActions();
					helpMan.remove();
				}
			}

		}


		if(Var.leftPosition>=1000){
			if(!startBrake) {
				pauseGame();
				// The brake prompt is built only once, when the brake button is first added to the
				// root; the game stays paused each frame until brake is pressed.
				if(brake.getParent()!=getRoot()) {
					finger.clearActions();
					finger.setPosition(60,100);
					finger.setVisible(true);
					finger.addAction(Actions.forever(Actions.sequence(Actions.moveTo(60,60,0.5f),Actions.moveTo(60,100,0.5f))));
					addActor(brake);
					addActor(finger);
					helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.None);
					helpMan.setSpeakText("点击这里后退.");
					helpMan.speakText.setScale(0.95f);
					helpMan.speakText.setPosition(20,70);
					helpMan.speakText.setMaxWidth(200);
					helpMan.manGroup.setPosition((800-helpMan.manGroup.getWidth())/2,45);
					addActor(helpMan);
				}
			}
			if(brake.isPressed()) {
				resumeGame();
				screen.getCar().brake();
				if(!startBrake) {
					finger.remove();
					startBrake = true;

					helpMan.manGroup.clearActions();
					helpMan.remove();
				}
			}
		}

		if(Var.leftPosition>=2000){
			// Shows the zombie prompt only while no zombie has died yet and no other prompt is up.
			if(!killZombie && DIED_ZOMBIES==0&&helpMan.getParent()==null) {
				helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.None);
				helpMan.speakText.setMaxWidth(250);
				helpMan.setSpeakText("碾碎前方的僵尸!");
				helpMan.speakText.setScale(0.95f);
				helpMan.speakText.setPosition(20, 70);
				helpMan.manGroup.setPosition(50, 300);
				addActor(helpMan);
			}
			if(gas.isPressed()) {
				resumeGame();
				screen.getCar().gas();
				// The prompt stays until five zombies have died and gas is pressed.
				if(DIED_ZOMBIES>=5 && !killZombie){
					killZombie = true;
					helpMan.manGroup.clearActions();
					helpMan.remove();

				}
			}

		}


		if(Var.leftPosition>=5500){
			// The fuel gauge being on the stage marks that this prompt was already shown.
			if(!collectTank && !TANK_BOOM && fuelGroup.getParent()==null) {
				pauseGame();
				addActor(fuelGroup);
				helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.None);
				helpMan.manGroup.clearActions();
				helpMan.manGroup.setScale(1);
				helpMan.setSpeakText("当心不要耗尽左上角的燃料!");
				helpMan.speakText.setPosition(20,90);
				helpMan.speakText.setMaxWidth(200);

				helpMan.manGroup.setPosition(20,260);
				addActor(helpMan);
			}
			if(gas.isPressed()) {
				resumeGame();
				screen.getCar().gas();
			}
			// A tank refills the bar to full; the flag is cleared straight away so the refill
			// happens once per tank.
			if(TANK_BOOM) {
				ratio = 1;
				if(!collectTank) {
					collectTank = true;
					helpMan.manGroup.clearActions();
					helpMan.remove();
				}
				TANK_BOOM = false;
			}
		}

		if(Var.leftPosition>7500 && !finishTeach){
			helpMan.remove();
			// The helper is removed just above, so this always rebuilds it for the closing
			// message; finishTeach keeps it from running again.
			if(helpMan.getParent()==null){
				pauseGame();
				ratioStop = true;
				helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.All);
				helpMan.man.setScale(1.5f);
				helpMan.man.setOrigin(helpMan.man.getWidth()/2, helpMan.man.getHeight()/2);
				helpMan.setSpeakText("干得漂亮!接下来是一场通往僵尸末日的灾难之旅,准备启程吧!");
				helpMan.speakText.setMaxWidth(300);
				helpMan.speakText.setScale(0.8f);
				helpMan.speakText.setPosition(-50,90);
				helpMan.manGroup.setPosition((800 - helpMan.manGroup.getWidth()) /2,(480 -helpMan.manGroup.getHeight())/2);

				// Taps on the helper are ignored for the first 0.7 s, after which a tap reaches
				// onClickMan.
				helpMan.setTouchable(Touchable.disabled);

				helpMan.addAction(Actions.sequence(Actions.delay(0.7f), new Action() {
					@Override
					public boolean act(float delta) {
						Gdx.app.log(getClass().getName(),"touchEnable");
						helpMan.setTouchable(Touchable.enabled);
						return true;
					}
				}));
				helpMan.setHaveListener(true);
				addActor(helpMan);
				finishTeach=true;
			}
		}

	}

	private void resumeGame(){
		screen.paused = false;
	}

	private void pauseGame(){
		screen.paused = true;
	}


	static long backLastTime = 0;

	@Override
	public boolean keyDown(int keyCode) {
		super.keyDown(keyCode);

		long currTime = System.currentTimeMillis();
		// Any key within 700 ms of the previous one only refreshes the timestamp, so repeated Back
		// presses count once; the result is always false.
		if (Math.abs(currTime - backLastTime) < 700) {//连续点击
			backLastTime = currTime;
		}else { //单击事件
			backLastTime = currTime;
			if(keyCode==Input.Keys.BACK){
				if(helpScreen!=null && isHelpScreenShow){
					helpScreen.dismiss();
				}
			}
		}

		return false;
	}

// Implement TappedMan method.
	@Override
	public void onClickMan() {
		Gdx.app.log(this.getClass().getName(),"onClickMan");
		// The finished flag is saved and also set in memory and on the menu screen, then the load
		// screen is given the menu task before it is shown.
		PreferenceSettings.setTeachFinish();
		Var.teachFinished = true;
		screen.getGame().getMenuScreen().setTeachFinished();
		screen.getGame().getLoadScreen().setLoadTask(Var.LoadTask.LoadMenu);
		screen.getGame().setScreen(screen.getGame().getLoadScreen());
	}


	HelpScreen helpScreen;

	@Override
	public void onDismiss() {
		isHelpScreenShow = false;
	}
}
