/*
 * Builds the stage-selection panel of the menu. It holds a horizontal carousel of seven cards (a
 * tutorial card in slot 0 and six stage cards), a row of seven page dots, and back and shop
 * buttons. The constructor loads the actors and lays them out, then checks saved preferences to
 * show either only the tutorial card or the six stage cards with swipe paging. During a swipe
 * every card moves together and is rescaled by its distance from the screen center. currentSelect
 * is the shared state behind card targets, the dot highlight and which card answers taps, and a
 * coin purchase confirmed in the dialog returns through onClickOK.
 */
package com.belvevik.road.racing.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.junerking.dragon.sound.AudioController;
import com.umeng.analytics.game.UMGameAgent;
import com.belvevik.road.racing.Actor.MyDialog;
import com.belvevik.road.racing.Actor.MyFont;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.assets.Var.Stages;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.utils.Log;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

/**
 * Acts as the dialog's callback, so confirming a purchase in the dialog arrives at onClickOK
 * below.
 */
public class Level extends Group implements MyDialog.DialogCallBack {

	TextureAtlas atlas;
	Button back, shop;
	Image[] dot;

	MenuScreen menu;

	Group levelsGroup;
	/**
	 * Stage whose card is centered; it stays TEACH in tutorial mode and becomes FOREST once the
	 * stage cards are shown.
	 */
	Stages currentSelect = Stages.TEACH;
	/**
	 * All per-card arrays hold seven entries indexed by card slot; slot 0 is the tutorial card and
	 * slots 1 to 6 are the stage cards.
	 */
	Group[] levelGroup;
	Image[] levels, frameBack, frameBest, playNow, name, playOn, unlockImage, unlockLock;
	MyLabel[] bestReccord;
	MyFont[] levelText, unlockText, unlockText1;

	/**
	 * Spacing between the left edges of neighboring cards, and also the center distance at which a
	 * card's scale bottoms out at 0.8.
	 */
	final float span = 300;
	/**
	 * Rest x of each card before the selection offset is applied; the target x is this value minus
	 * getIndexByStage(currentSelect) * span, so moving one stage along shifts every card 300 to
	 * the left.
	 */
	float[] levelInitGroupX = { 256, 256, 556, 856, 1156, 1456, 1756 };
	/**
	 * Distance thresholds; setStageState compares a stage's best distance with the entry at that
	 * stage's ordinal, and the lock caption of card i shows entry i - 1.
	 */
	public static int[] stageUnlockMeters = { 0, 3000, 5000, 7000, 9000, 11000 };
	private final String[] stageNames = { "forest", "forest", "gobi", "arctic", "highway", "mine", "space" };
	private final String[] stageZhCnNames = { "幽静深林", "幽静深林", "燃烧荒漠", "白霜极地", "狂野公路", "尘封洞穴", "深蓝太空" };
	private final String[] unlockCoins = { "0", "0", "1000", "10000", "10000", "100000", "100000" };
	/**
	 * Read as stageCost[currentSelect.getIndex() - 2] when the coin-purchase dialog is built.
	 */
	int[] stageCost = { 0, 40000, 100000, 250000, 500000, 800000 }; // 深林，荒漠，极地，公路，洞穴，外星球
	MyDialog dialog;

	/**
	 * loadImage must run first because setPosition and setUpListeners use the actors it creates;
	 * the lock state is set before choosing which cards to show.
	 */
	public Level(MenuScreen menu) {

		this.menu = menu;
		loadImage();
		setPosition();
		setUpListeners();

		dialog = new MyDialog(menu, this, "");

		setStageState();
		if(!PreferenceSettings.isTeachFinished()) { // 教程没做完只显示教程
			setInvisibleStages();
		} else {
			setVisibleStages();
		}
	}
	/**
	 * Returns the centered stage as last changed by a swipe.
	 */
	public Stages getSelectStage() {
		return currentSelect;
	}

