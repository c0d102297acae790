/*
 * Stand-in for UC's game SDK (cn.uc.gamesdk), a sign-in and billing service that can't be had here:
 * own code written from the calls of GameActivity and GameNativeActivity, with only what they call.
 */
package cn.uc.gamesdk.info;

public class GameParamInfo {

	private int cpId;
	private int gameId;
	private int serverId;

	public int getCpId() {
		return cpId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
}
