/*
 * Boots the game through its load screen in 120 frames, with no manual loading, and checks screen
 * routing, the sound setting and small drawing classes. Drawing tests pass a proxy Batch that
 * keeps the arguments of each draw call in drawn, so positions, origins and scales can be read
 * back by argument index.
 */
package com.belvevik.road.racing.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.belvevik.road.racing.Actor.MyFont;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.utils.Chars;
import com.belvevik.road.racing.utils.MyDrawable;
import com.junerking.dragon.sound.AudioController;

import device.Device;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game starts on the device, and the rules of its start-up classes and ported lines. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	Device device = new Device();
	HillClimbGame game;
	List<Object[]> drawn = new ArrayList<>();
	/** Records each draw call it gets. */
	Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] { Batch.class },
			(proxy, method, args) -> {
				// Any call named draw is recorded, whatever its overload; boolean methods answer
				// false, float methods 0, and the rest null.
				if (method.getName().equals("draw")) drawn.add(args);
				return method.getReturnType() == boolean.class ? false : method.getReturnType() == float.class ? 0f : null;
			});

	void start() {
		game = device.start().frames(120).activity.getHillClimbGame();
	}

	@Test
	public void startsThroughTheLoadScreenToTheCoverWithMusicAndKeepsTheSoundMute() {
		start();
		MenuScreen menu = game.getMenuScreen();
		assertSame(menu, game.getScreen());
		assertSame(menu.menuStage.getRoot(), menu.cover.getParent());
		assertTrue(game.getAssetManager().isLoaded("cars"));

		// (661, 44) turns sound off; a new AudioController after destory still reads it muted.
		device.tap(661, 44).frames(30);
		assertTrue(AudioController.getInstance().isMuteSound());
		AudioController.destory();
		assertTrue(AudioController.getInstance().isMuteSound());
	}

	@Test
	public void loadScreenRoutesByTaskAndGivesBackAnInterruptedScreenUnrestarted() {
		start();
		LoadScreen load = game.getLoadScreen();
		// LoadGobi routes to the game screen.
		load.setLoadTask(Var.LoadTask.LoadGobi);
		game.setScreen(load);
		device.frames(2);
		assertSame(game.getGameScreen(), game.getScreen());

		int[] shows = { 0 };
		ScreenDelegate interrupted = new ScreenDelegate(game) {
			@Override
			public void show() {
				shows[0]++;
			}
		};
		// With a next screen set, LoadMenu gives it back without calling its show, so shows stays
		// 0.
		load.setLoadTask(Var.LoadTask.LoadMenu);
		load.setNextScreen(interrupted);
		game.setScreen(load);
		device.frames(2);
		assertSame(interrupted, game.getScreen());
		assertEquals(0, shows[0]);

		// The next screen is used once: the following LoadMenu goes to the menu, and home and
		// reopen keep it.
		game.setScreen(load);
		device.frames(2);
		assertSame(game.getMenuScreen(), game.getScreen());
		device.home().open().frames(2);
		assertSame(game.getMenuScreen(), game.getScreen());
	}

	@Test
	public void myDrawableDrawsFrameAndIconAtTheirOffsetsAndTheBiggerStateScaledAboutTheCentre() {
		start();
		TextureAtlas atlas = game.getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
		TextureRegion frame = atlas.findRegion("frame"), icon = atlas.findRegion("play");
		MyDrawable d = new MyDrawable(frame, icon);
		// Max size is the larger of frame and icon in each direction.
		assertEquals(Math.max(frame.getRegionWidth(), icon.getRegionWidth()), d.getMaxWidth(), 0);
		assertEquals(Math.max(frame.getRegionHeight(), icon.getRegionHeight()), d.getMaxHeight(), 0);

		// Offsets add to the draw position: the frame at 100 + 5, 200 + 6 and the icon at 100 +
		// 20, 200 + 30, both at scale 1.
		d.setOffSet(new Vector2(5, 6), new Vector2(20, 30));
		d.draw(batch, 100, 200, 0, 0);
		assertArrayEquals(new Object[] { frame, 105f, 206f, 1f }, part(drawn.get(0)));
		assertArrayEquals(new Object[] { icon, 120f, 230f, 1f }, part(drawn.get(1)));

		d.setBigger();
		drawn.clear();
		d.draw(batch, 0, 0, 0, 0);
		// Bigger draws with scaleX above 1 about an origin at the frame's centre, half its width
		// and height.
		assertTrue((float) drawn.get(0)[7] > 1);
		assertEquals(frame.getRegionWidth() / 2f, (float) drawn.get(0)[3], 0);
		assertEquals(frame.getRegionHeight() / 2f, (float) drawn.get(0)[4], 0);
	}

	static Object[] part(Object[] call) {
		// Keeps region, x, y and scaleX, indices 0, 1, 2 and 7 of the ten-argument region draw.
		return new Object[] { call[0], call[1], call[2], call[7] };
	}

	@Test
	public void charsAreReadAnewAfterDispose() {
		start();
		Chars chars = Chars.getChars();
		assertNotNull(chars.getSkeleton(Var.ZombieType.Toller));
		chars.dispose();
		// After dispose, getChars builds a new instance that still serves skeletons.
		assertNotSame(chars, Chars.getChars());
		assertNotNull(Chars.getChars().getSkeleton(Var.ZombieType.Boy));
	}

	@Test
	public void myFontMeasuresItsTextAndWrapsAtItsMaxWidth() {
		start();
		MyFont one = new MyFont(game.getFont(), "abc"), two = new MyFont(game.getFont(), "abcabc");
		assertTrue(one.getWidth() > 0);
		// Twice the text measures more than 1.8 times as wide.
		assertTrue(two.getWidth() > 1.8f * one.getWidth());

		MyFont text = new MyFont(game.getFont(), "abc abc abc abc");
		// With transform off the group draws straight into the batch without reading or setting
		// its transform matrix.
		text.setTransform(false);
		text.draw(batch, 1);
		assertEquals(1, lines());
		// A max width 5 more than one "abc" fits one word a row, so the four words wrap to 4 rows.
		text.setMaxWidth((int) one.getWidth() + 5);
		drawn.clear();
		text.draw(batch, 1);
		assertEquals(4, lines());
	}

	/** The rows of glyphs drawn (spaces, drawn empty, left out): glyphs within half a line of each other share a row. */
	int lines() {
		// Each Texture and float[] draw holds glyph quads of 20 floats, five per corner; v[i + 1]
		// and v[i + 6] are the y of the first two corners, and a glyph with height has the second
		// above the first.
		TreeSet<Float> rows = new TreeSet<>();
		for (Object[] call : drawn) {
			if (call[0] instanceof Texture && call[1] instanceof float[]) {
				float[] v = (float[]) call[1];
				for (int i = (int) call[2]; i < (int) call[2] + (int) call[3]; i += 20)
					if (v[i + 6] > v[i + 1]) rows.add(v[i + 1]);
			}
		}
		int count = 0;
		float last = Float.NEGATIVE_INFINITY;
		// Sorted bottoms start a new row only after a gap above half the line height: with line
		// height 20, bottoms 0, 2 and 30 give 2 rows.
		for (float y : rows) {
			if (y - last > game.getFont().getLineHeight() / 2) count++;
			last = y;
		}
		return count;
	}
}
