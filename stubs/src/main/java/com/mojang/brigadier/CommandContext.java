// Stand-in for brigadier's command context.
package com.mojang.brigadier;

import java.util.Map;

public record CommandContext<S>(S source, Map<String, Object> arguments) {
	public S getSource() {
		return source;
	}
}
