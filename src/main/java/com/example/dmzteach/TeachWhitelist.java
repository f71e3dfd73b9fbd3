package com.example.dmzteach;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Persistent, server-wide whitelist of players granted permission to teach specific skills/techniques.
 * A grant lives in a JSON file in the server's config directory
 * {@code config/dmzteach/whitelist.json}, so it outlives restarts.
 *
 * <p>Keys are technique/skill ids, stored lowercase. Matching against a
 * technique or skill id is exact (after lowercasing both sides).
 */
final class TeachWhitelist {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Guarded by the class lock: every public method is synchronized, and save() runs only from
     * inside them.
     */
    private static final Map<UUID, Set<String>> WHITELIST = new HashMap<>();
    private static Path filePath;
    private static boolean loaded = false;

    private TeachWhitelist() {
    }

    /**
     * Loads lazily on first use. loaded is set even after a read or parse failure, so the file is
     * not read again in this run.
     */
    private static synchronized void ensureLoaded() {
        if (loaded)
            return;
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("dmzteach");
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            System.err.println("[DMZ Teach Addon] Failed to create config directory: " + e.getMessage());
        }
        filePath = configDir.resolve("whitelist.json");
        // Clearing before parsing means a reload never keeps entries from an earlier load.
        WHITELIST.clear();

        if (Files.exists(filePath)) {
            try {
                String content = Files.readString(filePath, StandardCharsets.UTF_8);
                JsonElement root = JsonParser.parseString(content);
                if (root.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
                        UUID uuid;
                        try {
                            // Keys that are not UUIDs are skipped one by one, so a single bad key
                            // does not discard the rest of the file.
                            uuid = UUID.fromString(entry.getKey());
                        } catch (IllegalArgumentException e) {
                            System.err.println(
                                    "[DMZ Teach Addon] Skipping invalid UUID in whitelist.json: " + entry.getKey());
                            continue;
                        }
                        // A player whose value is not an array is dropped, not stored with an
                        // empty set.
                        if (!entry.getValue().isJsonArray())
                            continue;
                        Set<String> skills = new HashSet<>();
                        for (JsonElement el : entry.getValue().getAsJsonArray()) {
                            // Only primitives are kept. A number or boolean entry is stored as its
                            // string form, e.g. 5 becomes "5".
                            if (el.isJsonPrimitive()) {
                                // Lowercased here so hand-edited mixed-case ids still match the
                                // lowercased lookups.
                                skills.add(el.getAsString().toLowerCase(Locale.ROOT));
                            }
                        }
                        WHITELIST.put(uuid, skills);
                    }
                }
            } catch (IOException e) {
                System.err.println("[DMZ Teach Addon] Failed to read whitelist.json: " + e.getMessage());
                filePath = null;
            } catch (RuntimeException e) {
                System.err.println("[DMZ Teach Addon] whitelist.json is malformed, starting with an empty whitelist: "
                        + e.getMessage());
                filePath = null;
            }
        }
        loaded = true;
    }

    /**
     * @return whether the given player is whitelisted to teach the given technique/skill id.
     */
    static synchronized boolean isWhitelisted(UUID playerId, String skillOrTechniqueId) {
        ensureLoaded();
        Set<String> skills = WHITELIST.get(playerId);
        return skills != null && skills.contains(skillOrTechniqueId.toLowerCase(Locale.ROOT));
    }

    /**
     * @return {@code true} if the entry was newly added, {@code false} if it was already present.
     */
    static synchronized boolean add(UUID playerId, String skillOrTechniqueId) {
        ensureLoaded();
        Set<String> skills = WHITELIST.computeIfAbsent(playerId, k -> new HashSet<>());
        boolean added = skills.add(skillOrTechniqueId.toLowerCase(Locale.ROOT));
        // The file is written only when the set changed, so repeated grants cause no disk writes.
        if (added)
            save();
        return added;
    }

    /**
     * @return {@code true} if the entry was removed, {@code false} if it wasn't present.
     */
    static synchronized boolean remove(UUID playerId, String skillOrTechniqueId) {
        ensureLoaded();
        Set<String> skills = WHITELIST.get(playerId);
        if (skills == null)
            return false;
        boolean removed = skills.remove(skillOrTechniqueId.toLowerCase(Locale.ROOT));
        if (removed) {
            // Emptied sets are removed so that the saved file holds no players with empty arrays.
            if (skills.isEmpty()) {
                WHITELIST.remove(playerId);
            }
            save();
        }
        return removed;
    }

    /**
     * Rewrites the whole file from memory. It relies on filePath set by ensureLoaded(); null means the
     * file failed to load and is kept, with its grants.
     */
    private static void save() {
        if (filePath == null) {
            System.err.println("[DMZ Teach Addon] Not writing whitelist.json, as it failed to load");
            return;
        }
        JsonObject root = new JsonObject();
        for (Map.Entry<UUID, Set<String>> entry : WHITELIST.entrySet()) {
            JsonArray arr = new JsonArray();
            // Sorted so that the same grants always produce the same file contents.
            entry.getValue().stream().sorted().forEach(arr::add);
            root.add(entry.getKey().toString(), arr);
        }
        try {
            // If the write fails, memory keeps the change and add/remove still return true.
            Files.writeString(filePath, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("[DMZ Teach Addon] Failed to write whitelist.json: " + e.getMessage());
        }
    }
}
