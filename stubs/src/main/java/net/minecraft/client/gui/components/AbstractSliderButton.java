// Stand-in for Minecraft 1.20.1's AbstractSliderButton (not the game): a widget holding a value from 0 to 1.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    // The value is where the click lands on the track, 4 pixels in from each end.
    @Override
    public void m_5716_(double mouseX, double mouseY) {
        if (!f_93623_) return;
        f_93577_ = Math.max(0.0D, Math.min(1.0D, (mouseX - (x + 4)) / (width - 8)));
        m_5697_();
        m_5695_();
    }

    /** host-internal */
    public double value() {
        return f_93577_;
    }
}
