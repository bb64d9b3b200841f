package pl.norveVia;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Wczytuje plik językowy wybrany w config.yml i podaje z niego teksty
 */
public class LanguageManager {

    private final CoreUtils plugin;
    private FileConfiguration messages;

    public LanguageManager(CoreUtils plugin) {
        this.plugin = plugin;
        loadLanguage();
    }

    /**
     * Reads languages/<language>.yml from the data folder. Only the bundled english.yml is saved
     * there when absent; any other language file must be added by hand.
     */
    public void loadLanguage() {
        String language = plugin.getConfig().getString("language", "english");
        File languagesFolder = new File(plugin.getDataFolder(), "languages");

        if (!new File(languagesFolder, "english.yml").exists()) {
            plugin.saveResource("languages/english.yml", false);
        }

        messages = YamlConfiguration.loadConfiguration(new File(languagesFolder, language + ".yml"));
    }

    /**
     * Returns the text for the key with '&' colour codes translated; a missing key returns the
     * key itself. The replacements come in pairs: each {name} becomes the value that follows it,
     * and a null value is written as "null".
     */
    public String getMessage(String key, String... replacements) {
        String message = messages.getString(key, key);

        for (int i = 0; i + 1 < replacements.length; i += 2) {
            message = message.replace("{" + replacements[i] + "}", String.valueOf(replacements[i + 1]));
        }

        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
