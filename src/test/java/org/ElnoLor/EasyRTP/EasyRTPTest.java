/*
 * Tests the EasyRTP plug-in end to end. Each test starts a fresh Server in a temporary folder,
 * with the plug-in loaded from target/classes. It drives the server by dispatching console or
 * player lines and checks what was printed. An HTTPS handler, installed once for the whole JVM,
 * answers every HTTPS request with updateAnswer, or fails when that is null, so the update check
 * logs a known result. edit rewrites config.yml and then reloads it, so later commands see the new
 * values.
 */
package org.ElnoLor.EasyRTP;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in server loads it from target/classes, with the update site stood in. */
class EasyRTPTest {

	/**
	 * Static because the URL handler reads them. version is plugin.yml's version. updateAnswer is
	 * the body every HTTPS request returns, and null makes the request throw "site down".
	 */
	static String version, updateAnswer;

	/**
	 * JUnit makes a new folder for each test, so every test starts without a config.yml and the
	 * plug-in writes the default one.
	 */
	@TempDir
	File folder;
	/**
	 * Collects everything the server prints; run and start reset it first so they see only their
	 * own output.
	 */
	ByteArrayOutputStream output = new ByteArrayOutputStream();
	Server server;
	Path config;

	@BeforeAll
	static void standInUpdateSite() throws Exception {
		version = new PluginDescriptionFile(new FileInputStream("target/classes/plugin.yml")).getVersion();
		// URL.setURLStreamHandlerFactory may be set only once per JVM, hence a static @BeforeAll.
		// Returning null for other protocols keeps their default handlers.
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
			protected URLConnection openConnection(URL url){
				return new URLConnection(url) {
					public void connect(){
					}

					public InputStream getInputStream() throws IOException {
						if(updateAnswer == null) {
							throw new IOException("site down");
						}
						return new ByteArrayInputStream(updateAnswer.getBytes());
					}
				};
			}
		});
	}

	// Every start checks that an answer equal to plugin.yml's version is logged as up to date.
	@BeforeEach
	void start() throws Exception {
		start(version, "You have the most recent version");
	}

	void start(String answer, String logged) throws Exception {
		updateAnswer = answer;
		output.reset();
		// The constructor loads and enables the plug-in before returning and makes this server the
		// one Bukkit.getServer returns.
		server = new Server(folder, new PrintStream(output, true, "UTF-8"), new File("target/classes"));
		config = new File(folder, "plugins/EasyRTP/config.yml").toPath();
		// Polls because the expected line may appear after the constructor returns: 200 tries of
		// 25 ms wait at most about 5 seconds.
		for(int i = 0; i < 200 && !output().contains(logged); i++) {
			Thread.sleep(25);
		}
		assertTrue(output().contains(logged), output());
	}

	String output(){
		return output.toString(StandardCharsets.UTF_8);
	}

	String run(String line){
		output.reset();
		server.dispatch(line);
		return output();
	}

	Location at(String player){
		return Bukkit.getPlayer(player).getLocation();
	}

	/**
	 * Uses String.replace, so every occurrence changes; it returns what the reload command
	 * printed.
	 */
	String edit(String from, String to) throws IOException {
		Files.writeString(config, Files.readString(config).replace(from, to));
		return run("easyrtp reload");
	}

	@Test
	void enableWritesConfigAndBanner() throws Exception {
		// Read before any run call resets the output, so it still holds the lines printed while
		// enabling.
		String banner = output();
		assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(config));
		assertNotNull(EasyRTP.plugin.getCommand("rtp"));
		assertNotNull(EasyRTP.plugin.getCommand("easyrtp"));
		assertTrue(banner.contains("Version: " + ChatColor.GREEN + version + "\n"), banner);
		assertTrue(banner.contains("Author: " + ChatColor.GREEN + "ElnoLor\n"), banner);
	}

	@Test
	void rtpLandsWithinRange() throws Exception {
		String said = run("@Steve world rtp");
		Location to = at("Steve");
		// dispatch puts a new player at x 0.5, z 0.5, so the horizontal distance is measured from
		// there.
		double distance = Math.hypot(to.getX() - 0.5, to.getZ() - 0.5);
		assertEquals(66, to.getY());
		// One block of slack on each side of the configured min and max range.
		assertTrue(distance > EasyRTP.plugin.getConfig().getInt("rtp-range.min") - 1 && distance < EasyRTP.plugin.getConfig().getInt("rtp-range.max") + 1, said);
		Matcher told = Pattern.compile("teleported (\\d+) blocks").matcher(said);
		assertTrue(told.find(), said);
		// A tolerance of 1.5 lets the whole number in the message differ from the exact distance
		// by rounding.
		assertEquals(distance, Integer.parseInt(told.group(1)), 1.5);
		run("@Alex world_nether rtp");
		to = at("Alex");
		// The nether's layer at y 64 is lava, so this checks that the block under the landing spot
		// is stone afterwards.
		assertEquals(Material.STONE, new Location(to.getWorld(), to.getX(), 64, to.getZ()).getBlock().getType());
		// The end is all air. Enabling /rtp there and aborting after 5 seconds makes a search that
		// never finds ground fail instead of hanging; Eve must stay at y 65 where dispatch placed
		// her.
		edit("- world_the_end", "- none");
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> run("@Eve world_the_end rtp"));
		assertEquals(65, at("Eve").getY());
	}

	@Test
	void cooldownHoldsUntilItRunsOut() throws Exception {
		run("@Steve world rtp");
		Location to = at("Steve");
		// 30 seconds comes from the default config's "countdown: 30".
		assertTrue(run("@Steve world rtp").contains("You can use /rtp again in 30 seconds"));
		// assertSame holds only if the player was not teleported, since teleport stores a new
		// Location.
		assertSame(to, at("Steve"));
		edit("countdown: 30", "countdown: 0");
		run("@Steve world rtp");
		assertNotSame(to, at("Steve"));
	}

	@Test
	void disabledWorldRefusesEveryPlayer() throws Exception {
		edit("countdown: 30", "countdown: 0");
		// With the cooldown off, a refusal can only come from the world being disabled in the
		// default config. Steve is refused on his first command and Alex after using /rtp once.
		assertTrue(run("@Steve world_the_end rtp").contains("You cannot use /rtp in this world"));
		run("@Alex world rtp");
		assertTrue(run("@Alex world_the_end rtp").contains("You cannot use /rtp in this world"));
		assertEquals(65, at("Steve").getY());
		assertEquals(65, at("Alex").getY());
	}

	@Test
	void rtpFromConsoleIsRefused(){
		assertTrue(run("rtp").contains("Only players can use /rtp"));
	}

	@Test
	void easyrtpNeedsPermissionAndKnownArgument(){
		// The console has every permission, so bare easyrtp prints the info with DARK_RED colours.
		assertTrue(run("easyrtp").contains("Version: " + ChatColor.DARK_RED + version + "\n"));
		// A player has no permissions, so the reply carries the default coloured prefix.
		assertTrue(run("@Alex world easyrtp").contains("[Alex] " + ChatColor.DARK_RED + "[" + ChatColor.DARK_GREEN + "EasyRTP" + ChatColor.DARK_RED + "] " + ChatColor.RED + "You do not have permission to use /EasyRTP reload\n"));
		// An unknown argument prints nothing at all.
		assertEquals("", run("easyrtp foo"));
	}

	@Test
	void reloadUsesEditedConfig() throws Exception {
		edit("&4[&2EasyRTP&4]", "[RTP]");
		// The expected reply uses the prefix from the first edit and the message from the second,
		// and it appears twice, so both edits must have been read.
		assertEquals(("[RTP] " + ChatColor.GREEN + "Reloaded\n").repeat(2), edit("The config has been reloaded", "Reloaded"));
	}

	@Test
	void tabCompletesReloadFirst(){
		// A trailing tab prints the completions joined by spaces; after "reload" there are none,
		// so only the line break remains.
		assertEquals("reload\n", run("easyrtp \t"));
		assertEquals("\n", run("easyrtp reload \t"));
	}

	@Test
	void updateCheckLogsTheAnswer() throws Exception {
		// An answer that differs from plugin.yml's version is reported as outdated; null makes the
		// handler throw.
		start(version + ".1", "You do not have the most updated version");
		start(null, "Cannot look for updates: site down");
	}
}
