/*
 * Holds the mod identifier and one shared logger named after it; the class cannot be instantiated.
 */
package com.nornetec.autolungeswap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Mod-wide constants. */
public final class AutoLungeSwap {
	public static final String MOD_ID = "autolungeswap";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private AutoLungeSwap() {
	}
}
