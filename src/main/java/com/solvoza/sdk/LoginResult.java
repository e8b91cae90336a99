/*
 * Holds one login outcome (user id, game id, name, channel, expansion data and two tokens) as
 * mutable strings with getters and setters. Every field except uid starts as an empty string, so
 * after the no-argument constructor uid reads null while the others read "".
 */
package com.solvoza.sdk;

public class LoginResult {
	private String expansion = "";
	private String gameId = "";
	private String name = "";
	private String channel = "";
	private String uid;
	private String token = "";
	private String vToken = "";
	
	public LoginResult(){
		
	}
	
	/**
	 * Stores each argument as given, so a null passed here replaces that field's empty-string
	 * default with null.
	 */
	public LoginResult(String uid, String gameid, String name, String channel, String expansion, String token, String vtoken){
		this.uid = uid;
		this.gameId = gameid;
		this.name = name;
		this.channel = channel;
		this.expansion = expansion;
		this.token = token;
		this.vToken = vtoken;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameid) {
		this.gameId = gameid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExpansion() {
		return expansion;
	}

	public void setExpansion(String expansion) {
		this.expansion = expansion;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVToken() {
		return vToken;
	}

	public void setVToken(String vtoken) {
		this.vToken = vtoken;
	}
	
}
