// Stand-in for the host (Minecraft's client), not the real class: only what the mod calls.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;

/** Holds its members itself, where the game looks them up in a registry. */
public record TagKey<T>(Identifier location, Set<T> members) {}
