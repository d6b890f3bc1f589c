// Stand-in for Forge 47's Dist (not Forge): the physical side; the stand-in always runs as the client.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
