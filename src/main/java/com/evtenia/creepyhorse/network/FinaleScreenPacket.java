/*
 * Carries a tick count and a red-flash flag to the client, clamping the count to 0 through 120 on
 * both write and read. On receipt, the handler queues work on the main thread that runs only on
 * the client side and starts the flash effect only when the flag is set.
 */
package com.evtenia.creepyhorse.network;

import com.evtenia.creepyhorse.client.FinaleScreenEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record FinaleScreenPacket(int ticks, boolean redFlash) {
    public static void encode(FinaleScreenPacket packet, FriendlyByteBuf buffer) { buffer.m_130130_(Math.max(0, Math.min(120, packet.ticks)));
        buffer.writeBoolean(packet.redFlash);
    }

    public static FinaleScreenPacket decode(FriendlyByteBuf buffer) {
        // Clamping again on read keeps a count sent as, for example, 500 at 120 even if the sender
        // bypassed encode.
        return new FinaleScreenPacket(Math.max(0, Math.min(120, buffer.m_130242_())), buffer.readBoolean());
    }

    public static void handle(FinaleScreenPacket packet, Supplier<NetworkEvent.Context> supplier){
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            if (packet.redFlash) {
                FinaleScreenEffects.flash(packet.ticks);
            }
        }));
        // The packet is marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
