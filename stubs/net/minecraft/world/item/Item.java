// Stand-in for the host (Minecraft's client), not the real class: only what the mod calls.
package net.minecraft.world.item;

public record Item(String name) {}
