// Stand-in for the PermissionsEx plug-in (no registry serves it), found by the server under the name "PermissionsEx".
package ru.tehkode.permissions.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx extends JavaPlugin {
	private static PermissionManager permissionManager;

	public PermissionsEx() {
		permissionManager = new PermissionManager();
	}

	public static PermissionManager getPermissionManager() {
		return permissionManager;
	}
}
