// Stand-in for Minecraft 1.20.1's DamageSource (not the game): what hurt an entity; attacker is null for harm with none.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity attacker) {
    // host-internal: a player's attack.
    public static DamageSource attackBy(Entity attacker) {
        return new DamageSource(attacker);
    }

    // host-internal
    public static DamageSource generic() {
        return new DamageSource(null);
    }
}
