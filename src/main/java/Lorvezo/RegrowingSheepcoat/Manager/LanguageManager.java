/*
 * Loads YAML language packs from the languagepacks folder under the plugin's data folder, keyed by
 * file name without ".yml", and serves message texts from the pack named by the config entry
 * "languagepack". If that folder is empty at construction, built-in German and English packs are
 * written and the folder is read again. changeLanguagePack switches the active pack among those
 * loaded and stores the choice in the config. getText looks keys up in the active pack, and
 * callers replace the "%", "%1", "%2" or "%3" markers in the returned text.
 */
package Lorvezo.RegrowingSheepcoat.Manager;

import Lorvezo.RegrowingSheepcoat.RegrowingSheepcoat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/**
 *
 * @categry Manager
 * @description [EN] This class handles our language files<br />[DE] Diese Klasse verwaltet unsere Sprachdateien
 */
public class LanguageManager {
	/**
	 * Stream for the pack file being parsed, reused for each file and closed after a successful
	 * parse.
	 */
	private InputStream input;
    private Yaml yaml = new Yaml();
    /**
     * Every loaded pack keyed by language code, kept in the order the folder listing returned the
     * files.
     */
    private LinkedHashMap<String, LinkedHashMap> languagePacks;
    private static final Logger log = Logger.getLogger("Minecraft");
    /**
     * Stays null when the configured code names no loaded pack; getText then returns its
     * placeholder text for every key.
     */
    private LinkedHashMap<String, String> currentLanguagePack;
    private RegrowingSheepcoat currPlugin;
    
    public LanguageManager(Plugin plugin) {
    	// This cast sits outside the try block, so a plugin of another type fails construction
    	// with ClassCastException.
    	currPlugin = (RegrowingSheepcoat) plugin;
    	
    	try {
    		// Loading first also creates the languagepacks folder if it is missing, which
    		// createDefaultLanguagePacks needs before it can write its files.
    		languagePacks = this.loadLanguagePacks();
    		
    		if(languagePacks.size() == 0) {
    			// The result is ignored; if writing fails, the second load simply comes back
    			// empty.
    			createDefaultLanguagePacks();
    			languagePacks = this.loadLanguagePacks();
    		}
    		
    		String languagePacksString = "";
    		// Builds a list such as "[de][en]" for the startup log.
    		for (Map.Entry<String, LinkedHashMap> entry : languagePacks.entrySet()) {
    			languagePacksString += "[" + entry.getKey() + "]"; 
    		}
    		log.info("[RegrowingSheepcoat] " + "Found " + languagePacks.size() + " installed language packs: " + languagePacksString);
    		
    		// An unknown or missing config code makes get return null.
    		currentLanguagePack = languagePacks.get(currPlugin.getCurrentConfig().getString("languagepack"));
    		
    		log.info("[RegrowingSheepcoat] " + this.getText("system.currentlanguagepack").replace("%", currPlugin.getCurrentConfig().getString("languagepack")));
    	} catch (Exception e) {
    		e.printStackTrace();
    		log.info("[RegrowingSheepcoat] " + "Couldn't find language file, creating one...");
    	}
    }
    
    public LinkedHashMap<String, String> getCurrentLanguagePack() {
    	return currentLanguagePack;
    }
    
    /**
     * Only packs loaded in the constructor can be chosen, and the match is exact, so "DE" fails
     * where "de" succeeds.
     */
    public Boolean changeLanguagePack(String languageCode) {
    	if(languagePacks.containsKey(languageCode)) {
    		currentLanguagePack = languagePacks.get(languageCode);
    		
    		// The config is saved only when the switch succeeds; a failed request leaves both the
    		// active pack and the file unchanged.
    		currPlugin.getCurrentConfig().set("languagepack", languageCode);
    		currPlugin.saveConfig();
    		
    		return true;
    	} else {
    		return false;
    	}
    }
    
