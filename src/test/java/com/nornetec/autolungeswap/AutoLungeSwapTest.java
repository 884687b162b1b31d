/*
 * Drives the mod's client entrypoint through ticks of one shared game, checking slot swaps, the
 * attacks started, the controller's status and getters, the action bar and the config file. start
 * boots the game once with System.err captured, and each test then presses or taps the two key
 * mappings, ticks, and reads the results. reset before every test reloads a default config, ends
 * any open session by ticking with no world, and builds a new player with the stated hotbar. The
 * game mode, the key mappings and the controller's static state carry over between tests, so each
 * test begins by clearing what it counts.
 */
package com.nornetec.autolungeswap;

import static com.nornetec.autolungeswap.client.LungeSwapController.Status.COOLDOWN;
import static com.nornetec.autolungeswap.client.LungeSwapController.Status.HUNGRY;
import static com.nornetec.autolungeswap.client.LungeSwapController.Status.LUNGED;
import static com.nornetec.autolungeswap.client.LungeSwapController.Status.MISS_DELAY;
import static com.nornetec.autolungeswap.client.LungeSwapController.Status.NO_SPEAR;
import static com.nornetec.autolungeswap.client.LungeSwapController.Status.OFF;
import static com.nornetec.autolungeswap.client.LungeSwapController.Status.READY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nornetec.autolungeswap.client.AutoLungeSwapClient;
import com.nornetec.autolungeswap.client.LungeSwapController;
import com.nornetec.autolungeswap.config.LungeSwapConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of shared/JOBS.md, through the entrypoints as the stand-in host calls them, once for
 * the whole class. Each test starts on the default config with a sword in slot 0, slot 1 empty,
 * an iron spear with Lunge 1 in slot 2 and a diamond spear with Lunge 3 in slot 3.
 */
class AutoLungeSwapTest {
    /**
     * Receives all that is written to System.err from start on; reset empties it before each test,
     * so the debug-log test sees only its own lines.
     */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    /**
     * Static so that the one game booted in start, and its config file, stay in the same directory
     * for every test in the class.
     */
    @TempDir
    static Path gameDir;
    private static Path configFile;
    /**
     * Snapshots taken right after start, before any reset rewrites the file or empties LOG; only
     * the first test reads them.
     */
    private static String startLog;
    private static String fileAtStart;
    private static Minecraft mc;
    private static KeyMapping lunge;
    private static KeyMapping toggle;
    /**
     * Fetched again after each load; tests change settings by writing its fields directly, and the
     * controller acts on them from the next tick without a save.
     */
    private LungeSwapConfig cfg;
    private Inventory inv;

    @BeforeAll
    static void start() throws Exception {
        // Must come before Main.start so the start-up messages land in LOG; autoflush makes each
        // write visible to LOG.toString at once.
        System.setErr(new PrintStream(LOG, true));
        mc = Main.start(gameDir);
        startLog = LOG.toString();
        configFile = gameDir.resolve("config/autolungeswap.json");
        fileAtStart = Files.readString(configFile);
        lunge = AutoLungeSwapClient.lungeKey;
        toggle = AutoLungeSwapClient.toggleKey;
    }

    @BeforeEach
    void reset() throws IOException {
        // An empty object puts every setting back to its default, undoing fields a test wrote on
        // cfg and the enabled flag a toggle saved to the file.
        Files.writeString(configFile, "{}");
        LungeSwapConfig.load();
        cfg = LungeSwapConfig.get();
        lunge.release();
        mc.level = null;
        ticks(20); // with no world any session ends and the LUNGED status runs out
        // Set after the 20 ticks, since ticking only lowers a miss time left by the last test by
        // one a tick: 100 would still be 80.
        mc.autolungeswap$setMissTime(0);
        // Non-null world, target and connection, and a null screen, let the lunge gates pass;
        // other tests clear each one to block a lunge.
        mc.level = new Object();
        mc.screen = null;
        mc.hitResult = new Object();
        mc.connection = new Object();
        // A new player resets food, attack cooldown, abilities, spectator mode, the action bar and
        // the inventory; the game mode, with its last sent slot, is kept.
        mc.player = new LocalPlayer();
        inv = mc.player.getInventory();
        put(0, "diamond_sword", 0);
        put(2, "iron_spear", 1);
        put(3, "diamond_spear", 3);
        mc.attacks.clear();
        LOG.reset();
    }

