/* Stand-in for the engine's native core (libgame.so): Projects loads it, nothing here is called. */
