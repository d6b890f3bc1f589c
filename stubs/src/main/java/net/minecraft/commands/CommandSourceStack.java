// Stand-in for Minecraft 1.20.1's CommandSourceStack (not the game): who runs a command, where, and with what permission.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import java.util.function.Supplier;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource output;
    private final ServerLevel level;
    private final int permission;
    private final Entity entity;

    // host-internal: entity is null for the console.
    public CommandSourceStack(CommandSource output, ServerLevel level, int permission, Entity entity) {
        this.output = output;
        this.level = level;
        this.permission = permission;
        this.entity = entity;
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public MinecraftServer m_81377_() {
        return level.m_7654_();
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public Entity m_81373_() {
        return entity;
    }

    // sendSuccess: to the output only (no echo to operators).
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        output.m_213846_(message.get());
    }

    public void m_81352_(Component message) {
        output.m_213846_(message);
    }
}
