// Stand-in for the Bukkit server (no registry serves Bukkit): one world named "world", the players online, the
// plug-ins, the scheduler and the console, in memory. ConsoleHost drives it from standard input.
package org.bukkit;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PrintStream out;
	private final World world = new World("world", this);
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private int lastEntityId;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}
	};

	public Server(PrintStream out) {
		this.out = out;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	/** Online players only, by name ignoring case; null for anyone offline. */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public int broadcastMessage(String message) {
		for (Player p : players.values()) {
			p.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** Entity ids count up from 1 in order of creation, players included. */
	public int nextEntityId() {
		return ++lastEntityId;
	}

	Player join(String name) {
		Player p = world.addEntity(new Player(nextEntityId(), name, new Location(world, 0, 64, 0), out));
		players.put(name.toLowerCase(), p);
		return p;
	}

	void quit(String name) {
		world.removeEntity(players.remove(name.toLowerCase()));
	}
}
