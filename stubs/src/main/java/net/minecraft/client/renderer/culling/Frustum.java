// Stand-in for Minecraft 1.20.1's Frustum (not the game): the camera's view as a box, or everything visible.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    private final AABB view;

    /** host-internal: boxes that intersect the given view box are visible. */
    public Frustum(AABB view) {
        this.view = view;
    }

    /** host-internal: everything is visible. */
    public Frustum() {
        this.view = null;
    }

    public boolean m_113029_(AABB box) {
        return view == null || view.m_82381_(box);
    }
}
