package com.nornetec.autolungeswap.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes vanilla's {@code startAttack} handler and the {@code missTime} attack-delay counter,
 * which can be read and written.
 */
@Mixin(Minecraft.class)
public interface MinecraftAccessor {

    /**
     * Calls the private attack handler directly, as a left click would, returning its result.
     */
    @Invoker("startAttack")
    boolean autolungeswap$startAttack();

    /**
     * missTime delays attacks after a miss; the setter lets callers shorten or clear it.
     */
    @Accessor("missTime")
    int autolungeswap$getMissTime();

    @Accessor("missTime")
    void autolungeswap$setMissTime(int missTime);
}
