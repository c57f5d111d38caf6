/*
 * Message object passed through EventBus, carrying a changed flag and a type string.
 */
package com.melbetor.milkstop.bean;

/**
 * EventBus 消息传递对象
 */
public class EventBusBean{

	public boolean isAlter;
	public String type;

	public EventBusBean(boolean isAlter,String type) {
		this.isAlter = isAlter;
		this.type=type;
	}

}
