/*
 * Entry point of the libGDX game: it builds the shared SpriteBatch, an 800x480 camera, the asset
 * holder, the audio controller and a FreeType font, then starts on the load screen. The three
 * screens are created lazily and cached in fields until dispose clears them. Static helpers post
 * messages to Platform's handler to show, pause or hide feature views unless ads-free is set, and
 * keep two static flags in step. On resume, any screen other than the load screen is routed back
 * through it. After startup, the package signature is read into four static fields.
 */
package com.belvevik.road.racing;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Message;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.doodlemobile.gamecenter.Platform;
import com.junerking.dragon.sound.AudioController;
import com.belvevik.road.racing.Cars.CarFileReader;
import com.belvevik.road.racing.assets.Assets;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.screen.GameScreen;
import com.belvevik.road.racing.screen.LoadScreen;
import com.belvevik.road.racing.screen.MenuScreen;
import com.belvevik.road.racing.utils.Chars;

//游戏入口
public class HillClimbGame extends Game {
    LoadScreen loadScreen = null;
    MenuScreen menuScreen = null;
    GameScreen gameScreen = null;

    SpriteBatch batch = null;

    Assets assetManager = null;
    OrthographicCamera camera;

    public static boolean isShowingFeatureView = false;
    public static boolean isPauseFeatureView = false;

    private FreeTypeFontGenerator generator;
    private BitmapFont cFont;

