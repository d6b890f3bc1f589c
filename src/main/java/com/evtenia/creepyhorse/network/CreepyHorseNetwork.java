/*
 * Defines the mod's single network channel and its six messages. Four go from server to client (a
 * finale screen effect, the text overlay, opening the config screen and the current server
 * settings) and two go from client to server (asking for the settings and changing them). init
 * must run before anything is sent, and both sides must register the same ids in the same order.
 * Each handler runs on the main thread, reaches client classes only through DistExecutor, and
 * marks its packet handled.
 */
package com.evtenia.creepyhorse.network;

import com.evtenia.creepyhorse.client.CreepyHorseClientSettings;
import com.evtenia.creepyhorse.client.CreepyHorseConfigScreen;
import com.evtenia.creepyhorse.client.CreepyHorseOverlay;
import com.evtenia.creepyhorse.scenario.CreepyHorseServerSettings;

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

public final class CreepyHorseNetwork {
    /**
     * Protocol version 1 on both sides; a peer that reports any other version is refused the
     * channel.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("creepyhorse", "main"))
            .networkProtocolVersion(() -> "1")
            .clientAcceptedVersions("1"::equals)
            .serverAcceptedVersions("1"::equals)
            .simpleChannel();

    private CreepyHorseNetwork() {
    }

    public static void init() {
        // Ids 0 to 5 give each message its identity on the wire, so renumbering one breaks contact
        // with a peer that uses the old ids.
        CHANNEL.messageBuilder(FinaleScreenPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(FinaleScreenPacket::encode)
                .decoder(FinaleScreenPacket::decode)
                .consumerMainThread(FinaleScreenPacket::handle)
                .add();
        CHANNEL.messageBuilder(Overlay.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Overlay::encode)
                .decoder(Overlay::decode)
                .consumerMainThread(Overlay::handle)
                .add();
        CHANNEL.messageBuilder(OpenConfig.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> {
                })
                .decoder(buffer -> new OpenConfig())
                .consumerMainThread(OpenConfig::handle)
                .add();
        CHANNEL.messageBuilder(ServerSettings.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ServerSettings::encode)
                .decoder(ServerSettings::decode)
                .consumerMainThread(ServerSettings::handle)
                .add();
        CHANNEL.messageBuilder(RequestSettings.class, 4, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> {
                })
                .decoder(buffer -> new RequestSettings())
                .consumerMainThread(RequestSettings::handle)
                .add();
        CHANNEL.messageBuilder(UpdateSettings.class, 5, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> buffer.writeBoolean(message.kickPlayerOnCapture))
                .decoder(buffer -> new UpdateSettings(buffer.readBoolean()))
                .consumerMainThread(UpdateSettings::handle)
                .add();
    }

    public static void sendServerSettings(ServerPlayer player, boolean kickPlayerOnCapture, boolean canEdit) {
        // Addresses only this player; the two flags travel as two booleans.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ServerSettings(kickPlayerOnCapture, canEdit));
    }

    public static void sendRedFlash(ServerPlayer player, int ticks) {
        // The second packet value is always true from here.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FinaleScreenPacket(ticks, true));
    }

    /** The three unnamed flags are passed false by every caller and draw nothing. */
    public static void sendOverlay(ServerPlayer player, String top, String bottom, int ticks,
            boolean unusedA, boolean unusedB, boolean unusedC) {
        sendOverlay(player, top, bottom, ticks, unusedA, unusedB, unusedC, false);
    }

    public static void sendOverlay(ServerPlayer player, String top, String bottom, int ticks,
            boolean unusedA, boolean unusedB, boolean unusedC, boolean topRed) {
        // The three ignored flags never reach the packet; only top, bottom, ticks and topRed are
        // sent.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Overlay(top, bottom, ticks, topRed));
    }

    public static void openConfigScreen(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenConfig());
    }

    public static void requestServerSettings() {
        // Uses the client's own connection, so it is only called on the client.
        CHANNEL.sendToServer(new RequestSettings());
    }

    public static void updateServerSettings(boolean kickPlayerOnCapture) {
        CHANNEL.sendToServer(new UpdateSettings(kickPlayerOnCapture));
    }

    public record Overlay(String top, String bottom, int ticks, boolean topRed) {
        static void encode(Overlay message, FriendlyByteBuf buffer) {
            // The write order must match decode: two strings, a variable-length int, then a
            // boolean.
            buffer.m_130070_(message.top);
            buffer.m_130070_(message.bottom);
            buffer.m_130130_(message.ticks);
            buffer.writeBoolean(message.topRed);
        }

        static Overlay decode(FriendlyByteBuf buffer) {
            // Java evaluates arguments from left to right, so the values are read back in the
            // order encode wrote them.
            return new Overlay(buffer.m_130277_(), buffer.m_130277_(), buffer.m_130242_(), buffer.readBoolean());
        }

        static void handle(Overlay message, Supplier<NetworkEvent.Context> supplier) {
            // The nested lambda keeps the overlay class unloaded until the client side is
            // confirmed, so a dedicated server never touches it.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CreepyHorseOverlay.show(
                    message.top, message.bottom, message.ticks, message.topRed));
            supplier.get().setPacketHandled(true);
        }
    }

    public record OpenConfig() {
        static void handle(OpenConfig message, Supplier<NetworkEvent.Context> supplier) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> CreepyHorseConfigScreen::openFromCommand);
            supplier.get().setPacketHandled(true);
        }
    }

    public record ServerSettings(boolean kickPlayerOnCapture, boolean canEdit) {
        static void encode(ServerSettings message, FriendlyByteBuf buffer) {
            buffer.writeBoolean(message.kickPlayerOnCapture);
            buffer.writeBoolean(message.canEdit);
        }

        static ServerSettings decode(FriendlyByteBuf buffer) {
            // Reads kickPlayerOnCapture first, then canEdit, in the order encode wrote them.
            return new ServerSettings(buffer.readBoolean(), buffer.readBoolean());
        }

        static void handle(ServerSettings message, Supplier<NetworkEvent.Context> supplier) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CreepyHorseClientSettings.receive(
                    message.kickPlayerOnCapture, message.canEdit));
            supplier.get().setPacketHandled(true);
        }
    }

    public record RequestSettings() {
        static void handle(RequestSettings message, Supplier<NetworkEvent.Context> supplier) {
            // getSender is null when the packet did not come from a player, and then there is no
            // one to answer.
            ServerPlayer player = supplier.get().getSender();
            if (player != null) {
                CreepyHorseServerSettings.sendTo(player);
            }
            supplier.get().setPacketHandled(true);
        }
    }

    /** Only a sender with permission level 2 changes the world's setting; every player then receives it. */
    public record UpdateSettings(boolean kickPlayerOnCapture) {
        static void handle(UpdateSettings message, Supplier<NetworkEvent.Context> supplier) {
            ServerPlayer player = supplier.get().getSender();
            // A sender below level 2 is ignored and gets no reply, but the packet is still marked
            // handled.
            if (player != null && player.m_20310_(2)) {
                CreepyHorseServerSettings.get(player.m_284548_()).setKickPlayerOnCapture(message.kickPlayerOnCapture);
                CreepyHorseServerSettings.broadcast(player.m_20194_());
            }
            supplier.get().setPacketHandled(true);
        }
    }
}
