/*
 * Tests listing, regrowing and death reports for shorn sheep on a fresh host with two players and
 * three shorn sheep. Setup and teardown run for every test, so each test starts from the same
 * three entries. Counts of shorn sheep come from the host's own sheep list, not from the plug-in.
 */
package Lorvezo.RegrowingSheepcoat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Shorn sheep are listed, regrown by command or by time, and their deaths reported. Alice shears sheep 3 and 4,
 * Bob sheep 5 (players are entities 1 and 2).
 */
class ShearingTest {
	@TempDir
	File plugins;
	TestServer server;

	@BeforeEach
	void start() throws Exception {
		server = new TestServer(plugins, null);
		server.run("join Alice", "join Bob", "spawn WHITE 10 64 10", "spawn RED 20 64 20", "spawn BLUE 30 64 30", "shear Alice 3", "shear Alice 4", "shear Bob 5");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/**
	 * Counts " sheared" in the sheep listing, which unshorn lines lack. The -1 limit keeps a
	 * trailing empty piece, so two sheared lines split into 3 pieces and give 2.
	 */
	private int shornSheep() {
		return server.run("sheep").split(" sheared", -1).length - 1;
	}

	@Test
	void shornSheepAreListedAllOrByShearer() {
		String all = server.run("ssheep");
		assertTrue(all.startsWith("§2There are 3 shorn sheep in the cache.\n"), all);
		assertTrue(all.contains("/3 (WHITE) [world (10.0,64.0,10.0)]§f, §6Alice§f at §6"), all);
		assertTrue(all.contains("/5 (BLUE) [world (30.0,64.0,30.0)]§f, §6Bob§f at"), all);
		// Bob asks with lower-case alice and gets Alice's two sheep, so the shearer name matches
		// regardless of case.
		String alices = server.run("as Bob ssheep alice");
		assertTrue(alices.startsWith("[Bob] §2There are 2 shorn sheep in the cache.\n") && !alices.contains("Bob§f"), alices);
		// The host itself refuses a second shear, before any event reaches the plug-in.
		assertEquals("Sheep 5 is already shorn\n", server.run("shear Alice 5"));
	}

	@Test
	void regrowOwnThenAnotherPlayersThenAll() {
		String own = server.run("as Alice ssheep regrow");
		assertTrue(own.startsWith("[Alice] §2The fleece of your sheep §7"), own);
		// One heading line plus one line for each of Alice's two sheep; Bob's sheep 5 stays shorn.
		assertEquals(3, own.split("\n").length, own);
		assertEquals(1, shornSheep());
		assertTrue(server.run("as Alice ssheep regrow Bob").contains("[Bob] §2The fleece of your sheep"));
		assertEquals(0, shornSheep());
		server.run("shear Alice 3", "shear Bob 5", "ssheep regrow all");
		assertEquals(0, shornSheep());
		// A bare regrow from the console is expected to regrow every shorn sheep, whoever sheared
		// it.
		server.run("shear Alice 4", "shear Bob 5", "ssheep regrow");
		assertEquals(0, shornSheep());
		assertTrue(server.run("ssheep").startsWith("§2There are 0 shorn sheep"));
	}

	@Test
	void woolRegrowsByItselfEveryTwentySecondsOnceTheTimeIsOver() throws Exception {
		File config = new File(plugins, "RegrowingSheepcoat/config.yml");
		// With zero minutes, every listed sheep is due once any time has passed; the sleep makes
		// that at least a second.
		Files.writeString(config.toPath(), "minutestowoolregrow: 0\nlanguagepack: en\nplayermessages:\n  regrow: true\n");
		server.run("rs reload");
		Thread.sleep(1100);
		// The check task was scheduled at enable with a delay and period of 400 ticks (20 s at 20
		// ticks a second), and reload does not schedule it again. So tick 399 does nothing, and
		// tick 400 regrows both players' sheep and tells them.
		assertEquals("", server.tick(399));
		String told = server.tick(1);
		assertTrue(told.contains("[Alice] §2The fleece of your sheep §7") && told.contains("[Bob] §2The fleece of your sheep §7"), told);
		assertEquals(0, shornSheep());
		Files.writeString(config.toPath(), "minutestowoolregrow: 0\nlanguagepack: en\nplayermessages:\n  regrow: false\n");
		server.run("rs reload", "shear Alice 3");
		Thread.sleep(1100);
		// The next run falls on tick 800. With regrow messages off nothing is printed, yet the
		// sheep still regrows.
		assertEquals("", server.tick(400));
		assertEquals(0, shornSheep());
	}

	@Test
	void deathOfAListedSheepIsReportedAndLeavesTheList() {
		// There is no killer, so only the shearer is told, with the damage cause's enum name.
		assertTrue(server.run("kill 3 FALL").matches("\\[Alice\\] §cYour shorn sheep §7.*/3 \\(WHITE\\).*§c died by FALL\\. Its fleece would have been regrown in 10 min\\.\n"));
		// The killer is not the shearer: Bob, who is online, learns who killed his sheep, then
		// Alice gets the killer message naming Bob.
		String byOther = server.run("kill 5 by Alice");
		assertTrue(byOther.matches("\\[Bob\\] §cYour shorn sheep §7.*/5 \\(BLUE\\).* has been killed by Alice\\.  Its fleece would have been regrown in 10 min\\.\n"
				+ "\\[Alice\\] §cYou just killed a sheep shorn by Bob\\. Its fleece would have been regrown in 10 min\\.\n"), byOther);
		assertTrue(server.run("kill 4 by Alice").matches("\\[Alice\\] §cYou have killed your own shorn sheep §7.*/4 \\(RED\\).* just now\\..*\n"));
		assertTrue(server.run("ssheep").startsWith("§2There are 0 shorn sheep"));
		// Sheep 6 was never shorn, so its death prints nothing besides the spawn line removed
		// here.
		assertEquals("", server.run("spawn GRAY 1 1 1", "kill 6 LAVA").replaceAll("Spawned.*\n", ""));
	}
}
