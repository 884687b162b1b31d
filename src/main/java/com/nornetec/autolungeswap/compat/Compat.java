package com.nornetec.autolungeswap.compat;

import com.nornetec.autolungeswap.AutoLungeSwap;
import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Function;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Runtime shims for API that differs between versions. Each piece probes the live classes by
 * reflection and falls back: overlay messages, registered key categories and the current screen.
 */
public final class Compat {

    // The factory is public so it can be replaced; if registration fails we fall back to MISC.
    private static KeyMapping.Category keyCategory;
    /**
     * Replace before the first getOrRegisterCategory call; once a category is cached this factory
     * is never called again.
     */
    public static Function<Identifier, KeyMapping.Category> categoryFactory =
            KeyMapping.Category::register;

    /**
     * Each flag is set before probing, so a failed lookup is attempted only once and later calls
     * reuse the cached handles, which may both be null.
     */
    private static boolean messageResolved;
    private static Method displayClientMessage;
    private static Method sendOverlayMessage;

    private static boolean screenResolved;
    private static Field screenField;
    private static Method guiScreenMethod;

    private Compat() {}

    /** Registers (once) the key category the mod bindings live in. */
    public static synchronized KeyMapping.Category getOrRegisterCategory(String modId, String path) {
        // Cached on first call, so modId and path passed on later calls are ignored.
        if (keyCategory == null) {
            Identifier id = Identifier.fromNamespaceAndPath(modId, path);
            try {
                keyCategory = categoryFactory.apply(id);
            } catch (Throwable t) {
                AutoLungeSwap.LOGGER.warn("Could not register key category {}, using MISC", id, t);
                keyCategory = KeyMapping.Category.MISC;
            }
        }
        return keyCategory;
    }

    /** Creates a keybind with the given default key in the mod's key category. */
    public static KeyMapping createKeyMapping(String name, String defaultKeyName, String modId,
            String categoryPath) {
        // The default key is resolved from its input name, then its type and code are passed
        // separately.
        InputConstants.Key k = InputConstants.getKey(defaultKeyName);
        return new KeyMapping(name, k.getType(), k.getValue(), getOrRegisterCategory(modId, categoryPath));
    }

    /** Shows text in the action bar across versions. */
    public static void showOverlayMessage(LocalPlayer player, Component msg) {
        if (!messageResolved) {
            messageResolved = true;
            try {
                // The two-argument form is tried first; passing true sends the text to the action
                // bar instead of chat.
                displayClientMessage = LocalPlayer.class
                        .getMethod("displayClientMessage", Component.class, boolean.class);
            } catch (NoSuchMethodException e) {
                try {
                    sendOverlayMessage = LocalPlayer.class.getMethod("sendOverlayMessage", Component.class);
                } catch (NoSuchMethodException e2) {
                    AutoLungeSwap.LOGGER.warn("No overlay message method found");
                }
            }
        }
        // If neither method was found, nothing is shown.
        try {
            if (displayClientMessage != null) {
                displayClientMessage.invoke(player, msg, true);
            } else if (sendOverlayMessage != null) {
                sendOverlayMessage.invoke(player, msg);
            }
        } catch (Throwable ignored) {
            // action-bar notice is best effort
        }
    }

    /** True when a screen is open. */
    public static boolean isScreenOpen(Minecraft client) {
        if (!screenResolved) {
            screenResolved = true;
            try {
                // Tries the public field first, then a screen() method on the gui object's runtime
                // class.
                screenField = Minecraft.class.getField("screen");
            } catch (NoSuchFieldException e) {
                try {
                    guiScreenMethod = client.gui.getClass().getMethod("screen");
                } catch (NoSuchMethodException e2) {
                    AutoLungeSwap.LOGGER.warn("No way to read the current screen found");
                }
            }
        }
        try {
            if (screenField != null) {
                return screenField.get(client) != null;
            }
            if (guiScreenMethod != null) {
                return guiScreenMethod.invoke(client.gui) != null;
            }
        } catch (Throwable ignored) {
            // assume no screen if it can't be read
        }
        // Also reached when neither lookup succeeded, so an unreadable screen counts as closed.
        return false;
    }

}
