/*
 * Converts a PlayerData to and from a pretty-printed JSON file. Settings and counters are written
 * as plain properties. Each of the six loadout slots is stored as a Base64 string that wraps the
 * YAML Bukkit produces for an ItemStack. Reading starts from a fresh PlayerData and overwrites
 * only the fields present in the file, so a missing key keeps the constructor default.
 */
package com.drararix.data;

import com.drararix.DraraRix;
import com.drararix.bot.equipment.BotLoadout;
import com.drararix.difficulty.Difficulty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Base64;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class DataSerializer {

    private final DraraRix plugin;
    private final Gson gson;

    public DataSerializer(DraraRix plugin) {
        this.plugin = plugin;
        // Pretty printing writes one property per line. Disabling HTML escaping writes characters
        // such as '<', '>' and '=' literally instead of as unicode escapes, which keeps the '='
        // padding of the Base64 loadout strings readable.
        this.gson = new GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();
    }

    public void serialize(PlayerData data, File file) throws IOException {
        JsonObject json = new JsonObject();
        // Written out, but deserialize takes the id from its caller and never reads this property
        // back.
        json.addProperty("playerId", data.getPlayerId().toString());
        // Stored by enum constant name and fed back to Difficulty.valueOf on load; a renamed
        // constant makes older files fall back to MEDIUM.
        json.addProperty("difficulty", data.getDifficulty().name());
        json.addProperty("reach", data.getReach());
        json.addProperty("health", data.getHealth());
        json.addProperty("autoSpawn", data.isAutoSpawn());
        json.addProperty("showParticles", data.isShowParticles());
        json.addProperty("playSounds", data.isPlaySounds());
        json.addProperty("totalSpawns", data.getTotalSpawns());
        json.addProperty("totalKills", data.getTotalKills());
        json.addProperty("totalDeaths", data.getTotalDeaths());
        json.addProperty("damageDealt", data.getDamageDealt());
        json.addProperty("damageTaken", data.getDamageTaken());

        json.add("loadout", serializeLoadout(data.getLoadout()));

        // FileWriter truncates any existing file. Try-with-resources closes it even if writing
        // throws, and the IOException reaches the caller.
        try (Writer writer = new FileWriter(file)) {
            gson.toJson(json, writer);
        }
    }

    public PlayerData deserialize(File file, UUID playerId) throws IOException {
        try (Reader reader = new FileReader(file)) {
            // getAsJsonObject throws IllegalStateException when the top level is not an object;
            // for example, an empty file parses to JSON null. This is not an IOException, so
            // callers need to catch more than the declared type.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

            PlayerData data = new PlayerData(playerId);

            if (json.has("difficulty")) {
                try {
                    // Any failure, such as an unknown name or a non-string value, falls back to
                    // MEDIUM instead of aborting the whole load.
                    data.setDifficulty(Difficulty.valueOf(json.get("difficulty").getAsString()));
                } catch (Exception e) {
                    data.setDifficulty(Difficulty.MEDIUM);
                }
            }

            // setReach clamps, so an out-of-range value in the file is pulled into range here.
            // Health is clamped the same way but is not rounded until validateSettings runs.
            if (json.has("reach"))
                data.setReach(json.get("reach").getAsDouble());

            if (json.has("health"))
                data.setHealth(json.get("health").getAsDouble());

            if (json.has("autoSpawn"))
                data.setAutoSpawn(json.get("autoSpawn").getAsBoolean());

            if (json.has("showParticles"))
                data.setShowParticles(json.get("showParticles").getAsBoolean());

            if (json.has("playSounds"))
                data.setPlaySounds(json.get("playSounds").getAsBoolean());

            // Counters are read as long. getAsLong truncates a fractional value, and a non-numeric
            // string throws and fails the whole load.
            if (json.has("totalSpawns"))
                data.setTotalSpawns(json.get("totalSpawns").getAsLong());

            if (json.has("totalKills"))
                data.setTotalKills(json.get("totalKills").getAsLong());

            if (json.has("totalDeaths"))
                data.setTotalDeaths(json.get("totalDeaths").getAsLong());

            if (json.has("damageDealt"))
                data.setDamageDealt(json.get("damageDealt").getAsLong());

            if (json.has("damageTaken"))
                data.setDamageTaken(json.get("damageTaken").getAsLong());

            // A missing or non-object loadout leaves the empty BotLoadout the constructor created.
            if (json.has("loadout") && json.get("loadout").isJsonObject())
                data.setLoadout(deserializeLoadout(json.getAsJsonObject("loadout")));

            return data;
        }
    }

    private JsonObject serializeLoadout(BotLoadout loadout) {
        JsonObject json = new JsonObject();

        // A null loadout is written as an empty object. Reading it back gives a BotLoadout whose
        // six slots are all set to null.
        if (loadout == null)
            return json;

        // A null or air slot yields a null string, which Gson stores as JSON null.
        json.addProperty("helmet", itemToBase64(loadout.getHelmet()));
        json.addProperty("chestplate", itemToBase64(loadout.getChestplate()));
        json.addProperty("leggings", itemToBase64(loadout.getLeggings()));
        json.addProperty("boots", itemToBase64(loadout.getBoots()));
        json.addProperty("weapon", itemToBase64(loadout.getWeapon()));
        json.addProperty("shield", itemToBase64(loadout.getShield()));

        return json;
    }

    private BotLoadout deserializeLoadout(JsonObject json) {
        BotLoadout loadout = new BotLoadout();

        if (json == null)
            return loadout;

        loadout.setHelmet(base64ToItem(getStringOrNull(json, "helmet")));
        loadout.setChestplate(base64ToItem(getStringOrNull(json, "chestplate")));
        loadout.setLeggings(base64ToItem(getStringOrNull(json, "leggings")));
        loadout.setBoots(base64ToItem(getStringOrNull(json, "boots")));
        loadout.setWeapon(base64ToItem(getStringOrNull(json, "weapon")));
        loadout.setShield(base64ToItem(getStringOrNull(json, "shield")));

        return loadout;
    }

    private String itemToBase64(ItemStack item) {
        // Air is treated like an empty slot, so empty armour and hand slots round-trip as null.
        if (item == null || item.getType() == Material.AIR)
            return null;

        try {
            YamlConfiguration config = new YamlConfiguration();
            // Bukkit serializes the ItemStack, including its meta, under the key item;
            // base64ToItem reads the same key back.
            config.set("item", item);
            String yaml = config.saveToString();
            // Base64 turns the multi-line YAML into a single JSON string value.
            return Base64.getEncoder().encodeToString(yaml.getBytes());
        } catch (Exception e) {
            plugin.getLogger().log(Level.WARNING, "Failed to serialize item: " + e.getMessage());
            return null;
        }
    }

    private ItemStack base64ToItem(String base64) {
        // Null or empty strings, as produced for empty slots, give an empty slot without logging.
        if (base64 == null || base64.isEmpty())
            return null;

        try {
            String yaml = new String(Base64.getDecoder().decode(base64));
            YamlConfiguration config = new YamlConfiguration();
            config.loadFromString(yaml);
            // getItemStack returns null if the key is missing or holds something else, which also
            // leaves the slot empty.
            return config.getItemStack("item");
        } catch (Exception e) {
            plugin.getLogger().log(Level.WARNING, "Failed to deserialize item: " + e.getMessage());
            return null;
        }
    }

    private String getStringOrNull(JsonObject json, String key) {
        // Treats an absent key and an explicit JSON null alike. A number or boolean primitive is
        // returned as its text.
        if (json.has(key) && !json.get(key).isJsonNull()) {
            return json.get(key).getAsString();
        }
        return null;
    }
}
