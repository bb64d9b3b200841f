/*
 * Exercises /sethome, /home, /delhome, the home menu and saving homes across a restart. Before
 * each test alice, an op, sets a home named "home" where she stands at 0 64 0 and then moves to 10
 * 64 10, so a teleport home shows as a change of location. With the default teleport-delay of 3
 * seconds, a teleport lands 60 ticks after /home, and the wait lines advance ticks to reach or
 * miss that point.
 */
package pl.norveVia.home;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pl.norveVia.PluginTest;

class HomeTest extends PluginTest {

    @BeforeEach
    void joinWithAHome() {
        run("join alice", "op alice", "alice /sethome", "move alice 10 64 10");
    }

    @Test
    void sethomeStoresTheLocationUpToTheLimit() throws Exception {
        assertTrue(run("alice /sethome base").contains("Home \u00a7ebase \u00a7ahas been set."));
        // The home is stored under its name with the world and coordinates, and x 10.0 shows that
        // it took alice's current position.
        assertTrue(read("homes/homes.yml").contains("base:\n      world: world\n      x: 10.0"));
        // Names containing a dot are refused.
        assertTrue(run("alice /sethome a.b").contains("can't contain a dot"));
        run("alice /sethome third");
        // home, base and third make 3, the default max-homes, so fourth is refused while setting
        // the existing base again is still allowed.
        assertTrue(run("alice /sethome fourth").contains("limit of \u00a7e3 \u00a7chomes"));
        assertTrue(run("alice /sethome base").contains("has been set"));
    }

    @Test
    void homeCountsDownAndTeleports() {
        // After 41 of the 60 ticks the countdown has shown 2s and 1s but alice has not moved; 20
        // more ticks pass 60 and she arrives.
        String output = run("alice /home home", "wait 41");
        assertTrue(output.contains("Don't move! \u00a7e2s") && output.contains("\u00a7e1s"));
        assertTrue(run("show alice").contains("location: world 10.0 64.0 10.0"));
        assertTrue(run("wait 20").contains("title: \u00a7aTeleported!"));
        assertTrue(run("show alice").contains("location: world 0.0 64.0 0.0"));
    }

    @Test
    void movingCancelsTheCountdownButStandingStillDoesNot() {
        run("alice /home home", "wait 5");
        // Moving to the same x, y and z must not cancel the countdown.
        assertFalse(run("move alice 10 64 10").contains("cancelled"));
        // A second /home during a countdown is refused.
        assertTrue(run("alice /home home").contains("already being teleported"));
        // A changed z cancels, and 80 more ticks bring no teleport.
        assertTrue(run("move alice 10 64 11").contains("title: \u00a7cTeleport cancelled"));
        assertFalse(run("wait 80").contains("Teleported!"));
        assertTrue(run("show alice").contains("location: world 10.0 64.0 11.0"));
        // The portal line teleports alice to another world without a move event, yet the countdown
        // still ends as cancelled and a new /home is accepted afterwards.
        run("alice /home home", "portal alice world_nether");
        assertTrue(run("wait 80").contains("title: \u00a7cTeleport cancelled"));
        assertFalse(run("alice /home home").contains("already being teleported"));
    }

    @Test
    void noDelayTeleportsAtOnceAndAnUnknownHomeIsReported() throws Exception {
        assertTrue(run("alice /home nowhere").contains("Home \u00a7enowhere \u00a7cdoes not exist."));
        // With teleport-delay 0 the teleport happens at once, with no wait line.
        editAndReload("homes/config.yml", "teleport-delay: 3", "teleport-delay: 0");
        assertTrue(run("alice /home home").contains("Teleported to home \u00a7ehome"));
        assertTrue(run("show alice").contains("location: world 0.0 64.0 0.0"));
    }

    @Test
    void theHomeMenuTeleportsByClick() {
        run("alice /sethome base", "alice /home");
        String menu = run("show alice");
        // The menu shows each home as an oak sign with its name, base here in slot 1.
        assertTrue(menu.contains("view: \u00a78Your homes") && menu.contains("view slot 1: {type=OAK_SIGN, amount=1, name=<green>base"));
        // Clicking a home starts the teleport and closes the menu.
        assertTrue(run("click alice 1").contains("Teleporting"));
        assertTrue(run("show alice").contains("view: Crafting"));
        // bob has no homes, so the menu is not opened.
        assertTrue(run("join bob", "op bob", "bob /home").contains("You have no homes."));
    }

    @Test
    void delhomeRemovesAHome() throws Exception {
        assertTrue(run("alice /delhome").contains("Usage: /delhome <name>"));
        assertTrue(run("alice /delhome nowhere").contains("does not exist"));
        assertTrue(run("alice /delhome home").contains("Home \u00a7ehome \u00a7ahas been deleted."));
        // No "home:" key is left in the file after deleting.
        assertFalse(read("homes/homes.yml").contains("home:"));
    }

    @Test
    void homesSurviveARestart() throws Exception {
        run("stop");
        // A new server on the same folder must load alice's home from homes.yml, and 61 ticks is
        // past the 60-tick delay.
        console = new Console(folder);
        run("join alice", "op alice", "alice /home home", "wait 61");
        assertTrue(run("show alice").contains("location: world 0.0 64.0 0.0"));
    }
}
