// Stand-in for Minecraft 1.20.1's CommandSource (not the game): where a command's feedback goes.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void m_213846_(Component message);
}
