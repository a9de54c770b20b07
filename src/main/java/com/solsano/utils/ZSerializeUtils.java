/*
 * Turns a Serializable object into a String of Java-serialized bytes and back, so an object can be
 * kept or passed wherever only text is accepted. The two methods must use the same charset.
 * Neither method throws: each prints the stack trace and returns null when a step fails, for
 * example when the object is not Serializable.
 */
package com.solsano.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * desc   : 对象序列化工具
 */
public class ZSerializeUtils {
    public static String serializeObject(Object obj) {
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(obj);
            // ISO-8859-1 maps each byte 0 to 255 to exactly one char, so the string holds the
            // serialized bytes unchanged for deserializeObject to restore.
            String temp = bao.toString("ISO-8859-1");
            oos.close();
            bao.close();
            return temp;
        } catch(Exception ex) {
            ex.printStackTrace();
            // Callers must check for null, because failures are reported only through the printed
            // stack trace.
            return null;
        }
    }

    public static Object deserializeObject(String serStr) {
        try {
            // A null serStr throws NullPointerException here, which the catch turns into a null
            // return. readObject also fails unless the stored object's class can be loaded.
            ByteArrayInputStream bis = new ByteArrayInputStream(serStr.getBytes("ISO-8859-1"));
            ObjectInputStream ois = new ObjectInputStream(bis);
            Object temp = ois.readObject();
            ois.close();
            bis.close();
            return temp;
        } catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
