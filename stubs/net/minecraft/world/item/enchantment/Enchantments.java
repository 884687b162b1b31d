// Stand-in for the host (Minecraft's client), not the real class: only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> LUNGE =
            new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "lunge"));

    private Enchantments() {}
}
