/*
 * Toggles flight for the sender or, with a name argument, for another online player, after
 * checking that the command is not disabled, that the sender is a player and that the needed
 * permissions are held. The new state is marked by a sound and particles shown to the target and
 * by on-screen titles for issuer and target.
 */
package pl.norveVia.admin;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.norveVia.CoreUtils;

/**
 * Komenda /fly - Zarządza lataniem
 * 
 * Użycie:
 * /fly - Włącza/wyłącza latanie
 * /fly [gracz] - Przełącza latanie dla innego gracza
 */
public class FlyCommand implements CommandExecutor {

    private final CoreUtils plugin;

    public FlyCommand(CoreUtils plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Checked before the sender type, so the console also receives command-disabled while fly
        // is listed.
        if (plugin.isCommandDisabled("fly")) {
            sender.sendMessage(plugin.getLanguage().getMessage("command-disabled"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguage().getMessage("player-only"));
            return true;
        }

        if (!player.hasPermission("cu.fly")) {
            player.sendMessage(plugin.getLanguage().getMessage("no-permission"));
            return true;
        }

        Player targetPlayer = player;

        // Any argument requires cu.fly.others, even one naming the sender.
        if (args.length > 0) {
            if (!player.hasPermission("cu.fly.others")) {
                player.sendMessage(plugin.getLanguage().getMessage("fly-no-perm-others"));
                return true;
            }

            targetPlayer = Bukkit.getPlayer(args[0]);
            if (targetPlayer == null || !targetPlayer.isOnline()) {
                player.sendMessage(plugin.getLanguage().getMessage("player-not-online",
                    "player", args[0]));
                return true;
            }
        }

        // Spectators are refused; the check is on the target but the error goes to the issuer.
        if (targetPlayer.getGameMode() == GameMode.SPECTATOR) {
            player.sendMessage(plugin.getLanguage().getMessage("fly-spectator-error"));
            return true;
        }

        // The toggle follows getAllowFlight, not whether the player is airborne; enabling also
        // calls setFlying so the player is put into flight at once, and disabling clears both
        // flags together.
        boolean isFlying = targetPlayer.getAllowFlight();
        targetPlayer.setAllowFlight(!isFlying);
        targetPlayer.setFlying(!isFlying);

        playFlyEffect(targetPlayer, !isFlying);

        String statusKey = !isFlying ? "fly-status-enabled" : "fly-status-disabled";
        String status = plugin.getLanguage().getMessage(statusKey);

        if (targetPlayer == player) {
            // Title timings are in ticks: 10 fade in, 60 stay, 20 fade out, i.e. 0.5 s, 3 s and 1
            // s.
            targetPlayer.sendTitle(
                plugin.getLanguage().getMessage("fly-title"),
                status,
                10, 60, 20
            );
        } else {
            // Acting on someone else sends two titles: the issuer sees the target's name and new
            // status, the target sees who changed it.
            player.sendTitle(
                plugin.getLanguage().getMessage("fly-title"),
                plugin.getLanguage().getMessage("fly-target-message",
                    "player", targetPlayer.getName(),
                    "status", status),
                10, 60, 20
            );

            targetPlayer.sendTitle(
                plugin.getLanguage().getMessage("fly-title"),
                plugin.getLanguage().getMessage("fly-by-player", "player", player.getName()),
                10, 60, 20
            );
        }

        return true;
    }

    private void playFlyEffect(Player player, boolean enabled) {
        // Effects are centred one block above the feet; Player.playSound and spawnParticle reach
        // only this player, so bystanders neither hear nor see them.
        Location loc = player.getLocation().add(0, 1, 0);

        if (enabled) {
            player.playSound(loc, Sound.ENTITY_ENDER_DRAGON_FLAP, 1.0f, 0.8f);
            player.spawnParticle(Particle.CLOUD, loc, 25, 0.4, 0.4, 0.4, 0.05);
        } else {
            player.playSound(loc, Sound.ENTITY_BLAZE_SHOOT, 1.0f, 0.8f);
            player.spawnParticle(Particle.SMOKE, loc, 20, 0.4, 0.4, 0.4, 0.05);
        }
    }
}
