/*
 * Drives the addon's commands through one shared dispatcher and checks both
 * TeachWhitelist.isWhitelisted and the JSON file under config/dmzteach. Setup writes a hand-made
 * file, registers three named players and posts RegisterCommandsEvent so that the addon's listener
 * fills the dispatcher; run then executes a line as a level-2 source. The file and
 * TeachWhitelist's static state are shared, so grants persist across tests. The test that breaks
 * the file restores it and forces a reload.
 */
package com.example.dmzteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import org.junit.BeforeClass;
import org.junit.Test;

// The whitelist loads once per run, so the file on disk is written before any test uses it.
public class DmzTeachCommandsTest {
    private static final Path FILE = Path.of("config", "dmzteach", "whitelist.json");
    private static final UUID STEVE = UUID.randomUUID();
    private static final UUID ALEX = UUID.randomUUID();
    private static final UUID GOKU = UUID.randomUUID();
    private static final UUID VEGETA = UUID.randomUUID();
    private static final GameProfileCache PROFILES = new GameProfileCache();
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    @BeforeClass
    public static void startServer() throws IOException {
        Files.createDirectories(FILE.getParent());
        // Mixes what a hand-edited file may hold: a key that is not a UUID, mixed-case ids, a
        // number inside an array and a plain-string value.
        Files.writeString(FILE, "{\"not-a-uuid\": [\"x\"], \"" + GOKU + "\": [\"kamehameha\", \"KaioKen\", 5], \""
                + VEGETA + "\": \"final-flash\"}");
        // Bob stays unknown, for refusalsChangeNothing.
        PROFILES.add(new GameProfile(STEVE, "Steve"));
        PROFILES.add(new GameProfile(ALEX, "Alex"));
        PROFILES.add(new GameProfile(GOKU, "Goku"));
        // The listener subscribes on construction and only the later post fills DISPATCHER, so
        // this order matters.
        new DmzTeachAddon();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    // Level 2 is the lowest operator level.
    private static int run(String line) throws CommandSyntaxException {
        return DISPATCHER.execute(line, new CommandSourceStack(new MinecraftServer(PROFILES), 2));
    }

    private static JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    @Test
    public void whitelistGrantsTheIdInAnyCase() throws Exception {
        assertEquals(1, run("dmzteach whitelist Steve Kamehameha"));
        assertTrue(TeachWhitelist.isWhitelisted(STEVE, "KAMEHAMEHA"));
        // The stored id is lower-case whatever case was typed.
        assertEquals("[\"kamehameha\"]", saved().get(STEVE.toString()).toString());
    }

    @Test
    public void blacklistRevokesAndDropsAPlayerWithNoIdsLeft() throws Exception {
        assertEquals(1, run("dmzteach whitelist Alex solar-flare"));
        assertEquals(1, run("dmzteach blacklist Alex Solar-Flare"));
        assertFalse(TeachWhitelist.isWhitelisted(ALEX, "solar-flare"));
        // Revoking the last id removes the player's key rather than leaving an empty array.
        assertFalse(saved().has(ALEX.toString()));
    }

    @Test
    public void aFileThatFailsToLoadIsNotOverwritten() throws Exception {
        String good = Files.readString(FILE);
        // Removing every closing brace leaves JSON that cannot be parsed.
        String broken = good.replace("}", "");
        Files.writeString(FILE, broken);
        // Loading again stands in for a restart.
        Field loaded = TeachWhitelist.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        // Clearing the private static flag makes the next command read the broken file.
        loaded.set(null, false);
        run("dmzteach whitelist Steve masenko");
        assertEquals(broken, Files.readString(FILE));
        Files.writeString(FILE, good);
        // Restoring the text and clearing the flag again lets later tests load normally.
        loaded.set(null, false);
    }

    @Test
    public void refusalsChangeNothing() throws Exception {
        String before = Files.readString(FILE);
        assertEquals(0, run("dmzteach whitelist Bob masenko"));
        assertEquals(0, run("dmzteach whitelist Steve    "));
        // Goku already holds kamehameha, so the same id in another case is a duplicate.
        assertEquals(0, run("dmzteach whitelist Goku Kamehameha"));
        assertEquals(0, run("dmzteach blacklist Goku masenko"));
        // A missing profile cache gives 0 even at level 4, not an exception.
        assertEquals(0, DISPATCHER.execute("dmzteach whitelist Steve masenko",
                new CommandSourceStack(new MinecraftServer(null), 4)));
        // Level 1 fails the root requirement, so the dispatcher throws.
        assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute("dmzteach whitelist Steve masenko",
                new CommandSourceStack(new MinecraftServer(PROFILES), 1)));
        assertEquals(before, Files.readString(FILE));
    }

    @Test
    public void theLoaderKeepsWhatAHandEditedFileCanHold() throws Exception {
        assertTrue(TeachWhitelist.isWhitelisted(GOKU, "kaioken"));
        // KaioKen loads lower-cased, and the number 5 loads as the id 5.
        assertTrue(TeachWhitelist.isWhitelisted(GOKU, "5"));
        // A grant rewrites the file from what was loaded.
        assertEquals(1, run("dmzteach whitelist Goku spirit-bomb"));
        JsonObject saved = saved();
        assertFalse(saved.has("not-a-uuid"));
        assertFalse(saved.has(VEGETA.toString()));
        // The four are kamehameha, kaioken, 5 and spirit-bomb; the bad key and Vegeta's string
        // value were dropped.
        assertEquals(4, saved.getAsJsonArray(GOKU.toString()).size());
    }
}
