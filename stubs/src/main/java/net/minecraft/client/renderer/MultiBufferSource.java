// Stand-in for Minecraft 1.20.1's MultiBufferSource (not the game): a vertex consumer per render type.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.RecordingVertexConsumer;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** host-internal: one recording consumer per render type, in the order first asked for. */
    class Recording implements MultiBufferSource {
        public final Map<RenderType, RecordingVertexConsumer> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, ignored -> new RecordingVertexConsumer());
        }
    }
}
