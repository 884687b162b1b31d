// Stand-in for the host (Minecraft's client with Fabric Loader), not the real game: it loads the
// mod as the loader does, puts a player in a world and lets a user play the client's part.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.nornetec.autolungeswap.client.LungeSwapController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class Main {
    private static int ticks;

    private Main() {}

    /**
     * Loads the mod as the loader does (config under gameDir/config, its language file, then its
     * main and client entrypoints) and puts a player in a world with a game mode, a connection
     * and a target.
     */
    public static Minecraft start(Path gameDir) throws IOException, ReflectiveOperationException {
        FabricLoader.getInstance().gameDir = gameDir;
        JsonObject mod = read("fabric.mod.json");
        read("assets/" + mod.get("id").getAsString() + "/lang/en_us.json").entrySet()
                .forEach(e -> Component.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        // Unlike the real client, where the player and world exist only once a world is joined,
        // this start makes them at once with placeholder objects.
        Minecraft client = new Minecraft();
        client.player = new LocalPlayer();
        client.level = new Object();
        client.connection = new Object();
        client.hitResult = new Object();
        client.gameMode = new MultiPlayerGameMode(client);
        return client;
    }

    private static JsonObject read(String resource) throws IOException {
        try (Reader in = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream(resource),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** Reads one command a line from standard input (README) until its end. */
    public static void main(String[] args) throws Exception {
        // Unlike the real client's main, which reads launch arguments and opens the game, this one
        // ignores its arguments, uses the working directory as the game directory and plays
        // commands read from standard input.
        Minecraft client = start(Path.of(""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                try {
                    run(client, line.trim().split("\\s+"));
                } catch (RuntimeException e) {
                    System.out.println("error: cannot read '" + line.trim() + "': " + e.getMessage());
                }
            }
        }
    }

    private static void run(Minecraft client, String[] w) {
        LocalPlayer player = client.player;
        switch (w[0]) {
            case "slot" -> player.getInventory().setItem(slot(w[1]), w[2].equals("empty") ? ItemStack.EMPTY
                    : new ItemStack(new Item(w[2]), new ItemEnchantments(w.length > 3
                            ? Map.of(new Holder<>(Enchantments.LUNGE), Integer.parseInt(w[3])) : Map.of())));
            case "select" -> player.getInventory().setSelectedSlot(slot(w[1]));
            case "food" -> player.getFoodData().setFoodLevel(Integer.parseInt(w[1]));
            case "mode" -> {
                int mode = choice(w[1], "survival", "creative", "spectator");
                player.getAbilities().instabuild = mode == 1;
                player.spectator = mode == 2;
            }
            case "screen" -> client.screen = choice(w[1], "close", "open") == 1 ? new Object() : null;
            case "use" -> player.usedItemHand = choice(w[1], "off", "on") == 1 ? InteractionHand.MAIN_HAND : null;
            case "miss" -> client.autolungeswap$setMissTime(Integer.parseInt(w[1]));
            case "world" -> client.level = choice(w[1], "off", "on") == 1 ? new Object() : null;
            case "press" -> key(w[1]).press();
            case "release" -> key(w[1]).release();
            case "tap" -> {
                KeyMapping key = key(w[1]);
                key.press();
                key.release();
            }
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    tick(client);
                }
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private static int slot(String hotbarSlot) {
        int slot = Integer.parseInt(hotbarSlot);
        if (slot < 1 || slot > 9) {
            throw new IllegalArgumentException("hotbar slots are 1-9");
        }
        return slot - 1;
    }

    private static int choice(String word, String... options) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(word)) {
                return i;
            }
        }
        throw new IllegalArgumentException("expected one of " + String.join("|", options));
    }

    private static KeyMapping key(String name) {
        InputConstants.Key key = InputConstants.getKey("key.keyboard." + name);
        return KeyMappingHelper.REGISTERED.stream().filter(mapping -> mapping.getKey().equals(key)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no key mapping on " + name));
    }

    /** Runs a client tick, then prints its state and what happened in it (slots as on the hotbar, 1-9). */
    private static void tick(Minecraft client) {
        int attacks = client.attacks.size();
        int messages = client.player.actionBar.size();
        client.tick();
        int spear = LungeSwapController.getSpearSlot();
        System.out.printf("tick %d: %s, selected %d, spear %s, carrier %s, interval %d%n", ++ticks,
                LungeSwapController.getStatus(), client.player.getInventory().getSelectedSlot() + 1,
                spear < 0 ? "-" : (spear + 1) + " (Lunge " + LungeSwapController.getLungeLevel() + ")",
                hotbar(LungeSwapController.getCarrierSlot()), LungeSwapController.getLastIntervalTicks());
        for (Minecraft.Attack attack : client.attacks.subList(attacks, client.attacks.size())) {
            System.out.printf("  attack: slot %d (%s), server slot %s%n", attack.slot() + 1,
                    attack.item().isEmpty() ? "empty" : attack.item().item().name(), hotbar(attack.serverSlot()));
        }
        for (Component message : client.player.actionBar.subList(messages, client.player.actionBar.size())) {
            System.out.println("  action bar: " + message.getString() + colours(message));
        }
    }

    private static String hotbar(int slot) {
        return slot < 0 ? "-" : String.valueOf(slot + 1);
    }

    private static String colours(Component message) {
        String own = message.getColor() == null ? ""
                : " [" + message.getString() + " in " + message.getColor().name().toLowerCase() + "]";
        return own + message.getSiblings().stream().map(Main::colours).collect(Collectors.joining());
    }
}
