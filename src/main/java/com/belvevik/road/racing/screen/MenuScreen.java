/*
 * Runs the game's menu on one scene2d Stage with an 800x480 stretched camera. The cover, level
 * list, car selection and shop pages, plus several dialogs, are swapped in and out as actors.
 * Every animated page switch follows the same steps: it detaches input, puts menuChange on top and
 * plays it forward, then runs an action sequence on rootHolder. That sequence waits menuChange's
 * action time, swaps page actors in just below menuChange and plays it back, then waits again,
 * removes it and reattaches input. Boolean flags record open overlays, and the BACK key checks
 * them in a fixed priority before navigating by currentPage.
 */
package com.belvevik.road.racing.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.doodlemobile.gamecenter.Platform;
import com.junerking.dragon.sound.AudioController;
import com.umeng.analytics.game.UMGameAgent;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;

/**
 * Implements HelpScreen's callback so the help screen can clear isHelpScreenOn through onDismiss.
 */
public class MenuScreen extends ScreenDelegate implements HelpScreen.DialogCallBack {
	
	/**
	 * Decides which page actors a transition removes or restores and where BACK navigates; starts
	 * at COVER to match the cover added in the constructor.
	 */
	Var.MenuPage currentPage = Var.MenuPage.COVER;
	
	/**
	 * The stage picked on the level page, captured in setLevel2SelectCar and handed to the game in
	 * startPlay.
	 */
	Var.Stages currentStage = Var.Stages.FOREST;
	
	/**
	 * Read by the BACK handler to dismiss both bonus dialogs; this class itself never sets it, and
	 * the same holds for isExitDialogOn and isLimitOfferOn.
	 */
	boolean isDailyBonusOn = false;
	
	boolean isExitDialogOn = false;
	
	boolean isLimitOfferOn = false;

	/**
	 * Set by showHelpDialog and cleared only through onDismiss.
	 */
	boolean isHelpScreenOn = false;

	/**
	 * Set at the start of toShop and cleared at the start of backFromShop, before either
	 * transition finishes.
	 */
	boolean isShopOn = false;

	boolean isDialogOn = false;

	OrthographicCamera camera;
	
	Stage menuStage;
	
	/**
	 * Draws nothing; it is attached to the stage only so that the timed action sequences of page
	 * switches get run by menuStage.act().
	 */
	Actor rootHolder;
	
	Cover cover;
	
	Common common;
	
	Level level;
	
	Shop shop;
	
	SelectCar selectCar;
	
	/**
	 * Transition overlay; its getActionTime sets the length of both waits in every page switch.
	 */
	MenuChange menuChange;
	
	DailyBonus dailyBonus;
	
	NewGiftDialog dailyNewBonus;
	
	ExitDialog exitDialog;
	
	LimitTimeOffer limitDialog;

	HelpScreen helpScreen;
	