    private LinkedHashMap<String, LinkedHashMap> loadLanguagePacks() {
    	LinkedHashMap<String, LinkedHashMap> tempLanguagePacks = new LinkedHashMap<String, LinkedHashMap>();
    	File directory = new File(currPlugin.getDataFolder(), "/languagepacks");
    	
    	String[] filenames = directory.list();
    	// list() returns null when the folder does not exist; after mkdirs the second listing is
    	// normally empty. If that listing is still null, the loop throws and the constructor's
    	// catch handles it.
    	if(filenames == null) {
    		directory.mkdirs();
    		filenames = directory.list();
    	}
    	for(int i=0; i < filenames.length; i++) {
    		try {
    			input = new FileInputStream(new File(currPlugin.getDataFolder(), "/languagepacks/" + filenames[i]));
    			// split takes a regex in which "." matches any character, and the key is the text
    			// before the first match, e.g. "en.yml" gives "en". A name without such a match is
    			// kept whole.
    			String[] languageKey = filenames[i].split(".yml");
    			// A file that fails to open, parse or cast is printed and skipped, and the loop
    			// goes on with the next file.
    			LinkedHashMap<String, String> languagePack = (LinkedHashMap<String, String>)yaml.load(input);
    			input.close();
            	tempLanguagePacks.put(languageKey[0], languagePack);
    		} catch(Exception ex) {
    			ex.printStackTrace();
    		}
    	}
    	
    	return tempLanguagePacks;
    }
    
    private Boolean createDefaultLanguagePacks() {
    	try {
    		// Overwrites de.yml and en.yml if they exist, and relies on the folder that
    		// loadLanguagePacks created.
    		FileWriter writer = new FileWriter(new File(currPlugin.getDataFolder(), "/languagepacks/de.yml"));
    		yaml.dump(getDefaultLanguagePack("de"), writer);
    		writer.close();
    		writer = new FileWriter(new File(currPlugin.getDataFolder(), "/languagepacks/en.yml"));
    		yaml.dump(getDefaultLanguagePack("en"), writer);
    		writer.close();
    		
            log.info("[RegrowingSheepcoat] " + "Created default language packs and stored to file.");
            return true;
    	} catch (Exception e) {
    		log.info("[RegrowingSheepcoat] " + "Error on storing default language pack!");
    		e.printStackTrace();
    		return false;
    	}
    }
    
    /**
     * A missing key, and also a null active pack through the caught NullPointerException, both
     * give e.g. "- No translation available for key foo -".
     */
    public String getText(String key) {
    	String returnString = null;
    	try {
    		returnString = currentLanguagePack.get(key);
    		if(returnString == null) returnString = "- No translation available for key " + key + " -";
    	} catch (Exception e) {
    		returnString = "- No translation available for key " + key + " -";
    	}
    	return returnString;
    }
    
