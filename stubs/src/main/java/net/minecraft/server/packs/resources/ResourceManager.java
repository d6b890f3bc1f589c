// Stand-in for Minecraft 1.20.1's ResourceManager (not the game): resources read from the classpath's assets/.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    // open: through the thread's context class loader; FileNotFoundException when there is none.
    public InputStream m_215595_(ResourceLocation location) throws IOException {
        InputStream stream = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("assets/" + location.m_135827_() + "/" + location.m_135815_());
        if (stream == null) throw new FileNotFoundException(location.toString());
        return stream;
    }
}
