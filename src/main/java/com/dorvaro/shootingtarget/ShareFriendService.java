/*
 * Hook the game calls for sharing, supplied separately by each launcher.
 */
package com.dorvaro.shootingtarget;

public interface ShareFriendService {
	public void share();
}
