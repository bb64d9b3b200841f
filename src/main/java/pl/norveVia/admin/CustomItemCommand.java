/*
 * Handles /customitem by saving, handing out and deleting named item stacks, one YAML file per
 * name in the customitems folder. It first checks, in order, that the command is enabled, that the
 * sender is a player, that the player has cu.customitem and that at least two arguments were
 * given. args[0] then selects create, take or delete, and args[1] names the file. create stores
 * the main-hand stack under the key "item", take loads it back into the inventory and delete
 * removes the file. Each reply comes from the language manager with the name filling {item}, and
 * every path returns true, so Bukkit never prints the plugin.yml usage text.
 */
package pl.norveVia.admin;

import java.io.File;
import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import pl.norveVia.CoreUtils;

/**
 * Komenda /customitem - Zapisuje i wydaje własne przedmioty
 * 
 * Użycie:
 * /customitem create <nazwa> - Zapisuje przedmiot z ręki
 * /customitem take <nazwa> - Daje kopię zapisanego przedmiotu
 * /customitem delete <nazwa> - Usuwa zapisany przedmiot
 */
public class CustomItemCommand implements CommandExecutor {

    private final CoreUtils plugin;

    public CustomItemCommand(CoreUtils plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The disabled check runs before the sender and permission checks, so a disabled command
        // gives anyone, the console included, only this message.
        if (plugin.isCommandDisabled("customitem")) {
            sender.sendMessage(plugin.getLanguage().getMessage("command-disabled"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguage().getMessage("player-only"));
            return true;
        }

        if (!player.hasPermission("cu.customitem")) {
            player.sendMessage(plugin.getLanguage().getMessage("no-permission"));
            return true;
        }

        // Every subcommand needs a name; further arguments are ignored.
        if (args.length < 2) {
            player.sendMessage(plugin.getLanguage().getMessage("customitem-usage"));
            return true;
        }

        // The name goes into the file name exactly as typed, so "create relic" writes
        // customitems/relic.yml and take and delete must use the same name.
        String name = args[1];
        // One file per item: plugins/CoreUtils/customitems/<name>.yml, holding the stack under "item".
        File itemFile = new File(new File(plugin.getDataFolder(), "customitems"), name + ".yml");

        // Only the subcommand is lower-cased, so "CREATE" works while the item name keeps its
        // case. Any other word, such as "give", falls to the default branch and gets the usage
        // text.
        switch (args[0].toLowerCase()) {
            case "create" -> {
                ItemStack item = player.getInventory().getItemInMainHand();
                // An empty hand is seen as AIR and rejected before anything is written.
                if (item.getType() == Material.AIR) {
                    player.sendMessage(plugin.getLanguage().getMessage("customitem-hold-item"));
                    return true;
                }

                // An existing item of the same name is overwritten.
                YamlConfiguration itemConfig = new YamlConfiguration();
                // The stack is stored as a whole Bukkit-serialized item, so its name, lore and
                // flags come back on take.
                itemConfig.set("item", item);
                try {
                    // Saving writes only into the customitems folder under the plugin's data
                    // folder.
                    itemConfig.save(itemFile);
                } catch (IOException e) {
                    // The player gets no reply on a failed save; only the server log records it.
                    plugin.getLogger().severe("Nie można zapisać customitems/" + name + ".yml!");
                    return true;
                }
                player.sendMessage(plugin.getLanguage().getMessage("customitem-created", "item", name));
            }
            case "take" -> {
                // A missing file and a file without an "item" stack both give null, and both take
                // the not-found reply.
                ItemStack item = itemFile.exists() ? YamlConfiguration.loadConfiguration(itemFile).getItemStack("item") : null;
                if (item == null) {
                    player.sendMessage(plugin.getLanguage().getMessage("customitem-not-found", "item", name));
                    return true;
                }

                // Each take builds a fresh stack from the file, so the saved item is never used
                // up.
                player.getInventory().addItem(item);
                player.sendMessage(plugin.getLanguage().getMessage("customitem-given", "item", name));
            }
            case "delete" -> {
                // File.delete returns false when the file is absent, so deleting the same name a
                // second time reports not found.
                if (!itemFile.delete()) {
                    player.sendMessage(plugin.getLanguage().getMessage("customitem-not-found", "item", name));
                    return true;
                }

                player.sendMessage(plugin.getLanguage().getMessage("customitem-deleted", "item", name));
            }
            default -> player.sendMessage(plugin.getLanguage().getMessage("customitem-usage"));
        }

        return true;
    }
}
