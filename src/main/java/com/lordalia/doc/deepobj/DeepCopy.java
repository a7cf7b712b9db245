/*
 * Makes a deep copy of a Serializable object graph by writing it to an in-memory byte array and
 * reading it back as new objects.
 */
package com.lordalia.doc.deepobj;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copy of a Serializable object graph through Java serialization.
 */
public class DeepCopy {

    /**
     * Every object reachable from orig must be Serializable; otherwise writeObject throws an
     * IOException, rethrown below as IllegalStateException.
     */
    public static Object copy(Serializable orig) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(orig);
            // Closing flushes buffered bytes, so toByteArray holds the whole graph.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Object could not be copied", e);
        }
    }
}
