/*
 * Draws the main menu cover: a horizontally scrolling background, an animated skeleton car with
 * two spinning wheel sprites, and buttons and animated images for play, help, audio toggles, info,
 * a gift box and an offer. The constructor needs atlas assigned before loadImage creates the
 * actors. setPosition then places them, and setUpListeners wires them to MenuScreen and
 * AudioController. Each frame, draw paints the background, skeleton and wheels by hand, and
 * super.draw then paints the child actors on top. show resyncs the two audio toggles with
 * AudioController.
 */
package com.belvevik.road.racing.screen;

import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.junerking.dragon.sound.AudioController;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.R;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

import skeleton.SkeletonAnimation;
import skeleton.SkeletonArmature;
import skeleton.SkeletonFactory;
import skeleton.objects.Skeleton;

public class Cover extends Group {
	Sprite bg;
	Button play, sound, music, about, moreGame, help;
	Image shader, logo, offer, newGift, newGiftWord;

	int leftPosition = 0;
	int splitSpan = 50;
	MenuScreen menu;
	MyLabel test;
	/**
	 * Pixels both background copies move left per draw call.
	 */
	int move_pos = 5;
	
	
	/**
	 * x positions of the two background copies, starting 998 apart so the second follows the
	 * first.
	 */
	int bg1_pos = 0;
	int bg2_pos = 998;
	
	private TextureRegion bg_region;

	public Cover(MenuScreen menuScreen) {
		// menu comes first because atlas is read through it; atlas must exist before loadImage,
		// and the actors must exist before setPosition and setUpListeners.
		this.menu = menuScreen;
		atlas = menu.game.getAssetManager().get("pic/menu.atlas",
				TextureAtlas.class);
		loadImage();
		setPosition();
		setUpListeners();
		
		
		// The wheel sprites are not added as children; draw spins and paints them by hand.
		// Centered origins make them rotate in place, and their 0.9 scale matches the armature's.
		tireBack = new Image(atlas.createSprite("wheel-flash"));
		tireBack.setOrigin(tireBack.getWidth() / 2, tireBack.getHeight() / 2);
		tireFront = new Image(atlas.createSprite("wheel-flash"));
		tireFront
				.setOrigin(tireFront.getWidth() / 2, tireFront.getHeight() / 2);

		tireBack.setPosition(162, 105);
		tireFront.setPosition(310, 105);
		tireBack.setScale(0.9f);
		tireFront.setScale(0.9f);
		
		
		// The skeleton car is built from a layout resource, textured from the same menu atlas and
		// started on its looping walk animation; draw advances and renders it every frame.
		carSkeleton = SkeletonFactory.createAnimationFromResource(R.layout.car);
		armature = carSkeleton.buildArmature("walk_car");
		armature.setTextureAtlas(atlas);
		armature.setPosition(280,135);
		armature.setScale(0.9f);
		
		anim = armature.animation;

		anim.setTimeScale(1);

		anim.gotoAndPlay("walk", -1, -1, true, -2);
	}
	TextureAtlas atlas;
	Image tireBack, tireFront;
	Skeleton carSkeleton;
	SkeletonArmature armature;
	SkeletonAnimation anim;
	
	private void loadImage() {
		bg = atlas.createSprite("cover");
		bg_region =atlas.findRegion("cover");
		logo = new Image(atlas.findRegion("logo"));

		// A nine-patch with zero borders, stretched to 480 tall, gives a full-height shade strip
		// that setPosition puts flush with the right edge.
		NinePatch nine = new NinePatch(HillClimbGame
				.getGame()
				.getAssetManager()
				.get("pic/alpha.atlas", TextureAtlas.class)
				.findRegion("menu-shade"), 0, 0, 0, 0);
		nine.setMiddleHeight(480);

		shader = new Image(nine);

		sound = initButton("key_0_off", "key_0_on", "sound", "sound off");
		// A checked toggle shows its off icon, so checked mirrors the current mute state.
		sound.setChecked(AudioController.getInstance().isMuteSound());

		music = initButton("key_0_off", "key_0_on", "music", "musicoff");
		music.setChecked(AudioController.getInstance().isMuteMusic());

		about = initButton("frame", "frame", "guanyu",
				"guanyu");

		moreGame = initButton("frame", "frame", "more game", "more game");

		play = initButton("frame", "frame", "play",
				"play");
		
		// Help is a plain image button from the alpha atlas, with one drawable for every state.
		help = new Button(new TextureRegionDrawable(HillClimbGame
				.getGame()
				.getAssetManager()
				.get("pic/alpha.atlas", TextureAtlas.class)
				.findRegion("bangzhu1")));

		newGift = new Image(atlas.findRegion("new_gift_box"));
		
		newGift.setTouchable(Touchable.enabled);
		newGift.addListener(new ActorGestureListener(){
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				super.tap(event, x, y, count, button);
				
				Gdx.app.log(getClass().getName(), "tap gift");
				// Clearing the forever action stops the wiggle for good before the daily bonus
				// opens.
				newGift.clearActions();
				AudioController.getInstance().playSound(1);
				menu.showDailyBonus(true);
				
			}
			
		});
		newGift.setOrigin(newGift.getWidth()/2, newGift.getHeight()/2);
		// One wiggle cycle is four 0.1 s swings between -25 and 25 degrees, 0.05 s back to level,
		// then a 1 s pause, 1.45 s in all, repeated until cleared.
		newGift.addAction(Actions.forever(Actions.sequence(
				Actions.rotateTo(-25, 0.1f, Interpolation.sine),
				Actions.rotateTo(25, 0.1f, Interpolation.sine),
				Actions.rotateTo(-25, 0.1f, Interpolation.sine),
				Actions.rotateTo(25, 0.1f, Interpolation.sine),
				Actions.rotateTo(0, 0.05f, Interpolation.sine),
				Actions.delay(1f)
				)));
		
