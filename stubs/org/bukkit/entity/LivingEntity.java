// Stand-in for the Bukkit API's LivingEntity (no registry serves Bukkit).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class LivingEntity extends Entity {
	private EntityDamageEvent lastDamageCause;
	private Player killer;

	public LivingEntity(int entityId, Location location) {
		super(entityId, location);
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	/** The player who dealt the fatal blow, or null. */
	public Player getKiller() {
		return killer;
	}

	/** Dies of the cause, or by the killer's hand, and leaves its world. */
	public void die(DamageCause cause, Player killer) {
		this.lastDamageCause = new EntityDamageEvent(cause);
		this.killer = killer;
		getWorld().removeEntity(this);
	}
}
