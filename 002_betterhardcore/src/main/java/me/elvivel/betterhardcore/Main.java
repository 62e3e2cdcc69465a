/*
 * Turns a player's death into spectator mode and lets other players revive spectators with a
 * configurable item. onEnable reads the config to build that item, adds a shaped recipe for it and
 * registers the listeners, unless "api" is "true". Right-clicking with a matching item opens a
 * menu with a head for each online spectator. Clicking a head takes one of the held items, plays
 * effects and schedules the revive that puts the target back in survival. The item is recognised
 * only by its material and colored display name from the config, so onEnable, onCommand and click
 * must build that name the same way.
 */
package me.elvivel.betterhardcore;

import com.connorlinfoot.titleapi.TitleAPI;
import com.darkblade12.particleeffect.ParticleEffect;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin implements Listener {

    /**
     * Shared by every player. Each openAltar call overwrites it, so it holds only the most
     * recently opened menu, and clickEvent does not use it.
     */
    private Inventory AltarMenu;

    public void onEnable() {
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        // When "api" is "true" this returns before listeners and the recipe are registered, so
        // deaths, item use and menu clicks go unhandled.
        if (getConfig().getString("api").equalsIgnoreCase("true")) {
            return;
        }
        getServer().getPluginManager().registerEvents(this, this);

        Material Result = Material.getMaterial(getConfig().getString("result-item"));
        ItemStack Altar = new ItemStack(Result);
        ItemMeta Meta = Altar.getItemMeta();
        // Each "&" becomes the "§" color prefix. click repeats this conversion so the two names
        // compare equal.
        Meta.setDisplayName(getConfig().getString("result-name").replaceAll("&", "§"));
        ArrayList<String> Lore = new ArrayList<>();
        for (String s : getConfig().getStringList("result-lore")) {
            Lore.add(s.replaceAll("&", "§"));
        }
        if (getConfig().getString("result-glow").equalsIgnoreCase("true")) {
            // The enchantment plus HIDE_ENCHANTS gives the item a glint without showing an
            // enchantment line.
            Meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, false);
            Meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        Meta.setLore(Lore);
        Altar.setItemMeta(Meta);
        ShapedRecipe AltarCraft = new ShapedRecipe(Altar);
        // Each craft-line is one row of the grid. The characters '1', '2' and '3' are bound below
        // only when the matching using-ingN flag is "true".
        AltarCraft.shape(
                getConfig().getString("craft-line1"),
                getConfig().getString("craft-line2"),
                getConfig().getString("craft-line3"));
        if (getConfig().getString("using-ing1").equalsIgnoreCase("true")) {
            Material mat1 = Material.getMaterial(getConfig().getString("ing1"));
            AltarCraft.setIngredient('1', mat1);
        }
        if (getConfig().getString("using-ing2").equalsIgnoreCase("true")) {
            Material mat2 = Material.getMaterial(getConfig().getString("ing2"));
            AltarCraft.setIngredient('2', mat2);
        }
        if (getConfig().getString("using-ing3").equalsIgnoreCase("true")) {
            Material mat3 = Material.getMaterial(getConfig().getString("ing3"));
            AltarCraft.setIngredient('3', mat3);
        }
        // The item and recipe are always built; only adding the recipe to the server depends on
        // "enabled".
        if (getConfig().getString("enabled").equalsIgnoreCase("true")) {
            Bukkit.addRecipe(AltarCraft);
        }
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only non-player senders get an error. Any other command name also returns true.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly players can use this!");
            return true;
        }
        final Player p = (Player)sender;

        if (cmd.getName().equalsIgnoreCase("getcollector")) {

            if (!p.hasPermission("bhc.getcollector")) {
                p.sendMessage(getConfig().getString("no-perm").replaceAll("&", "§"));
                return true;
            }

            // Rebuilds the same item as onEnable, so the item given here passes the name check in
            // click.
            Material Result = Material.getMaterial(getConfig().getString("result-item"));
            ItemStack Altar = new ItemStack(Result);
            ItemMeta Meta = Altar.getItemMeta();
            Meta.setDisplayName(getConfig().getString("result-name").replaceAll("&", "§"));
            ArrayList<String> Lore = new ArrayList<>();
            for (String s : getConfig().getStringList("result-lore")) {
                Lore.add(s.replaceAll("&", "§"));
            }
            if (getConfig().getString("result-glow").equalsIgnoreCase("true")) {
                Meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, false);
                Meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }
            Meta.setLore(Lore);
            Altar.setItemMeta(Meta);
            p.getInventory().addItem(Altar);

            return true;
        }
        return true;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        final Player p = e.getEntity();

        // In a blacklisted world the death proceeds untouched. World names are compared ignoring
        // case.
        for (String s : getConfig().getStringList("blacklisted-worlds")) {
            if (p.getLocation().getWorld().getName().equalsIgnoreCase(s)) {
                return;
            }
        }

        // As in BetterHardcoreAPI.addGhost, health is set to 20 and the mode to spectator, with a
        // title whose text and timings come from the config.
        p.setHealth(20.0D);
        TitleAPI.sendTitle(p,
                getConfig().getInt("title-fadeIn"),
                getConfig().getInt("title-stay"),
                getConfig().getInt("title-fadeOut"),
                getConfig().getString("death-title").replace("&", "§"),
                getConfig().getString("death-subtitle").replace("&", "§"));
        p.setGameMode(GameMode.SPECTATOR);
    }

    @EventHandler
    public void click(PlayerInteractEvent e) {
        final Material Result = Material.getMaterial(getConfig().getString("result-item"));
        Player p = e.getPlayer();
        // Both right-click actions count. Type and colored display name must match, while lore and
        // glow are not checked. Cancelling stops the item's normal use.
        if ((e.getAction() == Action.RIGHT_CLICK_BLOCK) || (e.getAction() == Action.RIGHT_CLICK_AIR)) {
            if (p.getItemInHand().getType() == Result) {
                if (p.getItemInHand().hasItemMeta()) {
                    if (p.getItemInHand().getItemMeta().hasDisplayName()) {
                        if (p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(getConfig().getString("result-name").replaceAll("&", "§"))) {
                            e.setCancelled(true);
                            openAltar(p);
                        }
                    }
                }
            }
        }
    }

    public void openAltar(Player p) {
        // The row count times 9 gives the menu size, for example 3 rows give 27 slots.
        int RowBase = getConfig().getInt("inventory-row");
        int Row = RowBase * 9;
        for (String s : getConfig().getStringList("blacklisted-worlds")) {
            if (p.getLocation().getWorld().getName().equalsIgnoreCase(s)) {
                return;
            }
        }
        // The opening player is the holder, which clickEvent checks along with the title.
        AltarMenu = Bukkit.createInventory(p, Row, getConfig().getString("inventory-name"));
        p.openInventory(AltarMenu);
        // Every online spectator gets a head, however they reached spectator mode. The display
        // name is "§" plus player-color plus the name, for example "c" and "Steve" give "§cSteve".
        for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
            if (pl.getGameMode() == GameMode.SPECTATOR) {
                ItemStack Skull = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
                SkullMeta SkullMeta1 = (SkullMeta)Skull.getItemMeta();
                SkullMeta1.setOwner(pl.getName());
                SkullMeta1.setDisplayName("§" + getConfig().getString("player-color") + pl.getName());
                ArrayList<String> Lore = new ArrayList<>();
                for (String s : getConfig().getStringList("altar-menu-lore")) {
                    Lore.add(s.replaceAll("&", "§"));
                }
                SkullMeta1.setLore(Lore);
                Skull.setItemMeta(SkullMeta1);
                AltarMenu.addItem(Skull);
                p.updateInventory();
            }
        }
    }

    @EventHandler
    public void clickEvent(InventoryClickEvent e) {
        Player p = (Player)e.getWhoClicked();
        ItemStack i = e.getCurrentItem();
        // A click counts as in the menu only when the view title matches and the clicker is the
        // top inventory's holder.
        boolean inAltar = p.getOpenInventory().getTitle().equalsIgnoreCase(getConfig().getString("inventory-name"))
                && p.equals(e.getView().getTopInventory().getHolder());
        // Cancelling looks at the title alone, so any inventory with that title is locked.
        if (p.getOpenInventory().getTitle().equalsIgnoreCase(getConfig().getString("inventory-name"))) {
            e.setCancelled(true);
        }
        // A raw slot below the top inventory's size means the click landed in the menu, not in the
        // player's own inventory below it.
        if (inAltar &&
                (e.getRawSlot() >= 0) &&
                (e.getRawSlot() < e.getView().getTopInventory().getSize()) &&
                (i != null) &&
                (i.hasItemMeta()) &&
                (i.getItemMeta().hasDisplayName()))
        {
            if (i.getType() == Material.SKULL_ITEM) {
                // Stripping the "§" plus color prefix leaves the player name. If that player is
                // offline, getPlayer gives null and nothing is consumed.
                Player t = Bukkit.getPlayer(i.getItemMeta().getDisplayName().replaceAll("§" + getConfig().getString("player-color"), ""));
                if (t == null) {
                    return;
                }
                // Takes one item from the stack in hand: a single item is removed, a larger stack
                // loses one. The hand is not checked against the collector again.
                if (p.getInventory().getItemInHand().getAmount() == 1) {
                    p.getInventory().removeItem(p.getItemInHand());
                } else {
                    p.getInventory().getItemInHand().setAmount(p.getInventory().getItemInHand().getAmount() - 1);
                }
                e.setCancelled(true);
                p.closeInventory();
                p.playSound(p.getLocation(), Sound.ITEM_BREAK, 1.0F, 1.0F);
                ParticleEffect.SMOKE_LARGE.display(1.0F, 1.0F, 1.0F, 0.0F, 30, p.getLocation(), 16.0D);
                portalRevive(p, t);
            }
        }
    }

    public void portalRevive(final Player p, final Player t) {
        // Shows the particles at the target's position and then starts the delayed revive.
        ParticleEffect.SPELL_WITCH.display(1.0F, 1.0F, 1.0F, 0.0F, 500, t.getLocation(), 32.0D);
        ParticleEffect.ENCHANTMENT_TABLE.display(1.0F, 1.0F, 1.0F, 1.0F, 50, t.getLocation(), 32.0D);
        lightningRevive(p, t);
    }

    public void lightningRevive(final Player p, final Player t) {
        // The 30-tick delay is 1.5 seconds at the normal 20 ticks per second.
        getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                // When teleport is on, the reviver is blinded for 5 ticks and the target is
                // brought to the reviver.
                if (getConfig().getString("revive-teleport").equalsIgnoreCase("true")) {
                    p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 5, 5));
                    t.teleport(p);
                }
                // strikeLightningEffect shows lightning without damage. The message's %reviver%
                // becomes the reviver's name.
                t.getWorld().strikeLightningEffect(t.getLocation());
                t.setGameMode(GameMode.SURVIVAL);
                t.sendMessage(getConfig().getString("revive-message").replaceAll("%reviver%", p.getName()).replaceAll("&", "§"));
            }
        }, 30L);
    }
}
