/*
 * Gathers the names of ActionScript 2.0 global functions as string constants, so code can compare
 * identifiers against one fixed spelling instead of repeating literals. The names fall into
 * groups: clip dragging and event handlers, timeline control, loading and unloading content,
 * printing, and general utilities. Each value is a case-sensitive string, so an equals check
 * matches only the exact spelling shown.
 */
package org.velretro.model.parser.as2;

/**
 * 
 * static constants for names of global AS2.0 functions
 */

public class EGlobalFunctions {
	/**
	 * This holds the same value as CLEAR_INTERVAL further down, so either constant matches the
	 * same identifier.
	 */
	public static final String CLEARINTERVAL = "clearInterval";

	public static final String DUPLICATE_MOVIECLIP = "duplicateMovieClip";
	public static final String ON = "on";
	public static final String ON_CLIP_EVENT = "onClipEvent";
	public static final String STOP_DRAG = "stopDrag";
	public static final String UPDATE_AFTEREVENT = "updateAfterEvent";
	public static final String START_DRAG = "startDrag";

	/**
	 * Timeline navigation and playback names.
	 */
	public static final String GOTO_AND_STOP = "gotoAndStop";
	public static final String GOTO_AND_PLAY = "gotoAndPlay";
	public static final String NEXT_FRAME = "nextFrame";
	public static final String NEXT_SCENE = "nextScene";
	public static final String PLAY = "play";
	public static final String PREV_FRAME = "prevFrame";
	public static final String PREV_SCENE = "prevScene";
	public static final String STOP = "stop";
	public static final String STOP_ALL_SOUNDS = "stopAllSounds";


	/**
	 * Names for calls that load, unload or reach outside the movie.
	 */
	public static final String FSCOMMAND = "fscommand";
	public static final String GET_URL = "getURL";
	public static final String LOAD_MOVIE = "loadMovie";
	public static final String LOAD_MOVIENUM = "loadMovieNum";
	public static final String LOAD_VARIABLES = "loadVariables";
	public static final String LOAD_VARIABLESNUM = "loadVariablesNum";
	public static final String UN_LOAD_MOVIE = "unloadMovie";
	public static final String UN_LOAD_MOVIE_NUM = "unloadMovieNum";
	
	
	/**
	 * Printing names, each with a Num variant.
	 */
	public static final String PRINT = "print";
	public static final String PRINT_AS_BITMAP = "printAsBitmap";
	public static final String PRINT_AS_BITMAP_NUM = "printAsBitmapNum";
	public static final String PRINT_NUM = "printNum";
	




	/**
	 * General utility globals, covering timers, string escaping, evaluation and output.
	 */
	public static final String CLEAR_INTERVAL = "clearInterval";	
	public static final String ESCAPE = "escape";
	public static final String EVAL = "eval";
	public static final String GET_TIMER = "getTimer";	
	public static final String GET_VERSION = "getVersion";
	public static final String MMEXECUTE = "MMExecute";
	public static final String SET_INTERVAL = "setInterval";
	public static final String TRACE = "trace";	
	public static final String UNESCAPE = "unescape";
}
