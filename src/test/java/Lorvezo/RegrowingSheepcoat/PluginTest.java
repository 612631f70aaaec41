/*
 * Tests the plug-in end to end through TestServer. Each test starts a console host on a fresh
 * temporary plugins folder, feeds it console lines, and compares three things: what the lines
 * print, the caught "Minecraft" log lines, and the files written in the data folder. Players
 * joined with "join" take the first entity ids, so a sheep spawned after Alice alone gets id 2.
 * Every test ends with stop, which disables the plug-in and detaches the log handler, so later
 * tests see only their own log lines.
 */
package Lorvezo.RegrowingSheepcoat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Start and stop, language packs, permissions and the commands that need no shorn sheep.
 */
class PluginTest {
	/**
	 * A new empty folder for each test, so config.yml, the language packs and the sheep cache
	 * never carry over between tests; data resolves paths inside its RegrowingSheepcoat subfolder,
	 * which is the plug-in's data folder.
	 */
	@TempDir
	File plugins;

	private Path data(String name) {
		return new File(plugins, "RegrowingSheepcoat/" + name).toPath();
	}

	@Test
	void startWritesDefaultsAndStopLogsDisabled() throws Exception {
		TestServer server = new TestServer(plugins, null);
		// The default config.yml, written on enable because none exists yet, is expected to set
		// ten minutes of regrowth.
		assertTrue(Files.readString(data("config.yml")).contains("minutestowoolregrow: 10"));
		assertTrue(Files.exists(data("languagepacks/de.yml")) && Files.exists(data("languagepacks/en.yml")));
		// On a first start both bundled packs are copied in, and the count line lists their codes
		// in brackets.
		assertTrue(server.log.contains("[RegrowingSheepcoat] Found 2 installed language packs: [de][en]"), server.log.toString());
		assertTrue(server.log.contains("[RegrowingSheepcoat] No permission system found!"));
		// The last log line on enable is system.enabled with % replaced by the full name, here
		// "RegrowingSheepcoat v1.0".
		assertEquals("[RegrowingSheepcoat] RegrowingSheepcoat v1.0 successfully enabled.", server.log.get(server.log.size() - 1));
		server.stop();
		assertEquals("[RegrowingSheepcoat] RegrowingSheepcoat v1.0 successfully disabled.", server.log.get(server.log.size() - 1));
	}

	@Test
	void ownLanguagePackIsLoadedAndMissingKeysSayNoTranslation() throws Exception {
		// The packs folder holds only fr.yml, with one key, and config.yml names fr. The test
		// expects fr to be the only pack found and no default pack to be copied into a folder that
		// already exists.
		Files.createDirectories(data("languagepacks"));
		Files.writeString(data("languagepacks/fr.yml"), "commands.regrow.all: Toute la laine a repoussé.\n");
		Files.writeString(data("config.yml"), "languagepack: fr\n");
		TestServer server = new TestServer(plugins, null);
		assertTrue(server.log.contains("[RegrowingSheepcoat] Found 1 installed language packs: [fr]"), server.log.toString());
		assertFalse(Files.exists(data("languagepacks/en.yml")));
		assertEquals("§2Toute la laine a repoussé.\n", server.run("ssheep regrow all"));
		// The first printed line is Alice's join notice, so the split keeps only her command's
		// answer. A key missing from the pack gives a placeholder naming the key, still in the
		// command's colour.
		assertEquals("[Alice] §2- No translation available for key commands.regrow.own -\n", server.run("join Alice", "as Alice ssheep regrow").split("\n", 2)[1]);
		server.stop();
	}

	@Test
	void changeLanguageSwitchesTextsAndIsSavedButUnknownCodeIsRefused() throws Exception {
		TestServer server = new TestServer(plugins, null);
		// Sent from the console. The reply is already in German, so the new pack takes effect at
		// once.
		assertEquals("§2Verwendetes Sprachpaket erfolgreich geaendert.\n", server.run("rs changelanguage de"));
		assertTrue(Files.readString(data("config.yml")).contains("languagepack: de"));
		// No fr.yml exists in this folder, so the change is refused with the file name in the
		// message, and config.yml keeps de.
		assertEquals("§cVerwendetes Sprachpaket konnte nicht geaendert werden. Ist das Sprachpaket fr.yml installiert?\n", server.run("rs changelanguage fr"));
		assertTrue(Files.readString(data("config.yml")).contains("languagepack: de"));
		server.stop();
	}

