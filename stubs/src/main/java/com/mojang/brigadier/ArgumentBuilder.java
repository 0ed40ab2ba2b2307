// Stand-in for brigadier's command node builder.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

/**
 * One class serves as both of brigadier's literal and required-argument builders; a null type
 * marks a literal.
 */
public class ArgumentBuilder<S> {
	public final String name;
	public final DoubleArgumentType type;
	public final List<ArgumentBuilder<S>> children = new ArrayList<>();
	public Predicate<S> requirement = source -> true;
	public ToIntFunction<CommandContext<S>> command;

	public ArgumentBuilder(String name, DoubleArgumentType type) {
		this.name = name;
		this.type = type;
	}

	public ArgumentBuilder<S> requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this;
	}

	public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
		children.add(child);
		return this;
	}

	public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) {
		this.command = command;
		return this;
	}
}
