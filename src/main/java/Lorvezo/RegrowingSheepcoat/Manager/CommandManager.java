/*
 * Dispatches the plugin's commands: /rs with the admin subcommands changelanguage, checkchunk,
 * reload and globalregrow, and /ssheep or /shearedSheep for listing and regrowing sheared sheep.
 * onCommand branches first on the command name, then on the argument count, then on the first
 * argument. A player sender must pass a permission node through playerHasPermission, while a
 * non-player sender such as the console skips the check where a branch supports it; checkchunk and
 * globalregrow instead return false for non-players. Sheep work goes to the SheepManager, texts
 * and language switching go to the LanguageManager, and reloads go to the plugin.
 */
package Lorvezo.RegrowingSheepcoat.Manager;

import Lorvezo.RegrowingSheepcoat.Objects.SheepShearing;
import Lorvezo.RegrowingSheepcoat.RegrowingSheepcoat;

import com.nijiko.permissions.PermissionHandler;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;

import ru.tehkode.permissions.PermissionManager;

/**
 * @categry Manager
 * @description [EN] This class handles our commands.<br />[DE] Diese Klasse verwaltet unsere Befehle.
 */
public class CommandManager {
    /**
     * Shared server logger, so every line carries the "[RegrowingSheepcoat]" prefix by hand.
     */
    private static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Two optional permission backends; either may be null, and playerHasPermission decides which
	 * one is asked.
	 */
	PermissionHandler permissionHandler;
	PermissionManager permissionManager;
	SheepManager sm;
	LanguageManager lang;
	RegrowingSheepcoat plugin;
	
	/**
	 * Only stores the references without checking them, so a null manager fails only when a
	 * command first uses it.
	 */
	public CommandManager(PermissionHandler _permissionHandler, PermissionManager _permissionManager, SheepManager _sm, LanguageManager _lang, RegrowingSheepcoat _plugin) {
		permissionHandler = _permissionHandler;
		permissionManager = _permissionManager;
		sm = _sm;
		lang = _lang;
		plugin = _plugin;
	}
    
    /**
     * Return the given player's right to enter the given command.<br />
     * <br />
     * Gibt zurueck, ob der angegebene Spieler die Berechtigung hat, einen Befehl einzugeben.
     * 
     * @param player The player.
     * @param permissionNode The required permission node for the given command.
     * @return Boolean
     */
    private boolean playerHasPermission(Player player, String permissionNode) {
		// PermissionManager wins when both backends are present, and the PermissionHandler is then
		// never asked. With neither present every node passes, so any player can run admin
		// commands such as /rs reload.
		if(permissionManager != null) {
			return permissionManager.has(player, permissionNode);
		} else if(permissionHandler != null) {
			return permissionHandler.has(player, permissionNode);
		} else {
			return true;
		} 
    }

