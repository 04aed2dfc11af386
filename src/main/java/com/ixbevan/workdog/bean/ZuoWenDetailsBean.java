package com.ixbevan.workdog.bean;

/**
 * One whole essay; content is HTML.
 */
public class ZuoWenDetailsBean {
	public String name;
	public String ticai;
	public String zishu;
	public String nianji;
	public String content;
}