	public MenuScreen(final HillClimbGame game) {
		super(game);
		Gdx.app.log(getClass().getName(), "new");
		camera = new OrthographicCamera(800, 480);
		// Centers the 800x480 view so world (0,0) is the bottom-left corner.
		camera.position.set(400,240,0);
		camera.update();
		
		menuStage = new Stage(new StretchViewport(800, 480, camera), game.getSpriteBatch()) {
			@Override
			public boolean keyDown(int keyCode) {
				// Calls super first so focused actors still get the key; its result is ignored and
				// this handler returns false in every case.
				super.keyDown(keyCode);
				if (keyCode == Keys.BACK) {
	
					Gdx.app.log(getClass().getName(), "keyDown00");
					// Only the first matching check acts. With the shop open and a dialog flag
					// also set, for example, BACK closes only the shop.
					if (Platform.isFullScreenSmallShowing()) {
						Platform.getHandler().sendEmptyMessage(16);
						return false;
					}
					
					if (isHelpScreenOn) {
						Gdx.app.log(getClass().getName(), "keyDown0");
						helpScreen.dismiss();
						return false;
					}

					if (isShopOn) {
						Gdx.app.log(getClass().getName(), "keyDown1");
						backFromShop();
						return false;
					}

					if (isDialogOn) {
						Gdx.app.log(getClass().getName(), "keyDown2");
						backFromDialog();
						return false;
					}

					if (isDailyBonusOn) {
						Gdx.app.log(getClass().getName(), "keyDown3");
						dailyBonus.dismiss();
						// Both bonus dialogs are dismissed because the single flag does not say
						// which one is showing.
						dailyNewBonus.dismiss();
						return false;
					}
					
					if (isExitDialogOn) {
						Gdx.app.log(getClass().getName(), "keyDown4");
						Platform.getHandler().sendEmptyMessage(16);
						exitDialog.dismiss();
						return false;
					}

					if (isLimitOfferOn) {
						Gdx.app.log(getClass().getName(), "keyDown5");
						limitDialog.dismiss();
						return false;
					}
					
					// With no overlay open, BACK exits from the cover, goes from the level page to
					// the cover, and from the car page to the level page; the shop page is never
					// reached here because isShopOn is checked first.
					switch (currentPage) {
					case COVER:
						Gdx.app.log(getClass().getName(), "keyDown6");
						Gdx.app.exit();
						break;
					case LEVEL:
						Gdx.app.log(getClass().getName(), "keyDown7");
						setLevel2Cover();
						break;
					case CAR:
						Gdx.app.log(getClass().getName(), "keyDown8");
						setSelectCar2Level();
						break;

					default:
						break;
					}
				}

				Gdx.app.log(getClass().getName(), "keyDown9");
				return false;
			}
		};

		rootHolder = new Actor();
		
		// Each page and dialog is built once and reused; switches only attach and detach these
		// instances.
		cover = new Cover(this);
		common = new Common(this);
		level = new Level(this);
		shop = new Shop(this);
		selectCar = new SelectCar(this);
		menuChange = new MenuChange(this);
		dailyBonus = new DailyBonus(this);
		dailyNewBonus = new NewGiftDialog(this);
		exitDialog = new ExitDialog(this);
		limitDialog = new LimitTimeOffer(this);
		helpScreen = new HelpScreen(this);
		
		// rootHolder goes on first so it is on the stage before any switch adds actions to it.
		menuStage.addActor(rootHolder);
		menuStage.addActor(cover);
		if (Var.teachFinished) {
			HillClimbGame.showPopFeatureView();
			showDailyBonus(false);
		}
	}
	
	public Common getCommon() {
		return common;
	}
	
	public Level getLevel() {
		return level;
	}

	public ExitDialog getExitDialog() {
		return exitDialog;
	}


	public boolean isDialogOn() {
		return isDialogOn;
	}


	public void setDialogOn(boolean isDialogOn) {
		this.isDialogOn = isDialogOn;
	}


	public SelectCar getSelectCarGroup() {
		return selectCar;
		
	}
	
