package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This frame is displayed when a new update is found on remote system
 * or when manual update is triggered.
 * It contains options to start the update, cancel it and open the configuration dialog.
 */
public class UpdateFrame extends JFrame {
    /**
     * The context that owns this frame.
     */
    private UpdateAgentClient owner;

    /**********************************(Text caption constants)********************************/

    /**
     * The title of the Dialog.
     */
    private String title = "New Update Available";

    /**
     * The border title of the panel.
     */
    private String panelTitle = "Update Detail";

    /**
     * The default message describing the found update.
     */
    private String updateMessage = "New update available. Do you want to update?";

    /**
     * The default question asking whether to check for an update manually.
     */
    private String updateQuestion = "Do you want to manually check for update?";

    /**
     * label describing the version of the update.
     */
    private String versionLabelText = "Version";

    /**
     * label describing the compatibility level of the update.
     */
    private String compatibleText = "Compatible";

    /**
     * label describing the critical level of the update.
     */
    private String criticalText = "Critical";

    /**
     * label displayed when the value cannot be fetched.
     */
    private String versionPlaceholder = "X.X.X.X";

    /**
     * label displayed when the value cannot be fetched.
     */
    private String compatiblePlaceholder = "X.X.X.X";

    /**
     * Connection process text.
     */
    private String connectionText = "Connection";

    /**
     * Download process text.
     */
    private String downloadText = "Download";

    /**
     * Install process text.
     */
    private String installText = "Install";

    /**
     * Label for Option button.
     */
    private String optionsText = "Option";

    /**
     * Label for Update button.
     */
    private String updateText = "Update";

    /**
     * Label for Cancel button.
     */
    private String cancelText = "Cancel";

    /**
     * Label of OK.
     */
    private String okText = "OK";

    /**
     * Label of Yes.
     */
    private String yesText = "Yes";

    /**
     * Label of No.
     */
    private String noText = "No";

    /**
     * Label of Not Found
     */
    private String notFoundText = "Not Found";

    /**
     * Text shown while connecting. applyLocalization overwrites it with the localized string, as
     * it does every caption except the two placeholders.
     */
    private String connectingMessage = "Connecting to [AutoUpdateAgent System]";

    /**
     * Message when connection to the server is successful. (to be localize)
     */
    private String connectedMessage = "Connected to [AutoUpdateAgent System]";

    /**
     * Message when connection to the server is failed. (to be localize)
     */
    private String connectFailedMessage = "Faiiled to connect to [AutoUpdateAgent System]";

    /**
     * Message when new update for the client product is found in server. (to localize)
     */
    private String updateAvailableMessage = "Update is found on server";

    /**
     * Message when no update is found in server. (to localize)
     */
    private String noUpdateMessage = "No New Update found on Server";

    /**
     * Message when confirm to start manual update. (to localize)
     */
    private String confirmStartMessage = "Confirm start manual update? (The last version will be overriden)";

    /**
     * Message when server is preparing for download. (to be localize)
     */
    private String serverPreparingDownloadMessage = "Server is preparing for manual download";

    /**
     * Message when already downloaded and there is no more manual download required from server. (to localize)
     */
    private String alreadyDownloadedMessage = "Update patch is already downloaded";

    /**
     * Message when manual update download starts. (to localize)
     */
    private String startingManualDownloadMessage = "Starting Manual Download";

    /**
     * Message when download is started successfully. (to localize)
     */
    private String manualDownloadStartedMessage = "Manual Download Started";

    /**
     * Message when download failed to start. (to localize)
     */
    private String manualDownloadFailedToStartMessage = "Manual Download Failed to Start";

    /**
     * Message when server cannot start doing download task immediately. (to localize)
     */
    private String downloadServerNotReadyMessage = "[AutoUpdateAgent System] is not ready for Manual Download";

    /**
     * Message when manual update download completes. (to localize)
     */
    private String manualDownloadCompletedMessage = "Manual Download Completed";

    /**
     * Message when manual update download failed. (to localize)
     */
    private String manualDownloadFailedMessage = "Manual Download Failed";

