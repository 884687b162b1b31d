package com.nornetec.autolungeswap.client;

import com.nornetec.autolungeswap.AutoLungeSwap;
import com.nornetec.autolungeswap.compat.Compat;
import com.nornetec.autolungeswap.config.LungeSwapConfig;

import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Client-side wiring: owns the two key bindings and drives the per-tick logic.
 */
public final class AutoLungeSwapClient {
	/** Lunge key, bound by default to V. */
	public static KeyMapping lungeKey;
	/** Enable/disable toggle, bound by default to J. */
	public static KeyMapping toggleKey;

	private AutoLungeSwapClient() {
	}

	/**
	 * The config directory must be set before load. The keys stay null until this runs, and until
	 * then onStartTick does nothing.
	 */
	public static void init(Path configDir) {
		LungeSwapConfig.init(configDir);
		LungeSwapConfig.load();

		lungeKey =
				Compat.createKeyMapping("key.autolungeswap.lunge", "key.keyboard.v", AutoLungeSwap.MOD_ID, "general");
		toggleKey =
				Compat.createKeyMapping("key.autolungeswap.toggle", "key.keyboard.j", AutoLungeSwap.MOD_ID, "general");
	}

	public static void onStartTick(Minecraft client) {
		if (lungeKey == null || toggleKey == null) {
			// Defensive: never run gameplay logic if initialization didn't complete.
			return;
		}

		LungeSwapConfig cfg = LungeSwapConfig.get();

		// Handle the config toggle regardless of in-game state; it only persists
		// the setting and announces it on the action bar.
		while (toggleKey.consumeClick()) {
			cfg.enabled = !cfg.enabled;
			LungeSwapConfig.save();
			if (client.player != null && cfg.actionBarMessages) {
				Component state = cfg.enabled
						? Component.translatable("autolungeswap.msg.enabled").withStyle(ChatFormatting.GREEN)
						: Component.translatable("autolungeswap.msg.disabled").withStyle(ChatFormatting.RED);
				Compat.showOverlayMessage(client.player,
						Component.literal("Auto Lunge Swap: ").append(state));
			}
		}

		// This runs after the toggle, so a switch to disabled in this tick ends the session
		// straight away.
		LungeSwapController.tick(client, lungeKey);
	}

	public static void logReady() {
		// These are the default keys; a rebinding does not change the message.
		AutoLungeSwap.LOGGER.info("Auto Lunge Swap client ready (lunge key: V, toggle: J)");
	}
}
