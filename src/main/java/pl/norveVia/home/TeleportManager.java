/*
 * Runs delayed home teleports. For each player UUID it keeps the location where the countdown
 * started and the repeating task that drives it. requestTeleport clears any earlier countdown and
 * starts a once-per-second task that shows the remaining seconds as a title. When time runs out,
 * finalizeTeleport moves the player only if they are still near where they started. cleanup
 * removes both map entries and cancels the task. cancelTeleportDueToMovement ends a countdown
 * early and shows the cancelled title.
 */
package pl.norveVia.home;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import pl.norveVia.CoreUtils;

public class TeleportManager {
    private final CoreUtils plugin;
    /**
     * This map holds the start location, not the destination. An entry here is what isTeleporting
     * treats as a pending countdown.
     */
    private final Map<UUID, Location> pendingTeleports = new HashMap<>();
    private final Map<UUID, BukkitTask> countdownTasks = new HashMap<>();

    public TeleportManager(CoreUtils plugin) {
        this.plugin = plugin;
    }

    public void requestTeleport(Player player, Location target, int delaySeconds) {
        UUID uuid = player.getUniqueId();

        // Clearing first keeps at most one countdown task per player.
        cancelTeleport(player);

        pendingTeleports.put(uuid, player.getLocation());

        player.sendTitle(
                plugin.getLanguage().getMessage("home-teleport-title"),
                plugin.getLanguage().getMessage("home-teleport-subtitle", "time", String.valueOf(delaySeconds)),
                10, 40, 10
        );

        // The task runs immediately and then every 20 ticks. With a delay of 3 it shows 3, 2 and 1
        // at ticks 0, 20 and 40, and teleports at tick 60 when timeLeft reaches 0.
        BukkitTask task = new BukkitRunnable() {
            int timeLeft = delaySeconds;

            @Override
            public void run() {
                // The entry disappears when the countdown is cleaned up elsewhere, for example by
                // a movement cancel, so the task stops itself.
                if (!pendingTeleports.containsKey(uuid)) {
                    cancel();
                    return;
                }

                if (timeLeft <= 0) {
                    finalizeTeleport(player, target, uuid);
                    cancel();
                } else {
                    player.sendTitle(
                            plugin.getLanguage().getMessage("home-teleport-title"),
                            plugin.getLanguage().getMessage("home-teleport-subtitle", "time", String.valueOf(timeLeft)),
                            0, 20, 5
                    );
                    timeLeft--;
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);

        countdownTasks.put(uuid, task);
    }

    private void finalizeTeleport(Player player, Location target, UUID uuid) {
        Location original = pendingTeleports.get(uuid);
        Location current = player.getLocation();

        // Only teleport if the player stayed in the same world, within half a block of the starting
        // point
        if (original != null && original.getWorld().equals(current.getWorld()) && original.distanceSquared(current) < 0.25) {
            player.teleport(target);
            HomeCommand.playTeleportEffectStatic(player);
            player.sendTitle(
                    plugin.getLanguage().getMessage("home-success-title"),
                    plugin.getLanguage().getMessage("home-success-subtitle"),
                    10, 60, 20
            );
        } else {
            player.sendTitle(
                    plugin.getLanguage().getMessage("home-cancelled-title"),
                    plugin.getLanguage().getMessage("home-cancelled-subtitle"),
                    10, 60, 20
            );
        }

        cleanup(uuid);
    }

    public void cancelTeleport(Player player) {
        UUID uuid = player.getUniqueId();
        cleanup(uuid);
    }

    private void cleanup(UUID uuid) {
        pendingTeleports.remove(uuid);
        BukkitTask task = countdownTasks.remove(uuid);
        // The task may already have been cancelled, for example by its own run method after
        // finalizing.
        if (task != null && !task.isCancelled()) {
            task.cancel();
        }
    }

    public boolean isTeleporting(Player player) {
        return pendingTeleports.containsKey(player.getUniqueId());
    }

    public void cancelTeleportDueToMovement(Player player) {
        UUID uuid = player.getUniqueId();
        // With no pending countdown this returns without sending a title, so ordinary movement
        // shows nothing.
        if (!pendingTeleports.containsKey(uuid)) return;

        cleanup(uuid);
        player.sendTitle(
                plugin.getLanguage().getMessage("home-cancelled-title"),
                plugin.getLanguage().getMessage("home-cancelled-subtitle"),
                10, 60, 20
        );
    }
}
