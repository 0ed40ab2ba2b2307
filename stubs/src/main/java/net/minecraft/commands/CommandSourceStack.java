// Stand-in for the game's command source.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public record CommandSourceStack(int permission, Consumer<String> output) {
	public boolean m_6761_(int level) {
		return permission >= level;
	}

	/**
	 * Ignores toOps; the game also notifies operators.
	 */
	public void m_288197_(Supplier<Component> message, boolean toOps) {
		output.accept(message.get().text());
	}
}
