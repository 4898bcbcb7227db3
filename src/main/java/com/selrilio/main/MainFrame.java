/*
 * Runs a Swing window that keeps a table of username, password and month range, and for each
 * complete row drives a Big7 object with the credentials and range, then writes the fetched rows
 * to one Excel sheet per user with a totals line. Saved credentials come from files/users.txt
 * beside the class path: each password is decrypted on load in the constructor and re-encrypted on
 * save in backBtnMousePressed, using the same key arguments both times. Output folder and
 * transparency are read from files/config.properties at startup and written back by setProperty.
 * The start button hands this frame to an Automation object and starts its thread, while start and
 * stop take a MainFrame argument and change that frame's load and start flags and its start icon.
 * The month range is chosen in two steps through the MonthPicker: jTable1MouseClicked opens the
 * from picker, and actionPerformed receives each pick, opens the to picker and finally writes
 * "from - to" into the clicked row.
 */
package com.selrilio.main;

import Main.Big7;
import Main.Encryption;
import Main.Excel;
import Main.MonthPicker;
import Main.Users;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import javax.crypto.spec.SecretKeySpec;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Undecorated frame that acts as its own ActionListener so that date selections from both
 * MonthPicker pickers arrive in actionPerformed.
 */
public class MainFrame extends JFrame implements ActionListener{
    
