package com.nornetec.autolungeswap.mixin;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes vanilla's {@code ensureHasSentCarriedItem}, which syncs the selected hotbar slot to the
 * server.
 */
@Mixin(MultiPlayerGameMode.class)
public interface MultiPlayerGameModeAccessor {

    /**
     * Call after changing the selected slot so the server has the new slot before acting.
     */
    @Invoker("ensureHasSentCarriedItem")
    void autolungeswap$ensureHasSentCarriedItem();
}
