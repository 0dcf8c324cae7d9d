package app.recording.chooser;

/**
 * Represents a directory item with its storage type.
 */
public class DirectoryItem {
    public String path;
    public StorageType storageType;

    /**
     * Neither argument is checked, and both are stored as given, including null.
     */
    public DirectoryItem(final String path, final StorageType storageType) {
        this.path = path;
        this.storageType = storageType;
    }

    public String getPath() {
        return this.path;
    }

    public StorageType getStorageType() {
        return this.storageType;
    }

    /**
     * Enum for storage type (Internal or External).
     */
    public enum StorageType {

        /**
         * Internal and External are the only storage types an item can report.
         */
        Internal,
        External;

        /**
         * Private constructor to prevent instantiation from outside the enum.
         */
        private StorageType() {
        }
    }
}