	public boolean isExitDialogOn() {
		return isExitDialogOn;
	}
	
	
	/**
	 * Days are whole UTC days since the epoch, so the day changes at UTC midnight, not local
	 * midnight. A clock earlier than either stored day returns without showing anything.
	 */
	public void showDailyBonus(boolean force) {
		// days since the epoch
		int days = (int)(System.currentTimeMillis()/(24*3600*1000));
		int lastDay = PreferenceSettings.getLastLoginDate();
		int newEventDays = PreferenceSettings.getLoginNew();
		
		if(days<lastDay || days<newEventDays)
			return;
		
		// A stored last login of 0 is treated as no streak yet. Such a player gets the new-player
		// gift for day offsets 0 to 6. With newEventDays 19000, for example, day 19003 gives
		// offset 3, and from day 19007 the streak branch runs instead.
		if(lastDay == 0 && (newEventDays==0 || days<newEventDays + 7)) {
			int day =0;
			// On the very first check today is recorded as the gift start, so the offset is 0.
			if(newEventDays == 0) {
				PreferenceSettings.setLoginNew(days);
				day =0;
			} else
				day = days - newEventDays;
				
			Gdx.app.log("tag", "force0 show: " + force + " " + PreferenceSettings.getLoginNewDateArr(day));
			// force reopens the gift even when that day's gift is already marked.
			if(force || !PreferenceSettings.getLoginNewDateArr(day)) {
			
				dailyNewBonus.setCurrentLoginDays(day);
				cover.addActor(dailyNewBonus);
				dailyNewBonus.show();
			}
		} else {
			Gdx.app.log("tag", "force1 show: " + force + " " + (PreferenceSettings.getLastLoginDate()<days));
			// Without force, it shows only while today's bonus is unclaimed.
			if(force || PreferenceSettings.getLastLoginDate()<days) {
				// Without force, days == lastDay cannot reach here. A next-day login raises the
				// stored count, wrapping past 5 back to 1: lastDay 100, days 101 and a stored 5
				// give 6, so 1. A gap such as days 103 restarts at 1.
				if (days == lastDay + 1 || days == lastDay) {
					int currentDays = PreferenceSettings.getLoginDays() + 1;
					if (currentDays > 5) {
						currentDays = 1;
					}

					dailyBonus.setLoginDays(currentDays, days);
					cover.addActor(dailyBonus);
					dailyBonus.show();

				} else if (days > lastDay + 1) {
					int currentDays = 1;
					dailyBonus.setLoginDays(currentDays, days);
					cover.addActor(dailyBonus);
					dailyBonus.show();
				}
			}
		}
		
	}
	

	public void showLimitTimeOffer() {
		// Dialogs are attached to cover, so they are only on stage while the cover page is.
		cover.addActor(limitDialog);
		limitDialog.show();
	}

	public void showHelpDialog() {
		// Unlike the other dialogs, no show() is called; attaching the help screen is enough here.
		isHelpScreenOn = true;
		cover.addActor(helpScreen);
	}

	@Override
	public void show() {
		Gdx.app.log(getClass().getName(), "show");
		// Restores menu input, which the game screens replace, and refreshes score displays that a
		// finished run may have changed.
		Gdx.input.setInputProcessor(menuStage);
		cover.show();
		AudioController.getInstance().playMusic("sound/music-menu.ogg", true);
		common.updateScore();
		level.updateBestScore();
		if (HillClimbGame.isShowingFeatureView) {
			HillClimbGame.showMenuFeatureView();
		}
	}
	
