// Stand-in for the game's block state property.
package net.minecraft.world.level.block.state.properties;

public record Property<T extends Comparable<T>>(String name) {
	@Override
	public String toString() {
		return name;
	}
}
