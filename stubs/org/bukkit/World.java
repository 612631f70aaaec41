// Stand-in for the Bukkit API's World (no registry serves Bukkit): holds its entities and its loaded chunks in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Sheep;

public class World {
	private final String name;
	private final Server server;
	private final List<Entity> entities = new ArrayList<Entity>();
	private final Set<Chunk> loadedChunks = new HashSet<Chunk>();

	World(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	Chunk chunkOf(Location loc) {
		return new Chunk(this, loc.getBlockX() >> 4, loc.getBlockZ() >> 4);
	}

	/** Loads the chunk, as a real server does. */
	public Chunk getChunkAt(Location loc) {
		Chunk chunk = chunkOf(loc);
		loadedChunks.add(chunk);
		return chunk;
	}

	public boolean isChunkLoaded(Chunk chunk) {
		return loadedChunks.contains(chunk);
	}

	public Sheep spawnSheep(Location loc, DyeColor color) {
		return addEntity(new Sheep(server.nextEntityId(), loc, color));
	}

	public <T extends Entity> T addEntity(T entity) {
		getChunkAt(entity.getLocation());
		entities.add(entity);
		return entity;
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}
}
