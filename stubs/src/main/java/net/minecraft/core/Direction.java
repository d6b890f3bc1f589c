// Stand-in for Minecraft 1.20.1's Direction (not the game): the six block faces and their geometry.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final int data2d;

    Direction(int stepX, int stepY, int stepZ, int data2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.data2d = data2d;
    }

    public int m_122429_() { return stepX; }
    public int m_122430_() { return stepY; }
    public int m_122431_() { return stepZ; }
    public int m_122416_() { return data2d; }

    public static Direction m_122407_(int value) { return BY_2D[Math.abs(value % 4)]; }

    public float m_122435_() { return (data2d & 3) * 90.0F; }

    public static Direction m_122364_(double yRot) { return m_122407_((int) Math.floor(yRot / 90.0D + 0.5D) & 3); }

    // Opposite faces are declared in pairs.
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    /**
     * For UP and DOWN this gives SOUTH, and the counter-clockwise turn below gives NORTH, where
     * the game throws.
     */
    public Direction m_122427_() { return m_122407_(data2d + 1); }

    public Direction m_122428_() { return m_122407_(data2d + 3); }

    public Axis m_122434_() { return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z; }

    public enum Axis {
        X, Y, Z;

        public boolean m_122478_() { return this == Y; }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        @Override
        public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}
