package Lorvezo.RegrowingSheepcoat.Objects;

import java.io.Serializable;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Sheep;

/**
 * Snapshot of a sheep keyed by its UUID. Entity ID, colour and location are for display and lookup
 * and stay as recorded until update is called. Serialization also requires LocationCacheObject to
 * be Serializable.
 */
public class SheepCacheObject implements Serializable {
	private UUID uniqueSheepID;
	private String colorName;
	private int entityID;
	private LocationCacheObject location;

	public SheepCacheObject(Sheep currentSheep) {
		// Erstellung mit Hilfe eines tatsaechlichen Sheep-Objektes (z.B. wenn wir ein neues Schaf geschoren haben)
		uniqueSheepID=currentSheep.getUniqueId();
		colorName=currentSheep.getColor().name();
		entityID=currentSheep.getEntityId();
		location=new LocationCacheObject(currentSheep.getLocation());
	}
	
	/**
	 * The existing LocationCacheObject is updated in place, not replaced.
	 */
	public void update(final Sheep newSheep) {
		// update mit Hilfe eines tatsaechlichen Sheep-Objektes (z.B. weil wir ein Objekt haben, welches greifbar ist, aber andere ID hat als das in der Cache
		uniqueSheepID=newSheep.getUniqueId();
		colorName=newSheep.getColor().name();
		entityID=newSheep.getEntityId();
		location.update(newSheep.getLocation());
	}
	
	public void updateLocation(final Location loc) {
		// nur update der Location (weil wir ein Objekt haben, welches greifbar ist, sich aber seitdem bewegt hat)
		location.update(loc);
	}

	public int getEntityId() {
		return entityID;
	}

	public LocationCacheObject getLocation() {
		return location;
	}

	public UUID getUniqueSheepID() {
		return uniqueSheepID;
	}

	public String getColorName() {
		return colorName;
	}
}
