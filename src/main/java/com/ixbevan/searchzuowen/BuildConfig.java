package com.ixbevan.searchzuowen;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
