/*
 * Swing dialog that shows and edits an update agent's schedule: one of four modes (install
 * automatically, download only, notify only, off) plus a refresh interval in minutes. A
 * constructor given a client runs initialize, which loads localized strings, copies them onto the
 * controls, fills the controls from the client's AgentConfig, lays them out, then centers and
 * shows the window. handleAction routes each control's action by event source: mode radios toggle
 * the interval box, Update runs save and Cancel closes. save writes the chosen mode and interval
 * back into the shared settings object, persists it, asks the client to reload and reports the
 * result. Closing through dispose also shuts the client down when no parent component was given.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

public class AutoUpdateConfigDialog extends JDialog {

    // Layout Managers
    BorderLayout    dialogLayout = new BorderLayout() ;
    /**
     * Set in buildLayout to five rows in one column: the refresh row first, then one row per mode
     * radio.
     */
    GridLayout      radioLayout = new GridLayout() ;
    BorderLayout    refreshLayout = new BorderLayout() ;
    BorderLayout    autoDownloadLayout = new BorderLayout() ;
    BorderLayout    downloadOnlyLayout = new BorderLayout() ;
    BorderLayout    notifyLayout = new BorderLayout() ;
    BorderLayout    disableLayout = new BorderLayout() ;
    BorderLayout    buttonBarLayout = new BorderLayout() ;
    /**
     * Given two columns in buildLayout; GridLayout makes both cells the same size, so Update and
     * Cancel get equal widths.
     */
    GridLayout      buttonLayout = new GridLayout() ;

    // Panels
    JPanel          radioPanel = new JPanel() ;
    JPanel          refreshPanel = new JPanel() ;
    JPanel          autoDownloadPanel = new JPanel() ;
    JPanel          downloadOnlyPanel = new JPanel() ;
    JPanel          notifyPanel = new JPanel() ;
    JPanel          disablePanel = new JPanel() ;
    /**
     * Bottom strip of the dialog; it holds buttonPanel at its east edge so the buttons sit on the
     * right.
     */
    JPanel          buttonBar = new JPanel() ;
    JPanel          buttonPanel = new JPanel() ;

    // Buttons
    JButton         updateButton = new JButton() ;
    JButton         cancelButton = new JButton() ;

    // Radio Buttons
    JRadioButton    autoRadio = new JRadioButton() ;
    JRadioButton    downloadOnlyRadio = new JRadioButton() ;
    JRadioButton    notifyRadio = new JRadioButton() ;
    JRadioButton    disableRadio = new JRadioButton() ;
    /**
     * Keeps the four mode radios mutually exclusive, so save finds at most one of them selected.
     */
    ButtonGroup     radioGroup = new ButtonGroup() ;

    // Combo Boxes
    JComboBox       intervalCombo = new JComboBox() ;

    // Labels
    JLabel          refreshLabel = new JLabel() ;
    JLabel          minuteLabel = new JLabel() ;

    // Language Specific Strings
    private String title =                  "Config [AutoUpdateAgent System]" ;
    /**
     * Built-in English defaults; when a client is given, loadStrings replaces every one of these
     * before applyTexts puts them on the controls.
     */
    private String autoText =               "Automatically Download and Install (Recommended)" ;
    private String downloadOnlyText =       "Automatically Download, prompt me for Install" ;
    private String notifyText =             "Notify me for update, prompt me to Download and Install" ;
    private String disableText =            "Turn Off Auto Update Agent" ;
    private String refreshEveryText =       "Refresh Every" ;
    private String neverPromptText =        "Never Prompt for Update" ;
    private String minuteText =             "Minute" ;
    private String timeText =               "Time" ;
    private String updateText =             "Update" ;
    private String cancelText =             "Cancel" ;
    private String okText =                 "OK" ;
    private String everydayText =           "Everyday" ;
    private String sundayText =             "Every Sunday" ;
    private String mondayText =             "Every Monday" ;
    private String tuesdayText =            "Every Tuesday" ;
    private String wednesdayText =          "Every Wednesday" ;
    private String thursdayText =           "Every Thursday" ;
    private String fridayText =             "Every Friday" ;
    private String saturdayText =           "Every Saturday" ;

    // Display Messages
    private String updateSucceedTitle =     "Update Succeed" ;
    private String updateSucceedMessage =   "Auto Update Configuration Updated!" ;
    private String updateFailedTitle =      "Update Failed" ;
    /**
     * save appends a space and the exception's message to this text before showing it.
     */
    private String updateFailedMessage =    "Failed to export Auto Update Configuration, reason: " ;

    // Instance Members
    private UpdateAgentClient updateClient ;
    /**
     * Shared settings object: loadSettings reads its AgentConfig, and save modifies that same
     * AgentConfig, sets it back and calls save on it.
     */
    private UpdateConfig appSettings ;

    // Call Objects
    private Component parent = null ;

    JPanel extraPanel = new JPanel();

    // Builds the layout only, without loading settings
    public AutoUpdateConfigDialog() {

        // Initialize
        try {

            // Declarations
            String OS = System.getProperty("os.name") ;
            // Windows hosts get the Windows look and feel, others keep the default; any failure
            // here or in buildLayout is only printed, and this constructor never loads settings or
            // applies texts.
            if (OS.startsWith("Windows"))
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel") ;

            // Execute
            buildLayout() ;
            // pack sizes the dialog to its laid-out children; this constructor does not call
            // setVisible, so showing the dialog is left to the caller.
            pack() ;

        } catch(Exception ex) {
            ex.printStackTrace() ;
        }

    }

    // For Real Call
    public AutoUpdateConfigDialog(UpdateAgentClient client) {

        // Initialize
        initialize(client) ;

    }
    // For Real Call with Parent Handle
    public AutoUpdateConfigDialog(UpdateAgentClient client, Component parent) {

        // Set Parent
        this.parent = parent ;

        // Initialize
        initialize(client) ;

    }

    // Initializer
    private void initialize(UpdateAgentClient client) {

        // Set Owner
        this.updateClient = client ;

        // Set Handles
        this.appSettings = client.getAppSettings() ;

        // Strings are loaded before applyTexts copies them onto the controls, and loadSettings
        // fills the interval box and picks a mode before buildLayout places the controls.
        try {


            // Load Strings
            this.loadStrings(client.getConfigStore().getLanguage()) ;

            // Apply Strings
            this.applyTexts() ;

            // Load Settings
            this.loadSettings() ;

            // Build Layout
            this.buildLayout() ;

            // Detect OS Type
            String OS = System.getProperty("os.name") ;

            if (OS.startsWith("Windows"))
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel") ;

            // Show Window
            this.setTitle(this.title);
            // Packing before the centering math gives getSize the final dialog size; an unpacked
            // dialog has no size to center by.
            pack() ;

            // Set Window Location
            Toolkit toolkit = Toolkit.getDefaultToolkit() ;
            Dimension screenSize = toolkit.getScreenSize() ;
            // Centering: a 1920x1080 screen and a 520x240 dialog give x = (1920-520)/2 = 700 and y
            // = (1080-240)/2 = 420, with integer division dropping any half pixel.
            int x = (screenSize.width - this.getSize().width) / 2 ;
            int y = (screenSize.height - this.getSize().height) / 2 ;
            this.setLocation(x,y) ;
            // Shown last, so the window appears already titled, sized and positioned.
            this.setVisible(true) ;

        } catch (Exception ex) {
            ex.printStackTrace() ;

            // Dispose, so that a waiting client ends
            this.dispose() ;
        }
    }

    // Loads Language Specific Strings
    private void loadStrings(String lang) {

        // Initialize
        AuaResources.RESOURCES.setLanguage(lang) ;

        // Window Title
        this.title = AuaResources.RESOURCES.getString("AUA_CONFIG_TITLE") ;

        // Radio Buttons
        this.autoText = AuaResources.RESOURCES.getString("AUA_CONFIG_RADIO_BUTTON_AUTOMATIC") ;
        this.downloadOnlyText = AuaResources.RESOURCES.getString("AUA_CONFIG_RADIO_BUTTON_DOWNLOAD_ONLY") ;
        this.notifyText = AuaResources.RESOURCES.getString("AUA_CONFIG_RADIO_BUTTON_NOTIFY_ONLY") ;
        this.disableText = AuaResources.RESOURCES.getString("AUA_CONFIG_RADIO_BUTTON_DISABLED") ;
        this.refreshEveryText = AuaResources.RESOURCES.getString("AUA_CONFIG_LABEL_REFRESH_EVERY") ;
        this.neverPromptText = AuaResources.RESOURCES.getString("AUA_CONFIG_CHECK_BOX_SHOW_GUI") ;
        this.minuteText = AuaResources.RESOURCES.getString("AUA_COMMON_MINUTE") ;
        this.timeText = AuaResources.RESOURCES.getString("AUA_COMMON_TIME") ;
        this.updateText = AuaResources.RESOURCES.getString("AUA_COMMON_UPDATE") ;
        this.cancelText = AuaResources.RESOURCES.getString("AUA_COMMON_CANCEL") ;
        this.okText = AuaResources.RESOURCES.getString("AUA_COMMON_OK") ;
        this.everydayText = AuaResources.RESOURCES.getString("AUA_COMMON_EVERYDAY") ;
        // Each weekday text is the localized EVERY word, one space, then the day name, e.g. Every
        // and Sunday give Every Sunday; the word order is fixed here for every language.
        String eachText = AuaResources.RESOURCES.getString("AUA_COMMON_EVERY") + " " ;
        this.sundayText = eachText + AuaResources.RESOURCES.getString("AUA_COMMON_SUNDAY") ;
        this.mondayText = eachText + AuaResources.RESOURCES.getString("AUA_COMMON_MONDAY") ;
        this.tuesdayText = eachText + AuaResources.RESOURCES.getString("AUA_COMMON_TUESDAY") ;
        this.wednesdayText = eachText + AuaResources.RESOURCES.getString("AUA_COMMON_WEDNESDAY") ;
        this.thursdayText = eachText + AuaResources.RESOURCES.getString("AUA_COMMON_THURSDAY") ;
        this.fridayText = eachText + AuaResources.RESOURCES.getString("AUA_COMMON_FRIDAY") ;
        this.saturdayText = eachText + AuaResources.RESOURCES.getString("AUA_COMMON_SATURDAY") ;

        // Populate Message Localization
        this.updateSucceedTitle = AuaResources.RESOURCES.getString("AUA_CONFIG_MSG_UPDATE_SUCCESS_HEADING") ;
        this.updateSucceedMessage = AuaResources.RESOURCES.getString("AUA_CONFIG_MSG_UPDATE_SUCCESS_CONTENT") ;
        this.updateFailedTitle = AuaResources.RESOURCES.getString("AUA_CONFIG_MSG_UPDATE_FAILED_HEADING") ;
        this.updateFailedMessage = AuaResources.RESOURCES.getString("AUA_CONFIG_MSG_UPDATE_FAILED_CONTENT") ;

    }

    // Apply Strings to GUI Elements
    private void applyTexts() {

        // Apply to Window Title
        this.setTitle(this.title) ;

        // Apply Language Specific Strings - Radio Buttons
        this.autoRadio.setText(this.autoText) ;
        this.downloadOnlyRadio.setText(this.downloadOnlyText) ;
        this.notifyRadio.setText(this.notifyText) ;
        this.disableRadio.setText(this.disableText) ;

        // Apply to Labels
        this.refreshLabel.setText(this.refreshEveryText);
        this.minuteLabel.setText(this.minuteText) ;

        // Apply Language Specific Strings - Buttons
        this.updateButton.setText(this.updateText) ;
        this.cancelButton.setText(this.cancelText) ;
    }

    // Build Layout
    private void buildLayout() {

        // Dialog Properties
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Clicks on the window's close control do nothing, so the dialog ends only through Update,
        // Cancel or the dispose in a failed initialize; a fixed size keeps the packed layout.
        this.setResizable(false) ;
        this.getContentPane().setLayout(dialogLayout) ;

        // Setup Button Panel
        this.buttonLayout.setColumns(2);
        this.buttonPanel.setLayout(this.buttonLayout) ;
        // Five-pixel empty margin around the button strip.
        this.buttonBar.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        // Setup Buttons
        this.updateButton.addActionListener(new DialogActionListener(this)) ;
        this.cancelButton.addActionListener(new DialogActionListener(this)) ;
        this.buttonPanel.add(this.updateButton) ;
        this.buttonPanel.add(this.cancelButton) ;

        // Assign Actions to Buttons
        this.autoRadio.addActionListener(new DialogActionListener(this)) ;
        this.downloadOnlyRadio.addActionListener(new DialogActionListener(this)) ;
        this.notifyRadio.addActionListener(new DialogActionListener(this)) ;
        this.disableRadio.addActionListener(new DialogActionListener(this)) ;

        // Group Radio Buttons
        this.radioGroup.add(this.autoRadio) ;
        this.radioGroup.add(this.downloadOnlyRadio) ;
        this.radioGroup.add(this.notifyRadio) ;
        this.radioGroup.add(this.disableRadio) ;

        // Setup Panels
        this.refreshPanel.setLayout(this.refreshLayout) ;
        this.notifyPanel.setLayout(this.notifyLayout) ;
        this.downloadOnlyPanel.setLayout(this.downloadOnlyLayout) ;
        this.autoDownloadPanel.setLayout(this.autoDownloadLayout) ;
        this.disablePanel.setLayout(this.disableLayout) ;
        // BorderLayout places the label on the left, lets the combo box take the remaining width,
        // and puts the minute label on the right.
        this.refreshPanel.add(this.refreshLabel,BorderLayout.WEST) ;
        this.refreshPanel.add(this.intervalCombo,BorderLayout.CENTER) ;
        this.refreshPanel.add(this.minuteLabel,BorderLayout.EAST) ;
        this.autoDownloadPanel.add(this.autoRadio,BorderLayout.CENTER) ;
        this.downloadOnlyPanel.add(this.downloadOnlyRadio,BorderLayout.CENTER) ;
        this.notifyPanel.add(this.notifyRadio,BorderLayout.CENTER) ;
        this.disablePanel.add(this.disableRadio,BorderLayout.CENTER) ;

        // Setup Radio Buttons
        this.radioLayout.setColumns(1) ;
        this.radioLayout.setRows(5);
        this.radioPanel.setLayout(this.radioLayout) ;
        // Etched outline with a white highlight and a custom shadow colour, plus a five-pixel
        // inner margin around the rows.
        this.radioPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),BorderFactory.createEmptyBorder(5,5,5,5))) ;
        this.radioPanel.add(this.refreshPanel) ;
        this.radioPanel.add(this.autoDownloadPanel) ;
        this.radioPanel.add(this.downloadOnlyPanel) ;
        this.radioPanel.add(this.notifyPanel) ;
        this.radioPanel.add(this.disablePanel) ;

        // Setup Button Bar
        this.buttonBar.setLayout(this.buttonBarLayout) ;
        this.buttonBar.add(this.buttonPanel, BorderLayout.EAST) ;

        // Add Panel to Dialog
        this.getContentPane().add(this.radioPanel, BorderLayout.CENTER) ;
        this.getContentPane().add(this.buttonBar, BorderLayout.SOUTH) ;

    }

    /**
     *
     * Loading Auto Update Agent Settings to GUI
     *
     */
    private void loadSettings() {

        // Setup Interface
        AgentConfig schedule = appSettings.getAgentSettings() ;
        int installDay = schedule.getInstallDate().getValue() ;
        int installHour = schedule.getInstallTime().getHour() ;
        int installMinute = schedule.getInstallTime().getMinute() ;

        // Fill In Combo Boxes
        this.fillIntervals(schedule.getInterval()) ;

        // Select by Day
        this.selectDay(installDay) ;

        // Fill In Installation Time
        this.fillHours(installHour) ;
        this.fillMinutes(installMinute) ;

        // Select Mode of Operation
        this.selectCurrentMode(schedule) ;

    }

    /**
     * Initialize Refresh Intervals
     */
    private void fillIntervals(int interval) {

        // Add Constants
        this.intervalCombo.addItem("15") ;
        // Fixed choices in minutes; save parses the selected item with Integer.parseInt, so every
        // item must be a plain integer string. The cast below relies on a no-argument JComboBox
        // using a DefaultComboBoxModel. A stored 45 is not found, so it is appended after 360 and
        // selected; a stored 60 matches by string equality and is selected in place without a
        // duplicate.
        this.intervalCombo.addItem("30") ;
        this.intervalCombo.addItem("60") ;
        this.intervalCombo.addItem("120") ;
        this.intervalCombo.addItem("180") ;
        this.intervalCombo.addItem("360") ;

        // Keep a stored interval that is not listed
        if (((DefaultComboBoxModel)this.intervalCombo.getModel()).getIndexOf(String.valueOf(interval)) < 0)
            this.intervalCombo.addItem(String.valueOf(interval)) ;

        // Select Interval
        this.intervalCombo.setSelectedItem(String.valueOf(interval)) ;

    }

    /**
     * Select by Day Base on Schedule
     * @param day trigger date value
     */
    private void selectDay(int day) {}

    /**
     * Fill In Triggering Hours
     * @param hour hour primitive value
     */
    private void fillHours(int hour) {

        // Containers
        String val = "" ;

        // Fill In Values
        for (int i = 0; i < 24; i++) {
            val = ((i < 10) ? ("0") + String.valueOf(i) : String.valueOf(i)) ;
        }

        // Select Current Hour Value
        int currentHour = hour % 24 ;

    }

    /**
     * Fill In Triggering Minutes
     * @param minute minute primitive value
     */
    private void fillMinutes(int minute) {

        // Containers
        String val = "" ;

        // Fill In Values
        for (int i = 0; i < 60; i++) {
            val = ((i < 10) ? ("0") + String.valueOf(i) : String.valueOf(i)) ;
        }

        // Select Current Minute Value
        int currentMinute = minute % 60 ;

    }

    /**
     * The interval box is re-enabled first so that only the off mode leaves it disabled. Flags are
     * tested in a fixed order and the first true one wins; if none is true no radio is selected
     * and the box stays enabled.
     */
    private void selectCurrentMode(AgentConfig schedule) {

        // Select Current Settings
        this.setIntervalEnabled(true) ;
        if (schedule.isFullyAuto()) {
            this.autoRadio.setSelected(true) ;
        } else if (schedule.isInstallManual()) {
            this.downloadOnlyRadio.setSelected(true) ;
        } else if (schedule.isManualOnly()) {
            this.notifyRadio.setSelected(true) ;
        } else if (schedule.isDisabled()) {
            this.disableRadio.setSelected(true) ;
            this.setIntervalEnabled(false) ;
        }

    }

    /**
     * Setting Enablement of Intervals
     * @param enabled enablement flag
     */
    private void setIntervalEnabled(boolean enabled) {
        this.intervalCombo.setEnabled(enabled) ;
    }

    /**
     *
     * Saving Settings
     *
     */
    private void save() {

        // Handles
        int hour = appSettings.getAgentSettings().getInstallTime().getHour() ;
        // These stored day, hour and minute values are reused as they are, not read from the
        // dialog, so choosing automatic install keeps the existing install time.
        int minute = appSettings.getAgentSettings().getInstallTime().getMinute() ;

        // Get Objects
        AgentConfig schedule = appSettings.getAgentSettings() ;

        // Get Values
        int day = schedule.getInstallDate().getValue() ;

        // Setup Check Interval
        int interval = Integer.parseInt((String)this.intervalCombo.getSelectedItem()) ;

        // Update Settings
        if (this.autoRadio.isSelected()) {
            // Every mode except off stores the chosen interval; off only calls disableUpdate,
            // leaving the stored interval unchanged. With no radio selected the schedule is left
            // untouched but still saved.
            schedule.setInterval(interval);
            schedule.setAutoInstall(day, hour, minute) ;
        } else if (this.downloadOnlyRadio.isSelected()) {
            schedule.setInterval(interval);
            schedule.setAutoDownload() ;
        } else if (this.notifyRadio.isSelected()) {
            schedule.setInterval(interval);
            schedule.setNotifyOnly() ;
        } else if (this.disableRadio.isSelected()) {
            schedule.disableUpdate() ;
        }

        // Update Wrappers
        try {

            // Export Settings
            this.appSettings.setAgentSettings(schedule);

            // Save Settings
            this.appSettings.save();

            // Update Agent Settings
            this.updateClient.reloadSettings();

            // Prompt Success Results
            String   titleMsg = this.updateSucceedTitle ;
            // Success is reported only after setAgentSettings, save and reloadSettings all return;
            // an exception from any of them goes to the failure branch. The one-element options
            // array makes the box show a single localized OK button even though YES_NO_OPTION is
            // passed.
            String   errMsg = this.updateSucceedMessage ;

            // Dialog Options
            Object[] options = { this.okText } ;

            // Show Success Message
            JOptionPane.showOptionDialog(this, errMsg,
            titleMsg,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.INFORMATION_MESSAGE,null ,options, options[0]);

        } catch (Exception ex) {

            // Prompt Failed Results
            String   titleMsg = this.updateFailedTitle ;
            String   errMsg = this.updateFailedMessage ;
            // A null exception message is appended as the text null. After either message box the
            // dialog is disposed, which also shuts the client down when no parent was given.
            errMsg = errMsg + " " + ex.getMessage() ;

            // Dialog Options
            Object[] options = { this.okText } ;

            // Show Error Message
            JOptionPane.showOptionDialog(this, errMsg,
            titleMsg,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.ERROR_MESSAGE,null ,options, options[0]);

        }

        // Dispose Dialog
        this.dispose() ;

    }

    /**
     * Any mode except off re-enables the interval box; only onDisableSelected turns it off,
     * matching save, which stores no interval for that mode.
     */
    public final void onAutomaticSelected(ActionEvent event) {

        this.setIntervalEnabled(true) ;
    }
    public final void onDownloadSelected(ActionEvent event) {

        this.setIntervalEnabled(true) ;
    }

    public final void onNotifySelected(ActionEvent event) {

        this.setIntervalEnabled(true) ;
    }

    public final void onDisableSelected(ActionEvent event) {

        this.setIntervalEnabled(false) ;
    }

    // Disposing Window
    public final void dispose() {

        // Call Parent
        super.dispose() ;

        // Disconnect Client
        if (this.parent == null && this.updateClient != null)
            this.updateClient.shutdown() ;
    }

    /**
     * save ends by disposing the dialog, so it closes after the result message whether saving
     * worked or failed.
     */
    public final void onUpdate(ActionEvent event) {

        // Save Configuration
        this.save() ;

    }

    /**
     * With no parent component, dispose also shuts the update client down, so cancelling a
     * standalone dialog ends the client too.
     */
    public final void onCancel(ActionEvent event) {

        // Dispose
        this.dispose() ;

    }

    // Dispatch Events to Handlers
    public final void handleAction(ActionEvent event) {

        // Sources are compared by reference; events from any other component fall through and are
        // ignored.
        Object source = event.getSource() ;
        if (source == this.updateButton) {
            this.onUpdate(event) ;
        } else if (source == this.cancelButton) {
            this.onCancel(event) ;
        } else if (source == this.autoRadio) {
            this.onAutomaticSelected(event) ;
        } else if (source == this.downloadOnlyRadio) {
            this.onDownloadSelected(event) ;
        } else if (source == this.notifyRadio) {
            this.onNotifySelected(event) ;
        } else if (source == this.disableRadio) {
            this.onDisableSelected(event) ;
        }
    }

}
