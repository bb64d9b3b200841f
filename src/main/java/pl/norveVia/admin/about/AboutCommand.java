/*
 * Opens a four-row chest describing a player, either the sender or a named player who has joined
 * before, and fills it in a timed animation. A static frame of glass panes and a skull with a
 * loading note is built and opened first. A repeating task then adds one stat item per run and, on
 * its last run, clears the note and cancels itself. The inventory has no holder, so the task and
 * the click listener recognise it only by its colour-stripped title from the language file.
 */
package pl.norveVia.admin.about;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitRunnable;

import pl.norveVia.CoreUtils;

public class AboutCommand implements CommandExecutor {
    
    private final CoreUtils plugin;
    
    public AboutCommand(CoreUtils plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Checked before the sender type, so the console also gets the disabled message.
        if (plugin.isCommandDisabled("about")) {
            sender.sendMessage(plugin.getLanguage().getMessage("command-disabled"));
            return true;
        }
        
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguage().getMessage("player-only"));
            return true;
        }
        
        OfflinePlayer target;
        
        // With no argument the sender's own online Player is the target, so its live statistics
        // are always shown.
        if (args.length == 0) {
            target = player;
        } else {
            // A name that never joined yields a player with no history, caught by hasPlayedBefore,
            // which is still false during a player's first session, hence isOnline; the sender's
            // own profile skips this check.
            target = Bukkit.getOfflinePlayer(args[0]);
            if (!target.hasPlayedBefore() && !target.isOnline()) {
                player.sendMessage(plugin.getLanguage().getMessage("about-player-never-played", "player", args[0]));
                return true;
            }
        }
        
        openAnimatedGUI(player, target);
        return true;
    }
    
    private void openAnimatedGUI(Player viewer, OfflinePlayer target) {
        String title = plugin.getLanguage().getMessage("about-gui-title");
        // 36 slots give four rows of nine. The title is translated from & colour codes here, and
        // the task repeats the same translation to compare it with the open view.
        Inventory gui = Bukkit.createInventory(null, 36, ChatColor.translateAlternateColorCodes('&', title));
        
        // Tło: czarne szkło we wszystkich slotach (0-35)
        for (int i = 0; i < 36; i++) {
            // A new pane for every slot; the skull, the separator and the info items overwrite
            // some of them later.
            gui.setItem(i, createBackground());
        }
        
        // Centralna głowa (slot 4)
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta headMeta = (SkullMeta) head.getItemMeta();
        // getName can be null for a profile with no known name; the head then shows the fallback
        // text and is given no owner.
        headMeta.setDisplayName("§a§l" + (target.getName() != null ? target.getName() : "Nieznany"));
        if (target.getName() != null) {
            headMeta.setOwningPlayer(Bukkit.getOfflinePlayer(target.getUniqueId()));
        }
        List<String> headLore = new ArrayList<>();
        // The loading note stays on the skull until the task's final run replaces the lore with an
        // empty list.
        headLore.add(plugin.getLanguage().getMessage("about-gui-loading"));
        headMeta.setLore(headLore);
        head.setItemMeta(headMeta);
        gui.setItem(4, head);
        
        // Separator poziomy (niebieskie szkło dla slots 10-16)
        for (int i = 10; i <= 16; i++) {
            // Slots 10 to 16 are the second row without its two edge columns, which keep the black
            // background.
            gui.setItem(i, createSeparator());
        }
        
        // Opened before the task is scheduled, so the task's first title check already finds this
        // view.
        viewer.openInventory(gui);
        
        // Animowane dodawanie itemów
        int[] slots = {19, 20, 21, 23, 24}; // UUID, First Join, Play Time, Kills, Deaths
        new BukkitRunnable() {
            int step = 0;
            
            @Override
            public void run() {
                // Cancels once the viewer is offline or has a view whose stripped title differs,
                // so stat items are not written into some other inventory opened in the meantime.
                if (!viewer.isOnline() || !ChatColor.stripColor(viewer.getOpenInventory().getTitle())
                    .equals(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', title)))) {
                    cancel();
                    return;
                }
                
                if (step < slots.length) {
                    int slot = slots[step];
                    ItemStack item;
                    
                    switch (slot) {
                        case 19: // UUID
                            item = createInfoItem(plugin.getLanguage().getMessage("about-gui-uuid"), 
                                "§7" + target.getUniqueId().toString(), Material.NAME_TAG);
                            break;
                        case 20: // First Join
                            // A getFirstPlayed value of 0 counts as no record and shows red
                            // no-data text; any other value is formatted in the server's default
                            // time zone.
                            String firstJoin = target.getFirstPlayed() > 0 ?
                                Instant.ofEpochMilli(target.getFirstPlayed())
                                    .atZone(ZoneId.systemDefault())
                                    .format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))
                                : "§cBrak danych";
                            item = createInfoItem(plugin.getLanguage().getMessage("about-gui-first-join"), 
                                "§7" + firstJoin, Material.CLOCK);
                            break;
                        case 21: // Play Time
                            // Statistics are read only while the target is online; an offline
                            // target shows 0 play time, 0 kills and 0 deaths.
                            long playTimeTicks = 0;
                            if (target.isOnline()) {
                                playTimeTicks = ((Player)target).getStatistic(Statistic.PLAY_ONE_MINUTE);
                            }
                            // The statistic counts ticks despite its name: 90000 ticks gives 75
                            // minutes, so 1 hour and 15 minutes, shown as 1h 15min.
                            long minutes = playTimeTicks / 1200; // 1200 ticków = 1 minuta
                            long hours = minutes / 60;
                            minutes = minutes % 60;
                            String playTime = hours + "h " + minutes + "min";
                            item = createInfoItem(plugin.getLanguage().getMessage("about-gui-play-time"), 
                                "§7Total: §a" + playTime, Material.WRITABLE_BOOK);
                            break;
                        case 23: // Kills
                            int kills = 0;
                            if (target.isOnline()) {
                                kills = ((Player)target).getStatistic(Statistic.PLAYER_KILLS);
                            }
                            item = createInfoItem(plugin.getLanguage().getMessage("about-gui-kills"), 
                                "§7Players: §c" + kills, Material.DIAMOND_SWORD);
                            break;
                        case 24: // Deaths
                            int deaths = 0;
                            if (target.isOnline()) {
                                deaths = ((Player)target).getStatistic(Statistic.DEATHS);
                            }
                            item = createInfoItem(plugin.getLanguage().getMessage("about-gui-deaths"), 
                                "§7Amount: §c" + deaths, Material.TOTEM_OF_UNDYING);
                            break;
                        // Reached only if slots gains a value that is not handled above; that slot
                        // then keeps a background pane.
                        default:
                            item = createBackground();
                    }
                    
                    // Written to the view's top inventory, which the title check has just matched.
                    // The pitch rises 0.1 per step, from 1.0 for the first item to 1.4 for the
                    // fifth.
                    viewer.getOpenInventory().getTopInventory().setItem(slot, item);
                    viewer.playSound(viewer.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.3f, 1.0f + (step * 0.1f));
                    step++;
                } else {
                    // Usunięcie opisu ładowania z centralnej głowy
                    ItemStack currentHead = viewer.getOpenInventory().getItem(4);
                    if (currentHead != null && currentHead.getType() == Material.PLAYER_HEAD) {
                        SkullMeta meta = (SkullMeta) currentHead.getItemMeta();
                        if (meta != null) {
                            meta.setLore(new ArrayList<>());
                            currentHead.setItemMeta(meta);
                            viewer.getOpenInventory().setItem(4, currentHead);
                        }
                    }
                    // With a 2-tick delay and a 4-tick period, the items land at ticks 2, 6, 10,
                    // 14 and 18, and the note is cleared at tick 22.
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 2L, 4L); // co 4 ticki = 5 itemów w ~1 sekundę
    }
    
    /**
     * Gives each item a single lore line. AboutGUIListener reads the UUID back from the first lore
     * line of the name tag built here.
     */
    private ItemStack createInfoItem(String name, String loreLine, Material material) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        List<String> lore = new ArrayList<>();
        lore.add(loreLine);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
    
    /**
     * The display name is only a formatting reset code, so hovering over the pane shows no visible
     * name.
     */
    private ItemStack createSeparator() {
        ItemStack item = new ItemStack(Material.LIGHT_BLUE_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§r");
        item.setItemMeta(meta);
        return item;
    }
    
    /**
     * Same as createSeparator but black. It is called once per slot, so every slot holds its own
     * stack.
     */
    private ItemStack createBackground() {
        ItemStack item = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§r");
        item.setItemMeta(meta);
        return item;
    }
}
