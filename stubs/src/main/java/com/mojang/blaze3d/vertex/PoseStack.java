// Stand-in for Minecraft 1.20.1's PoseStack (not the game): a stack of position and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() {
        Pose top = poses.peek();
        poses.push(new Pose(new Matrix4f(top.m_252922_()), new Matrix3f(top.m_252943_())));
    }

    public void m_85849_() {
        poses.pop();
    }

    public Pose m_85850_() {
        return poses.peek();
    }

    public void m_252781_(Quaternionf rotation) {
        Pose top = poses.peek();
        top.m_252922_().rotate(rotation);
        top.m_252943_().rotate(rotation);
    }

    // The normal matrix is left as it is.
    public void m_252931_(Matrix4f matrix) {
        poses.peek().m_252922_().mul(matrix);
    }

    public void m_85837_(double x, double y, double z) {
        poses.peek().m_252922_().translate((float) x, (float) y, (float) z);
    }

    public void m_85841_(float x, float y, float z) {
        Pose top = poses.peek();
        top.m_252922_().scale(x, y, z);
        // Normals take the inverse transpose, which for a scale is the reciprocal scale.
        top.m_252943_().scale(1.0F / x, 1.0F / y, 1.0F / z);
    }

    public record Pose(Matrix4f m_252922_, Matrix3f m_252943_) {
    }
}
