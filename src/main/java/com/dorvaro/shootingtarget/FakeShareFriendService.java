/*
 * Share service that only prints a message to standard output.
 */
package com.dorvaro.shootingtarget;

public class FakeShareFriendService implements ShareFriendService {

	@Override
	public void share() {
		System.out.println("click share friend.");
	}

}