    /**
     * Message when verify new patch in preparation for install. (to localize)
     */
    private String verifyingPatchMessage = "Verifying Update patch content";

    /**
     * Message when verified patch of new version is corrupted. (to be localize)
     */
    private String corruptedPatchMessage = "Update patch content is corrupted";

    /**
     * Message when server is preparing for install. (to be localize)
     */
    private String serverPreparingInstallMessage = "Server is preparing for manual install";

    /**
     * Message when manual install starts. (to localize)
     */
    private String startingManualInstallMessage = "Starting Manual Install";

    /**
     * Message when install is started successfully. (to localize)
     */
    private String manualInstallStartedMessage = "Manual Install Started";

    /**
     * Message when install failed to start. (to localize)
     */
    private String installFailedToStartMessage = "Manual Install Failed to Start";

    /**
     * Message when server cannot start doing install task immediately. (to localize)
     */
    private String installServerNotReadyMessage = "[AutoUpdateAgent System] is not ready for Manual Install";

    /**
     * Message when manual update install completes. (to localize)
     */
    private String manualInstallCompletedMessage = "Manual Install Completed";

    /**
     * Message when manual update install failed. (to localize)
     */
    private String manualInstallFailedMessage = "Manual Install Failed";

    /**
     * Message when to show current version no. (to localize)
     */
    private String currentVersionText = "Current Version is";

    /**********************************************************************************************************/


    /**
     * This defaults to empty. This is the <em><strong>product name</strong> of the update.</em>
     */
    private String productName = "";

    /**
     * This defaults to empty. This is the <em><strong>product's version</strong> of the update.</em>
     */
    private String newVersion = "";

    /**
     * Version the update is compatible with, as passed to showUpdate; showManualCheck leaves it
     * unchanged.
     */
    private String compatibleVersion = "";

    /**
     * Whether the update is critical.
     */
    private boolean critical;

    /**
     * Whether the update was found by a manual check.
     */
    private boolean manualCheck;

    /**
     * Whether this frame was opened to check for an update manually without a found update.
     */
    private boolean manualMode = false;

    /**
     * Thread running the latest UpdateTask; each confirmed Update click replaces it with a new
     * thread.
     */
    private Thread updateThread;

    /**
     * Indicating whether a update job is taking place or not.
     */
    private boolean busy = false;

    /**
     * The file of the icon image of this frame.
     */
    private File iconFile;

    /**
     * The layout manager of the frame.
     */
    BorderLayout frameLayout = new BorderLayout();


    /**
     * The layout manager of the update panel.
     */
    BorderLayout updatePanelLayout = new BorderLayout();

    /**
     * The layout manager of the message panel.
     */
    BorderLayout messagePanelLayout = new BorderLayout();

    /**
     * The layout manager of the bottom area panel containing labels and progress bars.
     */
    BorderLayout bottomLayout = new BorderLayout();

    /**
     * THe layout manager of the button bar.
     */
    BorderLayout buttonBarLayout = new BorderLayout();

    /**
     * The layout manager of the button panel.
     */
    FlowLayout buttonFlowLayout = new FlowLayout();

    /**
     * Grid Layout for label
     */
    GridLayout labelGridLayout = new GridLayout();

    /**
     * Grid Layout for values
     */
    GridLayout valueGridLayout = new GridLayout();

    /**
     * Grid layout for the process labels
     */
    GridLayout statusGridLayout = new GridLayout();

    /**
     * Grid layout for progress bars
     */
    GridLayout progressGridLayout = new GridLayout();


    /**
     * The main panel containing the message, the update details and the progress area.
     */
    JPanel updatePanel = new JPanel();

    /**
     * The panel containing the update and cancel buttons.
     */
    JPanel buttonPanel = new JPanel();

    /**
     * Panel containing the button panel and the options button.
     */
    JPanel buttonBar = new JPanel();

    /**
     * Panel with the titled border containing the details of the update.
     */
    JPanel messagePanel = new JPanel();

    /**
     * The panel containing the labels.
     */
    JPanel labelPanel = new JPanel();

