package Lorvezo.RegrowingSheepcoat.Manager;

import Lorvezo.RegrowingSheepcoat.Objects.SheepCacheObject;
import Lorvezo.RegrowingSheepcoat.Objects.SheepShearing;
import Lorvezo.RegrowingSheepcoat.Objects.SheepShearingCacheObject;
import Lorvezo.RegrowingSheepcoat.RegrowingSheepcoat;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.plugin.Plugin;

/**
 * Keeps every shorn sheep until it is found in its world and reset. Entries whose sheep cannot be
 * found stay listed and are retried on the next pass.
 */
public class SheepManager {
	private static final Logger log = Logger.getLogger("Minecraft");
	ArrayList<SheepShearing> shearedSheeps;
	LanguageManager lang;
 
	private RegrowingSheepcoat currPlugin;
	
	// Konstruktor
	public SheepManager(LanguageManager languageManager,final Plugin plugin, Object cache) {
		currPlugin=(RegrowingSheepcoat) plugin;
		lang=languageManager;
		// Only the outer list type is checked. The elements are assumed to be
		// SheepShearingCacheObject and are cast only when the list is rebuilt.
		if (cache!=null && (cache instanceof ArrayList<?>)) {
			@SuppressWarnings("unchecked")
			ArrayList<SheepShearingCacheObject> so = (ArrayList<SheepShearingCacheObject>) cache;
			if (so.size()>0) {
				log.info("[RegrowingSheepcoat] Loaded "+so.size()+" shorn sheep from stored cache.");
				shearedSheeps=generateShearedSheepListFromStoredCache(so);
			}
		} 
		// A null, non-list or empty cache leaves the list unset, so the manager always ends up
		// with a list and never null.
		if (shearedSheeps==null) {
			shearedSheeps=new ArrayList<SheepShearing>();
		}		
	}
	
	public void addShearedSheep(final Sheep currSheep,final Player currPlayer) {
		shearedSheeps.add(new SheepShearing(currSheep, currPlayer,currPlugin));
	}

	public ArrayList<SheepShearing> getShearedSheeps() {
		return shearedSheeps;
	}

	private Boolean informOnRegrow() {
		return currPlugin.getCurrentConfig().getBoolean("playermessages.regrow");
	}

	public ArrayList<SheepShearing> getShearedSheepsOfPlayerName(String playerName) {
		ArrayList<SheepShearing> resultList= new ArrayList<SheepShearing>();
		for(SheepShearing s: shearedSheeps) {
			if (s.getPlayerName().equalsIgnoreCase(playerName)) {
				resultList.add(s);
			}
		}
		return resultList;
	}

	/**
	 * If several entries share the sheep's UUID, the last one is returned, and with remove set all
	 * of them are dropped. Returns null when nothing matches.
	 */
	public SheepShearing getSheepInCache(Sheep currSheep, Boolean remove) {
		ArrayList<SheepShearing> removing = new ArrayList<SheepShearing>();
		SheepShearing returnSS=null;
		for(SheepShearing s: shearedSheeps) {
			if (s.getShearedSheep().getUniqueSheepID().equals(currSheep.getUniqueId())) {
				returnSS=s;
				removing.add(s);
			}
		}
		// Wenn gewünscht die entsprechenden Instanzen aus der Cache entfernen
		if (remove) {
			// Removal happens after the scan, because removing from shearedSheeps inside the
			// for-each would throw ConcurrentModificationException.
			for(SheepShearing s: removing) {
				shearedSheeps.remove(s);
			}
		}
		return returnSS;
	}
	
	private Sheep findGivenSheepObject(SheepCacheObject sheepToFind) {
		// Only the world named in the stored location is searched, and only among its loaded
		// entities. Returns null when that world is not loaded or no sheep there has the UUID.
		World world = currPlugin.getServer().getWorld(sheepToFind.getLocation().getWorldName());
		if (world==null) {
			return null;
		}
		List<Entity> allEntities = world.getEntities();
		Sheep foundSheep = null;
		for(Entity e: allEntities) {
			if (e instanceof Sheep) {
				Sheep currSheep=(Sheep)e;
				if (currSheep.getUniqueId().equals(sheepToFind.getUniqueSheepID())) {
					foundSheep=currSheep;
					break;
				}
			}
		}
		return foundSheep;
	}
	
