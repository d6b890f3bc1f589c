/*
 * Defines the archive network channel with two messages. The server pushes Playback state (clip
 * id, elapsed ticks, paused and open flags) to a single player. The client answers with an empty
 * StopWatching request, which the server hands to HouseArchiveScenario. Both sides must accept
 * protocol "1". init must run before any send, because it is what registers the two message types.
 */
package com.evtenia.creepyhorse.archive;

import com.evtenia.creepyhorse.archive.client.ArchivePlaybackScreen;
import com.evtenia.creepyhorse.scenario.HouseArchiveScenario;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ArchiveNetwork {

    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("creepyhorse", "archive"))
            .networkProtocolVersion(() -> "1")
            .clientAcceptedVersions("1"::equals)
            .serverAcceptedVersions("1"::equals)
            .simpleChannel();

    private ArchiveNetwork() {
    }

    public static void init() {
        // Ids 0 and 1 identify the message types on the wire, so both sides must register them
        // with the same ids.
        CHANNEL.messageBuilder(Playback.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Playback::encode)
                .decoder(Playback::decode)
                .consumerMainThread(Playback::handle)
                .add();
        CHANNEL.messageBuilder(StopWatching.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> {
                })
                .decoder(buffer -> new StopWatching())
                .consumerMainThread(StopWatching::handle)
                .add();
    }

    /**
     * Reports ongoing playback with open false. The open method below sends the same message
     * unpaused, with open true.
     */
    public static void send(ServerPlayer player, int clip, int elapsedTicks, boolean paused) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new Playback(clip, elapsedTicks, paused, false));
    }

    public static void open(ServerPlayer player, int clip, int elapsedTicks) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new Playback(clip, elapsedTicks, false, true));
    }

    public static void stopWatching() {
        CHANNEL.sendToServer(new StopWatching());
    }

    public record Playback(int clip, int elapsedTicks, boolean paused, boolean open) {

        static void encode(Playback message, FriendlyByteBuf buffer) {
            // The write order (clip, elapsed ticks, paused, open) must match the read order in
            // decode.
            buffer.m_130130_(message.clip);
            buffer.m_130130_(message.elapsedTicks);
            buffer.writeBoolean(message.paused);
            buffer.writeBoolean(message.open);
        }

        static Playback decode(FriendlyByteBuf buffer) {
            // Java evaluates constructor arguments left to right, so the reads run in the same
            // order that encode wrote them.
            return new Playback(buffer.m_130242_(), buffer.m_130242_(),
                    buffer.readBoolean(), buffer.readBoolean());
        }

        static void handle(Playback message, Supplier<NetworkEvent.Context> supplier) {
            // DistExecutor runs this only on the client, which keeps the client-only screen class
            // out of dedicated-server code.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ArchivePlaybackScreen.receive(message));
            supplier.get().setPacketHandled(true);
        }
    }

    public record StopWatching() {

        static void handle(StopWatching message, Supplier<NetworkEvent.Context> supplier) {
            ServerPlayer player = supplier.get().getSender();
            // Without a sending player there is no viewer to stop, so the request is only marked
            // handled.
            if (player != null) {
                HouseArchiveScenario.stopWatching(player);
            }
            supplier.get().setPacketHandled(true);
        }
    }
}