    /**
     * The panel containing the values describing the update.
     */
    JPanel valuePanel = new JPanel();

    /**
     * Bottom area: progress bars in the center, their labels to the west and the status field
     * below.
     */
    JPanel progressArea = new JPanel();

    /**
     * One label per progress bar; its three rows must stay in the same order as the bars in
     * progressBarPanel.
     */
    JPanel statusPanel = new JPanel();

    /**
     * Connection, download and install bars, in that row order.
     */
    JPanel progressBarPanel = new JPanel();

    /**
     * The Button for changing Auto Update's configuration (Config dialog).
     */
    JButton optionsButton = new JButton();

    /**
     * The Button for canceling update (exit Update dialog).
     */
    JButton cancelButton = new JButton();

    /**
     * The Button for starting update.
     */
    JButton updateButton = new JButton();

    /**
     * The message label containing main update message.
     */
    JLabel messageLabel = new JLabel();

    /**
     * The label beside the current version.
     */
    JLabel versionLabel = new JLabel();

    /**
     * The label beside compatibility level.
     */
    JLabel compatibleLabel = new JLabel();

    /**
     * The label beside the critical level.
     */
    JLabel criticalLabel = new JLabel();

    /**
     * The label showing the version.
     */
    JLabel versionValueLabel = new JLabel();

    /**
     * The label showing the critical level of the update.
     */
    JLabel criticalValueLabel = new JLabel();

    /**
     * The label showing the compatible version.
     */
    JLabel compatibleValueLabel = new JLabel();

    /**
     * Connect process
     */
    JLabel connectionLabel = new JLabel();

    /**
     * Fixed at 80x15 in buildLayout, as is installLabel.
     */
    JLabel downloadLabel = new JLabel();

    JLabel installLabel = new JLabel();

    /**
     * The maximum is set to 1 whenever the frame is shown, so a value of 1 means complete.
     */
    JProgressBar downloadProgressBar = new JProgressBar();

    JProgressBar installProgressBar = new JProgressBar();

    JProgressBar connectionProgressBar = new JProgressBar();

    /**
     * Read-only and centered; starts empty.
     */
    JTextField statusField = new JTextField();

    /**
     * Constructs a new UpdateFrame with the given owner.
     * This allows this frame to refer to the owner's data. Such as, client version, client product's name etc.
     *
     * @param owner having all the necessary data related to the client.
     */
    public UpdateFrame(UpdateAgentClient owner) {
        // owner must not be null; its config store supplies the language before anything else is
        // built.
        this.owner = owner;
        // Localization must run before applyLabelTexts, which copies the fields into the
        // components. Layout must be built before pack, which measures it.
        try {
            applyLocalization(owner.getConfigStore().getLanguage());
            applyLabelTexts();
            buildLayout();
            pack();
            // Centers the packed frame; a 400x300 frame on a 1920x1080 screen lands at (760, 390).
            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (screenDim.width - getSize().width) / 2;
            int y = (screenDim.height - getSize().height) / 2;
            this.setLocation(x, y);
        } catch (Exception ex) {
            // Any failure during setup is only printed; the frame is still constructed, possibly
            // with default captions or an incomplete layout.
            ex.printStackTrace();
        }
    }

