package com.nornetec.autolungeswap.client;

import com.nornetec.autolungeswap.AutoLungeSwap;
import com.nornetec.autolungeswap.compat.Compat;
import com.nornetec.autolungeswap.config.LungeSwapConfig;
import com.nornetec.autolungeswap.mixin.MinecraftAccessor;
import com.nornetec.autolungeswap.mixin.MultiPlayerGameModeAccessor;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Per-tick logic for auto-lunging.
 *
 * <p>Pressing or holding the lunge key starts a session: the selection is parked
 * on a carrier slot, and each lunge briefly selects the spear, starts an attack
 * and switches back to the carrier (immediately or after a configured delay).
 *
 * <p>The session ends once the key is released and the input buffer has run
 * out; the originally selected slot is then restored if configured.
 */
public final class LungeSwapController {
	public enum Status {
		OFF,
		NO_SPEAR,
		HUNGRY,
		COOLDOWN,
		MISS_DELAY,
		READY,
		LUNGED
	}

	private static Status status = Status.READY;
	private static int spearSlot = -1;
	private static int lungeLevel = 0;

	/** True while a press/hold session is active. */
	private static boolean sessionActive = false;
	/** Slot that was selected before the session moved to the carrier. */
	private static int originalSlot = -1;
	/** Slot the selection is parked on during the session. */
	private static int carrierSlot = -1;
	/** Whether picking the carrier changed the selection (only then may we move it back). */
	private static boolean movedToCarrier = false;
	/** Ticks left in which a key press still requests a lunge. */
	private static int bufferedTicks = 0;
	/** Lunges performed in the current session (debug logging). */
	private static int lungesInSession = 0;

	/** Ticks since the last lunge. */
	private static int ticksSinceLunge = 1000;
	/** Ticks between the last two lunges, or -1 if unknown. */
	private static int lastIntervalTicks = -1;

	/** Ticks remaining to keep showing the LUNGED status. */
	private static int statusFlashTicks = 0;

	/** Slot to restore after a deferred swap-back, or -1 when none is pending. */
	private static int pendingRevertSlot = -1;
	private static int pendingRevertTicks = 0;

	private LungeSwapController() {
	}

	public static Status getStatus() {
		return status;
	}

	public static int getSpearSlot() {
		return spearSlot;
	}

	public static int getLungeLevel() {
		return lungeLevel;
	}

	/** Carrier slot of the active session (-1 when none). */
	public static int getCarrierSlot() {
		// Outside a session this reports -1, even though the field may still hold an old value.
		return sessionActive ? carrierSlot : -1;
	}

	public static int getLastIntervalTicks() {
		return lastIntervalTicks;
	}

	/**
	 * Runs once per client tick: handles the lunge key, manages the session and
	 * performs a lunge when one is requested and the spear is ready.
	 */
	public static void tick(Minecraft client, KeyMapping lungeKey) {
		LungeSwapConfig cfg = LungeSwapConfig.get();
		LocalPlayer player = client.player;

		ticksSinceLunge++;
		if (statusFlashTicks > 0) {
			statusFlashTicks--;
		}

		boolean tapped = false;
		// Clicks are drained before the early return, so presses made without a world never fire a
		// lunge later.
		while (lungeKey.consumeClick()) {
			tapped = true;
		}
		boolean held = lungeKey.isDown();

		if (player == null || client.level == null) {
			// This only clears state: with no world there is no slot to restore.
			resetSession(); // forget any session pointing at a dead world
			pendingRevertSlot = -1;
			status = Status.OFF;
			return;
		}
		Inventory inv = player.getInventory();

		// Restore the slot once a deferred swap-back delay elapses.
		if (pendingRevertSlot >= 0 && --pendingRevertTicks <= 0) {
			selectSlot(client, inv, pendingRevertSlot);
			pendingRevertSlot = -1;
		}

		refreshSpear(inv, cfg);

		if (!cfg.enabled || player.isSpectator()) {
			endSession(client, inv, cfg);
			status = Status.OFF;
			return;
		}

		// Press (or hold) starts the session; a press during an active session
		// just extends the input buffer.
		if (!sessionActive && (tapped || held)) {
			startSession(client, inv, cfg);
		} else if (sessionActive && tapped) {
			// Math.max stops a tap from shortening a longer switch timeout. The +1 covers the
			// decrement later in this same tick: an inputBufferTicks of 3 leaves 3 more ticks.
			bufferedTicks = Math.max(bufferedTicks, cfg.inputBufferTicks + 1);
		}

		if (!sessionActive) {
			status = statusFlashTicks > 0 ? Status.LUNGED : evaluate(client, player, cfg);
			return;
		}

		// Re-park on a carrier whenever the selection drifted off it, unless a
		// deferred revert is still pending.
		if (pendingRevertSlot < 0 && inv.getSelectedSlot() != carrierSlot) {
			originalSlot = inv.getSelectedSlot();
			movedToCarrier = false;
			pickCarrier(client, inv, cfg);
		}

		boolean wantsLunge = bufferedTicks > 0 || (held && cfg.holdToRepeat);
		Status st = evaluate(client, player, cfg);

		// performLungeSwap has side effects, so it is called last, only after every other
		// condition holds.
		if (wantsLunge && st == Status.READY && !Compat.isScreenOpen(client) && ticksSinceLunge > 0
				&& performLungeSwap(client, player, cfg)) {
			// Gaps of 1000 ticks or more are reported as unknown, because the counter starts at
			// 1000.
			lastIntervalTicks = ticksSinceLunge < 1000 ? ticksSinceLunge : -1;
			ticksSinceLunge = 0;
			bufferedTicks = 0;
			lungesInSession++;
			statusFlashTicks = 6; // keep the LUNGED status visible for a few ticks
			status = Status.LUNGED;
			if (cfg.debugLog) {
				AutoLungeSwap.LOGGER.info("lunge #{} carrier={} spear={} interval={}t food={}", lungesInSession,
						carrierSlot + 1, spearSlot + 1, lastIntervalTicks, player.getFoodData().getFoodLevel());
			}
		} else {
			if (bufferedTicks > 0) {
				bufferedTicks--;
			}
			// End the session once the key is released, the buffer has drained and no deferred
			// swap-back is pending.
			if (!held && bufferedTicks <= 0 && pendingRevertSlot < 0) {
				endSession(client, inv, cfg);
			}
			status = statusFlashTicks > 0 ? Status.LUNGED : st;
		}
	}

