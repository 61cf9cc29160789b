/*
 * Checks FieldSerializer implementations that copy one public field, found by reflection, into a
 * Bundle or a SharedPreferences editor under a key and read it back. The helpers write from one
 * Holder and read into a fresh one, so a match proves the value passed through storage. Missing
 * keys behave differently: a Bundle without the key clears the field, an absent preference leaves
 * it unchanged, and byte arrays cannot go to preferences at all.
 */
package storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Holder and its fields are public because field() uses Class.getField, which finds only
     * public fields; each field covers one tested type.
     */
    public static class Holder {
        public byte[] bytes;
        public short[] shorts;
        public char[] chars;
        public char letter;
        public int number;
        public short small;
    }

    private static Field field(String name) throws Exception {
        return Holder.class.getField(name);
    }

    private static Holder throughBundle(Holder in, FieldSerializer s, String name) throws Exception {
        Bundle bundle = new Bundle();
        s.writeToBundle(field(name), in, name, bundle);
        Holder out = new Holder();
        s.readFromBundle(field(name), out, name, bundle);
        return out;
    }

    private static Holder throughPreferences(Holder in, FieldSerializer s, String name) throws Exception {
        // Every call shares the storage preferences file, but keys are field names, so the types
        // do not overwrite each other.
        SharedPreferences p = RuntimeEnvironment.getApplication()
                .getSharedPreferences("storage", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        s.writeToEditor(field(name), in, name, e);
        // commit returns once the changes are stored, so the read below sees them.
        e.commit();
        Holder out = new Holder();
        out.chars = new char[0];
        s.readFromPreferences(field(name), out, name, p);
        return out;
    }

    @Test
    public void fieldsRoundTripThroughBundle() throws Exception {
        Holder in = new Holder();
        in.bytes = new byte[]{1, -2};
        // 300 is outside the byte range, so a passing check shows the values are kept as shorts.
        in.shorts = new short[]{300, -4};
        in.chars = "hey".toCharArray();
        in.letter = 'x';
        in.number = 42;
        in.small = -7;
        assertArrayEquals(in.bytes, throughBundle(in, new ByteArrayStorage(), "bytes").bytes);
        assertArrayEquals(in.shorts, throughBundle(in, new ShortArrayStorage(), "shorts").shorts);
        assertArrayEquals(in.chars, throughBundle(in, new CharArrayStorage(), "chars").chars);
        assertEquals('x', throughBundle(in, new CharStorage(), "letter").letter);
        assertEquals(42, throughBundle(in, new IntStorage(), "number").number);
        assertEquals(-7, throughBundle(in, new ShortStorage(), "small").small);
    }

    @Test
    public void missingBundleKeysClearTheField() throws Exception {
        Holder out = new Holder();
        out.bytes = new byte[1];
        out.number = 5;
        // A new Bundle has neither key, so both fields are cleared to their defaults.
        new ByteArrayStorage().readFromBundle(field("bytes"), out, "bytes", new Bundle());
        new IntStorage().readFromBundle(field("number"), out, "number", new Bundle());
        assertNull(out.bytes);
        assertEquals(0, out.number);
    }

    @Test
    public void fieldsRoundTripThroughPreferences() throws Exception {
        Holder in = new Holder();
        in.chars = "abc".toCharArray();
        in.letter = 'q';
        in.number = -9;
        in.small = 1234;
        assertArrayEquals(in.chars, throughPreferences(in, new CharArrayStorage(), "chars").chars);
        assertEquals('q', throughPreferences(in, new CharStorage(), "letter").letter);
        assertEquals(-9, throughPreferences(in, new IntStorage(), "number").number);
        // 1234 needs the full short range, not a single byte.
        assertEquals(1234, throughPreferences(in, new ShortStorage(), "small").small);
    }

    @Test
    public void absentPreferenceKeepsTheFieldValue() throws Exception {
        SharedPreferences p = RuntimeEnvironment.getApplication()
                .getSharedPreferences("empty", Context.MODE_PRIVATE);
        Holder out = new Holder();
        out.number = 8;
        // The key none was never written, so the read keeps 8 instead of writing a default.
        new IntStorage().readFromPreferences(field("number"), out, "none", p);
        assertEquals(8, out.number);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void arrayOfBytesHasNoPreferences() throws Exception {
        SharedPreferences p = RuntimeEnvironment.getApplication()
                .getSharedPreferences("storage", Context.MODE_PRIVATE);
        new ByteArrayStorage().writeToEditor(field("bytes"), new Holder(), "bytes", p.edit());
    }
}
