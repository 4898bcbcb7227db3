package com.selrilio.main;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

// the panel that holds all the screens, with a soft shadow along its edges
public class ShadowPanel extends JPanel {

    int shadowSize = 5;

    public ShadowPanel() {
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        for(int x=0; x<shadowSize; x++){
            g.setColor(new Color(0, 0, 0, 10 * (x + 1)));
            g.drawRoundRect(x, x, getWidth() - 2 * x - 1, getHeight() - 2 * x - 1, 20, 20);
        }
    }
}
