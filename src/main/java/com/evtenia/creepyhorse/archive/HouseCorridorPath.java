/*
 * Finds a walking route between two points with a breadth-first search over block positions, kept
 * inside a fixed box around a house centre. Each end is first snapped to the nearest walkable spot
 * in a small neighbourhood. Neighbours are then explored one block sideways at the same height,
 * one up or one down, and the route is rebuilt from the parent map. An empty list means an end
 * could not be snapped or no route exists.
 */
package com.evtenia.creepyhorse.archive;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

public final class HouseCorridorPath {

    private HouseCorridorPath() {
    }

    public static List<BlockPos> find(ServerLevel level, BlockPos center,
            BlockPos start, BlockPos goal) {
        BlockPos from = nearestFloor(level, center, start);
        BlockPos target = nearestFloor(level, center, goal);
        if (from == null || target == null) {
            return List.of();
        }

        // parents doubles as the visited set. The start maps to itself, so the route rebuild has a
        // stopping point.
        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        Map<BlockPos, BlockPos> parents = new HashMap<>();
        open.add(from);
        parents.put(from, from);

        while (!open.isEmpty()) {
            BlockPos current = open.removeFirst();
            if (current.equals(target)) {
                break;
            }
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                // Steps are tried in the order level, up, down. The break keeps only the first
                // height that passes, so each direction adds at most one neighbour.
                for (int step : new int[] { 0, 1, -1 }) {
                    BlockPos next = current.m_121945_(direction).m_6630_(step);
                    if (!inside(center, next) || parents.containsKey(next)
                            || !walkable(level, next)) {
                        // A rejected height moves on to the next step in the list, so a blocked
                        // level move can still fall back to up or down.
                        continue;
                    }
                    // An upward step adds one more check on the block two above the current
                    // position. If that check fails, the up step is skipped and the down step is
                    // tried next.
                    if (step > 0 && !level.m_8055_(
                            current.m_6630_(2)).m_60812_(level, current.m_6630_(2)).m_83281_()) {
                        continue;
                    }
                    parents.put(next, current);
                    open.addLast(next);
                    break;
                }
            }
        }

        // The target was never reached, because the search ran out of positions first.
        if (!parents.containsKey(target)) {
            return List.of();
        }
        ArrayList<BlockPos> route = new ArrayList<>();
        BlockPos current = target;
        // Walks the parent links back from the target. Every visited position except from has a
        // parent, so the loop ends at from.
        while (!current.equals(from)) {
            route.add(current);
            current = parents.get(current);
        }
        route.add(from);
        Collections.reverse(route);
        return route;
    }

    public static boolean walkable(ServerLevel level, BlockPos feet) {
        BlockPos floor = feet.m_7495_();
        // A position counts as walkable when three checks pass: the block below passes the
        // upward-face check, the collisions found in a 0.6 by 2 by 0.6 box centred on the feet are
        // empty, and the fluid at the feet passes its check.
        return level.m_8055_(floor).m_60783_(level, floor, Direction.UP)
                && !level.m_186434_(null, new AABB(
                        feet.m_123341_() + 0.2, feet.m_123342_(), feet.m_123343_() + 0.2,
                        feet.m_123341_() + 0.8, feet.m_123342_() + 2.0, feet.m_123343_() + 0.8))
                        .iterator().hasNext()
                && level.m_6425_(feet).m_76178_();
    }

    private static BlockPos nearestFloor(ServerLevel level, BlockPos center, BlockPos near) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        // Scans the 5 by 3 by 5 block around near. The strict less-than keeps the first of any
        // equally distant candidates.
        for (BlockPos position : BlockPos.m_121940_(
                near.m_7918_(-2, -1, -2), near.m_7918_(2, 1, 2))) {
            double distance = position.m_123331_(near);
            if (distance < bestDistance && inside(center, position)
                    && walkable(level, position)) {
                best = position.m_7949_();
                bestDistance = distance;
            }
        }
        return best;
    }

    private static boolean inside(BlockPos center, BlockPos position) {
        int dx = position.m_123341_() - center.m_123341_();
        int dy = position.m_123342_() - center.m_123342_();
        int dz = position.m_123343_() - center.m_123343_();
        // Allows x and z offsets from -8 to 48 and a y offset of only 0 or 1, so the search stays
        // on the centre's level or the level one above it.
        return dx >= -8 && dx <= 48 && dz >= -8 && dz <= 48 && dy >= 0 && dy <= 1;
    }
}