	/**
	 * Returning true means the command was handled. Returning false lets Bukkit show the command's
	 * usage text, which happens for unknown /rs subcommands, wrong /rs argument counts and
	 * non-player senders of checkchunk or globalregrow.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    	Player commandPlayer = null;
		// commandPlayer stays null for the console and other non-player senders, and each branch
		// below uses that null to choose the path without a permission check.
		if (sender instanceof Player) commandPlayer = (Player) sender;
    	
		//
    	// /rs [command]
    	//
    	if(cmd.getName().equalsIgnoreCase("rs")) {
    		//
        	// /rs [command] [arg]
        	//
    		if(args.length == 2) {
    			//
    			// Command
    			//
    			String argument = args[0];
    			//
    			// Argument
    			//
    			String parameter = args[1];
    			
    			//
    			// /rs changelanguage langCode
    			//
    			if(argument.equalsIgnoreCase("changelanguage")) {
    				// A player needs the admin node, while the console branch below switches the
    				// pack without any check.
    				if(commandPlayer != null) {
        				if(this.playerHasPermission(commandPlayer, "regrowingsheepcoat.admin")) {
        					// On success changeLanguagePack also writes the code to the config, so
        					// the choice survives a restart.
        					if(lang.changeLanguagePack(parameter)) {
        						commandPlayer.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.admin.changelanguage.success"));
        					} else {
        						// Every "%" in the text is replaced with the file name, e.g.
        						// parameter "fr" gives "fr.yml".
        						commandPlayer.sendMessage(ChatColor.RED + lang.getText("commands.admin.changelanguage.fail").replace("%", parameter + ".yml"));
        					}
        				} else {
        					// The log template uses %1 for the player and %2 for the command.
        					// cmd.getName() is used rather than the typed label, e.g. "rs
        					// changelanguage fr".
        					log.info("[RegrowingSheepcoat] " + lang.getText("log.commanddenied").replace("%1", commandPlayer.getName()).replace("%2", cmd.getName() + " " + argument + " " + parameter));
        					sender.sendMessage(ChatColor.RED + lang.getText("commands.commanddenied"));
        				}
    				} else {
    					if(lang.changeLanguagePack(parameter)) {
    						sender.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.admin.changelanguage.success"));
    					} else {
    						sender.sendMessage(ChatColor.RED + lang.getText("commands.admin.changelanguage.fail").replace("%", parameter + ".yml"));
    					}
    				}
    				
    				return true;
    			} else
    			//
    			// /rs checkchunk x,y,z
    			//
    			if(argument.equalsIgnoreCase("checkchunk")) {
    				// Only players get a result, because the location is built in the sender's
    				// world and the console has none.
    				if(commandPlayer != null) {
        				if(this.playerHasPermission(commandPlayer, "regrowingsheepcoat.admin")) {
        					// The parameter must be three comma-separated numbers such as
        					// "100,64,-20". Fewer parts throw ArrayIndexOutOfBoundsException, and
        					// a non-number throws NumberFormatException; neither is caught in this
        					// method.
        					String[] coords = parameter.split(",");
        					Location loc = new Location(commandPlayer.getWorld(), Double.parseDouble(coords[0]), Double.parseDouble(coords[1]), Double.parseDouble(coords[2]));
        					// Looks up the chunk containing the block position, e.g. x=100 and
        					// z=-20 fall in chunk 6,-2 because each chunk is 16 blocks wide.
        					Chunk c = commandPlayer.getWorld().getChunkAt(loc);
        					// Reports the loaded state as seen by the chunk itself; the world's
        					// view follows below, and both messages carry the chunk's entity
        					// count.
        					if(c.isLoaded()) {
        						commandPlayer.sendMessage("Chunk.isLoaded (" + c.getEntities().length + " Entities): " + true);
                			} else {
                				commandPlayer.sendMessage("Chunk.isLoaded (" + c.getEntities().length + " Entities): " + false);
                			}
        					if(commandPlayer.getWorld().isChunkLoaded(c)) {
        						commandPlayer.sendMessage("World.isChunkLoaded (" + c.getEntities().length + " Entities): " + true);
                			} else {
                				commandPlayer.sendMessage("World.isChunkLoaded (" + c.getEntities().length + " Entities): " + false);
                			}
        				} else {
        					log.info("[RegrowingSheepcoat] " + lang.getText("log.commanddenied").replace("%1", commandPlayer.getName()).replace("%2", cmd.getName() + " " + argument + " " + parameter));
        					sender.sendMessage(ChatColor.RED + lang.getText("commands.commanddenied"));
        				}
        				// Only the player branch reaches this return; the console falls through to
        				// false.
        				return true;
    				} else return false;
    			} else
    				return false;
    		} else
    		//
    		// /rs [command]
    		//
    		if(args.length == 1) {
    			//
    			// Command
    			//
    			String argument = args[0];
    			
    			//
    			// /rs reload
    			//
    			if(argument.equalsIgnoreCase("reload")) {
    				if(commandPlayer != null) {
        				if(this.playerHasPermission(commandPlayer, "regrowingsheepcoat.admin")) {
        					// The success message is fixed English text rather than a
        					// language-pack entry.
        					plugin.reload();
            				commandPlayer.sendMessage(ChatColor.DARK_GREEN + "RegrowingSheepcoat successfully reloaded");
        				} else {
        					log.info("[RegrowingSheepcoat] " + lang.getText("log.commanddenied").replace("%1", commandPlayer.getName()).replace("%2", cmd.getName() + " " + argument));
        					sender.sendMessage(ChatColor.RED + lang.getText("commands.commanddenied"));
        				}
    				} else {
    					// Console reloads run without any permission check.
    					plugin.reload();
        				sender.sendMessage(ChatColor.DARK_GREEN + "RegrowingSheepcoat successfully reloaded");
    				}
    				
    				return true;
    			} else
    			//
    			// /rs globalregrow
    			//
    			if(argument.equalsIgnoreCase("globalregrow")) {
    				if(commandPlayer != null) {
        				if(this.playerHasPermission(commandPlayer, "regrowingsheepcoat.admin")) {
        					// Collects every sheep entity in the player's current world; other
        					// worlds are not touched.
        					ArrayList<Sheep> sheeps = new ArrayList<Sheep>();
        					for (Entity e : commandPlayer.getWorld().getEntities()) {
        						if(e instanceof Sheep)
        							sheeps.add((Sheep)e);
        					}
        					// Unshears each collected sheep, whether or not it was sheared.
        					for (Sheep s : sheeps) {
        						s.setSheared(false);
        					}
        					// The count is every sheep found, sheared or not. The broadcast
        					// reaches all online players and is fixed German text, not a
        					// language-pack entry.
        					commandPlayer.getServer().broadcastMessage(ChatColor.DARK_GREEN + "Soeben haben " + sheeps.size() + " Schafe ihr Fell zur\u00fcckbekommen.");
        				} else {
        					log.info("[RegrowingSheepcoat] " + lang.getText("log.commanddenied").replace("%1", commandPlayer.getName()).replace("%2", cmd.getName() + " " + argument));
        					sender.sendMessage(ChatColor.RED + lang.getText("commands.commanddenied"));
        				}
        				// Non-players get false here, just as with checkchunk.
        				return true;
    				} else return false;
    			} else
    				return false;
    			
    		} else return false;
    	} else
    		
		//
    	// /ssheep (/shearedsheep) [command]
    	//
    	if(cmd.getName().equalsIgnoreCase("shearedSheep") || cmd.getName().equalsIgnoreCase("ssheep")) {
    		//
    		// /ssheep (/shearedSheep) [command] [arg]
    		//
    		switch(args.length) {
    		// With no arguments the whole sheared-sheep cache from the SheepManager is listed,
    		// first its size and then one toString line per entry.
    		case 0:
				if(commandPlayer != null) {
					if (this.playerHasPermission(commandPlayer, "regrowingsheepcoat.shearedsheep")) {
                    	ArrayList<SheepShearing> shearedSheeps = sm.getShearedSheeps();
                    	commandPlayer.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.shearedsheeplist").replace("%", String.valueOf(shearedSheeps.size())));
                    	
                    	for(SheepShearing s : shearedSheeps) {
                    		commandPlayer.sendMessage(s.toString());
                    	}
                    	// Only player requests are logged; the console branch below writes no log
                    	// line.
                    	log.info("[RegrowingSheepcoat] " + lang.getText("log.shearedsheeplist").replace("%", commandPlayer.getName()));
                	} else {
                		log.info("[RegrowingSheepcoat] " + lang.getText("log.commanddenied").replace("%1", commandPlayer.getName()).replace("%2", cmd.getName()));
                		sender.sendMessage(ChatColor.RED + lang.getText("commands.commanddenied"));
                	}
				} else {
					ArrayList<SheepShearing> shearedSheeps = sm.getShearedSheeps();
                	sender.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.shearedsheeplist").replace("%", String.valueOf(shearedSheeps.size())));
                	
                	for(SheepShearing s : shearedSheeps) {
                		sender.sendMessage(s.toString());
                	}
				}
                
                return true;
    		case 1:
    			//
    			// /ssheep (/shearedSheep) [command] none (0) / [name] (others) / regrow
    			//
        		String argument = args[0];
        		// "regrow" is matched before player names, case-insensitively, so a player named
        		// regrow cannot be listed with this one-argument form.
        		if(argument.equalsIgnoreCase("regrow")) {
        			if(commandPlayer != null) {
                		// A player regrows only the sheep recorded under their own name, while the
                		// console branch below regrows all sheep.
                		if (this.playerHasPermission(commandPlayer, "regrowingsheepcoat.regrow.own")) {
                			//
                        	// /ssheep regrow
                        	//
                			sm.regrowSheepcoatByPlayerName(commandPlayer.getName());
                			commandPlayer.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.regrow.own"));
                		} else {
                			log.info("[RegrowingSheepcoat] " + lang.getText("log.commanddenied").replace("%1", commandPlayer.getName()).replace("%2", cmd.getName() + " " + argument));
                			sender.sendMessage(ChatColor.RED + lang.getText("commands.commanddenied"));
                		}
        			} else {
        				sm.regrowSheepcoat();
                		sender.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.regrow.all"));
        			}
        			
        			return true;
        		} else {
        			// Any other single argument is taken as a player name, and that player's
        			// sheared sheep are listed.
        			if(commandPlayer != null) {
        				if (this.playerHasPermission(commandPlayer, "regrowingsheepcoat.shearedsheep.others")) {
        					//
                			// /ssheep (/shearedSheep) [command] player
                			//
        					ArrayList<SheepShearing> shearedSheeps = sm.getShearedSheepsOfPlayerName(argument);
        					// The "%" in the header is replaced with the number of entries found
        					// for that name, which is 0 for an unknown name.
        					commandPlayer.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.shearedsheeplist").replace("%", String.valueOf(shearedSheeps.size())));
                        	
                        	for(SheepShearing s : shearedSheeps) {
                        		commandPlayer.sendMessage(s.toString());
                        	}
                        	// Uses the two-marker template: %1 is the requesting player and %2 is
                        	// the player being looked up.
                        	log.info("[RegrowingSheepcoat] " + lang.getText("log.shearedsheeplist.other").replace("%1", commandPlayer.getName()).replace("%2", argument));
                		} else {
                			log.info("[RegrowingSheepcoat] " + lang.getText("log.commanddenied").replace("%1", commandPlayer.getName()).replace("%2", cmd.getName() + " " + argument));
                			sender.sendMessage(ChatColor.RED + lang.getText("commands.commanddenied"));
                		}
        			} else {
        				ArrayList<SheepShearing> shearedSheeps = sm.getShearedSheepsOfPlayerName(argument);
                    	sender.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.shearedsheeplist").replace("%", String.valueOf(shearedSheeps.size())));
                    	
                    	for(SheepShearing s : shearedSheeps) {
                    		sender.sendMessage(s.toString());
                    	}
        			}
        		}
            	
        		return true;
    		case 2:
    			//
    			// /ssheep (/shearedSheep) regrow [target]
    			//
        		String argument1 = args[0];
        		String argument2 = args[1];
        		// A first argument other than "regrow" returns false, so Bukkit shows usage.
        		if(argument1.equalsIgnoreCase("regrow")) {
        			// "all" is reserved, so it cannot be used as a player name in this form.
        			if (argument2.equalsIgnoreCase("all")) {
        				//
        				// /ssheep regrow all
        				//
        				if(commandPlayer != null) {
                			// Regrowing everything needs its own node, regrow.all, which is
                			// separate from regrow.own and regrow.others.
                			if (this.playerHasPermission(commandPlayer, "regrowingsheepcoat.regrow.all")) {
                    			sm.regrowSheepcoat();
                    			commandPlayer.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.regrow.all"));
                			} else {
                				log.info("[RegrowingSheepcoat] " + lang.getText("log.commanddenied").replace("%1", commandPlayer.getName()).replace("%2", cmd.getName() + " " + argument1 + " " + argument2));
                    			sender.sendMessage(ChatColor.RED + lang.getText("commands.commanddenied"));
                			}
        				} else {
        					sm.regrowSheepcoat();
                			sender.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.regrow.all"));
        				}
            			
        			} else {
        				//
        				// /ssheep regrow player
        				//
        				if(commandPlayer != null) {
                			// Any name is accepted with regrow.others, including the sender's own
                			// name.
                			if (this.playerHasPermission(commandPlayer, "regrowingsheepcoat.regrow.others")) {
                    			sm.regrowSheepcoatByPlayerName(argument2);
                    			commandPlayer.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.regrow.other").replace("%", argument2));
                			} else {
                				log.info("[RegrowingSheepcoat] " + lang.getText("log.commanddenied").replace("%1", commandPlayer.getName()).replace("%2", cmd.getName() + " " + argument1 + " " + argument2));
                    			sender.sendMessage(ChatColor.RED + lang.getText("commands.commanddenied"));
                			}
        				} else {
        					sm.regrowSheepcoatByPlayerName(argument2);
                			sender.sendMessage(ChatColor.DARK_GREEN + lang.getText("commands.regrow.other").replace("%", argument2));
        				}
            			
        			}
        			
        			// Both the "all" and the player-name paths end here with true, whatever
        			// permission result was given.
        			return true;
        		} else return false;
        	// More than two arguments are ignored: true is returned with no message, so no usage
        	// text appears.
        	default:
        		return true;
    		}
    	} else
    		return true;
	}
}
