/*
 * Converts a Serializable to Base64 text and back: serialize writes the object with an
 * ObjectOutputStream into memory and encodes the bytes, and deserialize reverses both steps.
 */
package com.fenverel.statu.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization kept as text (Base64), so a Serializable fits in a preferences string.
 */
public class ObjectSerializer {

    public static String serialize(Serializable obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        // Closing flushes the object stream, so the byte array holds the whole object before it is
        // encoded.
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String str) throws IOException {
        // Both sides use NO_WRAP. Text that is not valid Base64 makes decode throw
        // IllegalArgumentException, which is not turned into an IOException.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            // A class missing on this side is reported as an IOException, so callers handle one
            // checked type; the stream is closed either way.
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
