// Stand-in for Minecraft 1.20.1's ModelPart (not the game): a tree of box cubes that emits quads.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class ModelPart {
    /** host-internal: pivot in model pixels (1/16 block). */
    public float x, y, z;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    /** host-internal */
    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /**
     * A missing name gives null here, while the game throws NoSuchElementException.
     */
    public ModelPart m_171324_(String name) {
        return children.get(name);
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        // There is no visibility check and no rotation, so every part is drawn and moved only by
        // its pivot; the game skips hidden parts and rotates after translating.
        poseStack.m_85836_();
        poseStack.m_85837_(x / 16.0F, y / 16.0F, z / 16.0F);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        for (Cube cube : cubes) {
            for (Face face : cube.faces) {
                for (int corner = 0; corner < 4; corner++) {
                    float[] p = face.positions[corner];
                    consumer.m_252986_(pose, p[0] / 16.0F, p[1] / 16.0F, p[2] / 16.0F)
                            .m_6122_(255, 255, 255, 255)
                            .m_7421_(face.uvs[corner][0], face.uvs[corner][1])
                            .m_86008_(overlay)
                            .m_85969_(light)
                            .m_252939_(normal, face.normal[0], face.normal[1], face.normal[2])
                            .m_5752_();
                }
            }
        }
        for (ModelPart child : children.values()) child.m_104301_(poseStack, consumer, light, overlay);
        poseStack.m_85849_();
    }

    private record Face(float[][] positions, float[][] uvs, float[] normal) {
    }

    /** host-internal: an axis-aligned box in model pixels with the usual box texture unwrap. */
    public static final class Cube {
        private final Face[] faces;

        public Cube(int u, int v, float x, float y, float z, int w, int h, int d, float tw, float th) {
            float x1 = x + w, y1 = y + h, z1 = z + d;
            this.faces = new Face[] {
                    // down (-Y), up (+Y)
                    face(new float[][] {{x1, y, z1}, {x, y, z1}, {x, y, z}, {x1, y, z}},
                            u + d + w, v, u + d + w + w, v + d, tw, th, 0, -1, 0),
                    face(new float[][] {{x1, y1, z}, {x, y1, z}, {x, y1, z1}, {x1, y1, z1}},
                            u + d, v, u + d + w, v + d, tw, th, 0, 1, 0),
                    // west (-X), north (-Z), east (+X), south (+Z)
                    face(new float[][] {{x, y, z}, {x, y, z1}, {x, y1, z1}, {x, y1, z}},
                            u, v + d, u + d, v + d + h, tw, th, -1, 0, 0),
                    face(new float[][] {{x1, y, z}, {x, y, z}, {x, y1, z}, {x1, y1, z}},
                            u + d, v + d, u + d + w, v + d + h, tw, th, 0, 0, -1),
                    face(new float[][] {{x1, y, z1}, {x1, y, z}, {x1, y1, z}, {x1, y1, z1}},
                            u + d + w, v + d, u + d + w + d, v + d + h, tw, th, 1, 0, 0),
                    face(new float[][] {{x, y, z1}, {x1, y, z1}, {x1, y1, z1}, {x, y1, z1}},
                            u + d + w + d, v + d, u + d + w + d + w, v + d + h, tw, th, 0, 0, 1),
            };
        }

        private static Face face(float[][] positions, float u0, float v0, float u1, float v1,
                                 float tw, float th, float nx, float ny, float nz) {
            float a = u0 / tw, b = v0 / th, c = u1 / tw, e = v1 / th;
            // Corners in order: (u1, v0), (u0, v0), (u0, v1), (u1, v1).
            float[][] uvs = {{c, b}, {a, b}, {a, e}, {c, e}};
            return new Face(positions, uvs, new float[] {nx, ny, nz});
        }
    }
}
