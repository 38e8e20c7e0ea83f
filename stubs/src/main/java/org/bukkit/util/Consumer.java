// Stand-in for the game server's Consumer.
package org.bukkit.util;

public interface Consumer<T> {

	void accept(T t);
}
