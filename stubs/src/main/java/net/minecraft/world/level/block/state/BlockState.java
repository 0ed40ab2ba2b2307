// Stand-in for the game's block state.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
	public Block m_60734_() {
		return block;
	}

	public Collection<Property<?>> m_61147_() {
		return values.keySet();
	}

	public boolean m_61138_(Property<?> property) {
		return values.containsKey(property);
	}

	/**
	 * Absent property gives null; the game throws.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T m_61143_(Property<T> property) {
		return (T) values.get(property);
	}

	/**
	 * Adds absent properties; the game throws.
	 */
	public <T extends Comparable<T>> BlockState m_61124_(Property<T> property, T value) {
		Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
		copy.put(property, value);
		return new BlockState(block, copy);
	}
}
