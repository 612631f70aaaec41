// Stand-in for the Permissions plug-in's PermissionHandler (no registry serves it): a player has a node only when it
// has been granted to that player by name.
package com.nijiko.permissions;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class PermissionHandler {
	private final Set<String> grants = new HashSet<String>();

	public void grant(String playerName, String node) {
		grants.add(playerName.toLowerCase() + " " + node);
	}

	public boolean has(Player player, String node) {
		return grants.contains(player.getName().toLowerCase() + " " + node);
	}
}
