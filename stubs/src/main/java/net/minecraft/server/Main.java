// Stand-in server: loads the mod, keeps one level and player, reads console lines.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Unlike the game's server entry point, nothing is loaded from disk but mod classes, found by
 * walking the folder that holds META-INF, and the world is one in-memory level and player.
 */
public class Main {
	private final List<Method> handlers = new ArrayList<>();
	public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	public final ServerLevel level = new ServerLevel();
	public final ServerPlayer player = new ServerPlayer();

	public Main() throws Exception {
		player.level = level;
		level.players.add(player);
		Path root = Path.of(Main.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
		for (Path file : Files.walk(root).filter(file -> file.toString().endsWith(".class")).toList()) {
			Class<?> type = Class.forName(root.relativize(file).toString().replace(".class", "").replace('/', '.'));
			if (type.isAnnotationPresent(Mod.class))
				type.getDeclaredConstructor().newInstance();
			for (Method method : type.isAnnotationPresent(Mod.EventBusSubscriber.class) ? type.getDeclaredMethods() : new Method[0]) {
				if (method.isAnnotationPresent(SubscribeEvent.class)) {
					method.setAccessible(true);
					handlers.add(method);
				}
			}
		}
		post(Bus.MOD, new FMLCommonSetupEvent());
		post(Bus.FORGE, new RegisterCommandsEvent(dispatcher));
		post(Bus.FORGE, new ServerStartingEvent());
	}

	public void post(Bus bus, Object event) throws Exception {
		for (Method method : handlers) {
			// Handlers run in discovery order with no priorities or cancellation, unlike Forge's
			// event bus, and are invoked as static methods.
			if (method.getDeclaringClass().getAnnotation(Mod.EventBusSubscriber.class).bus() == bus && method.getParameterTypes()[0].isInstance(event))
				method.invoke(null, event);
		}
	}

	public void run(String line) throws Exception {
		String[] words = line.trim().split(" +");
		switch (words[0]) {
		case "setblock" -> {
			BlockState state = null;
			for (Field field : Blocks.class.getFields()) {
				if (field.get(null).toString().equals(words[4]))
					state = ((Block) field.get(null)).m_49966_();
			}
			if (state == null)
				throw new IllegalArgumentException("Unknown block " + words[4]);
			// A sixth word sets facing directly, where the game's setblock takes block-state
			// brackets.
			if (words.length > 5)
				state = state.m_61124_(Block.FACING, words[5]);
			level.m_7731_(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])), state, 3);
		}
		case "tp" -> {
			player.x = Double.parseDouble(words[1]);
			player.y = Double.parseDouble(words[2]);
			player.z = Double.parseDouble(words[3]);
		}
		case "weather" -> level.raining = words[1].equals("rain");
		case "tick" -> {
			for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
				for (TickEvent.Phase phase : TickEvent.Phase.values()) {
					post(Bus.FORGE, new TickEvent.LevelTickEvent(phase, level));
					post(Bus.FORGE, new TickEvent.PlayerTickEvent(phase, player));
				}
				player.f_19790_ = player.x;
				player.f_19792_ = player.z;
			}
		}
		case "list" -> level.blocks.forEach((pos, state) -> System.out.println(pos + " " + state));
		default -> dispatcher.execute(line, new CommandSourceStack(4, System.out::println));
		}
	}

	public static void main(String[] args) throws Exception {
		Main server = new Main();
		Scanner console = new Scanner(System.in);
		while (console.hasNextLine()) {
			try {
				server.run(console.nextLine());
			} catch (Exception e) {
				System.out.println("Error: " + e.getMessage());
			}
		}
	}
}
