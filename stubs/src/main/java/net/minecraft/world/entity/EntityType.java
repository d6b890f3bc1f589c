// Stand-in for Minecraft 1.20.1's EntityType (not the game): factory, category and size of an entity kind.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Horse> f_20457_ =
            register("horse", Builder.m_20704_(Horse::new, MobCategory.CREATURE).m_20699_(1.4F, 1.6F));
    public static final EntityType<Zombie> f_20501_ =
            register("zombie", Builder.m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<ItemFrame> f_20462_ =
            register("item_frame", Builder.<ItemFrame>m_20704_(ItemFrame::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<ItemEntity> f_20461_ =
            register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    // Players are not made by their type.
    public static final EntityType<Player> f_20532_ =
            register("player", Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    float width = 0.6F;
    float height = 1.8F;
    private AttributeSupplier attributes;

    private EntityType(EntityFactory<T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /**
     * No feature-flag check is made here, unlike the game, which gives null for a type not enabled
     * in the level.
     */
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    public MobCategory m_20674_() {
        return category;
    }

    // host-internal: from EntityAttributeCreationEvent.put.
    public void setAttributes(AttributeSupplier attributes) {
        this.attributes = attributes;
    }

    // host-internal: the attribute's base value for this type, else its default.
    public double attributeValue(Attribute attribute) {
        return attributes == null ? attribute.defaultValue() : attributes.value(attribute);
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityType<T> type;

        private Builder(EntityType<T> type) {
            this.type = type;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(new EntityType<>(factory, category));
        }

        public Builder<T> m_20699_(float width, float height) {
            type.width = width;
            type.height = height;
            return this;
        }

        /**
         * The name is ignored here, while the game's build uses it to look up the entity's
         * data-fixer type.
         */
        public EntityType<T> m_20712_(String name) {
            return type;
        }
    }
}
