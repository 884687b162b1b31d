// Stand-in for the host (Minecraft's client), not the real class: only what the mod calls.
package net.minecraft.world.item.enchantment;

/** Placeholder: the mod only names the type. */
public final class Enchantment {}
