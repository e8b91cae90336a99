package com.ea.product.alpaca;

import java.io.Serializable;

/**
 * A message CCNotifitionService queues: its text, and the time in ms from which it is due.
 */
public class NotificationMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String message;
	private long mark;

	public NotificationMessage(String message, long mark) {
		this.message = message;
		this.mark = mark;
	}

	public String getMessage() {
		return message;
	}

	public long getMark() {
		return mark;
	}
}
