// Stand-in for the Paper/Bukkit server API (a host program, not served here): only what CoreUtils calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** A command declared in plugin.yml; the server hands typed lines to its executor. */
public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /** Asks the tab completer or, where none is set, an executor that is also a TabCompleter. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        TabCompleter target = completer != null ? completer
                : executor instanceof TabCompleter executorCompleter ? executorCompleter : null;
        List<String> result = target == null ? null : target.onTabComplete(sender, this, alias, args);
        return result == null ? new ArrayList<>() : result;
    }
}
