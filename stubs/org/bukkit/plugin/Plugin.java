// Stand-in for the Bukkit API's Plugin (no registry serves Bukkit): what the plugin manager hands out by name.
package org.bukkit.plugin;

public interface Plugin {
}
