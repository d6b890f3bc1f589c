// Stand-in for Minecraft 1.20.1's Minecraft (not the game): the integrated client's level, player, screen and managers.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final int WIDTH = 854, HEIGHT = 480;
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    /** host-internal: the server player this client is connected as; null when not in a world. */
    public ServerPlayer connectedPlayer;
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        if (this.f_91080_ != null) this.f_91080_.m_7861_();
        this.f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, WIDTH, HEIGHT);
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** host-internal: the client joins the world as this player. */
    public void login(ServerPlayer player) {
        this.connectedPlayer = player;
        this.f_91074_ = new LocalPlayer();
        followServerLevel();
    }

    /** host-internal: LoggingOut is posted, then level, player and screen go. */
    public void logout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        this.f_91073_ = null;
        this.f_91074_ = null;
        this.connectedPlayer = null;
        m_91152_(null);
    }

    /** host-internal: one client tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        followServerLevel();
        if (this.f_91080_ != null) this.f_91080_.m_86600_();
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** host-internal: one frame: the screen, then RenderGuiEvent.Post. */
    public GuiGraphics renderGui() {
        GuiGraphics graphics = new GuiGraphics(WIDTH, HEIGHT);
        if (this.f_91080_ != null) this.f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics;
    }

    // The client level is the connected player's dimension (a new one when it changes) at the server's game time.
    private void followServerLevel() {
        if (this.connectedPlayer == null) return;
        var server = this.connectedPlayer.m_284548_();
        if (this.f_91073_ == null || this.f_91073_.m_46472_() != server.m_46472_()) {
            this.f_91073_ = new ClientLevel(server.m_46472_(), server.m_141937_(), server.m_151558_() - server.m_141937_());
        }
        this.f_91073_.setGameTime(server.m_46467_());
    }
}
