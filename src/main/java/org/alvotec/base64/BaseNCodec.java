/*
 * Shared buffering for block codecs: subclasses supply encode, decode and isInAlphabet, and
 * ensureCapacity grows buffer so that minCapacity more bytes fit past pos, the write index that
 * readResults drains up to from readPos. decodeAll runs one whole decode: it resets all state,
 * feeds the input, sends a negative length to flush, then copies the buffered bytes into an
 * exactly sized array. Null or empty input is returned as is.
 */
package org.alvotec.base64;

public abstract class BaseNCodec {

    protected byte[] buffer;
    protected int pos;
    protected boolean eof;
    protected int currentLinePos;
    protected int modulus;
    private int readPos;
    protected final byte pad = '=';
    private final int unencodedBlockSize;
    private final int encodedBlockSize;
    protected final int lineLength;
    private final int lineSeparatorSize;


    /**
     * A positive lineLength is rounded down to whole encoded blocks, so 75 with blocks of 4
     * becomes 72. It becomes 0, turning chunking off, when either length is not positive or
     * lineLength is shorter than one block.
     */
    protected BaseNCodec(int unencodedBlockSize, int encodedBlockSize,
                         int lineLength, int lineSeparatorSize) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        lineLength = (lineLength > 0 && lineSeparatorSize > 0) ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.lineLength = lineLength;
        this.lineSeparatorSize = lineSeparatorSize;
    }

    /**
     * The first use allocates defaultBufferSize bytes and rewinds both indexes. Later calls double
     * the array and keep the bytes at their offsets, so pos and readPos stay valid.
     */
    private void growBuffer() {
        if (buffer == null) {
            buffer = new byte[defaultBufferSize()];
            pos = 0;
            readPos = 0;
        } else {
            byte b[] = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, b, 0, buffer.length);
            buffer = b;
        }
    }

    private void reset() {
        buffer = null;
        pos = 0;
        readPos = 0;
        currentLinePos = 0;
        modulus = 0;
        eof = false;
    }

    /**
     * Bytes written by encode or decode and not yet copied out by readResults.
     */
    int available() {
        if (buffer != null) {
            return pos - readPos;
        }
        return 0;
    }

    protected void ensureCapacity(int minCapacity) {
        if (buffer == null || buffer.length < pos + minCapacity) {
            growBuffer();
        }
    }

    abstract void encode(byte[] in, int inPos, int inAvail);

    abstract void decode(byte[] in, int inPos, int inAvail);

    protected abstract boolean isInAlphabet(byte octet);

    protected int defaultBufferSize() {
        return 8192;
    }

    /**
     * Once readPos reaches pos the buffer is dropped, so the next ensureCapacity allocates afresh.
     * With no buffer it returns -1 after eof is set, otherwise 0.
     */
    int readResults(byte[] b, int bPos, int bAvail) {
        int result;
        if (buffer != null) {
            result = Math.min(available(), bAvail);
            System.arraycopy(buffer, readPos, b, bPos, result);
            readPos += result;
            if (readPos >= pos) {
                buffer = null;
            }
        } else {
            result = eof ? -1 : 0;
        }
        return result;
    }

    public byte[] decodeAll(byte[] in) {
        reset();
        if (in == null || in.length == 0) {
            return in;
        }
        int len = in.length;
        decode(in, 0, len);
        // A negative length marks end of input, so the codec flushes any partial block before the
        // result is read.
        decode(in, 0, -1);
        byte[] buf = new byte[pos - readPos];
        readResults(buf, 0, buf.length);
        return buf;
    }

    protected boolean containsAlphabetOrPad(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            if (pad == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With block sizes 3 and 4, a 10-byte array gives (10+2)/3 = 4 blocks, or 16 bytes. With
     * lineLength 76 and a 2-byte separator, one line adds 2, giving 18.
     */
    public long getEncodedLength(byte[] pArray) {
        // Calculate non-chunked size - rounded up to allow for padding
        // cast to long is needed to avoid possibility of overflow
        long len = (((long) (pArray.length + unencodedBlockSize - 1) / unencodedBlockSize) * encodedBlockSize);
        if (lineLength > 0) { // We're using chunking
            // Round up to nearest multiple
            len += (((len + lineLength - 1) / lineLength) * lineSeparatorSize);
        }
        return len;
    }
}
