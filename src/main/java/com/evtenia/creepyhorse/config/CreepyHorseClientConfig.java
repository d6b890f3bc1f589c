/*
 * Builds one client setting, modelQuality in the "rendering" section with default HIGH, into SPEC
 * once at class load; callers read it through modelQuality() and change it through
 * setModelQuality().
 */
package com.evtenia.creepyhorse.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CreepyHorseClientConfig {
    public static final ForgeConfigSpec SPEC;
    private static final ForgeConfigSpec.EnumValue<ModelQuality> MODEL_QUALITY;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.comment("Local model settings for longhorse.jar.").push("rendering");
        // The push before defineEnum puts the key at rendering.modelQuality, and the pop closes
        // that section before build.
        MODEL_QUALITY = builder.comment(
                "HIGH preserves the original rig with four bone influences and a 4096px texture. "
                        + "MEDIUM uses two and 2048px. LOW uses one and 1024px.")
                .defineEnum("modelQuality", ModelQuality.HIGH);
        builder.pop();
        SPEC = builder.build();
    }

    private CreepyHorseClientConfig() {
    }

    public static ModelQuality modelQuality() {
        return MODEL_QUALITY.get();
    }

    /**
     * Saving right after set writes the change to the config file instead of keeping it only in
     * memory.
     */
    public static void setModelQuality(ModelQuality quality) {
        MODEL_QUALITY.set(quality);
        SPEC.save();
    }

    public enum ModelQuality {
        /**
         * Each constant pairs a skin-influence count with a frame step; MEDIUM, for example, gives
         * 2 and 1.
         */
        LOW(1, 2), MEDIUM(2, 1), HIGH(4, 0);
        private final int skinInfluences;
        private final int frameStep;

        ModelQuality(int skinInfluences, int frameStep) {
            this.skinInfluences = skinInfluences;
            this.frameStep = frameStep;
        }

        public int skinInfluences() {
            return skinInfluences;
        }

        public int frameStep() {
            return frameStep;
        }
    }
}
