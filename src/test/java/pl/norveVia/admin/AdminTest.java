/*
 * Drives the admin commands heal, gamemode, fly, god, vanish, about and wakeup through the test
 * console. Before each test alice joins as op and bob joins as an ordinary player. Assertions
 * match the chat lines, titles and menus printed for each player, with section-sign colour codes,
 * and the state printed by the show line. Extra rights are granted with perm, to find which
 * actions need more than the command's own permission.
 */
package pl.norveVia.admin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pl.norveVia.PluginTest;

class AdminTest extends PluginTest {

    @BeforeEach
    void joinAdminAndPlayer() {
        run("join alice", "op alice", "join bob");
    }

    @Test
    void healRestoresHealthAndFoodAndHealsOthersWithItsPermission() {
        // hurt takes 10 health (keeping at least 1) and 10 food and zeroes saturation, so the full
        // 20, 20 and 5.0 after /heal proves the restore.
        run("hurt alice", "hurt bob");
        assertTrue(run("alice /heal").contains("title: \u00a7aHealed | \u00a77You have been healed."));
        assertTrue(run("show alice").contains("health: 20.0, food: 20, saturation: 5.0"));
        // carol never joined, so she counts as not online.
        assertTrue(run("alice /heal carol").contains("Player \u00a7ecarol \u00a7cis not online."));
        String others = run("alice /heal bob");
        assertTrue(others.contains("You healed \u00a7ebob") && others.contains("[bob] title: \u00a7aHealed | \u00a77You were healed by \u00a7ealice"));
        // With only cu.heal, bob can heal himself but not alice, so healing others needs more than
        // that permission.
        run("perm bob cu.heal");
        assertTrue(run("bob /heal alice").contains("You can't heal other players."));
        assertTrue(run("bob /heal").contains("You have been healed."));
        // dave has neither op nor any permission.
        assertTrue(run("join dave", "dave /heal").contains("don't have permission"));
        // The console is refused because heal needs a player.
        assertTrue(run("/heal").contains("[console] \u00a7cThis command can only be used by a player."));
    }

    @Test
    void gamemodeSetsTheModeByNumber() {
        // Modes are chosen by number: 1 is Creative, and the name "creative" is rejected below.
        assertTrue(run("alice /gamemode 1").contains("Now: \u00a7eCreative"));
        assertTrue(run("show alice").contains("game mode: CREATIVE"));
        assertTrue(run("alice /gamemode").contains("Usage: /gamemode"));
        assertTrue(run("alice /gamemode creative").contains("Invalid game mode"));
        // The second argument applies mode 3, Spectator, to bob.
        assertTrue(run("alice /gamemode 3 bob").contains("\u00a7ebob\u00a77 now plays in \u00a7eSpectator"));
        run("perm bob cu.gamemode");
        // cu.gamemode alone does not allow changing another player's mode.
        assertTrue(run("bob /gamemode 0 alice").contains("can't change other players' game mode"));
    }

    @Test
    void flyTogglesFlightButNotForSpectators() {
        // The first toggle turns on both allow flight and flying.
        assertTrue(run("alice /fly").contains("Flight | \u00a7aenabled"));
        assertTrue(run("show alice").contains("allow flight: true, flying: true"));
        assertTrue(run("alice /fly").contains("Flight | \u00a7cdisabled"));
        // bob is first put in Spectator, which fly refuses to touch.
        run("alice /gamemode 3 bob");
        assertTrue(run("alice /fly bob").contains("can't be toggled in spectator mode"));
    }

    @Test
    void godTogglesInvulnerability() {
        // Each /god on bob flips invulnerability, so two runs bring it back to false.
        run("alice /god bob");
        assertTrue(run("show bob").contains("invulnerable: true"));
        run("alice /god bob");
        assertTrue(run("show bob").contains("invulnerable: false"));
    }

    @Test
    void vanishHidesFromPlayersWithoutTheSeePermission() {
        // carol holds cu.vanish.see and bob does not, so only bob's hidden list gains alice.
        run("join carol", "perm carol cu.vanish.see", "alice /vanish");
        assertTrue(run("show bob").contains("hidden: [alice]"));
        assertTrue(run("show carol").contains("hidden: []"));
        assertTrue(run("alice /vanish").contains("You are visible"));
        assertTrue(run("show bob").contains("hidden: []"));
    }

    @Test
    void aboutFillsTheProfileAndCopiesTheUuid() {
        // PLAY_ONE_MINUTE counts ticks: 90000 / 20 = 4500 s = 75 min, shown as 1h 15min. wait 30
        // advances the server 30 ticks before the menu is read.
        run("stat bob PLAY_ONE_MINUTE 90000", "stat bob DEATHS 2", "alice /about bob", "wait 30");
        String gui = run("show alice");
        assertTrue(gui.contains("view: \u00a78Player profile"));
        assertTrue(gui.contains("name=<bold><green>bob}"));
        assertTrue(gui.contains("lore=[<gray>Total: </gray><green>1h 15min]"));
        assertTrue(gui.contains("lore=[<gray>Amount: </gray><red>2]"));
        run("click alice 21");
        // The book is still in slot 21 after the click, so the profile menu kept it from being
        // taken.
        assertTrue(run("show alice").contains("view slot 21: {type=WRITABLE_BOOK"));
        // Slot 19 sends a clickable message that copies the UUID and closes the menu, as the next
        // line checks.
        String copy = run("click alice 19");
        assertTrue(copy.contains("[alice] [\u2714] Click to copy the UUID (click copy_to_clipboard: "));
        assertTrue(run("show alice").contains("view: Crafting"));
        // A name that has never played gets its own message, not the not-online one.
        assertTrue(run("alice /about nobody").contains("Player \u00a7enobody \u00a7chas never played"));
    }

    @Test
    void wakeupWakesASleepingPlayer() {
        assertTrue(run("alice /wakeup").contains("Usage: /wakeup <player>"));
        // bob is awake, so wakeup is refused until the sleep line puts him in bed.
        assertTrue(run("alice /wakeup bob").contains("\u00a7ebob \u00a7cis not sleeping."));
        run("sleep bob");
        assertTrue(run("alice /wakeup bob").contains("You woke up \u00a7ebob"));
        assertTrue(run("show bob").contains("sleeping: false"));
        assertTrue(run("alice /wakeup carol").contains("Player \u00a7ecarol \u00a7cis not online."));
        // bob lacks cu.wakeup.
        assertTrue(run("bob /wakeup alice").contains("don't have permission"));
        // The upper-case "B" still completes to bob.
        assertTrue(run("tab alice /wakeup B").contains("[alice] tab: bob\n"));
    }
}
