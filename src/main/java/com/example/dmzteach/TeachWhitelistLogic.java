/*
 * Handles the grant and revoke commands through one shared path. whitelist and blacklist both call
 * apply with a flag. apply resolves the typed player name to a UUID from the server's profile
 * cache, normalises the id, then adds it to or removes it from TeachWhitelist and reports the
 * outcome to the command source. Every failure sends an error message and returns 0, and a real
 * change returns 1.
 */
package com.example.dmzteach;

import com.mojang.authlib.GameProfile;

import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.GameProfileCache;

/**
 * Shared whitelist/blacklist logic - the two operations differ only in intent
 * (grant vs. revoke), so the lookup and messaging is done once here.
 */
final class TeachWhitelistLogic {
    private TeachWhitelistLogic() {
    }

    /**
     * Whitelists a player to teach a given skill/technique id.
     *
     * @return 0 on failure, 1 on success
     */
    static int whitelist(CommandSourceStack source, String playerName, String skillOrTechniqueInput) {
        return apply(source, playerName, skillOrTechniqueInput, true);
    }

    /**
     * Removes a player's whitelist entry for a given skill/technique id.
     *
     * @return 0 on failure, 1 on success
     */
    static int blacklist(CommandSourceStack source, String playerName, String skillOrTechniqueInput) {
        return apply(source, playerName, skillOrTechniqueInput, false);
    }

    private static int apply(CommandSourceStack source, String playerName, String skillOrTechniqueInput,
            boolean adding) {
        MinecraftServer server = source.m_81377_();
        GameProfileCache profileCache = server.m_129927_();
        if (profileCache == null) {
            source.m_81352_(Component.m_237113_("Could not access the server's player profile cache."));
            return 0;
        }

        // A name the profile cache does not hold stops here, before any whitelist state is
        // touched.
        Optional<GameProfile> profile = profileCache.m_10996_(playerName);
        if (profile.isEmpty()) {
            source.m_81352_(Component.m_237113_(
                    "Could not find a player named \"" + playerName
                            + "\" - they must have joined this server at least once before they can be "
                            + (adding ? "whitelisted" : "blacklisted") + "."));
            return 0;
        }

        UUID playerId = profile.get().getId();
        // Lowercasing matches the lowercase keys TeachWhitelist stores, and trimming turns " Beam
        // " into "beam". The messages below still echo the untrimmed original input.
        String skillOrTechniqueId = skillOrTechniqueInput.toLowerCase(Locale.ROOT).trim();

        if (skillOrTechniqueId.isEmpty()) {
            source.m_81352_(Component.m_237113_("You must specify a skill or technique id."));
            return 0;
        }

        // Both calls return false when nothing changed, such as adding an id already granted or
        // removing one never held. Duplicates therefore surface as errors rather than silent
        // success.
        boolean changed = adding ? TeachWhitelist.add(playerId, skillOrTechniqueId)
                : TeachWhitelist.remove(playerId, skillOrTechniqueId);

        if (!changed) {
            source.m_81352_(Component.m_237113_(
                    playerName + " is " + (adding ? "already" : "not") + " whitelisted to teach \""
                            + skillOrTechniqueInput + "\"."));
            return 0;
        }

        // This is reached only after the in-memory set changed. A failed file write inside
        // TeachWhitelist is only logged there, so it still ends here as success.
        source.m_288197_(() -> Component.m_237113_(
                (adding ? "Whitelisted " : "Removed whitelist for ") + playerName + " to teach \""
                        + skillOrTechniqueInput + "\"."),
                true);
        return 1;
    }
}
