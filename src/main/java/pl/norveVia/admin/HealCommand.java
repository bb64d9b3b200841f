/*
 * Restores a player's health, food and saturation after the disabled, player-only and permission
 * checks, then plays a local effect and shows titles. The target is the sender unless a name is
 * given, which needs the extra others permission and an online match. The plugin supplies the
 * disabled-command switch and every message text.
 */
package pl.norveVia.admin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.norveVia.CoreUtils;

public class HealCommand implements CommandExecutor {

    private final CoreUtils plugin;

    public HealCommand(CoreUtils plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Checked before the sender type, so the console also gets the disabled message rather
        // than the player-only one.
        if (plugin.isCommandDisabled("heal")) {
            sender.sendMessage(plugin.getLanguage().getMessage("command-disabled"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguage().getMessage("player-only"));
            return true;
        }

        if (!player.hasPermission("cu.heal")) {
            player.sendMessage(plugin.getLanguage().getMessage("no-permission"));
            return true;
        }

        Player targetPlayer = player;

        // Only the first argument is read and any further ones are ignored; the others permission
        // is checked only in this branch.
        if (args.length > 0) {
            if (!player.hasPermission("cu.heal.others")) {
                player.sendMessage(plugin.getLanguage().getMessage("heal-no-perm-others"));
                return true;
            }
            targetPlayer = Bukkit.getPlayer(args[0]);
            if (targetPlayer == null || !targetPlayer.isOnline()) {
                player.sendMessage(plugin.getLanguage().getMessage("player-not-online", "player", args[0]));
                return true;
            }
        }

        // Health goes to the target's current maximum, so a raised max health is filled
        // completely.
        targetPlayer.setHealth(targetPlayer.getMaxHealth());
        targetPlayer.setFoodLevel(20);
        targetPlayer.setSaturation(5.0f);
        
        playHealEffect(targetPlayer);
        
        // Reference comparison, so only the sender's own object takes the self branch; otherwise
        // each player gets a title naming the other. The 10, 60, 20 timings are fade-in, stay and
        // fade-out in ticks.
        if (targetPlayer == player) {
            targetPlayer.sendTitle(
                plugin.getLanguage().getMessage("heal-title"), 
                plugin.getLanguage().getMessage("heal-self-message"), 
                10, 60, 20
            );
        } else {
            player.sendTitle(
                plugin.getLanguage().getMessage("heal-title"), 
                plugin.getLanguage().getMessage("heal-target-message", "player", targetPlayer.getName()), 
                10, 60, 20
            );
            
            targetPlayer.sendTitle(
                plugin.getLanguage().getMessage("heal-title"), 
                plugin.getLanguage().getMessage("heal-by-player", "player", player.getName()), 
                10, 60, 20
            );
        }

        return true;
    }

    /**
     * These are Player calls, so only the healed player sees and hears the effect, centred one
     * block above the feet.
     */
    private void playHealEffect(Player player) {
        Location loc = player.getLocation().add(0, 1, 0);
        
        player.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.8f);
        
        player.spawnParticle(Particle.HEART, loc, 25, 0.5, 0.5, 0.5, 0.1);
        player.spawnParticle(Particle.NOTE, loc, 15, 0.3, 0.3, 0.3, 0.05);
    }
}
