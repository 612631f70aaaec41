// Stand-in for the Bukkit API's Sheep (no registry serves Bukkit).
package org.bukkit.entity;

import org.bukkit.DyeColor;
import org.bukkit.Location;

public class Sheep extends LivingEntity {
	private final DyeColor color;
	private boolean sheared;

	public Sheep(int entityId, Location location, DyeColor color) {
		super(entityId, location);
		this.color = color;
	}

	public DyeColor getColor() {
		return color;
	}

	public boolean isSheared() {
		return sheared;
	}

	public void setSheared(boolean sheared) {
		this.sheared = sheared;
	}
}
