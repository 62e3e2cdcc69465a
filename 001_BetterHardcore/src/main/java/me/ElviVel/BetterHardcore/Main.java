/*
 * Turns death into a spectator state and lets players revive others through a craftable altar item
 * whose look, recipe and texts come from the config. On enable the item and its shaped recipe are
 * built. A death outside the blacklisted worlds leaves the player in spectator mode with a title.
 * Right-clicking with an item of the configured material and name opens a menu with one head per
 * spectator. Clicking a head uses up one held item, plays effects, and schedules that player's
 * return to survival.
 */
package me.ElviVel.BetterHardcore;

import com.connorlinfoot.titleapi.TitleAPI;
import com.darkblade12.particleeffect.ParticleEffect;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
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

public class Main extends JavaPlugin implements Listener
{
	
	/**
	 * Shared by every player: each call to openAltar replaces it with a new inventory.
	 */
	private Inventory AltarMenu;
	
	public void onEnable()
	{
		Bukkit.getPluginManager().registerEvents(this, this);
		
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		
		Material Result = Material.getMaterial(this.getConfig().getString("result-item"));
		ItemStack Altar = new ItemStack(Result);
		ItemMeta Meta = Altar.getItemMeta();
		Meta.setDisplayName(this.getConfig().getString("result-name").replaceAll("&", "§"));
		ArrayList<String> Lore = new ArrayList<>();
		for(String s : this.getConfig().getStringList("result-lore"))
			Lore.add(s.replaceAll("&", "§"));
		// The enchantment is only there to make the item glow; the flag hides it from the tooltip.
		if(this.getConfig().getString("result-glow").equalsIgnoreCase("true"))
		{
			Meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, false);
			Meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		}
		Meta.setLore(Lore);
		Altar.setItemMeta(Meta);
		
		ShapedRecipe AltarCraft = new ShapedRecipe(Altar);
		AltarCraft.shape(this.getConfig().getString("craft-line1"),
						 this.getConfig().getString("craft-line2"),
						 this.getConfig().getString("craft-line3"));
		
		Material mat1 = Material.getMaterial(this.getConfig().getString("ing1"));				 
		Material mat2 = Material.getMaterial(this.getConfig().getString("ing2"));
		Material mat3 = Material.getMaterial(this.getConfig().getString("ing3"));
		
		// The characters 1, 2 and 3 in the three craft lines stand for the ing1, ing2 and ing3
		// materials.
		AltarCraft.setIngredient('1', mat1);
		AltarCraft.setIngredient('2', mat2);
		AltarCraft.setIngredient('3', mat3);
		
