// Stands in for switching the phone on and using it: starts the game on the Device and feeds it commands,
// one a line, from the file named by the property script, or else from standard input.
// Run by stubs/device/start (java, so that the terminal reaches it); Robolectric needs its runner, hence JUnitCore.
package device;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Main.class);
		for (Failure f : result.getFailures()) f.getException().printStackTrace();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		Device device = new Device();
		device.fps = Integer.getInteger("fps", 60);
		device.exitOnFinish = true;
		String script = System.getProperty("script", "");
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		String end = new String();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					script.isEmpty() ? System.in : new FileInputStream(script), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) lines.add(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add(end);
		});
		reader.setDaemon(true);
		reader.start();
		// at the terminal the game goes on playing while it waits for the next line; a script runs exactly as written
		for (String line;;) {
			line = script.isEmpty() && device.fps > 0 && device.started() ? lines.poll() : lines.take();
			if (line == null) device.frames(1);
			else if (line == end || !device.run(line)) break;
		}
	}
}