	/**
	 * Regrows every listed sheep that can be found, whatever the elapsed time.
	 */
	public void regrowSheepcoat() {
		ArrayList<SheepShearing> removing = new ArrayList<SheepShearing>();
		for(SheepShearing s: shearedSheeps) {
			// zunächst das entsprechende Sheep-Objekt finden, getShearedSheep liefert die gleiche UUID, unabhängig von der Änderung des Objektes
			Sheep foundSheep= findGivenSheepObject(s.getShearedSheep());
			if (foundSheep!=null) {
				// Objekt gefunden, dann mal schauen ob wir das Sheep-Objekt ersetzen müssen.
				Player shornPlayer = s.getPlayer();
				// Das gefundene Objekt hat eine andere ID als das in der Liste gespeicherte
				if (foundSheep.getEntityId()!=s.getShearedSheep().getEntityId()) {
					// The entity ID can differ while the UUID stays the same. Refreshing the
					// snapshot also updates the colour and location shown in the message below.
					s.replaceSheepObject(foundSheep);
				}
				foundSheep.setSheared(false);
				// getPlayer resolves the stored name only for online players, so offline shearers
				// get no message.
				if (this.informOnRegrow() && shornPlayer!=null) {
					// Every '%' in the language text is replaced by the sheep description.
					shornPlayer.sendMessage(ChatColor.DARK_GREEN + lang.getText("playerinformation.regrow").replace("%", s.getSheepString(ChatColor.DARK_GREEN)));
				}
				// das wars mit diesem Objekt, löschen wir es
				removing.add(s);
			}
		}
		if (removing.size()>0) {
			for(SheepShearing s: removing) {
				shearedSheeps.remove(s);
			}
		}
	}

	/**
	 * Same as regrowSheepcoat, limited to entries whose shearer name matches ignoring case.
	 */
	public void regrowSheepcoatByPlayerName(String playerName) {
		ArrayList<SheepShearing> removing = new ArrayList<SheepShearing>();
		for(SheepShearing s: shearedSheeps) {
			if (s.getPlayerName().equalsIgnoreCase(playerName)) {
				Player shornPlayer=s.getPlayer();
				Sheep foundSheep= findGivenSheepObject(s.getShearedSheep());
				if (foundSheep!=null) {
					// Das gefundene Objekt hat eine andere ID als das in der Liste gespeicherte
					if (foundSheep.getEntityId()!=s.getShearedSheep().getEntityId()) {
						s.replaceSheepObject(foundSheep);
					}
					foundSheep.setSheared(false);
					if (this.informOnRegrow() && shornPlayer!=null) {
						shornPlayer.sendMessage(ChatColor.DARK_GREEN + lang.getText("playerinformation.regrow").replace("%", s.getSheepString(ChatColor.DARK_GREEN)));
					}
					removing.add(s);
				}				
			}			
		}
		// nun die Liste der zurückgewachsenen Schafe aus der Objektliste entfernen
		if (removing.size()>0) {
			for(SheepShearing s: removing) {
				shearedSheeps.remove(s);
			}
		}
	}

	public void checkAndResetShearedStatus() {
		ArrayList<SheepShearing> removing = new ArrayList<SheepShearing>();
		// The wait must be strictly exceeded. For example, minutestowoolregrow 10 gives 600 s, so
		// an entry qualifies at 601 s but not at 600 s.
		for(SheepShearing s: shearedSheeps) {
			// wenn die Zeitdifferenz größer als die konfigurierte ist...
			if (s.getTimeDifference()>currPlugin.getCurrentConfig().getInt("minutestowoolregrow")*60) {
				// zunächst das entsprechende Sheep-Objekt finden/verifizieren
				Sheep foundSheep= findGivenSheepObject(s.getShearedSheep());
				if (foundSheep!=null) {
					// Objekt gefunden, dann mal schauen ob wir das Sheep-Objekt ersetzen müssen.
					Player shornPlayer = s.getPlayer();
					// Das gefundene Objekt hat eine andere ID als das in der Liste gespeicherte
					if (foundSheep.getEntityId()!=s.getShearedSheep().getEntityId()) {
						s.replaceSheepObject(foundSheep);
					}
					foundSheep.setSheared(false);
					if (this.informOnRegrow() && shornPlayer!=null) {
						shornPlayer.sendMessage(ChatColor.DARK_GREEN + lang.getText("playerinformation.regrow").replace("%", s.getSheepString(ChatColor.DARK_GREEN)));
					}
					// das wars dann mit diesem Schaf, alle erledigten Objekte löschen wir anschliessend...
					removing.add(s);
				}
			}
			
		}
		// nun die zurückgewachsenen Schafe aus der Objektliste entfernen
		for(SheepShearing s: removing) {
			shearedSheeps.remove(s);
		}
	}

	public RegrowingSheepcoat getPlugin() {
		return currPlugin;
	}

	/**
	 * The cache objects share the SheepCacheObject instances of the live entries rather than
	 * copies.
	 */
	public ArrayList<SheepShearingCacheObject> generateSheepCacheObjects() {
		ArrayList<SheepShearingCacheObject> objectList= new ArrayList<SheepShearingCacheObject>();
		for(SheepShearing ss: shearedSheeps) {
			objectList.add(new SheepShearingCacheObject(ss.getShearedSheep(),ss.getShearingDate(), ss.getPlayerName()));
		}
		return objectList;
	}

	/**
	 * The stored shearing time is kept, so the elapsed time continues across a reload.
	 */
	private ArrayList<SheepShearing> generateShearedSheepListFromStoredCache(ArrayList<SheepShearingCacheObject> list) {
		ArrayList<SheepShearing> resultList= new ArrayList<SheepShearing>();
		for(SheepShearingCacheObject obj: list ) {
			resultList.add(new SheepShearing(obj.getSheepCacheObject(),obj.getShearingTime(),obj.getPlayerName(),currPlugin));
		}
		return resultList;
	}
}