		newGiftWord = new Image (atlas.findRegion("new_gift_word"));
		newGiftWord.setTouchable(Touchable.enabled);
		newGiftWord.setOrigin(newGiftWord.getWidth()/2, newGiftWord.getHeight()/2);
		
		offer = new Image(atlas.findRegion("limit_liwu"));
		
		offer.setTouchable(Touchable.enabled);
		offer.addListener(new ActorGestureListener(){
			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
			}

			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				super.tap(event, x, y, count, button);
				
				Gdx.app.log(getClass().getName(), "tap offer");
				AudioController.getInstance().playSound(1);
				
				
				// Toast is an Android view call, so it is posted to the UI thread instead of
				// running on the render thread that delivers taps.
				if(PreferenceSettings.isCarBought(Var.Cars.TRUCK.getIndexOfCar())){
					((MainActivity) Gdx.app).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							 Toast.makeText(((MainActivity) Gdx.app), "Already Unlock Truck", Toast.LENGTH_LONG).show();
						}
				});
				}
				else{
					menu.showLimitTimeOffer();
				}
			}
			
		});
		offer.setOrigin(offer.getWidth()/2, offer.getHeight()/2);
		// Pulses between 110% and 100% scale, 0.7 s each way, around the centered origin set just
		// above.
		offer.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1.1f, 1.1f, 0.7f, Interpolation.sine), 
				Actions.scaleTo(1, 1, 0.7f, Interpolation.sine))));
 
		// Add order sets stacking: logo and shade at the back, help drawn last on top.
		addActor(logo);
		addActor(shader);
		addActor(sound);
		addActor(music);
		addActor(about);
		addActor(newGift);
		addActor(newGiftWord);
		addActor(play);
		addActor(help);
	}

	private void setPosition() {
		logo.setPosition(30, 480 - logo.getHeight());
		shader.setPosition(800 - shader.getWidth(), 0);
		sound.setPosition(695 - sound.getWidth(), 470 - sound.getHeight());
		music.setPosition(770 - music.getWidth(), 470 - music.getHeight());
		
		// Help sits one button spacing left of sound: with both toggles w wide, music is at 770 -
		// w and sound at 695 - w, so help lands at 620 - w.
		help.setPosition(sound.getX()-(music.getX() - sound.getX()), sound.getY() - 2);
		
		about.setPosition(30, 10);
		
		moreGame.setPosition(250, 10);
		
		play.setPosition(770 - play.getWidth(), 10);
		
		offer.setPosition(545, 470 - offer.getHeight());
		
		// The gift box reuses music's size for its offset. Its caption is centered on the box's
		// origin and straddles the box's bottom edge, shifted 5 down.
		newGift.setPosition(750 - music.getWidth(), 370 - music.getHeight());
		newGiftWord.setPosition(newGift.getX()+newGift.getOriginX()-newGiftWord.getWidth()/2, newGift.getY()-newGiftWord.getHeight()/2-5);
	}

	/**
	 * Builds a three-state button from a frame and two icons. Up shows the on icon in frameUp,
	 * down shows it in frameDown with setBigger, and checked shows the off icon in frameUp. Each
	 * icon is centered by half the size difference, and so is a down frame of another size; int
	 * division drops a half unit, so 100 and 93 wide give 3.
	 */
	private Button initButton(String frameUp, String frameDown, String on,
			String off) {
		TextureRegion frameUpRegion = atlas.findRegion(frameUp);
		TextureRegion frameDownRegion = atlas.findRegion(frameDown);
		TextureRegion onRegion = atlas.findRegion(on);
		TextureRegion offRegion = atlas.findRegion(off);
		final Vector2 offSet = new Vector2(
				(frameUpRegion.getRegionWidth() - frameDownRegion
						.getRegionWidth()) / 2,
				(frameUpRegion.getRegionHeight() - frameDownRegion
						.getRegionHeight()) / 2);
		MyDrawable up = new MyDrawable(frameUpRegion, onRegion);
		up.setOffSet(new Vector2(0, 0), new Vector2(
				(frameUpRegion.getRegionWidth() - onRegion.getRegionWidth()) / 2,
				(frameUpRegion.getRegionHeight() - onRegion.getRegionHeight()) / 2));

		MyDrawable down = new MyDrawable(frameDownRegion, onRegion);
		down.setOffSet(offSet, new Vector2(
				(frameDownRegion.getRegionWidth() - onRegion.getRegionWidth()) / 2,
				(frameDownRegion.getRegionHeight() - onRegion.getRegionHeight()) / 2));
		down.setBigger();

		MyDrawable checked = new MyDrawable(frameUpRegion, offRegion);
		checked.setOffSet(new Vector2(0, 0), new Vector2(
				(frameUpRegion.getRegionWidth() - offRegion.getRegionWidth()) / 2,
				(frameUpRegion.getRegionHeight() - offRegion.getRegionHeight()) / 2));

		Button button = new Button(up, down, checked);
		// The button takes the up drawable's max size.
		button.setSize(up.getMaxWidth(), up.getMaxHeight());

		return button;
	}

	private void setUpListeners() {
		play.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(1);
				// Play moves the menu on through setCover2Level.
				menu.setCover2Level();
			}
		});

		help.addListener(new ActorGestureListener(){
			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				super.tap(event, x, y, count, button);
				AudioController.getInstance().playSound(1);
				menu.showHelpDialog();
			}
		});
		sound.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(2);

				// ChangeListener runs after the toggle flips, so isChecked is the new state:
				// checked mutes and unchecked unmutes, after the click sound plays.
				if (sound.isChecked()) {
					AudioController.getInstance().muteSound(true);
				} else {
					AudioController.getInstance().muteSound(false);
				}
			}
		});

		music.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(2);

				if (music.isChecked()) {
					AudioController.getInstance().muteMusic(true);
				} else {
					AudioController.getInstance().muteMusic(false);
				}
			}
		});

		// About and more-game only post message codes to MainActivity's dialogHandler, which
		// handles the rest.
		about.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(1);
				((MainActivity) Gdx.app).dialogHandler.sendEmptyMessage(MainActivity.MSG_KEFU);
			}
		});
		
		moreGame.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(1);
				((MainActivity) Gdx.app).dialogHandler.sendEmptyMessage(MainActivity.MSG_MORE);
			}
		});
	}

	@Override
	public void act(float delta) {
		 super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// scroll two copies of the background, moving each behind the other once off screen
		bg1_pos-=move_pos;
		bg2_pos-=move_pos;
		// Each copy wraps once past -1000. Starting from 0 and 998 at 5 per frame, bg1 reaches
		// -1005 on frame 201 while bg2 is at -7, so bg1 jumps to 991, just behind bg2. bg2's check
		// uses the updated bg1.
		if(bg1_pos<-1000){
			bg1_pos = bg2_pos+998;
		}
		if(bg2_pos<-1000){
			bg2_pos = bg1_pos+998;
		}
		
		batch.draw(bg_region, bg1_pos, 0);
		batch.draw(bg_region, bg2_pos, 0);
		// The skeleton and then the wheels are painted under the child actors, because super.draw
		// runs last.
		armature.update();
		armature.render(batch);
		
		// The wheels turn 6 degrees clockwise per frame, tied to frame rate like the scroll, and
		// take the batch colour.
		tireBack.setRotation(tireBack.getRotation() - 6);
		tireFront.setRotation(tireFront.getRotation() - 6);
		tireBack.setColor(batch.getColor());
		tireFront.setColor(batch.getColor());

		tireBack.draw(batch, parentAlpha);
		tireFront.draw(batch, parentAlpha);
		
		super.draw(batch, parentAlpha);
	}

	/**
	 * Resyncs both toggles with AudioController's mute flags, as loadImage does at construction.
	 */
	public void show() {
		sound.setChecked(AudioController.getInstance().isMuteSound());
		music.setChecked(AudioController.getInstance().isMuteMusic());
	}

}
