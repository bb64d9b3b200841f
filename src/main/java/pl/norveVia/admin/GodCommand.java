/*
 * Toggles invulnerability for the sender or a named online player, with the same disabled,
 * player-only and permission checks as FlyCommand, then plays a sound and particles to the target
 * and shows titles to issuer and target.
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

/**
 * Komenda /god - Zarządza nieśmiertelnością
 * 
 * Użycie:
 * /god - Włącza/wyłącza nieśmiertelność
 * /god [gracz] - Przełącza nieśmiertelność dla innego gracza
 */
public class GodCommand implements CommandExecutor {

    private final CoreUtils plugin;

    public GodCommand(CoreUtils plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Checked first, so even the console is told the command is disabled.
        if (plugin.isCommandDisabled("god")) {
            sender.sendMessage(plugin.getLanguage().getMessage("command-disabled"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguage().getMessage("player-only"));
            return true;
        }

        if (!player.hasPermission("cu.god")) {
            player.sendMessage(plugin.getLanguage().getMessage("no-permission"));
            return true;
        }

        Player targetPlayer = player;

        // Naming any player, the sender included, requires cu.god.others.
        if (args.length > 0) {
            if (!player.hasPermission("cu.god.others")) {
                player.sendMessage(plugin.getLanguage().getMessage("god-no-perm-others"));
                return true;
            }

            targetPlayer = Bukkit.getPlayer(args[0]);
            if (targetPlayer == null || !targetPlayer.isOnline()) {
                player.sendMessage(plugin.getLanguage().getMessage("player-not-online",
                    "player", args[0]));
                return true;
            }
        }

        // Uses the entity's invulnerable flag and sets its inverse, so each run flips it; e.g.
        // false becomes true and the enabled effect and status key are chosen.
        boolean isInvulnerable = targetPlayer.isInvulnerable();
        targetPlayer.setInvulnerable(!isInvulnerable);

        playGodEffect(targetPlayer, !isInvulnerable);

        String statusKey = !isInvulnerable ? "god-status-enabled" : "god-status-disabled";
        String status = plugin.getLanguage().getMessage(statusKey);

        // One title for a self-toggle; otherwise the issuer sees the target and new status and the
        // target sees who toggled it, all with 10, 60, 20 tick timings.
        if (targetPlayer == player) {
            targetPlayer.sendTitle(
                plugin.getLanguage().getMessage("god-title"),
                status,
                10, 60, 20
            );
        } else {
            player.sendTitle(
                plugin.getLanguage().getMessage("god-title"),
                plugin.getLanguage().getMessage("god-target-message",
                    "player", targetPlayer.getName(),
                    "status", status),
                10, 60, 20
            );

            targetPlayer.sendTitle(
                plugin.getLanguage().getMessage("god-title"),
                plugin.getLanguage().getMessage("god-by-player", "player", player.getName()),
                10, 60, 20
            );
        }

        return true;
    }

    private void playGodEffect(Player player, boolean enabled) {
        // Enabling plays a level-up sound with hearts, disabling an anvil landing with ash, both
        // around one block above the feet and only for this player.
        Location loc = player.getLocation().add(0, 1, 0);

        if (enabled) {
            player.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.5f);
            player.spawnParticle(Particle.HEART, loc, 20, 0.5, 0.5, 0.5, 0.1);
        } else {
            player.playSound(loc, Sound.BLOCK_ANVIL_LAND, 1.0f, 0.8f);
            player.spawnParticle(Particle.ASH, loc, 25, 0.5, 0.5, 0.5, 0.05);
        }
    }
}
