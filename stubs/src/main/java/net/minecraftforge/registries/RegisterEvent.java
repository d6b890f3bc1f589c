// Stand-in for Forge 47's RegisterEvent (not Forge; host-internal): posted on a mod bus, once per registry.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;

    /** host-internal */
    public RegisterEvent(IForgeRegistry<?> registry) {
        this.registry = registry;
    }

    /** host-internal: the registry being filled now. */
    public IForgeRegistry<?> getForgeRegistry() {
        return registry;
    }
}
