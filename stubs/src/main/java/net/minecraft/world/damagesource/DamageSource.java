// Stand-in for Minecraft 1.20.1's DamageSource (not the game): what hurt an entity, and who.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity attacker;

    /** host-internal */
    public DamageSource(String type, Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    /** host-internal: a hit by that entity (a player's attack). */
    public static DamageSource attackBy(Entity attacker) {
        return new DamageSource("player", attacker);
    }

    /** host-internal: harm with no attacker. */
    public static DamageSource generic() {
        return new DamageSource("generic", null);
    }

    /** host-internal */
    public String type() {
        return type;
    }

    /** host-internal: the entity that caused it, or null. */
    public Entity attacker() {
        return attacker;
    }

    @Override
    public String toString() {
        return "DamageSource[" + type + "]";
    }
}