    /**
     * Sets the shared resource language, then replaces the default captions; versionPlaceholder
     * and compatiblePlaceholder keep their defaults.
     */
    private void applyLocalization(String language) {
        AuaResources.RESOURCES.setLanguage(language);
        title = AuaResources.RESOURCES.getString("AUA_CLIENT_TITLE");
        panelTitle = AuaResources.RESOURCES.getString("AUA_CLIENT_PANEL_MESSAGE_TITLE");
        updateMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_LABEL_UPDATE_MESSAGE");
        updateQuestion = AuaResources.RESOURCES.getString("AUA_CLIENT_LABEL_UPDATE_QUESTION");
        versionLabelText = AuaResources.RESOURCES.getString("AUA_CLIENT_LABEL_VERSION_NAME");
        compatibleText = AuaResources.RESOURCES.getString("AUA_CLIENT_LABEL_COMPATIBLE_NAME");
        criticalText = AuaResources.RESOURCES.getString("AUA_CLIENT_LABEL_CRITICAL_NAME");
        okText = AuaResources.RESOURCES.getString("AUA_COMMON_OK");
        yesText = AuaResources.RESOURCES.getString("AUA_COMMON_YES");
        noText = AuaResources.RESOURCES.getString("AUA_COMMON_NO");
        notFoundText = AuaResources.RESOURCES.getString("AUA_COMMON_NOT_FOUND");

        connectionText = AuaResources.RESOURCES.getString("AUA_CLIENT_LABEL_CONNECTION");
        downloadText = AuaResources.RESOURCES.getString("AUA_CLIENT_LABEL_DOWNLOAD");
        installText = AuaResources.RESOURCES.getString("AUA_CLIENT_LABEL_INSTALL");
        optionsText = AuaResources.RESOURCES.getString("AUA_COMMON_OPTIONS");
        updateText = AuaResources.RESOURCES.getString("AUA_COMMON_UPDATE");
        cancelText = AuaResources.RESOURCES.getString("AUA_COMMON_CANCEL");

        connectingMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_CONNECT_TO_SERVER");
        connectedMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_CONNECT_SUCCESS");
        connectFailedMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_CONNECT_FAILED");

        updateAvailableMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_UPDATE_AVAILABLE");
        noUpdateMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_UPDATE_NOT_AVAILABLE");
        confirmStartMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_UPDATE_CONFIRM_START");

        serverPreparingDownloadMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_DOWNLOAD_DOWNLOAD_REQUIRED");
        alreadyDownloadedMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_DOWNLOAD_DOWNLOADED_ALREADY");
        startingManualDownloadMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_DOWNLOAD_MANUAL_START");
        manualDownloadStartedMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_DOWNLOAD_START_SUCCESS");
        manualDownloadFailedToStartMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_DOWNLOAD_START_FAILED");
        downloadServerNotReadyMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_DOWNLOAD_SERVER_NOT_READY");
        manualDownloadCompletedMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_DOWNLOAD_RESULT_SUCCESS");
        manualDownloadFailedMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_DOWNLOAD_RESULT_FAILED");

        verifyingPatchMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_INSTALL_VERIFY_PATCH");
        corruptedPatchMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_INSTALL_VERIFY_FAILED");
        serverPreparingInstallMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_INSTALL_INSTALL_REQUIRED");
        startingManualInstallMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_INSTALL_MANUAL_START");
        manualInstallStartedMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_INSTALL_START_SUCCESS");
        installFailedToStartMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_INSTALL_START_FAILED");
        installServerNotReadyMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_INSTALL_SERVER_NOT_READY");
        manualInstallCompletedMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_INSTALL_RESULT_SUCCESS");
        manualInstallFailedMessage = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_INSTALL_RESULT_FAILED");

        currentVersionText = AuaResources.RESOURCES.getString("AUA_CLIENT_MSG_SHOW_CURRENT_VERSION_NO");
    }

    /**
     * Sets static captions only; the value labels show placeholders until showUpdate or
     * showManualCheck fills them.
     */
    private void applyLabelTexts() {
        this.setTitle(title);
        this.versionLabel.setText(versionLabelText + ":");
        this.compatibleLabel.setText(compatibleText + ":");
        this.criticalLabel.setText(criticalText + ":");

        this.versionValueLabel.setText(versionPlaceholder);
        this.compatibleValueLabel.setText(compatiblePlaceholder);

        this.connectionLabel.setText(connectionText);
        this.downloadLabel.setText(downloadText);
        this.installLabel.setText(installText);

        this.optionsButton.setText(optionsText);
        this.updateButton.setText(updateText);
        this.cancelButton.setText(cancelText);
    }