    // characters the generated font has to contain
    private String dictStr = "0123456789/\u4f60\u597d\u5728\u4e00\u6b21\u6e38\u620f\u4e2d\u6361\u5230\u6b21\u6cb9\u6876\u8dd1\u7c73\u649e\u6b7b\u53ea\u50f5\u5c38\u5b8c\u7f8e\u7740\u9646\u6ede\u7a7a\u65f6\u95f4\u540e\u7a7a\u7ffbabcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ,.?:!\u5f15\u64ce\u51cf\u9707\u6469\u64e6\u529b\u56db\u9a71\u7a7a\u4e2d\u5e73\u8861\u6293\u5730\u529b\u71c3\u6599\u4f60\u60f3\u8981\u82b1\u8d39\u91d1\u5e01\u53bb\u5347\u7ea7\u7684\u5417\u5df2\u7ecf\u5230\u6700\u9ad8\u7b49\u7ea7\u4e86\u76ee\u6807\u4f60\u6ca1\u6709\u8db3\u591f\u7684\u91d1\u5e01\u662f\u5426\u9700\u8981\u8d2d\u4e70\u4e00\u4e9b\u89e3\u9501\u8fd9\u4e00\u5173\u5361\u8f86\u8f66\u5973\u6027\u89d2\u8272\u68ee\u6797\u6208\u58c1\u51b0\u5ddd\u516c\u8def\u77ff\u6d1e\u592a\u7a7a\u5230\u8fbe\u70b8\u6bc1\u50f5\u5c38\u4e0d\u8d39\u6c7d\u6cb9\u589e\u5f3a\u6c7d\u8f66\u529b\u91cf\u53cc\u500d\u91d1\u5e01\u52a0\u901f\u6c7d\u8f66\u4f60\u83b7\u5f97\u4e86\u4e00\u4e2a\u9053\u5177\u8017\u5c3d\u8f66\u6bc1\u4eba\u4ea1\u6ede\u7a7a\u65f6\u95f4\u524d\u540e\u7a7a\u7ffb\u8fd9\u662f\u4f60\u7684\u8f66\u5e93\u6323\u94b1\u5347\u7ea7\u548c\u89e3\u9501\u65b0\u7684\u8f66\u8f86\u53ef\u4ee5\u8ba9\u4f60\u66f4\u52a0\u5f3a\u529b\u70b9\u51fb\u8fd9\u91cc\u53d1\u52a8\u5f15\u64ce\u540e\u9000\u78be\u788e\u524d\u65b9\u7684\u50f5\u5c38\u5f53\u5fc3\u4e0d\u8981\u8017\u5c3d\u5de6\u4e0a\u89d2\u7684\u71c3\u6599\u5e72\u5f97\u6f02\u4eae\u63a5\u4e0b\u6765\u662f\u4e00\u573a\u901a\u5f80\u50f5\u5c38\u672b\u65e5\u7684\u707e\u96be\u4e4b\u65c5\u51c6\u5907\u542f\u7a0b\u5427\u524d\u65b9\u7684\u50f5\u5c38\u81ea\u52a8\u7206\u70b8\u83b7\u5f97\u53cc\u500d\u91d1\u5e01\u96f6\u6d88\u8017\u71c3\u6599\u63d0\u9ad8\u8f66\u901f\u52a0\u5f3a\u5bf9\u50f5\u5c38\u7684\u649e\u51fb\u5347\u7ea7\u5f15\u64ce\u63d0\u9ad8\u529f\u7387\u540c\u65f6\u63d0\u9ad8\u722c\u5761\u548c\u8df3\u8dc3\u80fd\u529b\u5728\u9ad8\u901f\u884c\u9a76\u6216\u5267\u70c8\u98a0\u7c38\u65f6\u83b7\u5f97\u66f4\u597d\u7684\u7a33\u5b9a\u6027\u5347\u7ea7\u8f6e\u80ce\u83b7\u5f97\u66f4\u597d\u7684\u7275\u5f15\u529b\u548c\u6293\u5730\u529b\u6539\u8fdb\u9a71\u52a8\u7cfb\u7edf\u83b7\u5f97\u66f4\u597d\u7684\u9a71\u52a8\u529b\u548c\u64cd\u63a7\u611f\u4f7f\u4f60\u7684\u8f66\u5b50\u5728\u534a\u7a7a\u4e2d\u65cb\u8f6c\u7684\u66f4\u8fc5\u901f\u548c\u66f4\u5bb9\u6613\u63a7\u5236\u5347\u7ea7\u589e\u5927\u8f66\u8f86\u7684\u6293\u5730\u529b\u7531\u6b64\u5177\u6709\u66f4\u597d\u7684\u64cd\u7eb5\u6027\u5347\u7ea7\u71c3\u6599\u7bb1\u5927\u5c0f\u83b7\u5f97\u66f4\u591a\u7684\u9a71\u52a8\u529b\u8fd8\u5dee\u7c73\u89e3\u9501\u4e0b\u4e00\u573a\u666f\u590d\u6d3b\u82b1\u8d39\u5143\u5e7d\u9759\u6df1\u6797\u5e7d\u9759\u6df1\u6797\u71c3\u70e7\u8352\u6f20\u767d\u971c\u6781\u5730\u72c2\u91ce\u516c\u8def\u5c18\u5c01\u6d1e\u7a74\u6df1\u84dd\u592a\u7a7a\u7a7a\u4e2d\u6f2b\u6e38";
    
    public static HillClimbGame getGame() {
    	// Only works while Gdx.app is the MainActivity; any other Application type makes the cast
    	// throw ClassCastException.
    	return ((MainActivity) Gdx.app).getHillClimbGame();
    }
     
    public CarFileReader getCarFileReader() {
        AssetManager assetManager = getAssetManager();
        // AssetManager.get throws if "cars" has not finished loading, so call this only once the
        // load screen has completed.
        return assetManager.get("cars", CarFileReader.class);
    }

    public AssetManager getAssetManager() {
        return assetManager.getManager();
    }

    public Assets getAssets() {
        return assetManager;
    }

    public SpriteBatch getSpriteBatch() {
        return batch;
    }

    public LoadScreen getLoadScreen() {
        // Each screen is built once on first request and reused until dispose sets the field back
        // to null.
        if (loadScreen == null) {
            loadScreen = new LoadScreen(this);
        }

        return loadScreen;
    }

    public MenuScreen getMenuScreen() {
        if (menuScreen == null) {
            menuScreen = new MenuScreen(this);
        }

        return menuScreen;
    }

