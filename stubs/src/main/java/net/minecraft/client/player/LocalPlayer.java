// Stand-in for Minecraft 1.20.1's LocalPlayer (not the game): the client's own player; the mod only checks it is there.
package net.minecraft.client.player;

public class LocalPlayer {
}
