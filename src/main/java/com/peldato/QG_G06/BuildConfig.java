package com.peldato.QG_G06;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("true");
}
