/*
 * Drives the BetterHardcore plugin through console action lines and compares the exact text they
 * print. Each test calls start, which may write a config.yml, builds a new Server that Bukkit's
 * static calls then reach, loads the plugin from the test class path and joins three players. play
 * runs further actions and returns only the output they produced. A second start in the same test
 * replaces the server, its players and its tick count.
 */
package me.elvivel.betterhardcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs the plugin in the stand-in server as the console does: Steve (an operator) and Alex join, Bob in the blacklisted world.
public class MainTest {

    /**
     * Read row by row as the 3x3 crafting grid: DIAMOND in the corners, GOLD_BLOCK on the edges
     * and NETHER_STAR in the centre.
     */
    private static final String GRID = "DIAMOND GOLD_BLOCK DIAMOND GOLD_BLOCK NETHER_STAR GOLD_BLOCK DIAMOND GOLD_BLOCK DIAMOND";

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    // With these config.yml lines, if any.
    private void start(String config) throws Exception {
        if (config != null) {
            // Server.load gives the plugin the folder plugins/<name>/ named in plugin.yml, so this
            // file is read only if that name is BetterHardcore.
            File folder = new File(plugins.getRoot(), "BetterHardcore");
            folder.mkdirs();
            // The file holds only the given keys, so every other key keeps the jar's default.
            Files.write(new File(folder, "config.yml").toPath(), config.getBytes("UTF-8"));
        }
        server = new Server(plugins.getRoot(), new PrintStream(out, true, "UTF-8"));
        server.load(getClass().getClassLoader());
        // Steve is at the default 0 64 0, so Alex stands 3 blocks from him; Bob is in
        // world_nether.
        play("join Steve", "op Steve", "join Alex world 3 64 0", "join Bob world_nether");
    }

    private String play(String... actions) throws Exception {
        out.reset();
        for (String action : actions) {
            server.run(action);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void enableWritesTheConfigAndAddsTheAltarRecipe() throws Exception {
        start(null);
        assertTrue(new File(plugins.getRoot(), "BetterHardcore/config.yml").exists());
        // With AIR in the centre Alex gets nothing, so the default recipe needs the NETHER_STAR.
        assertEquals("Steve: gets 1 BEACON \"§6Revive Altar\" [§7Right-click to revive a ghost] {ARROW_DAMAGE=1} [HIDE_ENCHANTS]\n"
                + "Alex: crafts nothing\n", play("craft Steve " + GRID, "craft Alex " + GRID.replace("NETHER_STAR", "AIR")));
    }

    @Test
    public void recipeFollowsTheIngredientGlowEnabledAndApiSettings() throws Exception {
        start("using-ing3: false\nresult-glow: false\n");
        assertTrue(play("craft Steve " + GRID.replace("NETHER_STAR", "AIR")).endsWith("ghost]\n"));
        start("enabled: false\n");
        assertEquals("Alex: crafts nothing\n", play("craft Alex " + GRID));
        start("api: true\n");
        // Only the die action's own health line appears: with api set, the recipe is missing and
        // death brings none of the ghost effects.
        assertEquals("Alex: crafts nothing\nAlex: health 0.0\n", play("craft Alex " + GRID, "die Alex"));
    }

    @Test
    public void getCollectorNeedsThePermissionAndAPlayer() throws Exception {
        start(null);
        String said = play("cmd Steve getcollector", "cmd Alex getcollector", "cmd console getcollector");
        assertTrue(said.startsWith("Steve: gets 1 BEACON"));
        assertTrue(said.endsWith("Alex: message §cYou do not have permission!\nconsole: message §cOnly players can use this!\n"));
    }

    @Test
    public void deathMakesAGhostOutsideBlacklistedWorlds() throws Exception {
        start(null);
        // The first health line is printed by the die action itself, and Bob gets nothing more.
        assertEquals("Alex: health 0.0\nAlex: health 20.0\nAlex: title §cYou died / §7You are a ghost now (fade in 10, stay 70, fade out 20)\n"
                + "Alex: game mode SPECTATOR\nBob: health 0.0\n", play("die Alex", "die Bob"));
    }

    @Test
    public void altarItemOpensTheMenuOfGhosts() throws Exception {
        start(null);
        play("cmd Steve getcollector", "die Alex", "op Bob", "cmd Bob getcollector");
        // This BEACON in Alex's empty slot 0, the hand, has no name or lore, and using it prints
        // nothing.
        Bukkit.getPlayer("Alex").getInventory().addItem(new ItemStack(Material.BEACON));
        assertEquals("Steve: opens Altar (27 slots)\nSteve: sees Altar: [0] 1 SKULL_ITEM:3 \"§eAlex\" [§7Click to revive]\ncancelled\n",
                play("use Steve", "use Alex"));
        assertFalse(play("use Bob").contains("opens"));
    }

    @Test
    public void clickingAGhostsHeadRevivesItThirtyTicksLater() throws Exception {
        start(null);
        play("cmd Steve getcollector", "join Eve", "die Eve", "die Alex", "use Steve");
        // Index 3 is Eve, who joined fourth; she goes offline without any event reaching the
        // plugin.
        server.getOnlinePlayers().remove(3);
        // Raw slot 40 is past the 27 menu slots, so its item comes from slot 13 of Steve's own
        // inventory.
        assertEquals("cancelled\ncancelled\n", play("click Steve 40", "click Steve 1"));
        // The revive is due 30 ticks after the click, so these 29 ticks print nothing, and every
        // line up to the final cancelled comes from the click itself.
        String revive = play("click Steve 0", "wait 29");
        assertTrue(revive.startsWith("Steve: loses 1 BEACON") && revive.endsWith("ENCHANTMENT_TABLE particles at world 3.0 64.0 0.0\ncancelled\n"));
        assertTrue(revive.contains("Steve: closes Altar\nSteve: hears ITEM_BREAK\nSteve: sees 30 SMOKE_LARGE") && revive.contains("Alex: sees 500 SPELL_WITCH"));
        // The menu is closed, so this click reads slot 0 of Steve's own inventory, empty since he
        // lost the BEACON, and prints nothing, not even cancelled.
        assertEquals("lightning effect at world 3.0 64.0 0.0\nAlex: game mode SURVIVAL\nAlex: message §aYou were revived by Steve\n",
                play("wait 1", "click Steve 0"));
        start("revive-teleport: true\n");
        play("cmd Steve getcollector", "die Alex", "use Steve", "click Steve 0");
        // The new server starts its tick count at 0 again, so wait 30 reaches the task.
        assertTrue(play("wait 30").startsWith("Steve: potion effect BLINDNESS 5 ticks, level 5\nAlex: teleported to world 0.0 64.0 0.0\n"));
    }

    @Test
    public void apiMakesAndRemovesGhosts() throws Exception {
        start(null);
        Player alex = Bukkit.getPlayer("Alex");
        BetterHardcoreAPI.addGhost(alex);
        assertTrue(BetterHardcoreAPI.isGhost(alex));
        BetterHardcoreAPI.removeGhost(alex, GameMode.SURVIVAL);
        assertFalse(BetterHardcoreAPI.isGhost(alex));
    }
}
