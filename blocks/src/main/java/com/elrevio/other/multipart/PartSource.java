package com.elrevio.other.multipart;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source for a part of a multipart that reads from an {@link InputStream}.
 */
public interface PartSource {

    /**
     * Returns the length of this part
     * 
     * @return The length.
     */
    public long getLength();

    /**
     * Return the current filename
     * 
     * @return the filename.
     */
    public String getFileName();

    /**
     * Returns a new {@link InputStream} to read bytes from.
     * 
     * @return a new {@link InputStream}
     * @throws IOException
     */
    public InputStream createInputStream() throws IOException;

}
