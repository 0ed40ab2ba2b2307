// Stand-in for the game's server level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class ServerLevel extends Level {
	public final List<ServerPlayer> players = new ArrayList<>();
	public boolean raining;

	public List<ServerPlayer> m_6907_() {
		return players;
	}

	public boolean m_46471_() {
		return raining;
	}

	public boolean m_45527_(BlockPos pos) {
		return blocks.entrySet().stream().noneMatch(entry -> entry.getKey().x() == pos.x() && entry.getKey().z() == pos.z() && entry.getKey().y() >= pos.y()
				&& entry.getValue().m_60734_() != Blocks.f_50016_);
	}

	/**
	 * Unlike the game, no biome or temperature check applies.
	 */
	public boolean m_46758_(BlockPos pos) {
		return raining && m_45527_(pos);
	}
}
