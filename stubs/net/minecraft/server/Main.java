// Stand-in for the Forge server: the named players have joined; runs console lines from standard input.
package net.minecraft.server;

import com.example.dmzteach.DmzTeachAddon;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.players.GameProfileCache;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class Main {
    public static void main(String[] args) {
        // Filled from the arguments only, not loaded from disk.
        GameProfileCache profileCache = new GameProfileCache();
        // Offline-mode ids, so a name keeps its id after a restart.
        for (String name : args)
            profileCache.add(new GameProfile(
                    UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        // Forge would construct @Mod classes itself during loading; here the addon is built by
        // hand.
        new DmzTeachAddon();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        CommandSourceStack console = new CommandSourceStack(new MinecraftServer(profileCache), 4);
        Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
        while (in.hasNextLine()) {
            try {
                dispatcher.execute(in.nextLine(), console);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
