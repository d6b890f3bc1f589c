/*
 * Starts a host and checks that the mod's blocks, items, entity type, sounds and underworld level
 * are registered. Then /longhorse help must run for a player at permission level 2 and be refused
 * at level 0.
 */
package com.evtenia.creepyhorse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.StandInHost;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void modLoadsAndOnlyOperatorsRunItsCommand() {
        StandInHost host = StandInHost.start();
        // Each id is passed as the assertion message, so a failure names the missing entry.
        for (String block : List.of("memory_wall", "archive_television", "archive_photo_1", "archive_photo_2", "archive_photo_3")) {
            assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("creepyhorse", block)), block);
        }
        for (String item : List.of("tape_2016", "tape_2018", "tape_2023")) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("creepyhorse", item)), item);
        }
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation("creepyhorse", "creepy_horse")));
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("creepyhorse", "horse_appear")));
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("creepyhorse", "explode")));
        // The scenario's UNDERWORLD key must resolve to a level on the server.
        assertNotNull(host.server.m_129880_(com.evtenia.creepyhorse.scenario.CreepyHorseScenario.UNDERWORLD));

        ServerPlayer operator = host.login("Operator", 2);
        assertEquals(1, host.command(operator, "/longhorse help"));
        assertTrue(operator.messages.get(0).getString().startsWith("longhorse.jar — admin commands"));

        ServerPlayer guest = host.login("Guest", 0);
        // A refused command returns 0, and the guest must not get the help text in chat either.
        assertEquals(0, host.command(guest, "/longhorse help"));
        assertTrue(guest.messages.stream().noneMatch(message -> message.getString().contains("admin commands")));
    }
}
