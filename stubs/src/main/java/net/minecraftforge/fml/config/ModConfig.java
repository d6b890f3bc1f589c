// Stand-in for Forge 47's ModConfig (not Forge): a mod's config spec and the file it is kept in.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }

    /** host-internal */
    public final Type type;
    /** host-internal */
    public final ForgeConfigSpec spec;
    /** host-internal: "<modid>-<type>.toml", under the config directory. */
    public final String fileName;

    /** host-internal */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(java.util.Locale.ROOT) + ".toml";
    }
}
