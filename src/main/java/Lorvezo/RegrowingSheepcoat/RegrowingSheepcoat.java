package Lorvezo.RegrowingSheepcoat;

import Lorvezo.RegrowingSheepcoat.Manager.CommandManager;
import Lorvezo.RegrowingSheepcoat.Manager.LanguageManager;
import Lorvezo.RegrowingSheepcoat.Manager.SheepManager;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * @categry Main
 * @description [EN] The plugin's main class: builds the managers on enable and hands every command on.<br />[DE] Die Hauptklasse des Plugins: erstellt beim Aktivieren die Manager und reicht alle Befehle weiter.
 */
public class RegrowingSheepcoat extends JavaPlugin {
	private static final Logger log = Logger.getLogger("Minecraft");
	private LanguageManager lang;
	private SheepManager sm;
	private CommandManager cm;
	private PermissionHandler permissionHandler;
	private PermissionManager permissionManager;

	public void onEnable() {
		// config.yml aus dem Jar schreiben, falls noch keine vorhanden ist
		saveDefaultConfig();
		lang = new LanguageManager(this);
		sm = new SheepManager(lang, this, null);

		// Permissions-System suchen: PermissionsEx oder Permissions
		Plugin pex = getServer().getPluginManager().getPlugin("PermissionsEx");
		Plugin permissions = getServer().getPluginManager().getPlugin("Permissions");
		if (pex != null) {
			permissionManager = PermissionsEx.getPermissionManager();
			log.info("[RegrowingSheepcoat] " + lang.getText("system.permissionfound").replace("%", "PermissionsEx"));
		}
		if (permissions != null) {
			permissionHandler = ((Permissions) permissions).getHandler();
			log.info("[RegrowingSheepcoat] " + lang.getText("system.permissionfound").replace("%", "Permissions"));
		}
		if (pex == null && permissions == null) {
			log.info("[RegrowingSheepcoat] " + lang.getText("system.permissionnotfound"));
		}
		cm = new CommandManager(permissionHandler, permissionManager, sm, lang, this);

		log.info("[RegrowingSheepcoat] " + lang.getText("system.enabled").replace("%", getDescription().getFullName()));
	}

	public void onDisable() {
		log.info("[RegrowingSheepcoat] " + lang.getText("system.disabled").replace("%", getDescription().getFullName()));
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		return cm.onCommand(sender, cmd, commandLabel, args);
	}

	public FileConfiguration getCurrentConfig() {
		return getConfig();
	}

	/**
	 * Reads config.yml again.
	 */
	public void reload() {
		reloadConfig();
	}
}
