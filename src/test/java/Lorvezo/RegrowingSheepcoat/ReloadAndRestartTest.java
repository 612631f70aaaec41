/*
 * Tests that the shorn-sheep list survives /rs reload, and a stop followed by a new start on the
 * same data folder. Each test begins with Alice shearing sheep 3 and Bob shearing sheep 4, then
 * waits just over a second so each entry shows an age of 1 to 9 seconds.
 */
package Lorvezo.RegrowingSheepcoat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The list of shorn sheep, with its shearers and shearing times, survives /rs reload and a restart.
 */
class ReloadAndRestartTest {
	@TempDir
	File plugins;
	TestServer server;

	@BeforeEach
	void shearTwoSheepASecondAgo() throws Exception {
		server = new TestServer(plugins, null);
		server.run("join Alice", "join Bob", "spawn WHITE 10 64 10", "spawn RED 20 64 20", "shear Alice 3", "shear Bob 4");
		Thread.sleep(1100);
	}

	@Test
	void reloadKeepsTheListAndTakesTheEditedConfig() throws Exception {
		Path config = new File(plugins, "RegrowingSheepcoat/config.yml").toPath();
		// Switching the pack to German shows that reload reads config.yml again, because the list
		// heading then comes out in German.
		Files.writeString(config, Files.readString(config).replace("languagepack: en", "languagepack: de"));
		assertTrue(server.run("rs reload").startsWith("§2RegrowingSheepcoat successfully reloaded"));
		String list = server.run("ssheep");
		assertTrue(list.matches("§2Es befinden sich 2 geschorene Schafe im Cache\\.\n"
				+ "- §7.*/3 \\(WHITE\\).*§6Alice§f at §6\\d\\d:\\d\\d \\([1-9] sec\\)\n- §7.*/4 \\(RED\\).*§6Bob§f at §6\\d\\d:\\d\\d \\([1-9] sec\\)\n"), list);
		server.stop();
	}

	@Test
	void restartLoadsTheStoredList() throws Exception {
		server.stop();
		server = new TestServer(plugins, null);
		assertTrue(server.log.contains("[RegrowingSheepcoat] Loaded 2 shorn sheep from stored cache."), server.log.toString());
		String list = server.run("ssheep");
		// The new server has spawned no sheep. The entries are expected in §4 rather than the §7
		// seen after a reload, while shearers and times are kept.
		assertTrue(list.matches("§2There are 2 shorn sheep in the cache\\.\n"
				+ "- §4.*/3 \\(WHITE\\).*§6Alice§f at §6\\d\\d:\\d\\d \\([1-9] sec\\)\n- §4.*/4 \\(RED\\).*§6Bob§f at §6\\d\\d:\\d\\d \\([1-9] sec\\)\n"), list);
		server.stop();
	}

	@Test
	void sheepOfAMissingWorldStayListedWhileTheOthersRegrow() throws Exception {
		server.stop();
		// the stored world name, as serialization writes it, now names a world the server lacks
		Path cache = new File(plugins, "RegrowingSheepcoat/shearedsheep.cache").toPath();
		// Java serialization writes a string as 't', a two-byte length and then the bytes.
		// Replacing world with farms, also 5 long, keeps the stream readable. ISO-8859-1 maps each
		// byte to one char and back unchanged.
		Files.write(cache, new String(Files.readAllBytes(cache), StandardCharsets.ISO_8859_1).replace("t\0\5world", "t\0\5farms").getBytes(StandardCharsets.ISO_8859_1));
		server = new TestServer(plugins, null);
		server.run("join Alice", "spawn RED 5 64 5", "shear Alice 2", "ssheep regrow all");
		// The sheep shorn on this run (id 2) regrows, while the two stored ones, whose world is
		// missing, stay listed.
		assertTrue(server.run("sheep").endsWith("RED world (5.0,64.0,5.0) unshorn\n"));
		assertTrue(server.run("ssheep").startsWith("§2There are 2 shorn sheep in the cache."));
		server.stop();
	}
}
