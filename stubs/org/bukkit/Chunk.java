// Stand-in for the Bukkit API's Chunk (no registry serves Bukkit): a column of 16 by 16 blocks.
package org.bukkit;

import org.bukkit.entity.Entity;

public class Chunk {
	private final World world;
	private final int x, z;

	Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public boolean isLoaded() {
		return world.isChunkLoaded(this);
	}

	public Entity[] getEntities() {
		return world.getEntities().stream().filter(e -> world.chunkOf(e.getLocation()).equals(this)).toArray(Entity[]::new);
	}

	public boolean equals(Object o) {
		return o instanceof Chunk && ((Chunk) o).world == world && ((Chunk) o).x == x && ((Chunk) o).z == z;
	}

	public int hashCode() {
		return 31 * x + z;
	}
}
