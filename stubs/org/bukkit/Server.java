// Stand-in for the Paper/Bukkit server API (a host program, not served here): only what CoreUtils calls.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server: the world "world", the players, the one plugin that plugin.yml names, its
 * commands, listeners and scheduled tasks. What players receive is collected for the console.
 */
public class Server {
    private final File folder;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final StringBuilder output = new StringBuilder();
    private JavaPlugin plugin;
    private String pluginName;
    private long currentTick;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /** Loads the plugin as from its jar: plugin.yml on the classpath names the main class and the commands. */
    public void start() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        pluginName = (String) description.get("name");
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(name -> commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString())));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(pluginName, new File(folder, "plugins/" + pluginName));
        plugin.onEnable();
        print("[server] " + pluginName + " enabled, commands " + new TreeSet<>(commands.keySet()));
    }

    public void stop() {
        plugin.onDisable();
        tasks.forEach(BukkitTask::cancel);
        tasks.clear();
        print("[server] " + pluginName + " disabled");
    }

    public void print(String line) {
        output.append(line).append('\n');
    }

    /** What was printed since the last call. */
    public String takeOutput() {
        String text = output.toString();
        output.setLength(0);
        return text;
    }

    /** A component's text, followed by the action and value of each click event in it. */
    public String describe(Component component) {
        StringBuilder text = new StringBuilder();
        StringBuilder clicks = new StringBuilder();
        collect(component, text, clicks);
        return text + clicks.toString();
    }

    private void collect(Component component, StringBuilder text, StringBuilder clicks) {
        if (component instanceof TextComponent textComponent) {
            text.append(textComponent.content());
        }
        if (component.clickEvent() != null) {
            clicks.append(" (click ").append(component.clickEvent().action()).append(": ")
                    .append(component.clickEvent().value()).append(')');
        }
        component.children().forEach(child -> collect(child, text, clicks));
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Player join(String name) {
        Player player = players.computeIfAbsent(name.toLowerCase(), key -> new Player(name));
        player.setOnline(true, new Location(world, 0, 64, 0, 0, 0));
        print("[server] " + name + " joined");
        return player;
    }

    /** Every player who has joined, online or not. */
    public Player getKnownPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getKnownPlayers() {
        return players.values();
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** Runs a typed command line (without its slash), split on spaces. */
    public void dispatch(CommandSender sender, String line) {
        String[] parts = line.trim().split(" +");
        PluginCommand command = getCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Completions for a partly typed line; a trailing space means an empty last argument. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        PluginCommand command = getCommand(parts[0]);
        if (command == null || parts.length == 1) {
            return List.of();
        }
        return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Lets ticks pass, running the tasks that are due in each. */
    public void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                task.tick(currentTick);
            }
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }
}
