/*
 * Holds a logon address, port, user name and password plus an application version, and calls one
 * optional ChangeListener each time a setter actually changes a value; the version has no setter.
 */
package ca.syberia.libraui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LogonSettings {
    public static final int DEFAULT_PORT = 80;
    
    private String version;
    private String address;
    private int port;
    private String username;
    private String password;
    private ChangeListener changeListener;
    
    public LogonSettings(
        String appVersion, 
        String logonUsername, 
        String logonPassword, 
        String logonAddress, 
        ChangeListener listener
    ) {
        version = appVersion;
        username = logonUsername;
        password = logonPassword;
        address = logonAddress;
        // The port always starts at 80 and only setPort changes it.
        port = DEFAULT_PORT;
        changeListener = listener;
    }
    
    public void notifyListener() {
        if (changeListener != null) {
            // The event's source is this settings object, so a listener can read the new values
            // back from it.
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }
    
    public void setAddress (String logonAddress) {
        // Comparing with equals on the current value needs the stored address to be non-null; a
        // null from the constructor makes this throw NullPointerException, and the same holds for
        // username and password.
        if (!address.equals(logonAddress)) {
            this.address = logonAddress;
            notifyListener();
        }
    }
    
    public void setPort (int logonPort) {
        if (port != logonPort) {
            this.port = logonPort;
            notifyListener();
        }
    }
    
    public void setUsername (String logonUsername) {
        if (!username.equals(logonUsername)) {
            this.username = logonUsername;
            notifyListener();
        }
    }
    
    public void setPassword (String logonPassword) {
        if (!password.equals(logonPassword)) {
            this.password = logonPassword;
            notifyListener();
        }
    }
    
    public String getVersion () {
        return version;
    }
    
    public String getAddress () {
        return address;
    }
    
    public int getPort () {
        return port;
    }
    
    public String getUsername () {
        return username;
    }
    
    public String getPassword () {
        return password;
    }
}
