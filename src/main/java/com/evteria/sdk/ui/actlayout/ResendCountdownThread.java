/*
 * Background countdown for ViewBindingResult that only posts to its handler: 80000 with the count
 * in arg1 on each tick, then 70000, for as long as firstShow stays true.
 */
package com.evteria.sdk.ui.actlayout;

class ResendCountdownThread extends Thread {

	final ViewBindingResult outer;
	
	ResendCountdownThread(ViewBindingResult outer) {
		this.outer = outer;
	}
	
	public void run() {
		// Posts ticks 3, 2, 1, 0 one second apart, then 70000. Clearing firstShow stops it early.
		int counter = 3;
		while (outer.firstShow) {
			if (counter < 0) {
				outer.handler.sendEmptyMessage(70000);
				break;
			}
			
			outer.handler.sendMessage(outer.handler.obtainMessage(80000, counter, 0));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			counter--;
		}
	}
	
}
