// Stand-in for Forge 47's FMLEnvironment (not Forge): the side this process runs as (always the client).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
