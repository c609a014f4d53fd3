package com.lorverix.company.thread;

/**
 * Polls every 2.5 seconds while running is true; myDestroy clears that flag, so the loop ends
 * at its next check.
 */
public class ReflashGpsThread extends Thread {
    private boolean running;
    private String Orderno;
    private boolean getover;

    @Override
    public void run() {
        while (this.running) {
            if (Orderno != null) {
                // getOver sets this flag and the loop clears it, but only while an order number is
                // set.
                if (getover) {
                    getover = false;
                }

            }

            //休眠2.5秒
            try {
                Thread.sleep(1000 * 2 + 500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setOrderno(String orderno) {
        Orderno = orderno;
    }


    public void getOver() {
        this.getover = true;
    }

    public void myDestroy() {
        this.running = false;
    }
}
