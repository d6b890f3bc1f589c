// Stand-in for Forge 47's NetworkRegistry (not Forge): builds named message channels.
package net.minecraftforge.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Set<ResourceLocation> NAMES = new HashSet<>();

    private NetworkRegistry() {
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> clientAccepted;
        private Predicate<String> serverAccepted;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            this.clientAccepted = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            this.serverAccepted = accepted;
            return this;
        }

        /**
         * Client and server are this same mod in one process, so each side must accept the
         * version the other reports, or they could never connect.
         */
        public SimpleChannel simpleChannel() {
            if (version == null || clientAccepted == null || serverAccepted == null) {
                throw new IllegalStateException("Channel " + name + " needs a version and both accepted-version checks");
            }
            String v = version.get();
            if (!clientAccepted.test(v) || !serverAccepted.test(v)) {
                throw new IllegalStateException("Channel " + name + " rejects its own version " + v);
            }
            synchronized (NAMES) {
                if (!NAMES.add(name)) throw new IllegalArgumentException("Network channel " + name + " already registered");
            }
            return new SimpleChannel(name);
        }
    }
}
