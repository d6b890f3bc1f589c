/*
 * Declares the mod's blocks in a deferred register under the "creepyhorse" namespace, with
 * memory_wall as the single entry built lazily by its supplier. Call register with the mod event
 * bus so the entries are added when that bus fires registration.
 */
package com.evtenia.creepyhorse.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class FinaleBlocks {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "creepyhorse");

    /**
     * This object holds no block until registration has run, so resolve it only after that.
     */
    public static final RegistryObject<Block> MEMORY_WALL = BLOCKS.register("memory_wall",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3_600_000.0F)
                    .m_60918_(SoundType.f_222469_)
                    .m_60953_(state -> 10)
                    .m_222994_()));

    /**
     * The class holds only static members and is never instantiated.
     */
    private FinaleBlocks() {
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
