/*
 * Caches quote lists on disk with Java serialization, keyed by a string.
 */
package com.fx678.finace.m121.tools;

import android.content.Context;

import com.fx678.finace.m121.data.PriceData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情列表的本地缓存，每个key一个文件
 */
public class DataStorage {

    /**
     * There is one file per key in the app's private files directory, named price_ plus the key.
     */
    private static File file(Context context, String key) {
        return new File(context.getFilesDir(), "price_" + key);
    }

    /**
     * The list saved under key. When none can be read, nullIfMissing true gives null and false an
     * empty list.
     */
    @SuppressWarnings("unchecked")
    public static List<PriceData> getPriceList(Context context, String key, boolean nullIfMissing) {
        // A missing file, a stream in the wrong format and a class that no longer matches all land
        // in the catch below.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context, key)))) {
            return (ArrayList<PriceData>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return nullIfMissing ? null : new ArrayList<PriceData>();
        }
    }

    public static void savePriceList(Context context, String key, List<PriceData> list) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)))) {
            // Copying into an ArrayList makes the stored object the same type that getPriceList
            // casts to, whatever List the caller passed.
            out.writeObject(new ArrayList<PriceData>(list));
        }
    }
}
