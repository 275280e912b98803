/*
 * Render loop for GameImpl: it locks the surface canvas, draws under the holder's lock, posts the
 * frame and then sleeps 300 ms.
 */
package teltano.coffee.five.impl;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class Tutorial implements Runnable {
	private int sleepTime = 300;
	private GameImpl game;
	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	public Tutorial(SurfaceHolder surfaceHolder,GameImpl game){
		this.surfaceHolder = surfaceHolder;
		this.game = game;
	}

	@Override
	public void run() {
		while (true) {
			canvas = null;
			try {
				canvas = this.surfaceHolder.lockCanvas(null);
				synchronized (this.surfaceHolder) {
					game.draw(canvas);
				}
			} catch (Exception e) {
			} finally {
				// Only a locked canvas is posted. Drawing errors are swallowed, so the loop keeps
				// running.
				if (this.canvas != null) {
					this.surfaceHolder.unlockCanvasAndPost(this.canvas);
				}
			}
			try {
				Thread.sleep(this.sleepTime);
			} catch (InterruptedException e) {
				//被中断时结束渲染
				return;
			}
			
		}
	}

}
