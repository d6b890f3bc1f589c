// Stand-in for Forge 47's @OnlyIn (not Forge): marks code that exists on one side only (no effect here).
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