    /**
     * Constructs the GUI components of the frame.
     */
    private void buildLayout() {
        // The title-bar close button is ignored; onCancel is what disposes the frame and shuts
        // down the owner.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.setResizable(false);
        this.getContentPane().setLayout(frameLayout);

        updatePanelLayout.setVgap(10);
        this.updatePanel.setLayout(updatePanelLayout);
        this.updatePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        messagePanelLayout.setHgap(5);

        this.messagePanel.setLayout(messagePanelLayout);
        this.messagePanel.setBorder(
                BorderFactory.createCompoundBorder(
                        new TitledBorder(
                                BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), panelTitle
                        ),
                        BorderFactory.createEmptyBorder(0, 5, 5, 5)
                )
        );

        // Zero rows with one column lets the grid grow by one row per added label.
        labelGridLayout.setColumns(1);
        labelGridLayout.setRows(0);

        this.labelPanel.setLayout(labelGridLayout);

        valueGridLayout.setColumns(1);
        valueGridLayout.setRows(0);

        this.valuePanel.setLayout(valueGridLayout);

        this.progressArea.setLayout(bottomLayout);

        // Three fixed rows, matching the three labels and the three bars added below, so each
        // label lines up with its bar.
        statusGridLayout.setColumns(1);
        statusGridLayout.setRows(3);

        this.statusPanel.setLayout(statusGridLayout);

        progressGridLayout.setColumns(1);
        progressGridLayout.setRows(3);

        this.progressBarPanel.setLayout(progressGridLayout);

        buttonBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
        buttonBar.setLayout(buttonBarLayout);

        buttonFlowLayout.setAlignment(FlowLayout.RIGHT);
        buttonFlowLayout.setVgap(0);
        buttonPanel.setLayout(buttonFlowLayout);

        downloadLabel.setMaximumSize(new Dimension(80, 15));
        downloadLabel.setMinimumSize(new Dimension(80, 15));
        downloadLabel.setPreferredSize(new Dimension(80, 15));

        installLabel.setMaximumSize(new Dimension(80, 15));
        installLabel.setMinimumSize(new Dimension(80, 15));
        installLabel.setPreferredSize(new Dimension(80, 15));

        this.statusField.setEditable(false);
        this.statusField.setText("");
        this.statusField.setHorizontalAlignment(JTextField.CENTER);

        // Each button gets its own listener object holding this frame.
        optionsButton.addActionListener(new ActionForwarder(this));
        updateButton.addActionListener(new UpdateButtonListener(this));
        cancelButton.addActionListener(new ButtonActionListener(this));

        progressArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        progressBarPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        statusPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

        // labelPanel and valuePanel are filled in the same order, so each caption sits beside its
        // value.
        labelPanel.add(versionLabel);
        labelPanel.add(compatibleLabel);
        labelPanel.add(criticalLabel);

        valuePanel.add(versionValueLabel);
        valuePanel.add(compatibleValueLabel);
        valuePanel.add(criticalValueLabel);

        messagePanel.add(labelPanel, BorderLayout.WEST);
        messagePanel.add(valuePanel, BorderLayout.CENTER);

        statusPanel.add(connectionLabel);
        statusPanel.add(downloadLabel);
        statusPanel.add(installLabel);

        progressBarPanel.add(connectionProgressBar);
        progressBarPanel.add(downloadProgressBar);
        progressBarPanel.add(installProgressBar);

        progressArea.add(progressBarPanel, BorderLayout.CENTER);
        progressArea.add(statusPanel, BorderLayout.WEST);
        progressArea.add(statusField, BorderLayout.SOUTH);

        buttonPanel.add(updateButton);
        buttonPanel.add(cancelButton);
        buttonBar.add(buttonPanel, BorderLayout.CENTER);
        buttonBar.add(optionsButton, BorderLayout.WEST);

        updatePanel.add(messageLabel, BorderLayout.NORTH);
        updatePanel.add(messagePanel, BorderLayout.CENTER);
        updatePanel.add(progressArea, BorderLayout.SOUTH);

