// Stand-in for the Bukkit API's EntityDamageEvent (no registry serves Bukkit).
package org.bukkit.event.entity;

import org.bukkit.event.Event;

/**
 * Holds only a cause; Bukkit's event also carries the damaged entity and the damage amount.
 */
public class EntityDamageEvent extends Event {
	public enum DamageCause {
		CONTACT, ENTITY_ATTACK, SUFFOCATION, FALL, FIRE, FIRE_TICK, LAVA, DROWNING, BLOCK_EXPLOSION, ENTITY_EXPLOSION, VOID, LIGHTNING, SUICIDE, STARVATION, POISON, MAGIC, CUSTOM
	}

	private final DamageCause cause;

	public EntityDamageEvent(DamageCause cause) {
		this.cause = cause;
	}

	public DamageCause getCause() {
		return cause;
	}
}
