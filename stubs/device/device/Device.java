// Stands in for the phone that runs the game: Robolectric plays Android, this class plays the GL thread
// (no GPU: GL calls go to Proxies), the SIM, the touch screen and back key, alarms and notifications.
// It prints each log line, Toast and dialog as it happens. Use it inside @RunWith(RobolectricTestRunner.class).
package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.QueuedWork;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.telrarel.KenoSDKAPI;

import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class Device {
	public static final int WIDTH = 800, HEIGHT = 480;
	/** Frames a second to pace at; 0 runs as fast as it can. Each frame counts 1/60 s of game time either way. */
	public int fps;
	public final PrintStream out = System.out;
	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	public AndroidGraphics graphics;
	/** When the game finishes its activity, go on as the phone does: pause, stop, destroy (whose System.exit ends the JVM). */
	public boolean exitOnFinish;
	private final GL10 gl10 = gl(GL10.class);
	private final Application app = RuntimeEnvironment.getApplication();
	private boolean front, finishing;
	private int toasts, dialogs;
	private long next, downTime;

	/** A phone with READ_PHONE_STATE granted and a SIM whose subscriber id is the property imsi. */
	public Device() {
		ShadowLog.stream = out;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(System.getProperty("imsi", "460001234567890"));
	}

	/** The game's preference file (libGDX Preferences are SharedPreferences of that name). */
	public SharedPreferences prefs() {
		return app.getSharedPreferences(PreferenceSettings.file, 0);
	}

	/** Starts MainActivity as Android does, then the GL surface: create() and the first frame. */
	public Device start() {
		// each start on a phone is a new process (MainActivity.onDestroy ends it): no SDK singleton is left
		ReflectionHelpers.setStaticField(KenoSDKAPI.class, "api", null);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		// and the game's statics that a process reads once start from this phone's preferences
		PreferenceSettings.prefs = activity.getPreferences(PreferenceSettings.file);
		Var.teachFinished = PreferenceSettings.isTeachFinished();
		graphics.onSurfaceCreated(gl10, null);
		graphics.setGL20(gl(GL20.class));
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
		// the phone loads in no time: the game's AssetManager does its background work at once, so a
		// run takes the same frames on any machine, paced or not
		Object async = ReflectionHelpers.getField(activity.getHillClimbGame().getAssetManager(), "executor");
		((ExecutorService) ReflectionHelpers.getField(async, "executor")).shutdown();
		ReflectionHelpers.setField(async, "executor", new AbstractExecutorService() {
			public void execute(Runnable r) { r.run(); }
			public void shutdown() { }
			public List<Runnable> shutdownNow() { return Collections.emptyList(); }
			public boolean isShutdown() { return false; }
			public boolean isTerminated() { return false; }
			public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
		});
		front = true;
		idle();
		return frames(1);
	}

	public boolean started() {
		return controller != null;
	}

	/** One frame: the GL thread draws (if the activity is in front), then the main looper runs. */
	public Device frames(int n) {
		for (int i = 0; i < n; i++) {
			if (fps > 0) {
				long now = System.nanoTime();
				if (next > now) try { Thread.sleep((next - now) / 1000000, (int) ((next - now) % 1000000)); } catch (InterruptedException e) { }
				next = Math.max(now, next) + 1000000000L / fps;
			}
			if (front) {
				ReflectionHelpers.setField(graphics, "lastFrameTime", System.nanoTime() - 1000000000L / 60);
				graphics.onDrawFrame(gl10);
			}
			idle();
		}
		return this;
	}

	/** Android's clock moves on by a frame's time, and the main looper runs what is due. */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++)
			out.println("TOAST: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
		List<Dialog> ds = ShadowDialog.getShownDialogs();
		for (; dialogs < ds.size(); dialogs++) {
			Dialog d = ds.get(dialogs);
			if (d instanceof AlertDialog) {
				ShadowAlertDialog s = shadowOf((AlertDialog) d);
				out.println("DIALOG: " + s.getTitle() + "\n" + s.getMessage());
			} else out.println("DIALOG: " + shadowOf(d).getTitle());
		}
		if (activity != null && activity.isFinishing() && !finishing) {
			finishing = true;
			out.println("FINISHING: the activity finishes");
			boolean wasFront = front;
			if (exitOnFinish) lifecycle(() -> (wasFront ? controller.pause().stop() : controller).destroy());
		}
	}

	/**
	 * Runs a lifecycle step as the GL thread would meet it: the game's pause runs first (onPause waits for
	 * that frame), and a stand-in GL thread draws the frame that a finishing activity's onPause waits for.
	 */
	private void lifecycle(Runnable step) {
		if (front) {
			ReflectionHelpers.setField(graphics, "running", false);
			ReflectionHelpers.setField(graphics, "pause", true);
			graphics.onDrawFrame(gl10);
		}
		front = false;
		Thread gl = new Thread(() -> {
			try {
				for (;; Thread.sleep(1))
					if ((Boolean) ReflectionHelpers.getField(graphics, "destroy")) graphics.onDrawFrame(gl10);
			} catch (InterruptedException e) {
			}
		});
		gl.setDaemon(true);
		gl.start();
		try {
			step.run();
		} finally {
			gl.interrupt();
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Screen pixels of the 800x480 surface, origin top-left. */
	public Device tap(float x, float y) {
		return press(x, y, 1);
	}

	public Device press(float x, float y, int frames) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(frames);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(1);
	}

	public Device drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1, steps = 8; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		return frames(1);
	}

	public Device back() {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return frames(1);
	}

	/** The home key: onPause, onStop. The activity is not destroyed (its onDestroy ends the JVM). */
	public Device home() {
		lifecycle(() -> controller.pause().stop());
		idle();
		return this;
	}

	/** Back to the front: onRestart, onStart, onResume; the GL surface comes back and the game resumes. */
	public Device open() {
		controller.restart().resume();
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
		front = true;
		return frames(1);
	}

	/** Delivers each alarm set, earliest first, to its PendingIntent's broadcast receiver. */
	public Device alarms() throws ReflectiveOperationException {
		ShadowAlarmManager am = shadowOf(app.getSystemService(AlarmManager.class));
		for (ShadowAlarmManager.ScheduledAlarm a; (a = am.getNextScheduledAlarm()) != null;) {
			Intent intent = shadowOf(a.operation).getSavedIntent();
			out.println("ALARM: " + new java.util.Date(a.triggerAtTime) + " " + intent.getComponent().getShortClassName());
			((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
					.onReceive(app, intent);
			idle();
		}
		return this;
	}

	public List<Notification> notifications() {
		List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		for (Notification n : all)
			out.println("NOTIFICATION: " + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT));
		return all;
	}

	/** Prints every preference file of the app (the game's own, and libGDX Preferences of other names), key by key. */
	public void prefsAll() {
		QueuedWork.waitToFinish();
		String[] files = app.getSharedPreferencesPath(PreferenceSettings.file).getParentFile().list();
		TreeSet<String> names = new TreeSet<>(Arrays.asList(files == null ? new String[0] : files));
		names.add(PreferenceSettings.file + ".xml");
		for (String name : names) {
			name = name.replaceAll("\\.xml$", "");
			for (Map.Entry<String, ?> e : new TreeMap<>(app.getSharedPreferences(name, 0).getAll()).entrySet())
				out.println(name + ": " + e.getKey() + " = " + e.getValue());
		}
	}

	/** Writes a long, int, boolean or string into the game's preferences, as restoring its data would. */
	public void pref(String type, String key, String value) {
		SharedPreferences.Editor e = prefs().edit();
		switch (type) {
		case "long": e.putLong(key, Long.parseLong(value)); break;
		case "int": e.putInt(key, Integer.parseInt(value)); break;
		case "boolean": e.putBoolean(key, Boolean.parseBoolean(value)); break;
		case "string": e.putString(key, value); break;
		default: throw new IllegalArgumentException("TYPE is long, int, boolean or string");
		}
		e.commit();
	}

	private static final List<String> COMMANDS = Arrays.asList("tap 2", "press 3", "drag 4", "back 0", "frames 1", "home 0",
			"open 0", "alarms 0", "notifications 0", "prefs 0");

	/** Runs one command line (echoed); the game starts before the first command that is not pref. False on quit. */
	public boolean run(String line) throws ReflectiveOperationException {
		String[] w = line.trim().split("\\s+");
		if (w[0].isEmpty() || w[0].startsWith("#")) return true;
		out.println("> " + line.trim());
		if (w[0].equals("quit")) return false;
		if (w[0].equals("pref") && w.length >= 3 && !started()) {
			String[] p = line.trim().split("\\s+", 4);
			try {
				pref(p[1], p[2], p.length > 3 ? p[3] : "");
			} catch (IllegalArgumentException e) {
				out.println("pref: " + e.getMessage());
			}
			return true;
		}
		float[] a = new float[w.length - 1];
		try {
			for (int i = 0; i < a.length; i++) a[i] = Float.parseFloat(w[i + 1]);
		} catch (NumberFormatException e) {
			a = null;
		}
		if (a == null || !COMMANDS.contains(w[0] + " " + a.length)) {
			out.println("commands: pref TYPE KEY VALUE (before the others), tap X Y, press X Y FRAMES, drag X1 Y1 X2 Y2, back,"
					+ " frames N, home, open, alarms, notifications, prefs, quit");
			return true;
		}
		if (!started()) start();
		switch (w[0]) {
		case "tap": tap(a[0], a[1]); break;
		case "press": press(a[0], a[1], (int) a[2]); break;
		case "drag": drag(a[0], a[1], a[2], a[3]); break;
		case "back": back(); break;
		case "frames": frames((int) a[0]); break;
		case "home": home(); break;
		case "open": open(); break;
		case "alarms": alarms(); break;
		case "notifications": notifications(); break;
		default: prefsAll();
		}
		return true;
	}

	/** GL with no GPU: names made are 1, shaders compile and link, strings name GLES 2, the rest answers 0. */
	private static <T> T gl(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, m, a) -> {
			String n = m.getName();
			Class<?> r = m.getReturnType();
			if ((n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) && a[2] instanceof IntBuffer) {
				IntBuffer b = (IntBuffer) a[2];
				b.put(b.position(), (Integer) a[1] == GL20.GL_COMPILE_STATUS || (Integer) a[1] == GL20.GL_LINK_STATUS ? 1 : 0);
			}
			if (n.equals("hashCode")) return System.identityHashCode(proxy);
			if (n.equals("equals")) return proxy == a[0];
			if (r == String.class) return n.equals("glGetString") || n.equals("toString") ? "OpenGL ES 2.0" : "";
			if (r == int.class) return n.startsWith("glCreate") || n.startsWith("glGen") ? 1 : 0;
			if (r == boolean.class) return false;
			return r == float.class ? (Object) 0f : r == long.class ? (Object) 0L : null;
		}));
	}
}
