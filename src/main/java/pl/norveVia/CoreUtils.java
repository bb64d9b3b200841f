/*
 * Bootstraps the plugin: on enable it fills in missing keys of the main config, prepares the homes
 * folder with its settings file config.yml and its data file homes.yml, builds the shared
 * language, teleport and home objects, and binds the command executors and event listeners. Other
 * classes reach the two YAML configurations, the language manager and the teleport manager through
 * the getters here, and check the disabled-commands list through isCommandDisabled. Home data is
 * written to disk by saveDataConfig and again on disable.
 */
package pl.norveVia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import pl.norveVia.admin.CustomItemCommand;
import pl.norveVia.admin.FlyCommand;
import pl.norveVia.admin.GamemodeCommand;
import pl.norveVia.admin.GodCommand;
import pl.norveVia.admin.HealCommand;
import pl.norveVia.admin.VanishCommand;
import pl.norveVia.admin.WakeUp;
import pl.norveVia.admin.about.AboutCommand;
import pl.norveVia.admin.about.AboutGUIListener;
import pl.norveVia.home.HomeCommand;
import pl.norveVia.home.HomeGUIListener;
import pl.norveVia.home.MovementCancelListener;
import pl.norveVia.home.TeleportManager;
import pl.norveVia.itemEdit.ItemEditCommand;
import pl.norveVia.itemEdit.ItemEditFlagsListener;

/**
 * Główna klasa wtyczki CoreUtils
 */
public final class CoreUtils extends JavaPlugin {

    /**
     * Package-private rather than private so HelpCommand's reload can swap in freshly loaded
     * configurations; the getters return whichever object is current.
     */
    FileConfiguration homesConfig;
    FileConfiguration dataConfig;

    /**
     * Backing files for the two configurations, kept so the save methods write to the same paths
     * the loaders read.
     */
    private File homesConfigFile;
    private File dataConfigFile;

    private TeleportManager teleportManager;
    private HomeCommand homeCommand;
    private LanguageManager languageManager;

    @Override
    public void onEnable() {

        // Copies the bundled config.yml only when none exists; the checks below then add any key
        // still missing without overwriting values an admin has set, and saveConfig persists those
        // additions.
        saveDefaultConfig();

        if (!getConfig().contains("language")) {
            getConfig().set("language", "english");
        }
        if (!getConfig().contains("disabled-commands")) {
            getConfig().set("disabled-commands", new ArrayList<>());
        }
        saveConfig();

        // Built after the defaults are saved, so the config already holds a language key when the
        // manager is created.
        this.languageManager = new LanguageManager(this);

        File homesFolder = new File(getDataFolder(), "homes");
        if (!homesFolder.exists()) {
            homesFolder.mkdirs();
        }

        // If the file cannot be created, the failure is only logged and loading below still runs,
        // leaving an in-memory configuration.
        homesConfigFile = new File(homesFolder, "config.yml");
        if (!homesConfigFile.exists()) {
            try {
                homesConfigFile.createNewFile();
            } catch (IOException e) {
                getLogger().severe("Nie można utworzyć homes/config.yml!");
            }
        }
        homesConfig = YamlConfiguration.loadConfiguration(homesConfigFile);

        // Defaults of 3 are written only when the keys are absent, so existing values survive each
        // restart.
        if (!homesConfig.contains("max-homes")) {
            homesConfig.set("max-homes", 3);
        }
        if (!homesConfig.contains("teleport-delay")) {
            homesConfig.set("teleport-delay", 3);
        }
        saveHomesConfig();

        // homes.yml gets no defaults; it stays empty until data is set and saveDataConfig runs.
        dataConfigFile = new File(homesFolder, "homes.yml");
        if (!dataConfigFile.exists()) {
            try {
                dataConfigFile.createNewFile();
            } catch (IOException e) {
                getLogger().severe("Nie można utworzyć homes/homes.yml!");
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataConfigFile);

        // TeleportManager must exist first because HomeCommand takes it; the single HomeCommand
        // instance then serves /home, /sethome, /delhome and the home GUI listener, so they share
        // its state.
        this.teleportManager = new TeleportManager(this);
        this.homeCommand = new HomeCommand(this, teleportManager);

        getCommand("coreutils").setExecutor(new HelpCommand(this));

        getCommand("home").setExecutor(homeCommand);
        getCommand("sethome").setExecutor(homeCommand);
        getCommand("delhome").setExecutor(homeCommand);
        getCommand("about").setExecutor(new AboutCommand(this));
        getCommand("heal").setExecutor(new HealCommand(this));
        getCommand("gamemode").setExecutor(new GamemodeCommand(this));
        getCommand("fly").setExecutor(new FlyCommand(this));
        getCommand("god").setExecutor(new GodCommand(this));
        getCommand("vanish").setExecutor(new VanishCommand(this));

        getCommand("itemedit").setExecutor(new ItemEditCommand(this));

        getCommand("customitem").setExecutor(new CustomItemCommand(this));

        getCommand("wakeup").setExecutor(new WakeUp(this));
        getCommand("wakeup").setTabCompleter(new WakeUp(this));

        getServer().getPluginManager().registerEvents(
                new HomeGUIListener(this, homeCommand), this);
        getServer().getPluginManager().registerEvents(
                new MovementCancelListener(this), this);
        getServer().getPluginManager().registerEvents(
                new AboutGUIListener(), this);

        getServer().getPluginManager().registerEvents(
                new ItemEditFlagsListener(this), this);
    }

    /**
     * Reads the list from the current config on every call, so a reload takes effect at once;
     * matching is exact and case-sensitive, e.g. an entry "fly" blocks FlyCommand but "Fly" would
     * not, and an empty list disables nothing.
     */
    public boolean isCommandDisabled(String commandName) {
        return getConfig().getStringList("disabled-commands").contains(commandName);
    }

    public FileConfiguration getHomesConfig() {
        return homesConfig;
    }

    public FileConfiguration getDataConfig() {
        return dataConfig;
    }

    /**
     * Save failures are logged, not thrown, so callers continue with the in-memory state.
     */
    public void saveHomesConfig() {
        try {
            homesConfig.save(homesConfigFile);
        } catch (IOException e) {
            getLogger().severe("Nie można zapisać homes/config.yml!");
        }
    }

    public void saveDataConfig() {
        try {
            dataConfig.save(dataConfigFile);
        } catch (IOException e) {
            getLogger().severe("Nie można zapisać homes/homes.yml!");
        }
    }

    public TeleportManager getTeleportManager() {
        return teleportManager;
    }

    public LanguageManager getLanguage() {
        return languageManager;
    }

    @Override
    public void onDisable() {
        // Flushes home data held in memory so changes made since the last save are kept on
        // shutdown.
        saveDataConfig();
    }
}
