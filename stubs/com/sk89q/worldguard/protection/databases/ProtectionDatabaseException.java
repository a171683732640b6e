// Stand-in for WorldGuard 5's ProtectionDatabaseException.
package com.sk89q.worldguard.protection.databases;

public class ProtectionDatabaseException extends Exception {

    public ProtectionDatabaseException(Throwable cause) {
        super(cause);
    }
}
