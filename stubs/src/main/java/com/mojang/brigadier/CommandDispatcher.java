// Stand-in for brigadier's command dispatcher.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

	public void register(ArgumentBuilder<S> command) {
		root.then(command);
	}

	// An unknown word leads to a node with nothing to run.
	public int execute(String line, S source) {
		ArgumentBuilder<S> node = root;
		Map<String, Object> arguments = new HashMap<>();
		for (String word : line.trim().split(" +")) {
			node = node.children.stream().filter(child -> child.requirement.test(source) && (child.type != null || child.name.equals(word))).findFirst()
					.orElseGet(() -> new ArgumentBuilder<>(word, null));
			if (node.type != null)
				arguments.put(node.name, node.type.parse(word));
		}
		// Failures here and in number parsing throw IllegalArgumentException, where brigadier
		// throws CommandSyntaxException.
		if (node.command == null)
			throw new IllegalArgumentException("Unknown or incomplete command: " + line);
		return node.command.applyAsInt(new CommandContext<>(source, arguments));
	}
}
