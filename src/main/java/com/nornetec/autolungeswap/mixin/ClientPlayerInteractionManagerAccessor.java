/*
 * Exposes one private MultiPlayerGameMode method as a public interface call, through a Mixin
 * invoker merged into that class.
 */
package com.nornetec.autolungeswap.mixin;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(MultiPlayerGameMode.class)
public interface ClientPlayerInteractionManagerAccessor {
    @Invoker("method_2911")
    void autolungeswap$syncSelectedSlot();
}
