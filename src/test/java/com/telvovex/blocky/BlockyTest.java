/*
 * Runs the Blocky plug-in end to end: each test gets a Server built on a fresh temporary folder,
 * feeds it script lines through run, and compares the printed chat text, sounds, explosions or
 * block types. Standard output goes to an in-memory buffer that run empties first, so each
 * assertion sees only the output of its own lines. Blocks, settings and bombs persist across the
 * lines of one test, so later lines build on earlier ones.
 */
package com.telvovex.blocky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockyTest {
    /**
     * Captured once when the class loads, before any test redirects System.out, so stop can always
     * put the console back.
     */
    private static final PrintStream STANDARD_OUTPUT = System.out;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @TempDir
    File folder;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(output, true, "UTF-8"));
        // Building the Server enables the plug-in, which writes its files into folder/Blocky
        // before any test line runs.
        server = new Server(folder);
    }

    @AfterEach
    void stop(){
        System.setOut(STANDARD_OUTPUT);
    }

    private String run(String... lines) throws Exception {
        output.reset();
        for(String line : lines) server.handle(line);
        return output.toString("UTF-8");
    }

    private File config(){
        return new File(folder, "Blocky/config.yml");
    }

    @Test
    void startWritesTheFilesAndAnOldServerDisablesBlocky() throws Exception {
        assertTrue(config().exists() && new File(folder, "Blocky/messages.yml").exists());
        assertEquals("§aPlugin reloaded!\n", run("/blocky reload"));
        // Only this construction sees 1.12.2, because finally clears the property so later tests
        // are unaffected. The reload that follows then shows that the plug-in disabled itself
        // while enabling.
        System.setProperty("minecraft.version", "1.12.2");
        try {
            server = new Server(new File(folder, "old"));
        } finally {
            System.clearProperty("minecraft.version");
        }
        assertEquals("Blocky is disabled\n", run("/blocky reload"));
    }

    @Test
    void setChoosesAKnownBlock() throws Exception {
        assertEquals("§aYour block is now minecraft:dirt.\n§cThere is no such block.\n", run("/set minecraft:dirt", "/set nothing"));
        // The trailing space is kept as an empty last argument, so this asks for completions of an
        // empty first argument.
        String keys = run("tab /set ");
        assertTrue(keys.contains("minecraft:stone") && !keys.contains("minecraft:stick"));
    }

    @Test
    void woodenAxeSetsTheTargetBlockWithinSetRange() throws Exception {
        // From 50 64 50, the click at x 55 is 5 blocks away and sets that block. The click at x
        // 200 is 150 away and beyond range, so the stone lands 100 blocks along the line, at x
        // 150, and x 200 stays air.
        run("/set minecraft:stone", "move 50 64 50", "hold WOODEN_AXE", "click 55 64 50", "click 200 64 50");
        assertEquals("STONE\nSTONE\nAIR\n", run("block 55 64 50", "block 150 64 50", "block 200 64 50"));
    }

    @Test
    void walkblockTurnsOnWithAnOddSizeAndOff() throws Exception {
        // A size of 4 is raised to 5. Turning walkblock on again without a size gives 3, not the
        // earlier 5.
        assertEquals("§aWalkblock is on, size 5.\n§aWalkblock is off.\n§aWalkblock is on, size 3.\n", run("/walkblock 4", "/walkblock", "/walkblock"));
    }

    @Test
    void walkingLaysACrossOrASquare() throws Exception {
        run("/set minecraft:stone", "/walkblock", "move 10 64 10");
        // Standing at 10 64 10, a size-3 layer appears one block below: the edge neighbours are
        // stone, while a corner stays air.
        assertEquals("STONE\nSTONE\nAIR\n", run("block 11 63 10", "block 10 63 9", "block 11 63 11"));
        run("/blocky set wbperformance false", "move 20 64 20");
        assertEquals("STONE\nSTONE\n", run("block 21 63 21", "block 19 63 19"));
    }

    @Test
    void sneakingClearsTheLayerAndLaysOneLower() throws Exception {
        run("/set minecraft:stone", "/walkblock", "move 10 64 10", "sneak");
        // Sneaking empties the layer at y 63 and lays it again one block lower, at y 62.
        assertEquals("AIR\nAIR\nSTONE\nSTONE\n", run("block 10 63 10", "block 11 63 10", "block 10 62 10", "block 11 62 10"));
    }

    @Test
    void noBlocksWhileSneakingFlyingOrHoldingTheNoBlockItem() throws Exception {
        // Each sneak and fly line toggles, so the three moves happen while sneaking, while flying,
        // and while holding redstone.
        run("/set minecraft:stone", "/walkblock", "sneak", "move 10 64 10", "sneak", "fly", "move 20 64 20", "fly", "hold REDSTONE", "move 30 64 30");
        assertEquals("AIR\nAIR\nAIR\n", run("block 10 63 10", "block 20 63 20", "block 30 63 30"));
    }

    @Test
    void stickPlantsABombOncePerBlockInBombMode() throws Exception {
        assertEquals("", run("hold STICK", "click 5 60 5"));
        run("/bomb mode on");
        // Two clicks on one block give only one plant message and one sound, at 0 64 0, where the
        // player still stands.
        assertEquals("§aBomb planted.\nSound BLOCK_GRASS_PLACE at 0.0 64.0 0.0\n", run("click 5 60 5", "click 5 60 5"));
    }

    @Test
    void anotherItemSetsOffABomb() throws Exception {
        run("/blocky set bombradius 10", "/blocky set bombfire true", "/bomb mode on", "hold STICK", "click 5 60 5", "hold DIRT");
        // The first dirt click sets off the bomb at its own spot with the set radius and fire. The
        // second prints nothing, so the bomb is gone.
        assertEquals("Sound ENTITY_TNT_PRIMED at 0.0 64.0 0.0\nExplosion at 5.0 60.0 5.0, power 10.0, fire true\n", run("click 5 60 5", "click 5 60 5"));
    }

    @Test
    void bombListShowsEachBombWithItsTeleportCommand() throws Exception {
        run("/bomb mode on", "hold STICK", "click 5 60 5", "click 6 61 7");
        // Bombs are numbered from 1 in planting order with six-decimal coordinates, and each
        // line's click value teleports Steve there.
        assertEquals("§aBombs:\n§a1 §b5.000000§f/§b60.000000§f/§b5.000000 [click: /tp Steve 5.000000 60.000000 5.000000]\n"
            + "§a2 §b6.000000§f/§b61.000000§f/§b7.000000 [click: /tp Steve 6.000000 61.000000 7.000000]\n", run("/bomb list"));
    }

    @Test
    void bombRemoveDefusesByNumberOrAll() throws Exception {
        run("/bomb mode on", "hold STICK", "click 5 60 5", "click 6 60 6", "click 7 60 7");
        assertEquals("§aBomb defused.\n", run("/bomb remove 2"));
        // Removing number 2 renumbers the rest, so the bomb at 7 60 7 becomes 2.
        assertTrue(run("/bomb list").contains("§a2 §b7.0"));
        assertEquals("§aAll bombs defused.\n§aBombs:\n", run("/bomb remove all", "/bomb list"));
    }

    @Test
    void bombRefusesAWrongNumberOrNoArgument() throws Exception {
        run("/bomb mode on", "hold STICK", "click 5 60 5");
        String invalid = "§cThere is no bomb with that number.\n", usage = "/bomb <mode|list|remove> [on|off|number|all]\n";
        assertEquals(invalid + invalid + invalid + usage + usage + usage, run("/bomb remove 0", "/bomb remove 2", "/bomb remove x", "/bomb", "/bomb mode", "/bomb remove"));
    }

    @Test
    void calculateTakesDotAsTimesAndCommaAsDecimalPoint() throws Exception {
        // 2,5.2 reads as 2.5 times 2, which is 5.0, the same as 2 + 3.
        assertEquals("§a= §f5.0\n§a= §f5.0\n", run("/calculate 2,5.2", "/calculate 2 + 3"));
    }

    @Test
    void calculateRefusesWhatIsNotArithmetic() throws Exception {
        assertEquals("§cThat is not an expression.\n§cThat is not an expression.\n", run("/calculate '1'+1", "/calculate 1+"));
    }

    @Test
    void blockySetSavesAndAppliesAndReloadReadsTheFile() throws Exception {
        assertEquals("§asetrange is now 3.\n", run("/blocky set setrange 3"));
        assertTrue(new String(Files.readAllBytes(config().toPath()), "UTF-8").contains("setrange: 3"));
        run("/set minecraft:stone", "hold WOODEN_AXE", "click 5 64 0");
        // With the player at 0 64 0 and range 3, the click at x 5 is 5 away, so stone lands at x
        // 3. After the file is rewritten to 100 and reloaded, the same click is in range and sets
        // x 5.
        Files.write(config().toPath(), "setrange: 100\n".getBytes("UTF-8"));
        run("/blocky reload", "click 5 64 0");
        assertEquals("STONE\nSTONE\n", run("block 3 64 0", "block 5 64 0"));
    }

    @Test
    void blockySetRefusesABigRadiusAndAValueOfTheWrongType() throws Exception {
        assertEquals("§cExplosion radius cannot bigger than 100!\n§cThat value does not fit the property; its default is set.\n§abombradius is now 40.\n",
            run("/blocky set bombradius 200", "/blocky set bombradius x"));
    }

    @Test
    void aPlayerWithoutThePermissionIsDenied() throws Exception {
        assertEquals(String.join("", Collections.nCopies(5, "§cYou may not use this command.\n")),
            run("deop", "/set minecraft:stone", "/walkblock", "/bomb list", "/calculate 1", "/blocky reload"));
    }
}
