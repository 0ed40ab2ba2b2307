// Stand-in for the game's block.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record Block(String name) {
	public static final Property<String> FACING = new Property<>("facing");
	public static final Property<Boolean> WATERLOGGED = new Property<>("waterlogged");

	public BlockState m_49966_() {
		Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
		if (name.endsWith("_stairs"))
			values.put(FACING, "north");
		if (name.matches(".*_(stairs|wall|slab)"))
			values.put(WATERLOGGED, false);
		return new BlockState(this, values);
	}

	/**
	 * Gives the bare name, which Main's setblock matches; the game's Block prints
	 * Block{namespace:path}.
	 */
	@Override
	public String toString() {
		return name;
	}
}
