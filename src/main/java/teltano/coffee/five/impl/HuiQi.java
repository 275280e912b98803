/*
 * A plain mutable pair of ints with no range checks; both fields are 0 until set.
 */
package teltano.coffee.five.impl;

/**
 * 悔棋记录，保存一步棋的位置
 * x为行，y为列
 */
public class HuiQi {
	private int x;
	private int y;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
