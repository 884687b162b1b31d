// Stand-in for the host (Minecraft's client), not the real class: only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
    GREEN,
    RED
}
