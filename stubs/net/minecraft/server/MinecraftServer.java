// Stand-in for Minecraft's server: only its player profile cache.
package net.minecraft.server;

import net.minecraft.server.players.GameProfileCache;

public class MinecraftServer {
    private final GameProfileCache profileCache;

    public MinecraftServer(GameProfileCache profileCache) {
        this.profileCache = profileCache;
    }

    public GameProfileCache m_129927_() {
        return profileCache;
    }
}
