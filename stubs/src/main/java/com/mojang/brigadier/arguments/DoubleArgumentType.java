// Stand-in for brigadier's number argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandContext;

public record DoubleArgumentType(double minimum, double maximum) {
	public static DoubleArgumentType doubleArg(double minimum, double maximum) {
		return new DoubleArgumentType(minimum, maximum);
	}

	public static double getDouble(CommandContext<?> context, String name) {
		return (Double) context.arguments().get(name);
	}

	public Double parse(String word) {
		double value = Double.parseDouble(word);
		// Range and parse errors throw IllegalArgumentException here; brigadier raises
		// CommandSyntaxException.
		if (!(value >= minimum && value <= maximum))
			throw new IllegalArgumentException("Number out of range: " + word);
		return value;
	}
}
