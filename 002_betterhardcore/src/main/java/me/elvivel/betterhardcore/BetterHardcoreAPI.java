package me.elvivel.betterhardcore;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class BetterHardcoreAPI {

    public BetterHardcoreAPI() {

    }

    /*
    Add Ghost to /specified/ player
    When you e.g. use a ItemStack to revive players, use this to set player to Ghost/Spectator Gamemode
    Example usage>> BetterHardcoreAPI.addGhost(player);
    */
    public static void addGhost(Player p) {
        // Health is set before switching to spectator, so a later removeGhost brings the player
        // back at full health; removeGhost never touches health.
        p.setHealth(20.0D);
        p.setGameMode(GameMode.SPECTATOR);
    }

    /*
    Remove Ghost from /specified/ player
    When you e.g. use a ItemStack to revive players, use this to remove player from Ghost/Spectator Gamemode into a joinable Gamemode
    Example usage>> BetterHardcoreAPI.removeGhost(player, GameMode.SURVIVAL/CREATIVE/ADVENTURE);
    */
    public static void removeGhost(Player p, GameMode newGameMode) {
        // Only the game mode changes; health, location and inventory stay as they are.
        p.setGameMode(newGameMode);
    }

    /*
     Check if Player is in Ghost/Spectator Gamemode
     Example usage>>
        if (BetterHardcoreAPI.isGhost(player)) {
            (Your code here)
        }
     */
    public static boolean isGhost(Player p) {
        // Ghost status is nothing but spectator mode, so a spectator set by any other means also
        // counts.
        if (p.getGameMode() == GameMode.SPECTATOR) {
            return true;
        }
        return false;
    }
}
