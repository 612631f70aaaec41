// Stand-in for the PermissionsEx plug-in's PermissionManager (no registry serves it): a player has a node only when it
// has been granted to that player by name.
package ru.tehkode.permissions;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class PermissionManager {
	private final Set<String> grants = new HashSet<String>();

	public void grant(String playerName, String node) {
		grants.add(playerName.toLowerCase() + " " + node);
	}

	public boolean has(Player player, String node) {
		return grants.contains(player.getName().toLowerCase() + " " + node);
	}
}
