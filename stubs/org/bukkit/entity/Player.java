// Stand-in for the Bukkit API's Player (no registry serves Bukkit): a message to the player is printed with the
// player's name in front.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final PrintStream out;

	public Player(int entityId, String name, Location location, PrintStream out) {
		super(entityId, location);
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
