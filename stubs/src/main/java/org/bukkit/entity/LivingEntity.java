// Stand-in for the server API (not the real Bukkit): an entity with health, attributes and equipment.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * A living entity. Damage goes through an EntityDamageEvent; at 0 health it dies (a mob fires
 * EntityDeathEvent with its non-air equipment as drops and 5 exp, then is removed).
 */
public class LivingEntity extends Entity {

    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final double eyeHeight;
    private EntityEquipment equipment;
    private double health;
    private boolean dead;
    private boolean ai = true;
    private boolean removeWhenFarAway = true;
    private Player killer;
    private long lastHurtTick = -100;

    protected LivingEntity(Server server, EntityType type, UUID uniqueId, Location location, double eyeHeight) {
        super(server, type, uniqueId, location);
        this.eyeHeight = eyeHeight;
        this.equipment = new EntityEquipment();
        this.health = 20.0;
    }

    /**
     * Adds an attribute with its default value (subclasses list theirs).
     */
    protected void addAttribute(Attribute attribute, double defaultValue) {
        Runnable onChange = attribute == Attribute.GENERIC_MAX_HEALTH ? this::clampHealth : null;
        attributes.put(attribute, new AttributeInstance(defaultValue, onChange));
    }

    protected void setEquipment(EntityEquipment equipment) {
        this.equipment = equipment;
    }

    /**
     * The attribute, or null when this kind of entity does not have it.
     */
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Throws IllegalArgumentException outside 0..max health, as Bukkit; 0 kills.
     */
    public void setHealth(double health) {
        double max = getMaxHealthValue();
        if (health < 0 || health > max) {
            throw new IllegalArgumentException("Health value (" + health + ") must be between 0 and " + max + ".");
        }
        this.health = health;
        if (health == 0 && !dead) {
            die();
        }
    }

    private double getMaxHealthValue() {
        AttributeInstance maxHealth = getAttribute(Attribute.GENERIC_MAX_HEALTH);
        return maxHealth == null ? 20.0 : maxHealth.getValue();
    }

    /**
     * A lowered maximum lowers the current health with it.
     */
    private void clampHealth() {
        double max = getMaxHealthValue();
        if (health > max) {
            health = max;
        }
    }

    public boolean hasAI() {
        return ai;
    }

    public void setAI(boolean ai) {
        this.ai = ai;
    }

    public boolean getRemoveWhenFarAway() {
        return removeWhenFarAway;
    }

    public void setRemoveWhenFarAway(boolean remove) {
        this.removeWhenFarAway = remove;
    }

    public void setCanPickupItems(boolean pickup) {
        // Nothing drops items to pick up in the stand-in.
    }

    /**
     * Nothing applies effects in the stand-in, so this is always false.
     */
    public boolean hasPotionEffect(PotionEffectType type) {
        return false;
    }

    /**
     * Nothing applies effects in the stand-in, so this is always null.
     */
    public PotionEffect getPotionEffect(PotionEffectType type) {
        return null;
    }

