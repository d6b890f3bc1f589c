// Stand-in for Forge 47's ModLoadingContext (not Forge): what a mod registers while it is being built.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    /** host-internal: the mod being loaded (set by the host around its construction). */
    public String activeModId;
    /** host-internal: every config registered, loaded by the host. */
    public final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (activeModId == null) throw new IllegalStateException("registerConfig outside mod loading");
        configs.add(new ModConfig(type, spec, activeModId));
    }
}
