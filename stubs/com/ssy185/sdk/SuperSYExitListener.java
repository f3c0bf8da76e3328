/*
 * Part of the 185sy channel SDK stand-in: told when the player has agreed to leave the game.
 */
package com.ssy185.sdk;

public interface SuperSYExitListener {
    void onGameExit();
}
