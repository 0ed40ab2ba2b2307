/*
 * Runs the mod on the in-memory Main server: each test builds a fresh server, lays a floor, drives
 * weather, teleports and ticks, then inspects the level's stored blocks, while command replies
 * collect in one feedback list.
 */
package net.mcreator.weatheringblocks;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent.*;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus;
import org.junit.jupiter.api.Test;

class WeatheringBlocksTest {
	private final List<String> feedback = new ArrayList<>();
	private Main server;

	// At speed 1000 every sample that hits a block converts it.
	private void start(String floor) throws Exception {
		server = new Main();
		command(4, "weathering speed 1000");
		// The floor lies at y -1 over x and z from -16 to 16, 33 by 33 blocks, under a player at y
		// 0.
		fill(-1, 16, floor);
	}

	/**
	 * toX limits only x, so fill(5, -1, block) covers x -16 to -1 across all z.
	 */
	private void fill(int y, int toX, String block) throws Exception {
		for (int x = -16; x <= toX; x++)
			for (int z = -16; z <= 16; z++)
				server.run("setblock " + x + " " + y + " " + z + " " + block);
	}

	private String command(int permission, String line) {
		server.dispatcher.execute(line, new CommandSourceStack(permission, feedback::add));
		// A throwing command never gets here; one that sends nothing into an empty list gives
		// IndexOutOfBoundsException.
		return feedback.get(feedback.size() - 1);
	}

	private List<BlockPos> where(Block block) {
		return server.level.blocks.keySet().stream().filter(pos -> server.level.m_8055_(pos).m_60734_() == block).toList();
	}

	@Test
	void speedIsSetAndReportedAndBadSpeedsAreRefused() throws Exception {
		server = new Main();
		assertTrue(command(2, "weathering speed 5").endsWith("set to \u00A7e5.0x"));
		// Each must fail with IllegalArgumentException, which the stub throws for out-of-range and
		// unparsable numbers alike.
		for (String speed : List.of("1000.5", "-1", "fast"))
			assertThrows(IllegalArgumentException.class, () -> command(2, "weathering speed " + speed));
		// An unmet requirement leaves no matching node, so the line fails as an unknown command.
		assertThrows(IllegalArgumentException.class, () -> command(1, "weathering speed 7"));
		assertTrue(command(2, "weathering status").endsWith("speed: \u00A7e5.0x"));
	}

	@Test
	void rainMossesBlocksUnderTheOpenSkyOnly() throws Exception {
		start("cobblestone");
		// This roof covers x -16 to -1, so only floor blocks with x 0 or more are under the open
		// sky.
		fill(5, -1, "prismarine");
		server.run("weather rain");
		server.run("tick 1000");
		assertFalse(where(Blocks.f_50079_).isEmpty());
		assertTrue(where(Blocks.f_50079_).stream().allMatch(pos -> pos.x() >= 0));
	}

	@Test
	void clearWeatherDriesWetSponges() throws Exception {
		start("wet_sponge");
		server.run("tick 1000");
		assertFalse(where(Blocks.f_50056_).isEmpty());
	}

	@Test
	void timeCracksBlocksAndKeepsTheirFacing() throws Exception {
		start("stone_stairs east");
		server.run("tick 1000");
		assertFalse(where(Blocks.f_50157_).isEmpty());
		where(Blocks.f_50157_).forEach(pos -> assertEquals("east", server.level.m_8055_(pos).m_61143_(Block.FACING)));
	}

	@Test
	void walkingCracksTheBlockBelow() throws Exception {
		start("stone_bricks");
		server.run("tp 3.5 0 0");
		// Main copies x into f_19790_ only after this tick, so during it the two differ, 0 against
		// 3.5.
		server.run("tick 1");
		assertTrue(where(Blocks.f_50224_).contains(new BlockPos(3, -1, 0)));
	}

	@Test
	void stillOrAirbornePlayersAndSkippedTicksChangeNothing() throws Exception {
		start("stone_bricks");
		// f_19790_ and x are both 0 here.
		server.post(Bus.FORGE, new PlayerTickEvent(Phase.END, server.player));
		server.run("tp 3.5 0 0");
		for (int tick = 0; tick < 1000; tick++) {
			server.post(Bus.FORGE, new LevelTickEvent(Phase.START, server.level));
			server.post(Bus.FORGE, new PlayerTickEvent(Phase.START, server.player));
		}
		// x now differs from f_19790_ by 3.5, but onGround is false.
		server.player.onGround = false;
		server.post(Bus.FORGE, new PlayerTickEvent(Phase.END, server.player));
		server.post(Bus.FORGE, new LevelTickEvent(Phase.END, new Level()));
		// 33 * 33 is the whole floor, so no floor block may have changed.
		assertEquals(33 * 33, where(Blocks.f_50222_).size());
	}
}
