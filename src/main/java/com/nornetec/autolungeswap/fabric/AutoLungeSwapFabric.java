package com.nornetec.autolungeswap.fabric;

import com.nornetec.autolungeswap.AutoLungeSwap;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric entrypoint (common side). There is no common-side setup here -- just a load
 * confirmation. Client logic lives in {@link AutoLungeSwapFabricClient}.
 */
public class AutoLungeSwapFabric implements ModInitializer {

    /**
     * Common-side entrypoint; it only logs, since all behaviour is client-side.
     */
    @Override
    public void onInitialize() {
        AutoLungeSwap.LOGGER.info("Auto Lunge Swap initialized.");
    }
}
