// Stand-in for Minecraft 1.20.1's Axis (not the game): rotations about a fixed axis as joml quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** Positive Y axis. */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);

    /** host-internal: the rotation by an angle in radians. */
    Quaternionf rotation(float radians);

    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
