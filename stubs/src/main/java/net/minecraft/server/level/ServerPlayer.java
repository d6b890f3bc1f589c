// Stand-in for Minecraft 1.20.1's ServerPlayer (not the game): a logged-in player with permission, messages, sounds and actions.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player implements CommandSource {
    private int permissionLevel;
    // host-internal: every message and sound sent to this player.
    public final List<Component> messages = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();

    // host-internal: PlayerList.placeNewPlayer puts it in the level.
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
    }

    // host-internal: 0 a plain player, 2 cheats, 4 an operator.
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    // teleportTo: into another level it leaves the old one and PlayerChangedDimensionEvent is posted.
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = m_284548_();
        m_7678_(x, y, z, yaw, pitch);
        if (level == from) return;
        ResourceKey<Level> fromKey = from.m_46472_();
        from.removeEntity(this);
        level.addEntity(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, level.m_46472_()));
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    @Override
    public void m_213846_(Component message) {
        messages.add(message);
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_284548_(), permissionLevel, this);
    }

    // host-internal: the player right-clicks an entity, as the game does it.
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return target.m_6096_(this, hand);
    }

    // host-internal: the player hits an entity, as the game does it; true when it took the hit.
    public boolean attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return false;
        return target.m_6469_(DamageSource.attackBy(this), 1.0F);
    }
}
