/*
 * Boots the game in a fresh directory that holds a truncated config file, with the key-category
 * factory made to throw. It then checks that start still completes with the default settings and
 * the bad file left as it was, and that both key mappings fall back to the MISC category.
 */
package com.nornetec.autolungeswap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nornetec.autolungeswap.client.AutoLungeSwapClient;
import com.nornetec.autolungeswap.compat.Compat;
import com.nornetec.autolungeswap.config.LungeSwapConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A game start with a malformed config file and a key category that cannot be registered. */
class BrokenStartTest {
    @Test
    void malformedConfigGivesTheDefaultsAndAFailedCategoryGivesMisc(@TempDir Path gameDir) throws Exception {
        Path configFile = gameDir.resolve("config/autolungeswap.json");
        Files.createDirectories(configFile.getParent());
        Files.writeString(configFile, "{\"minHunger\": 3,");
        // Any attempt to create the mod's key category now throws.
        Compat.categoryFactory = id -> {
            throw new IllegalStateException("categories are frozen");
        };
        Main.start(gameDir);
        assertEquals(7, LungeSwapConfig.get().minHunger);
        // Unlike a readable file with out-of-range values, which load rewrites, a file that cannot
        // be parsed keeps its text.
        assertEquals("{\"minHunger\": 3,", Files.readString(configFile));
        assertEquals(KeyMapping.Category.MISC, AutoLungeSwapClient.lungeKey.getCategory());
        assertEquals(KeyMapping.Category.MISC, AutoLungeSwapClient.toggleKey.getCategory());
    }
}