	/**
	 * // 只显示教程关卡
	 */
	private void setInvisibleStages() {
		// Only the tutorial card and no dots stay visible in this mode.
		dot[0].setVisible(false);
		for(int i = 1; i < 7; ++i) { // 隐藏6个星球背景
			levelGroup[i].setVisible(false); // 关卡图片
			dot[i].setVisible(false); // dot点
		}
		// Dropping the old listeners leaves the tap handler below as the only one on levelsGroup.
		levelsGroup.getListeners().clear(); // 清除星球的触摸事件
		// Pulses the tutorial card by ±0.1 scale every half second, around the center origin set
		// in setPosition.
		levelGroup[0].addAction(forever(sequence(Actions.scaleBy(0.1f, 0.1f, 0.5f), Actions.scaleBy(-0.1f, -0.1f, 0.5f))));
		levelsGroup.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event,float x,float y,int t, int b){
				Actor actor = event.getTarget();
				String targetName = actor.getName();
				// Only a tap that hits the tutorial image (named "teach" in loadImage) reacts;
				// taps on empty area are ignored.
				if (targetName != null && targetName.equals("teach")) {
					AudioController.getInstance().playSound(3);
					menu.setLevel2SelectCar();
				}
			}
		});
	}
	/**
	 * // 显示6个星球
	 */
	private void setVisibleStages() {
		for(int i = 1; i < 7; ++i) { // 显示6个星球背景
			levelGroup[i].setVisible(true); // 关卡图片
			dot[i].setVisible(true); // dot点
		}
		// The tutorial card stops pulsing and leaves the carousel, so only stage cards remain to
		// tap.
		levelGroup[0].clearActions();
		levelGroup[0].remove();
		dot[0].setVisible(false); // 第一个dot隐藏
		currentSelect = Stages.FOREST;
		// Animates every card to its rest place for FOREST.
		setDest();
		setAndShowSelectdot(); // 显示当前被点dot
		// Each stage card gets its own tap listener; j is copied into a final local so the handler
		// keeps its own slot.
		for(int i = 1; i < 7; ++i) { // 除了Teach关卡的点击事件
			final int j = i;
			levelGroup[i].addListener(new ActorGestureListener(){
				@Override
				public void tap(InputEvent event,float x,float y,int t, int b){
					String targetName = event.getTarget().getName();
					// Taps landing on the bare levelsGroup background are ignored.
					if(targetName == null || !targetName.equals("levelsGroup")) {
						if (targetName != null && targetName.equals("teach")) {
							menu.startTeach();
						}
						// Only the centered card reacts; slot j belongs to the stage with
						// getIndex() - 1 == j, the same mapping setLockedStage and setUnlockStage
						// use.
						if (j == currentSelect.getIndex() - 1) {
							AudioController.getInstance().playSound(3);
							Log.i("buyStage: " + Var.currentStage.toString() + PreferenceSettings.isStageBought(Var.currentStage));
							// A visible play button means setUnlockStage ran for this slot, so a
							// stage reached by distance plays without being bought.
							if (PreferenceSettings.isStageBought(currentSelect) || playOn[j].isVisible()) {
								menu.setLevel2SelectCar();
							} else {
								// Slots from the ROAD ordinal onward pass a message code of 2000 +
								// j to the activity handler; earlier slots open the coin dialog.
								if (j >= Stages.ROAD.ordinal()) {
									((MainActivity) Gdx.app).kenoHandler.sendEmptyMessage(2000 + j);
								} else {
									// The dialog's text and price come from the same stageCost
									// entry; confirming calls onClickOK, which unlocks
									// currentSelect.
									dialog.setText("你想要花费" + "\n" + stageCost[currentSelect.getIndex() - 2] + "金币去解锁" + "\n这一关卡?");
									dialog.setCoinCost(stageCost[currentSelect.getIndex() - 2]);
									menu.setDialogOn(true);
									addActor(dialog);
								}
							}
						}
					}
				}
			});
		}
		
		// Handles swiping: the drag moves the cards and the release either snaps back or steps the
		// selection by one stage.
		levelsGroup.addListener(new InputListener(){
			// A release within 150 px of the press point counts as no swipe.
			final static float moveBackMaxSpanX = 150;
			// At the first and last stage the drag past the edge is capped at 200 px.
			final static float moveBound = 200;
			float tx, ty;
			
			// Rest x of each card for the selection at touch-down; dragging and snapping back both
			// measure from these.
			float[] levelGroupXArr = new float[levelInitGroupX.length];
			@Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer drives the carousel, and returning true is what lets
				// touchDragged and touchUp reach this listener.
				if(pointer == 0) {
					tx = event.getStageX();
					ty = event.getStageY();
					for(int i = 0; i < levelGroupXArr.length; ++i) {
						Gdx.app.log(getClass().getName(), "level x: " + levelGroup[i].getX());
						// Computed from the rest layout rather than the card's current x, so a
						// press during a running animation still starts from the settled place.
						levelGroupXArr[i] = levelInitGroupX[i] - Stages.getIndexByStage(currentSelect) * span;
					}
					return true;
				}
				return false;
            }
			
			@Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if(pointer == 0) {
					float deltaX = event.getStageX() - tx;
					float deltaY = event.getStageY() - ty;

					// Short drags, and ones past the ends of the carousel, return to the layout
					// from touch-down.
					if(Math.abs(deltaX) <= moveBackMaxSpanX) {
						setBackWhatTheyWere();
					}
					else {
						switch (currentSelect) {
						// FOREST is the left end, so a rightward swipe cannot go further back.
						case FOREST:
							if(deltaX > 0) {
								setBackWhatTheyWere();
							}
							else {
								currentSelect = Stages.getStageByIndex(currentSelect.getIndex() + 1);
								setDest();
							}
							break;
						// Middle stages step one back on a rightward swipe and one forward on a
						// leftward swipe.
						case GOBI:
						case ARCTIC:
						case ROAD:
						case CAVE:
							if (deltaX > 0) {
								currentSelect = Stages.getStageByIndex(currentSelect.getIndex() - 1);
							} else {
								currentSelect = Stages.getStageByIndex(currentSelect.getIndex() + 1);
							}
							setDest();
							break;
						// ALIEN_PLANET is the right end, so only a rightward swipe moves the
						// selection.
						case ALIEN_PLANET:
							if (deltaX < 0) {
								setBackWhatTheyWere();
							} else {
								currentSelect = Stages.getStageByIndex(currentSelect.getIndex() - 1);
								setDest();
							}
							break;
						default:
							break;
						}
					}
					// Runs after every release so the enlarged dot follows the new selection.
					setAndShowSelectdot();
				}
            }
			private void setBackWhatTheyWere() {
				for(int i = 0; i < 7; ++i) {
					// Scale falls off with the distance of the card center from x = 400; an offSet
					// of 150 gives 1 - 0.2 * 150 / 300 = 0.9, and any offSet over 300 gives 0.8.
					float offSet = Math.abs(levelGroupXArr[i] + levelGroup[i].getWidth() / 2 - 400);
					float scale;
					if(offSet > span) {
						scale = 0.8f;
					}
					else {
						scale = 1.0f - 0.2f * offSet / span;
					}
					levelGroup[i].clearActions();
					levelGroup[i].addAction(Actions.parallel(Actions.moveTo(levelGroupXArr[i], levelGroup[i].getY(), 0.3f), Actions.scaleTo(scale, scale, 0.3f)));
				}
			}
			@Override
			public void touchDragged (InputEvent event, float x, float y, int pointer) {
				if(pointer == 0) {
					float deltaX = event.getStageX() - tx;
					float deltaY = event.getStageY() - ty;

					// 阻尼
					if(currentSelect == Stages.FOREST
							&& deltaX > moveBound) {
								deltaX = moveBound;
					}
					else if(currentSelect == Stages.ALIEN_PLANET
							&& deltaX < -moveBound) {
						deltaX = -moveBound;
					}
					
					for(int i = 0; i < 7; ++i) {
						// Cards follow the finger at once, without actions, and are rescaled by
						// the same distance rule.
						levelGroup[i].setPosition(levelGroupXArr[i] + deltaX, levelGroup[i].getY());
						float offSet = Math.abs(levelGroup[i].getX() + levelGroup[i].getWidth() / 2 - 400);
						float scale;
						if(offSet > span) {
							scale = 0.8f;
						}
						else {
							scale = 1.0f - 0.2f * offSet / span;
						}
						levelGroup[i].setScale(scale);
					}
				}
			}
		});
	}
	/**
	 * Animates every card over 0.3 s to its rest x and scale for currentSelect, clearing any
	 * running move first.
	 */
	private void setDest() {
		for (int i = 0; i < 7; ++i) {
			float dx = levelInitGroupX[i] - Stages.getIndexByStage(currentSelect) * span;
			// For example, a card whose center lands 60 px from center gets 1 - 0.2 * 60 / 300 =
			// 0.96.
			float offSet = Math.abs(levelGroup[i].getWidth() / 2 + dx - 400);// 中心距离屏幕中心距离
			float scale;
			if (offSet > span) {
				scale = 0.8f;
			} else { // 按照距离中心点距离缩减
				scale = 1.0f - 0.2f * offSet / span;
			}
			levelGroup[i].clearActions();
			levelGroup[i].addAction(Actions.parallel(Actions.moveTo(dx, levelGroup[i].getY(), 0.3f),
					Actions.scaleTo(scale, scale, 0.3f)));
		}
	}
	/**
	 * Dot slots use the stage ordinal; the selected dot is drawn at double size and the rest at
	 * normal size.
	 */
	private void setAndShowSelectdot() {
		int index = currentSelect.ordinal();
		for(int i = 0; i < dot.length; ++i) {
			if(index == i) {
				dot[i].setScale(2);
			}
			else {
				dot[i].setScale(1);
			}
		}
	}

	/**
	 更改状态
	 */
	public void setStageState() {
		// A stage opens if it was bought or if the previous stage's best distance reaches its
		// threshold; with a FOREST best of 2500 against a threshold of 3000, GOBI stays locked
		// unless bought.
		if(!PreferenceSettings.isStageBought(Stages.GOBI) && PreferenceSettings.getBestMeter(Stages.FOREST) < stageUnlockMeters[Stages.FOREST.ordinal()]) {
			setLockedStage(Stages.GOBI);
		}
		else {
			setUnlockStage(Stages.GOBI);
		}
		if(!PreferenceSettings.isStageBought(Stages.ARCTIC) && PreferenceSettings.getBestMeter(Stages.GOBI) < stageUnlockMeters[Stages.GOBI.ordinal()]) {
			setLockedStage(Stages.ARCTIC);
		}
		else {
			setUnlockStage(Stages.ARCTIC);
		}
		if(!PreferenceSettings.isStageBought(Stages.ROAD) && PreferenceSettings.getBestMeter(Stages.ARCTIC) < stageUnlockMeters[Stages.ARCTIC.ordinal()]) {
			setLockedStage(Stages.ROAD);
		}
		else {
			setUnlockStage(Stages.ROAD);
		}
		if(!PreferenceSettings.isStageBought(Stages.CAVE) && PreferenceSettings.getBestMeter(Stages.ROAD) < stageUnlockMeters[Stages.ROAD.ordinal()]) {
			setLockedStage(Stages.CAVE);
		}
		else {
			setUnlockStage(Stages.CAVE);
		}
		if(!PreferenceSettings.isStageBought(Stages.ALIEN_PLANET) && PreferenceSettings.getBestMeter(Stages.CAVE) < stageUnlockMeters[Stages.CAVE.ordinal()]) {
			setLockedStage(Stages.ALIEN_PLANET);
		}
		else {
			setUnlockStage(Stages.ALIEN_PLANET);
		}
	}

	/**
	 更改状态为锁定战斗
	 @param stage 进行更改的战斗
	 */
	public void setLockedStage(Stages stage) {
		// getIndex() - 1 turns the stage into its card slot.
		int i = stage.getIndex() - 1;
		playNow[i].setVisible(false);
		playOn[i].setVisible(false);
		levelText[i].setVisible(false);
		// Greys the stage picture at half brightness; setUnlockStage restores full color.
		levels[i].setColor(0.5f, 0.5f, 0.5f, 1.f);
		unlockText[i].setVisible(true);
		unlockText1[i].setVisible(true);
		unlockImage[i].setVisible(true);
		unlockLock[i].setVisible(true);
	}

	/**
	 更改状态为开放战斗
	 @param stage 要更改的战斗
	 */
	public void setUnlockStage(Stages stage) {
		int i = stage.getIndex() - 1;
		playNow[i].setVisible(true);
		playOn[i].setVisible(true);
		levelText[i].setVisible(true);
		levels[i].setColor(1.f, 1.f, 1.f, 1.f);
		unlockText[i].setVisible(false);
		unlockText1[i].setVisible(false);
		unlockImage[i].setVisible(false);
		unlockLock[i].setVisible(false);
		// Unlocking also makes the card touchable again, which locking does not reverse.
		levelGroup[i].setTouchable(Touchable.enabled);
		// One pulse on the opened card's play button, however often its state is refreshed.
		playOn[i].clearActions();
		playOn[i].addAction(forever(sequence(scaleTo(1.2f, 1.2f, 0.7f), scaleTo(1, 1, 0.7f))));
	}

	private void loadImage(){
		Gdx.app.log(getClass().getName(), "loadImage");
	
		// The menu atlas must already be loaded by the asset manager, since get fails for assets
		// that are not loaded.
		atlas = menu.game.getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
		
		back = initButton("key_3_off", "key_3_on", "back", "back");
		shop = initButton("key_3_off", "key_3_on", "shop", "shop");

		levelsGroup = new Group();
		levelsGroup.setName("levelsGroup");
		dot = new Image[7];
		levels = new Image[7];
		frameBack = new Image[7];
		frameBest = new Image[7];
		bestReccord = new MyLabel[7];
		playNow = new Image[7];
		name = new Image[7];
		playOn = new Image[7];
		levelText = new MyFont[7];
		unlockText = new MyFont[7];
		unlockText1 = new MyFont[7];
		unlockImage = new Image[7];
		unlockLock = new Image[7];
		levelGroup = new Group[7];
		
		// Builds one card per slot with its children, and one page dot per slot.
		for(int i = 0; i < 7; ++i) {
			levelGroup[i] = new Group();
			
			dot[i] = new Image(atlas.findRegion("drop"));

			frameBack[i] = new Image(atlas.findRegion("frame2"));
			// The tutorial card takes its size from the teach image and has no frame, best banner
			// or best-score label.
			if (i == 0) {
				levels[i] = new Image(atlas.findRegion("teach"));
				levels[i].setName("teach");
				frameBack[i].setVisible(false);
				frameBest[i] = new Image();
				bestReccord[i] = new MyLabel();
				bestReccord[i].setVisible(false);

				levelGroup[i].setSize(levels[i].getWidth(), levels[i].getHeight());
			} else {
				levelGroup[i].setSize(frameBack[i].getWidth(), frameBack[i].getHeight());
				// Stage pictures come from a separate atlas, with region names built from the slot
				// number.
				levels[i] = new Image(HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class).findRegion("menu-level" + i));
				frameBest[i] = new Image(atlas.findRegion("framel_best" + i));
				bestReccord[i] = new MyLabel();
			}
			
			playNow[i] = new Image(atlas.findRegion("play now"));
			name[i] = new Image(atlas.findRegion(stageNames[i]));
			
			playOn[i] = new Image(atlas.findRegion("play2_off"));
			playOn[i].setOrigin(playOn[i].getWidth() / 2, playOn[i].getHeight() / 2);
			playOn[i].addListener(new ActorGestureListener(){
				@Override
				public void touchDown(InputEvent event,float x,float y,int t, int b){
					// Clearing actions here stops the idle pulse once the button has been pressed,
					// until the card's state is next refreshed.
					event.getTarget().setScale(1.15f);
					event.getTarget().clearActions();
				}
				@Override
				public void touchUp(InputEvent event,float x,float y,int t, int b){
					event.getTarget().setScale(1);
				}
			});
			// The tutorial card has no play button or stage name.
			if (i == 0) {
				playNow[i].setVisible(false);
				name[i].setVisible(false);
				playOn[i].setVisible(false);
			}
			levelText[i] = new MyFont(HillClimbGame.getGame().getFont(), "");
			unlockText[i] = new MyFont(HillClimbGame.getGame().getFont(), "");
			unlockText1[i] = new MyFont(HillClimbGame.getGame().getFont(), "");
			if (i == 0) {
				unlockText[i].setText("KENGDIE");
				unlockText1[i].setText("KENGDIE");
			} else {
				// The lock caption shows the previous stage's name and threshold; card 2 shows
				// stageZhCnNames[1] with stageUnlockMeters[1] = 3000.
				unlockText[i].setText(stageZhCnNames[i - 1] + "到达");
				unlockText1[i].setText(stageUnlockMeters[i - 1] + "米解锁");
			}
			unlockText[i].setVisible(false);
			unlockText1[i].setVisible(false);

			unlockImage[i] = new Image(atlas.findRegion("unlock"));
			unlockImage[i].setVisible(false);
			unlockLock[i] = new Image(atlas.findRegion("lockstage"));
			unlockLock[i].setVisible(false);

			// Children are drawn in the order they are added, so the lock overlay and unlock texts
			// cover the picture and play button.
			levelGroup[i].addActor(frameBack[i]);
			levelGroup[i].addActor(levels[i]);
			levelGroup[i].addActor(frameBest[i]);
			levelGroup[i].addActor(bestReccord[i]);
			levelGroup[i].addActor(playNow[i]);
			levelGroup[i].addActor(name[i]);
			levelGroup[i].addActor(playOn[i]);
			levelGroup[i].addActor(levelText[i]);

			levelGroup[i].addActor(unlockLock[i]);
			levelGroup[i].addActor(unlockText[i]);
			levelGroup[i].addActor(unlockText1[i]);
			levelGroup[i].addActor(unlockImage[i]);

			levelsGroup.addActor(levelGroup[i]);
			// Stage cards start off center, so they start at the smallest scale.
			if(i != 0) {
				levelGroup[i].setScale(0.8f);
			}
			// Dots are children of this panel, not of levelsGroup, so they stay fixed while the
			// cards move.
			addActor(dot[i]);
		}
		addActor(levelsGroup);
		addActor(back);
		addActor(shop);
	}
	private void setPosition() {
		Gdx.app.log(getClass().getName(), "setPosition");
	
		levelsGroup.setPosition(0, 0);
		// Wider than the 800 × 480 screen so touches are caught across the whole carousel.
		levelsGroup.setSize(2400, 480);

		// Layout assumes an 800 × 480 view, with the buttons 20 px below the top edge.
		back.setPosition(15, 480 - back.getHeight() - 20);
		shop.setPosition(800 - shop.getWidth() - 15, 480 - shop.getHeight() - 20);
		for(int i = 0; i < 7; ++i) {
			float dotSpan = 5;
			// The dot row is centered; with 20 px dots the row starts at (800 - 140 - 30) / 2 =
			// 315 and each dot sits 25 px to the right of the previous one.
			dot[i].setPosition((800 - dot[i].getWidth() * 7 - dotSpan * 6) / 2 +  i * (dot[i].getWidth() + dotSpan), 30);
			dot[i].setOrigin(dot[i].getWidth()/2, dot[i].getHeight()/2);
			if (i==0) dot[i].setScale(2);

			frameBack[i].setPosition(0, 0);
			frameBest[i].setPosition(10, 242);
			if (i == 0) {
				levels[i].setPosition(0, 0);
				levelGroup[i].setOrigin(levels[i].getWidth()/2, levels[i].getHeight()/2);
				levelGroup[i].setPosition((800 - levelGroup[i].getWidth())/2, (480 - levelGroup[i].getHeight())/2);
			} else {
				levels[i].setPosition(28, 20);
				levelGroup[i].setOrigin(frameBack[i].getWidth()/2, frameBack[i].getHeight()/2);
				// Each card sits 300 px right of the previous one, starting from the centered
				// tutorial card.
				levelGroup[i].setPosition(levelGroup[i - 1].getX() + span, levelGroup[i - 1].getY());
			}
			name[i].setPosition((levelGroup[i].getWidth() - name[i].getWidth()) / 2, 215);
			playNow[i].setPosition((levelGroup[i].getWidth() - playNow[i].getWidth()) / 2, 180);
			playOn[i].setPosition((levelGroup[i].getWidth() - playOn[i].getWidth()) / 2, 80);
			
			unlockImage[i].setPosition((levelGroup[i].getWidth() - unlockImage[i].getWidth()) / 2, 180);
			unlockLock[i].setPosition((levelGroup[i].getWidth() - unlockLock[i].getWidth()) / 2, 95);
			unlockText[i].setPosition((levelGroup[i].getWidth() - unlockText[i].getWidth()) / 2, 85);
			unlockText1[i].setPosition((levelGroup[i].getWidth() - unlockText1[i].getWidth()) / 2, 55);
			unlockText[i].setScale(0.8f);
		}
	}
	private void setUpListeners(){

		back.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(1);
				menu.setLevel2Cover();
			}
		});

		shop.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(1);
				menu.toShop();
			}
		});
	}
	@Override
    public void act (float delta) {
        super.act(delta);
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
    }
    
    /**
     * Builds a three-state button from frame regions and a centered icon; the pressed frame is
     * shifted by half the size difference so it stays centered on the normal frame.
     */
    private Button initButton(String frameUp, String frameDown, String on, String off) {
    	
    	TextureRegion frameUpRegion = atlas.findRegion(frameUp);
    	TextureRegion frameDownRegion = atlas.findRegion(frameDown);
    	
    	TextureRegion onRegion = atlas.findRegion(on);
    	TextureRegion offRegion = atlas.findRegion(off);
    	
    	// Integer division of region sizes: a 100 px up frame and a 91 px down frame give an x
    	// offset of 4.
    	Vector2 offSet = new Vector2((frameUpRegion.getRegionWidth() - frameDownRegion.getRegionWidth())/2, (frameUpRegion.getRegionHeight() - frameDownRegion.getRegionHeight())/2);
    	
    	MyDrawable up = new MyDrawable(frameUpRegion, onRegion);
    	up.setOffSet(new Vector2(0,0), new Vector2((frameUpRegion.getRegionWidth()-onRegion.getRegionWidth())/2, (frameUpRegion.getRegionHeight()-onRegion.getRegionHeight())/2));
    	MyDrawable down = new MyDrawable(frameDownRegion, onRegion);
    	down.setOffSet(offSet, new Vector2((frameDownRegion.getRegionWidth()-onRegion.getRegionWidth())/2, (frameDownRegion.getRegionHeight()-onRegion.getRegionHeight())/2));
    	down.setBigger();
    	MyDrawable checked = new MyDrawable(frameUpRegion, offRegion);
    	checked.setOffSet(new Vector2(0,0), new Vector2((frameUpRegion.getRegionWidth()-offRegion.getRegionWidth())/2, (frameUpRegion.getRegionHeight()-offRegion.getRegionHeight())/2));
    	
    	Button button = new Button(up, down, checked);
    	// The button is sized to its normal-state drawable.
    	button.setSize(up.getMaxWidth(), up.getMaxHeight());
    	 
    	return button;
    }

	/**
	 * Switches from tutorial mode to the stage carousel and makes FOREST the current stage.
	 */
	public void setTeachFinished() {
		Gdx.app.log(getClass().getName(), "setTeachFinished");
		setVisibleStages();
		Var.currentStage = Stages.FOREST;
		// Pulses the first stage card's play button to draw attention to it.
		playOn[1].addAction(forever(sequence(scaleTo(1.15f, 1.15f, 0.7f), scaleTo(1, 1, 0.7f))));
	}

	public void updateBestScore() {
		// Refreshes cards 1 to 6 with stage getStageByIndex(i + 1); the best-score x moves left as
		// the digit count grows, so 1234 (4 digits) is placed at x = 23 and 5 or more digits at x
		// = 15.
		for (int i=1;i<7;i++) {
			//读取数值
			int bestMeter = PreferenceSettings.getBestMeter(Var.Stages.getStageByIndex(i+1));
			//计算排名的长度
			String bestText = "" + bestMeter;
			//设置关卡排名的位置
			if (bestText.length() == 1) {
				bestReccord[i].setPosition(40, 250);
			} else if (bestText.length() == 2) {
				bestReccord[i].setPosition(35, 250);
			} else if (bestText.length() == 3) {
				bestReccord[i].setPosition(27, 250);
			} else if (bestText.length() == 4) {
				bestReccord[i].setPosition(23, 250);
			} else {
				bestReccord[i].setPosition(15, 250);
			}
			//设置关卡排名并显示
			bestReccord[i].setText(bestText);
			//设置下一个等级
			int nextLevel = MissionData.getNextLevel(bestMeter);
			//设置下一级米数
			int nextLevelMeters = MissionData.getNextLevelMeters(bestMeter);
			levelText[i].setText("等级" + nextLevel +":"+nextLevelMeters+"米");
			// Centered after setText so the width reflects the new text; lock state is then
			// recomputed because best distances may have changed.
			levelText[i].setPosition((levelGroup[i].getWidth() - levelText[i].getWidth()) / 2, 65);

		}
		//设置关卡状态
		setStageState();
    }

	/**
	 解锁对应的本局
	 @param index 为本局编号
	 */
    public void unlockThisStage(int index) {
		// The caller passes a card slot; adding 1 gives the stage, the reverse of getIndex() - 1.
		Stages curr = Stages.getStageByIndex(index + 1);
		// 友盟统计星球解锁
		UMGameAgent.onEvent((MainActivity) Gdx.app, "unlock_coins_"+curr.name());
		// Updates the card first and then saves the purchase, so the next setStageState keeps it
		// open.
		setUnlockStage(curr);
		PreferenceSettings.setStageBought(curr);
	}

	/**
	 解锁所选中的星球
	 */
	public void unlockThisStage() {
		// Records an analytics event named after the stage bought with coins.
		UMGameAgent.onEvent((MainActivity) Gdx.app, "unlock_coins_"+currentSelect.name());
		setUnlockStage(currentSelect);
		PreferenceSettings.setStageBought(currentSelect);
		// Also makes the bought stage the game's current stage.
		Var.currentStage = currentSelect;
	}

	@Override
	public void onClickOK() {
		// Dialog confirmation buys whatever stage is centered at that moment.
		unlockThisStage();
	}

	public void closeDialog() {
		// Detaches the dialog from this panel, where the tap handler added it.
		dialog.remove();
	}
}