    public GameScreen getGameScreen() {
        if (gameScreen == null) {
            gameScreen = new GameScreen(this);
        }

        return gameScreen;
    }

    public static void showPopFeatureView() {
        // Every show method checks the ads-free preference first, so no message is posted when it
        // is set.
        if (!PreferenceSettings.isAdsFree()) {
            Gdx.app.log("tag", "showPopFeatureView");
            // Unlike the other show methods, this one leaves isShowingFeatureView unchanged.
            Message msg = Platform.getHandler().obtainMessage(9, 58, 60);
            Platform.getHandler().sendMessage(msg);
        }
    }

    public static void showPauseFeatureView() {
        if (!PreferenceSettings.isAdsFree()) {
            Gdx.app.log("debug", "showPauseFeatureView");
            // The flag is set before the message is posted, so game code sees it at once even
            // though the handler runs the request later.
            isShowingFeatureView = true;
            Message.obtain(Platform.getHandler(), 5,
                    14,
                    10, new Rect(360, 0, 800, 180)).sendToTarget();
        }
    }

    public static void showGameOverFeatureView() {
        if (!PreferenceSettings.isAdsFree()) {
            isShowingFeatureView = true;
            Message.obtain(Platform.getHandler(), 5,
                    14,
                    12, new Rect(180, 300, 620, 480))
                    .sendToTarget();
        }
    }

    public static void showFeatureView() {
        if (!PreferenceSettings.isAdsFree()) {
            isShowingFeatureView = true;
            Platform.getHandler().sendEmptyMessage(5);
        }
    }

    public static void showMenuFeatureView() {
        // The menu variant also waits for Var.teachFinished, so nothing is shown until that flag
        // is set.
        if (!PreferenceSettings.isAdsFree() && Var.teachFinished) {
            isShowingFeatureView = true;
            Message.obtain(Platform.getHandler(), 5,
                    14,
                    12, new Rect(180, 300, 620, 480))
                    .sendToTarget();
        }
    }

    public static void pauseFeatureView() {
        // Message 6 is posted first, the same one hideFeatureView posts; isPauseFeatureView then
        // records whether a small full-screen view was showing and got message 16.
        Platform.getHandler().sendEmptyMessage(6);
        if (Platform.isFullScreenSmallShowing()) {
            isPauseFeatureView = true;
            Platform.getHandler().sendEmptyMessage(16);
        } else {
            isPauseFeatureView = false;
        }
    }

    public static void hideFeatureView() {
        // The flag is cleared whether or not a view was actually up, and no ads-free check applies
        // here.
        isShowingFeatureView = false;
        Platform.getHandler().sendEmptyMessage(6);
    }

    // the package's signing certificate, kept in several copies
    public static String packageSignature;

    public static String packageSignatureAlias;

    public static String packageSignatureCopy;

    public static String packageSignatureLast;

