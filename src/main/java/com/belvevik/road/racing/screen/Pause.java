/*
 * Builds the in-game pause overlay: a dimming backdrop, menu/restart/resume buttons, sound and
 * music toggles, a help button and the in-game mission panel. The constructor must create the
 * actors before positioning them and attaching listeners, because those steps use the fields.
 * show() syncs the toggles with AudioController, pauses the music, saves mission progress, stores
 * a new best distance for the stage and slides the buttons in. Each exit button removes the
 * overlay and clears GameScreen.paused.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.junerking.dragon.sound.AudioController;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.mission.MissionDialogInGame;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

public class Pause extends Group {

    TextureAtlas atlas;
    /**
     * sound and music use their checked state to mean muted, because checked draws the "off" icon.
     */
    Button back, menu, restart, help, sound, music;
    Image grayBack;
    GameUIStage ui;
    MyLabel best;
    MyLabel bestScore;
    MissionDialogInGame missionInGame;
    /**
     * The order matters: loadImage creates the fields that setPosition and setupListeners read.
     */
    public Pause(GameUIStage ui) {
        this.ui = ui;
        atlas = ui.screen.game.getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class);
        loadImage();
        setPosition();
        setupListeners();
    }

    private void loadImage() {
        TextureRegion regionTmp = atlas.findRegion("key_1_off");
        // Patch borders are left 55, right 55, top 30 and bottom 80, with the middle stretched to
        // 800x480. Placing the image at (-55, -80) makes that middle cover exactly 0..800 by
        // 0..480.
        NinePatch nine = new NinePatch(regionTmp, 55, 55, 30, 80);
        nine.setMiddleHeight(480);
        nine.setMiddleWidth(800);
        grayBack = new Image(new NinePatchDrawable(nine));
        back = initButton("key_3_off", "key_3_off", "resume", "resume");
        menu = initButton("key_3_off", "key_3_off", "menu", "menu");
        restart = initButton("key_3_off", "key_3_off", "restart", "restart");
        help = new Button(new TextureRegionDrawable(HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class).findRegion("bangzhu1")));
        sound = initButton("key_0_off", "key_0_off", "sound", "sound off");
        music = initButton("key_0_off", "key_0_off", "music", "musicoff");
        best = new MyLabel();
        bestScore = new MyLabel();
        missionInGame = new MissionDialogInGame(ui.screen);

        best.setText("BEST");
        best.setPosition(620, 20);
        bestScore.setText("999");
        bestScore.setPosition(750, 20);

        best.setVisible(false);
        bestScore.setVisible(false);
        addActor(grayBack);
        addActor(back);
        addActor(menu);
        addActor(restart);
        addActor(sound);
        addActor(music);
        addActor(help);
        addActor(missionInGame);

        addActor(best);
        addActor(bestScore);
    }

    private void setPosition() {
        grayBack.setPosition(-55, -80);
        missionInGame.setMiddle();
        menu.setPosition(20, 20);
        restart.setPosition(490, 20);
        back.setPosition(640, 20);

        sound.setPosition(20, 400);
        music.setPosition(sound.getX() + sound.getWidth() + 20, 400);
        help.setPosition(music.getX() + music.getWidth() + 25, 398);
    }

    /**
     * Every exit path clears GameScreen.paused and calls hideFeatureView. Resume also restores the
     * in-game UI alpha and resumes the music.
     */
    private void setupListeners(){
        menu.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {

                        AudioController.getInstance().playSound(1);
                        ui.screen.getGame().getLoadScreen().setLoadTask(Var.LoadTask.LoadMenu);
                        ui.screen.getGame().setScreen(ui.screen.getGame().getLoadScreen());
                        Pause.this.remove();
                        GameScreen.paused = false;
                        HillClimbGame.hideFeatureView();
                    }
                }
        );

        restart.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        ui.screen.restart();
                        Pause.this.remove();
                        GameScreen.paused = false;
                        HillClimbGame.hideFeatureView();
                    }
                }
        );

        back.addListener(
                new ChangeListener() {
                        @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        AudioController.getInstance().playSound(1);
                        AudioController.getInstance().resumeMusic();
                        GameScreen.paused = false;
                        // Puts the in-game UI back at full opacity.
                        ui.inGameUI.setColor(1, 1, 1, 1);
                        Pause.this.remove();
                        HillClimbGame.hideFeatureView();
                    }
                }
        );

        help.addListener(
                new ActorGestureListener() {
                    @Override
                    public void tap(InputEvent event, float x, float y, int count, int button) {
                        super.tap(event, x, y, count, button);
                        HillClimbGame.getGame().getGameScreen().getGameUI().showHelpScreen();
                    }
                }
        );

        music.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        AudioController.getInstance().playSound(2);
                        // Button toggles its checked state on click before firing the ChangeEvent,
                        // so isChecked here is already the new state. Checked means mute.
                        if (music.isChecked()) {
                            AudioController.getInstance().muteMusic(true);
                        } else {
                            AudioController.getInstance().muteMusic(false);
                        }

                    }
                }
        );

        sound.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        AudioController.getInstance().playSound(2);
                        if (sound.isChecked()) {
                            AudioController.getInstance().muteSound(true);
                        } else {
                            AudioController.getInstance().muteSound(false);
                        }
                    }
                }
        );
    }

    /**
     * Builds a three-state button: up is frameUp with the "on" icon, pressed is frameDown with the
     * "on" icon and setBigger, and checked is frameUp with the "off" icon. Each icon is centred in
     * its frame.
     */
    private Button initButton(String frameUp, String frameDown, String on, String off) {
        TextureRegion frameUpRegion = atlas.findRegion(frameUp);
        TextureRegion frameDownRegion = atlas.findRegion(frameDown);
        TextureRegion onRegion = atlas.findRegion(on);
        TextureRegion offRegion = atlas.findRegion(off);

        // Half the size difference between the two frames, using integer division, centres the
        // pressed frame over the up frame. Every call here passes the same region for both, so the
        // offset is (0, 0).
        Vector2 offSet = new Vector2( (frameUpRegion.getRegionWidth() - frameDownRegion.getRegionWidth()) / 2,(frameUpRegion.getRegionHeight() - frameDownRegion.getRegionHeight()) / 2);

        MyDrawable up = new MyDrawable(frameUpRegion, onRegion);
        up.setOffSet(new Vector2(0, 0), new Vector2((frameUpRegion.getRegionWidth() - onRegion.getRegionWidth()) / 2, (frameUpRegion.getRegionHeight() - onRegion.getRegionHeight()) / 2));

        MyDrawable down = new MyDrawable(frameDownRegion, onRegion);
        down.setOffSet(offSet, new Vector2((frameDownRegion.getRegionWidth() - onRegion.getRegionWidth()) / 2, (frameDownRegion.getRegionHeight() - onRegion.getRegionHeight()) / 2));
        down.setBigger();

        MyDrawable checked = new MyDrawable(frameUpRegion, offRegion);
        checked.setOffSet(new Vector2(0, 0), new Vector2((frameUpRegion.getRegionWidth() - offRegion.getRegionWidth()) / 2, (frameUpRegion.getRegionHeight() - offRegion.getRegionHeight()) / 2));

        Button button = new Button(up, down
                , checked);
        // Sized to the up drawable, so the pressed and checked drawables are laid out within that
        // box.
        button.setSize(up.getMaxWidth(), up.getMaxHeight());
        return button;
    }

    public void show() {
        show(true);
    }

    /**
     * Called on each pause, so state is refreshed every time rather than only in the constructor.
     */
    public void show(boolean showAnimation) {      // show暂停界面
        HillClimbGame.showPauseFeatureView();
        // Mirrors the current mute flags onto the toggles, so a checked toggle shows the "off"
        // icon.
        sound.setChecked(AudioController.getInstance().isMuteSound());
        music.setChecked(AudioController.getInstance().isMuteMusic());

        AudioController.getInstance().pauseMusic();
        MissionData.checkCurrentMissionInGame();
        MissionData.saveToFile();
        missionInGame.show();

        // Only a run longer than the stored best for Var.currentStage overwrites it. An equal run
        // leaves it unchanged.
        if(MissionData.getRunSingleGame() > PreferenceSettings.getBestMeter(Var.currentStage)) {
            PreferenceSettings.updateBestMeter(Var.currentStage, MissionData.getRunSingleGame());
        }

        bestScore.setText(String.valueOf(PreferenceSettings.getBestMeter(Var.currentStage)));
        bestScore.setPosition(700, 20);

        // Each button starts off screen, to the left or right, and slides to its target in 0.3s.
        // The mission panel bounces in from the left over 1s.
        if(showAnimation) {

            sound.setX(-176);
            sound.addAction(Actions.moveTo(20, 400, 0.3f));

            music.setX(-88);
            music.addAction(Actions.moveTo(108, 400, 0.3f));

            help.setX(-40);
            help.addAction(Actions.moveTo(198, 397, 0.3f));

            menu.setX(-menu.getWidth());
            menu.addAction(Actions.moveTo(20, 20, 0.3f));

            restart.setX(950);
            restart.addAction(Actions.moveTo(470, 20, 0.3f));

            back.setX(1100);
            back.addAction(Actions.moveTo(640, 20, 0.3f));

            missionInGame.setPosition(-missionInGame.getWidth(), 90);
            // Centres the panel on an 800-wide screen. Example: a width of 400 gives x = (800 -
            // 400) / 2 = 200.
            missionInGame.addAction(Actions.moveTo((800 - missionInGame.getWidth()) / 2, 90, 1, Interpolation.bounceOut));
        }
        else {
            // Without animation only X is set; the Y values come from setPosition in the
            // constructor.
            sound.setX(20);
            music.setX(108);
            help.setX(198);
            menu.setX(20);
            restart.setX(470);
            back.setX(640);
        }
    }

}
