package com.selrilio.main;

// runs a fetch of MainFrame in a thread of its own
public class Automation implements Runnable {

    MainFrame frame;
    public Thread thread;

    public Automation(MainFrame frame) {
        this.frame = frame;
        thread = new Thread(this);
    }

    @Override
    public void run() {
        try{
            frame.start(frame);
        }catch(Exception e){
            e.printStackTrace();
            frame.stop(frame);
        }
    }

    public void stop() {
        frame.stop(frame);
    }
}
