package com.nornetec.autolungeswap.fabric;

import com.nornetec.autolungeswap.client.AutoLungeSwapClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Client entrypoint: point the shared core logic at the config directory, register our two key
 * mappings, and drive the client logic off the start of each client tick.
 */
public class AutoLungeSwapFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Runs first so the config directory is set before anything reads the config.
        AutoLungeSwapClient.init(FabricLoader.getInstance().getConfigDir());
        KeyMappingHelper.registerKeyMapping(AutoLungeSwapClient.lungeKey);
        KeyMappingHelper.registerKeyMapping(AutoLungeSwapClient.toggleKey);
        // Runs at the start of each client tick, before vanilla processes that tick's input.
        ClientTickEvents.START_CLIENT_TICK.register(AutoLungeSwapClient::onStartTick);
        AutoLungeSwapClient.logReady();
    }
}
