/*
 * Checks /itemedit name, lore and the flags menu, the /itemedit tab completion, and /customitem,
 * with alice as op holding a diamond sword before each test. hand() cuts the single "hand: ..."
 * line out of the show output, so assertions look only at the held item. Item names and lore are
 * checked in MiniMessage form, where set text gets <!italic> in front and legacy '&' codes appear
 * as tags.
 */
package pl.norveVia.itemEdit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pl.norveVia.PluginTest;

class ItemEditTest extends PluginTest {

    @BeforeEach
    void holdASword() {
        run("join alice", "op alice", "hold alice diamond_sword");
    }

    private String hand() {
        String shown = run("show alice");
        // The cut runs from "hand: " to the first newline after it, which the show line always
        // prints.
        return shown.substring(shown.indexOf("hand: "), shown.indexOf('\n', shown.indexOf("hand: ")));
    }

    @Test
    void nameTakesLegacyCodesMiniMessageAndQuotes() {
        // Two spaces in the text come out as one, and &6 becomes <gold>.
        assertTrue(run("alice /itemedit name &6Old  Sword").contains("The name has been changed."));
        assertTrue(hand().contains("name=<!italic><gold>Old Sword}"));
        // The quotes are removed, and the MiniMessage tags are kept in the name.
        run("alice /itemedit name \"<gold><bold>Blade</bold>\"");
        assertTrue(hand().contains("name=<!italic><bold><gold>Blade}"));
        // /itemedit with no arguments lists every subcommand's usage, including lore remove.
        assertTrue(run("alice /itemedit").contains("/itemedit lore remove <line|*>"));
        assertTrue(run("alice /itemedit name").contains("Usage: /itemedit name <text>"));
        run("hold alice air");
        // With air in hand, the error comes as a title, not a chat line.
        assertTrue(run("alice /itemedit name x").contains("title: \u00a7cError | \u00a77Hold an item in your hand."));
    }

    @Test
    void loreLinesAreAddedEditedAndRemoved() {
        assertTrue(run("alice /itemedit lore remove 1").contains("This item has no lore."));
        run("alice /itemedit lore add &7one", "alice /itemedit lore add two", "alice /itemedit lore edit 2 \"2\"");
        assertTrue(hand().contains("lore=[<!italic><gray>one, <!italic>2]"));
        assertTrue(run("alice /itemedit lore edit 3 x").contains("Line \u00a7e3 \u00a77does not exist."));
        // Lines are counted from 1, so with two lines both 0 and 3 are out of range.
        assertTrue(run("alice /itemedit lore edit 0 x").contains("Line \u00a7e0 \u00a77does not exist."));
        assertTrue(run("alice /itemedit lore edit x y").contains("The line must be a number."));
        // remove takes a number or *, and the wording differs from edit's.
        assertTrue(run("alice /itemedit lore remove x").contains("The line must be a number or *."));
        run("alice /itemedit lore remove 1");
        assertTrue(hand().contains("lore=[<!italic>2]"));
        assertTrue(run("alice /itemedit lore remove *").contains("All lore has been removed."));
        assertFalse(hand().contains("lore="));
    }

    @Test
    void theFlagsMenuTogglesFlagsAndPutsTheItemBack() {
        run("alice /itemedit flags");
        // Slot 11 is HIDE_ENCHANTS; red with a cross means the flag is off.
        assertTrue(run("show alice").contains("view slot 11: {type=RED_STAINED_GLASS_PANE, amount=1, name=<red>\u2717 HIDE_ENCHANTS"));
        // One click on 11 turns the flag on, and two clicks on 12 leave that slot's flag as it
        // was.
        run("click alice 11", "click alice 12", "click alice 12");
        assertTrue(run("show alice").contains("view slot 11: {type=LIME_STAINED_GLASS_PANE, amount=1, name=<green>\u2713 HIDE_ENCHANTS"));
        // The sword in hand does not have the flag while the menu is open.
        assertFalse(hand().contains("flags="));
        run("click alice 22");
        // Clicking slot 22 puts the item back with the toggled flag.
        assertTrue(hand().contains("flags=[HIDE_ENCHANTS]}"));
        run("alice /itemedit flags", "click alice 11", "close alice");
        // Closing the menu also puts the item back, here with HIDE_ENCHANTS turned off again.
        assertFalse(hand().contains("flags="));
    }

    @Test
    void tabCompletesTheSubcommands() {
        assertTrue(run("tab alice /itemedit ").contains("tab: name, lore, flags\n"));
        // Only remove starts with "r" among the lore subcommands.
        assertTrue(run("tab alice /itemedit lore r").contains("tab: remove\n"));
    }

    @Test
    void customItemsAreCreatedTakenAndDeleted() throws Exception {
        run("alice /itemedit name <red>Relic", "alice /itemedit lore add old");
        assertTrue(run("alice /customitem create relic").contains("Custom item \u00a7erelic \u00a7ahas been saved."));
        // The saved file holds the full item, starting with its type.
        assertTrue(read("customitems/relic.yml").contains("type: DIAMOND_SWORD"));
        // bob gets only cu.customitem and no op.
        run("join bob", "perm bob cu.customitem");
        assertTrue(run("bob /customitem take relic").contains("You received the custom item"));
        // The taken copy lands in bob's hand with the name and lore set earlier.
        assertTrue(run("show bob").contains("hand: {type=DIAMOND_SWORD, amount=1, name=<!italic><red>Relic, lore=[<!italic>old]}"));
        assertTrue(run("bob /customitem delete relic").contains("has been deleted."));
        assertTrue(run("bob /customitem take relic").contains("Custom item \u00a7erelic \u00a7cdoes not exist."));
        assertTrue(run("bob /customitem delete relic").contains("does not exist"));
        // bob empties his hand first, so create has nothing to save.
        assertTrue(run("hold bob air", "bob /customitem create empty").contains("Hold the item to save"));
        assertTrue(run("bob /customitem give relic").contains("Usage: /customitem"));
        // Both an unknown subcommand and a missing name give the usage text.
        assertTrue(run("bob /customitem take").contains("Usage: /customitem"));
    }
}
