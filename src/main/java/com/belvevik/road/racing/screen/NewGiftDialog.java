/*
 * Shows a seven-day login gift dialog that slides in from above, lets the player claim the reward
 * for the current day once, and slides back out. setCurrentLoginDays must run before show, because
 * loadImage builds every child, including grayBack, which show and dismiss then use. The claimed
 * state of each day is read from and written to PreferenceSettings. On dismiss the reward is
 * granted, the tick image is added to that day's tile, and the menu's coin display and daily-bonus
 * flag are refreshed before the group removes itself from its parent.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;

public class NewGiftDialog extends Group {

    MenuScreen menu;
    TextureAtlas atlas;
    Image grayBack;
    Image dialogBack;
    /**
     * One group per day. Index 0..6 matches the login day, the region names and the layout arrays
     * in loadImage.
     */
    Group[] dayGroups;
    /**
     * Tick images, one per day. Each is added to its day group only once that day's reward has
     * been claimed.
     */
    Image[] duihaoArr;
    /**
     * Guards dismiss so that a second tap while the dialog is sliding out does not grant the
     * reward again.
     */
    boolean isShow = false;
    /**
     * Current day index used by dismiss. It must be 0..6, because every per-day array has length
     * 7.
     */
    int loginDays;
    ActorGestureListener dayActorArr[];//get prize

    /**
     * Coins granted per day. Entries 1 and 6 are 0 because dismiss gives a truck and a driver on
     * those days instead of coins.
     */
    static final int[] bonus = new int[]{
        500, 0, 750, 1000, 1500, 3000, 0
    };
    /**
     * Only the menu atlas and the menu are kept here; the children are built later by
     * setCurrentLoginDays.
     */
    public NewGiftDialog(MenuScreen menu){
        atlas = HillClimbGame.getGame().getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
        this.menu = menu;

    }

    /**
     * Starts the dialog 800 units above its final place and slides it down over 0.7s. Only after
     * it arrives does grayBack fade from alpha 0 to 0.7.
     */
    public void show(){
        Gdx.app.log("tag", "Show: true");
        isShow = true;
        menu.isDailyBonusOn = true;
        grayBack.setColor(1f, 1f, 1f, 0);
        setPosition(0, 800);
        clearActions();
        addAction(Actions.sequence(
                        Actions.moveTo(0, 0, 0.7f, Interpolation.pow4),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                grayBack.addAction(Actions.alpha(0.7f, 0.5f, Interpolation.pow2));
                                return true;
                            }
                        }
                )
        );
    }

    /**
     * Called from the exit button's tap and from the current day's touchUp, so it may run with the
     * day still unclaimed.
     */
    public void dismiss(){
        Gdx.app.log("tag", "Show: dismiss");
        if(isShow) {
            isShow = false;
            // Example: with loginDays 3 and day 3 unclaimed, the else branch adds bonus[3] = 1000
            // coins. With loginDays 1 it unlocks the truck instead.
            final int index = loginDays;

            // Stops the pulsing scale loop started in loadImage. The tile may stay at whatever
            // scale the loop had reached.
            dayGroups[index].clearActions();

            Gdx.app.log("tag", "check prize: " + index);

            if(!PreferenceSettings.getLoginNewDateArr(loginDays)) {//是否领取奖励 false
                PreferenceSettings.setLoginNewDateArr(loginDays);

                Gdx.app.log("tag", "get prize: " + index);
                // Each branch runs only on the first claim, because the flag is set just above.
                // Days 1 and 6 refresh the car locks and the driver in the car selector so the new
                // unlock shows at once.
                if(index == 1) {
                    PreferenceSettings.updateCarBought(Var.Cars.TRUCK.getIndexOfCar());
                    menu.selectCar.setupCarLocks();
                } else if(index == 6) {
                    PreferenceSettings.buyWomanDriver();
                    menu.selectCar.driver.updateWomanDriver();
                } else
                    PreferenceSettings.updateCoins(bonus[index], true);
            }

            // The tick is added even when the day was already claimed. Re-adding an existing child
            // keeps a single copy.
            dayGroups[index].addActor(duihaoArr[index]);
            menu.common.updateScore();
            menu.isDailyBonusOn = false;
            grayBack.setVisible(false);
            clearActions();
            // Slides back up by the same 800 units and removes the dialog from its parent once it
            // is off screen.
            addAction(
                    Actions.sequence(
                            Actions.moveTo(0, 800, 0.7f, Interpolation.pow4),
                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    remove();
                                    return true;
                                }
                            }
                    )
            );
        }
    }

    /**
     * Rebuilds all children for the given day, so it must be called before show.
     */
    public void setCurrentLoginDays(int dateDays) {
        this.loginDays = dateDays;
        loadImage(dateDays);
    }

    private void loadImage(int dateDays) {
        // Clears any previous children so the dialog can be rebuilt for a new day without
        // duplicates.
        clear();
        TextureRegion regionTmp = HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class).findRegion("menu-lock");
        // A patch with no borders, stretched to 800x480, so a single region covers the whole
        // screen as the dimming layer.
        NinePatch nine = new NinePatch(regionTmp, 0, 0, 0, 0);
        nine.setMiddleHeight(480);
        nine.setMiddleWidth(800);
        grayBack = new Image(new NinePatchDrawable(nine));

        dialogBack = new Image(atlas.findRegion("new_gift_kuang"));
        // Every other child is placed relative to this panel's origin.
        dialogBack.setPosition(140, 65);

        //exit
        final Button exitBtn = new Button(new TextureRegionDrawable(atlas.findRegion("yes")));
        exitBtn.setPosition(341 + dialogBack.getX(), 36 + dialogBack.getY());
        exitBtn.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Grows the button by 1 unit on each side while pressed, and touchUp shrinks it
                // back by the same amount.
                exitBtn.setBounds(exitBtn.getX() - 1, exitBtn.getY() - 1, exitBtn.getWidth() + 2, exitBtn.getHeight() + 2);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                exitBtn.setBounds(exitBtn.getX() + 1, exitBtn.getY() + 1, exitBtn.getWidth() - 2, exitBtn.getHeight() - 2);
            }

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                dismiss();
            }
        });

        addActor(grayBack);
        addActor(dialogBack);
        addActor(exitBtn);

        String[] btnRegions = new String[]{
            "new_gift1", "new_gift2", "new_gift3", "new_gift4",
            "new_gift5", "new_gift6", "new_gift7"
        };
        // Four tiles on the top row and three on the bottom row. Example: day 0 lands at (46+140,
        // 215+65) = (186, 280).
        int[] group_pos_x = new int[]{
            46, 156, 270, 384, 46, 156, 270
        };
        int[] group_pos_y = new int[]{
            215, 215, 215, 215, 103, 103, 103
        };
        dayGroups = new Group[7];
        duihaoArr = new Image[7];
        dayActorArr = new ActorGestureListener[7];
        for(int i=0; i< 7; i++) {
            // The claimed flag decides both whether a tick is shown and whether the tile is
            // interactive.
            boolean isGet = PreferenceSettings.getLoginNewDateArr(i);
            dayGroups[i] = new Group();
            final Button dayBtn = new Button(new TextureRegionDrawable(atlas.findRegion(btnRegions[i])));
            dayGroups[i].setTouchable(Touchable.enabled);
            dayGroups[i].setWidth(dayBtn.getWidth());
            dayGroups[i].setHeight(dayBtn.getHeight());
            dayGroups[i].setPosition(group_pos_x[i] + dialogBack.getX(), group_pos_y[i] + dialogBack.getY());
            dayGroups[i].setOrigin(dayGroups[i].getWidth() / 2.0f, dayGroups[i].getHeight() / 2.0f);

            final int index = i;
            // A listener is created for every day, but it is attached only to the current
            // unclaimed day.
            dayActorArr[index] = new ActorGestureListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Gdx.app.log("tag", "on click");
                    dayGroups[index].setScale(1.2f);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    dismiss();
                }
            };

            // user get prize
            if(dateDays == i && !isGet) {
                // Any other tile has no listener, so tapping it does nothing.
                dayBtn.addListener(dayActorArr[i]);
            }

            duihaoArr[i] = new Image(atlas.findRegion("dailyduihao"));
            duihaoArr[i].setTouchable(Touchable.disabled);
            // dayBtn sits at the group origin, so the tick is centred horizontally and sits 25
            // units above the tile's bottom.
            duihaoArr[i].setPosition(dayBtn.getX() + (dayBtn.getWidth() - duihaoArr[i].getWidth())/2.0f, dayBtn.getY() + 25);

            dayGroups[i].addActor(dayBtn);
            if (isGet) dayGroups[i].addActor(duihaoArr[i]);
            addActor(dayGroups[i]);

            // prize anim
            if(dateDays == i && !isGet) {
                // Pulses only the claimable tile between scale 1.0 and 1.2, about its centre
                // origin set above. dismiss clears this loop.
                dayGroups[i].clearActions();
                dayGroups[i].addAction(
                        Actions.forever(
                                Actions.sequence(
                                        Actions.scaleTo(1.2f, 1.2f, 0.7f, Interpolation.sine),
                                        Actions.scaleTo(1.0f, 1.0f, 0.7f, Interpolation.sine)
                                )
                        )
                );
            }
        }
    }
}
