// Stand-in for Forge 47's SimpleChannel (not Forge): messages by class and id, delivered in this one process.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    /** host-internal: built by NetworkRegistry.ChannelBuilder. */
    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** Sends a server message to the target's players; only the integrated client's own player receives it. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> kind = kind(message, NetworkDirection.PLAY_TO_CLIENT);
        ServerPlayer connected = Minecraft.m_91087_().connectedPlayer;
        for (ServerPlayer player : target.players()) {
            M received = kind.transfer(message);
            if (player == connected) kind.consumer.accept(received, contextOf(NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    /** Sends a client message to the server, from the client's player. */
    public <M> void sendToServer(M message) {
        Message<M> kind = kind(message, NetworkDirection.PLAY_TO_SERVER);
        ServerPlayer connected = Minecraft.m_91087_().connectedPlayer;
        if (connected == null) throw new IllegalStateException("sendToServer on " + name + " without a connection");
        M received = kind.transfer(message);
        kind.consumer.accept(received, contextOf(NetworkDirection.PLAY_TO_SERVER, connected));
    }

    private static Supplier<NetworkEvent.Context> contextOf(NetworkDirection direction, ServerPlayer sender) {
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        return () -> context;
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> kind(M message, NetworkDirection direction) {
        Message<M> kind = (Message<M>) byClass.get(message.getClass());
        if (kind == null) throw new IllegalArgumentException("Unregistered message on " + name + ": " + message.getClass().getName());
        if (kind.direction != direction) {
            throw new IllegalStateException("Message " + message.getClass().getName() + " is " + kind.direction
                    + ", sent " + direction);
        }
        return kind;
    }

    private record Message<M>(Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {

        /** Encodes, then decodes what the other side would read; the decoder must read every byte. */
        M transfer(M message) {
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            encoder.accept(message, buffer);
            M decoded = decoder.apply(buffer);
            if (buffer.readableBytes() != 0) {
                throw new IllegalStateException(buffer.readableBytes() + " bytes left after decoding " + type.getName());
            }
            return decoded;
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler; there is one thread here, so it runs where the message arrives. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a consumer");
            }
            if (channel.byId.containsKey(id)) throw new IllegalArgumentException("Duplicate message id " + id + " on " + channel.name);
            if (channel.byClass.containsKey(type)) throw new IllegalArgumentException("Duplicate message " + type.getName());
            Message<M> message = new Message<>(type, direction, encoder, decoder, consumer);
            channel.byId.put(id, message);
            channel.byClass.put(type, message);
        }
    }
}