		// The item and recipe are always built, but the recipe is only registered when enabled is
		// true.
		if(this.getConfig().getString("enabled").equalsIgnoreCase("true"))
			Bukkit.addRecipe(AltarCraft);
	}
	
	@EventHandler
	public void onDeath(final PlayerDeathEvent e)
	{
		Player p = e.getEntity();
		for(String s : this.getConfig().getStringList("blacklisted-worlds"))
		{
			// A case-insensitive match on the world name returns early, so the plugin leaves that
			// death alone.
			if(p.getLocation().getWorld().getName().equalsIgnoreCase(s))  return;
		}
		p.setHealth(20D);
		TitleAPI.sendFullTitle(p, this.getConfig().getInt("title-fadeIn"), this.getConfig().getInt("title-stay"), this.getConfig().getInt("title-fadeOut"), this.getConfig().getString("death-title").replace("&", "§"), this.getConfig().getString("death-subtitle").replace("&", "§"));
		p.setGameMode(GameMode.SPECTATOR);
	}

	@EventHandler
	public void click(PlayerInteractEvent e)
	{
		Material Result = Material.getMaterial(this.getConfig().getString("result-item")); 
		Player p = e.getPlayer();
		
		// The held item must match both the material and the colour-translated name, ignoring
		// case.
		if((e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) &&
		   p.getItemInHand().getType() == Result)
			if(p.getItemInHand().hasItemMeta() && p.getItemInHand().getItemMeta().hasDisplayName() && 
			   p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(this.getConfig().getString("result-name").replaceAll("&", "§")))
				openAltar(p);
	}
	
	public void openAltar(Player p)
	{
		int RowBase = this.getConfig().getInt("inventory-row");
		// Menu sizes come in whole rows of 9 slots, so an inventory-row of 3 gives 27 slots.
		int Row = RowBase * 9;
		
		// The opener is set as holder, which isAltarSlot later checks; the title is the raw config
		// value, with no & translation.
		AltarMenu = Bukkit.createInventory(p, Row, this.getConfig().getString("inventory-name"));
		
		p.openInventory(AltarMenu); 
		for(Player pl : Bukkit.getServer().getOnlinePlayers())
		{
			if(pl.getGameMode() == GameMode.SPECTATOR)
			{
				// Damage value 3 gives a player head, which setOwner can then show with that
				// player's skin.
				ItemStack Skull = new ItemStack(Material.SKULL_ITEM, 1 , (short)3);
				SkullMeta SkullMeta1 = (SkullMeta) Skull.getItemMeta();
				SkullMeta1.setOwner(pl.getName());
				// With player-color "c" and a player named Steve, the head is named "§cSteve",
				// which clickEvent strips back to "Steve".
				SkullMeta1.setDisplayName("§" + this.getConfig().getString("player-color") + pl.getName());
				ArrayList<String> Lore = new ArrayList<>();
				for(String s : this.getConfig().getStringList("altar-menu-lore"))
					Lore.add(s.replaceAll("&", "§"));
				SkullMeta1.setLore(Lore);
				Skull.setItemMeta(SkullMeta1);
				
				AltarMenu.addItem(Skull);
				p.updateInventory();
			}
		}
	}				
	
	
	@EventHandler
	public void clickEvent(InventoryClickEvent e)
	{
		Player p = (Player) e.getWhoClicked();
		ItemStack i = e.getCurrentItem();
		if(i != null && i.hasItemMeta() && i.getItemMeta().hasDisplayName() && isAltarSlot(e, p))
		{
			if(i.getType() == Material.SKULL_ITEM)
			{
				// Cancelling keeps the head in the menu rather than letting the player pick it up.
				e.setCancelled(true);
				// The skull's display name is the color prefix followed by the player's name
				Player t = Bukkit.getPlayer(i.getItemMeta().getDisplayName().replaceAll("§" + this.getConfig().getString("player-color"), ""));
				// The named player may have logged off since the menu opened; then nothing is used
				// up.
				if(t == null)
					return;
				// Uses up one of the item in hand: a single item is removed, and a larger stack
				// loses one.
				if(p.getInventory().getItemInHand().getAmount() == 1)
					p.getInventory().removeItem(p.getItemInHand());
				else
					p.getInventory().getItemInHand().setAmount(p.getInventory().getItemInHand().getAmount() - 1);
				
				p.closeInventory();
				
				p.playSound(p.getLocation(), Sound.ITEM_BREAK, 1, 1);
				ParticleEffect.SMOKE_LARGE.display(1, 1, 1, 0, 30, p.getLocation(), 16);
				portalRevive(p, t);
			}
		}
	}
	
	private boolean isAltarSlot(InventoryClickEvent e, Player p)
	{
		Inventory top = e.getInventory();
		// A raw slot under the top inventory's size means the click landed in the menu, not in the
		// player's own inventory.
		return top != null && top.getHolder() == p
				&& top.getTitle().equals(this.getConfig().getString("inventory-name"))
				&& e.getRawSlot() >= 0 && e.getRawSlot() < top.getSize();
	}
	
	public void portalRevive(final Player p, final Player t)
	{
		ParticleEffect.SPELL_WITCH.display(1, 1, 1, 0, 500, t.getLocation(), 32);
		ParticleEffect.ENCHANTMENT_TABLE.display(1, 1, 1, 1, 50, t.getLocation(), 32);
		lightningRevive(p, t);
	}
	
	public void lightningRevive(final Player p, final Player t)
	{
		// The revive runs 30 server ticks later, after the particle effects from portalRevive have
		// been shown.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
		{
			public void run()
			{
				t.getWorld().strikeLightningEffect(t.getLocation());
				t.setGameMode(GameMode.SURVIVAL);
				// %reviver% is replaced with the reviver's name before & codes become colour
				// codes.
				t.sendMessage(Main.this.getConfig().getString("revive-message").replaceAll("%reviver%", p.getName()).replaceAll("&", "§"));
			}
		}, 30);
	}
}
