/*
 * Pairs two byte arrays, holding each by the reference passed in.
 */
package app.bytes;

final public class BytePair
{
    final public byte[] first;
    final public byte[] second;

    public BytePair(byte[] f, byte[] s)
    {
        first = f;
        second = s;
    }
}