    /**
     * Text of the first picked month, held between the first and second "Date selected" events and
     * joined with to into the range cell.
     */
    String from = null;
    String to = null;
    /**
     * Holds the first "Date selected" event until the second one arrives; null means the next pick
     * is treated as the from month.
     */
    Object fromObj = null;
    /**
     * German month names in calendar order, so index 0 is Januar; getMonthFormated indexes it with
     * month number minus one.
     */
    List<String> monthList;
    MonthPicker picker;
    /**
     * Screen point where a picker popup opens, rebuilt before each opendate call from the frame
     * location plus dPanel's offset.
     */
    Point dPoint;
    /**
     * Frame location saved just before setOntop pins the window, restored when it is unpinned.
     */
    Point pPoint;
    /**
     * start and load drive the start-button icons and decide whether clicks on start, users,
     * settings or close are treated as busy.
     */
    boolean start = false;
    boolean load = false;
    boolean onTop = false;
    /**
     * Set true by start once any row with all three cells filled is processed; the "select month
     * range" warning is shown only while it is still false.
     */
    boolean noRange = false;
    boolean transparent = false;
    /**
     * The table's own model, assigned when the start button is pressed, so edits made to the table
     * afterwards are visible through it.
     */
    DefaultTableModel users;
    Big7 big7;
    Properties prop;
    String outPath;
    /**
     * Directory part of the class path, found by removing the text after the last "/"; for example
     * "a/b/app.jar" has last segment "app.jar" and leaves "a/b/", to which "/files/..." is
     * appended.
     */
    String classPath = System.getProperty("java.class.path").replaceAll(System.getProperty("java.class.path").split("/")[System.getProperty("java.class.path").split("/").length - 1], "");

    
    /**
     * Creates new form MainFrame
     */
    public MainFrame() {
        // Both pickers report to actionPerformed through these listeners; the pickers are only
        // placed into dPanel later, when a range cell is clicked.
        picker = new MonthPicker();
        picker.getToDatePicker().addActionListener(this);
        picker.getFromDatePicker().addActionListener(this);
        // initComponents must run before the lines below, since every panel, label and the table
        // they touch is created there.
        initComponents();
        // Only jPanel1, the start view, stays visible; the users view, the picker parts and the
        // settings view stay hidden until their buttons are pressed.
        jPanel2.setVisible(false);
        dPanel.setVisible(false);
        dateLabel.setVisible(false);
        jPanel3.setVisible(false);
        jPanel6.setVisible(false);
        ((DefaultTableCellRenderer)jTable1.getDefaultRenderer(Object.class)).setOpaque(false);
        jScrollPane1.getViewport().setOpaque(false);
        JLabel headerLabel = (JLabel) jTable1.getTableHeader().getDefaultRenderer();
        headerLabel.setHorizontalAlignment(JLabel.CENTER);
        try{
            prop = new Properties();
            // Any failure from here on, including a missing file or a missing "transparent" key,
            // jumps to the catch, so the users file is then not read either.
            prop.load(new FileInputStream(classPath + "/files/config.properties"));
            outPath = prop.getProperty("outputPath");
            // The label shows only the last "/"-separated segment of the output path, for example
            // "reports" for "x/y/reports".
            pathLbl.setText(outPath.split("/")[(outPath.split("/").length) - 1]);
            // Any value other than "true" or "false" matches neither branch, leaving transparent
            // false and the opacity and toggle icon as initComponents set them.
            if(prop.getProperty("transparent").equals("true")){
                tBtn.setIcon(new ImageIcon(getClass().getResource("/img/toggleOn.png")));
                this.setOpacity(0.8f);
                transparent = true;
            }else if(prop.getProperty("transparent").equals("false")){
                tBtn.setIcon(new ImageIcon(getClass().getResource("/img/toggleOff.png")));
                this.setOpacity(1.0f);
                transparent = false;
            }
            Users users = new Users(classPath + "/files/users.txt");
            DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
            Encryption enc = new Encryption();
            // The key is built from the same arguments as in backBtnMousePressed; a password
            // stored with one key can only be read back if both places keep these arguments
            // identical.
            final SecretKeySpec key = enc.createSecretKey("xxx".toCharArray(),new String("12345678").getBytes(), 40000, 128);
            Scanner creds = users.getReader();
            while(creds.hasNextLine()){
                String line = creds.nextLine();
                // Blank lines are skipped, so a trailing empty line in the file adds no row.
                if(line.equals("\n")||line.equals("")){
                    continue;
                }
                // Each stored line is "username|P|ciphertext"; the range column starts empty
                // because ranges are not saved, so a loaded row is skipped by start until a range
                // is picked again.
                model.addRow(new Object[]{line.split("\\|P\\|")[0], enc.decrypt(line.split("\\|P\\|")[1],key), ""});
            }
            creds.close();
        }catch(Exception e){e.printStackTrace();}
        // Month names are filled after the try block so getMonthFormated works even when loading
        // the configuration or users failed.
        monthList = new ArrayList<>();
        monthList.add("Januar");monthList.add("Februar");monthList.add("M\u00e4rz");monthList.add("April");
        monthList.add("Mai");monthList.add("Juni");monthList.add("Juli");monthList.add("August");
        monthList.add("September");monthList.add("Oktober");monthList.add("November");monthList.add("Dezember");
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds the component tree: jPanel5 is a drag strip holding close and minimize, and
        // shadowPanel1 stacks the settings view, the start view, the users view and a background
        // label at the same bounds so that switching views only changes visibility.
        jPanel5 = new javax.swing.JPanel();
        closeBtn = new javax.swing.JLabel();
        minimizeBtn = new javax.swing.JLabel();
        // Required before the frame becomes displayable, and setOpacity below 1 is only accepted
        // by the platform on an undecorated frame.
        setUndecorated(true);
        shadowPanel1 = new ShadowPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        backBtn1 = new javax.swing.JLabel();
        pathLbl = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        tBtn = new javax.swing.JLabel();
        pathBtn = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        userBtn = new javax.swing.JLabel();
        startBtn = new javax.swing.JLabel();
        settingsBtn = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        dateLabel = new javax.swing.JLabel();
        dPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        backBtn = new javax.swing.JLabel();
        addBtn = new javax.swing.JLabel();
        removeBtn = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Big7");
        // Fully transparent frame background so only the painted panels and the background image
        // are seen.
        setBackground(new java.awt.Color(0, 0, 0, 0));
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/img/icon.png")).getImage());
        setResizable(false);
        // This size is later replaced by pack, which sizes the frame from the absolute-layout
        // bounds of the content.
        setSize(new java.awt.Dimension(400, 328));
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel5.setOpaque(false);
        jPanel5.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jPanel5MouseDragged(evt);
            }
        });
        jPanel5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jPanel5MousePressed(evt);
            }
        });
        jPanel5.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        closeBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/close.png")));
        closeBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                closeBtnMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                closeBtnMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                closeBtnMousePressed(evt);
            }
        });
        jPanel5.add(closeBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(492, 0, 20, 20));

        minimizeBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/minimize.png")));
        minimizeBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                minimizeBtnMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                minimizeBtnMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                minimizeBtnMousePressed(evt);
            }
        });
        jPanel5.add(minimizeBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(469, 0, 20, 20));

        getContentPane().add(jPanel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 4, 515, 20));

        shadowPanel1.setBackground(new java.awt.Color(255, 255, 255, 0));
        shadowPanel1.setPreferredSize(new java.awt.Dimension(400, 350));
        shadowPanel1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                shadowPanel1MouseDragged(evt);
            }
        });
        shadowPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                shadowPanel1MouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                shadowPanel1MousePressed(evt);
            }
        });
        shadowPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel6.setOpaque(false);
        jPanel6.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel2.setFont(new java.awt.Font("Helvetica Neue", 0, 15)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setText("Output file path     ");
        jPanel6.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(111, 80, 130, -1));

        jSeparator1.setForeground(new java.awt.Color(255, 255, 255));
        jPanel6.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(111, 97, 300, 5));

        backBtn1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/goBack.png")));
        backBtn1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                backBtn1MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                backBtn1MouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                backBtn1MouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                backBtn1MousePressed(evt);
            }
        });
        jPanel6.add(backBtn1, new org.netbeans.lib.awtextra.AbsoluteConstraints(246, 310, 30, 30));

        pathLbl.setFont(new java.awt.Font("Helvetica Neue", 2, 15)); // NOI18N
        pathLbl.setForeground(new java.awt.Color(255, 255, 255));
        pathLbl.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        pathLbl.setText("Output file path     ");
        jPanel6.add(pathLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(281, 80, 90, -1));

        jLabel3.setFont(new java.awt.Font("Helvetica Neue", 0, 15)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setText("Transparent");
        jPanel6.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(111, 120, 130, -1));

        jSeparator2.setForeground(new java.awt.Color(255, 255, 255));
        jPanel6.add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(111, 137, 300, 5));

        tBtn.setForeground(new java.awt.Color(255, 255, 255));
        tBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/toggleOn.png"))); // NOI18N
        tBtn.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        tBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                tBtnMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                tBtnMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tBtnMousePressed(evt);
            }
        });
        jPanel6.add(tBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 116, 30, 22));

        pathBtn.setForeground(new java.awt.Color(255, 255, 255));
        pathBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/path.png"))); // NOI18N
        pathBtn.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        pathBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                pathBtnMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                pathBtnMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                pathBtnMousePressed(evt);
            }
        });
        jPanel6.add(pathBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 70, 30, 30));

        // jPanel6, jPanel1 and jPanel2 are added at the same rectangle; Swing paints children
        // added earlier on top, so the background label added last lies under all three.
        shadowPanel1.add(jPanel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 522, 352));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setOpaque(false);
        jPanel1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jPanel1MouseDragged(evt);
            }
        });
        jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel1MouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jPanel1MousePressed(evt);
            }
        });
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        userBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/users.png")));
        userBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                userBtnMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                userBtnMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                userBtnMousePressed(evt);
            }
        });
        jPanel1.add(userBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 280, 50, 50));

        startBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/start.png")));
        startBtn.setToolTipText("");
        startBtn.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        startBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                startBtnMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                startBtnMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                startBtnMousePressed(evt);
            }
        });
        jPanel1.add(startBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(215, 130, 90, 90));

        settingsBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/settings.png")));
        settingsBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                settingsBtnMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                settingsBtnMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                settingsBtnMousePressed(evt);
            }
        });
        jPanel1.add(settingsBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 280, 50, 50));

        // The start view shares jPanel6's bounds; only one of the two is visible at a time,
        // switched by settingsBtnMousePressed and backBtn1MousePressed.
        shadowPanel1.add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 522, 352));

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setOpaque(false);
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dateLabel.setFont(new java.awt.Font("Helvetica Neue", 0, 36)); // NOI18N
        dateLabel.setForeground(new java.awt.Color(255, 255, 255));
        dateLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel2.add(dateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 50, 310, 100));

        dPanel.setBackground(new java.awt.Color(153, 255, 255));
        dPanel.setOpaque(false);

        javax.swing.GroupLayout dPanelLayout = new javax.swing.GroupLayout(dPanel);
        dPanel.setLayout(dPanelLayout);
        dPanelLayout.setHorizontalGroup(
            dPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 240, Short.MAX_VALUE)
        );
        dPanelLayout.setVerticalGroup(
            dPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 80, Short.MAX_VALUE)
        );

        // dPanel's position inside jPanel2, 141 by 136, is the offset added to the frame location
        // to place the picker popups.
        jPanel2.add(dPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(141, 136, 240, 80));

        jPanel3.setOpaque(false);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 522, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 352, Short.MAX_VALUE)
        );

        // jPanel3 fills the users view and is made visible only while months are being picked,
        // then hidden again in actionPerformed.
        jPanel2.add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 522, 352));

        jPanel3.getAccessibleContext().setAccessibleName("");

        jPanel4.setOpaque(false);
        jPanel4.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jScrollPane1.setOpaque(false);

        jTable1.setForeground(new java.awt.Color(255, 255, 255));
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Username", "Password", "Range"
            }
        ) {
            // The range column cannot be typed into; it is filled only through model.setValueAt in
            // actionPerformed, which does not consult isCellEditable.
            boolean[] canEdit = new boolean [] {
                true, true, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTable1.setOpaque(false);
        jTable1.setSelectionForeground(new java.awt.Color(51, 204, 255));
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);
        // The model above has three columns, so this guard holds and all three are fixed in width.
        if (jTable1.getColumnModel().getColumnCount() > 0) {
            jTable1.getColumnModel().getColumn(0).setResizable(false);
            jTable1.getColumnModel().getColumn(1).setResizable(false);
            jTable1.getColumnModel().getColumn(2).setResizable(false);
        }

        jPanel4.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 30, 520, 270));

        backBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/goBack.png")));
        backBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                backBtnMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                backBtnMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                backBtnMousePressed(evt);
            }
        });
        jPanel4.add(backBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 310, 30, 30));

        addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/plus.png"))); // NOI18N
        addBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                addBtnMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                addBtnMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                addBtnMousePressed(evt);
            }
        });
        jPanel4.add(addBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 310, 30, 30));

        removeBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/minus.png"))); // NOI18N
        removeBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                removeBtnMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                removeBtnMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                removeBtnMousePressed(evt);
            }
        });
        jPanel4.add(removeBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 310, 30, 30));

        jPanel2.add(jPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 522, 352));

        shadowPanel1.add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 522, 352));

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/backfn.png")));
        jLabel1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // Background image sits one layer below the views and is swapped between backfn and backUn
        // when leaving or returning to the start view.
        shadowPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 540, 370));

        getContentPane().add(shadowPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 530, 360));

        pack();
        setLocationRelativeTo(null);
    }
    
    /**
     * Resets the given frame to idle: closes its Big7 session if one has a driver, then clears
     * both flags and restores the start icon; if big7 is null the call inside the try fails and is
     * printed, and the reset below still runs.
     */
    public void stop(MainFrame frame){
        try{
            if(frame.big7.driver != null){
                frame.big7.close();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        frame.start = false;
        frame.load = false;
        frame.startBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/start.png")));
        // Reads onTop from this object and, if pinned, calls setOntop on the given frame, which
        // unpins it and moves it back to pPoint.
        if(onTop){
            frame.setOntop();
        }
    }
    
    /**
     * Processes each table row in order, reading them from the users model, and collects the
     * results into one Excel object that is written to a single file at the end; any exception
     * from Big7, Excel or the parsing escapes to the caller.
     */
    public void start(MainFrame frame) throws Exception{
        frame.startBtn.setIcon(new ImageIcon(getClass()
                .getResource("/img/loading.png")));
        frame.load = true;
        // Cleared so the finish call after the loop only happens if at least one row created a
        // Big7.
        frame.big7 = null;
        Excel excel = new Excel();
        double subTot = 0;
        double tot = 0;
        String currency = null;
        // Debug output of the first row's username and range cell.
        if(frame.users.getRowCount() > 0){
            System.out.println(frame.users.getValueAt(0, 0).toString());
            System.out.println(frame.users.getValueAt(0, 2).toString());
        }
        for(int x=0; x<frame.users.getRowCount(); x++){
            // A row with any of username, password or range empty is skipped, and the running
            // totals are reset so nothing carries into the next sheet.
            if(frame.users.getValueAt(x, 0).toString() == null || frame.users.getValueAt(x, 0).toString().equals("")||
                    frame.users.getValueAt(x, 1).toString() == null || frame.users.getValueAt(x, 1).toString().equals("")||
                    frame.users.getValueAt(x, 2).toString() == null || frame.users.getValueAt(x, 2).toString().equals("")){
                    subTot = 0;
                    tot = 0;
                    continue;
            }
            // A new Big7 is created per row, so each user gets its own session, configured and
            // given credentials and range before the fetch starts.
            frame.noRange = true;
            frame.big7 = new Big7();
            frame.big7.config();
            frame.big7.setCredintials(frame.users.getValueAt(x, 0).toString(),
                        frame.users.getValueAt(x, 1).toString());
            // The range cell reads "from - to"; each half is turned into "Monthname text" by
            // getMonthFormated before it reaches setRange.
            frame.big7.setRange(getMonthFormated(frame.users.getValueAt(x, 2)
                                    .toString().split(" - ")[0]),
                                    getMonthFormated(frame.users.getValueAt(x, 2)
                                    .toString().split(" - ")[1]));
            // setOntop toggles the pinned state, so this call flips it rather than simply pinning.
            frame.setOntop();
            frame.startBtn.setIcon(new ImageIcon(getClass()
                        .getResource("/img/download.png")));
            // From here the start icon shows download and start is true, so hovering shows the
            // cancel-download icon and pressing asks before stopping.
            frame.load = false;
            frame.start = true;
            // The fetch is followed by close, and its results are read only after close from
            // getTableModel.
            frame.big7.startFetch();
            frame.big7.close();
            DefaultTableModel tblData = frame.big7.getTableModel();
            if(tblData.getRowCount() > 0){
                // Sheet is named after the username; it is written only when the fetch returned
                // rows, so users without results get no sheet.
                excel.setSheet(frame.users.getValueAt(x, 0).toString());
                excel.setHeaders(new Object[]{"Uhrzeit", "K\u00e4ufer", "Typ", "Umsatz", "Provision"});
                for(int y=0; y<tblData.getRowCount(); y++){
                    // Columns 3 and 4 hold "amount currency" text with a decimal comma; for "12,50
                    // EUR" the currency becomes "EUR" and the value 12.5 is added to the total,
                    // and any text without a space fails here.
                    currency = tblData.getValueAt(y, 4).toString().split(" ")[1];
                    tot += Double.parseDouble(tblData.getValueAt(y, 4).toString()
                            .split(" ")[0].replaceAll(",", "."));
                    subTot += Double.parseDouble(tblData.getValueAt(y, 3).toString()
                            .split(" ")[0].replaceAll(",", "."));
                    excel.addRow(new Object[]{tblData.getValueAt(y, 0),
                        tblData.getValueAt(y, 1),
                        tblData.getValueAt(y, 2),
                        tblData.getValueAt(y, 3),
                        tblData.getValueAt(y, 4)});
                }
                // The totals row labelled "Gesamt:" uses the currency of the last data row, with
                // sums as Double text such as "25.0 EUR".
                excel.addRow(new Object[]{"", "", "Gesamt:",Double.toString(subTot)
                            + " " + currency,Double.toString(tot) + " " + currency});
                // Marks the two money columns, index 3 and 4, of the sheet being written.
                excel.setCurrencyColumns(new int[]{3, 4});
                excel.writeSheet();
            }
            subTot = 0;
            tot = 0;
        }
        // finish is called once, on the last Big7 created in the loop.
        if(frame.big7 != null)
            frame.big7.finish();
        // File name is the current time in java.sql.Timestamp text form inside outPath; nothing is
        // written while excel.data is null.
        if(excel.data != null)
            excel.writeFile(outPath + "/" +Timestamp.from(Instant.now()).toString());
        frame.start = false;
        frame.load = false;
        frame.startBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/start.png")));
        if(onTop){
            frame.setOntop();
        }
        // With no complete row the loop did no work, and this warning tells the user to pick a
        // range.
        if(!frame.noRange){
            JOptionPane.showMessageDialog(this, "Please select month range", "Info", 
                                            JOptionPane.WARNING_MESSAGE);
        }
    }
    
    public MainFrame getMainFrame(){
        return this;
    }
    
    /**
     * Toggles between pinned and normal: pinning saves the location in pPoint and moves the frame
     * flush to the bottom-right corner of the default screen; unpinning drops always-on-top and
     * moves back to pPoint.
     */
    void setOntop(){
        if(onTop){
            onTop = false;
            this.setAlwaysOnTop(false);
            this.setLocation(pPoint);
        }else{
            onTop = true;
            this.setAlwaysOnTop(true);
            // Must be saved before the move below, since unpinning restores exactly this point.
            pPoint = getLocation();
            GraphicsEnvironment ge = GraphicsEnvironment.
                                            getLocalGraphicsEnvironment();
            GraphicsDevice defaultScreen = ge.getDefaultScreenDevice();
            Rectangle rect = defaultScreen.getDefaultConfiguration().getBounds();
            // On a 1920 by 1080 screen a 530 by 360 frame goes to 1390, 720, its lower-right
            // corner on the screen's corner.
            int x = (int) rect.getMaxX() - this.getWidth();
            int y = (int) rect.getMaxY() - this.getHeight();
            this.setLocation(x, y);
        }
    }
        
    /**
     * Takes "text|n", with n from 1 to 12, and returns the month name at index n minus one
     * followed by a space and the text before the bar; for n of 3 the name is März, while n
     * outside 1 to 12 or a missing bar throws.
     */
    String getMonthFormated(String month){
        return monthList.get(Integer.parseInt(month.split("\\|")[1]) - 1) + " " + month.split("\\|")[0];
    }

    /**
     * Clicking any row's range column starts month picking: the pickers go into dPanel, the table
     * view is hidden behind the picker view, and the from picker opens.
     */
    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {                                     
        int row = jTable1.rowAtPoint(evt.getPoint());
        int col = jTable1.columnAtPoint(evt.getPoint());
        // rowAtPoint returns -1 below the last row, so only clicks on an existing row in the third
        // column react.
        if (row >= 0 && col == 2)
        {   
            // Adding an already-present component to the same container again only moves it in
            // that container's list, so repeated clicks do not duplicate the pickers.
            dPanel.add(picker.getFromDatePicker());
            dPanel.add(picker.getToDatePicker());
            jPanel3.setVisible(true);
            dPanel.setVisible(true);
            dateLabel.setVisible(true);
            jPanel4.setVisible(false);
            // Converts dPanel's offset into screen space by adding the frame location; with the
            // frame at 100, 50 and dPanel at 141, 136 the popup opens at 241, 186.
            dPoint = getLocation();
            dPoint.x = dPoint.x + dPanel.getLocation().x;
            dPoint.y = dPoint.y + dPanel.getLocation().y;
            dateLabel.setText("Select from month");
            picker.getFromDatePicker().opendate(dPoint);
            this.revalidate();
            this.repaint();
        }
    }  
    
    /**
     * The shadowPanel1 and jPanel1 mouse handlers are registered in initComponents but do nothing.
     */
    private void shadowPanel1MouseClicked(java.awt.event.MouseEvent evt) {                                          
                
    }  
    
    private void shadowPanel1MouseDragged(java.awt.event.MouseEvent evt) {                                          
                
    }  
    
    private void jPanel1MouseClicked(java.awt.event.MouseEvent evt) {                                     
        
    }  

    private void jPanel1MouseDragged(java.awt.event.MouseEvent evt) {                                    
                
    }  

    private void jPanel1MousePressed(java.awt.event.MouseEvent evt) {                                    
                
    }  
    private void shadowPanel1MousePressed(java.awt.event.MouseEvent evt) {                                    
                
    }  
        
    private void closeBtnMouseEntered(java.awt.event.MouseEvent evt) {                                      
        closeBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/closeC.png")));
    }      

    private void closeBtnMouseExited(java.awt.event.MouseEvent evt) {                                     
        closeBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/close.png")));
    }         

    private void minimizeBtnMouseEntered(java.awt.event.MouseEvent evt) {                                         
        minimizeBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/minimizeC.png")));
    }        

    private void minimizeBtnMouseExited(java.awt.event.MouseEvent evt) {                                        
        minimizeBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/minimize.png")));
    }     

    private void minimizeBtnMousePressed(java.awt.event.MouseEvent evt) {                                         
        this.setState(MainFrame.ICONIFIED);
    }     

    /**
     * While fetching or loading, exit happens only after a Yes answer; otherwise the process ends
     * at once.
     */
    private void closeBtnMousePressed(java.awt.event.MouseEvent evt) {                                      
        if(load || start){
            if(JOptionPane.showConfirmDialog(this, 
                        "Sure want to abort process and exit?", "Warning", 
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
                System.exit(0);
            }
        }else{
            System.exit(0);
        }
    }          
    
     /**
      * Remembers where the press fell inside the title strip so the drag below keeps that point
      * under the cursor.
      */
     private void jPanel5MousePressed(java.awt.event.MouseEvent evt) {                                          
        mX = evt.getX();
        mY = evt.getY();
    }   
     
    /**
     * New frame location is the cursor's screen position minus the press offset, so the frame
     * follows the mouse.
     */
    private void jPanel5MouseDragged(java.awt.event.MouseEvent evt) {                                          
        this.setLocation(evt.getXOnScreen() - mX, evt.getYOnScreen() - mY);
    }    

    /**
     * Hover icon reflects the state: cancel-load while loading, cancel-download while fetching,
     * the highlighted start icon when idle.
     */
    private void startBtnMouseEntered(java.awt.event.MouseEvent evt) {                                      
        if(load){
            startBtn.setIcon(new ImageIcon(getClass()
                                    .getResource("/img/cancelLoad.png")));
        }else if(start){
            startBtn.setIcon(new ImageIcon(getClass()
                                    .getResource("/img/cancelDownload.png")));
        }else{
            startBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/startH.png")));
        }
    }  

    private void startBtnMouseExited(java.awt.event.MouseEvent evt) {                                     
        if(load){
            startBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/loading.png")));
        }else if(start){
            startBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/download.png")));
        }else{
            startBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/start.png")));
        }
    }       

    /**
     * While busy, a Yes answer calls stop on the running Automation; when idle, a new Automation
     * is built with this frame and its thread started, so the click handler returns at once.
     */
    private void startBtnMousePressed(java.awt.event.MouseEvent evt) {  
        if(load || start){
            if(JOptionPane.showConfirmDialog(this, 
                        "Sure want to abort process?", "Warning", 
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
                script.stop();
            }
        }else{
            // Must be set before the thread starts, since start reads the rows through
            // frame.users.
            users = (DefaultTableModel) jTable1.getModel();
            script = new Automation(getMainFrame());
            script.thread.start();
        }
    }          

    /**
     * Hover icons for the users and settings buttons change only when idle, because both buttons
     * do nothing while busy.
     */
    private void settingsBtnMouseEntered(java.awt.event.MouseEvent evt) {                                        
        if(!load && !start)
            settingsBtn.setIcon(new ImageIcon(getClass()
                                    .getResource("/img/settingsH.png")));
    }        

    private void settingsBtnMouseExited(java.awt.event.MouseEvent evt) {                                       
        if(!load && !start)
            settingsBtn.setIcon(new ImageIcon(getClass()
                                    .getResource("/img/settings.png")));
    }      

    private void userBtnMouseEntered(java.awt.event.MouseEvent evt) {                                     
        if(!load && !start)
            userBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/usersH.png")));
    }    

    private void userBtnMouseExited(java.awt.event.MouseEvent evt) {                                    
        if(!load && !start)
            userBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/users.png")));
    }      

    /**
     * Switches to the users view and swaps the background image; ignored while a run is in
     * progress.
     */
    private void userBtnMousePressed(java.awt.event.MouseEvent evt) {                                     
        if(!load && !start){
            jPanel1.setVisible(false);
            jPanel2.setVisible(true);
            jLabel1.setIcon(new ImageIcon(getClass()
                                .getResource("/img/backUn.png")));
        }
    }       

    /**
     * Same switch as for users, but to the settings view jPanel6.
     */
    private void settingsBtnMousePressed(java.awt.event.MouseEvent evt) {                                     
        if(!load && !start){
            jPanel1.setVisible(false);
            jPanel6.setVisible(true);
            jLabel1.setIcon(new ImageIcon(getClass()
                                .getResource("/img/backUn.png")));
        }
    }       

    /**
     * Leaves the users view and rewrites files/users.txt from the table; rows missing a username
     * or password are dropped, and ranges are not stored.
     */
    private void backBtnMousePressed(java.awt.event.MouseEvent evt) {                                     
        jPanel1.setVisible(true);
        jPanel2.setVisible(false);
        jLabel1.setIcon(new ImageIcon(getClass()
                                .getResource("/img/backfn.png")));
        try{
            Users users = new Users(classPath + "/files/users.txt");
            DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
            Encryption enc = new Encryption();
            // Same key arguments as the constructor, so what is written here can be decrypted on
            // the next start.
            final SecretKeySpec key = enc.createSecretKey("xxx".toCharArray(),new String("12345678").getBytes(), 40000, 128);
            // editCellAt first stops any cell editor still open, committing a username or password
            // being typed into the model before the rows are read; the range column itself is not
            // editable, so no new editor opens.
            jTable1.editCellAt(jTable1.getSelectedRow(), 2);
            // The file is emptied before writing, so after a failure partway through the rows
            // written so far are all that remain.
            users.emptyFile();
            for(int x=0; x<model.getRowCount(); x++){
                if(model.getValueAt(x, 0).toString() == null || 
                        model.getValueAt(x, 0).toString().equals("")||
                        model.getValueAt(x, 1).toString() == null || 
                        model.getValueAt(x, 1).toString().equals("")){
                    continue;
                }
                // Written in the same "username|P|ciphertext" form the constructor splits on.
                users.write(model.getValueAt(x, 0).toString() + "|P|" 
                                + enc.encrypt(model.getValueAt(x, 1).toString(),key));
            }
        }catch(Exception e){e.printStackTrace();}
    }       

    private void backBtnMouseEntered(java.awt.event.MouseEvent evt) {                                     
        backBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/goBackH.png")));
    }    

    private void backBtnMouseExited(java.awt.event.MouseEvent evt) {                                    
        backBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/goBack.png")));
    }         

    /**
     * Appends an empty row; it is skipped by start and by saving until its cells are filled.
     */
    private void addBtnMousePressed(java.awt.event.MouseEvent evt) {                                    
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        model.addRow(new Object[]{"", "", ""});
    }   

    private void addBtnMouseEntered(java.awt.event.MouseEvent evt) {                                    
        addBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/plusH.png")));
    }        

    private void addBtnMouseExited(java.awt.event.MouseEvent evt) {                                   
        addBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/plus.png")));
    }    
    
    private void removeBtnMouseEntered(java.awt.event.MouseEvent evt) {                                       
        removeBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/minusH.png")));
    }  

    private void removeBtnMouseExited(java.awt.event.MouseEvent evt) {                                      
        removeBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/minus.png")));
    }       

    /**
     * Removes the selected row after a Yes answer; with nothing selected getSelectedRow is -1 and
     * nothing happens.
     */
    private void removeBtnMousePressed(java.awt.event.MouseEvent evt) {                                       
        if(jTable1.getSelectedRow() >= 0){
            if(JOptionPane.showConfirmDialog(this, 
                        "Sure want to remove record?", "Warning", 
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
                DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
                model.removeRow(jTable1.getSelectedRow());
            }
        }
    }      

    private void backBtn1MouseEntered(java.awt.event.MouseEvent evt) {                                      
        backBtn1.setIcon(new ImageIcon(getClass()
                                .getResource("/img/goBackH.png")));
    }   

    private void backBtn1MouseExited(java.awt.event.MouseEvent evt) {                                     
        backBtn1.setIcon(new ImageIcon(getClass()
                                .getResource("/img/goBack.png")));
    }   

    /**
     * Leaves the settings view for the start view and restores the start background.
     */
    private void backBtn1MousePressed(java.awt.event.MouseEvent evt) {                                     
        jPanel1.setVisible(true);
        jPanel6.setVisible(false);
        jLabel1.setIcon(new ImageIcon(getClass()
                                .getResource("/img/backfn.png")));
    }   

    /**
     * Flips between 80 percent and full opacity and updates the toggle icon to match.
     */
    private void tBtnMousePressed(java.awt.event.MouseEvent evt) {                                  
        if(transparent){
            tBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/toggleOff.png")));
            this.setOpacity(1.0f);
            transparent = false;
        }else{
            tBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/toggleOn.png")));
            this.setOpacity(.8f);
            transparent = true;
        }
        // Persists the new state at once, together with the current outPath.
        setProperty();
    }     

    private void tBtnMouseEntered(java.awt.event.MouseEvent evt) {                                  
        if(transparent){
            tBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/toggleOnH.png")));
        }else{
            tBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/toggleOffH.png")));
        }
    }  

    private void tBtnMouseExited(java.awt.event.MouseEvent evt) {                                 
        if(transparent){
            tBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/toggleOn.png")));
        }else{
            tBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/toggleOff.png")));
        }
    }   

    /**
     * Resets the hover icon after the chooser closes, since the mouse may have left the button
     * while the dialog was open.
     */
    private void pathBtnMousePressed(java.awt.event.MouseEvent evt) {                                     
        changePath();
        pathBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/path.png")));
    }    

    private void pathBtnMouseExited(java.awt.event.MouseEvent evt) {                                    
        pathBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/path.png")));
    }    

    private void pathBtnMouseEntered(java.awt.event.MouseEvent evt) {                                    
        pathBtn.setIcon(new ImageIcon(getClass()
                                .getResource("/img/pathH.png")));
    }  

    private void backBtn1MouseClicked(java.awt.event.MouseEvent evt) {                                      
            
    }     
    
    /**
     * Lets the user pick an output folder, starting in the working directory; only an approved
     * choice changes outPath, the label and the config file.
     */
    void changePath(){
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File("."));
        chooser.setDialogTitle("Select path for output");
        chooser.setFileHidingEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        // A null parent centres the dialog on the screen rather than on this frame.
        if(chooser.showOpenDialog(null)== JFileChooser.APPROVE_OPTION){
            outPath = chooser.getSelectedFile().getAbsolutePath();
            // Label again shows only the last "/"-separated part of the chosen absolute path.
            pathLbl.setText(outPath.split("/")[(outPath.split("/").length) -1]);
            setProperty();
        }
    }
    
    /**
     * Writes a new Properties holding only outputPath and transparent over
     * files/config.properties, so any other keys in that file are not kept; exceptions are
     * ignored.
     */
    void setProperty(){
        try{
            prop = new Properties();
            prop.setProperty("outputPath", outPath);
            prop.setProperty("transparent", Boolean.toString(transparent));
            prop.store(new FileOutputStream(classPath + "/files/config.properties"), null);
        }catch(Exception e){}
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Construction runs inside invokeLater, on the event dispatch thread, where Swing
            // components are meant to be built.
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }

    /**
     * Handles both steps of month picking. The first "Date selected" event while fromObj is null
     * closes the from popup, stores the from month and opens the to picker. A later, different
     * event reads the to month, writes the range and returns to the table; other commands are
     * ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals("Date selected") && fromObj == null){
            // Storing the event makes the next branch reject this same event and accept only a
            // later one.
            fromObj = e;
            picker.getFromDatePicker().hidePopup();
            // The to picker opens only once the from popup has really gone, and the screen point
            // is recomputed because the frame may have moved.
            if(picker.getFromDatePicker().getpopup() == null){
                this.revalidate();
                this.repaint();
                dateLabel.setText("Select to month");
                dPoint = getLocation();
                dPoint.x = dPoint.x + dPanel.getLocation().x;
                dPoint.y = dPoint.y + dPanel.getLocation().y;
                from = picker.getFromDatePicker().getDate();
                picker.getFromDatePicker().hidePopup();
                picker.getToDatePicker().opendate(dPoint);
                this.revalidate();
                this.repaint();
            }
        }else if(e.getActionCommand().equals("Date selected") && fromObj != e){
            fromObj = null;
            to = picker.getToDatePicker().getDate();
            DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
            // The range goes into the currently selected row, set when the range cell was clicked,
            // as "from - to", the shape start later splits on " - ".
            model.setValueAt(from + " - " + to, jTable1.getSelectedRow(), 2); 
            dPanel.setVisible(false);
            dateLabel.setVisible(false);
            jPanel4.setVisible(true);
            jPanel3.setVisible(false);
        }        
    }

    private javax.swing.JLabel addBtn;
    private javax.swing.JLabel backBtn;
    private javax.swing.JLabel backBtn1;
    private javax.swing.JLabel closeBtn;
    private javax.swing.JPanel dPanel;
    private javax.swing.JLabel dateLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel minimizeBtn;
    private javax.swing.JLabel pathBtn;
    private javax.swing.JLabel pathLbl;
    private javax.swing.JLabel removeBtn;
    private javax.swing.JLabel settingsBtn;
    private ShadowPanel shadowPanel1;
    private javax.swing.JLabel startBtn;
    private javax.swing.JLabel tBtn;
    private javax.swing.JLabel userBtn;
    /**
     * Press offset inside jPanel5, set on press and read during dragging.
     */
    private int mX;
    private int mY;
    /**
     * Worker for the current or last run, created on each idle start press and used when a running
     * run is cancelled.
     */
    Automation script;
}
