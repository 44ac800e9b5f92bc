/*
 * Drives the plug-in end to end through the stub server console. Each test types commands and gets
 * back two things: the lines the players are sent, and allowed or cancelled for every click. It
 * then compares them with the expected text. Each run enables the plug-in afresh on a new Server,
 * but the temporary folder, and with it config.yml, lasts the whole test, so config() edits carry
 * into later runs.
 */
package ru.jalridex.MachineGuardReloaded;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.bukkit.Server;
import org.bukkit.block.Block;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MachineGuardTest {

    /**
     * NO is the refusal text bob is sent followed by the cancelled click; REGION makes a cuboid
     * from 0 0 0 to 9 9 9 whose only member is ann.
     */
    static final String YES = "allowed\n";
    static final String NO = "bob: You may not use this here.\ncancelled\n";
    static final String REGION = "region home 0 0 0 9 9 9 ann; ";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Server server = new Server();

    // Starts the plug-in as the server does, then types the commands, split at "; ".
    String run(String commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each command becomes its own line for the Scanner, and output is kept as UTF-8 so the §
        // in messages survives the round trip.
        server.run(folder.getRoot(), new Scanner(commands.replace("; ", "\n")), new PrintStream(out, true, "UTF-8"));
        // A fresh Server for the next run starts with empty world, players and regions, and its
        // plug-in rereads config.yml, while the folder is kept.
        server = new Server();
        return out.toString("UTF-8");
    }

    void config(String from, String to) throws Exception {
        // Running no commands only enables the plug-in, which saves the default config.yml so
        // there is a file to edit; a from text that is not found leaves the file unchanged.
        run("");
        Path path = folder.getRoot().toPath().resolve("MachineGuardReloaded/config.yml");
        Files.write(path, new String(Files.readAllBytes(path)).replace(from, to).getBytes());
    }

    @Test
    public void startReadsEditedConfig() throws Exception {
        config("blocks: [", "blocks: [1, ");
        config("blockall: false", "blockall: true");
        config("You may not", "Do not");
        // bob is in no region here, yet with blockall on, his click on id 1, now in blocks, is
        // expected to be cancelled with the edited message.
        assertEquals("bob: Do not use this here.\ncancelled\n", run("block 1 1 1 1; click bob 1 1 1"));
    }

    @Test
    public void regionGuard() throws Exception {
        // Seven clicks, seven lines: ann is a member; bob's bypass.build.23 does not cover id 54;
        // bob at 20 1 1 is outside the region; cid and dan hold the general and the id 54 bypass;
        // id 1 and a click on air pass.
        assertEquals(YES + NO + YES + YES + YES + YES + YES, run(REGION + "block 1 1 1 54; block 20 1 1 54; "
                + "block 2 1 1 1; click ann 1 1 1; perm bob machineguard.bypass.build.23; click bob 1 1 1; "
                + "click bob 20 1 1; perm cid machineguard.bypass.build; click cid 1 1 1; "
                + "perm dan machineguard.bypass.build.54; click dan 1 1 1; click bob 2 1 1; click bob"));
    }

    @Test
    public void blockAll() throws Exception {
        config("blockall: false", "blockall: true");
        // With blockall on, even bob, the region's member, is refused until he gets a bypass.
        assertEquals(NO + YES + YES, run("region home 0 0 0 9 9 9 bob; block 1 1 1 54; click bob 1 1 1; "
                + "perm bob machineguard.bypass.build.54; click bob 1 1 1; perm cid machineguard.bypass.build; click cid 1 1 1"));
    }

    @Test
    public void signLock() throws Exception {
        // Sign text is expected to match in any case, on a standing sign above or a wall sign
        // beside the chest.
        assertEquals(YES + NO + YES, run(REGION + "block 1 1 1 54; sign 1 2 1 63 [private] cid; click cid 1 1 1; "
                + "click bob 1 1 1; block 5 1 1 54; sign 6 1 1 68 [PUBLIC]; click bob 5 1 1"));
    }

    @Test
    public void pairedContainer() throws Exception {
        // The sign at 3 1 1 touches only the chest at 2 1 1, yet it is expected to guard its pair
        // at 1 1 1.
        assertEquals(YES + NO, run(REGION + "block 1 1 1 54; block 2 1 1 54; sign 3 1 1 68 [Private] cid; "
                + "click cid 1 1 1; click bob 1 1 1"));
    }

    @Test
    public void commandBlockGuard() throws Exception {
        // A command block with data 3 refuses a non-op with a red (§c) message; one with data 2
        // passes, and an op passes either.
        assertEquals("bob: \u00a7cYou don't have access to command block\ncancelled\n" + YES + YES, run("block 1 1 1 137 3; "
                + "click bob 1 1 1; block 2 1 1 137 2; click bob 2 1 1; op bob; click bob 1 1 1"));
    }

    @Test
    public void privateSignRules() throws Exception {
        for (String place : new String[] {"1 2 1", "1 0 1", "0 1 1", "2 1 1", "1 1 0", "1 1 2", "1 1 1"}) {
            // A nameless [Private] sign on any face, or replacing the block itself as at 1 1 1, is
            // expected to refuse bob.
            assertEquals(place, NO, run("block 1 1 1 54; sign " + place + " 68 [Private]; click bob 1 1 1"));
        }
        // The sign is put straight into the world, because the command parser splits on spaces and
        // could not type padded names. This relies on run having already swapped in the Server
        // that the next run uses.
        Block sign = server.world.getBlockAt(1, 2, 1);
        sign.typeId = 63;
        sign.lines = new String[] {"[pRiVaTe]", " Ann ", "bob ", " CID"};
        // Padded and mixed-case names are expected to match, and bypass.sign lets dan past a
        // private chest pair whose sign touches only 6 1 1.
        assertEquals(YES + YES + YES + YES + YES, run("block 1 1 1 54; click ann 1 1 1; click BOB 1 1 1; click cid 1 1 1; "
                + "perm dan machineguard.bypass.sign; click dan 1 1 1; block 5 1 1 54; block 6 1 1 54; "
                + "sign 7 1 1 68 [Private]; click dan 5 1 1"));
    }

    @Test
    public void signIgnoredFallsBackToRegion() throws Exception {
        // Id 61 is expected to take no notice of the [Public] sign, and with sign set to false
        // neither chest of the pair does.
        assertEquals(NO, run(REGION + "block 1 1 1 61; sign 1 2 1 63 [Public]; click bob 1 1 1"));
        config("sign: true", "sign: false");
        assertEquals(NO + NO, run(REGION + "block 1 1 1 54; block 2 1 1 54; sign 1 2 1 63 [Public]; "
                + "click bob 1 1 1; click bob 2 1 1"));
    }
}
