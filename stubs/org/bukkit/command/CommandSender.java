// Stand-in for the Bukkit API's CommandSender (no registry serves Bukkit).
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	Server getServer();
}
