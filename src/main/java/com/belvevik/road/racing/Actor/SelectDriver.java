/*
 * Lets the player pick a man or a woman driver, with the woman locked behind an overlay until she
 * is bought through a MyDialog costing 100000 coins. Each button's checked image is its off frame,
 * so the selected driver is the unchecked button and the other one is checked. The choice is saved
 * through PreferenceSettings on each click and restored from it at construction. This class is the
 * dialog's callback, so a purchase is recorded here and the selection switches to the woman.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.junerking.dragon.sound.AudioController;
import com.umeng.analytics.game.UMGameAgent;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.screen.MenuScreen;
import com.belvevik.road.racing.utils.MyDrawable;

public class SelectDriver extends Group implements MyDialog.DialogCallBack {
	MenuScreen menu;
	TextureAtlas atlas;
	Button woman;
	Button man;
	Image lockwoman;
	MyDialog womanDialog;

	public SelectDriver(final MenuScreen menu) {
		this.menu = menu;
		atlas = menu.getGame().getAssetManager()
				.get("pic/menu.atlas", TextureAtlas.class);

		man = initButton("framel_man_on", "framel_man_on", "framel_man_off");
		woman = initButton("framel_woman_on", "framel_woman_on",
				"framel_woman_off");
		man.setProgrammaticChangeEvents(false);
		woman.setProgrammaticChangeEvents(false);
		lockwoman = new Image(atlas.findRegion("framel_woman_lock_off"));
		man.setPosition(0, 0);
		woman.setPosition(0, -80);
		// The lock image sits exactly over the woman button and takes her taps while she is not
		// bought.
		lockwoman.setPosition(0, -80);

		addActor(man);
		addActor(woman);

		womanDialog = new MyDialog(menu, this, "花费100000金币去\n解锁女性角色?");
		womanDialog.setCoinCost(100000);
		
		// When she is not bought, the woman button ignores touch and man is left unchecked, so he
		// shows as selected.
		if (!PreferenceSettings.isWomanDriverBought()) {
			woman.setTouchable(Touchable.disabled);
			addActor(lockwoman);
			man.setChecked(false);
		}else{
			// When she is bought, a saved true selects man by checking the woman button, and false
			// does the reverse.
			if(PreferenceSettings.isLastDriverMan()){
				man.setChecked(false);
				woman.setChecked(true);
			}else{
				man.setChecked(true);
				woman.setChecked(false);
			}
		}

		man.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// random(1) returns 0 or 1, so this plays sound 12 or 13.
				AudioController.getInstance().playSound(MathUtils.random(1) + 12);
				// Programmatic change events are off for both buttons, so these setChecked
				// calls do not fire the change listeners again.
				man.setDisabled(true);
				woman.setDisabled(true);
				man.setChecked(false);
				// The woman button is checked only when she is bought, so a locked woman keeps her
				// current state.
				if (PreferenceSettings.isWomanDriverBought()) {
					woman.setChecked(true);
				}
				PreferenceSettings.updateLastDriverMan(true);
				man.setDisabled(false);
				woman.setDisabled(false);
			}
		});

		woman.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(MathUtils.random(1) + 14);
				man.setDisabled(true);
				woman.setDisabled(true);
				// Clicking woman selects her by unchecking her button and checking man's, then
				// saves false.
				woman.setChecked(false);
				man.setChecked(true);
				man.setDisabled(false);
				PreferenceSettings.updateLastDriverMan(false);
				woman.setDisabled(false);
			}
		});

		lockwoman.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				AudioController.getInstance().playSound(1);
				menu.setDialogOn(true);
				// Adds the dialog to this group's parent, so the picker must be attached when
				// tapped, and resets the text in case a not-enough-coins message was left from an
				// earlier opening.
				getParent().addActor(womanDialog);
				womanDialog.setText(womanDialog.originText);
			}
		});
	}

	public void updateWomanDriver() {
		// Saves the woman as the last driver, removes the lock, makes her touchable and selects
		// her, then closes the dialog.
		PreferenceSettings.updateLastDriverMan(false);
		lockwoman.remove();
		woman.setTouchable(Touchable.enabled);
		man.setDisabled(true);
		woman.setDisabled(false);
		woman.setChecked(false);
		man.setChecked(true);
		man.setDisabled(false);
		womanDialog.removeDialog();
	}

	@Override
	public void onClickOK() {
		// Runs after the dialog has already deducted the coins: it records the purchase, plays
		// sound 14 or 15, updates the buttons and logs an unlock_woman analytics event through
		// Gdx.app cast to MainActivity.
		PreferenceSettings.buyWomanDriver();
		AudioController.getInstance().playSound(MathUtils.random(1) + 14);
		updateWomanDriver();
		
		UMGameAgent.onEvent((MainActivity)Gdx.app, "unlock_woman");
	}

	private Button initButton(String frameUp, String frameDown,
			String frameChecked) {
		TextureRegion frameUpRegion = atlas.findRegion(frameUp);
		TextureRegion frameDownRegion = atlas.findRegion(frameDown);
		TextureRegion frameCheckedRegion = atlas.findRegion(frameChecked);
		MyDrawable up = new MyDrawable(frameUpRegion);
		MyDrawable down = new MyDrawable(frameDownRegion);
		// Only the pressed frame is enlarged; the up and checked frames draw at normal size.
		down.setBigger();
		MyDrawable checked = new MyDrawable(frameCheckedRegion);
		Button button = new Button(up, down, checked);
		button.setSize(up.getMaxWidth(), up.getMaxHeight());
		return button;
	}

	public void removeDialog() {
		womanDialog.remove();
	}
}
