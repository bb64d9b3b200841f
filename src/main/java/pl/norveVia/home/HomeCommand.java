/*
 * Handles the home, sethome and delhome commands by storing each home's world name, coordinates,
 * yaw and pitch under homes.<player name>.<home name> in the plugin's data configuration, and it
 * saves the file after every set or delete. A bare home command opens a chest-style inventory with
 * one sign per home. HomeGUIListener passes a click on a sign back to teleportToHome.
 * teleportToHome either teleports at once or hands the destination to TeleportManager for a
 * countdown, depending on the teleport-delay setting. Sounds and particles mark a teleport, a save
 * and a deletion.
 */
package pl.norveVia.home;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

import pl.norveVia.CoreUtils;

public class HomeCommand implements CommandExecutor {
    private final CoreUtils plugin;
    private final TeleportManager teleportManager;

    public HomeCommand(CoreUtils plugin, TeleportManager teleportManager) {
        this.plugin = plugin;
        this.teleportManager = teleportManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {
        // The disabled check comes before the player check, so console senders also get the
        // disabled message.
        if (plugin.isCommandDisabled("home")) {
            sender.sendMessage(plugin.getLanguage().getMessage("command-disabled"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguage().getMessage("player-only"));
            return true;
        }

        String cmdName = cmd.getName().toLowerCase();
        // The permission follows the registered command name rather than the typed label, so an
        // alias of sethome still needs cu.sethome.
        String perm = "cu." + cmdName;

        if (!player.hasPermission(perm)) {
            player.sendMessage(plugin.getLanguage().getMessage("no-permission"));
            return true;
        }

        // Homes are keyed by the player's name string, not by UUID.
        String playerName = player.getName();

        // Any other command name routed here does nothing and still returns true, so Bukkit never
        // prints a usage line.
        switch (cmdName) {
            case "home" -> {
                if (args.length == 0) {
                    openHomeGUI(player);
                } else {
                    teleportToHome(player, playerName, args[0]);
                }
            }
            case "sethome" -> {
                // Without an argument the home is called "home". Any arguments after the first are
                // ignored.
                String homeName = args.length > 0 ? args[0] : "home";
                setHome(player, playerName, homeName);
            }
            case "delhome" -> {
                if (args.length == 0) {
                    player.sendMessage(plugin.getLanguage().getMessage("home-del-usage"));
                    return true;
                }
                deleteHome(player, playerName, args[0]);
            }
        }
        return true;
    }

    /**
     * This method is public so the inventory listener can call it. It refuses while a countdown is
     * pending, so a second request cannot restart or replace the running one.
     */
    public void teleportToHome(Player player, String playerName, String homeName) {
        if (teleportManager.isTeleporting(player)) {
            player.sendMessage(plugin.getLanguage().getMessage("home-already-teleporting"));
            return;
        }

        FileConfiguration data = plugin.getDataConfig();
        String path = "homes." + playerName + "." + homeName;

        if (!data.contains(path)) {
            player.sendMessage(plugin.getLanguage().getMessage("home-not-found", "home", homeName));
            return;
        }

        // A null result means the stored world is not loaded under that name.
        Location loc = deserializeLocation(data.getConfigurationSection(path));
        if (loc == null) {
            player.sendMessage(plugin.getLanguage().getMessage("home-load-error"));
            return;
        }

        // The delay is in seconds and defaults to 3. A value of zero or less teleports at once
        // with no movement check.
        int delay = plugin.getHomesConfig().getInt("teleport-delay", 3);

        if (delay <= 0) {
            player.teleport(loc);
            playTeleportEffect(player);
            player.sendMessage(plugin.getLanguage().getMessage("home-teleported", "home", homeName));
        } else {
            teleportManager.requestTeleport(player, loc, delay);
        }
    }

    private void setHome(Player player, String playerName, String homeName) {
        FileConfiguration data = plugin.getDataConfig();
        FileConfiguration config = plugin.getHomesConfig();
        String playerPath = "homes." + playerName;

        // A dot would split the name into nested keys, which the count below sees as one home.
        if (homeName.contains(".")) {
            player.sendMessage(plugin.getLanguage().getMessage("home-invalid-name"));
            return;
        }

        // The count is the number of direct child keys, one per home.
        int currentCount = data.contains(playerPath)
                ? data.getConfigurationSection(playerPath).getKeys(false).size()
                : 0;

        // For example, with max-homes 3 and homes a, b and c already stored, /sethome d is refused
        // but /sethome a still overwrites a.
        int maxHomes = config.getInt("max-homes", 3);
        // Overwriting an existing home is allowed even when the limit is reached
        if (currentCount >= maxHomes && !data.contains("homes." + playerName + "." + homeName)) {
            player.sendMessage(plugin.getLanguage().getMessage("home-limit-reached", "max", String.valueOf(maxHomes)));
            return;
        }

        Location loc = player.getLocation();
        String path = "homes." + playerName + "." + homeName;
        // Yaw and pitch are floats here. deserializeLocation reads them back with getDouble and
        // casts them to float.
        data.set(path + ".world", loc.getWorld().getName());
        data.set(path + ".x", loc.getX());
        data.set(path + ".y", loc.getY());
        data.set(path + ".z", loc.getZ());
        data.set(path + ".yaw", loc.getYaw());
        data.set(path + ".pitch", loc.getPitch());

        plugin.saveDataConfig();
        playSuccessEffect(player);
        player.sendMessage(plugin.getLanguage().getMessage("home-set", "home", homeName));
    }

    private void deleteHome(Player player, String playerName, String homeName) {
        FileConfiguration data = plugin.getDataConfig();
        String path = "homes." + playerName + "." + homeName;

        if (!data.contains(path)) {
            player.sendMessage(plugin.getLanguage().getMessage("home-not-found", "home", homeName));
            return;
        }

        // Setting the path to null removes the whole home section. The player's parent section can
        // stay behind empty, which openHomeGUI treats as having no homes.
        data.set(path, null);
        plugin.saveDataConfig();
        playDeleteEffect(player);
        player.sendMessage(plugin.getLanguage().getMessage("home-deleted", "home", homeName));
    }

    private void openHomeGUI(Player player) {
        FileConfiguration data = plugin.getDataConfig();
        String playerPath = "homes." + player.getName();

        // Deleting the last home leaves an empty section, which counts as no homes.
        if (!data.contains(playerPath) || data.getConfigurationSection(playerPath).getKeys(false).isEmpty()) {
            player.sendMessage(plugin.getLanguage().getMessage("home-no-homes"));
            return;
        }

        // Slot order follows the key order returned by the configuration section.
        List<String> homeNames = new ArrayList<>(data.getConfigurationSection(playerPath).getKeys(false));
        // Inventory sizes must be a multiple of 9, from one row up to six. For example, 10
        // homes gives ceil(10 / 9.0) = 2 rows, which is 18 slots; homes past the 54th are not shown.
        int size = Math.min(54, Math.max(9, (int) Math.ceil(homeNames.size() / 9.0) * 9));
        Inventory gui = Bukkit.createInventory(null, size, plugin.getLanguage().getMessage("home-gui-title"));

        // The i < size bound stops filling at slot 53 when there are more than 54 homes.
        for (int i = 0; i < homeNames.size() && i < size; i++) {
            String name = homeNames.get(i);
            ItemStack item = new ItemStack(Material.OAK_SIGN);
            ItemMeta meta = item.getItemMeta();
            // The listener strips the colour code again to recover the exact home name it passes
            // to teleportToHome.
            meta.setDisplayName("§a" + name);

            List<String> lore = new ArrayList<>();
            lore.add(plugin.getLanguage().getMessage("home-gui-click"));
            meta.setLore(lore);
            item.setItemMeta(meta);
            gui.setItem(i, item);
        }

        player.openInventory(gui);
    }

    /**
     * Missing coordinates read as 0.0 through getDouble's default.
     */
    private Location deserializeLocation(ConfigurationSection section) {
        if (section == null) return null;

        String worldName = section.getString("world");
        double x = section.getDouble("x");
        double y = section.getDouble("y");
        double z = section.getDouble("z");
        float yaw = (float) section.getDouble("yaw");
        float pitch = (float) section.getDouble("pitch");

        World world = Bukkit.getWorld(worldName);
        if (world == null) return null;

        return new Location(world, x, y, z, yaw, pitch);
    }

    private void playTeleportEffect(Player player) {
        playTeleportEffectStatic(player);
    }

    /**
     * This method is static so TeleportManager can play the same effect after a delayed teleport.
     */
    public static void playTeleportEffectStatic(Player player) {
        player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
        player.spawnParticle(Particle.PORTAL, player.getLocation(), 50, 0.5, 0.5, 0.5, 0.1);
    }

    private void playSuccessEffect(Player player) {
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 1.5f);
        // The particles are raised one block so they appear around the body rather than at the
        // feet.
        player.spawnParticle(Particle.HEART, player.getLocation().add(0, 1, 0), 8, 0.3, 0.3, 0.3, 0.05);
    }

    private void playDeleteEffect(Player player) {
        player.playSound(player.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, 1.0f, 1.0f);
        player.spawnParticle(Particle.SMOKE, player.getLocation().add(0, 1, 0), 15, 0.3, 0.3, 0.3, 0.05);
    }
}
