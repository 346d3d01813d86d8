package com.lanrinix.outlet.connection;

/**
 * class to build URI
 *
 */
public class UriBuilder {
    private String storedURI = "";

    /**
     * Constructor.
     *
     * @param path Base Path.
     */
    private UriBuilder(String path) {
        this.storedURI = path;
    }

    /**
     * Creates instance of UriBuilder.
     *
     * @param path Base path.
     * @return UriBuilder new instance.
     */
    public static UriBuilder fromPath(String path) {
        return new UriBuilder(path);
    }

    /**
     * Adds a path to the existing one.
     *
     * @param path path to append.
     * @return current object.
     */
    public UriBuilder path(String path) {
        storedURI = storedURI.concat(path);
        return this;
    }

    /**
     * Clone the object.
     *
     * @return Cloned object.
     */
    @Override
    public UriBuilder clone() {
        return new UriBuilder(storedURI);
    }

    /**
     * Return a printable base-path.
     *
     * @return String representation of the base path.
     */
    @Override
    public String toString() {
        return this.storedURI;
    }

    /**
     * Changes the top level URI for all paths specified under.
     *
     * @param URI new base URI.
     */
    public void setStoredURI(String URI) {
        this.storedURI = URI;
    }
}
