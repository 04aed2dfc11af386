package com.ixbevan.workdog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Waits for the app's answers on the main looper, and starts the essay server as the README does (java stubs/server/EssayServer.java), as its own
 * process on the port of the app's server_url.
 */
final class EssayServerProcess {
	/** Kept in the system properties, which every Robolectric sandbox shares. */
	private static final String PROCESS = "essay.server.process";

	static synchronized void start() throws Exception {
		if (answers()) {
			return;
		}
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		Process process = new ProcessBuilder(java, "stubs/server/EssayServer.java").inheritIO().start();
		System.getProperties().put(PROCESS, process);
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (int i = 0; i < 300 && !answers(); i++) {
			Thread.sleep(100);
		}
	}

	static synchronized void stop() throws Exception {
		Process process = (Process) System.getProperties().remove(PROCESS);
		if (process != null) {
			process.destroy();
			process.waitFor();
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket("127.0.0.1", 8089)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Runs the main looper, frames included, until done holds or 30 seconds have passed. */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 600 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(30);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}
}
