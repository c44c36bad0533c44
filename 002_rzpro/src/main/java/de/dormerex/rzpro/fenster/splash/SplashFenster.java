/*
 * Shows an undecorated splash window, an image above a progress bar, packed and centred on screen
 * from the constructor alone; callers then report progress through setStatus.
 */
package de.dormerex.rzpro.fenster.splash;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class SplashFenster extends JFrame {
    
    private final JPanel bildPanel;
    private final JLabel lblBild;
    private final JProgressBar progress;

    
    
    public SplashFenster() {
        super();
        
        setUndecorated(true);
        bildPanel=new JPanel(new BorderLayout());
        lblBild=new JLabel();
        try {
            // Any exception while loading the image is swallowed, so the window still opens, just
            // without a picture.
            lblBild.setIcon(new ImageIcon(getClass().getResource("/de/dormerex/rzpro/gfx/splash2021.png" )));
        }
        catch (Exception e) {}
        bildPanel.add(lblBild, BorderLayout.CENTER);
        progress=new JProgressBar();
        bildPanel.add(progress, BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(bildPanel, BorderLayout.CENTER);
        pack();
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring example: a 600x400 window on a 1920x1080 screen lands at x=660, y=340.
        setBounds(d.width/2-this.getWidth()/2,d.height/2-this.getHeight()/2, this.getWidth(),this.getHeight() );
        setVisible(true);
        toFront();
    }
    
    
    public void setStatus(int status) {
        progress.setValue(status);

    }
  
    

}
