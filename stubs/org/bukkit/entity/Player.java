// Stand-in for the Paper/Bukkit server API (a host program, not served here): only what CoreUtils calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

/** A player of the stand-in server; what it receives is printed by the server as "[NAME] ...". */
public class Player implements HumanEntity, OfflinePlayer, CommandSender {
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final Set<String> hidden = new TreeSet<>();
    private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView craftingView = new InventoryView(new Inventory(5, "Crafting"));
    private InventoryView openView;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private float saturation = 5;
    private boolean allowFlight;
    private boolean flying;
    private boolean invulnerable;
    private boolean sleeping;
    private boolean op;
    private boolean online;
    private long firstPlayed;

    public Player(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Stand-in only: the server calls this when the player joins or quits. */
    public void setOnline(boolean online, Location spawn) {
        this.online = online;
        if (online && firstPlayed == 0) {
            firstPlayed = System.currentTimeMillis();
            location = spawn;
        }
        if (!online) {
            closeInventory();
        }
    }

    private void receive(String text) {
        Bukkit.getServer().print("[" + name + "] " + text);
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    public void sendMessage(Component message) {
        receive(Bukkit.getServer().describe(message));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("title: " + title + " | " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        receive("sound: " + sound + " pitch " + pitch);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
        receive("particle: " + particle + " x" + count);
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op passes every check here, while on the real server an op still lacks permissions
        // whose default is false.
        return op || permissions.contains(permission);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Stand-in only: grants one permission. */
    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean hasPlayedBefore() {
        return firstPlayed > 0;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public long getFirstPlayed() {
        return firstPlayed;
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location location) {
        // Always succeeds and fires no event, while the real call fires PlayerTeleportEvent and
        // returns false when it is cancelled.
        this.location = location.clone();
        return true;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public double getHealth() {
        return health;
    }

    public double getMaxHealth() {
        // Fixed at 20 here, while the real value follows the player's max health attribute.
        return 20;
    }

    public void setHealth(double health) {
        // Any value is stored here, while the real call throws IllegalArgumentException below 0 or
        // above the max health.
        this.health = health;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        // Turning flight off leaves flying on here, while the real call also stops the player
        // flying.
        this.allowFlight = allowFlight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        // Flying is set even without allowFlight here, while the real call throws
        // IllegalArgumentException in that case.
        this.flying = flying;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    /** Stand-in only: puts the player in bed. */
    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }

    public void wakeup(boolean setSpawnLocation) {
        sleeping = false;
    }

    public int getStatistic(Statistic statistic) {
        return statistics.getOrDefault(statistic, 0);
    }

    public void setStatistic(Statistic statistic, int value) {
        statistics.put(statistic, value);
    }

    /** The player itself is never hidden from itself, as on the real server. */
    public void hidePlayer(JavaPlugin plugin, Player player) {
        if (player != this) {
            hidden.add(player.getName());
        }
    }

    public void showPlayer(JavaPlugin plugin, Player player) {
        hidden.remove(player.getName());
    }

    /** Stand-in only: the names this player cannot see. */
    public Set<String> getHiddenPlayers() {
        return hidden;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Closes the open view first, which fires its close event. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new InventoryView(inventory);
        return openView;
    }

    public void closeInventory() {
        InventoryView closed = openView;
        openView = null;
        if (closed != null) {
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(closed, this));
        }
    }

    public InventoryView getOpenInventory() {
        return openView != null ? openView : craftingView;
    }
}
