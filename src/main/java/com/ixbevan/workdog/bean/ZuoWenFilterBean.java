package com.ixbevan.workdog.bean;

/**
 * One choice of a result filter (genre, grade or word count).
 */
public class ZuoWenFilterBean {
	public String name;
	public boolean isSelect;
}
