/*
 * Records one shorn sheep as a snapshot of that sheep (UUID, color, entity ID, location), the
 * shearing time and the shearer's name, plus the plugin for server and config access. One
 * constructor builds it from a live sheep and player, the other from stored values. Seconds since
 * shearing drive the console line and the remaining time, using the configured
 * "minutestowoolregrow". Printing calls isReachable, which looks the sheep up by UUID and writes a
 * fresh location, or a whole fresh snapshot, back into the stored object.
 */
package Lorvezo.RegrowingSheepcoat.Objects;

import Lorvezo.RegrowingSheepcoat.RegrowingSheepcoat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.plugin.Plugin;

public class SheepShearing {
	private Date shearingTime;
	private SheepCacheObject shearedSheep;
	private String shearingPlayer;
 
	private RegrowingSheepcoat currPlugin;

	private static final Logger log = Logger.getLogger("Minecraft");

	// Konstruktor
	public SheepShearing(final Sheep currSheep,final Player currPlayer,final Plugin plugin) {
		shearedSheep=new SheepCacheObject(currSheep);
		shearingTime=new Date();
		// Only the name is kept; getPlayer resolves it again on each call.
		shearingPlayer=currPlayer.getName();
		currPlugin=(RegrowingSheepcoat) plugin;
	}
	
	public SheepShearing(SheepCacheObject sheepObject, Date shearingTime, String playerName, Plugin plugin) {
		// The given snapshot object itself is kept, so later updates change that same instance.
		shearedSheep=sheepObject;
		this.shearingTime=shearingTime;
		this.shearingPlayer=playerName;
		currPlugin=(RegrowingSheepcoat) plugin;		
	}

	public SheepCacheObject getShearedSheep() {
		return shearedSheep;
	}

	/**
	 * False when the stored world is not loaded or none of its loaded sheep has the UUID.
	 */
	private Boolean isReachable() {
		// Schaf in der Welt per UUID suchen und dabei die gespeicherte Position aktualisieren
		World world = this.getServer().getWorld(shearedSheep.getLocation().getWorldName());
		if (world==null) {
			return false;
		}
		List<Entity> allEntities = world.getEntities();
		Sheep foundSheep = null;
		for(Entity e: allEntities) {
			if (e instanceof Sheep) {
				Sheep currSheep=(Sheep)e;
				if (currSheep.getUniqueId().equals(shearedSheep.getUniqueSheepID())) {
					foundSheep=currSheep;
					shearedSheep.updateLocation(foundSheep.getLocation());
					break;
				}
			}
		}
		if (foundSheep!=null) {
			// Same UUID but another entity ID: color, ID and location are all refreshed.
			if (foundSheep.getEntityId()!=shearedSheep.getEntityId()) {
				this.replaceSheepObject(foundSheep);
			}
			return true;
		}
		return false;
	}
	
	public String getPlayerName() {
		return shearingPlayer;
	}

	public long getTimeDifference() {
		// Zeitdiff in Sekunden berechnen und zurückgeben
		Date now= new Date();
		// Milliseconds, truncated to whole seconds, e.g. 125900 ms gives 125.
		long diff=now.getTime()-shearingTime.getTime();
		return diff/1000;
	}

	public String toString() {
		// Darstellung auf der Konsole
		SimpleDateFormat  df = new SimpleDateFormat("HH:mm");
		long diff=this.getTimeDifference();
		String zeitversatz = "";
		// 60 seconds still shows "60 sec"; 119 shows "1 min" after truncation.
		if (diff>60) {
			zeitversatz=String.valueOf(diff/60)+" min";
		} else {
			zeitversatz=String.valueOf(diff)+" sec";
		}
		ChatColor sheepColor;
		// Gray marks a sheep found in a loaded world, dark red one that was not.
		if (isReachable()) {
			sheepColor=ChatColor.GRAY;
		} else {
			sheepColor=ChatColor.DARK_RED;
		}
		return "- "+sheepColor+shearedSheep.getUniqueSheepID().toString().substring(0,8)+"/"+shearedSheep.getEntityId() + " ("+ shearedSheep.getColorName() + ") ["+this.getLocationString(shearedSheep.getLocation())+"]"+ChatColor.WHITE + ", " + ChatColor.GOLD + shearingPlayer+ChatColor.WHITE+ " at " + ChatColor.GOLD + df.format(shearingTime)+ " (" + zeitversatz+")";
		
	}

	public void replaceSheepObject(final Sheep newSheep) {
		shearedSheep.update(newSheep);		
	}
	
	public String getSheepString(final ChatColor oldColor) {
		// gleiche Darstellung auch im Chat
		return ChatColor.GRAY+""+shearedSheep.getUniqueSheepID().toString().substring(0,8)+"/"+shearedSheep.getEntityId() + " ("+ shearedSheep.getColorName() + ") ["+this.getLocationString(shearedSheep.getLocation())+"]"+oldColor;		
	}

	public String getRestTime() {
		// Darstellung der Restzeit (bis zum Wiederwachsen der Wolle)
		long diff=this.getTimeDifference();
		// With 10 configured minutes and 125 s elapsed: 600 - 125 = 475, shown as "7 min". Once
		// overdue it turns negative and takes the seconds branch, e.g. "-30 sec".
		diff=currPlugin.getCurrentConfig().getInt("minutestowoolregrow")*60 - diff;
		String zeitversatz = "";
		// je nach Differenz in Minuten oder Sekunden zurückgeben
		if (diff>60) {
			zeitversatz=String.valueOf(diff/60)+" min";
		} else {
			zeitversatz=String.valueOf(diff)+" sec";
		}
		return zeitversatz;		
	}
	
	private String getLocationString(LocationCacheObject loc) {
		// Lokation des Schafes in der richtigen Formatierung zurückgeben
		return loc.getWorldName() + " (" + loc.getX() + ","+loc.getY() + "," + loc.getZ() + ")"; 
	}

	public Date getShearingDate() {
		return shearingTime;
	}
	
	public Server getServer() {
		return currPlugin.getServer();
	}

	public Player getPlayer() {
		// Can be null when no player matching that name is online.
		return currPlugin.getServer().getPlayer(shearingPlayer);
	}
}
