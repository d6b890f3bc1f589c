// Stand-in for Forge 47's NetworkDirection (not Forge): which way a play message travels.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT, PLAY_TO_SERVER
}