    /**
     * Any code other than "de" or "en" returns an empty map. Both packs define the same keys, and
     * installed files are written only when the folder is empty, so a new key must also be added
     * to files already on disk.
     */
    private LinkedHashMap<String, String> getDefaultLanguagePack(String languageCode) {
    	LinkedHashMap<String, String> returnMap = new LinkedHashMap<String, String>();
    	
    	if (languageCode.equals("de")) {
    		//
    		//Deutsches Sprachpaket
    		//
        	returnMap.put("commands.shearedsheeplist", "Es befinden sich % geschorene Schafe im Cache.");
        	// Single-marker texts use "%", while two- or three-marker texts use "%1" to "%3".
        	// Replacing a bare "%" in a multi-marker text would also hit the "%" in "%1" and "%2".
        	returnMap.put("log.shearedsheeplist", "Spieler % hat die Liste der geschorenen Schafe abgerufen.");
        	returnMap.put("log.shearedsheeplist.other", "Spieler %1 hat die Liste der geschorenen Schafe von Spieler %2 abgerufen.");
        	returnMap.put("log.commanddenied", "Spieler %1 wurde der Befehl %2 verweigert.");
        	returnMap.put("system.enabled", "% erfolgreich aktiviert.");
        	returnMap.put("system.disabled", "% erfolgreich deaktiviert.");
        	returnMap.put("system.permissionfound", "Permissions-System gefunden: %");
        	returnMap.put("system.permissionnotfound", "Kein Permissions-System gefunden!");
        	returnMap.put("commands.commanddenied", "Du hast keine Berechtigung, dies zu tun");
        	returnMap.put("commands.regrow.own", "Das Fell deiner geschorenen Schafe ist nachgewachsen.");
        	returnMap.put("commands.regrow.other", "Das Fell der geschorenen Schafe von Spieler % ist nachgewachsen.");
        	returnMap.put("commands.regrow.all", "Das Fell aller geschorenen Schafe ist nachgewachsen.");
        	returnMap.put("system.currentlanguagepack", "Verwendetes Sprachpaket: %");
        	returnMap.put("commands.admin.changelanguage.success", "Verwendetes Sprachpaket erfolgreich geaendert.");
        	returnMap.put("commands.admin.changelanguage.fail", "Verwendetes Sprachpaket konnte nicht geaendert werden. Ist das Sprachpaket % installiert?");
        	returnMap.put("playerinformation.regrow", "Das Fell deines Schafes % ist soeben nachgewachsen.");
        	returnMap.put("playerinformation.sheepdeath", "Dein geschorenes Schaf %1 ist soeben durch %3 verstorben. Das Fell waere in %2 nachgewachsen.");
        	returnMap.put("playerinformation.sheepdeath.playerkill", "Dein geschorenes Schaf %1 wurde soeben von %3 getoetet. Das Fell waere in %2 nachgewachsen.");
        	returnMap.put("playerinformation.sheepdeath.playerkill.own", "Du hast soeben dein eigenes geschorenes Schaf %1 getoetet. Das Fell waere in %2 nachgewachsen.");
        	returnMap.put("playerinformation.sheepdeath.playerkill.killermessage", "Du hast soeben ein von %1 geschorenes Schaf getoetet. Das Fell waere in %2 nachgewachsen.");
        	
    	} else if (languageCode.equals("en")) {
    		//
    		// English language pack
    		//
    		returnMap.put("commands.shearedsheeplist", "There are % shorn sheep in the cache.");
    		returnMap.put("log.shearedsheeplist", "Player % called the list of shorn sheep.");
    		returnMap.put("log.shearedsheeplist.other", "Player %1 called the list of sheep shorn by player %2.");
    		returnMap.put("log.commanddenied", "Command %2 has been denied to player %1.");
    		returnMap.put("system.enabled", "% successfully enabled.");
    		returnMap.put("system.disabled", "% successfully disabled.");
    		returnMap.put("system.permissionfound", "Permission system found: %");
    		returnMap.put("system.permissionnotfound", "No permission system found!");
    		returnMap.put("commands.commanddenied", "You don't have the permission to do this.");
    		returnMap.put("commands.regrow.own", "The fleece of your shorn sheep has regrown.");
    		returnMap.put("commands.regrow.other", "The fleece of the sheep shorn by player % has regrown.");
    		returnMap.put("commands.regrow.all", "The fleece of all shorn sheep has regrown.");
    		returnMap.put("system.currentlanguagepack", "Using language pack: %");
        	returnMap.put("commands.admin.changelanguage.success", "Language pack successfully changed.");
        	returnMap.put("commands.admin.changelanguage.fail", "Couldn't change language pack. Is language pack % installed?");
        	returnMap.put("playerinformation.regrow", "The fleece of your sheep % has regrown.");
    		returnMap.put("playerinformation.sheepdeath", "Your shorn sheep %1 died by %3. Its fleece would have been regrown in %2.");
    		returnMap.put("playerinformation.sheepdeath.playerkill", "Your shorn sheep %1 has been killed by %3.  Its fleece would have been regrown in %2.");
    		returnMap.put("playerinformation.sheepdeath.playerkill.own", "You have killed your own shorn sheep %1 just now. Its fleece would have been regrown in %2.");
    		returnMap.put("playerinformation.sheepdeath.playerkill.killermessage", "You just killed a sheep shorn by %1. Its fleece would have been regrown in %2.");
    	}
    	
    	// The map keeps insertion order, so the dumped YAML file lists the keys in the order they
    	// were put.
    	return returnMap;
    }
}
