// Stand-in for the Paper/Bukkit server API (a host program, not served here): only what CoreUtils calls.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * The stand-in server's console: starts the server with the plugin in a server folder (first
 * argument, default "server") and reads lines from standard input; the README lists them.
 */
public class Console implements CommandSender {
    private final Server server;

    public Console(File folder) throws Exception {
        server = new Server(folder);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args.length > 0 ? args[0] : "server"));
        System.out.print(console.server.takeOutput());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            System.out.print(console.exec(line));
        }
        System.out.print(console.exec("stop"));
    }

    @Override
    public void sendMessage(String message) {
        server.print("[console] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    /** Runs one console line and returns what it printed. */
    public String exec(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].startsWith("/")) {
                server.dispatch(this, line.trim().substring(1));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                server.dispatch(player(words[0]), line.substring(line.indexOf('/') + 1));
            } else {
                run(words, line);
            }
        } catch (RuntimeException e) {
            server.print("[server] error: " + e + (e.getCause() != null ? ", caused by " + e.getCause() : ""));
        }
        return server.takeOutput();
    }

    private void run(String[] words, String line) {
        switch (words[0]) {
            case "" -> { }
            case "join" -> server.join(words[1]);
            case "quit" -> player(words[1]).setOnline(false, null);
            case "op" -> player(words[1]).setOp(true);
            case "perm" -> player(words[1]).addPermission(words[2]);
            case "tab" -> server.print("[" + words[1] + "] tab: "
                    + String.join(", ", server.tabComplete(player(words[1]), line.substring(line.indexOf('/') + 1))));
            case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
            case "close" -> player(words[1]).closeInventory();
            case "move" -> move(player(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4]));
            // A portal trip is a teleport, which fires no move event.
            case "portal" -> player(words[1]).teleport(new Location(new World(words[2]), 0, 64, 0, 0, 0));
            case "hold" -> player(words[1]).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2].toUpperCase())));
            case "hurt" -> {
                Player player = player(words[1]);
                player.setHealth(Math.max(1, player.getHealth() - 10));
                player.setFoodLevel(Math.max(0, player.getFoodLevel() - 10));
                player.setSaturation(0);
            }
            case "sleep" -> player(words[1]).setSleeping(true);
            case "stat" -> player(words[1]).setStatistic(Statistic.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3]));
            case "wait" -> server.advance(Long.parseLong(words[1]));
            case "show" -> show(player(words[1]));
            case "stop" -> server.stop();
            default -> server.print("[server] unknown line: " + line);
        }
    }

    private Player player(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    /** A click on a slot of the open view; when no listener cancels it, the item goes to the player's inventory. */
    private void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, slot, player);
        server.getPluginManager().callEvent(event);
        ItemStack item = view.getItem(slot);
        if (event.isCancelled() || item == null) {
            return;
        }
        view.setItem(slot, null);
        // On a real server an unhandled plain click places the item on the cursor, and only a
        // shift-click moves it into the player's inventory as this stub always does.
        player.getInventory().addItem(item);
        server.print("[" + player.getName() + "] took " + item);
    }

    private void move(Player player, double x, double y, double z) {
        Location from = player.getLocation();
        Location to = new Location(from.getWorld(), x, y, z, from.getYaw(), from.getPitch());
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            player.teleport(to);
        }
    }

    private void show(Player player) {
        String prefix = "[" + player.getName() + "] ";
        server.print(prefix + "location: " + player.getLocation() + ", game mode: " + player.getGameMode()
                + ", health: " + player.getHealth() + ", food: " + player.getFoodLevel() + ", saturation: "
                + player.getSaturation());
        server.print(prefix + "allow flight: " + player.getAllowFlight() + ", flying: " + player.isFlying()
                + ", invulnerable: " + player.isInvulnerable() + ", sleeping: " + player.isSleeping()
                + ", hidden: " + player.getHiddenPlayers());
        server.print(prefix + "hand: " + player.getInventory().getItem(0));
        showSlots(prefix + "inventory slot ", player.getInventory());
        server.print(prefix + "view: " + player.getOpenInventory().getTitle());
        showSlots(prefix + "view slot ", player.getOpenInventory().getTopInventory());
    }

    private void showSlots(String prefix, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                server.print(prefix + slot + ": " + inventory.getItem(slot));
            }
        }
    }
}
