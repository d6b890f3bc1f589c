// Stand-in for Minecraft 1.20.1's Blocks (not the game): the vanilla blocks the mod names, each registered as minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_60910_().air()));
    public static final Block f_50069_ = solid("stone");
    public static final Block f_50122_ = solid("granite");
    public static final Block f_50228_ = solid("diorite");
    public static final Block f_50334_ = solid("andesite");
    public static final Block f_50440_ = solid("grass_block");
    public static final Block f_50493_ = solid("dirt");
    public static final Block f_50546_ = solid("coarse_dirt");
    public static final Block f_50599_ = solid("podzol");
    public static final Block f_152549_ = solid("rooted_dirt");
    public static final Block f_50195_ = solid("mycelium");
    public static final Block f_152550_ = solid("deepslate");
    public static final Block f_152496_ = solid("tuff");
    public static final Block f_152497_ = solid("calcite");
    public static final Block f_49995_ = solid("gold_ore");
    public static final Block f_152467_ = solid("deepslate_gold_ore");
    public static final Block f_49996_ = solid("iron_ore");
    public static final Block f_152468_ = solid("deepslate_iron_ore");
    public static final Block f_49997_ = solid("coal_ore");
    public static final Block f_152469_ = solid("deepslate_coal_ore");
    public static final Block f_50059_ = solid("lapis_ore");
    public static final Block f_152472_ = solid("deepslate_lapis_ore");
    public static final Block f_50089_ = solid("diamond_ore");
    public static final Block f_152474_ = solid("deepslate_diamond_ore");
    public static final Block f_50173_ = solid("redstone_ore");
    public static final Block f_152473_ = solid("deepslate_redstone_ore");
    public static final Block f_50264_ = solid("emerald_ore");
    public static final Block f_152479_ = solid("deepslate_emerald_ore");
    public static final Block f_152505_ = solid("copper_ore");
    public static final Block f_152506_ = solid("deepslate_copper_ore");
    public static final Block f_50034_ = register("grass", new Plant());
    public static final Block f_50035_ = register("fern", new Plant());
    /**
     * In the game tall_grass and large_fern are two blocks high with an upper and lower half, but
     * here they are one-block tufts like grass.
     */
    public static final Block f_50359_ = register("tall_grass", new Plant());
    public static final Block f_50360_ = register("large_fern", new Plant());
    public static final Block f_50705_ = solid("oak_planks");
    public static final Block f_50398_ = register("oak_slab", new SlabBlock(Properties.m_284310_()));
    public static final Block f_50216_ = register("oak_trapdoor", new TrapDoorBlock(Properties.m_284310_().m_60955_()));
    public static final Block f_152483_ = register("white_candle", new CandleBlock(Properties.m_284310_().m_60955_()));
    public static final Block f_50752_ = register("barrier", new Block(Properties.m_284310_().m_60955_()));
    public static final Block f_152480_ = register("light", new LightBlock(Properties.m_284310_().m_60910_()));

    /**
     * In the game grass_block, podzol and mycelium carry a snowy property and the redstone ores a
     * lit one, but here every solid block is a plain Block with no properties.
     */
    private static Block solid(String name) { return register(name, new Block(Properties.m_284310_())); }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    // Grass and ferns: a small tuft with no collision.
    private static final class Plant extends Block {
        private static final VoxelShape SHAPE = m_49796_(2, 0, 2, 14, 13, 14);

        Plant() { super(Properties.m_284310_().m_60910_()); }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    }
}
