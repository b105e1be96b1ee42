/*
 * Mod entry point: registers the minigame config as a SERVER config, subscribes a MiniGameEvents
 * instance to the game event bus, and adds MiniGameCommands.register as a listener on that bus.
 */
package com.tallanex.core;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(MiniGameMod.MODID)
public final class MiniGameMod {
    public static final String MODID = "minigame";
    public static final Logger LOGGER = LogUtils.getLogger();

    public MiniGameMod(IEventBus modBus, ModContainer container) {
        // The SERVER type loads these values separately for each world.
        container.registerConfig(ModConfig.Type.SERVER, MiniGameConfig.SPEC);
        NeoForge.EVENT_BUS.register(new MiniGameEvents());
        NeoForge.EVENT_BUS.addListener(MiniGameCommands::register);
    }
}