    /**
     * The flat world has no ladders or vines.
     */
    public boolean isClimbing() {
        return false;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, eyeHeight, 0);
    }

    /**
     * Nothing blocks sight in the flat world, so only the world must match.
     */
    public boolean hasLineOfSight(Entity other) {
        return other.getWorld() == getWorld();
    }

    public Player getKiller() {
        return killer;
    }

    /**
     * Ticks of hurt invulnerability left: a hit lands only once more than half of the maximum
     * has passed since the last one.
     */
    public int getNoDamageTicks() {
        return (int) Math.max(0, lastHurtTick + getMaximumNoDamageTicks() - server.getScheduler().getCurrentTick());
    }

    public int getMaximumNoDamageTicks() {
        return 20;
    }

    public void swingOffHand() {
        // Only an animation for clients.
    }

    @Override
    public boolean isDead() {
        return dead || super.isDead();
    }

    @Override
    public boolean isValid() {
        return !dead && super.isValid();
    }

    /**
     * Attacks a living entity: fires EntityDamageByEntityEvent (ENTITY_ATTACK) with the damage of
     * the main-hand weapon, or the GENERIC_ATTACK_DAMAGE attribute without one.
     */
    public void attack(Entity target) {
        if (!(target instanceof LivingEntity victim) || isDead() || victim.isDead()) {
            return;
        }
        victim.damage(new EntityDamageByEntityEvent(this, victim, DamageCause.ENTITY_ATTACK, attackDamage()));
    }

    /**
     * Deals the given damage from a source entity: fires EntityDamageByEntityEvent (ENTITY_ATTACK).
     */
    public void damage(double amount, Entity source) {
        damage(new EntityDamageByEntityEvent(source, this, DamageCause.ENTITY_ATTACK, amount));
    }

    private double attackDamage() {
        Double weapon = weaponDamage(getEquipment().getItemInMainHand().getType());
        if (weapon != null) {
            return weapon;
        }
        AttributeInstance attackDamage = getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
        return attackDamage == null ? 1.0 : attackDamage.getValue();
    }

    private static Double weaponDamage(Material type) {
        return switch (type) {
            case WOODEN_SWORD, GOLDEN_SWORD -> 4.0;
            case STONE_SWORD -> 5.0;
            case IRON_SWORD -> 6.0;
            case DIAMOND_SWORD -> 7.0;
            case NETHERITE_SWORD -> 8.0;
            case WOODEN_AXE, GOLDEN_AXE -> 7.0;
            case STONE_AXE, IRON_AXE, DIAMOND_AXE, TRIDENT -> 9.0;
            case NETHERITE_AXE -> 10.0;
            default -> null;
        };
    }

    /**
     * Fires the damage event; if it is not cancelled, takes the damage (and dies at 0).
     */
    void damage(EntityDamageEvent event) {
        if (isDead() || isInvulnerable() || getNoDamageTicks() > getMaximumNoDamageTicks() / 2) {
            return;
        }
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        setLastDamageCause(event);
        if (event instanceof EntityDamageByEntityEvent byEntity && byEntity.getDamager() instanceof Player player) {
            killer = player;
        }
        lastHurtTick = server.getScheduler().getCurrentTick();
        health = Math.max(0, health - event.getFinalDamage());
        if (health <= 0) {
            die();
        }
    }

    @Override
    protected void land(float fallDistance) {
        if (fallDistance > 3) {
            damage(new EntityDamageEvent(this, DamageCause.FALL, fallDistance - 3));
        }
    }

    /**
     * Marks the entity dead and runs its death.
     */
    protected void die() {
        dead = true;
        health = 0;
        onDeath();
    }

    /**
     * Server-side: lets a dead player come back.
     */
    protected void revive() {
        dead = false;
        health = getMaxHealthValue();
    }

    /**
     * A mob's death: EntityDeathEvent, a log line of the drops, then removal.
     */
    protected void onDeath() {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : new ItemStack[]{equipment.getItemInMainHand(), equipment.getItemInOffHand(),
                equipment.getHelmet(), equipment.getChestplate(), equipment.getLeggings(), equipment.getBoots()}) {
            if (item.getType() != Material.AIR) {
                drops.add(item);
            }
        }
        EntityDeathEvent event = new EntityDeathEvent(this, drops, 5);
        server.getPluginManager().callEvent(event);
        StringBuilder dropped = new StringBuilder();
        for (ItemStack item : event.getDrops()) {
            dropped.append(dropped.length() == 0 ? "" : ", ").append(item.getType()).append(" x").append(item.getAmount());
        }
        Location at = getLocation();
        server.print(String.format("[Server] %s died at %.1f/%.1f/%.1f in %s; drops: %s; exp: %d",
                server.describe(this), at.getX(), at.getY(), at.getZ(), getWorld().getName(),
                dropped.length() == 0 ? "none" : dropped, event.getDroppedExp()));
        remove();
    }
}
