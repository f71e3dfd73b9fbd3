// Stand-in for Minecraft's CommandSourceStack: replies are printed on standard output.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public void m_81352_(Component message) {
        System.out.println(message.getString());
    }

    /**
     * broadcastToOps is ignored; the game can also relay such replies to other operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        m_81352_(message.get());
    }
}
