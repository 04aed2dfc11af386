package com.ixbevan.workdog.bean;

/**
 * One saved search keyword in the history list.
 */
public class SearchAutoData {
	public String name;
}
