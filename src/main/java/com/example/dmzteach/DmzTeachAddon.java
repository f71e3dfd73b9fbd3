/*
 * Adds the dmzteach command tree when Forge posts RegisterCommandsEvent. The constructor
 * subscribes the listener on the global bus. The listener then registers whitelist and blacklist
 * branches, each taking a single-word player and a skill made of the rest of the line. Both
 * branches pass the source and the two strings to TeachWhitelistLogic, and its int result becomes
 * the command's result.
 */
package com.example.dmzteach;

import static com.mojang.brigadier.arguments.StringArgumentType.*;

import net.minecraft.commands.Commands;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.common.Mod;

/** Registers the operator commands /dmzteach whitelist and blacklist. */
@Mod("dmzteach")
public class DmzTeachAddon {
    public DmzTeachAddon() {
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        // Putting the requirement on the root guards both branches at once.
        event.getDispatcher().register(Commands.m_82127_("dmzteach")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("whitelist")
                        .then(Commands.m_82129_("player", word())
                                .then(Commands.m_82129_("skill", greedyString())
                                        .executes(ctx -> TeachWhitelistLogic.whitelist(ctx.getSource(),
                                                getString(ctx, "player"), getString(ctx, "skill"))))))
                .then(Commands.m_82127_("blacklist")
                        .then(Commands.m_82129_("player", word())
                                .then(Commands.m_82129_("skill", greedyString())
                                        .executes(ctx -> TeachWhitelistLogic.blacklist(ctx.getSource(),
                                                getString(ctx, "player"), getString(ctx, "skill")))))));
    }
}
