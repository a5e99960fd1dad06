package com.zenratro.examination.port;

/**
 * The trailing "more" cell of Home_Hot_Ask_Adapter.
 */
public interface Ask_AdapterInterface {
	public interface askCallback {
		public void inAsk();
	}
}
