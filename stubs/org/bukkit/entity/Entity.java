// Stand-in for the Bukkit API's Entity (no registry serves Bukkit).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public class Entity {
	private final int entityId;
	private final UUID uniqueId = UUID.randomUUID();
	private final Location location;

	public Entity(int entityId, Location location) {
		this.entityId = entityId;
		this.location = location;
	}

	public int getEntityId() {
		return entityId;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	/**
	 * Returns the entity's own Location object, where Bukkit returns a new copy on each call.
	 */
	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Server getServer() {
		return getWorld().getServer();
	}
}