	/** Opens a session: remember the original slot and move to the carrier. */
	private static void startSession(Minecraft client, Inventory inv, LungeSwapConfig cfg) {
		sessionActive = true;
		lungesInSession = 0;
		originalSlot = inv.getSelectedSlot();
		movedToCarrier = false;

		pickCarrier(client, inv, cfg);

		// A move to the carrier gets the switch timeout instead of the input buffer.
		bufferedTicks = (movedToCarrier ? cfg.switchTimeoutTicks : cfg.inputBufferTicks) + 1;
	}

	/** Chooses the carrier slot and selects it if it differs from the current one. */
	private static void pickCarrier(Minecraft client, Inventory inv, LungeSwapConfig cfg) {
		int current = inv.getSelectedSlot();
		carrierSlot = chooseCarrier(inv, current, cfg);
		if (carrierSlot != current) {
			selectSlot(client, inv, carrierSlot);
			movedToCarrier = true;
			if (cfg.debugLog) {
				AutoLungeSwap.LOGGER.info("carrier: moved from slot {} to slot {}", current + 1, carrierSlot + 1);
			}
		}
	}

	/** Chooses the slot to park on during a session. */
	private static int chooseCarrier(Inventory inv, int current, LungeSwapConfig cfg) {
		// cfg.carrierSlot is used as an inventory index as it stands, and only when it holds no
		// spear.
		if (cfg.carrierSlot >= 0 && !isSpear(inv.getItem(cfg.carrierSlot))) {
			return cfg.carrierSlot;
		}
		boolean currentIsSpear = isSpear(inv.getItem(current));
		if (cfg.carrierMode == LungeSwapConfig.CarrierMode.CURRENT && !currentIsSpear) {
			return current;
		}
		// An empty current slot is already a suitable carrier.
		if (!currentIsSpear && inv.getItem(current).isEmpty()) {
			return current;
		}
		for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
			if (inv.getItem(slot).isEmpty()) {
				return slot;
			}
		}
		// No empty hotbar slot: keep the current one unless it is a spear,
		// else take the first non-spear slot, else stay put.
		if (!currentIsSpear) {
			return current;
		}
		for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
			if (!isSpear(inv.getItem(slot))) {
				return slot;
			}
		}
		// Every hotbar slot holds a spear, so the selection stays put.
		return current;
	}

	/** Ends a session, returning to the original slot if it was moved. */
	private static void endSession(Minecraft client, Inventory inv, LungeSwapConfig cfg) {
		if (sessionActive) {
			// Only undo a carrier move that is still in place or awaiting a deferred revert; the
			// original slot then replaces that revert.
			if (movedToCarrier && cfg.returnToOriginalItem && originalSlot >= 0
					&& (pendingRevertSlot >= 0 || inv.getSelectedSlot() == carrierSlot)) {
				selectSlot(client, inv, originalSlot);
				pendingRevertSlot = -1;
			}
			resetSession();
		}
	}

	private static void resetSession() {
		sessionActive = false;
		originalSlot = -1;
		carrierSlot = -1;
		movedToCarrier = false;
		bufferedTicks = 0;
		lungesInSession = 0;
	}

	private static void refreshSpear(Inventory inv, LungeSwapConfig cfg) {
		// This is cleared on every call, so a spear that was moved or removed stops being
		// targeted.
		spearSlot = -1;
		lungeLevel = 0;

		// A fixed slot never falls back to a search, even when it holds no usable spear.
		if (cfg.fixedSpearSlot >= 0) {
			ItemStack stack = inv.getItem(cfg.fixedSpearSlot);
			int level = lungeLevel(stack);
			if (isSpear(stack) && (!cfg.requireLunge || level > 0)) {
				spearSlot = cfg.fixedSpearSlot;
				lungeLevel = level;
			}
			return;
		}

		// Highest lunge level wins; '>' keeps the earliest slot on equal levels.
		int bestLevel = -1;
		for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
			ItemStack stack = inv.getItem(slot);
			if (!isSpear(stack)) {
				continue;
			}
			int level = lungeLevel(stack);
			if (cfg.requireLunge && level <= 0) {
				continue;
			}
			if (level > bestLevel) {
				bestLevel = level;
				spearSlot = slot;
				lungeLevel = level;
			}
		}
	}

	public static boolean isSpear(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ItemTags.SPEARS);
	}

	public static int lungeLevel(ItemStack stack) {
		if (stack.isEmpty()) {
			return 0;
		}
		// Returns the first LUNGE level found, or 0 when the enchantment is absent.
		ItemEnchantments enchants = EnchantmentHelper.getEnchantmentsForCrafting(stack);
		for (Holder<Enchantment> entry : enchants.keySet()) {
			if (entry.is(Enchantments.LUNGE)) {
				return enchants.getLevel(entry);
			}
		}
		return 0;
	}

	private static Status evaluate(Minecraft client, LocalPlayer player, LungeSwapConfig cfg) {
		if (spearSlot < 0) {
			return Status.NO_SPEAR;
		}
		// Creative (instabuild) players skip the hunger check.
		if (player.getFoodData().getFoodLevel() < cfg.minHunger && !player.getAbilities().instabuild) {
			return Status.HUNGRY;
		}
		// Configured minimum interval between lunges.
		if (ticksSinceLunge < cfg.minRepeatIntervalTicks) {
			return Status.COOLDOWN;
		}
		// The order of these checks decides which status is shown when several apply.
		if (cfg.waitForAttackCooldown && player.cannotAttackWithItem(player.getInventory().getItem(spearSlot), 0)) {
			return Status.COOLDOWN;
		}
		// When ignoreMissDelay is set, this check is skipped and the miss time is cleared before
		// the attack.
		if (!cfg.ignoreMissDelay && ((MinecraftAccessor) client).autolungeswap$getMissTime() > 0) {
			return Status.MISS_DELAY;
		}
		return Status.READY;
	}

	/**
	 * The lunge: selects the spear, starts an attack and switches back to the
	 * previously selected slot, either immediately or after
	 * {@code swapBackDelayTicks}.
	 */
	private static boolean performLungeSwap(Minecraft client, LocalPlayer player, LungeSwapConfig cfg) {
		// Every early return leaves the selection untouched.
		if (client.gameMode == null || client.getConnection() == null) {
			return false;
		}
		if (client.hitResult == null) {
			return false;
		}
		if (player.isUsingItem() && player.getUsedItemHand() == InteractionHand.MAIN_HAND) {
			return false; // never interrupt a main-hand use
		}
		// Blocking here keeps parkSlot on the carrier rather than the still-selected spear.
		if (pendingRevertSlot >= 0) {
			return false; // previous lunge is still waiting to swap back
		}

		Inventory inv = player.getInventory();
		int parkSlot = inv.getSelectedSlot();
		if (cfg.ignoreMissDelay) {
			((MinecraftAccessor) client).autolungeswap$setMissTime(0);
		}

		// If the spear is already selected, there is nothing to swap or revert.
		boolean swapped = spearSlot != parkSlot;
		try {
			if (swapped) {
				selectSlot(client, inv, spearSlot);
			}
			((MinecraftAccessor) client).autolungeswap$startAttack();
			if (swapped) {
				if (cfg.swapBackDelayTicks <= 0) {
					selectSlot(client, inv, parkSlot);
				} else {
					pendingRevertSlot = parkSlot;
					pendingRevertTicks = cfg.swapBackDelayTicks;
				}
			}
			return true;
		} catch (Throwable t) {
			AutoLungeSwap.LOGGER.error("Lunge swap failed", t);
			if (swapped && pendingRevertSlot < 0) {
				selectSlot(client, inv, parkSlot);
			}
			return false;
		}
	}

	/**
	 * Selects a hotbar slot and makes sure the selection is sent to the server.
	 */
	private static void selectSlot(Minecraft client, Inventory inv, int slot) {
		// The slot change is sent right away, so it reaches the server before the attack.
		inv.setSelectedSlot(slot);
		if (client.gameMode != null) {
			((MultiPlayerGameModeAccessor) client.gameMode).autolungeswap$ensureHasSentCarriedItem();
		}
	}
}