	@ParameterizedTest
	@ValueSource(strings = { "PermissionsEx", "Permissions" })
	void playerWithoutNodeIsRefusedAndLoggedUntilGranted(String permissionPlugin) throws Exception {
		TestServer server = new TestServer(plugins, permissionPlugin);
		assertTrue(server.log.contains("[RegrowingSheepcoat] Permission system found: " + permissionPlugin));
		server.run("join Bob");
		assertEquals("[Bob] §cYou don't have the permission to do this.\n", server.run("as Bob ssheep regrow all"));
		// The refusal is logged under the name shearedsheep, although ssheep was typed.
		assertTrue(server.log.contains("[RegrowingSheepcoat] Command shearedsheep regrow all has been denied to player Bob."), server.log.toString());
		server.run("grant Bob regrowingsheepcoat.regrow.all");
		assertEquals("[Bob] §2The fleece of all shorn sheep has regrown.\n", server.run("as Bob ssheep regrow all"));
		// The grant covers only regrowingsheepcoat.regrow.all, so a different command is still
		// refused.
		assertEquals("[Bob] §cYou don't have the permission to do this.\n", server.run("as Bob rs changelanguage de"));
		server.stop();
	}

	@Test
	void globalRegrowUnshearsEverySheepInThePlayersWorld() throws Exception {
		TestServer server = new TestServer(plugins, null);
		// Alice is entity 1, so the white and black sheep get ids 2 and 3.
		server.run("join Alice", "spawn WHITE 1 64 1", "spawn BLACK 5 64 5", "shear Alice 2", "shear Alice 3");
		assertEquals("[Alice] §2Soeben haben 2 Schafe ihr Fell zurückbekommen.\n§2Soeben haben 2 Schafe ihr Fell zurückbekommen.\n", server.run("as Alice rs globalregrow"));
		assertFalse(server.run("sheep").contains("sheared"));
		server.stop();
	}

	@Test
	void checkChunkReportsTheChunkOfTheCoordinates() throws Exception {
		TestServer server = new TestServer(plugins, null);
		// With 16-block chunks, both sheep lie in chunk x 6 (100 and 111 floored by 16) and z -2
		// (-20 and -17). That is the same chunk that holds 96,10,-32, hence 2 entities; y plays no
		// part.
		server.run("join Alice", "spawn WHITE 100 64 -20", "spawn WHITE 111 64 -17");
		assertEquals("[Alice] Chunk.isLoaded (2 Entities): true\n[Alice] World.isChunkLoaded (2 Entities): true\n", server.run("as Alice rs checkchunk 96,10,-32"));
		// x 112 is the first block of chunk 7, so that chunk holds neither sheep.
		assertTrue(server.run("as Alice rs checkchunk 112,64,-20").startsWith("[Alice] Chunk.isLoaded (0 Entities): true"));
		server.stop();
	}

	@Test
	void badArgumentsAnswerAsTheCodeDecides() throws Exception {
		TestServer server = new TestServer(plugins, null);
		String rsUsage = "/rs changelanguage <code> | reload | globalregrow | checkchunk <x,y,z>\n";
		// In these cases onCommand returns false and the host prints the rs usage from plugin.yml:
		// with no sub-command, and with checkchunk or globalregrow sent from the console.
		assertEquals(rsUsage, server.run("rs"));
		assertEquals(rsUsage, server.run("rs checkchunk 1,2,3"));
		assertEquals(rsUsage, server.run("rs globalregrow"));
		assertEquals("/ssheep [player] | regrow [all|<player>]\n", server.run("ssheep list all"));
		// Too many words after regrow print nothing at all, so this case returns true without a
		// message.
		assertEquals("", server.run("ssheep regrow x y z"));
		server.run("join Alice");
		// Only two coordinates make the command throw; the host catches the RuntimeException,
		// sends the generic error and logs it at SEVERE.
		assertEquals("[Alice] An internal error occurred while attempting to perform this command\n", server.run("as Alice rs checkchunk 1,2"));
		server.stop();
	}
}
