/*
 * Runs end-to-end checks of the plugin's start-up, help pages, reload, disabled-commands setting
 * and message placeholders. Each test starts a fresh server in a temporary folder through
 * PluginTest. The tests type lines at the server console and assert on the printed text or on the
 * files the plugin writes under plugins/CoreUtils.
 */
package pl.norveVia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class CoreUtilsTest extends PluginTest {

    @Test
    void startWritesTheFilesAndRegistersEveryCommand() throws Exception {
        // Start-up alone must have written the default config, the homes config, the empty homes
        // file and the English language file.
        assertTrue(read("config.yml").contains("language: english"));
        assertTrue(read("homes/config.yml").contains("max-homes: 3"));
        assertTrue(read("homes/config.yml").contains("teleport-delay: 3"));
        assertTrue(data("homes/homes.yml").exists());
        assertTrue(data("languages/english.yml").exists());
        run("join alice");
        for (String command : new String[] {"coreutils", "home", "sethome", "delhome", "about", "heal", "gamemode",
                "fly", "god", "vanish", "itemedit", "customitem", "wakeup"}) {
            // Unknown command would show only for a name the plugin did not register; passing the
            // name as the message shows which one failed.
            assertFalse(run("alice /" + command).contains("Unknown command"), command);
        }
        // alice has to be op to set a home.
        run("op alice", "alice /sethome");
        // The stop line disables the plugin, and the next assertion proves that alice's home
        // reached homes.yml by then.
        assertTrue(run("stop").contains("CoreUtils disabled"));
        assertTrue(read("homes/homes.yml").contains("alice"));
    }

    @Test
    void helpShowsTheOverviewAndEachPage() {
        run("join alice");
        assertTrue(run("alice /coreutils").contains("CoreUtils help"));
        assertTrue(run("alice /coreutils home").contains("cu.sethome"));
        // "Admin" in mixed case still opens the admin page, so category names are matched without
        // regard to case.
        assertTrue(run("alice /coreutils Admin").contains("/wakeup <player>"));
        assertTrue(run("alice /coreutils itemedit").contains("cu.edititem"));
        assertTrue(run("alice /coreutils customitem").contains("plugins/CoreUtils/customitems"));
        // A second argument after reload makes the line a help request for an unknown category,
        // which also prints the usage line.
        String unknown = run("alice /coreutils reload x");
        assertTrue(unknown.contains("Unknown help category") && unknown.contains("Usage: "));
        assertTrue(run("/coreutils").contains("[console] \u00a7cThis command can only be used by a player."));
        // The trailing newline proves that "ad" completes to admin alone.
        assertTrue(run("tab alice /coreutils ad").contains("[alice] tab: admin\n"));
        assertTrue(run("tab alice /coreutils ").contains("tab: reload, home, admin, itemedit, customitem"));
    }

    @Test
    void reloadNeedsItsPermissionAndRereadsTheLanguageFile() throws Exception {
        // bob is not op, so reload is refused.
        assertTrue(run("join bob", "bob /coreutils reload").contains("don't have permission"));
        // The help text is changed on disk, so seeing the new wording afterwards proves that
        // reload rereads the language file.
        editAndReload("languages/english.yml", "Unknown help category.", "No such page.");
        assertTrue(run("bob /coreutils x").contains("No such page."));
    }

    @Test
    void aDisabledCommandAnswersCommandDisabled() throws Exception {
        // Only fly is listed as disabled, so god must still work.
        editAndReload("config.yml", "disabled-commands: []", "disabled-commands: [fly]");
        assertTrue(run("admin /fly").contains("This command is disabled."));
        assertTrue(run("admin /god").contains("God mode"));
    }

    @Test
    void aNullPlaceholderValueDoesNotThrow() {
        LanguageManager language = JavaPlugin.getPlugin(CoreUtils.class).getLanguage();
        // The null value is written as "null", and the '&' colour code turns into a section sign.
        assertEquals("\u00a7cReload failed: null", language.getMessage("reload-error", "error", null));
    }
}
