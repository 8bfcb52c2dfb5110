/*
 * ShowOnlineScore implementation whose showOnlineScores() does nothing.
 */
package com.dorvaro.shootingtarget;

public class FakeShowOnlineScores implements ShowOnlineScore{

	@Override
	public void showOnlineScores() {
		
	}

}