    /**
     * The slot is 0-based; a level of 0 gives an item with no enchantments rather than Lunge 0.
     */
    private void put(int slot, String item, int lunge) {
        inv.setItem(slot, new ItemStack(new Item(item),
                new ItemEnchantments(lunge > 0 ? Map.of(new Holder<>(Enchantments.LUNGE), lunge) : Map.of())));
    }

    private static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            mc.tick();
        }
    }

    /**
     * Pressed and released before any tick, so the controller sees one counted click with the key
     * already up: a tap, not a hold.
     */
    private static void tap(KeyMapping key) {
        key.press();
        key.release();
    }

    private static LungeSwapController.Status statusAfterTick() {
        mc.tick();
        return LungeSwapController.getStatus();
    }

    /**
     * The test order of the lists matters: the lunge key is registered before the toggle key, and
     * exactly one start-of-tick listener is added.
     */
    @Test
    void startLogsRegistersTheKeysAndWritesTheDefaultConfig() {
        assertTrue(startLog.contains("Auto Lunge Swap initialized."));
        assertTrue(startLog.contains("Auto Lunge Swap client ready"));
        assertTrue(fileAtStart.startsWith("{\n  \"enabled\": true,\n  \"holdToRepeat\": true,"));
        assertTrue(fileAtStart.contains("\n  \"minHunger\": 7,"));
        assertEquals(List.of(lunge, toggle), KeyMappingHelper.REGISTERED);
        assertEquals("key.autolungeswap.lunge", lunge.getName());
        assertEquals('V', lunge.getKey().getValue());
        assertEquals('J', toggle.getKey().getValue());
        assertEquals("autolungeswap:general", lunge.getCategory().id().toString());
        assertEquals(1, ClientTickEvents.START_CLIENT_TICK.listeners().size());
    }

    /**
     * Out-of-range values are pulled into range and written back: 25 becomes the top hunger of 20,
     * and slot 9, outside 0 to 8, becomes -1 for no fixed slot.
     */
    @Test
    void handEditedConfigIsClampedAndWrittenBackAndAnEmptyOneGivesTheDefaults() throws IOException {
        Files.writeString(configFile, "{\"minHunger\": 25, \"fixedSpearSlot\": 9, \"holdToRepeat\": false}");
        LungeSwapConfig.load();
        cfg = LungeSwapConfig.get();
        assertEquals(20, cfg.minHunger);
        assertEquals(-1, cfg.fixedSpearSlot);
        assertFalse(cfg.holdToRepeat);
        String file = Files.readString(configFile);
        assertTrue(file.contains("\n  \"minHunger\": 20,") && file.contains("\n  \"fixedSpearSlot\": -1,"));

        // An empty file, like "{}", gives the defaults.
        Files.writeString(configFile, "");
        LungeSwapConfig.load();
        assertEquals(7, LungeSwapConfig.get().minHunger);
        assertTrue(LungeSwapConfig.get().holdToRepeat);
    }

    @Test
    void toggleFlipsSavesAnnouncesAndEndsTheSession() throws IOException {
        lunge.press();
        mc.tick();
        // While held, the key has lunged and moved the player to the empty slot 1, the carrier.
        assertEquals(1, inv.getSelectedSlot());
        tap(toggle);
        // Disabling ends the open session in the same tick: the player returns to slot 0 and the
        // carrier is cleared.
        assertEquals(OFF, statusAfterTick());
        assertFalse(cfg.enabled);
        assertTrue(Files.readString(configFile).contains("\"enabled\": false"));
        assertEquals(0, inv.getSelectedSlot());
        assertEquals(-1, LungeSwapController.getCarrierSlot());
        Component message = mc.player.actionBar.get(0);
        assertEquals("Auto Lunge Swap: Disabled", message.getString());
        assertEquals(ChatFormatting.RED, message.getSiblings().get(0).getColor());

        tap(toggle);
        mc.tick();
        assertTrue(cfg.enabled);
        assertEquals("Auto Lunge Swap: Enabled", mc.player.actionBar.get(1).getString());
        assertEquals(ChatFormatting.GREEN, mc.player.actionBar.get(1).getSiblings().get(0).getColor());

        // With messages off the toggle still flips, but no third message is added.
        cfg.actionBarMessages = false;
        tap(toggle);
        mc.tick();
        assertEquals(2, mc.player.actionBar.size());
    }

    @Test
    void tapLungesWithTheBestSpearThenReturnsToTheOriginalSlot() {
        tap(lunge);
        mc.tick();
        // Lunge 3 beats Lunge 1, so the attack starts from slot 3, and the server had been sent
        // slot 3 before it; the same tick then moves to carrier slot 1.
        assertEquals(List.of(new Minecraft.Attack(3, inv.getItem(3), 3)), mc.attacks);
        assertEquals(1, inv.getSelectedSlot());
        assertEquals(1, LungeSwapController.getCarrierSlot());
        assertEquals(3, LungeSwapController.getSpearSlot());
        assertEquals(3, LungeSwapController.getLungeLevel());
        assertEquals(LUNGED, LungeSwapController.getStatus());
        // The next tick returns to slot 0 and sends it to the server.
        mc.tick();
        assertEquals(0, inv.getSelectedSlot());
        assertEquals(0, mc.gameMode.serverSlot);
        assertEquals(-1, LungeSwapController.getCarrierSlot());
    }

    @Test
    void holdingRepeatsAsTheCooldownAllowsUntilRelease() {
        ticks(1000);
        lunge.press();
        mc.tick();
        assertEquals(-1, LungeSwapController.getLastIntervalTicks());
        ticks(20);
        // The first lunge sets a cooldown of 10, so a held key lunges again on ticks 11 and 21
        // after the press: three attacks, 10 ticks apart.
        assertEquals(3, mc.attacks.size());
        assertEquals(Minecraft.ATTACK_COOLDOWN_TICKS, LungeSwapController.getLastIntervalTicks());
        lunge.release();
        mc.tick();
        assertEquals(0, inv.getSelectedSlot());

        cfg.holdToRepeat = false;
        lunge.press();
        // The last attack leaves a cooldown that lets a fresh press lunge about 8 ticks in; a
        // repeat would come 10 ticks later, within these 21, so a count of 4 shows that a hold now
        // gives one lunge.
        ticks(21);
        assertEquals(4, mc.attacks.size());
    }

    @Test
    void spearChoice() {
        put(5, "golden_spear", 3);
        // Both spears have Lunge 3; the tie keeps slot 3 over slot 5.
        mc.tick();
        assertEquals(3, LungeSwapController.getSpearSlot());
        assertEquals(3, LungeSwapController.lungeLevel(inv.getItem(5)));

        put(3, "diamond_spear", 0);
        // A sword with Lunge 3 is not a spear, so the choice falls to the iron spear's Lunge 1.
        put(5, "diamond_sword", 3);
        assertFalse(LungeSwapController.isSpear(inv.getItem(5)));
        mc.tick();
        assertEquals(2, LungeSwapController.getSpearSlot());
        put(2, "iron_spear", 0);
        assertEquals(NO_SPEAR, statusAfterTick());
        // Without requireLunge, spears with no Lunge count; with both at 0, slot 2 is taken over
        // slot 3.
        cfg.requireLunge = false;
        mc.tick();
        assertEquals(2, LungeSwapController.getSpearSlot());

        put(3, "diamond_spear", 3);
        // A fixed slot is used even when a better spear sits elsewhere; slot 0 holds the sword, so
        // no spear is found.
        cfg.fixedSpearSlot = 0;
        assertEquals(NO_SPEAR, statusAfterTick());
        cfg.fixedSpearSlot = 2;
        mc.tick();
        assertEquals(2, LungeSwapController.getSpearSlot());
    }

    /**
     * Every gate starts closed and is opened one at a time, so each status shows which check comes
     * before the next: no spear, then hunger, then cooldown, then the miss delay.
     */
    @Test
    void statusFollowsTheGatesInOrder() {
        mc.player.getFoodData().setFoodLevel(6);
        mc.player.attackCooldown = 100;
        mc.autolungeswap$setMissTime(100);
        cfg.minRepeatIntervalTicks = Integer.MAX_VALUE;
        put(2, "iron_spear", 0);
        put(3, "diamond_spear", 0);
        assertEquals(NO_SPEAR, statusAfterTick());
        put(3, "diamond_spear", 3);
        assertEquals(HUNGRY, statusAfterTick());
        // Creative mode skips the hunger check, so the food level of 6 no longer blocks.
        mc.player.getAbilities().instabuild = true;
        assertEquals(COOLDOWN, statusAfterTick());
        cfg.minRepeatIntervalTicks = 0;
        assertEquals(COOLDOWN, statusAfterTick());
        cfg.waitForAttackCooldown = false;
        assertEquals(MISS_DELAY, statusAfterTick());
        cfg.ignoreMissDelay = true;
        assertEquals(READY, statusAfterTick());
        tap(lunge);
        // The miss delay started at 100 and had counted down to 94 over six ticks; the lunge
        // leaves it at 0.
        assertEquals(LUNGED, statusAfterTick());
        assertEquals(1, mc.attacks.size());
        assertEquals(0, mc.autolungeswap$getMissTime());

        // Spectator mode, a disabled config and no world each give OFF even though a lunge has
        // just happened.
        mc.player.spectator = true;
        assertEquals(OFF, statusAfterTick());
        mc.player.spectator = false;
        cfg.enabled = false;
        assertEquals(OFF, statusAfterTick());
        cfg.enabled = true;
        mc.level = null;
        assertEquals(OFF, statusAfterTick());
    }

    @Test
    void noLungeWithAScreenAMainHandUseNoTargetOrNoConnection() {
        lunge.press();
        mc.screen = new Object();
        mc.tick();
        mc.screen = null;
        mc.player.usedItemHand = InteractionHand.MAIN_HAND;
        mc.tick();
        mc.player.usedItemHand = null;
        mc.hitResult = null;
        mc.tick();
        mc.hitResult = new Object();
        mc.connection = null;
        mc.tick();
        assertEquals(0, mc.attacks.size());
        // The carrier move to slot 1 took place even though every lunge was blocked.
        assertEquals(1, inv.getSelectedSlot());
        mc.connection = new Object();
        // Using an item in the off hand does not block, and the key, still held, lunges without a
        // new press.
        mc.player.usedItemHand = InteractionHand.OFF_HAND;
        mc.tick();
        assertEquals(1, mc.attacks.size());
    }

    /**
     * Releases and ticks 20 times after the press so the lunge, its cooldown and the swap back
     * have ended before the next call.
     */
    private int carrierFor(int selected) {
        inv.setSelectedSlot(selected);
        lunge.press();
        mc.tick();
        int carrier = LungeSwapController.getCarrierSlot();
        lunge.release();
        ticks(20);
        return carrier;
    }

    @Test
    void carrierChoice() {
        assertEquals(1, carrierFor(0));
        cfg.carrierSlot = 6;
        assertEquals(6, carrierFor(0));
        cfg.carrierSlot = 2;
        // Slot 2 holds the iron spear, so the configured carrier is passed over for slot 1.
        assertEquals(1, carrierFor(0));
        cfg.carrierSlot = -1;
        cfg.carrierMode = LungeSwapConfig.CarrierMode.CURRENT;
        assertEquals(0, carrierFor(0));
        // In CURRENT mode the selected slot is the carrier unless it holds a spear: slot 3 does,
        // so empty slot 1 is used.
        assertEquals(1, carrierFor(3));
        cfg.carrierMode = LungeSwapConfig.CarrierMode.FASTEST;
        assertEquals(5, carrierFor(5));
        for (int slot : new int[] {1, 4, 5, 6, 7, 8}) {
            put(slot, "stick", 0);
        }
        assertEquals(4, carrierFor(4));
        // With every other slot filled, a selected spear in slot 2 gives the sword's slot 0 as
        // carrier.
        assertEquals(0, carrierFor(2));
        for (int slot = 0; slot < 9; slot++) {
            put(slot, "iron_spear", 1);
        }
        // With a spear in every slot, the selected slot 2 itself is the carrier.
        assertEquals(2, carrierFor(2));
    }

    @Test
    void deferredSwapBackHoldsTheSpearThenEndsOnTheOriginalSlot() {
        cfg.swapBackDelayTicks = 3;
        tap(lunge);
        // With a delay of 3 the spear stays selected through the lunge tick and the two after it,
        // and slot 0 comes back on the fourth tick.
        ticks(3);
        assertEquals(3, inv.getSelectedSlot());
        assertEquals(1, mc.attacks.size());
        mc.tick();
        assertEquals(0, inv.getSelectedSlot());
        assertEquals(0, mc.gameMode.serverSlot);

        // Ten ticks let the first lunge's cooldown of 10 run out, so the second tap lunges on its
        // first tick.
        ticks(10);
        tap(lunge);
        mc.tick();
        assertEquals(3, inv.getSelectedSlot());
        // Disabling during the delay still ends on the original slot 0.
        tap(toggle);
        ticks(4);
        assertEquals(0, inv.getSelectedSlot());
    }

    @Test
    void aTapWaitsForInputBufferTicksOrSwitchTimeoutTicksAfterACarrierMove() {
        inv.setSelectedSlot(1);
        // A miss delay of 2 blocks the first two ticks; the tap is kept and lunges on the third.
        mc.autolungeswap$setMissTime(2);
        tap(lunge);
        ticks(4);
        assertEquals(1, mc.attacks.size());

        // A miss delay of 100 blocks the whole wait: selected slot 1 is its own carrier, so the
        // tap is held for three ticks and dropped on the fourth.
        mc.autolungeswap$setMissTime(100);
        tap(lunge);
        ticks(3);
        assertEquals(1, LungeSwapController.getCarrierSlot());
        mc.tick();
        assertEquals(-1, LungeSwapController.getCarrierSlot());

        // Starting from slot 0 moves the carrier to slot 1, and the tap is then held for 15 ticks
        // before the session ends on slot 0 with no new attack.
        inv.setSelectedSlot(0);
        tap(lunge);
        ticks(15);
        assertEquals(1, LungeSwapController.getCarrierSlot());
        mc.tick();
        assertEquals(-1, LungeSwapController.getCarrierSlot());
        assertEquals(0, inv.getSelectedSlot());
        assertEquals(1, mc.attacks.size());
    }

    @Test
    void debugLogTellsOfEachLungeAndCarrierMove() {
        cfg.debugLog = true;
        tap(lunge);
        mc.tick();
        // The log counts slots from 1: carrier slot 1 is "slot 2", the original slot 0 is "slot
        // 1", and spear slot 3 is "spear=4".
        assertTrue(LOG.toString().contains("carrier: moved from slot 1 to slot 2"));
        assertTrue(LOG.toString().contains("lunge #1 carrier=2 spear=4"));
    }
}
