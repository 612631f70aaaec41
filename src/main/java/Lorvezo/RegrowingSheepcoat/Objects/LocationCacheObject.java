package Lorvezo.RegrowingSheepcoat.Objects;

import java.io.Serializable;

import org.bukkit.Location;

/**
 * Serializable snapshot of a Location: the world by name, and x, y, z as the Location gives them.
 */
public class LocationCacheObject implements Serializable {
	private String worldName;
	private double x;
	private double y;
	private double z;

	public LocationCacheObject(Location loc) {
		update(loc);
	}

	public void update(Location loc) {
		worldName=loc.getWorld().getName();
		x=loc.getX();
		y=loc.getY();
		z=loc.getZ();
	}

	public String getWorldName() {
		return worldName;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
