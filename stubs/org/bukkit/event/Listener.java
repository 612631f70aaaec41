// Stand-in for the Bukkit API's Listener (no registry serves Bukkit).
package org.bukkit.event;

public interface Listener {
}
