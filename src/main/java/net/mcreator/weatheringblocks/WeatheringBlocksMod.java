package net.mcreator.weatheringblocks;

import net.minecraftforge.fml.common.Mod;

// The mod's main class; WeatheringBlocks registers its own handlers.
@Mod("weatheringblocks")
public class WeatheringBlocksMod {
}
