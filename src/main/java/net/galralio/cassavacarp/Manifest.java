package net.galralio.cassavacarp;

public final class Manifest {
    public static final class permission {
        /**
         * Full permission name for C2D messages, prefixed with the app's package name.
         */
        public static final String C2D_MESSAGE = "net.galralio.cassavacarp.permission.C2D_MESSAGE";
    }
}
