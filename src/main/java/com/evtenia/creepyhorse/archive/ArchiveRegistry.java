/*
 * Registers the archive television block and its item, three tape items and three photo blocks
 * under the "creepyhorse" namespace, and maps between tapes and clips. Deferred registers create
 * their entries only after register attaches them to the mod event bus, so calling get on these
 * RegistryObjects any earlier fails. register also sets up the archive network channel.
 */
package com.evtenia.creepyhorse.archive;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ArchiveRegistry {

    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(
            ForgeRegistries.BLOCKS, "creepyhorse");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
            ForgeRegistries.ITEMS, "creepyhorse");

    public static final RegistryObject<Block> TELEVISION = BLOCKS.register(
            "archive_television", ArchiveTelevisionBlock::new);
    public static final RegistryObject<Item> TELEVISION_ITEM = ITEMS.register(
            "archive_television",
            () -> new BlockItem(TELEVISION.get(), new Item.Properties()));

    public static final RegistryObject<Item> TAPE_2016 = ITEMS.register("tape_2016",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> TAPE_2018 = ITEMS.register("tape_2018",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> TAPE_2023 = ITEMS.register("tape_2023",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Block> PHOTO_LEFT = BLOCKS.register(
            "archive_photo_1", ArchiveRegistry::photo);
    public static final RegistryObject<Block> PHOTO_CENTER = BLOCKS.register(
            "archive_photo_2", ArchiveRegistry::photo);
    public static final RegistryObject<Block> PHOTO_RIGHT = BLOCKS.register(
            "archive_photo_3", ArchiveRegistry::photo);

    private ArchiveRegistry() {
    }

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        ArchiveNetwork.init();
    }

    private static Block photo() {
        // Each call builds a new Block, so each of the three photo entries gets its own instance.
        return new Block(BlockBehaviour.Properties.m_284310_()
                .m_60913_(-1.0F, 3_600_000.0F).m_60910_().m_60955_());
    }

    public static ItemStack tape(ArchiveClip clip) {
        // The switch covers every clip. RETURN has no tape item and throws, so callers must never
        // pass it.
        Item item = switch (clip) {
            case YEAR_2016 -> TAPE_2016.get();
            case YEAR_2018 -> TAPE_2018.get();
            case YEAR_2023 -> TAPE_2023.get();
            case RETURN -> throw new IllegalArgumentException("The final broadcast is not a cassette");
        };
        return new ItemStack(item);
    }

    public static ArchiveClip clipOf(ItemStack stack) {
        // Tape items are checked one at a time. Any other stack gives null, so RETURN is never
        // produced here.
        if (stack.m_150930_(TAPE_2016.get())) {
            return ArchiveClip.YEAR_2016;
        }
        if (stack.m_150930_(TAPE_2018.get())) {
            return ArchiveClip.YEAR_2018;
        }
        if (stack.m_150930_(TAPE_2023.get())) {
            return ArchiveClip.YEAR_2023;
        }
        return null;
    }
}
