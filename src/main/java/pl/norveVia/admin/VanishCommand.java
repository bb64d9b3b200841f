/*
 * Toggles whether a player is hidden from others, after the same disabled, player-only and
 * permission checks as the other admin commands. A static set of names decides the direction of
 * each toggle: present means reveal and remove, absent means hide and add. The effect and the
 * titles are then picked by that direction. An optional name argument targets another online
 * player and needs the others permission.
 */
package pl.norveVia.admin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.norveVia.CoreUtils;

public class VanishCommand implements CommandExecutor {

    private final CoreUtils plugin;
    /**
     * Static, so every instance shares one state; it holds names rather than UUIDs, and membership
     * alone decides what the next call does, not the players' actual visibility.
     */
    private static final Set<String> vanishedPlayers = new HashSet<>();

    public VanishCommand(CoreUtils plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (plugin.isCommandDisabled("vanish")) {
            sender.sendMessage(plugin.getLanguage().getMessage("command-disabled"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguage().getMessage("player-only"));
            return true;
        }
        
        if (!player.hasPermission("cu.vanish")) {
            player.sendMessage(plugin.getLanguage().getMessage("no-permission"));
            return true;
        }

        Player targetPlayer = player;

        // Without arguments the sender toggles themself; only the first argument is read.
        if (args.length > 0) {
            if (!player.hasPermission("cu.vanish.others")) {
                player.sendMessage(plugin.getLanguage().getMessage("vanish-no-perm-others"));
                return true;
            }
            targetPlayer = Bukkit.getPlayer(args[0]);
            if (targetPlayer == null || !targetPlayer.isOnline()) {
                player.sendMessage(plugin.getLanguage().getMessage("player-not-online", "player", args[0]));
                return true;
            }
        }

        String targetName = targetPlayer.getName();
        boolean isVanished = vanishedPlayers.contains(targetName);

        // Revealing shows the target to every online player without exceptions, while hiding below
        // skips viewers holding cu.vanish.see, who keep seeing the target.
        if (isVanished) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                online.showPlayer(plugin, targetPlayer);
            }
            vanishedPlayers.remove(targetName);
            playVanishEffect(targetPlayer, false);
            sendTitle(targetPlayer, player, false);
        } else {
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (!online.hasPermission("cu.vanish.see")) {
                    online.hidePlayer(plugin, targetPlayer);
                }
            }
            // Added only after the hide loop, so the set and the hidden state change together in
            // one call.
            vanishedPlayers.add(targetName);
            playVanishEffect(targetPlayer, true);
            sendTitle(targetPlayer, player, true);
        }

        return true;
    }

    /**
     * A true flag means the player has just vanished and gets the portal effect; false plays the
     * enchanting effect. As Player calls, these reach only the target.
     */
    private void playVanishEffect(Player player, boolean enabled) {
        Location loc = player.getLocation().add(0, 1, 0);
        
        if (enabled) {
            player.playSound(loc, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
            player.spawnParticle(Particle.PORTAL, loc, 30, 0.5, 0.5, 0.5, 0.1);
        } else {
            player.playSound(loc, Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1.0f, 1.2f);
            player.spawnParticle(Particle.ENCHANTED_HIT, loc, 20, 0.4, 0.4, 0.4, 0.05);
        }
    }

    /**
     * The status text is resolved first and inserted into vanish-target-message, so the sender's
     * subtitle carries the new state; a target toggled by someone else only learns who did it.
     */
    private void sendTitle(Player target, Player sender, boolean enabled) {
        String title = plugin.getLanguage().getMessage("vanish-title");
        String status = plugin.getLanguage().getMessage(enabled ? "vanish-status-enabled" : "vanish-status-disabled");
        
        if (target == sender) {
            target.sendTitle(title, status, 10, 60, 20);
        } else {
            sender.sendTitle(title, plugin.getLanguage().getMessage("vanish-target-message",
                "player", target.getName(), "status", status), 10, 60, 20);
            target.sendTitle(title, plugin.getLanguage().getMessage("vanish-by-player", "player", sender.getName()), 10, 60, 20);
        }
    }
}
