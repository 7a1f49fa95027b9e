/*
 * Shows trick-bonus text in the game UI: four reusable word images for air time, front flip, back
 * flip and perfect landing, and a new floating score label per call to draw. Each word image is
 * reset, restarted with a short rotate, grow and fade animation, and added on top again, so
 * repeated calls replay it instead of stacking copies.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.utils.Log;
import com.belvevik.road.racing.utils.MyLabel;

public class Words extends Group {


    Group father;
    TextureAtlas atlas;

    /**
     * Base spot for the words; each one is offset vertically (air time +80, back flip +40, perfect
     * landing 0, front flip -40) so they can show at once without overlapping.
     */
    float POSITION_X = 450f;
    float POSITION_Y = 200f;

    Image airTime;
    Image frontFlip;
    Image backFlip;
    Image perfectLand;

    public Words(GameUIStage gameUIStage) {
        father = gameUIStage.getRoot();
        atlas = gameUIStage.atlas;
        airTime = new Image(atlas.findRegion("air time"));
        frontFlip = new Image(atlas.findRegion("frontflips"));
        backFlip = new Image(atlas.findRegion("backflips"));
        perfectLand = new Image(atlas.findRegion("perfect landing"));
        gameUIStage.addActor(this);
    }


    public void draw(int number) {
        Log.i("drawNumberCalled");

        // A new label per call, so several scores can float at the same time.
        final MyLabel num = new MyLabel();

        num.setText("+" + String.valueOf(number));

        num.clearActions();
        num.remove();

        num.setColor(1,1,1,1);
        num.setPosition(200,220);

        // Rises 130 px while fading out over 1.5 s, then removes itself from this group.
        num.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(1.5f), Actions.moveBy(0, 130,1.5f)), new Action() {
            @Override
            public boolean act(float delta) {
                num.remove();
                return true;
            }
        }));
        this.addActor(num);
    }


    public static SequenceAction getWordAction() {
        // Snaps to 20 degrees at scale 1, swings back to 0 while growing to 1.2 over 0.2 s, holds
        // 0.7 s and fades over 0.7 s, 1.6 s in all; the actor stays attached with alpha 0
        // afterwards.
        return Actions.sequence(Actions.rotateTo(20), Actions.scaleTo(1, 1), Actions.parallel(Actions.rotateBy(-20,0.2f),Actions.scaleTo(1.2f,1.2f,0.2f)), Actions.delay(0.7f),Actions.fadeOut(0.7f));
    }

    public void drawAirTime() {
        airTime.clearActions();
        airTime.remove();
        // Alpha must be reset because the previous fadeOut left it at 0.
        airTime.setColor(1,1,1,1);
        airTime.setPosition(POSITION_X,POSITION_Y + 80);
        // A centred origin makes the rotation and scale pivot on the middle of the word.
        airTime.setOrigin(airTime.getWidth() / 2, airTime.getHeight() / 2);
        airTime.addAction(getWordAction());
        addActor(airTime);
    }

    public void drawFrontFlip() {
        frontFlip.clearActions();
        frontFlip.remove();
        frontFlip.setColor(1, 1, 1, 1);
        frontFlip.setPosition(POSITION_X, POSITION_Y -40);
        frontFlip.setOrigin(frontFlip.getWidth()/2, frontFlip.getHeight()/2);
        frontFlip.addAction(getWordAction());
        addActor(frontFlip);
    }

    public void drawBackFlip() {
        backFlip.clearActions();
        backFlip.remove();
        backFlip.setColor(1,1,1,1);
        backFlip.setPosition(POSITION_X,POSITION_Y+40);
        backFlip.setOrigin(backFlip.getWidth()/2,backFlip.getHeight()/2);
        backFlip.addAction(getWordAction());
        addActor(backFlip);
    }

    public void drawPerfectLand() {
        perfectLand.clearActions();
        perfectLand.remove();
        perfectLand.setColor(1, 1, 1, 1);
        perfectLand.setPosition(POSITION_X, POSITION_Y);
        perfectLand.setOrigin(perfectLand.getWidth() / 2, perfectLand.getHeight() / 2);
        perfectLand.addAction(getWordAction());
        addActor(perfectLand);
    }
}
