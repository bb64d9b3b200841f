/*
 * Handles /wakeup <player>, which forces a sleeping online player out of bed, and completes player
 * names for it. onCommand makes the same disabled, player-only and permission checks as
 * /customitem, here with cu.wakeup. It then resolves args[0] to an online player and wakes that
 * player only if they are asleep. Each outcome is a language message with {player} filled in.
 * onTabComplete makes none of these checks.
 */
package pl.norveVia.admin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import pl.norveVia.CoreUtils;

/**
 * Komenda /wakeup - Budzi śpiącego gracza
 * 
 * Użycie:
 * /wakeup <gracz> - Wyrzuca gracza z łóżka
 */
public class WakeUp implements CommandExecutor, TabCompleter {

    private final CoreUtils plugin;

    public WakeUp(CoreUtils plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The disabled check comes before the sender check, so the console also gets the
        // command-disabled reply.
        if (plugin.isCommandDisabled("wakeup")) {
            sender.sendMessage(plugin.getLanguage().getMessage("command-disabled"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguage().getMessage("player-only"));
            return true;
        }

        if (!player.hasPermission("cu.wakeup")) {
            player.sendMessage(plugin.getLanguage().getMessage("no-permission"));
            return true;
        }

        // The target is required; further arguments are ignored.
        if (args.length == 0) {
            player.sendMessage(plugin.getLanguage().getMessage("wakeup-usage"));
            return true;
        }

        // The not-online reply repeats the name as typed, while the later replies use the player's
        // own name.
        Player targetPlayer = Bukkit.getPlayer(args[0]);
        // A null result and an offline player both count as not online.
        if (targetPlayer == null || !targetPlayer.isOnline()) {
            player.sendMessage(plugin.getLanguage().getMessage("player-not-online", "player", args[0]));
            return true;
        }

        // A player who is not in bed is refused before wakeup is called.
        if (!targetPlayer.isSleeping()) {
            player.sendMessage(plugin.getLanguage().getMessage("wakeup-not-sleeping", "player", targetPlayer.getName()));
            return true;
        }

        // false keeps the bed from becoming the target's spawn point.
        targetPlayer.wakeup(false);
        // The target gets no message of their own; only the sender is told.
        player.sendMessage(plugin.getLanguage().getMessage("wakeup-success", "player", targetPlayer.getName()));
        return true;
    }

    /**
     * Offers online player names for the first argument, matched case-insensitively by prefix.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        // For any argument other than the first, an empty list is returned, not null, so nothing
        // is suggested; Bukkit would fall back to its own player-name list on null.
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            // Both sides are lower-cased, so typing "B" becomes "b" and matches "bob", and the
            // name is offered in its own case.
            String typed = args[0].toLowerCase();
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (online.getName().toLowerCase().startsWith(typed)) {
                    completions.add(online.getName());
                }
            }
        }

        return completions;
    }
}
