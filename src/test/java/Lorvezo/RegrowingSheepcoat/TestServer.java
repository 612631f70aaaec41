package Lorvezo.RegrowingSheepcoat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ConsoleHost;

/**
 * The console host with the plug-in loaded from plugin.yml, its output and the "Minecraft" log caught.
 */
class TestServer {
	final List<String> log = new ArrayList<String>();
	private final Logger minecraftLog = Logger.getLogger("Minecraft");
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			log.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};
	final ConsoleHost host;

	TestServer(File pluginsFolder, String permissionPlugin) throws Exception {
		minecraftLog.addHandler(handler);
		host = new ConsoleHost(pluginsFolder, new PrintStream(bytes, true, StandardCharsets.UTF_8), permissionPlugin);
	}

	/** Handles the lines and returns what they printed. */
	String run(String... lines) {
		int start = output().length();
		for (String line : lines) {
			host.handle(line);
		}
		return output().substring(start);
	}

	/** Lets the server tick n times and returns what that printed. */
	String tick(int n) {
		int start = output().length();
		for (int i = 0; i < n; i++) {
			host.tick();
		}
		return output().substring(start);
	}

	private String output() {
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	void stop() {
		host.stop();
		minecraftLog.removeHandler(handler);
	}
}
