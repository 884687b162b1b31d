/*
 * Mixin accessors on Minecraft that read and write one private int field and call one private
 * boolean-returning method.
 */
package com.nornetec.autolungeswap.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Minecraft.class)
public interface MinecraftClientAccessor {
    @Accessor("field_1771")
    int autolungeswap$getAttackCooldown();

    /**
     * Writes the same field the getter above reads.
     */
    @Accessor("field_1771")
    void autolungeswap$setAttackCooldown(int value);

    @Invoker("method_1536")
    boolean autolungeswap$doAttack();
}
