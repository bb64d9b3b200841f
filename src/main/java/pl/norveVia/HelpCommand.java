/*
 * Handles the plugin's root command: with no argument it prints a summary of help categories, with
 * one category name it prints that category's lines, and with "reload" it rereads the main config,
 * the two homes YAML files and the language messages. All text comes from the language manager by
 * key, so the output follows the chosen language. Tab completion offers the reload keyword and the
 * category names for the first argument.
 */
package pl.norveVia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Komenda pomocy CoreUtils
 */
public class HelpCommand implements CommandExecutor, TabCompleter {

    private final CoreUtils plugin;

    public HelpCommand(CoreUtils plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every branch, reload included, requires a player sender; the console only gets the
        // player-only message.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguage().getMessage("player-only"));
            return true;
        }

        // reload is matched case-insensitively and only as the sole argument; "/coreutils reload
        // x" falls through to the category lookup below, where reload is not a category and the
        // unknown-category message is sent.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!player.hasPermission("cu.reload")) {
                player.sendMessage(plugin.getLanguage().getMessage("no-permission"));
                return true;
            }

            // Any exception in the steps below is caught and its message fills the error
            // placeholder of reload-error; steps finished before the failure keep their newly
            // loaded values.
            try {
                plugin.reloadConfig();

                // Rebuilds the same paths CoreUtils uses; a missing file is skipped, keeping the
                // configuration already in memory. Loaded files are taken as they are, without the
                // max-homes and teleport-delay defaults CoreUtils adds on enable.
                File homesFolder = new File(plugin.getDataFolder(), "homes");
                File homesConfigFile = new File(homesFolder, "config.yml");
                if (homesConfigFile.exists()) {
                    plugin.homesConfig = YamlConfiguration.loadConfiguration(homesConfigFile);
                }

                File dataConfigFile = new File(homesFolder, "homes.yml");
                if (dataConfigFile.exists()) {
                    // Replacing dataConfig reads from disk, so home data set in memory but not yet
                    // written by saveDataConfig is dropped.
                    plugin.dataConfig = YamlConfiguration.loadConfiguration(dataConfigFile);
                }

                // The success message is fetched after this call, so it already comes from the
                // reloaded messages.
                plugin.getLanguage().loadLanguage();

                player.sendMessage(plugin.getLanguage().getMessage("successful-reloaded"));
            } catch (Exception e) {
                player.sendMessage(plugin.getLanguage().getMessage("reload-error", "error", e.getMessage()));
            }
            return true;
        }

        // Blank messages pad the summary so the header and the sections stand apart in chat.
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage(plugin.getLanguage().getMessage("help-title"));
            player.sendMessage("");
            player.sendMessage(plugin.getLanguage().getMessage("help-reload"));
            player.sendMessage("");
            player.sendMessage(plugin.getLanguage().getMessage("help-home"));
            player.sendMessage(plugin.getLanguage().getMessage("help-admin"));
            player.sendMessage(plugin.getLanguage().getMessage("help-itemedit"));
            player.sendMessage(plugin.getLanguage().getMessage("help-customitem"));
            player.sendMessage("");
            return true;
        }

        // Trimmed and lower-cased, so "Home" or "ADMIN" select the same sections; arguments after
        // the first are ignored.
        String category = args[0].trim().toLowerCase();

        switch (category) {
            case "home" -> showHomeHelp(player);
            case "admin" -> showAdminHelp(player);
            case "itemedit" -> showItemEditHelp(player);
            case "customitem" -> showCustomItemsHelp(player);
            // Unknown names get an error followed by the usage line rather than the summary.
            default -> {
                player.sendMessage(plugin.getLanguage().getMessage("help-unknown-category"));
                player.sendMessage(plugin.getLanguage().getMessage("help-usage"));
            }
        }

        return true;
    }

    /**
     * Each section follows the same layout: blank line, title key, blank line, the entry keys,
     * then the notes and permission lines, all resolved through the language manager.
     */
    private void showHomeHelp(Player player) {
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-home-title"));
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-home-home"));
        player.sendMessage(plugin.getLanguage().getMessage("help-home-sethome"));
        player.sendMessage(plugin.getLanguage().getMessage("help-home-delhome"));
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-home-permissions"));
        player.sendMessage("");
    }

    private void showAdminHelp(Player player) {
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-admin-title"));
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-admin-about"));
        player.sendMessage(plugin.getLanguage().getMessage("help-admin-heal"));
        player.sendMessage(plugin.getLanguage().getMessage("help-admin-gamemode"));
        player.sendMessage(plugin.getLanguage().getMessage("help-admin-fly"));
        player.sendMessage(plugin.getLanguage().getMessage("help-admin-god"));
        player.sendMessage(plugin.getLanguage().getMessage("help-admin-vanish"));
        player.sendMessage(plugin.getLanguage().getMessage("help-admin-wakeup"));
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-admin-permissions"));
        player.sendMessage("");
    }

    private void showItemEditHelp(Player player) {
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-itemedit-title"));
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-itemedit-name"));
        player.sendMessage(plugin.getLanguage().getMessage("help-itemedit-lore-add"));
        player.sendMessage(plugin.getLanguage().getMessage("help-itemedit-lore-edit"));
        player.sendMessage(plugin.getLanguage().getMessage("help-itemedit-lore-remove"));
        player.sendMessage(plugin.getLanguage().getMessage("help-itemedit-flags"));
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-itemedit-formats"));
        player.sendMessage(plugin.getLanguage().getMessage("help-itemedit-permission"));
        player.sendMessage("");
    }

    private void showCustomItemsHelp(Player player) {
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-customitem-title"));
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-customitem-take"));
        player.sendMessage(plugin.getLanguage().getMessage("help-customitem-create"));
        player.sendMessage(plugin.getLanguage().getMessage("help-customitem-delete"));
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-customitem-folder"));
        player.sendMessage(plugin.getLanguage().getMessage("help-customitem-path"));
        player.sendMessage("");
        player.sendMessage(plugin.getLanguage().getMessage("help-customitem-permission"));
        player.sendMessage("");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Console senders get no suggestions.
        if (!(sender instanceof Player)) {
            return new ArrayList<>();
        }

        List<String> completions = new ArrayList<>();

        // Suggestions exist only for the first argument; at later positions the list stays empty.
        if (args.length == 1) {
            completions.addAll(Arrays.asList("reload", "home", "admin", "itemedit", "customitem"));
        }

        // An empty last argument means nothing has been typed yet, so the full list is returned
        // unfiltered.
        if (args[args.length - 1].isEmpty()) {
            return completions;
        }

        // Prefix match ignoring case, e.g. typing "Ho" leaves only "home".
        String lastArg = args[args.length - 1].toLowerCase();
        return completions.stream()
            .filter(s -> s.toLowerCase().startsWith(lastArg))
            .toList();
    }
}
