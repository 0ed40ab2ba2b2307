// Stand-in for the game's player.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Player {
	public Level level;
	public double x, y, z, f_19790_, f_19792_;
	public boolean onGround = true;

	public BlockPos m_20183_() {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public boolean m_20096_() {
		return onGround;
	}

	public double m_20185_() {
		return x;
	}

	public double m_20189_() {
		return z;
	}

	public Level m_9236_() {
		return level;
	}
}
