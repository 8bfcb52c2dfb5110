/*
 * ShowInstruction implementation whose show() does nothing.
 */
package com.dorvaro.shootingtarget;

public class FakeShowInstruction implements ShowInstruction {

	@Override
	public void show() {
		
	}

}
