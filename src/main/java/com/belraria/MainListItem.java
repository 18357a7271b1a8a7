/*
 * Holds an int id and a display name, set once in the constructor and only read afterwards, by
 * MainListAdapter.
 */
package com.belraria;

/**
 * One launcher row: the id that Main.onItemClick switches on and the name shown.
 */
public class MainListItem {

	private int id;
	private String name;

	public MainListItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
