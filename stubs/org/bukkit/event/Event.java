// Stand-in for the Bukkit API's Event (no registry serves Bukkit).
package org.bukkit.event;

public abstract class Event {
}
