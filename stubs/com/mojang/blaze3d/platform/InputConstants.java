// Stand-in for the host (Minecraft's client), not the real class: only what the mod calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYSYM }

    public record Key(Type type, int value) {
        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }
    }

    /** Only letter and digit keys ("key.keyboard.v"): their code is the upper-case character's. */
    public static Key getKey(String name) {
        String key = name.substring(name.lastIndexOf('.') + 1);
        if (!name.equals("key.keyboard." + key) || key.length() != 1
                || !Character.isLetterOrDigit(key.charAt(0))) {
            throw new IllegalArgumentException("Unknown key: " + name);
        }
        return new Key(Type.KEYSYM, Character.toUpperCase(key.charAt(0)));
    }
}
