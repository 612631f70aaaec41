// Stand-in for the server's console (no registry serves Bukkit): starts the Server stand-in, loads a permission
// stand-in when named (PermissionsEx or Permissions), then the plug-in from the plugin.yml on the class path, as a
// real server does, and reads standard input a line at a time until "stop" or its end. See README.md for the lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.nijikokun.bukkit.Permissions.Permissions;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class ConsoleHost {
	private final Server server;
	private final PrintStream out;
	private final JavaPlugin plugin;
	private final Map<String, Command> commands = new HashMap<String, Command>();

	/** Loads the permission stand-in (or none, for null) and the plug-in, whose data folder lies in pluginsFolder. */
	public ConsoleHost(File pluginsFolder, PrintStream out, String permissionPlugin) throws Exception {
		this.out = out;
		server = new Server(out);
		if ("PermissionsEx".equals(permissionPlugin)) {
			server.getPluginManager().addPlugin(permissionPlugin, new PermissionsEx());
		} else if ("Permissions".equals(permissionPlugin)) {
			server.getPluginManager().addPlugin(permissionPlugin, new Permissions());
		}
		PluginDescriptionFile description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(new Yaml().load(in));
		}
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(pluginsFolder, description.getName()));
		server.getPluginManager().addPlugin(description.getName(), plugin);
		for (Map.Entry<String, Map<String, Object>> c : description.getCommands().entrySet()) {
			Command command = new Command(c.getKey(), String.valueOf(c.getValue().get("usage")));
			commands.put(c.getKey().toLowerCase(), command);
			if (c.getValue().get("aliases") instanceof List) {
				for (Object alias : (List<?>) c.getValue().get("aliases")) {
					commands.put(alias.toString().toLowerCase(), command);
				}
			}
		}
		// Called straight after init, with no onLoad first, unlike a Bukkit server, which calls
		// onLoad on every plug-in before enabling them.
		plugin.onEnable();
	}

	/** One server tick: the scheduler runs what is due. */
	public void tick() {
		server.getScheduler().tick();
	}

	/** Handles one line of input; false for "stop". */
	public boolean handle(String line) {
		String[] w = line.trim().split("\\s+");
		World world = server.getWorld("world");
		try {
			switch (w[0]) {
			case "":
				break;
			case "stop":
				return false;
			case "join":
				server.join(w[1]);
				out.println(w[1] + " joined the game");
				break;
			case "quit":
				server.quit(w[1]);
				out.println(w[1] + " left the game");
				break;
			case "spawn":
				Sheep spawned = world.spawnSheep(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])), DyeColor.valueOf(w[1].toUpperCase()));
				out.println("Spawned sheep " + spawned.getEntityId() + " " + spawned.getUniqueId());
				break;
			case "sheep":
				for (Entity e : world.getEntities()) {
					if (e instanceof Sheep) {
						Sheep s = (Sheep) e;
						Location l = s.getLocation();
						out.println(s.getEntityId() + " " + s.getUniqueId() + " " + s.getColor() + " " + world.getName() + " (" + l.getX() + "," + l.getY() + "," + l.getZ() + ") " + (s.isSheared() ? "sheared" : "unshorn"));
					}
				}
				break;
			case "shear":
				Sheep shorn = sheep(w[2]);
				if (shorn.isSheared()) {
					out.println("Sheep " + w[2] + " is already shorn");
				} else {
					server.getPluginManager().callEvent(new PlayerShearEntityEvent(player(w[1]), shorn));
					shorn.setSheared(true);
				}
				break;
			case "kill":
				Sheep killed = sheep(w[1]);
				if (w[2].equals("by")) {
					killed.die(DamageCause.ENTITY_ATTACK, player(w[3]));
				} else {
					killed.die(DamageCause.valueOf(w[2].toUpperCase()), null);
				}
				server.getPluginManager().callEvent(new EntityDeathEvent(killed));
				break;
			case "grant":
				if (server.getPluginManager().getPlugin("PermissionsEx") != null) {
					PermissionsEx.getPermissionManager().grant(w[1], w[2]);
				} else if (server.getPluginManager().getPlugin("Permissions") != null) {
					((Permissions) server.getPluginManager().getPlugin("Permissions")).getHandler().grant(w[1], w[2]);
				} else {
					out.println("No permission plug-in is loaded");
				}
				break;
			case "as":
				dispatch(player(w[1]), Arrays.copyOfRange(w, 2, w.length));
				break;
			default:
				dispatch(server.getConsoleSender(), w);
			}
		} catch (RuntimeException e) {
			out.println("Error: " + e);
		}
		return true;
	}

	private Player player(String name) {
		Player p = server.getPlayer(name);
		if (p == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return p;
	}

	private Sheep sheep(String entityId) {
		for (Entity e : server.getWorld("world").getEntities()) {
			if (e instanceof Sheep && e.getEntityId() == Integer.parseInt(entityId)) {
				return (Sheep) e;
			}
		}
		throw new IllegalArgumentException("No sheep " + entityId);
	}

	private void dispatch(CommandSender sender, String[] words) {
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"help\" for help.");
			return;
		}
		try {
			if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(command.getUsage().replace("<command>", words[0]));
			}
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Exception executing command '" + String.join(" ", words) + "'", e);
		}
	}

	/** Stops the server: the plug-in is disabled. */
	public void stop() {
		// Only onDisable runs here. A Bukkit server disabling a plug-in also cancels its scheduled
		// tasks and unregisters its listeners.
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		ConsoleHost host = new ConsoleHost(new File("plugins"), out, args.length > 0 ? args[0] : null);
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		// 20 ticks a second, on this thread, between the lines
		long nextTick = System.nanoTime();
		while (true) {
			String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
			if (line == null) {
				host.tick();
				nextTick += 50_000_000L;
			} else if (!host.handle(line)) {
				break;
			}
		}
		host.stop();
	}
}