    @Override
    public void create() {
        Gdx.app.log(getClass().getName(), "create");
        // Statics such as Var.currentCar and the feature flags keep their values while the class
        // stays loaded, so dispose runs first to reset everything a previous run left behind; its
        // null checks let it run when nothing has been created yet.
        dispose();

        PreferenceSettings.init();

        //init chars
        Chars.getChars();
        //check MissionData
        if (MissionData.missions.length == MissionData.missionText.length) {
            // A length mismatch is only logged; startup continues either way.
            Gdx.app.log(getClass().getName(), "missionData check valid");
        } else {
            Gdx.app.log(getClass().getName(), "missionData check invalid: "
                    + MissionData.missions.length + " "
                    + MissionData.missionText.length);
        }

        batch = new SpriteBatch();
        float width = 800f;
        float height = 480f;
        // The viewport is a fixed 800x480 world; centring the camera at (400, 240) puts (0, 0) at
        // the bottom-left corner and (800, 480) at the top-right.
        camera = new OrthographicCamera(width, height);
        camera.position.set(width / 2, height / 2, 0);
        camera.update();

        // The batch takes the camera matrix once here; it must be set again if the camera is moved
        // later.
        batch.setProjectionMatrix(camera.combined);

        // With the back key caught, Android does not close the activity on back; the screens
        // receive the key instead.
        Gdx.input.setCatchBackKey(true);
        assetManager = new Assets();
        // The audio controller loads through the same AssetManager, so Assets must exist before
        // this line.
        AudioController.getInstance().setAssetManager(assetManager.getManager());

        loadScreen = getLoadScreen();

        Var.currentCar = Var.Cars.JEEP;
        Var.currentStage = Var.Stages.FOREST;

        // LoadScreen.init is static and runs after the instance is built and the starting car and
        // stage are chosen.
        LoadScreen.init();

        generator = new FreeTypeFontGenerator(Gdx.files.internal("ttf/FZYDTHJW.TTF"));

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 25;
        // Only the characters in dictStr are rasterised; any other character drawn with this font
        // will not render.
        parameter.characters = dictStr;
        parameter.flip = false;
        // The generator is kept in a field so dispose can release it along with the font.
        cFont = generator.generateFont(parameter);
        // Each channel is a 0-255 value scaled to 0-1: 247/255 ≈ 0.969, 237/255 ≈ 0.929, 200/255 ≈
        // 0.784.
        cFont.setColor(247f / 255f, 237f / 255f, 200f / 255f, 1);

        setScreen(loadScreen);

        // Runs last, so a failure while reading the signature cannot stop the screen from being
        // set.
        checkSignature();
    }

    @Override
    public void dispose() {
        // Game.dispose calls hide on the current screen before the resources below are released.
        super.dispose();
        Gdx.app.log(getClass().getName(), "dispose");

        if (assetManager != null) {
            assetManager.dispose();
            assetManager = null;
        }

        AudioController.destory();
        Chars.getChars().dispose();

        Var.currentCar = null;
        Var.currentStage = null;
        GameScreen.paused = false;

        if (batch != null) {
            batch.dispose();
            batch = null;
        }

        if (cFont != null) {
            cFont.dispose();
            cFont = null;
        }

        if (generator != null) {
            generator.dispose();
            generator = null;
        }

        camera = null;
        // The screens are only dropped, not disposed; getters will build new ones on the next
        // request.
        if (loadScreen != null) {
            loadScreen = null;
        }

        if (menuScreen != null) {
            menuScreen = null;
        }

        if (gameScreen != null) {
            gameScreen = null;
        }

        isShowingFeatureView = false;
        isPauseFeatureView = false;
    }

    public void switchScreen(Screen screen) {
        // This assigns the field directly, so unlike setScreen it calls neither hide on the old
        // screen nor show and resize on the new one.
        this.screen = screen;
    }

    @Override
    public void pause() {
        super.pause();
        Gdx.app.log(getClass().getName(), "pause");
    }

    @Override
    public void resume() {
        super.resume();
        Gdx.app.log(getClass().getName(), "resume");

        // After a pause, the current screen becomes the load screen's next screen, so the load
        // screen can reload anything lost before handing control back.
        if (loadScreen != null && getScreen() != loadScreen) {
            loadScreen.setNextScreen(getScreen());
            switchScreen(loadScreen);
        }
    }

    public void checkSignature() {
        try {
            MainActivity activity = (MainActivity) Gdx.app;
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_SIGNATURES);

            // toCharsString gives the first certificate as text; a missing signatures array or an
            // empty one throws, and the catch below leaves all four fields as they were.
            packageSignature = info.signatures[0].toCharsString();
            packageSignatureAlias = packageSignature;
            packageSignatureCopy = packageSignatureAlias;
            // All four fields end up referring to the same String.
            packageSignatureLast = packageSignatureCopy;
        } catch (Exception ignored) {
        }
    }
    
    public BitmapFont getFont() {
    	return cFont;
    }

    public void render() {
        // Only delegates to Game.render, which renders the current screen with the frame delta.
        super.render();
    }
}
