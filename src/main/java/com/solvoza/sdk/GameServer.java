/*
 * Declares one method that returns the game server address.
 */
package com.solvoza.sdk;

public interface GameServer {
	/**
	 * 游戏服务器地址
	 */
	public String gameServer();

}
