/*
 * Submit-score service that only prints the score to standard output.
 */
package com.dorvaro.shootingtarget;

public class FakeSubmitScoreService implements SubmitScoreService {

	@Override
	public void submitScore(int score) {
		System.out.println("submit score:" + score);
	}

}
