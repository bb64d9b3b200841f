package pl.norveVia.home;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import pl.norveVia.CoreUtils;

/**
 * Cancels a pending home countdown once the player changes position. Turning the head alone
 * keeps x, y and z, so it does not count.
 */
public class MovementCancelListener implements Listener {
    private final CoreUtils plugin;

    public MovementCancelListener(CoreUtils plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Location from = event.getFrom();
        Location to = event.getTo();

        if (from.getX() == to.getX() && from.getY() == to.getY() && from.getZ() == to.getZ()) return;

        plugin.getTeleportManager().cancelTeleportDueToMovement(event.getPlayer());
    }
}
