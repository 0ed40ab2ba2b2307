/*
 * Turns blocks near players into other blocks over time, using three block-to-block maps that are
 * filled once in a static initializer. On each server level tick, for every player, it samples
 * random positions in a cube around that player. Matching blocks are replaced, with a chance
 * scaled by a shared speed multiplier, from the rain map while m_46471_ is true, the dry map while
 * it is false, and the crack map on every tick. A separate per-player tick replaces the block
 * under a grounded, moving player using the crack map. Each replacement keeps the properties the
 * two blocks share, and an operator command reads or sets the multiplier.
 */
package net.mcreator.weatheringblocks;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The outer class gets mod-bus lifecycle events, while the nested ForgeBusEvents sets no bus and
 * so uses Forge's default game bus for ticks and commands.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class WeatheringBlocks {
	// === Configuration ===
	private static double weatheringSpeed = 1.0; // multiplier
	/**
	 * The samplers add nextInt(33) minus this value, so 33 must stay equal to 2 * SCAN_RADIUS + 1
	 * or the sampled cube is no longer centred on the player.
	 */
	private static final int SCAN_RADIUS = 16;
	/**
	 * These counts are per player per tick: three players in one level give 30 rain samples a
	 * tick.
	 */
	private static final int RAIN_CHECKS_PER_TICK = 10;
	private static final int CRACK_TIME_CHECKS_PER_TICK = 3;
	private static final int DRY_CHECKS_PER_TICK = 2;

	// Base chances (will be multiplied by weatheringSpeed)
	private static final double BASE_RAIN_CHANCE = 0.035; // 3.5%
	/**
	 * This chance is rolled once per grounded, moving player tick rather than per sample; at speed
	 * 1000 the product is 3, so every such tick cracks a matching block.
	 */
	private static final double BASE_CRACK_WALK_CHANCE = 0.003; // 0.3%
	private static final double BASE_CRACK_TIME_CHANCE = 0.02; // 2%
	private static final double BASE_DRY_CHANCE = 0.03; // 3%

	/**
	 * Each map is keyed by the current block and gives the block it becomes, and a block absent
	 * from a map is ignored by that process. Entries chain: f_50222_ cracks to f_50224_, which
	 * rain then turns into f_50223_.
	 */
	private static final Map<Block, Block> RAIN_MAP = new HashMap<>();
	private static final Map<Block, Block> CRACK_MAP = new HashMap<>();
	/**
	 * DRY_MAP reverses the RAIN_MAP entry for f_50056_, so that block switches back and forth with
	 * m_46471_ instead of settling.
	 */
	private static final Map<Block, Block> DRY_MAP = new HashMap<>();

	private static final Random RANDOM = new Random();

	static {
		// === Rain / moisture ===
		RAIN_MAP.put(Blocks.f_50652_, Blocks.f_50079_);
		RAIN_MAP.put(Blocks.f_50224_, Blocks.f_50223_);
		RAIN_MAP.put(Blocks.f_50274_, Blocks.f_50275_);
		RAIN_MAP.put(Blocks.f_50609_, Blocks.f_50607_);
		RAIN_MAP.put(Blocks.f_50157_, Blocks.f_50633_);
		RAIN_MAP.put(Blocks.f_50194_, Blocks.f_50631_);
		RAIN_MAP.put(Blocks.f_50056_, Blocks.f_50057_);
		RAIN_MAP.put(Blocks.f_50409_, Blocks.f_50647_);
		RAIN_MAP.put(Blocks.f_50411_, Blocks.f_50645_);

		// === Cracking by stepping/time ===
		CRACK_MAP.put(Blocks.f_50222_, Blocks.f_50224_);
		CRACK_MAP.put(Blocks.f_50069_, Blocks.f_50652_);
		CRACK_MAP.put(Blocks.f_50635_, Blocks.f_50157_);
		CRACK_MAP.put(Blocks.f_50378_, Blocks.f_50377_);
		CRACK_MAP.put(Blocks.f_50381_, Blocks.f_50380_);
		CRACK_MAP.put(Blocks.f_50735_, Blocks.f_50736_);
		CRACK_MAP.put(Blocks.f_152555_, Blocks.f_152551_);
		CRACK_MAP.put(Blocks.f_152589_, Blocks.f_152594_);
		CRACK_MAP.put(Blocks.f_152559_, Blocks.f_152595_);
		CRACK_MAP.put(Blocks.f_50197_, Blocks.f_50713_);

		// === Drying ===
		DRY_MAP.put(Blocks.f_50057_, Blocks.f_50056_);
	}

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new WeatheringBlocks();
	}

	/**
	 * Starts from the given target state and, for each source property the target also has,
	 * overwrites the target's value. Properties only the target has keep their defaults, and
	 * properties only the source has are dropped.
	 */
	private static BlockState copyProperties(BlockState from, BlockState to) {
		for (Property<?> property : from.m_61147_()) {
			if (to.m_61138_(property)) {
				// Safely cast and apply the property
				to = copyProperty(from, to, property);
			}
		}
		return to;
	}

	/**
	 * The type parameter binds the value type to the property, so the value read from 'from' can
	 * be passed to the setter on 'to', which the wildcard in the loop alone would not allow.
	 */
	private static <T extends Comparable<T>> BlockState copyProperty(BlockState from, BlockState to, Property<T> property) {
		return to.m_61124_(property, from.m_61143_(property));
	}

	// Forge event bus handlers: weathering ticks and commands
	@Mod.EventBusSubscriber
	private static class ForgeBusEvents {
		// Handle level tick
		@SubscribeEvent
		public static void onLevelTick(TickEvent.LevelTickEvent event) {
			// Only the END phase is handled, so each level gets one pass per tick instead of two.
			if (event.phase != TickEvent.Phase.END)
				return;
			if (event.level instanceof ServerLevel serverLevel) {
				// Process each player in the world
				for (ServerPlayer player : serverLevel.m_6907_()) {
					BlockPos playerPos = player.m_20183_();

					// === Rain-based weathering ===
					if (serverLevel.m_46471_()) {
						for (int i = 0; i < RAIN_CHECKS_PER_TICK; i++) {
							// nextInt(33) - SCAN_RADIUS gives an offset from -16 to 16, so each sample
							// falls in a 33-block cube centred on the player. Players close
							// together sample overlapping cubes independently.
							int x = playerPos.m_123341_() + RANDOM.nextInt(33) - SCAN_RADIUS;
							int y = playerPos.m_123342_() + RANDOM.nextInt(33) - SCAN_RADIUS;
							int z = playerPos.m_123343_() + RANDOM.nextInt(33) - SCAN_RADIUS;
							BlockPos pos = new BlockPos(x, y, z);

							BlockState state = serverLevel.m_8055_(pos);
							Block targetBlock = RAIN_MAP.get(state.m_60734_());

							// The chance is rolled only for a mapped block whose position above
							// passes m_46758_. At speed 1 such a block converts with probability
							// 0.035, and from about speed 28.6 up the product reaches 1, so every
							// match converts.
							if (targetBlock != null && serverLevel.m_46758_(pos.m_7494_())) {
								if (RANDOM.nextDouble() < BASE_RAIN_CHANCE * weatheringSpeed) {
									// Create new block state by copying properties
									BlockState newState = copyProperties(state, targetBlock.m_49966_());
									serverLevel.m_7731_(pos, newState, 3);
								}
							}
						}
					}

					// === Drying in sun ===
					if (!serverLevel.m_46471_()) {
						// This uses the same m_46471_ test as the rain branch, negated, so exactly
						// one of the two branches runs for a player in a given tick.
						for (int i = 0; i < DRY_CHECKS_PER_TICK; i++) {
							int x = playerPos.m_123341_() + RANDOM.nextInt(33) - SCAN_RADIUS;
							int y = playerPos.m_123342_() + RANDOM.nextInt(33) - SCAN_RADIUS;
							int z = playerPos.m_123343_() + RANDOM.nextInt(33) - SCAN_RADIUS;
							BlockPos pos = new BlockPos(x, y, z);

							BlockState state = serverLevel.m_8055_(pos);
							Block targetBlock = DRY_MAP.get(state.m_60734_());

							// Drying checks m_45527_ on the position above, where rain checked
							// m_46758_.
							if (targetBlock != null && serverLevel.m_45527_(pos.m_7494_())) {
								if (RANDOM.nextDouble() < BASE_DRY_CHANCE * weatheringSpeed) {
									// Create new block state by copying properties
									BlockState newState = copyProperties(state, targetBlock.m_49966_());
									serverLevel.m_7731_(pos, newState, 3);
								}
							}
						}
					}

					// === Cracking by time ===
					for (int i = 0; i < CRACK_TIME_CHECKS_PER_TICK; i++) {
						// Cracking by time has no weather test and no test on the position above,
						// so any CRACK_MAP block in range can crack.
						int x = playerPos.m_123341_() + RANDOM.nextInt(33) - SCAN_RADIUS;
						int y = playerPos.m_123342_() + RANDOM.nextInt(33) - SCAN_RADIUS;
						int z = playerPos.m_123343_() + RANDOM.nextInt(33) - SCAN_RADIUS;
						BlockPos pos = new BlockPos(x, y, z);

						BlockState state = serverLevel.m_8055_(pos);
						Block targetBlock = CRACK_MAP.get(state.m_60734_());

						// A speed of 0 makes the product 0, so no block converts in any of the
						// handlers.
						if (targetBlock != null && RANDOM.nextDouble() < BASE_CRACK_TIME_CHANCE * weatheringSpeed) {
							// Create new block state by copying compatible properties
							BlockState newState = copyProperties(state, targetBlock.m_49966_());
							serverLevel.m_7731_(pos, newState, 3);
						}
					}
				}
			}
		}

		// === Cracking by walking ===
		@SubscribeEvent
		public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
			if (event.phase != TickEvent.Phase.END)
				return;
			if (event.player instanceof ServerPlayer player) {
				// Players for whom m_20096_ is false are skipped, so passing over a block without
				// that flag never cracks it.
				if (!player.m_20096_())
					return;

				// The current x and z are compared with f_19790_ and f_19792_; only horizontal
				// change counts, so vertical motion alone returns early.
				double dx = player.m_20185_() - player.f_19790_;
				double dz = player.m_20189_() - player.f_19792_;
				// The threshold applies to the squared distance: dx 0.02 and dz 0.02 give 0.0008,
				// which returns early.
				if (dx * dx + dz * dz < 0.001)
					return;

				// Only the block one below the player's block position is checked, so at most one
				// block changes per player tick.
				BlockPos below = player.m_20183_().m_7495_();
				BlockState state = player.m_9236_().m_8055_(below);
				Block targetBlock = CRACK_MAP.get(state.m_60734_());

				if (targetBlock != null && RANDOM.nextDouble() < BASE_CRACK_WALK_CHANCE * weatheringSpeed) {
					// Create new block state by copying compatible properties
					BlockState newState = copyProperties(state, targetBlock.m_49966_());
					player.m_9236_().m_7731_(below, newState, 3);
				}
			}
		}

		@SubscribeEvent
		public static void onRegisterCommands(RegisterCommandsEvent event) {
			// Registers "weathering" with "speed" and "status" subcommands, usable only by sources
			// that pass m_6761_(2).
			event.getDispatcher()
					.register(Commands.m_82127_("weathering").requires(source -> source.m_6761_(2)) // Require operator permission level 2
							.then(Commands.m_82127_("speed") // Change the speed of the weathering process
							.then(Commands.m_82129_("multiplier", DoubleArgumentType.doubleArg(0.0, 1000.0)).executes(context -> {
								// The value is kept only in this static field, which starts at 1.0
								// when the class loads and applies to every level and player. The
								// argument type rejects values outside 0 to 1000.
								weatheringSpeed = DoubleArgumentType.getDouble(context, "multiplier");
								
								// Send feedback to the command source
								context.getSource().m_288197_(() -> 
                                    Component.m_237113_("\u00A7a[WeatheringBlocks] \u00A7fWeathering speed set to \u00A7e" + weatheringSpeed + "x"),
                                    true
                                );
								
								// Returning 1 reports one success to Brigadier.
								return 1;
							}))).then(Commands.m_82127_("status") // Show current weathering speed
							.executes(context -> {
								// Send current weathering speed to the command source
								context.getSource().m_288197_(() -> 
                                    Component.m_237113_("\u00A7a[WeatheringBlocks] \u00A7fCurrent speed: \u00A7e" + weatheringSpeed + "x"),
                                    false
                                );
								// Status only reads the field, and it passes false as the feedback
								// flag where the speed change passes true.
								return 1;
							})));
		}

		// === Forge Server Events ===
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
			// Server-side initialization if needed
		}

		// === Client-only events ===
		@SubscribeEvent
		@OnlyIn(Dist.CLIENT)
		public static void clientLoad(FMLClientSetupEvent event) {
			// Client-side initialization if needed
		}
	}
}
