package com.alteto.unit;

import com.alteto.once.Avivid;
import com.alteto.xmlAction.ActionController;

/**
 * Static hand-over between the command parser, the ad objects and the activities they start.
 */
public class PublicBean {
	/**
	 * The actions of the ad being opened; each activity plays from its own copy.
	 */
	public static ActionController tmpAction;

	/**
	 * The once ad that OnceVideoPlayer plays.
	 */
	public static Avivid hodoAd;
}
