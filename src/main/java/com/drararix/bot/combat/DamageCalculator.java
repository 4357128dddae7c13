package com.drararix.bot.combat;

import com.drararix.DraraRix;

import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

/**
 * DamageCalculator - Calculates attack damage
 * Handles weapon damage, enchantments, critical hits, armor reduction, and effects
 */
public class DamageCalculator {

    private final DraraRix plugin;

    public DamageCalculator(DraraRix plugin) {
        this.plugin = plugin;
    }

    /**
     * Calculate final damage for an attack
     *
     * @param attacker The attacking entity
     * @param target The target entity
     * @param baseDamage Base weapon damage
     * @param isCrit Whether this is a critical hit
     * @return Final damage amount
     */
    public double calculateDamage(LivingEntity attacker, LivingEntity target, double baseDamage, boolean isCrit) {
        // Order matters: Sharpness, Strength and the crit scale the raw hit before armor, so armor
        // sees the boosted damage; protection and resistance then scale what armor leaves.
        double damage = baseDamage;

        // 1. Apply weapon enchantments (Sharpness)
        damage = applyWeaponEnchantments(attacker, damage);

        // 2. Apply strength effect
        damage = applyStrengthEffect(attacker, damage);

        // 3. Apply critical hit (+50%)
        if (isCrit) {
            damage *= CriticalHandler.CRIT_MULTIPLIER;
        }

        // 4. Apply target's armor reduction
        damage = applyArmorReduction(target, damage);

        // 5. Apply target's protection enchantments
        damage = applyProtectionEnchantments(target, damage);

        // 6. Apply resistance effect
        damage = applyResistanceEffect(target, damage);

        // Weakness, or Resistance with amplifier 5 or more (over 100% reduction), can push damage
        // below zero; the floor returns 0 instead.
        return Math.max(0, damage);
    }

    /**
     * Apply Sharpness enchantment bonus
     * Sharpness I: +1.0 damage
     * Sharpness II: +1.5 damage
     * Sharpness III: +2.0 damage
     * Sharpness IV: +2.5 damage
     * Sharpness V: +3.0 damage
     */
    private double applyWeaponEnchantments(LivingEntity attacker, double damage) {
        // Non-player attackers read the weapon from equipment, players from their inventory; both
        // add 0.5 + 0.5 per level, so Sharpness V adds 3.0. Items without meta get no bonus.
        if (!(attacker instanceof Player player)) {
            // For entities, check equipment
            ItemStack weapon = attacker.getEquipment().getItemInMainHand();
            if (weapon != null && weapon.hasItemMeta()) {
                int sharpnessLevel = weapon.getEnchantmentLevel(Enchantment.SHARPNESS);
                if (sharpnessLevel > 0) {
                    damage += 0.5 + (sharpnessLevel * 0.5);
                }
            }
            return damage;
        }

        ItemStack weapon = player.getInventory().getItemInMainHand();
        if (weapon != null && weapon.hasItemMeta()) {
            int sharpnessLevel = weapon.getEnchantmentLevel(Enchantment.SHARPNESS);
            if (sharpnessLevel > 0) {
                damage += 0.5 + (sharpnessLevel * 0.5);
            }
        }

        return damage;
    }

    /**
     * Apply Strength effect bonus: +3 damage per level
     */
    private double applyStrengthEffect(LivingEntity attacker, double damage) {
        if (attacker.hasPotionEffect(PotionEffectType.STRENGTH)) {
            int amplifier = attacker.getPotionEffect(PotionEffectType.STRENGTH).getAmplifier();
            damage += 3 * (amplifier + 1);
        }

        if (attacker.hasPotionEffect(PotionEffectType.WEAKNESS)) {
            int amplifier = attacker.getPotionEffect(PotionEffectType.WEAKNESS).getAmplifier();
            damage -= 4 * (amplifier + 1);
        }

        return damage;
    }

    /**
     * Apply armor damage reduction
     */
    private double applyArmorReduction(LivingEntity target, double damage) {
        // The target must have both ARMOR and ARMOR_TOUGHNESS attributes; getAttribute returns
        // null otherwise.
        double armor = target.getAttribute(Attribute.GENERIC_ARMOR).getValue();
        double armorToughness = target.getAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS).getValue();

        // Armor and toughness formula
        double effectiveArmor = armor - damage / (2.0 + armorToughness / 4.0);
        // Example: armor 20, toughness 0, damage 10 gives 20 - 10/2 = 15, above the floor of 4 and
        // below the cap of 20, so the multiplier is 1 - 15/25 = 0.4 and 4.0 remains. The floor is
        // one fifth of armor; the cap limits reduction to 80%.
        effectiveArmor = Math.max(armor * 0.2, effectiveArmor);
        effectiveArmor = Math.min(20.0, effectiveArmor);

        double multiplier = 1.0 - (effectiveArmor / 25.0);
        return damage * multiplier;
    }

    /**
     * Apply Protection enchantment reduction
     * Each level of protection reduces damage by 4%
     */
    private double applyProtectionEnchantments(LivingEntity target, double damage) {
        // Levels are summed over all armor pieces; pieces without meta count zero. A total of 16
        // cuts damage by 64%; totals of 20 or more cut 80%.
        int totalProtection = 0;

        for (ItemStack armor : target.getEquipment().getArmorContents()) {
            if (armor != null && armor.hasItemMeta()) {
                totalProtection += armor.getEnchantmentLevel(Enchantment.PROTECTION);
            }
        }

        // Cap at 80% reduction
        double reduction = Math.min(20, totalProtection) * 0.04;
        return damage * (1.0 - reduction);
    }

    /**
     * Apply Resistance effect
     * Resistance I: 20% damage reduction
     * Resistance II: 40% damage reduction
     * etc.
     */
    private double applyResistanceEffect(LivingEntity target, double damage) {
        if (target.hasPotionEffect(PotionEffectType.RESISTANCE)) {
            int amplifier = target.getPotionEffect(PotionEffectType.RESISTANCE).getAmplifier();
            // 20% per level: amplifier 1 (Resistance II) leaves 60% of the damage, amplifier 4
            // leaves none.
            double reduction = 0.2 * (amplifier + 1);
            damage *= (1.0 - reduction);
        }

        return damage;
    }

    /**
     * Calculate damage for player attacking bot
     */
    public double calculatePlayerToBotDamage(Player player, LivingEntity bot, boolean isCrit) {
        ItemStack weapon = player.getInventory().getItemInMainHand();
        // Same pipeline as bot attacks, with the bot as target, so the bot's armor, protection and
        // resistance apply.
        double baseDamage = getWeaponDamage(weapon);

        return calculateDamage(player, bot, baseDamage, isCrit);
    }

    /**
     * Get base weapon damage
     */
    private double getWeaponDamage(ItemStack weapon) {
        if (weapon == null) {
            return 1.0; // Fist damage
        }

        return switch (weapon.getType()) {
            case WOODEN_SWORD -> 4.0;
            case STONE_SWORD -> 5.0;
            case IRON_SWORD -> 6.0;
            case GOLDEN_SWORD -> 4.0;
            case DIAMOND_SWORD -> 7.0;
            case NETHERITE_SWORD -> 8.0;
            case WOODEN_AXE -> 7.0;
            case STONE_AXE -> 9.0;
            case IRON_AXE -> 9.0;
            case GOLDEN_AXE -> 7.0;
            case DIAMOND_AXE -> 9.0;
            case NETHERITE_AXE -> 10.0;
            case TRIDENT -> 9.0;
            default -> 1.0;
        };
    }
}
