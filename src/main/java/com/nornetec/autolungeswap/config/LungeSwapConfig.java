package com.nornetec.autolungeswap.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nornetec.autolungeswap.AutoLungeSwap;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * User tunables for Auto Lunge Swap, loaded from a small JSON file in the config directory so they
 * can be edited by hand. Timing values are in game ticks (20 ticks = 1 second). The config
 * directory can be set via {@link #init(Path)} before the first {@link #get()}.
 */
public final class LungeSwapConfig {

    /**
     * Pretty printing keeps the file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Where we switch to before lunging. */
    public enum CarrierMode {
        /** Use the fastest weapon in the hotbar. */
        FASTEST,
        /** Use the item currently held. */
        CURRENT
    }

    /**
     * Relative to the working directory until init supplies a config directory.
     */
    private static Path configPath = Paths.get("config").resolve("autolungeswap.json");
    private static LungeSwapConfig instance;

    public boolean enabled = true;

    // repeat / timing
    public boolean holdToRepeat = true;
    /**
     * Clamp only floors this at 0; there is no upper bound.
     */
    public int minRepeatIntervalTicks = 0;
    public boolean waitForAttackCooldown = true;
    public int inputBufferTicks = 3;

    // gates
    public int minHunger = 7;

    // swap-back: delay before returning to the original item, 0..20 ticks
    public int swapBackDelayTicks = 0;
    public boolean ignoreMissDelay = false;

    // carrier selection
    public CarrierMode carrierMode = CarrierMode.FASTEST;
    // -1 or a hotbar slot 0..8
    public int carrierSlot = -1;

    // swap behaviour
    public boolean returnToOriginalItem = true;
    public int switchTimeoutTicks = 15;

    // fixed spear hotbar slot; -1 => auto-detect a spear, otherwise 0..8
    public int fixedSpearSlot = -1;

    public boolean requireLunge = true;
    public boolean actionBarMessages = true;
    public boolean debugLog = false;

    private LungeSwapConfig() {}

    /** Sets the config directory. Call before {@link #get()}. */
    public static void init(Path configDir) {
        // Null keeps the current path.
        if (configDir != null) {
            configPath = configDir.resolve("autolungeswap.json");
        }
    }

    /**
     * Loads lazily on first access; that load also writes the file back.
     */
    public static LungeSwapConfig get() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    /**
     * A missing, unreadable, malformed or empty file yields defaults, since Gson returns null for
     * empty input. An unreadable or malformed file is not written over.
     */
    public static void load() {
        boolean readable = true;
        if (Files.exists(configPath)) {
            try (Reader r = Files.newBufferedReader(configPath)) {
                instance = GSON.fromJson(r, LungeSwapConfig.class);
            } catch (RuntimeException | IOException e) {
                readable = false;
                // On a failed reload the previous instance, if any, is kept.
                AutoLungeSwap.LOGGER.warn("Could not read {}, using defaults", configPath, e);
            }
        }
        if (instance == null) {
            instance = new LungeSwapConfig();
        }
        // Clamping before saving also corrects the file, e.g. minHunger 25 is written back as 20.
        instance.clamp();
        if (readable) {
            save();
        }
    }

    public static void save() {
        if (instance == null) {
            return;
        }
        try {
            Files.createDirectories(configPath.getParent());
            try (Writer w = Files.newBufferedWriter(configPath)) {
                GSON.toJson(instance, w);
            }
        } catch (IOException e) {
            AutoLungeSwap.LOGGER.warn("Could not write {}", configPath, e);
        }
    }

    private void clamp() {
        minRepeatIntervalTicks = Math.max(0, minRepeatIntervalTicks);
        inputBufferTicks = Math.max(0, Math.min(20, inputBufferTicks));
        minHunger = Math.max(0, Math.min(20, minHunger));
        swapBackDelayTicks = Math.max(0, Math.min(20, swapBackDelayTicks));
        // Out-of-range slots reset to -1 (auto) rather than to the nearest slot, so 9 becomes -1,
        // not 8.
        if (fixedSpearSlot < -1 || fixedSpearSlot > 8) {
            fixedSpearSlot = -1;
        }
        if (carrierSlot < -1 || carrierSlot > 8) {
            carrierSlot = -1;
        }
        if (carrierMode == null) {
            carrierMode = CarrierMode.FASTEST;
        }
        // Kept between 1 tick and 60 ticks (3 seconds).
        switchTimeoutTicks = Math.max(1, Math.min(60, switchTimeoutTicks));
    }
}
