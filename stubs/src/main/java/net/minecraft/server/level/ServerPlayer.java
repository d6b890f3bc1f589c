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
    private final MinecraftServer server;
    private int permissionLevel;
    /** host-internal: every message sent to this player (system messages and client messages). */
    public final List<Component> messages = new ArrayList<>();
    /** host-internal: every sound played to this player. */
    public final List<SoundEvent> sounds = new ArrayList<>();

    /** host-internal: a player of that name in that level (PlayerList.placeNewPlayer adds it there). */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    /** host-internal: 0 a plain player, 2 cheats, 4 an operator. */
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** teleportTo: into another level the player leaves the old one, joins the new and PlayerChangedDimensionEvent is posted. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = m_284548_();
        if (level == from) {
            m_7678_(x, y, z, yaw, pitch);
            return;
        }
        ResourceKey<Level> fromKey = from.m_46472_();
        from.removeEntity(this);
        setLevel(level);
        m_7678_(x, y, z, yaw, pitch);
        level.addEntity(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, level.m_46472_()));
    }

    /** playNotifySound: recorded in sounds. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    /** sendSystemMessage: recorded in messages. */
    @Override
    public void m_213846_(Component message) {
        messages.add(message);
    }

    /** displayClientMessage: recorded in messages. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** createCommandSourceStack: with this player's permission level. */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_284548_(), permissionLevel, this);
    }

    /** host-internal: the player right-clicks an entity, as the game does it. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return target.m_6096_(this, hand);
    }

    /** host-internal: the player hits an entity, as the game does it; true when it took the hit. */
    public boolean attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return false;
        return target.m_6469_(DamageSource.attackBy(this), 1.0F);
    }
}
