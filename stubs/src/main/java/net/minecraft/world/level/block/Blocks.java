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
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_60910_().m_222994_().air()));
    public static final Block f_50069_ = register("stone", new Block(solid()));
    public static final Block f_50122_ = register("granite", new Block(solid()));
    public static final Block f_50228_ = register("diorite", new Block(solid()));
    public static final Block f_50334_ = register("andesite", new Block(solid()));
    public static final Block f_50440_ = register("grass_block", new Block(solid()));
    public static final Block f_50493_ = register("dirt", new Block(solid()));
    public static final Block f_50546_ = register("coarse_dirt", new Block(solid()));
    public static final Block f_50599_ = register("podzol", new Block(solid()));
    public static final Block f_152549_ = register("rooted_dirt", new Block(solid()));
    public static final Block f_50195_ = register("mycelium", new Block(solid()));
    public static final Block f_152550_ = register("deepslate", new Block(solid()));
    public static final Block f_152496_ = register("tuff", new Block(solid()));
    public static final Block f_152497_ = register("calcite", new Block(solid()));
    public static final Block f_49995_ = register("gold_ore", new Block(solid()));
    public static final Block f_152467_ = register("deepslate_gold_ore", new Block(solid()));
    public static final Block f_49996_ = register("iron_ore", new Block(solid()));
    public static final Block f_152468_ = register("deepslate_iron_ore", new Block(solid()));
    public static final Block f_49997_ = register("coal_ore", new Block(solid()));
    public static final Block f_152469_ = register("deepslate_coal_ore", new Block(solid()));
    public static final Block f_50059_ = register("lapis_ore", new Block(solid()));
    public static final Block f_152472_ = register("deepslate_lapis_ore", new Block(solid()));
    public static final Block f_50089_ = register("diamond_ore", new Block(solid()));
    public static final Block f_152474_ = register("deepslate_diamond_ore", new Block(solid()));
    public static final Block f_50173_ = register("redstone_ore", new Block(solid()));
    public static final Block f_152473_ = register("deepslate_redstone_ore", new Block(solid()));
    public static final Block f_50264_ = register("emerald_ore", new Block(solid()));
    public static final Block f_152479_ = register("deepslate_emerald_ore", new Block(solid()));
    public static final Block f_152505_ = register("copper_ore", new Block(solid()));
    public static final Block f_152506_ = register("deepslate_copper_ore", new Block(solid()));
    public static final Block f_50034_ = register("grass", new Plant());
    public static final Block f_50035_ = register("fern", new Plant());
    public static final Block f_50359_ = register("tall_grass", new Plant());
    public static final Block f_50360_ = register("large_fern", new Plant());
    public static final Block f_50705_ = register("oak_planks", new Block(solid()));
    public static final Block f_50398_ = register("oak_slab", new SlabBlock(solid()));
    public static final Block f_50216_ = register("oak_trapdoor", new TrapDoorBlock(solid().m_60955_()));
    public static final Block f_152483_ = register("white_candle", new CandleBlock(Properties.m_284310_().m_60913_(0.1F, 0.1F)
            .m_60955_().m_60953_(state -> state.m_61143_(CandleBlock.f_152791_) ? 3 * state.m_61143_(CandleBlock.f_152790_) : 0)));
    public static final Block f_50752_ = register("barrier", new Block(Properties.m_284310_().m_60913_(-1.0F, 3_600_000.0F).m_60955_().m_222994_()));
    public static final Block f_152480_ = register("light", new LightBlock(Properties.m_284310_().m_60913_(-1.0F, 3_600_000.0F)
            .m_60910_().m_222994_().m_60953_(state -> state.m_61143_(LightBlock.f_153657_))));

    private Blocks() {
    }

    private static Properties solid() {
        return Properties.m_284310_().m_60913_(1.5F, 6.0F);
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    /** Grass and ferns: a small tuft with no collision. */
    private static final class Plant extends Block {
        private static final VoxelShape SHAPE = m_49796_(2, 0, 2, 14, 13, 14);

        Plant() {
            super(Properties.m_284310_().m_60910_());
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }
    }
}
