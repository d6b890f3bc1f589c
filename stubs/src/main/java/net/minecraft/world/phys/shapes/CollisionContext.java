// Stand-in for Minecraft 1.20.1's CollisionContext (not the game): who asks for a collision shape (always no one here: null).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