	@Override
	public void hide() {
		Gdx.app.log(getClass().getName(), "hide");
		AudioController.getInstance().stopMusic();
	}
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// act() with no argument uses the frame's own delta time, not the delta parameter.
		menuStage.act();
		menuStage.draw();
	}
	
	public void setCover2Level() {
		Gdx.app.log(getClass().getName(), "setCover2Level");
		// Input is detached for the whole transition so taps or BACK cannot start a second switch
		// mid-animation.
		Gdx.input.setInputProcessor(null);
		// Removing and re-adding puts menuChange above every other actor.
		menuChange.remove();
		menuStage.addActor(menuChange);
		menuChange.startGoForward();
		
		rootHolder.addAction(sequence(
				delay(menuChange.getActionTime(),run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "setCover2Level1");
						cover.remove();
						
						currentPage = Var.MenuPage.LEVEL;
						
						// The index is recomputed for each insert. common goes in at menuChange's
						// index and pushes it up one, so level lands between common and menuChange
						// and draws above common.
						menuStage.getRoot().addActorAt(getMenuChangeIndex(), common);
						menuStage.getRoot().addActorAt(getMenuChangeIndex(), level);
						menuChange.startGoBack();
						
					}
				})),
				delay(menuChange.getActionTime(),run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "setCover2Level2");
						HillClimbGame.showMenuFeatureView();
						menuChange.remove();
						Gdx.input.setInputProcessor(menuStage);
					}
				}))
				));
		
	}

	
	public void setLevel2Cover() {
		Gdx.app.log(getClass().getName(), "setLevel2Cover");
		
		Gdx.input.setInputProcessor(null);
		// The feature view is hidden before leaving the level page and shown again whenever a
		// switch ends on it.
		HillClimbGame.hideFeatureView();
		menuChange.remove();
		menuStage.addActor(menuChange);
		menuChange.startGoForward();
		
		rootHolder.addAction(sequence(
				delay(menuChange.getActionTime()),
				run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "setLevel2Cover1");
						common.remove();
						level.remove();
						
						currentPage = Var.MenuPage.COVER;
						
						menuStage.getRoot().addActorAt(getMenuChangeIndex(), cover);
						
						menuChange.startGoBack();
						
					}
				}),
				delay(menuChange.getActionTime()),
				run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "setLevel2Cover2");
						menuChange.remove();
						Gdx.input.setInputProcessor(menuStage);
						if (Var.teachFinished) {
							// The daily bonus is rechecked each time the player returns to the
							// cover.
							showDailyBonus(false);
						}
					}
				})
				));
		
		
		
	}
	
	
	public void toShop() {
		Gdx.app.log(getClass().getName(), "toShop");
		UMGameAgent.onEvent((MainActivity)Gdx.app, "go_to_shop");
		Gdx.input.setInputProcessor(null);
		HillClimbGame.hideFeatureView();
		// Set immediately so BACK after the transition closes the shop.
		isShopOn = true;
		menuChange.remove();
		menuStage.addActor(menuChange);
		menuChange.startGoForward();
		
		rootHolder.addAction(sequence(
				delay(menuChange.getActionTime()),
				run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "toShop1");
						if (currentPage == Var.MenuPage.LEVEL) {
							level.remove();
						} else if (currentPage == Var.MenuPage.CAR) {
							selectCar.remove();
						} else if (currentPage == Var.MenuPage.COVER) {
							cover.remove();
							menuStage.getRoot().addActorAt(getMenuChangeIndex(), common);
						}
						
						menuStage.getRoot().addActorAt(getMenuChangeIndex(), shop);
						menuChange.startGoBack();
						
					}
				}),
				delay(menuChange.getActionTime()),
				run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "toShop2");
						menuChange.remove();
						Gdx.input.setInputProcessor(menuStage);
					}
				})
				));
	}
	
	
	public void backFromShop() {
		Gdx.app.log(getClass().getName(), "backFromShop");
		Gdx.input.setInputProcessor(null);
		isShopOn = false;
		menuChange.remove();
		menuStage.addActor(menuChange);
		menuChange.startGoForward();
		
		rootHolder.addAction(sequence(
				delay(menuChange.getActionTime()),
				run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "backFromShop1");
						shop.remove();
						if (currentPage == Var.MenuPage.LEVEL) {
							menuStage.getRoot().addActorAt(getMenuChangeIndex(), level);
						} else if (currentPage == Var.MenuPage.CAR) {
							menuStage.getRoot().addActorAt(getMenuChangeIndex(), selectCar);
						} else if (currentPage == Var.MenuPage.COVER) {
							common.remove();
							menuStage.getRoot().addActorAt(getMenuChangeIndex(), cover);
						}
						menuChange.startGoBack();
						
					}
				}),
				delay(menuChange.getActionTime()),
				run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "backFromShop2");
						// Only a return to the level page restores the feature view, matching
						// where it was shown before.
						if (currentPage == Var.MenuPage.LEVEL) {
							HillClimbGame.showMenuFeatureView();
						}
						menuChange.remove();
						Gdx.input.setInputProcessor(menuStage);
					}
				})
				));
	}
	
	/**
	 * Closes dialogs on both the level and car pages regardless of which page is current.
	 */
	public void backFromDialog() {
		isDialogOn = false;
		level.closeDialog();
		selectCar.closeAllDialog();
	}
	
	private int getMenuChangeIndex() {
		// The search compares by identity. If menuChange is not attached, the child count is
		// returned, so inserts go on top.
		int index = menuStage.getRoot().getChildren().indexOf(menuChange, true);
		if( index < 0 )
			index = menuStage.getRoot().getChildren().size;
		return index;
	}
	
	public void setLevel2SelectCar() {
		Gdx.app.log(getClass().getName(), "setLevel2SelectCar");
		
		Gdx.input.setInputProcessor(null);
		HillClimbGame.hideFeatureView();
		menuChange.remove();
		menuStage.addActor(menuChange);
		menuChange.startGoForward();
		
		rootHolder.addAction(sequence(
				delay(menuChange.getActionTime()),
				run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "setLevel2SelectCar1");
						level.remove();
						
						currentPage = Var.MenuPage.CAR;
						
						// The stage is captured at the moment of leaving the level page, so
						// startPlay uses this selection.
						currentStage = level.getSelectStage();
						
						menuStage.getRoot().addActorAt(getMenuChangeIndex(), selectCar);
						// The header is lit on the car page and unlit again in setSelectCar2Level.
						common.setLight(true);
						menuChange.startGoBack();
						
					}
				}),
				delay(menuChange.getActionTime()),
				run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "setLevel2SelectCar2");
						menuChange.remove();
						Gdx.input.setInputProcessor(menuStage);
					}
				})
				));
	}
	
	public void setSelectCar2Level() {
		Gdx.app.log(getClass().getName(), "setSelectCar2Level");
		Gdx.input.setInputProcessor(null);
		menuChange.remove();
		menuStage.addActor(menuChange);
		menuChange.startGoForward();
		
		rootHolder.addAction(sequence(
				delay(menuChange.getActionTime()),
				run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "setSelectCar2Level1");
						selectCar.remove();
						currentPage = Var.MenuPage.LEVEL;
						menuStage.getRoot().addActorAt(getMenuChangeIndex(), level);
						common.setLight(false);
						menuChange.startGoBack();
					}
				}),
				delay(menuChange.getActionTime()),
				run(new Runnable() {
					public void run() {
						Gdx.app.log(getClass().getName(), "setSelectCar2Level2");
						
						HillClimbGame.showMenuFeatureView();
						menuChange.remove();
						Gdx.input.setInputProcessor(menuStage);
						
					}
				})
				));
		
		
	}
	
	public void startTeach() {
		// The tutorial always uses the jeep and the TEACH stage; the load task is chosen by stage
		// index.
		Var.currentCar = Var.Cars.JEEP;
		Var.currentStage = Var.Stages.TEACH;
		game.getLoadScreen().setLoadTask(Var.LoadTask.getLoadTaskByIndex(Var.currentStage.getIndex()));
		game.setScreen(game.getLoadScreen());
	}
	
	public void startPlay() {
		// Copies the chosen stage to the global before mission data is cleared and set for the
		// run.
		Var.currentStage = currentStage;
		MissionData.clearSingleGameData();
		MissionData.setCurrMissionData();
		UMGameAgent.onEvent((MainActivity)Gdx.app, "start map: " + currentStage.getIndex());
		game.getLoadScreen().setLoadTask(Var.LoadTask.getLoadTaskByIndex(currentStage.getIndex()));
		game.setScreen(game.getLoadScreen());
	}
	
	
	/**
	 * Switches to the level page at once, with no transition; level is added on top rather than
	 * below menuChange.
	 */
	public void setTeachFinished() {
		level.setTeachFinished();
		selectCar.setTeachFinished();
		selectCar.remove();
		common.setLight(false);
		currentPage = Var.MenuPage.LEVEL;
		menuStage.getRoot().addActor(level);
	}

	@Override
	public void onDismiss() {
		// Called by the help screen on close, so BACK stops routing to it.
		isHelpScreenOn = false;
	}
}