        this.getContentPane().add(updatePanel, BorderLayout.CENTER);
        this.getContentPane().add(buttonBar, BorderLayout.SOUTH);
    }

    /**
     * Sets up the content of this dialog and shows it.
     *
     * @param productName    the product name of the update
     * @param newVersion     the version from the product's update
     * @param compatibleVersion the version the update is compatible with
     * @param critical       whether the update is critical
     * @param manualCheck    is it a manual check from server or it comes from update listener
     */
    public final void showUpdate(String productName, String newVersion, String compatibleVersion, boolean critical, boolean manualCheck) {
        this.productName = productName;
        this.newVersion = newVersion;
        this.compatibleVersion = compatibleVersion;
        this.critical = critical;
        this.manualCheck = manualCheck;
        manualMode = false;

        messageLabel.setText(updateMessage);
        // Replaces the placeholder with the version of the found update.
        versionValueLabel.setText(newVersion);
        compatibleValueLabel.setText(compatibleVersion);
        String criticalCaption = critical ? yesText : noText;
        criticalValueLabel.setText(criticalCaption);

        connectionProgressBar.setAutoscrolls(true);
        // A maximum of 1 makes each bar either empty or full.
        connectionProgressBar.setMaximum(1);

        downloadProgressBar.setAutoscrolls(true);
        downloadProgressBar.setMaximum(1);

        installProgressBar.setAutoscrolls(true);
        installProgressBar.setMaximum(1);

        // The icon is applied on every show, so an iconFile set after construction takes effect
        // here.
        applyIcon();
        this.pack();
        this.setVisible(true);
    }

    /**
     * Prepares the frame for a manual check with no update known: the value labels show
     * notFoundText and manualMode is set. newVersion and compatibleVersion keep whatever
     * showUpdate last set.
     */
    public final void showManualCheck() {
        this.critical = false;
        this.manualCheck = true;
        manualMode = true;

        messageLabel.setText(updateQuestion);
        versionValueLabel.setText(notFoundText);
        compatibleValueLabel.setText(notFoundText);
        criticalValueLabel.setText(notFoundText);

        messageLabel.setText(updateQuestion);

        connectionProgressBar.setAutoscrolls(true);
        connectionProgressBar.setMaximum(1);

        downloadProgressBar.setAutoscrolls(true);
        downloadProgressBar.setMaximum(1);

        installProgressBar.setAutoscrolls(true);
        installProgressBar.setMaximum(1);

        applyIcon();
        this.pack();
        this.setVisible(true);
    }

    /**
     * Clears all bars and re-enables the buttons, putting the Cancel caption back to cancelText.
     */
    private void resetProgressBars() {
        connectionProgressBar.setValue(0);
        connectionProgressBar.setIndeterminate(false);
        downloadProgressBar.setValue(0);
        downloadProgressBar.setIndeterminate(false);
        installProgressBar.setValue(0);
        installProgressBar.setIndeterminate(false);

        updateButton.setEnabled(true);
        optionsButton.setEnabled(true);
        cancelButton.setEnabled(true);
        cancelButton.setText(cancelText);
        this.pack();
    }

    public final void setIconFile(File iconFile) {
        this.iconFile = iconFile;
    }

    /**
     * Tries to load the icon from the iconFile and apply it to this dialog box.
     */
    private void applyIcon() {
        // A null or missing file leaves the current icon unchanged.
        if (iconFile != null && iconFile.exists()) {
            Image image = Toolkit.getDefaultToolkit().getImage(iconFile.getAbsolutePath());
            if (image != null) {
                this.setIconImage(image);
            }
        }
    }

    /**
     * Invoked when the Options button is pressed. Opens the configuration dialog.
     */
    public final void onOptions(ActionEvent e) {
        new AutoUpdateConfigDialog(owner, this);
    }

    /**
     * Closes this frame and shuts down the owner.
     */
    public final void onCancel(ActionEvent e) {
        // The frame is disposed before the owner is shut down.
        dispose();
        owner.shutdown();
    }

    /**
     * Asks for confirmation and starts the manual update in a new thread.
     */
    public final void onUpdateClicked(ActionEvent e) {
        String title = this.title;
        String message = confirmStartMessage;
        Object[] options = {okText, cancelText};
        int yesNo = JOptionPane.showOptionDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        // Index 0 is okText. Cancel, or closing the dialog, which returns CLOSED_OPTION (-1),
        // starts nothing.
        if (yesNo == 0) {
            updateThread = new Thread(new UpdateTask(this));
            busy = false;
            updateThread.start();
        }
    }

    /**
     * These package-level static accessors let helper classes in this package read and change the
     * private state of a given frame.
     */
    final static String getConnectingMessage(UpdateFrame frame) {
        return frame.connectingMessage;
    }

    final static boolean isManualMode(UpdateFrame frame) {
        return frame.manualMode;
    }

    final static UpdateAgentClient getOwner(UpdateFrame frame) {
        return frame.owner;
    }

    final static boolean isBusy(UpdateFrame frame) {
        return frame.busy;
    }

    final static String getConnectFailedMessage(UpdateFrame frame) {
        return frame.connectFailedMessage;
    }

    final static void resetFrameProgress(UpdateFrame frame) {
        frame.resetProgressBars();
    }

    final static String getYesText(UpdateFrame frame) {
        return frame.yesText;
    }

    final static String getNoText(UpdateFrame frame) {
        return frame.noText;
    }

    final static String getConnectedMessage(UpdateFrame frame) {
        return frame.connectedMessage;
    }

    final static String getUpdateAvailableMessage(UpdateFrame frame) {
        return frame.updateAvailableMessage;
    }

    final static String getServerPreparingDownloadMessage(UpdateFrame frame) {
        return frame.serverPreparingDownloadMessage;
    }

    final static String getStartingManualDownloadMessage(UpdateFrame frame) {
        return frame.startingManualDownloadMessage;
    }

    final static String getManualDownloadStartedMessage(UpdateFrame frame) {
        return frame.manualDownloadStartedMessage;
    }

    final static String getManualDownloadCompletedMessage(UpdateFrame frame) {
        return frame.manualDownloadCompletedMessage;
    }

    final static String getManualDownloadFailedMessage(UpdateFrame frame) {
        return frame.manualDownloadFailedMessage;
    }

    final static String getManualDownloadFailedToStartMessage(UpdateFrame frame) {
        return frame.manualDownloadFailedToStartMessage;
    }

    final static String getDownloadServerNotReadyMessage(UpdateFrame frame) {
        return frame.downloadServerNotReadyMessage;
    }

    final static String getAlreadyDownloadedMessage(UpdateFrame frame) {
        return frame.alreadyDownloadedMessage;
    }

    final static String getVerifyingPatchMessage(UpdateFrame frame) {
        return frame.verifyingPatchMessage;
    }

    final static String getServerPreparingInstallMessage(UpdateFrame frame) {
        return frame.serverPreparingInstallMessage;
    }

    final static String getStartingManualInstallMessage(UpdateFrame frame) {
        return frame.startingManualInstallMessage;
    }

    final static String getManualInstallStartedMessage(UpdateFrame frame) {
        return frame.manualInstallStartedMessage;
    }

    final static String getManualInstallCompletedMessage(UpdateFrame frame) {
        return frame.manualInstallCompletedMessage;
    }

    /**
     * Stores str and returns it, so the call can be used inside an expression.
     */
    final static String setCurrentVersionText(UpdateFrame frame, String str) {
        frame.currentVersionText = str;
        return str;
    }

    /**
     * Empty until showUpdate sets it.
     */
    final static String getNewVersion(UpdateFrame frame) {
        return frame.newVersion;
    }

    final static String getCurrentVersionText(UpdateFrame frame) {
        return frame.currentVersionText;
    }

    final static String getOkText(UpdateFrame frame) {
        return frame.okText;
    }

    final static String getManualInstallFailedMessage(UpdateFrame frame) {
        return frame.manualInstallFailedMessage;
    }

    final static String getInstallFailedToStartMessage(UpdateFrame frame) {
        return frame.installFailedToStartMessage;
    }

    final static String getInstallServerNotReadyMessage(UpdateFrame frame) {
        return frame.installServerNotReadyMessage;
    }

    final static String getCorruptedPatchMessage(UpdateFrame frame) {
        return frame.corruptedPatchMessage;
    }

    final static String getNoUpdateMessage(UpdateFrame frame) {
        return frame.noUpdateMessage;
    }
}
