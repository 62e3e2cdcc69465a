// Stand-in, not Bukkit's code.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;

public class ShapedRecipe
{
	private final ItemStack result;
	private String[] rows = {};
	private final Map<Character, Material> ingredients = new HashMap<>();

	public ShapedRecipe(ItemStack result)
	{
		this.result = result;
	}

	public ItemStack getResult()
	{
		return result;
	}

	public ShapedRecipe shape(String... rows)
	{
		this.rows = rows;
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient)
	{
		ingredients.put(key, ingredient);
		return this;
	}

	// The 3x3 grid, row by row, against the shape from the top left: a space or a key with no ingredient is an empty cell.
	public boolean matches(String[] grid)
	{
		// Only from the top left; Bukkit also matches a smaller shape shifted.
		for (int r = 0; r < 3; r++)
		{
			for (int c = 0; c < 3; c++)
			{
				Material want = r < rows.length && c < rows[r].length() ? ingredients.get(rows[r].charAt(c)) : null;
				if (Material.valueOf(grid[r * 3 + c]) != (want == null ? Material.AIR : want))
					return false;
			}
		}
		return true;
	}
}
