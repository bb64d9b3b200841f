// Stand-in for the Paper/Bukkit server API (a host program, not served here): only what CoreUtils calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    static void setServer(Server running) {
        server = running;
    }

    /** The online player of that name, in any case; null when there is none. */
    public static Player getPlayer(String name) {
        Player player = server.getKnownPlayer(name);
        return player != null && player.isOnline() ? player : null;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getKnownPlayers().stream().filter(Player::isOnline).toList();
    }

    /** A player who joined before, online or not, or else one who has never played. */
    public static OfflinePlayer getOfflinePlayer(String name) {
        Player player = server.getKnownPlayer(name);
        return player != null ? player : new Player(name);
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return server.getKnownPlayers().stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst()
                .orElse(null);
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }
}
