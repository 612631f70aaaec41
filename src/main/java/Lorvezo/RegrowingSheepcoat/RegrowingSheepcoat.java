package Lorvezo.RegrowingSheepcoat;

import Lorvezo.RegrowingSheepcoat.Manager.CommandManager;
import Lorvezo.RegrowingSheepcoat.Manager.LanguageManager;
import Lorvezo.RegrowingSheepcoat.Manager.SheepManager;
import Lorvezo.RegrowingSheepcoat.Objects.SheepShearing;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * @categry Main
 * @description [EN] The plugin's main class: builds the managers on enable, hands every command on and listens for shorn and dying sheep.<br />[DE] Die Hauptklasse des Plugins: erstellt beim Aktivieren die Manager, reicht alle Befehle weiter und verfolgt geschorene und sterbende Schafe.
 */
public class RegrowingSheepcoat extends JavaPlugin implements Listener {
	private static final Logger log = Logger.getLogger("Minecraft");
	private LanguageManager lang;
	private SheepManager sm;
	private CommandManager cm;
	private PermissionHandler permissionHandler;
	private PermissionManager permissionManager;
	private File sheepCacheFile;

	public void onEnable() {
		// config.yml aus dem Jar schreiben, falls noch keine vorhanden ist
		saveDefaultConfig();
		lang = new LanguageManager(this);
		sheepCacheFile = new File(getDataFolder(), "shearedsheep.cache");
		sm = new SheepManager(lang, this, loadSheepCache());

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

		// Listener und Task verwenden immer den aktuellen SheepManager, auch nach einem reload
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				sm.checkAndResetShearedStatus();
			}
		}, 400, 400);

		log.info("[RegrowingSheepcoat] " + lang.getText("system.enabled").replace("%", getDescription().getFullName()));
	}

	/**
	 * The list stored on the last disable, or null when there is none or it can't be read.
	 */
	private Object loadSheepCache() {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(sheepCacheFile))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}

	public void onDisable() {
		// Liste der geschorenen Schafe speichern, damit sie einen Neustart ueberlebt
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(sheepCacheFile))) {
			out.writeObject(sm.generateSheepCacheObjects());
		} catch (IOException e) {
			log.warning("[RegrowingSheepcoat] Couldn't store the shorn sheep: " + e);
		}
		log.info("[RegrowingSheepcoat] " + lang.getText("system.disabled").replace("%", getDescription().getFullName()));
	}

	@EventHandler
	public void onPlayerShearEntity(PlayerShearEntityEvent event) {
		if (event.getEntity() instanceof Sheep) {
			sm.addShearedSheep((Sheep) event.getEntity(), event.getPlayer());
		}
	}

	/**
	 * Only a listed sheep's death is reported: to its own killer, or to the shearer (when online) and another
	 * killer, or to the shearer with the damage cause.
	 */
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		if (!(event.getEntity() instanceof Sheep)) {
			return;
		}
		SheepShearing s = sm.getSheepInCache((Sheep) event.getEntity(), true);
		if (s == null) {
			return;
		}
		Player killer = event.getEntity().getKiller();
		Player shornPlayer = s.getPlayer();
		String sheep = s.getSheepString(ChatColor.RED);
		String restTime = s.getRestTime();
		if (killer != null && killer.getName().equalsIgnoreCase(s.getPlayerName())) {
			killer.sendMessage(ChatColor.RED + lang.getText("playerinformation.sheepdeath.playerkill.own").replace("%1", sheep).replace("%2", restTime));
		} else if (killer != null) {
			if (shornPlayer != null) {
				shornPlayer.sendMessage(ChatColor.RED + lang.getText("playerinformation.sheepdeath.playerkill").replace("%1", sheep).replace("%2", restTime).replace("%3", killer.getName()));
			}
			killer.sendMessage(ChatColor.RED + lang.getText("playerinformation.sheepdeath.playerkill.killermessage").replace("%1", s.getPlayerName()).replace("%2", restTime));
		} else if (shornPlayer != null) {
			shornPlayer.sendMessage(ChatColor.RED + lang.getText("playerinformation.sheepdeath").replace("%1", sheep).replace("%2", restTime).replace("%3", event.getEntity().getLastDamageCause().getCause().name()));
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		return cm.onCommand(sender, cmd, commandLabel, args);
	}

	public FileConfiguration getCurrentConfig() {
		return getConfig();
	}

	/**
	 * Reads config.yml and the language packs again; the listed sheep keep their shearers and shearing times.
	 */
	public void reload() {
		reloadConfig();
		lang = new LanguageManager(this);
		sm = new SheepManager(lang, this, sm.generateSheepCacheObjects());
		cm = new CommandManager(permissionHandler, permissionManager, sm, lang, this);
	}
}
