/*
 * Wraps a JSch session and its SFTP channel for fetching files into a local folder. Call connect
 * first and check its result for null, then download as needed, then disconnect; download relies
 * on the channel that connect opened. Errors are logged and returned as null rather than thrown.
 */
package com.obvelia.app.car;

import android.util.Log;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;

/** Fetches firmware files from the update server over SFTP. */
public class SftpHelper
{
    public SftpHelper(String serverHost, int serverPort, String userName, String userPassword, File folder)
    {
        host = serverHost;
        port = serverPort;
        user = userName;
        password = userPassword;
        localDir = folder;
    }

    /** Logs in; null when that fails. */
    public ChannelSftp connect()
    {
        try
        {
            session = new JSch().getSession(user, host, port);
            session.setPassword(password);
            session.setConfig("StrictHostKeyChecking", "no");
            // The session and the channel each wait at most 10000 ms to connect.
            session.connect(10000);
            channel = (ChannelSftp)session.openChannel("sftp");
            channel.connect(10000);
            return channel;
        }
        catch(JSchException e)
        {
            Log.e("SftpHelper", "login failed: " + e.getMessage());
            // Closes whatever part was opened before the failure.
            disconnect();
            return null;
        }
    }

    /** Copies dir/fileName into the local folder; its local path, or null when the server has no such file. */
    public String download(String dir, String fileName)
    {
        File file = new File(localDir, fileName);
        try
        {
            // The remote path is dir and fileName joined with a slash; the copy lands under the
            // same name in localDir.
            channel.get(dir + "/" + fileName, file.getPath());
            return file.getPath();
        }
        catch(SftpException e)
        {
            Log.e("SftpHelper", "download failed: " + e.getMessage());
            // Any SftpException, not only a missing file, deletes the partial local copy and
            // returns null.
            file.delete();
            return null;
        }
    }

    public void disconnect()
    {
        // Each part is closed only if it was created, so this also works after a failed connect.
        if(channel != null)
            channel.disconnect();
        if(session != null)
            session.disconnect();
    }

    private final String host;
    private final int port;
    private final String user;
    private final String password;
    private final File localDir;
    private Session session;
    private ChannelSftp channel;
}
