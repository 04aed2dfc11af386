package com.ixbevan.workdog.bean;

/**
 * One essay in a search result; content is plain text.
 */
public class ZuoWenListBean {
	public String zuowen_id;
	public String name;
	public String ticai;
	public String zishu;
	public String nianji;
	public String content;
}
