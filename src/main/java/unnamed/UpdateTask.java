/*
 * Drives one update attempt for a frame on its own thread: it locks the frame's buttons, connects,
 * checks for an update and, if one exists, walks through download, patch verification and install
 * in that order, writing each stage's message to the status field. Each stage asks the frame's
 * owner object to act and first tests UpdateFrame.isBusy, returning at once when it reports true.
 * A failed stage writes its failure message, calls resetFrameProgress and returns. A completed
 * install instead re-enables the options and cancel buttons. Manual mode adds a settings reload, a
 * fixed pause and a message-file read.
 */
package unnamed;

/**
 * Package-private Runnable that reads and writes the frame's buttons, bars and labels directly as
 * fields, so those fields must stay visible to this package.
 */
class UpdateTask
    implements Runnable
{

    /**
     * Frame whose widgets are updated and whose owner performs each update step; fixed for the
     * task's lifetime.
     */
    private final UpdateFrame frame;

    /**
     * <p>
     *   Constructor with target owner specified
     * </p>
     *
     * @param frame Target owner performing tasks
     */
    UpdateTask(UpdateFrame frame)
    {
        this.frame = frame;
    }

    /**
     * Perform tasks in dedicated thread
     */
    public final void run()
    {
        {
            // All three buttons are disabled first, so the user cannot start another run or change
            // options while this one proceeds; only the successful-install branch below turns
            // options and cancel back on.
            frame.updateButton.setEnabled(false);
        }

        {
            frame.optionsButton.setEnabled(false);
        }

        {
            frame.cancelButton.setEnabled(false);
        }

        try
        {
            {
                // The connection bar stays indeterminate until the connection stage is marked done
                // with value 1.
                frame.connectionProgressBar.setIndeterminate(true);
            }

            {
                frame.statusField.setText(UpdateFrame.getConnectingMessage(frame));
            }

            // Manual mode first reloads settings; a false result ends the run with the
            // connect-failed message before any update check.
            if (UpdateFrame.isManualMode(frame))
            {
                if (!UpdateFrame.getOwner(frame).reloadSettings())
                {
                    {
                        frame.statusField.setText(UpdateFrame.getConnectFailedMessage(frame));
                    }

                    {
                        frame.pack();
                    }

                    UpdateFrame.resetFrameProgress(frame);

                    return;
                }

                try
                {
                    // Fixed pause of 3500 * 3 + 3000 = 13500 ms before checking. If the sleep is
                    // interrupted, the run stops only when the frame reports busy; otherwise it
                    // falls through and checks anyway.
                    Thread.sleep(3500 * 3 + 3000);
                }
                catch (InterruptedException exception)
                {
                    if (UpdateFrame.isBusy(frame))
                    {
                        return;
                    }
                }
            }

            boolean hasUpdate = false;

            try
            {
                // A busy frame returns before checkForUpdate is called. A ProcessingException from
                // checkForUpdate is handled here rather than by the outer catch, giving the
                // connect-failed message and a reset.
                if (UpdateFrame.isBusy(frame))
                {
                    return;
                }
                hasUpdate = UpdateFrame.getOwner(frame).checkForUpdate();
            }
            catch (ProcessingException exception)
            {
                {
                    frame.statusField.setText(UpdateFrame.getConnectFailedMessage(frame));
                }

                UpdateFrame.resetFrameProgress(frame);

                return;
            }

            // In manual mode the message file is read to fill the version, compatible and critical
            // labels.
            if (UpdateFrame.isManualMode(frame))
            {
                MessageFile messageFile = UpdateFrame.getOwner(frame).getMessageFile();
                boolean loaded = false;
                // Counts failed loads: the break happens when the sixth failure raises attempt to
                // 6, so load is tried at most six times, and any exception type counts as a
                // failure.
                int attempt = 0;

                do
                {
                    try
                    {
                        messageFile.load();
                        loaded = true;
                    }
                    catch (Exception exception)
                    {
                        if (++attempt > 5)
                        {
                            break;
                        }
                    }
                }
                while (!loaded);

                // If every attempt failed, the labels are not set and the run continues to the
                // common connected-status steps below.
                if (loaded)
                {
                    // Reads patch index 0, so the loaded section must hold at least one patch
                    // rule; that rule's force flag selects the yes or no text for the critical
                    // label.
                    PatchRule patch = (PatchRule) messageFile.getAutoUpdateSection().getPatches().get(0);
                    String version = messageFile.getAutoUpdateSection().getVersionString(true);
                    String compatible = messageFile.getAutoUpdateSection().getCompatibleList();
                    String criticalCaption = patch.isForce()
                        ? UpdateFrame.getYesText(frame)
                        : UpdateFrame.getNoText(frame);

                    frame.versionValueLabel.setText(version);
                    frame.compatibleValueLabel.setText(compatible);
                    frame.criticalValueLabel.setText(criticalCaption);

                    // Marks the connection stage done for manual mode; the same three status steps
                    // run again after this block for both modes.
                    frame.connectionProgressBar.setValue(1);
                    frame.connectionProgressBar.setIndeterminate(false);
                    frame.statusField.setText(UpdateFrame.getConnectedMessage(frame));

                    frame.pack();
                }
            }

            {
                // Reached in both modes once the check succeeds: value 1 with indeterminate turned
                // off marks the connection bar complete.
                frame.connectionProgressBar.setValue(1);
            }

            {
                frame.connectionProgressBar.setIndeterminate(false);
            }

            {
                frame.statusField.setText(UpdateFrame.getConnectedMessage(frame));
            }

            // Without an update, the final else branch shows the no-update message and resets.
            if (hasUpdate)
            {
                {
                    frame.statusField.setText(UpdateFrame.getUpdateAvailableMessage(frame));
                }

                {
                    frame.pack();
                }

                // Busy checks before each owner call let isBusy stop the run between stages; these
                // returns do not call resetFrameProgress.
                if (UpdateFrame.isBusy(frame))
                {
                    return;
                }

                // When no download is needed, the patch is treated as already present: the
                // download bar is set to 1 and flow goes straight to verification.
                if (UpdateFrame.getOwner(frame).isDownloadNeeded())
                {
                    {
                        frame.statusField.setText(UpdateFrame.getServerPreparingDownloadMessage(frame));
                    }

                    {
                        frame.pack();
                    }

                    if (UpdateFrame.isBusy(frame))
                    {
                        return;
                    }

                    // Download runs as three owner steps, prepare then start then poll; a false
                    // result from prepare or start ends the run with its own message and a reset.
                    if (!UpdateFrame.getOwner(frame).prepareDownload())
                    {
                        {
                            frame.statusField.setText(UpdateFrame.getDownloadServerNotReadyMessage(frame));
                        }

                        UpdateFrame.resetFrameProgress(frame);

                        return;
                    }
                    else
                    {
                        {
                            frame.statusField.setText(UpdateFrame.getStartingManualDownloadMessage(frame));
                        }

                        {
                            frame.pack();
                        }

                        if (UpdateFrame.isBusy(frame))
                        {
                            return;
                        }

                        if (!UpdateFrame.getOwner(frame).startDownload())
                        {
                            {
                                frame.statusField.setText(UpdateFrame.getManualDownloadFailedToStartMessage(frame));
                            }

                            UpdateFrame.resetFrameProgress(frame);

                            return;
                        }
                    }

                    {
                        frame.downloadProgressBar.setIndeterminate(true);
                    }

                    {
                        frame.statusField.setText(UpdateFrame.getManualDownloadStartedMessage(frame));
                    }

                    {
                        frame.pack();
                    }

                    // Polls until the owner stops reporting a download in progress. isBusy is
                    // tested on every pass, including once before the first isDownloading call,
                    // and there is no pause between passes.
                    do
                    {
                        if (UpdateFrame.isBusy(frame))
                        {
                            return;
                        }
                    }
                    while (UpdateFrame.getOwner(frame).isDownloading());

                    if (UpdateFrame.isBusy(frame))
                    {
                        return;
                    }

                    // The outcome is read only after polling ends; on failure the download bar is
                    // zeroed before the reset.
                    if (!UpdateFrame.getOwner(frame).isDownloadSucceeded())
                    {
                        {
                            frame.downloadProgressBar.setValue(0);
                        }

                        {
                            frame.statusField.setText(UpdateFrame.getManualDownloadFailedMessage(frame));
                        }

                        UpdateFrame.resetFrameProgress(frame);

                        return;
                    }
                    else
                    {
                        {
                            frame.downloadProgressBar.setIndeterminate(false);
                        }

                        {
                            frame.downloadProgressBar.setValue(1);
                        }

                        {
                            frame.statusField.setText(UpdateFrame.getManualDownloadCompletedMessage(frame));
                        }

                        {
                            frame.pack();
                        }
                    }

                }
                else
                {
                    {
                        frame.statusField.setText(UpdateFrame.getAlreadyDownloadedMessage(frame));
                    }

                    {
                        frame.pack();
                    }

                    {
                        frame.downloadProgressBar.setValue(1);
                    }
                }

                {
                    frame.statusField.setText(UpdateFrame.getVerifyingPatchMessage(frame));
                }

                {
                    frame.pack();
                }

                if (UpdateFrame.isBusy(frame))
                {
                    return;
                }

                // Verification gates the install: a false result shows the corrupted-patch
                // message. Install then mirrors download, with prepare, start and poll each having
                // its own failure message.
                if (UpdateFrame.getOwner(frame).verifyPatch())
                {
                    {
                        frame.statusField.setText(UpdateFrame.getServerPreparingInstallMessage(frame));
                    }

                    {
                        frame.pack();
                    }

                    if (UpdateFrame.isBusy(frame))
                    {
                        return;
                    }

                    if (UpdateFrame.getOwner(frame).prepareInstall())
                    {
                        {
                            frame.statusField.setText(UpdateFrame.getStartingManualInstallMessage(frame));
                        }

                        {
                            frame.pack();
                        }

                        if (UpdateFrame.isBusy(frame))
                        {
                            return;
                        }

                        boolean startSuccess = UpdateFrame.getOwner(frame).startInstall();

                        if (startSuccess)
                        {
                            {
                                frame.installProgressBar.setIndeterminate(true);
                            }

                            {
                                frame.statusField.setText(UpdateFrame.getManualInstallStartedMessage(frame));
                            }

                            {
                                frame.pack();
                            }

                            // Same polling pattern as the download loop, using isInstalling and
                            // with no pause between passes.
                            do
                            {
                                if (UpdateFrame.isBusy(frame))
                                {
                                    return;
                                }
                            }
                            while (UpdateFrame.getOwner(frame).isInstalling());

                            if (UpdateFrame.isBusy(frame))
                            {
                                return;
                            }

                            boolean result = UpdateFrame.getOwner(frame).isInstallSucceeded();

                            if (result)
                            {
                                {
                                    frame.installProgressBar.setIndeterminate(false);
                                }

                                {
                                    frame.installProgressBar.setValue(1);
                                }

                                {
                                    frame.statusField.setText(UpdateFrame.getManualInstallCompletedMessage(frame));
                                }

                                {
                                    frame.pack();
                                }

                                if (UpdateFrame.isBusy(frame))
                                {
                                    return;
                                }

                                // An empty installed version falls back to the frame's new version
                                // for the current-version text; both branches format the same
                                // message key and differ only in the value passed.
                                String version = UpdateFrame.getOwner(frame).getInstalledVersion();

                                if (version.equals(""))
                                {
                                    UpdateFrame.setCurrentVersionText(
                                        frame,
                                        AuaResources.RESOURCES.formatMessage(
                                            "AUA_CLIENT_MSG_SHOW_CURRENT_VERSION_NO",
                                            UpdateFrame.getNewVersion(frame)
                                        )
                                    );

                                    {
                                        frame.statusField.setText(UpdateFrame.getCurrentVersionText(frame));
                                    }

                                    {
                                        frame.pack();
                                    }
                                }
                                else
                                {
                                    UpdateFrame.setCurrentVersionText(
                                        frame,
                                        AuaResources.RESOURCES.formatMessage(
                                            "AUA_CLIENT_MSG_SHOW_CURRENT_VERSION_NO",
                                            version
                                        )
                                    );

                                    {
                                        frame.statusField.setText(UpdateFrame.getCurrentVersionText(frame));
                                    }

                                    {
                                        frame.pack();
                                    }
                                }

                                {
                                    // After success the cancel button reads OK, update stays
                                    // disabled, and options and cancel are re-enabled, so no reset
                                    // is called on this path.
                                    frame.cancelButton.setText(UpdateFrame.getOkText(frame));
                                }

                                {
                                    frame.pack();
                                }

                                {
                                    frame.updateButton.setEnabled(false);
                                }

                                {
                                    frame.optionsButton.setEnabled(true);
                                }

                                {
                                    frame.cancelButton.setEnabled(true);
                                }

                            }
                            else
                            {
                                {
                                    frame.installProgressBar.setValue(0);
                                }

                                {
                                    frame.statusField.setText(UpdateFrame.getManualInstallFailedMessage(frame));
                                }

                                UpdateFrame.resetFrameProgress(frame);

                                return;
                            }

                        }
                        else
                        {
                            {
                                frame.statusField.setText(UpdateFrame.getInstallFailedToStartMessage(frame));
                            }

                            UpdateFrame.resetFrameProgress(frame);

                            return;
                        }

                    }
                    else
                    {
                        {
                            frame.statusField.setText(UpdateFrame.getInstallServerNotReadyMessage(frame));
                        }

                        UpdateFrame.resetFrameProgress(frame);

                        return;
                    }

                }
                else
                {
                    {
                        frame.statusField.setText(UpdateFrame.getCorruptedPatchMessage(frame));
                    }

                    UpdateFrame.resetFrameProgress(frame);

                    return;
                }

            }
            else
            {
                {
                    // No update available: the message is shown, then the frame is reset, as on
                    // the failure paths.
                    frame.statusField.setText(UpdateFrame.getNoUpdateMessage(frame));
                }

                UpdateFrame.resetFrameProgress(frame);

                return;
            }

        }
        catch (ProcessingException exception)
        {
            // Catches a ProcessingException from any step not covered by the inner check around
            // checkForUpdate; here the reset runs before the connect-failed text is written.
            UpdateFrame.resetFrameProgress(frame);

            {
                frame.statusField.setText(UpdateFrame.getConnectFailedMessage(frame));
            }
        }
    }

}
