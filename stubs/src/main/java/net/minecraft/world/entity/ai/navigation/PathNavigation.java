/*
 * Stand-in for the game (Minecraft 1.21.1): a mob's navigation. There is no pathfinding, so
 * there is never a path to stop.
 */
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public void stop() {
    }
}
