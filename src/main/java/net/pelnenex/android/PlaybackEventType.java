package net.pelnenex.android;

/**
 * Kinds of PlaybackEvent. The controller fires TWEETSCHANGE on a new query and THEMECHANGE when a
 * theme is chosen.
 */
public enum PlaybackEventType {
	PLAY,
	PAUSE,
	STOP,
	THEMECHANGE,
	TWEETSCHANGE,
	ERROR
}
