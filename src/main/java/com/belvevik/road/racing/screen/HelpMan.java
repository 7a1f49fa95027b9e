package com.belvevik.road.racing.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.belvevik.road.racing.Actor.MyFont;
import com.belvevik.road.racing.HillClimbGame;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The tutorial's guide: a man beside a speech bubble (manGroup), over an optional dim of the whole
 * screen, which then takes the touches. It lies at (0, 0) of its parent; callers place manGroup.
 */
public class HelpMan extends Group {
	public interface TappedMan {
		void onClickMan();
	}

	public enum HelpManGrayStyle {
		None, All
	}

	public HelpMan(TextureAtlas atlas, final TappedMan tappedMan) {
		gray = new Image(atlas.findRegion("help_gray"));
		gray.setSize(800, 480);
		Image bubble = new Image(atlas.findRegion("dialogbox"));
		man = new Image(atlas.findRegion("help_man"));
		man.setPosition(bubble.getWidth() - 10, 0);
		speakText = new MyFont(HillClimbGame.getGame().getFont(), "");
		speakText.setMaxWidth((int) bubble.getWidth() - 40);
		speakText.setPosition(20, 90);

		manGroup = new Group();
		manGroup.setSize(man.getRight(), Math.max(bubble.getHeight(), man.getHeight()));
		manGroup.setOrigin(manGroup.getWidth() / 2, manGroup.getHeight() / 2);
		manGroup.addActor(bubble);
		manGroup.addActor(man);
		manGroup.addActor(speakText);
		manGroup.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				tappedMan.onClickMan();
			}
		});

		addActor(gray);
		addActor(manGroup);
		setGrayStyle(HelpManGrayStyle.None);
	}

	Image man;
	Group manGroup;
	MyFont speakText;
	Image gray;
	boolean haveListener;

	public void setSpeakText(String text) {
		speakText.setText(text);
	}

	public void setGrayStyle(HelpManGrayStyle style) {
		gray.setVisible(style == HelpManGrayStyle.All);
	}

	/** With false nothing of it is hit, so whatever lies under it gets the touches. */
	public void setHaveListener(boolean have) {
		haveListener = have;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return touchable && !haveListener ? null : super.hit(x, y, touchable);
	}

	/** Each time it is put on screen the man starts pulsing again. */
	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		if (parent != null) {
			manGroup.clearActions();
			manGroup.setScale(1);
			manGroup.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.6f), Actions.scaleTo(1, 1, 0.6f))));
		}
	}
}
