/*
 * Sets the game mode of the sender or of a named online player from a numeric code 0 to 3, after
 * the disabled, player-only and permission checks. parseGameMode maps the code, getModeDisplayName
 * picks the localized name used in the titles, and playGamemodeEffect plays a beacon sound with a
 * particle chosen per mode.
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
 * Komenda /gamemode - Zmienia tryb gry
 * 
 * Użycie:
 * /gamemode <0|1|2|3> - Zmienia swój tryb gry
 * /gamemode <tryb> <gracz> - Zmienia tryb gry gracza
 */
public class GamemodeCommand implements CommandExecutor {

    private final CoreUtils plugin;

    public GamemodeCommand(CoreUtils plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Runs before any other check, so console senders also see the disabled message.
        if (plugin.isCommandDisabled("gamemode")) {
            sender.sendMessage(plugin.getLanguage().getMessage("command-disabled"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguage().getMessage("player-only"));
            return true;
        }

        if (!player.hasPermission("cu.gamemode")) {
            player.sendMessage(plugin.getLanguage().getMessage("no-permission"));
            return true;
        }

        // A mode argument is required; without one only the usage line is sent.
        if (args.length == 0) {
            player.sendMessage(plugin.getLanguage().getMessage("gamemode-usage"));
            return true;
        }

        // The mode is validated before the target, so a bad code is reported even when the player
        // name is also wrong.
        GameMode targetMode = parseGameMode(args[0]);
        if (targetMode == null) {
            player.sendMessage(plugin.getLanguage().getMessage("gamemode-invalid"));
            return true;
        }

        Player targetPlayer = player;

        // The optional second argument names the target and needs cu.gamemode.others; arguments
        // beyond two are ignored.
        if (args.length > 1) {
            if (!player.hasPermission("cu.gamemode.others")) {
                player.sendMessage(plugin.getLanguage().getMessage("gamemode-no-perm-others"));
                return true;
            }

            targetPlayer = Bukkit.getPlayer(args[1]);
            if (targetPlayer == null || !targetPlayer.isOnline()) {
                player.sendMessage(plugin.getLanguage().getMessage("player-not-online",
                    "player", args[1]));
                return true;
            }
        }

        // Applied even when the target is already in that mode, so effects and titles still play.
        targetPlayer.setGameMode(targetMode);

        playGamemodeEffect(targetPlayer, targetMode);

        String modeName = getModeDisplayName(targetMode);

        // A self-change shows one title; otherwise issuer and target each get their own subtitle,
        // with the same 10, 60 and 20 tick timings.
        if (targetPlayer == player) {
            targetPlayer.sendTitle(
                plugin.getLanguage().getMessage("gamemode-title"),
                plugin.getLanguage().getMessage("gamemode-mode", "mode", modeName),
                10, 60, 20
            );
        } else {
            player.sendTitle(
                plugin.getLanguage().getMessage("gamemode-title"),
                plugin.getLanguage().getMessage("gamemode-target",
                    "player", targetPlayer.getName(),
                    "mode", modeName),
                10, 60, 20
            );

            targetPlayer.sendTitle(
                plugin.getLanguage().getMessage("gamemode-title"),
                plugin.getLanguage().getMessage("gamemode-by-player", "player", player.getName()),
                10, 60, 20
            );
        }

        return true;
    }

    /**
     * Only digit codes are accepted after trimming: "1" gives CREATIVE, while "creative" or "5"
     * give null, which the caller reports as invalid.
     */
    private GameMode parseGameMode(String input) {
        return switch (input.trim()) {
            case "0" -> GameMode.SURVIVAL;
            case "1" -> GameMode.CREATIVE;
            case "2" -> GameMode.ADVENTURE;
            case "3" -> GameMode.SPECTATOR;
            default -> null;
        };
    }

    /**
     * Switch expression without a default: it covers the four modes, and as an enum switch
     * expression any new constant would need its own case here and in playGamemodeEffect to
     * compile.
     */
    private String getModeDisplayName(GameMode mode) {
        return switch (mode) {
            case SURVIVAL -> plugin.getLanguage().getMessage("gamemode-survival");
            case CREATIVE -> plugin.getLanguage().getMessage("gamemode-creative");
            case ADVENTURE -> plugin.getLanguage().getMessage("gamemode-adventure");
            case SPECTATOR -> plugin.getLanguage().getMessage("gamemode-spectator");
        };
    }

    private void playGamemodeEffect(Player player, GameMode mode) {
        Location loc = player.getLocation().add(0, 1, 0);

        // Particle per mode, e.g. survival shows hearts and spectator shows portal particles.
        Particle particle = switch (mode) {
            case SURVIVAL -> Particle.HEART;
            case CREATIVE -> Particle.NOTE;
            case ADVENTURE -> Particle.ENCHANTED_HIT;
            case SPECTATOR -> Particle.PORTAL;
        };

        // Same sound for all modes; 30 particles spread 0.5 blocks on each axis around one block
        // above the feet, visible only to the target.
        player.playSound(loc, Sound.BLOCK_BEACON_ACTIVATE, 1.0f, 1.5f);
        player.spawnParticle(particle, loc, 30, 0.5, 0.5, 0.5, 0.1);
    }
}
