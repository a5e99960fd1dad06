package com.zenratro.examination.bean;

/**
 * One page of the help center: its drawable resource id.
 */
public class Help_Bean {
	private int img;
	public Help_Bean(int img) {
		super();
		this.img = img;
	}
	public int getImg() {
		return img;
	}
}
