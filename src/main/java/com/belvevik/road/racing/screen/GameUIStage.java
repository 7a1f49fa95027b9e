/*
 * Runs the in-game HUD for the racing screen. It builds the coin, distance, kill, best-distance,
 * fuel and skill displays and the pause, brake and gas buttons into one group, and it opens the
 * pause, help, revive, die and rate overlays on top of that group. Each unpaused frame, act
 * refreshes the labels from MissionData and calls brake or gas on the car for any held pedal. The
 * static GameScreen.paused flag and the is*Showed flags are shared between the overlays and
 * keyDown, and decide what the back key does. Opening an overlay fades inGameUI out, and closing
 * it fades the group back in or resets its alpha.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.gamecenter.Platform;
import com.junerking.dragon.sound.AudioController;
import com.umeng.analytics.game.UMGameAgent;
import com.belvevik.road.racing.Actor.BloodOnUI;
import com.belvevik.road.racing.Actor.CoinPackage;
import com.belvevik.road.racing.Actor.SkillNote;
import com.belvevik.road.racing.Actor.Skills;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.utils.MyLabel;
import com.belvevik.road.racing.utils.NumberLabel;

public class GameUIStage extends Stage implements HelpMan.TappedMan, HelpScreen.DialogCallBack {

	Pause pauseScreen;
	GameScreen screen;
	HelpScreen helpScreen;

	Group gameFailed;
	/**
	 * Holds every HUD actor, so one fade or colour change on this group hides or restores the
	 * whole HUD behind an overlay.
	 */
	Group inGameUI;

	FuelBar fuelBar;

	Image coin;
	SkillNote skillNote;
	CoinPackage coinPkg;

	NumberLabel coinNum;

	Image distanceIcon;
	Image alert;
	MyLabel distanceLabel;

	Image zombieIcon;
	MyLabel zombieKilled;
	
	Image bestIcon;
	Image fuel;
	MyLabel bestReach;
	ImageButton pause;
	Skills skill;

	ImageButton brake;
	ImageButton gas;

	Words word;
	RateDialog rateScreen;
	Revive reviveScreen;
	Die dieScreen;

	OrthographicCamera mapManagerCamera;
	TextureAtlas atlas;

	int coinNumber = 0;
	int distanceNumber = 0;
	boolean isGameFailed = false;
	/**
	 * True only between touchDown and touchUp on the brake button; act turns it into one brake
	 * call per unpaused frame.
	 */
	boolean fireOnBrake = false;
	boolean fireOnGas = false; 

	/**
	 * These four flags record which overlay is up; keyDown checks them in a fixed priority order
	 * to choose what back does.
	 */
	boolean isDieShowed = false;
	boolean isRateShowed = false;
	boolean isReviveShowed = false;
	boolean isHelpShowed = false;
	
	float currentTime = 0.0f;

	/**
	 * Static, so it is shared by all instances; restart sets it back to zero.
	 */
	static int reviveCnt = 0;
	/**
	 * showZombieBlood adds a splash only while this is below 3, so at most three splashes are
	 * added through it.
	 */
	public static int maxBloodOnUI=0;
	public static int[] bloodType = {-1, -1, -1, -1, -1, -1};
	
	/**
	 * Static time of the last key press in milliseconds, used by the 700 ms filter in keyDown.
	 */
	static long backLastTime = 0;
	
	
	/**
	 * The StretchViewport scales the width by height layout to the window. The camera cast lets
	 * closeDieScreen reset the map zoom. The atlas must already be loaded, because
	 * AssetManager.get throws for an asset that is not loaded, and it must be set before
	 * initialUIActors runs.
	 */
	public GameUIStage(int width, int height, boolean keepAspectRatio,
			SpriteBatch batch, GameScreen screen) {
		super(new StretchViewport(width, height), batch);
		this.screen = screen;
		this.mapManagerCamera = (OrthographicCamera) screen.mapManager.getCamera();
		atlas = screen.game.getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class);
		initialUIActors();		
	
	}

	public Image getCoin() {
		return coin;
	}
	
	public SkillNote getSkillNote(){
		return skillNote;
	}

	private void initialUIActors() {
		coin = new Image(atlas.findRegion("money2"));
		// Centring the origin makes any rotation or scale applied to the coin pivot around its
		// middle.
		coin.setOrigin(coin.getWidth()/2, coin.getHeight()/2);
		
	
		coinNum = new NumberLabel();
		
		distanceIcon = new Image(atlas.findRegion("distance"));		
		distanceLabel = new MyLabel();
		distanceLabel.setText("65334");
		
		
		zombieIcon = new Image(atlas.findRegion("kill"));
		zombieKilled = new MyLabel();
		zombieKilled.setText("129032");
		
		bestIcon = new Image(atlas.findRegion("zuigao"));
		bestReach = new MyLabel();
		
		fuel = new Image(atlas.findRegion("gasoline1"));
		
		fuelBar = new FuelBar(this);
		
		skillNote = new SkillNote(atlas);

		// touch area enlarged by 50 on every side
		pause = new ImageButton(new TextureRegionDrawable(
				atlas.findRegion("timeout_off")), new TextureRegionDrawable(
				atlas.findRegion("timeout_on"))) {
			// For example, a 40-pixel-wide button accepts local x from -50 up to but not including
			// 90.
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				return (x >= -50 && x < pause.getWidth() + 50 && y >= -50 && y < pause
						.getHeight() + 50) ? this : null;
			}
		};

		final TextureRegion backOn = atlas.findRegion("key_1_off");
		final TextureRegion backOff = atlas.findRegion("key_1_on");

		brake = new ImageButton(new TextureRegionDrawable(backOn),
				new TextureRegionDrawable(backOff)) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// The left and bottom bounds reach back to the stage edge: brake sits at (30, 10),
				// so local x -30 and local y -10 are stage x 0 and y 0. The right and top bounds
				// add 100 beyond the button.
				return (x >= -brake.getX() && x < brake.getWidth() + 100 && y >= -brake
						.getY() && y < brake.getHeight() + 100) ? this : null;
			}
		};
		// touchDown and touchUp toggle the held flag, and a tap also sends one brake at once.
		brake.addListener(new ActorGestureListener() {
			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				fireOnBrake = true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				fireOnBrake = false;
			}
			
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {								
				screen.getCar().brake();	
			}

		});

		word = new Words(this);
		
		
		// The gas art copies the brake regions before flipping them horizontally; flipping the
		// shared regions would mirror the brake button too.
		final TextureRegion frontOn = new TextureRegion(backOn);
		final TextureRegion frontOff = new TextureRegion(backOff);
		frontOn.flip(true, false);
		frontOff.flip(true, false);
		gas = new ImageButton(new TextureRegionDrawable(frontOn),
				new TextureRegionDrawable(frontOff)) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				return (x >= -brake.getX() && x < brake.getWidth() + 100 && y >= -brake
						.getY() && y < brake.getHeight() + 100) ? this : null;
			}
		};
		gas.addListener(new ActorGestureListener() {
			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				fireOnGas = true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				fireOnGas = false;
			}
			
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {								
				screen.getCar().gas();	
			}

		});

		// The brake sits at the left and the gas at the right of the 800 by 480 layout that alert
		// and the other positions assume.
		brake.setPosition(30, 10);
		gas.setPosition(650, 10);
		

		rateScreen = new RateDialog(screen);
		dieScreen = new Die(this);
		reviveScreen = new Revive(this);
		helpScreen = new HelpScreen(this);
		
		// blinking low-fuel warning, shown while fuel is at or below 20%
		alert = new Image(atlas.findRegion("fuellow")){
			@Override
			public void act(float delta) {
				super.act(delta);
				// The visibility checks make each change happen once when fuel crosses 0.2. The
				// forever blink is added only when the alert turns visible, and it is cleared when
				// fuel rises above 0.2 again.
				if(fuelBar.getOilProgress() > 0.2f) {
					if(alert.isVisible()) {
						alert.setVisible(false);
						alert.clearActions();
					}
				} else {
					if(!alert.isVisible()) {
						alert.setVisible(true);
						alert.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(1f, Interpolation.sineOut), 
								Actions.fadeIn(1f, Interpolation.sineIn))));
					}
				}
			}
		};
		alert.setVisible(false);
		alert.setTouchable(Touchable.disabled);
		// Centred on 800 by 480 and lowered by 45: for a 200 by 60 image that is (300, 165).
		alert.setPosition((800f - alert.getWidth()) / 2f,  (480f - alert.getHeight()) / 2f - 45f);

		pauseScreen = new Pause(this);

		// Performs the same pause steps as the back key: fade the HUD, show the pause overlay and
		// set the global pause flag.
		pause.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				inGameUI.addAction(Actions.fadeOut(0.1f));
				pauseScreen.show();
				addActor(pauseScreen);
				GameScreen.paused = true;
			}
		});

		skill = new Skills(atlas);
		skill.setPosition(50, 360);
		
		// CoinPackage is a shared instance, so it is initialised against this stage's coin image
		// and reset through restart.
		coinPkg = CoinPackage.getInstance();
		coinPkg.init(coin, atlas);
		
		coin.setPosition(Var.COIN_UI_X, Var.COIN_UI_Y);
		coinNum.setPosition(400, 420);
		distanceIcon.setPosition(540-distanceIcon.getWidth()/2, 435-distanceIcon.getHeight()/2);
		distanceLabel.setPosition(distanceIcon.getX()+40, distanceIcon.getY());
		zombieIcon.setPosition(350, 385-zombieIcon.getHeight()/2);
		zombieKilled.setPosition(coinNum.getX(), zombieIcon.getY()+5);
		bestIcon.setPosition(540-bestIcon.getWidth()/2, 385-bestIcon.getHeight()/2);
		bestReach.setPosition(distanceLabel.getX(), bestIcon.getY()+5);

		pause.setPosition(750, 420);
		fuel.setPosition(10, 403);
		fuelBar.setPosition(50, 413);
		skillNote.setPosition(800, 280);
		// Children draw in the order they are added, so coinPkg, coin and skillNote are drawn over
		// the HUD actors added before them.
		inGameUI = new Group();
		inGameUI.addActor(coinNum);
		inGameUI.addActor(distanceIcon);
		inGameUI.addActor(distanceLabel);
		inGameUI.addActor(zombieIcon);
		inGameUI.addActor(zombieKilled);
		inGameUI.addActor(bestIcon);
		inGameUI.addActor(bestReach);
		inGameUI.addActor(fuelBar);
		inGameUI.addActor(fuel);
		inGameUI.addActor(pause);
		
		inGameUI.addActor(brake);
		inGameUI.addActor(gas);
		inGameUI.addActor(alert);
		inGameUI.addActor(skill);
		inGameUI.addActor(word);
		inGameUI.addActor(coinPkg);
		inGameUI.addActor(coin);
		inGameUI.addActor(skillNote);
		
		this.getRoot().addActor(inGameUI);
	}


	public void showFailed() {
		isGameFailed = true;
	}


	/**
	 * Resets the shared revive count, the fuel, the coin package and the skills, and restores the
	 * HUD alpha in case a fade left it transparent.
	 */
	public void restart() {
		reviveCnt = 0;
		
		fuelBar.restart();
		coinPkg.restart();
		this.inGameUI.setColor(1, 1, 1, 1);
		Skills.restartAllSkill();
	}
	
	/**
	 * Called every unpaused frame from act. The skill note text is set whenever the current run's
	 * level index is higher than the level of the last best run.
	 */
	public void updateData() {
		
		int currRun = MissionData.getRunSingleGame(), lastBest = MissionData
				.getLastRunSingleGame();
		
		if (MissionData.getCurrLevel(currRun) > MissionData.getCurrLevel(lastBest)) {
			Gdx.app.log(getClass().getName(), "over last Best");
			HillClimbGame.getGame().getGameScreen().getGameUI().getSkillNote().setText();
		}
		int nextRun;
		// The distance target is the next level after the larger of the two runs. For example,
		// with a run of 500 and a best of 300, it is getNextLevelMeters(500).
		if (currRun >= lastBest) {
			nextRun = MissionData.getNextLevelMeters(currRun);
		} else {
			nextRun = MissionData.getNextLevelMeters(lastBest);
		}
		
		coinNum.setText(String.valueOf(PreferenceSettings.getCoinsAll()));
		distanceLabel.setText(String.valueOf(MissionData.getRunSingleGame()) + " / " + String.valueOf(nextRun) + " M");
		zombieKilled.setText(String.valueOf(MissionData.getZombieSingleGame()));
		bestReach.setText(String.valueOf(MissionData.getLastRunSingleGame()) + " M");
	}

	@Override
	public void act(float deltaTime) {
		// super.act runs first, so queued stage actions such as the delayed overlay openings
		// advance before the pedal input is applied.
		super.act(deltaTime);
		
		if (!GameScreen.paused) {
			updateData();
			if (fireOnBrake) {
				screen.getCar().brake();
			}

			if (fireOnGas) {
				screen.getCar().gas();
			}
			// The car's fire state is on while either pedal is held.
			screen.getCar().updateFireState(fireOnGas || fireOnBrake);
		}
	}

	@Override
	public boolean keyDown(int keyCode) {

		// super.keyDown first delivers the key to the focused actors; the back handling below runs
		// afterwards.
		super.keyDown(keyCode);
		
		long currTime = System.currentTimeMillis();
		
		// ignore key presses that follow the previous one within 700 ms
		if (Math.abs(currTime - backLastTime) < 700) {
			backLastTime = currTime;
			return false;
		} else {
			backLastTime = currTime;
		}
		
		if (keyCode == Keys.BACK) {
			// While the platform's full-screen view is showing, back only posts a message to the
			// platform handler and does nothing else.
			if (Platform.isFullScreenSmallShowing()) {
				Platform.getHandler().sendEmptyMessage(16);
				return false;
			}
			if (isRateShowed) {
				Gdx.app.log(getClass().getName(), "back press: isRateShow");
				rateScreen.dismiss();
				isRateShowed = false;
				return true;
			
			} else if (isReviveShowed) {
				Gdx.app.log(getClass().getName(), "back press: isReviveShow");
				return true;
				
			} else {
				if (isHelpShowed) {
					helpScreen.dismiss();
				}
				// From the die screen, back clears the die state and loads the menu through the
				// load screen.
				if (isDieShowed) {
					Gdx.app.log(getClass().getName(), "back press: isDieShow");
					inGameUI.addAction(Actions.fadeIn(0.1f));
					dieScreen.remove();
					GameScreen.paused = false;
					isDieShowed = false;
					AudioController.getInstance().playSound(1);
					screen.getGame().getLoadScreen().setLoadTask(Var.LoadTask.LoadMenu);
					screen.getGame().setScreen(screen.getGame().getLoadScreen());
					GameScreen.paused = false;
					
					HillClimbGame.hideFeatureView();
					return true;
				}
			}
			
			// In any other state, back toggles between the pause overlay and play. Resuming also
			// restarts the music and hides the feature view.
			if (!GameScreen.paused) {
				inGameUI.addAction(Actions.fadeOut(0.1f));
				pauseScreen.show();
				addActor(pauseScreen);
				GameScreen.paused = true;
		
			} else {
				AudioController.getInstance().resumeMusic();
				inGameUI.addAction(Actions.fadeIn(0.1f));
				pauseScreen.remove();
				GameScreen.paused = false;
				HillClimbGame.hideFeatureView();
			}
		}
		
		return false;
	}

	/**
	 * Does nothing while the die or revive overlay is up, so the pause overlay cannot stack on top
	 * of them.
	 */
	public void showPauseScreen() {
		if (!isDieShowed && !isReviveShowed) {
			inGameUI.addAction(Actions.fadeOut(0.1f));
			pauseScreen.show(false);
			addActor(pauseScreen);
			GameScreen.paused = true;
		}
	}

	public void writePixMap() {
		dieScreen.writePixmap();
	}
	
	public void readPixMap() {
		dieScreen.readPixmap();
	}

	public void captureDieScreen() {
		dieScreen.captureScreen();
	}

	public FuelBar getFuelBar() {
		return fuelBar;
	}
	
	/**
	 * onDismiss clears the flag again when the help dialog closes.
	 */
	public void showHelpScreen() {
		isHelpShowed = true;
		this.addActor(helpScreen);
	}

	/**
	 * The guard keeps repeated calls from queuing a second overlay.
	 */
	public void showReviveScreen() {
		if (!isReviveShowed) {
			isReviveShowed = true;
			AudioController.getInstance().pauseMusic();

			inGameUI.addAction(Actions.fadeOut(0.1f));
			// The overlay appears after a 1 s delay, and the action returns true so it runs only
			// once.
			this.addAction(Actions.sequence(Actions.delay(1f), new Action() {

				@Override
				public boolean act(float delta) {
					
					addActor(reviveScreen);
					// The remaining distance is the start of the next level minus the current run.
					// For example, at level 2 with level 3 starting at 1200 m and a run of 1000 m,
					// the overlay is given 200.
					int currLevel = MissionData.getCurrLevel(MissionData.getRunSingleGame()),
							meters = MissionData.getLevelMetersByLevel(currLevel+1) - MissionData.getRunSingleGame();
					if (Var.currentStage == Var.Stages.FOREST) {
						UMGameAgent.onEvent((MainActivity)Gdx.app, "dead_level_" + String.valueOf(currLevel));
					}
					reviveScreen.showText(meters);
					GameScreen.paused = true;
					return true;
				}
				
			}));
		}
	}

	public void showDieScreen() {

		if (!isDieShowed) {
			AudioController.getInstance().pauseMusic();
			MissionData.checkCurrentMissionInGame();
			MissionData.saveToFile();

			isDieShowed = true;
			inGameUI.addAction(Actions.fadeOut(0.1f));
			AudioController.getInstance().playSound(23);

			// The first action finishes at once, so the second runs on the following frame. The
			// capture and the overlay setup therefore happen one frame after the HUD fade starts.
			this.addAction(Actions.sequence(new Action() {

			
				@Override
				public boolean act(float delta) {
					return true;
				}
			}, new Action() {

				@Override
				public boolean act(float delta) {
					
					captureDieScreen();
					dieScreen.updateData();
					dieScreen.setActions();
					HillClimbGame.showGameOverFeatureView();
					addActor(dieScreen);
					rateScreen.show();
					GameScreen.paused = true;
					return true;
				}
				
			}));
		}
		
	}

	/**
	 * Removes all three overlays, clears their flags, resets the map zoom to 1 and restores full
	 * HUD alpha.
	 */
	public void closeDieScreen() {
		rateScreen.remove();
		dieScreen.remove();
		reviveScreen.remove();
		
		GameScreen.paused = false;
		isDieShowed = false;
		isReviveShowed = false;
		isRateShowed = false;
		mapManagerCamera.zoom = 1.0f;
		mapManagerCamera.update();
		screen.gameUI.inGameUI.setColor(1, 1, 1, 1);
	}

	public void reportDieReason(Die.DieReason reason) {
		dieScreen.dieReason(reason);
	}

	/**
	 * Also true while the revive overlay is up, so callers treat reviving as a dead state.
	 */
	public boolean isDieShowed() {
		return isDieShowed || isReviveShowed;
	}

	public Revive getRevive() {
		return reviveScreen;
	}

	
	@Override
	public void onClickMan() {
		// Tapping the help character resumes play.
		GameScreen.paused = false;
	}

	
	public Words getWordDraw(){
		return word;
	}
		

	public void missionComplete() {
		
	}
	
	public void showZombieBlood(){
		// Each accepted call creates a new BloodOnUI on the stage and starts its splash.
		if (maxBloodOnUI < 3) {
			maxBloodOnUI++;
			BloodOnUI bloods=new BloodOnUI();
			
			addActor(bloods);
			bloods.showZombieBlood();
		}
	}


	/**
	 * @see com.belvevik.road.racing.screen.HelpScreen.DialogCallBack#onDismiss()
	 */

	@Override
	public void onDismiss() {
		isHelpShowed = false;
	}

}
