package com.solvoza.http;

/**
 * A fallback address of an ApiHost: the ip, and the host a request goes to (the ip, with ":port"
 * when the port is above 0).
 */
class IpHost {
	final String ip;
	final String host;

	IpHost(String ip, int port) {
		this.ip = ip;
		this.host = port > 0 ? ip + ":" + port : ip;
	}
}
